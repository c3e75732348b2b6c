/*
 * Shows the collection areas near a position given by the caller, reusing the street containers
 * layout with both selection summary bars hidden. The position is read from the launching intent
 * in onCreate, kept in mLocation across saved state, and handed to the area fragment. Choosing an
 * area opens its detail activity.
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
import androidx.fragment.app.FragmentTransaction;

import it.datamove.differenziatisilea.RealmObjects.Area;

public class ActivityContenitoriStradaliVicini extends AppCompatActivity implements AreaSelectListener {
    private static final String TAG = "ActivityContenitoriStradaliV";

    /**
     * The position the areas are searched around; it comes from the intent extra or from restored
     * state under the same key.
     */
    private Location mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setSubtitle("Contenitori stradali vicini");

        int color = getResources().getColor(R.color.actionbarColorContenitoriStradali);
        actionBar.setBackgroundDrawable(new ColorDrawable(color));

        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        setContentView(R.layout.activity_contenitori_stradali);

        // No municipality or category is picked on this screen, so these bars stay hidden.
        findViewById(R.id.summaryComune).setVisibility(View.GONE);
        findViewById(R.id.summaryRifiuto).setVisibility(View.GONE);

        // loadArgs must run before goNext, which builds the fragment from mLocation.
        loadArgs();
        goNext();
    }

    private void loadArgs() {
        Intent intent = getIntent();
        mLocation = intent.getParcelableExtra(AppConsts.ARG_POSITION);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putParcelable(AppConsts.ARG_POSITION, mLocation);
    }

    /**
     * Restore runs after onCreate, so the fragment built there has already received the location
     * from the intent.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mLocation = savedInstanceState.getParcelable(AppConsts.ARG_POSITION);
    }

    private void goNext() {
        // Replaces whatever is in the container, filtering areas by the position and the area
        // collection type.
        getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.fragment_container, FragmentAree.newInstanceWithLocation(mLocation, AppConsts.ID_TIPOLOGIA_AREARACCOLTA_AREA)).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActionBar actionBar = getSupportActionBar();
        if(android.R.id.home==item.getItemId() && actionBar!=null && (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP)!=0) {
            onBackPressed();
            return true;
        }

        return false;
    }

    @Override
    public void onAreaChange(Area area) {
        Intent intent = new Intent();
        intent.setClass(this, ActivityArea.class);
        intent.putExtra(AppConsts.ARG_IDAREA, area.getIDAreaRaccolta());
        startActivity(intent);
    }
}
