/*
 * Lets the user pick a municipality (a Cliente), then shows its waste-delivery list in the
 * fragment container. The client id comes from saved state if there is one; otherwise it comes
 * from the stored profile, and it is discarded when DataManager no longer has that client. goNext
 * chooses which fragment to show: FragmentListaComuni while no client is set,
 * FragmentListaConferimenti once one is. A choice made in the comune list comes back through
 * onClienteChange. The edit button clears the id so that the comune list is shown again.
 */
package it.datamove.differenziatisilea;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.datamove.differenziatisilea.RealmObjects.Cliente;
import it.pelnorel.PreferencesManager;

public class ActivityBachecaRifiuti extends AppCompatActivity implements ClienteSelectListener, View.OnClickListener
{
    private static final String TAG = "ActivityBacheca";

    /**
     * goNext shows the comune list for either value whenever no client is set.
     */
    private enum NextFragment {NONE, CLIENTE}

    /**
     * -1 means no client has been chosen yet.
     */
    private int mIDCliente = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setSubtitle(getString(R.string.activity_titile_bacheca_rifiuti));
        int color = getResources().getColor(R.color.actionbarColorDoveLoButto);
        bar.setBackgroundDrawable(new ColorDrawable(color));
        bar.setDisplayUseLogoEnabled(true);
        bar.setDisplayShowHomeEnabled(true);

        setContentView(R.layout.activity_isole_ecologiche);

        View summaryView = findViewById(R.id.summaryComune);
        summaryView.setBackgroundColor(color);

        findViewById(R.id.buttonEditComune).setOnClickListener(this);

        // A saved id wins because loadProfile reads the profile only while the id is still -1.
        if (savedInstanceState != null)
            mIDCliente = savedInstanceState.getInt(AppConsts.ARG_IDCLIENTE, -1);

        // When a client is found, loadProfile already fills the summary and shows its list through
        // onClienteChange, before goNext runs below.
        loadProfile();

        goNext(NextFragment.NONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // The id is stored before super so it is in the bundle the framework saves.
        outState.putInt(AppConsts.ARG_IDCLIENTE, mIDCliente);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState)
    {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    public void loadProfile()
    {
        // cliente salvato nel profilo, scartato se non più presente nei dati

        if (mIDCliente == -1)
        {
            // The profile lives in a preferences file named after the package plus "_profile",
            // with -1 as the fallback.
            mIDCliente = PreferencesManager.readInt(this, getPackageName() + "_profile", AppConsts.PROFILE_CLIENTE, -1);

            // A stored id whose client is missing from the data is reset, so the user is asked to
            // choose again.
            if (mIDCliente != -1 && DataManager.getInstance().readCliente(this, mIDCliente) == null)
                mIDCliente = -1;
        }

        if (mIDCliente != -1)
            onClienteChange(DataManager.getInstance().readCliente(this, mIDCliente));
    }

    private void goNext(NextFragment next)
    {
        // The municipality summary bar is visible only while a client is set.
        boolean hasCliente = (mIDCliente != -1);

        findViewById(R.id.summaryComune).setVisibility(hasCliente ? View.VISIBLE : View.GONE);

        if (!hasCliente && (next == NextFragment.NONE || next == NextFragment.CLIENTE))
        {
            Fragment fragmentComuni = FragmentListaComuni.newInstance();

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragmentComuni)
                    .commit();

            return;
        }

        // With a client set, the delivery list for that client replaces whatever the container
        // holds, with a fade transition.
        FragmentListaConferimenti fragmentConferimenti = FragmentListaConferimenti.newInstance(mIDCliente);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.replace(R.id.fragment_container, fragmentConferimenti);
        transaction.commit();
    }

    @Override
    public void onClienteChange(Cliente cliente)
    {
        TextView tv = findViewById(R.id.comune);
        String testo = "-";

        // A null client shows "-" and leaves mIDCliente unchanged.
        if (cliente != null)
        {
            testo = cliente.getRagioneSociale();
            mIDCliente = cliente.getIDCliente();
        }
        tv.setText(testo);

        goNext(NextFragment.NONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        ActionBar bar = getSupportActionBar();
        // Home only navigates back when the up arrow is enabled; other items return false without
        // reaching super.
        if (item.getItemId() == android.R.id.home && bar != null && (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0)
        {
            this.onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        if (id == R.id.buttonEditComune)
        {
            // Only the in-memory id is cleared; the stored profile keeps its value for the next
            // launch.
            mIDCliente = -1;

            goNext(NextFragment.CLIENTE);
        }
    }
}
