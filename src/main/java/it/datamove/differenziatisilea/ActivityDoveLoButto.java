/*
 * Lists the disposal methods and lets the user search waste items across all of them. At start
 * every Conferimento is loaded and shown through one adapter, while a second adapter over a shared
 * list holds search hits. filterRifiuti fills that list and swaps the ListView between the two
 * adapters. The menu's search field filters on each keystroke and on submit, and closing it brings
 * back the full list. Tapping a method in the full list opens the waste list for it, passing its
 * id and description.
 */
package it.datamove.differenziatisilea;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import it.datamove.differenziatisilea.Cells.CellConferimento;
import it.datamove.differenziatisilea.Cells.CellRifiutoConferimentoFiltrato;
import it.datamove.differenziatisilea.RealmObjects.Conferimento;
import it.datamove.differenziatisilea.RealmObjects.RifiutoConferimento;
import it.datamove.differenziatisilea.objects.RifiutoConferimentoFiltrato;

import java.util.ArrayList;
import java.util.List;

public class ActivityDoveLoButto extends AppCompatActivity implements ConferimentoSelectListener {
    private static final String TAG = ActivityDoveLoButto.class.getSimpleName();

    private ListView mList;
    private AdapterConferimenti mAdapter;
    /**
     * Loaded once in onCreate and used both by the main adapter and as the source for searches.
     */
    private List<Conferimento> mConferimenti;

    private AdapterRifiutiConferimentiFiltrati mAdapterFiltrato;
    /**
     * Backing list of mAdapterFiltrato; filterRifiuti changes it in place, so it must stay the
     * same object the adapter was built with.
     */
    private List<RifiutoConferimentoFiltrato> mRifiutiConferimentiFiltrati;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setSubtitle("Dove lo butto?");
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbarColorDoveLoButto)));
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        setContentView(R.layout.activity_dove_lo_butto);
        mList = findViewById(R.id.list);

        mConferimenti = DataManager.getInstance().readAllConferimenti(this);
        mAdapter = new AdapterConferimenti(this, mConferimenti);
        mRifiutiConferimentiFiltrati = new ArrayList<>();
        mAdapterFiltrato = new AdapterRifiutiConferimentiFiltrati(this, R.layout.cell_rifiuto_conferimento, mRifiutiConferimentiFiltrati);

        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks act only while the full list is shown, so position always indexes
                // mConferimenti; taps on search hits do nothing here.
                if(mList.getAdapter()==mAdapter) {
                    onConferimentoChange(mConferimenti.get(position));
                }
            }
        });
    }

    @Override
    public void onConferimentoChange(Conferimento conferimento) {
        Intent i = new Intent();
        i.putExtra(AppConsts.ARG_IDMODALITACONFERIMENTO, conferimento.getIDModalitaConferimento());
        i.putExtra(AppConsts.ARG_DESCMODALITACONFERIMENTO, conferimento.getDescrizione());
        i.setClass(this, ActivityListaRifiutiConferimento.class);
        startActivity(i);
    }

    /**
     * Binds each Conferimento to a CellConferimento built from cell_conferimento.
     */
    private class AdapterConferimenti extends ArrayAdapter<Conferimento> {
        private int mResource = R.layout.cell_conferimento;
        private final Context mContext;

        public AdapterConferimenti(Context context, List<Conferimento> items) {
            super(context, R.layout.cell_conferimento, items);
            this.mContext = context;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The recycled row can be cast back because this adapter only ever returns
            // CellConferimento views; a new cell is made only when none is recycled.
            CellConferimento cell = (CellConferimento) convertView;
            if(cell==null) {
                cell = new CellConferimento(mContext, null, mResource);
            }

            cell.setItem(getItem(position));
            return cell;
        }
    }

    private class AdapterRifiutiConferimentiFiltrati extends ArrayAdapter<RifiutoConferimentoFiltrato> {
        private int mResource;
        private final Context mContext;

        public AdapterRifiutiConferimentiFiltrati(Context context, int layout, List<RifiutoConferimentoFiltrato> items) {
            super(context, layout, items);
            this.mResource = layout;
            this.mContext = context;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given, else builds a new cell from the layout
            // passed to the constructor.
            CellRifiutoConferimentoFiltrato cell = (CellRifiutoConferimentoFiltrato) convertView;
            if(cell==null) {
                cell = new CellRifiutoConferimentoFiltrato(mContext, null, mResource);
            }

            cell.setItem(getItem(position));
            return cell;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActionBar actionBar = getSupportActionBar();
        // The Up arrow acts like Back only while home-as-up is on; other items are not consumed.
        if(android.R.id.home==item.getItemId() && actionBar!=null && (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP)!=0) {
            onBackPressed();
            return true;
        }

        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dovelobutto, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search widget is the action view of the menu item.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filterRifiuti(query);
                // Returning false from both callbacks leaves the SearchView's default handling in
                // place.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                filterRifiuti(newText);
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Passing null takes the empty-query path in filterRifiuti and restores the full
                // list; false keeps the default close behaviour.
                filterRifiuti(null);
                return false;
            }
        });

        return true;
    }

    private void filterRifiuti(String query) {
        // An empty or null query empties the hits and switches back to the full list, but only if
        // it is not already shown.
        if(query==null || query.length()==0) {
            mRifiutiConferimentiFiltrati.clear();
            if(mList.getAdapter()!=mAdapter) {
                mList.setAdapter(mAdapter);
            }
            return;
        }

        // Both sides are lowered so the match ignores case; for example 'Vetro' becomes 'vetro'
        // and matches 'Bottiglie di vetro'.
        query = query.toLowerCase();

        // The adapter is swapped only when needed, so the list is not reset on every keystroke.
        if(mList.getAdapter()!=mAdapterFiltrato) {
            mList.setAdapter(mAdapterFiltrato);
        }

        mRifiutiConferimentiFiltrati.clear();
        // Every allowed waste item of every method is checked by substring; an item listed under
        // two methods gives two rows, each carrying that method's description, id and icon URL.
        for(Conferimento co : mConferimenti) {
            List<RifiutoConferimento> rifiuti = co.getRifiutiAmmessi();
            for(RifiutoConferimento ri : rifiuti) {
                if(ri.getDescrizione().toLowerCase().contains(query)) {
                    mRifiutiConferimentiFiltrati.add(new RifiutoConferimentoFiltrato(ri.getDescrizione(), co.getDescrizione(), co.getIDModalitaConferimento(), co.getUrlIcona()));
                }
            }
        }

        // The adapter holds this same list, so this refresh is what makes the new hits appear.
        mAdapterFiltrato.notifyDataSetChanged();
    }
}
