/*
 * Walks the user through choosing a municipality client and then a waste category for street
 * containers, and finally shows the matching collection areas. The chosen client and category ids
 * live in two fields, with -1 meaning not chosen. loadProfile restores the client from
 * preferences, and the list fragments report choices back through the listener callbacks. Each
 * callback updates a field and calls goNext, which picks the fragment to show from those two
 * fields. The edit buttons clear fields so goNext falls back to an earlier step, and choosing an
 * area opens a detail activity.
 */
package it.datamove.differenziatisilea;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import it.datamove.differenziatisilea.RealmObjects.Area;
import it.datamove.differenziatisilea.RealmObjects.Cliente;
import it.datamove.differenziatisilea.RealmObjects.RifiutoContenitore;
import it.pelnorel.PreferencesManager;

public class ActivityContenitoriStradali extends AppCompatActivity implements ClienteSelectListener, RifiutoContenitoreSelectListener, AreaSelectListener, View.OnClickListener {
    private static final String TAG = ActivityContenitoriStradali.class.getSimpleName();

    /**
     * NONE lets goNext show whichever list is first unfilled; CLIENTE or RIFIUTO lets only that
     * list be chosen, and otherwise goNext falls through to the area fragment.
     */
    private enum NextFragment {NONE, CLIENTE, RIFIUTO}

    private int mIDCliente;
    private int mIDCategoriaRifiuto;

    /**
     * Both ids start at -1, the not-chosen value that goNext and the click handler test.
     */
    public ActivityContenitoriStradali() {
        mIDCliente = -1;
        mIDCategoriaRifiuto = -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setSubtitle("Contenitori stradali");

        int color = getResources().getColor(R.color.actionbarColorContenitoriStradali);
        actionBar.setBackgroundDrawable(new ColorDrawable(color));

        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        setContentView(R.layout.activity_contenitori_stradali);
        findViewById(R.id.summaryComune).setBackgroundColor(color);
        findViewById(R.id.summaryRifiuto).setBackgroundColor(color);

        findViewById(R.id.buttonEditComune).setOnClickListener(this);
        findViewById(R.id.buttonEditRifiuto).setOnClickListener(this);

        loadProfile();
        goNext(NextFragment.NONE);
    }

    private void loadProfile() {
        // The stored id is kept only if DataManager still finds that client; otherwise it drops
        // back to -1 so the municipality list is shown.
        mIDCliente = PreferencesManager.readInt(this, getPackageName() + "_profile", AppConsts.PROFILE_CLIENTE, -1);
        if(mIDCliente!=-1) {
            if(DataManager.getInstance().readCliente(this, mIDCliente)==null) {
                mIDCliente = -1;
            }
        }

        // Going through onClienteChange fills the municipality label and calls goNext, so the
        // right fragment is shown as part of loading.
        if(mIDCliente!=-1) {
            onClienteChange(DataManager.getInstance().readCliente(this, mIDCliente));
        }
    }

    @Override
    public void onClienteChange(Cliente cliente) {
        String label = "-";
        // A null client keeps the previous id and only shows '-' as the label.
        if(cliente!=null) {
            mIDCliente = cliente.getIDCliente();
            label = cliente.getRagioneSociale();
        }
        ((TextView)findViewById(R.id.comune)).setText(label);

        goNext(NextFragment.NONE);
    }

    private void goNext(NextFragment next) {
        // Each summary bar is visible only while its id is set.
        findViewById(R.id.summaryComune).setVisibility(mIDCliente!=-1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.summaryRifiuto).setVisibility(mIDCategoriaRifiuto!=-1 ? View.VISIBLE : View.GONE);

        // With no category bar under it, the municipality bar is pinned to the bottom; once the
        // category bar shows, the rule is removed by passing 0 as its subject.
        if(mIDCategoriaRifiuto==-1) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)findViewById(R.id.summaryComune).getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            findViewById(R.id.summaryComune).setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)findViewById(R.id.summaryComune).getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            findViewById(R.id.summaryComune).setLayoutParams(lp);
        }

        // The client step is tested before the category step because the category list is built
        // for mIDCliente. Example: client 12 set, category -1 and next NONE skip this branch, and
        // the waste list for client 12 is shown.
        if(mIDCliente==-1 && (next==NextFragment.NONE || next==NextFragment.CLIENTE)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, FragmentListaComuni.newInstance()).commit();
            return;
        }

        if(mIDCategoriaRifiuto==-1 && (next==NextFragment.NONE || next==NextFragment.RIFIUTO)) {
            getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.fragment_container, FragmentListaRifiutiContenitori.newInstance(mIDCliente)).commit();
            return;
        }

        // Reached when neither list branch applies, for example with both ids set; the areas are
        // filtered by client, category and the area collection type.
        getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.fragment_container, FragmentAree.newInstanceWithCategoriaRifiuto(mIDCliente, mIDCategoriaRifiuto, AppConsts.ID_TIPOLOGIA_AREARACCOLTA_AREA)).commit();
    }

    @Override
    public void onRifiutoChange(RifiutoContenitore rifiuto) {
        // Storing the category id before goNext makes it show the category bar and move on to the
        // area list.
        mIDCategoriaRifiuto = rifiuto.getIDCategoriaRifiuto();
        ((TextView)findViewById(R.id.rifiuto)).setText(rifiuto.getDescrizione());
        goNext(NextFragment.NONE);
    }

    @Override
    public void onAreaChange(Area area) {
        // Each area opens its own detail screen, which receives only the collection area id.
        Intent intent = new Intent();
        intent.setClass(this, ActivityArea.class);
        intent.putExtra(AppConsts.ARG_IDAREA, area.getIDAreaRaccolta());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActionBar actionBar = getSupportActionBar();
        // The Up arrow acts like Back only while home-as-up is on, as set in onCreate; other items
        // return false so they are not consumed.
        if(android.R.id.home==item.getItemId() && actionBar!=null && (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP)!=0) {
            onBackPressed();
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.buttonEditComune) {
            // Changing municipality also clears the category, since the category list depends on
            // the client, and CLIENTE makes goNext reopen the municipality list.
            mIDCliente = -1;
            mIDCategoriaRifiuto = -1;
            goNext(NextFragment.CLIENTE);
            return;
        }

        if(v.getId()==R.id.buttonEditRifiuto) {
            // Only the category is cleared, so the chosen client stays and goNext reopens the
            // waste list for it.
            mIDCategoriaRifiuto = -1;
            goNext(NextFragment.RIFIUTO);
            return;
        }
    }
}
