/*
 * Lists the raccolta areas near a position handed in by the caller and opens the detail of a
 * tapped area. The position arrives as a parcelable extra, is stored in mLocation and is passed
 * straight to the area fragment built in onCreate. The Cliente and rifiuto summary bars of the
 * shared layout are hidden because neither applies here.
 */
package it.datamove.differenziatisilea;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import it.datamove.differenziatisilea.RealmObjects.Area;

public class ActivityIsoleEcologicheVicine extends AppCompatActivity implements AreaSelectListener {

    private static final String TAG = "ActivityIsoleEcologicheV";
    /**
     * Position used to build the area list; it is null when the intent carries no ARG_POSITION
     * extra.
     */
    private Location mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setSubtitle("Centri di raccolta vicini");
        int actionBarColor = getResources().getColor(R.color.actionbarColorIsoleEcologiche);
        actionBar.setBackgroundDrawable(new ColorDrawable(actionBarColor));
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        setContentView(R.layout.activity_contenitori_stradali);

        // The layout also holds summary panels for other screens, so both are hidden here.
        findViewById(R.id.summaryComune).setVisibility(View.GONE);
        findViewById(R.id.summaryRifiuto).setVisibility(View.GONE);

        loadArgs();

        goNext();
    }

    private void loadArgs() {
        // Reads the same key that the save and restore methods use.
        mLocation = getIntent().getParcelableExtra(AppConsts.ARG_POSITION);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putParcelable(AppConsts.ARG_POSITION, mLocation);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onCreate, so this value reaches mLocation only after
        // the fragment has already been built from the intent extra.
        mLocation = savedInstanceState.getParcelable(AppConsts.ARG_POSITION);
    }

    private void goNext() {
        // The list is built from mLocation as it stands when onCreate reaches this point, and the
        // fragment is replaced with a fade.
        Fragment fragment = FragmentAree.newInstanceWithLocation(mLocation, 1);
        getSupportFragmentManager().beginTransaction().
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).
            replace(R.id.fragment_container, fragment).
            commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActionBar actionBar = getSupportActionBar();

        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home && actionBar != null) {
            // Up acts as Back only while DISPLAY_HOME_AS_UP is set; otherwise the item is left
            // unhandled.
            if ((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
                onBackPressed();
                return true;
            }
        }

        return false;
    }

    @Override
    public void onAreaChange(Area rowArea) {
        Intent intent = new Intent();
        intent.setClass(this, ActivityArea.class);
        // The tapped area's raccolta ID is sent to ActivityArea under ARG_IDAREA.
        intent.putExtra(AppConsts.ARG_IDAREA, rowArea.getIDAreaRaccolta());
        startActivity(intent);
    }
}
