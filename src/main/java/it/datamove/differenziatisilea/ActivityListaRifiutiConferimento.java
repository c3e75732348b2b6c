package it.datamove.differenziatisilea;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import it.datamove.differenziatisilea.RealmObjects.Conferimento;

/**
 * Shows the rifiuti for one modalità di conferimento in tabs: "Cosa mettere" and, only when some
 * rifiuti are not allowed, "Cosa non mettere".
 */
public class ActivityListaRifiutiConferimento extends AppCompatActivity {

    // Extras in intent
    private int mIDModalitaConferimento;
    private String mDescrizioneModalitaConferimento;

    // Declaring Your View and Variables
    CharSequence[] mTitles = { "Cosa mettere", "Cosa non mettere" };
    private int mNumTabs = 2;

    ViewPagerAdapter mAdapter;
    ViewPager mPager;
    SlidingTabLayout mTabs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();

        // Must run before the adapter is built, because it sets mNumTabs and the subtitle.
        loadArgs();

        actionBar.setDisplayHomeAsUpEnabled(true);
        // Taken from the "DESCMODCONF" extra. When it is missing this is null and no subtitle is
        // shown.
        actionBar.setSubtitle(mDescrizioneModalitaConferimento);
        int actionBarColor = getResources().getColor(R.color.actionbarColorDoveLoButto);
        actionBar.setBackgroundDrawable(new ColorDrawable(actionBarColor));
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        setContentView(R.layout.activity_lista_rifiuti_conferimento);

        // Assigning ViewPager View and setting the adapter
        mAdapter =  new ViewPagerAdapter(getSupportFragmentManager(),mTitles,mNumTabs);
        mPager = findViewById(R.id.pager);
        // The adapter's count fixes how many tabs exist. mTitles always has two entries, so a
        // count of 1 shows only the first.
        mPager.setAdapter(mAdapter);

        // Assiging the Sliding Tab Layout View
        mTabs = findViewById(R.id.tabs);
        mTabs.setDistributeEvenly(true); // To make the Tabs Fixed set this true, This makes the tabs Space Evenly in Available width

        // Setting Custom Color for the Scroll bar indicator of the Tab View
        mTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.tabsScrollColor);
            }
        });

        // Assigned straight to the field and not through a setter, before setViewPager builds the
        // tab views.
        mTabs.mTextColor = Color.WHITE;

        // Setting the ViewPager For the SlidingTabsLayout
        mTabs.setViewPager(mPager);
    }

    private void loadArgs() {
        mIDModalitaConferimento = getIntent().getIntExtra(AppConsts.ARG_IDMODALITACONFERIMENTO, -1);
        mDescrizioneModalitaConferimento = getIntent().getStringExtra(AppConsts.ARG_DESCMODALITACONFERIMENTO);
        // When "IDMODCONF" is missing, -1 is looked up. The code then dereferences the row without
        // a null check.
        Conferimento rowConferimento = DataManager.getInstance().readConferimento(this, mIDModalitaConferimento);
        int countNonAmmessi = rowConferimento.getRifiutiNonAmmessi().size();
        // With no rifiuti non ammessi, the second tab is dropped.
        if (countNonAmmessi > 0) {
            mNumTabs = 2;
        } else {
            mNumTabs = 1;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActionBar actionBar = getSupportActionBar();

        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home && actionBar != null) {
            if ((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
                onBackPressed();
                return true;
            }
        }

        return false;
    }

    /**
     * Gives one FragmentListaRifiutiConferimento per tab. Its second argument is 0 for the first
     * tab and 1 for the others.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
        int NumbOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created

        // Build a Constructor and assign the passed Values to appropriate values in the class
        public ViewPagerAdapter(FragmentManager fm,CharSequence mTitles[], int mNumbOfTabs) {
            super(fm);

            this.Titles = mTitles;
            this.NumbOfTabs = mNumbOfTabs;

        }

        // This method return the fragment for the every position in the View Pager
        @Override
        public Fragment getItem(int position) {
            if(position == 0)
                return FragmentListaRifiutiConferimento.newInstance(mIDModalitaConferimento, 0);
            else
                return FragmentListaRifiutiConferimento.newInstance(mIDModalitaConferimento, 1);
        }

        // This method return the titles for the Tabs in the Tab Strip
        @Override
        public CharSequence getPageTitle(int position) {
            // Valid only for position < Titles.length. getCount never goes above 2, so this holds.
            return Titles[position];
        }

        // This method return the Number of tabs for the tabs Strip
        @Override
        public int getCount() {
            return NumbOfTabs;
        }
    }
}
