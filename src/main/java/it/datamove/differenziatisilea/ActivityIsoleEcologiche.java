/*
 * Shows the raccolta areas for the chosen Cliente and opens the detail of a tapped area. The
 * chosen Cliente is kept in mIDCliente, with -1 for none, and is read from the stored profile on
 * every onCreate; this class does not save it in instance state. goNext uses the field to choose
 * between the comune picker and the area list. Selections come back through onClienteChange and
 * onAreaChange, and the edit button clears the field to reopen the picker.
 */
package it.datamove.differenziatisilea;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import it.datamove.differenziatisilea.RealmObjects.Area;
import it.datamove.differenziatisilea.RealmObjects.Cliente;
import it.pelnorel.PreferencesManager;

public class ActivityIsoleEcologiche extends AppCompatActivity implements ClienteSelectListener, AreaSelectListener, View.OnClickListener {

    private static final String TAG = "ActivityIsoleEcologiche";
    /**
     * A value of -1 means no Cliente is chosen.
     */
    private int mIDCliente = -1;

    private enum NextFragment {
        NONE, CLIENTE
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setSubtitle("Centri di raccolta");
        int actionBarColor = getResources().getColor(R.color.actionbarColorIsoleEcologiche);
        actionBar.setBackgroundDrawable(new ColorDrawable(actionBarColor));
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        setContentView(R.layout.activity_isole_ecologiche);

        findViewById(R.id.summaryComune).setBackgroundColor(actionBarColor);
        findViewById(R.id.buttonEditComune).setOnClickListener(this);

        loadProfile();

        goNext(NextFragment.NONE);
    }

    /**
     * Reads the profile ID each time, defaulting to -1, and resets it to -1 when DataManager no
     * longer has that Cliente. For example, a stored 7 with no matching row leaves the picker
     * showing.
     */
    public void loadProfile() {
        // Recupero IDCliente
        mIDCliente = PreferencesManager.readInt(this, getPackageName() + "_profile", AppConsts.PROFILE_CLIENTE, -1);
        // Test IDCliente valido
        if(mIDCliente != -1 && DataManager.getInstance().readCliente(this, mIDCliente) == null)
            mIDCliente = -1;// IDCliente letto da preferenze, ma non più presente in anagrafica
        // A valid ID goes through onClienteChange, which sets the label and calls goNext; onCreate
        // then calls goNext again with the same result.
        if(mIDCliente != -1) {
            Cliente rowCliente = DataManager.getInstance().readCliente(this, mIDCliente);
            onClienteChange(rowCliente);
        }
    }

    private void goNext(NextFragment nextFragment) {
        // The summary bar is visible only while a Cliente is set.
        findViewById(R.id.summaryComune).setVisibility(mIDCliente != -1 ? View.VISIBLE : View.GONE);

        // Both enum values satisfy the second clause, so only mIDCliente decides: -1 gives the
        // comune list, otherwise the areas of that Cliente filtered by the area tipologia
        // constant.
        if( mIDCliente == -1 &&
                (nextFragment == NextFragment.NONE || nextFragment == NextFragment.CLIENTE)) {
            Fragment fragment = FragmentListaComuni.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
        else {
            Fragment fragment = FragmentAree.newInstanceWithTipologia(mIDCliente, AppConsts.ID_TIPOLOGIA_AREARACCOLTA_AREA);
            getSupportFragmentManager().beginTransaction().
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).
                replace(R.id.fragment_container, fragment).
                commit();
        }
    }

    @Override
    public void onClienteChange(Cliente rowCliente) {
        String labelCliente;
        if(rowCliente!= null) {
            // A null row leaves the current ID unchanged and shows "-" as the label.
            this.mIDCliente = rowCliente.getIDCliente();
            labelCliente = rowCliente.getRagioneSociale();
        } else {
            labelCliente = "-";
        }
        TextView txtComune = findViewById(R.id.comune);
        txtComune.setText(labelCliente);

        // Rebuilds the fragment for the new selection.
        goNext(NextFragment.NONE);
    }

    @Override
    public void onAreaChange(Area rowArea) {
        Intent intent = new Intent();
        intent.setClass(this, ActivityArea.class);
        // ActivityArea receives the area's raccolta ID under ARG_IDAREA.
        intent.putExtra(AppConsts.ARG_IDAREA, rowArea.getIDAreaRaccolta());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActionBar actionBar = getSupportActionBar();

        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home && actionBar != null) {
            // Treats Up as Back only while the Up flag from onCreate is set; other items return
            // false.
            if ((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
                onBackPressed();
                return true;
            }
        }

        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonEditComune:
                // Clearing the ID before goNext brings back the comune picker and hides the
                // summary bar.
                mIDCliente = -1;
                goNext(NextFragment.CLIENTE);
                break;
        }
    }
}
