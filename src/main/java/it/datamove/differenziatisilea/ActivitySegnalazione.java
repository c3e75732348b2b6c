/*
 * Runs the report screen as three tabs: a standard report form, a generic report form and a list
 * of reports already sent. Both forms are FragmentSegnalazione instances in separate containers,
 * tagged "reg" and "gen", and start with the cliente and via ids from the launching intent.
 * Switching tabs only toggles which container is visible. When a form asks to change cliente, via,
 * day or service, the activity puts a picker list over that form's container on the back stack.
 * When the picker reports a choice, the back stack is popped and the form, found by tag, is
 * updated.
 */
package it.datamove.differenziatisilea;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import it.datamove.differenziatisilea.RealmObjects.Cliente;
import it.datamove.differenziatisilea.RealmObjects.Via;
import it.datamove.differenziatisilea.objects.Servizio;

import java.util.Date;

/**
 * The activity plays two roles: forms call the change* methods to open a picker, and pickers call
 * the on*Change methods to hand back a choice.
 */
public class ActivitySegnalazione extends AppCompatActivity implements ClienteSelectListener, ViaSelectListener, GiornoSelectListener, ServizioSelectListener, SegnalazioneListener {
    private static final String TAG = "ActivitySegnalazione";
    SlidingTabLayout mTabs;
    /**
     * The order fixes tab positions: 0 is the standard form, 1 the generic form and 2 the sent
     * list, matching the cases in showTab and the getCurrentItem() == 0 checks.
     */
    CharSequence mTitles[] = { "Segnalazione", "Segnalazione generica", "Segnalazioni inviate" };
    private ViewPagerAdapter mAdapter;
    private ViewPager mPager;

