/*
 * Shows the detail screen for one collection area whose id arrives as an int intent extra.
 * retrieveArea reads the area through DataManager and refills mDettagliArea, the list behind the
 * nested ListView adapter, with up to three rows: contact details, opening hours and waste
 * categories. Map setup runs separately: once the map fragment delivers its GoogleMap,
 * updateMapLocation puts a marker on the area's first container. If that container has no
 * coordinates, the map is hidden and mHasMap is cleared, and the options menu is rebuilt so the
 * map-type entry disappears.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import io.realm.RealmList;

import it.datamove.differenziatisilea.Cells.CellDettaglioArea;
import it.datamove.differenziatisilea.RealmObjects.Area;
import it.datamove.differenziatisilea.RealmObjects.Contenitore;

import java.util.ArrayList;
import java.util.List;

public class ActivityArea extends AppCompatActivity implements OnMapReadyCallback
{
    private static final String TAG = "ActivityArea";

    /**
     * The adapter wraps this same list object, so retrieveArea clears and refills it in place
     * instead of replacing it.
     */
    private List<DettaglioArea> mDettagliArea = new ArrayList<>();
    private AdapterDettaglioArea mAdapter;
    private ListView mList;
    /**
     * Holds -1 when the intent carries no area id.
     */
    private int mIDAreaRaccolta;
    private Area mArea;
    private GoogleMap mMap;
    /**
     * Starts true so the map menu is inflated; only updateMapLocation sets it to false, when no
     * coordinates are available.
     */
    private boolean mHasMap = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ActionBar bar = getSupportActionBar();
        if (bar != null)
        {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setSubtitle("Dettaglio");
            int color = getResources().getColor(R.color.actionbarColor);
            bar.setBackgroundDrawable(new ColorDrawable(color));
            bar.setDisplayUseLogoEnabled(true);
            bar.setDisplayShowHomeEnabled(true);
        }

        // The id must be read before retrieveArea, which looks the area up by it.
        loadArgs();
        setContentView(R.layout.activity_area);

        // If the fragment is not found, onMapReady never runs, mMap stays null and the map-type
        // toggle does nothing.
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (fragment != null)
            fragment.getMapAsync(this);

        mList = findViewById(R.id.list);
        mAdapter = new AdapterDettaglioArea(this, mDettagliArea);
        mList.setAdapter(mAdapter);

        // Runs after the adapter is attached, so the rows it adds land in the list the adapter
        // already shows.
        retrieveArea();

        if (mArea != null && bar != null)
        {
            if (mArea.getIDTipologia() == AppConsts.ID_TIPOLOGIA_AREARACCOLTA_AREA)
                bar.setSubtitle("Dettaglio");
            else
                bar.setSubtitle("Dettaglio Contenitore");
        }
    }

    private void loadArgs()
    {
        Intent intent = this.getIntent();
        mIDAreaRaccolta = intent.getIntExtra(AppConsts.ARG_IDAREA, -1);
    }

    private void retrieveArea()
    {
        // A null result, for example for the default id -1, leaves the list empty, and the map
        // code returns early.
        mArea = DataManager.getInstance().readArea(this, mIDAreaRaccolta);

        mDettagliArea.clear();

        if (mArea != null)
        {
            // The contact row is added whenever an area exists, so it is always the first row.
            mDettagliArea.add(new DettaglioArea(mArea.getDescrizione(), mArea.getVia(), mArea.getCap(), mArea.getTelefono(), DettaglioArea.TipoDettaglio.Dettaglio));

            // For typology 1 the hours and waste rows are skipped; otherwise the hours row needs
            // at least one entry.
            if (mArea.getIDTipologia() != 1 && mArea.getOrari().size() > 0)
            {
                DettaglioArea periodo = new DettaglioArea(mArea.getOrari(), DettaglioArea.TipoDettaglio.Periodo);
                mDettagliArea.add(periodo);
            }

            if (mArea.getIDTipologia() != 1)
            {
                StringBuilder builder = new StringBuilder();

                RealmList<Contenitore> contenitori = mArea.getContenitori();
                // Each container adds its category followed by a newline; with categories A and B
                // the builder holds "A\nB\n", and trim leaves "A\nB".
                for (Contenitore contenitore : contenitori)
                {
                    builder.append(contenitore.getCategoriaRifiuto());
                    builder.append("\n");
                }

                String textRifiuti = builder.toString().trim();

                // An area with no containers gives an empty string and so no waste row.
                if (!textRifiuti.isEmpty())
                {
                    DettaglioArea rifiuti = new DettaglioArea(textRifiuti, DettaglioArea.TipoDettaglio.Rifiuti);
                    mDettagliArea.add(rifiuti);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Only the id is saved; the area itself is read again from DataManager on restore.
        outState.putInt(AppConsts.ARG_IDAREA, mIDAreaRaccolta);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        mIDAreaRaccolta = savedInstanceState.getInt(AppConsts.ARG_IDAREA, -1);
        // Rebuilds the rows from the restored id, clearing whatever onCreate had added.
        retrieveArea();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        ActionBar bar = getSupportActionBar();
        // Home only navigates back when the up arrow is actually enabled on the bar.
        if (item.getItemId() == android.R.id.home && bar != null && (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0)
        {
            onBackPressed();
            return true;
        }

        if (item.getItemId() == R.id.action_cambia_mappa)
        {
            if (mMap != null)
            {
                // Hybrid switches to normal; any other type, normal included, switches to hybrid.
                if (mMap.getMapType() == GoogleMap.MAP_TYPE_HYBRID)
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                else
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        mMap = googleMap;
        updateMapLocation();
    }

    private void updateMapLocation()
    {
        // The map callback can arrive when no area was found; in that case the map is left as it
        // is.
        if (mArea == null)
            return;

        Contenitore contenitore = null;
        RealmList<Contenitore> contenitori = mArea.getContenitori();
        // Only the first container's position is used for the marker.
        if (contenitori != null && contenitori.size() != 0)
            contenitore = contenitori.get(0);

        if (contenitore == null || contenitore.getLatitudine() == null || contenitore.getLongitudine() == null)
        {
            // Hiding the map and clearing mHasMap, then invalidating the menu, makes
            // onCreateOptionsMenu run again without the map-type menu.
            findViewById(R.id.map).setVisibility(View.GONE);
            mHasMap = false;
            invalidateOptionsMenu();
            return;
        }

        LatLng position = new LatLng(contenitore.getLatitudine(), contenitore.getLongitudine());

        // Centres on the container at zoom level 18 before adding the marker.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 18));

        Marker marker = mMap.addMarker(new MarkerOptions().position(position).title(mArea.getDescrizione()));
        // addMarker can return null, so the info window is opened only for a real marker.
        if (marker != null)
            marker.showInfoWindow();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

        // The menu is inflated only while a map can be shown; true is still returned so the bar
        // keeps its menu.
        if (mHasMap)
            getMenuInflater().inflate(R.menu.menu_activity_area, menu);

        return true;
    }

    /**
     * Binds each DettaglioArea to a CellDettaglioArea view, which renders the row for its type.
     */
    private static class AdapterDettaglioArea extends ArrayAdapter<DettaglioArea>
    {
        private final Context mContext;
        private final int mResource;

        public AdapterDettaglioArea(Context context, List<DettaglioArea> objects)
        {
            super(context, R.layout.cell_dettaglioarea, objects);
            mResource = R.layout.cell_dettaglioarea;
            mContext = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // This adapter only ever creates CellDettaglioArea views, so a recycled convertView
            // can be cast and reused.
            CellDettaglioArea cell = (CellDettaglioArea) convertView;
            if (cell == null)
            {
                cell = new CellDettaglioArea(mContext, null, mResource);
            }

            cell.setItem(getItem(position));

            return cell;
        }
    }
}
