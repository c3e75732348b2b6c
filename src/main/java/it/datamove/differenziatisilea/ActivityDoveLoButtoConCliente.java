/*
 * Lets the user pick a Cliente, then shows the conferimenti for that Cliente and opens the list of
 * rifiuti for whichever conferimento is tapped. The chosen Cliente is held in mIDCliente, where -1
 * means none is chosen. On start the ID comes from saved instance state, or else from the stored
 * profile, which is checked against DataManager. goNext reads that field to decide which fragment
 * fills the container and whether the summary bar shows. Fragments report selections back through
 * the listener callbacks, and the edit button clears the field to reopen the picker.
 */
package it.datamove.differenziatisilea;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import it.datamove.differenziatisilea.RealmObjects.Cliente;
import it.datamove.differenziatisilea.RealmObjects.Conferimento;
import it.pelnorel.PreferencesManager;

public class ActivityDoveLoButtoConCliente extends AppCompatActivity implements ClienteSelectListener, ConferimentoSelectListener, View.OnClickListener {

    private static final String TAG = "ActivityDoveLoButto";
    /**
     * Holds -1 while no Cliente is chosen; every branch in goNext and loadProfile tests against
     * this value.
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
        actionBar.setSubtitle("Dove lo butto?");
        int actionBarColor = getResources().getColor(R.color.actionbarColorDoveLoButto);
        actionBar.setBackgroundDrawable(new ColorDrawable(actionBarColor));
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        setContentView(R.layout.activity_isole_ecologiche);

        findViewById(R.id.summaryComune).setBackgroundColor(actionBarColor);
        findViewById(R.id.buttonEditComune).setOnClickListener(this);

        // The restored ID is read before loadProfile, so a Cliente chosen before recreation is
        // kept and the stored profile is not read again.
        if(savedInstanceState != null) {
            mIDCliente = savedInstanceState.getInt(AppConsts.ARG_IDCLIENTE, -1);
        }

        loadProfile();

        goNext(NextFragment.NONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current selection, including -1, so onCreate can restore it.
        outState.putInt(AppConsts.ARG_IDCLIENTE, mIDCliente);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Gets the ID from preferences only when none was restored, and drops a stored ID that
     * readCliente can no longer find. For example, a stored 12 with no matching Cliente becomes
     * -1, so the picker is shown.
     */
    public void loadProfile() {
        // Recupero IDCliente
        if(mIDCliente == -1) {
            mIDCliente = PreferencesManager.readInt(this, getPackageName() + "_profile", AppConsts.PROFILE_CLIENTE, -1);
            // Test IDCliente valido
            if(mIDCliente != -1 && DataManager.getInstance().readCliente(this, mIDCliente) == null)
                mIDCliente = -1;// IDCliente letto da preferenze, ma non più presente in anagrafica
        }
        // For a valid ID, onClienteChange sets the label and already calls goNext, so onCreate's
        // own goNext(NONE) runs a second time and its replace leaves the same kind of fragment in
        // the container.
        if(mIDCliente != -1) {
            Cliente rowCliente = DataManager.getInstance().readCliente(this, mIDCliente);
            onClienteChange(rowCliente);
        }
    }

    /**
     * Shows the summary bar only while a Cliente is set, then replaces the container content.
     */
    private void goNext(NextFragment nextFragment) {
        findViewById(R.id.summaryComune).setVisibility(mIDCliente != -1 ? View.VISIBLE : View.GONE);

        // NONE and CLIENTE are the enum's only values, so the second clause holds for every call
        // and the choice rests on mIDCliente alone: -1 gives the comune list, any other ID gives
        // that Cliente's conferimenti with a fade.
        if( mIDCliente == -1 &&
                (nextFragment == NextFragment.NONE || nextFragment == NextFragment.CLIENTE)) {
            Fragment fragment = FragmentListaComuni.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
        else {
            Fragment fragment = FragmentListaConferimenti.newInstance(mIDCliente);
            getSupportFragmentManager().beginTransaction().
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).
                replace(R.id.fragment_container, fragment).
                commit();
        }
    }

    @Override
    public void onClienteChange(Cliente rowCliente) {
        String labelCliente;
        // With a null row the previous ID is kept and only the label changes.
        if(rowCliente!= null) {
            this.mIDCliente = rowCliente.getIDCliente();
            labelCliente = rowCliente.getRagioneSociale();
        } else {
            // Placeholder label shown when no Cliente row is given.
            labelCliente = "-";
        }
        TextView txtComune = findViewById(R.id.comune);
        txtComune.setText(labelCliente);

        // Rebuilds the fragment so the list follows the newly chosen Cliente.
        goNext(NextFragment.NONE);
    }

    @Override
    public void onConferimentoChange(Conferimento conferimento) {
        // Passes both the ID and the description as extras; the opened activity reads them to load
        // the rifiuti and to set its subtitle. A null conferimento would fail at the first getter.
        Intent intent = new Intent();
        intent.putExtra(AppConsts.ARG_IDMODALITACONFERIMENTO, conferimento.getIDModalitaConferimento());
        intent.putExtra(AppConsts.ARG_DESCMODALITACONFERIMENTO, conferimento.getDescrizione());
        intent.setClass(this, ActivityListaRifiutiConferimento.class);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActionBar actionBar = getSupportActionBar();

        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home && actionBar != null) {
            // Handles the tap only when the Up flag set in onCreate is still on, treating it as
            // Back.
            if ((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
                onBackPressed();
                return true;
            }
        }

        // Any other item is reported as not handled.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonEditComune:
                // Clearing the ID makes goNext hide the summary bar and show the comune list
                // again; the stored preference is not changed here.
                mIDCliente = -1;
                goNext(NextFragment.CLIENTE);
                break;
        }
    }
}