    /**
     * Holds -1 when the intent has no such extra; both forms receive these ids when they are
     * created.
     */
    private int mIDCliente;
    private int mIDVia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setSubtitle("Segnalazione disservizi");
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbarColorSegnalazione)));
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        setContentView(R.layout.activity_segnalazione);

        // Assigning ViewPager View and setting the adapter
        mAdapter =  new ViewPagerAdapter(getSupportFragmentManager(), mTitles, mTitles.length);
        // The pager is not added to any view here; the tab strip and the getCurrentItem checks use
        // it only for its position, while the visible content lives in the three fragment
        // containers.
        mPager = new ViewPager(this);
        mPager.setAdapter(mAdapter);

        // Assiging the Sliding Tab Layout View
        mTabs = findViewById(R.id.tabs);
        mTabs.setDistributeEvenly(true); // To make the Tabs Fixed set this true, This makes the tabs Space Evenly in Available width

        // Setting Custom Color for the Scroll bar indicator of the Tab View
        mTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.actionbarColorDoveLoButto);
            }
        });

        // The text colour is set on the field directly, since no setter is called for it.
        mTabs.mTextColor = Color.WHITE;

        // Setting the ViewPager For the SlidingTabsLayout
        mTabs.setViewPager(mPager);
        // Of the three callbacks only onPageSelected acts, so the containers switch once the tab
        // is settled, not while scrolling.
        mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // Must run before the forms below are built, or they would get the fields' default 0
        // instead of the intent's ids or -1.
        loadArgs();

        // The false flag goes with tag "reg" and true with tag "gen"; the on*Change methods find
        // each form by these tags.
        FragmentSegnalazione frag = FragmentSegnalazione.newInstance(false);
        frag.updateCliente(mIDCliente);
        frag.updateVia(mIDVia);

        getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(R.id.fragment_container, frag, "reg")
                .commit();

        frag = FragmentSegnalazione.newInstance(true);
        frag.updateCliente(mIDCliente);
        frag.updateVia(mIDVia);

        getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(R.id.fragment_container3, frag, "gen")
                .commit();

        // The generic form starts hidden because tab 0 is selected first; showTab switches
        // the visible container when the tab changes.
        findViewById(R.id.fragment_container3).setVisibility(View.INVISIBLE);
    }

    /**
     * Missing extras give -1, the same value the activity uses elsewhere for no cliente or no via.
     */
    private void loadArgs() {
        mIDCliente = getIntent().getIntExtra(AppConsts.ARG_IDCLIENTE, -1);
        mIDVia = getIntent().getIntExtra(AppConsts.ARG_IDVIA, -1);
    }

    /**
     * Writes the ids under the same keys the intent uses, so onRestoreInstanceState reads them
     * back with the same -1 default.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

        outState.putInt(AppConsts.ARG_IDCLIENTE, mIDCliente);
        outState.putInt(AppConsts.ARG_IDVIA, mIDVia);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate, so these values replace the ones loadArgs put in the fields; the
        // forms created in onCreate keep the ids they were given there.
        mIDCliente = savedInstanceState.getInt(AppConsts.ARG_IDCLIENTE, -1);
        mIDVia = savedInstanceState.getInt(AppConsts.ARG_IDVIA, -1);
    }

    /**
     * Gives the tab strip its titles and tab count.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
        int NumbOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created
        int mCurrentSection = 0;

        // Build a Constructor and assign the passed Values to appropriate values in the class
        public ViewPagerAdapter(FragmentManager fm,CharSequence mTitles[], int mNumbOfTabs) {
            super(fm);

            this.Titles = mTitles;
            this.NumbOfTabs = mNumbOfTabs;
        }

        //This method return the fragment for the every position in the View Pager
        @Override
        public Fragment getItem(int position) {

            return null;
        }

        // This method return the titles for the Tabs in the Tab Strip
        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes Titles directly, so position must be below its length; the activity passes
            // mTitles.length as the count, which keeps the two in step.
            return Titles[position];
        }

        // This method return the Number of tabs for the tabs Strip
        @Override
        public int getCount() {
            return NumbOfTabs;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager to treat every item as changed whenever the adapter is
            // notified.
            return POSITION_NONE;
        }
    }

    /**
     * Each case leaves exactly one of the three containers visible. Case 2 commits a new
     * FragmentListaAvanzamenti every time the tab is selected, so the sent list is rebuilt on each
     * visit. A position outside 0 to 2 changes nothing.
     */
    private void showTab(int position) {
        switch (position) {
            case 0:
                findViewById(R.id.fragment_container3).setVisibility(View.INVISIBLE);
                findViewById(R.id.fragment_container2).setVisibility(View.INVISIBLE);
                findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
                break;

            case 1:
                findViewById(R.id.fragment_container3).setVisibility(View.VISIBLE);
                findViewById(R.id.fragment_container2).setVisibility(View.INVISIBLE);
                findViewById(R.id.fragment_container).setVisibility(View.INVISIBLE);
                break;

            case 2:
                getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .replace(R.id.fragment_container2, FragmentListaAvanzamenti.newInstance(), "av")
                        .commit();

                findViewById(R.id.fragment_container2).setVisibility(View.VISIBLE);
                findViewById(R.id.fragment_container3).setVisibility(View.INVISIBLE);
                findViewById(R.id.fragment_container).setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * The window token comes from the focused view, so with nothing focused there is no keyboard
     * to hide and the method returns.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * popBackStack with a null name and POP_BACK_STACK_INCLUSIVE pops every entry, removing the
     * picker and restoring the form. A new cliente then clears via and service, which belong to
     * the old one.
     */
    @Override
    public void onClienteChange(Cliente cliente) {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // Position 0 picks "reg" and any other position "gen", the same rule the change* methods
        // use for the container, so the updated form is the one the picker covered.
        FragmentSegnalazione f = (FragmentSegnalazione)fm.findFragmentByTag(mPager.getCurrentItem() == 0 ? "reg" : "gen");
        f.updateCliente(cliente.getIDCliente());
        // Passes -1 as "no via", the same value loadArgs uses when no via is given.
        f.updateVia(-1);
        f.updateServizio(null);
    }

    @Override
    public void onViaChange(Via via) {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        FragmentSegnalazione f = (FragmentSegnalazione)fm.findFragmentByTag(mPager.getCurrentItem() == 0 ? "reg" : "gen");
        f.updateVia(via.getIDVia());
    }

    /**
     * A new day clears the chosen service, while cliente and via are kept.
     */
    @Override
    public void onGiornoChange(Date giorno) {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        FragmentSegnalazione f = (FragmentSegnalazione)fm.findFragmentByTag(mPager.getCurrentItem() == 0 ? "reg" : "gen");
        f.updateGiorno(giorno);
        f.updateServizio(null);
    }

    /**
     * Only the service changes; cliente, via and day on the form are left as they are.
     */
    @Override
    public void onServizioChange(Servizio servizio) {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        FragmentSegnalazione f = (FragmentSegnalazione)fm.findFragmentByTag(mPager.getCurrentItem() == 0 ? "reg" : "gen");
        f.updateServizio(servizio);
    }

    /**
     * Hides the keyboard first so it does not stay over the list. The list replaces the current
     * tab's form and goes on the back stack, so onClienteChange or the Back key can bring the form
     * back.
     */
    @Override
    public void changeCliente() {
        hideKeyboard();
        FragmentManager fm = getSupportFragmentManager();
        int container = mPager.getCurrentItem() == 0 ? R.id.fragment_container : R.id.fragment_container3;
        fm.beginTransaction()
                .replace(container, FragmentListaComuni.newInstance())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Same pattern as changeCliente, with a fade; idCliente is handed to FragmentListaVie.
     */
    @Override
    public void changeVia(int idCliente) {
        hideKeyboard();
        FragmentManager fm = getSupportFragmentManager();
        int container = mPager.getCurrentItem() == 0 ? R.id.fragment_container : R.id.fragment_container3;
        fm.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(container, FragmentListaVie.newInstance(idCliente))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void changeGiorno() {
        hideKeyboard();
        FragmentManager fm = getSupportFragmentManager();
        int container = mPager.getCurrentItem() == 0 ? R.id.fragment_container : R.id.fragment_container3;
        fm.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(container, FragmentListaGiorni.newInstance(4))
                .addToBackStack(null)
                .commit();
    }

    /**
     * Passes the form's current cliente, via and day to FragmentListaServizi, so a later change of
     * any of them is handled by the on*Change methods above.
     */
    @Override
    public void changeServizio(int idCliente, int idVia, Date giorno) {
        hideKeyboard();
        FragmentManager fm = getSupportFragmentManager();
        int container = mPager.getCurrentItem() == 0 ? R.id.fragment_container : R.id.fragment_container3;
        fm.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(container, FragmentListaServizi.newInstance(idCliente, idVia, giorno))
                .addToBackStack(null)
                .commit();
    }

        /**
         * The up arrow acts as Back only while DISPLAY_HOME_AS_UP is set, which onCreate does.
         * Back closes an open picker before leaving the activity. Other items return false, so the
         * framework handles them.
         */
        @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActionBar actionBar = getSupportActionBar();

        if (item.getItemId() == android.R.id.home) {
            if (actionBar != null && (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0)
            {
                this.onBackPressed();
                return true;
            }
        }

        return false;
    }
}
