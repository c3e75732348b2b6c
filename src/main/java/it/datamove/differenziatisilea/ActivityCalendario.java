/*
 * Builds a waste-collection calendar in two selection steps, a municipality (Cliente) and then a
 * street (Via), followed by a ViewPager with one month per page. onCreate gathers the ids from the
 * profile, then from intent extras, then from saved state, and clears any id whose record
 * DataManager cannot find. It then shows the comune list, the street list or the calendar. The
 * selection listeners onClienteChange and onViaChange move the flow forward, and the two edit
 * buttons move it back. updateViews keeps the summary bars in line with the current ids.
 * ViewPagerAdapter derives each page's month from mDate, the first day of the month six months
 * back.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import it.datamove.differenziatisilea.RealmObjects.Cliente;
import it.datamove.differenziatisilea.RealmObjects.Via;
import it.pelnorel.PreferencesManager;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ActivityCalendario extends AppCompatActivity implements ClienteSelectListener, ViaSelectListener, View.OnClickListener
{
    /**
     * -1 means no municipality has been chosen; mIDVia uses -1 the same way for the street.
     */
    private int mIDCliente = -1;
    private int mIDVia = -1;
    private ViewPager mPager;
    private ViewPagerAdapter mAdapter;
    /**
     * Base month for the pager: page n shows the month n months after it.
     */
    private Date mDate;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setSubtitle("Calendario raccolte");
        int color = getResources().getColor(R.color.actionbarColorCalendario);
        bar.setBackgroundDrawable(new ColorDrawable(color));
        bar.setDisplayUseLogoEnabled(true);
        bar.setDisplayShowHomeEnabled(true);

        setContentView(R.layout.activity_calendario);

        View summaryView = findViewById(R.id.summaryComune);
        summaryView.setBackgroundColor(color);

        summaryView = findViewById(R.id.summaryVia);
        summaryView.setBackgroundColor(color);

        findViewById(R.id.buttonEditComune).setOnClickListener(this);
        findViewById(R.id.buttonEditVia).setOnClickListener(this);

        // Profile values come first; intent extras then override them, but only when the extras
        // are present, and a recreated screen keeps the ids it saved.
        loadProfile();

        loadArgs();

        if (savedInstanceState != null)
        {
            // Each default is the value already set, so an id missing from the bundle keeps what
            // the profile or intent gave.
            mIDCliente = savedInstanceState.getInt(AppConsts.ARG_IDCLIENTE, mIDCliente);
            mIDVia = savedInstanceState.getInt(AppConsts.ARG_IDVIA, mIDVia);
        }

        // Moves to day 1 of the current month, then back six months; started on 15 March, this
        // gives 1 September of the year before.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.add(Calendar.MONTH, -6);
        mDate = cal.getTime();

        mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mPager = findViewById(R.id.pager);
        // The pager stays invisible until setupCalendario runs, so the selection lists can use the
        // screen.
        mPager.setVisibility(View.INVISIBLE);

        if (mIDCliente != -1)
        {
            Cliente cliente = DataManager.getInstance().readCliente(this, mIDCliente);
            // A client id missing from the data is dropped, which leads to the comune list below.
            if (cliente == null)
                mIDCliente = -1;
            else
            {
                TextView tv = findViewById(R.id.comune);
                tv.setText(cliente.getRagioneSociale());
            }
        }

        // Without a client, both summary bars are hidden and the user must choose a municipality
        // first.
        if (mIDCliente == -1)
        {
            updateViews();

            Fragment fragmentComuni = FragmentListaComuni.newInstance();

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragmentComuni)
                    .commit();
            return;
        }

        // A stored street that no longer exists falls back to choosing one, as the client does.
        if (mIDVia != -1 && DataManager.getInstance().readVia(this, mIDVia) == null)
            mIDVia = -1;

        // With a client but no valid street, the street list for that client is shown.
        if (mIDVia == -1)
        {
            updateViews();

            Fragment fragmentVie = FragmentListaVie.newInstance(mIDCliente);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragmentVie)
                    .commit();

            return;
        }

        // The check above guarantees this lookup finds the street.
        Via via = DataManager.getInstance().readVia(this, mIDVia);
        TextView tv = findViewById(R.id.via);
        tv.setText(via.getNome());

        setupCalendario();
    }

    private void loadArgs()
    {
        Intent intent = this.getIntent();
        mIDCliente = intent.getIntExtra(AppConsts.ARG_IDCLIENTE, mIDCliente);
        mIDVia = intent.getIntExtra(AppConsts.ARG_IDVIA, mIDVia);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putInt(AppConsts.ARG_IDCLIENTE, mIDCliente);
        outState.putInt(AppConsts.ARG_IDVIA, mIDVia);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        mIDCliente = savedInstanceState.getInt(AppConsts.ARG_IDCLIENTE, mIDCliente);
        mIDVia = savedInstanceState.getInt(AppConsts.ARG_IDVIA, mIDVia);
    }

    private void setupCalendario()
    {
        updateViews();

        mPager.setVisibility(View.VISIBLE);
        // Hides the container and swaps in an empty Fragment so that the selection list no longer
        // stays attached behind the pager.
        findViewById(R.id.fragment_container).setVisibility(View.GONE);

        Fragment emptyFragment=new Fragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, emptyFragment)
                .commit();

        mPager.setSaveEnabled(false); // lo stato del pager non viene salvato
        // Attaching the adapter here, and only here, means pages are built only after both ids are
        // valid.
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(6); // 6 è il numero del mese corrente da quando ho creato 6 mesi precedenti e 6 mesi successivi al mese corrente
    }

    private void loadProfile()
    {
        // Missing preferences give -1, so a first launch starts from the comune list.
        mIDCliente = PreferencesManager.readInt(this, getPackageName() + "_profile", AppConsts.PROFILE_CLIENTE, -1);
        mIDVia = PreferencesManager.readInt(this, getPackageName() + "_profile", AppConsts.PROFILE_VIA, -1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        ActionBar bar = getSupportActionBar();
        if (item.getItemId() == android.R.id.home && bar != null && (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0)
        {
            this.onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onClienteChange(Cliente cliente)
    {
        // The streets belong to the chosen client, so the street id is reset and the street list
        // for the new client is shown.
        mIDCliente = cliente.getIDCliente();
        TextView tv = findViewById(R.id.comune);
        tv.setText(cliente.getRagioneSociale());
        mIDVia = -1;

        updateViews();

        // cambio fragment
        Fragment fragmentVie = FragmentListaVie.newInstance(mIDCliente);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragmentVie)
                .commit();
    }

    @Override
    public void onViaChange(Via via)
    {
        // Once the street is set, both ids are valid and the calendar can be built.
        mIDVia = via.getIDVia();
        TextView tv = findViewById(R.id.via);
        tv.setText(via.getNome());

        setupCalendario();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        if (id == R.id.buttonEditComune)
        {
            // Clears both ids, because a street only makes sense within its client.
            mIDCliente = -1;
            mIDVia = -1;

            updateViews();

            // The pager is hidden and the container shown again, since setupCalendario had
            // reversed both.
            mPager.setVisibility(View.INVISIBLE);
            findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);

            // cambio fragment
            Fragment fragmentComuni = FragmentListaComuni.newInstance();

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragmentComuni)
                    .commit();

            return;
        }

        if (id == R.id.buttonEditVia)
        {
            // The street can only be changed after a municipality is chosen; otherwise the tap is
            // ignored.
            if (mIDCliente == -1)
                return;

            // Keeps the client and reopens the street list for it.
            mIDVia = -1;

            updateViews();

            mPager.setVisibility(View.INVISIBLE);
            findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);

            // cambio fragment
            Fragment fragmentVie = FragmentListaVie.newInstance(mIDCliente);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragmentVie)
                    .commit();

            return;
        }
    }

    private void updateViews()
    {
        findViewById(R.id.summaryComune).setVisibility(mIDCliente != -1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.summaryVia).setVisibility(mIDVia != -1 ? View.VISIBLE : View.GONE);

        // Without a street summary, the municipality bar is pinned to the parent's bottom; with
        // one, passing 0 removes that rule.
        if (mIDVia == -1)
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.summaryComune).getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            (findViewById(R.id.summaryComune)).setLayoutParams(params);
        }
        else
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.summaryComune).getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0); // sottrarre la regola
            (findViewById(R.id.summaryComune)).setLayoutParams(params);
        }
    }

    /**
     * Supplies the month pages; each page and its title are computed from mDate plus the position,
     * so both always agree.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter
    {
        public ViewPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            Calendar cal = Calendar.getInstance();
            cal.setTime(mDate); // inizalizzare con this.date
            // Position 0 is mDate's month, position 6 is the current month and position 12 is six
            // months ahead.
            cal.add(Calendar.MONTH, position);

            // Each page fragment receives the current client and street ids and the first day of
            // its month.
            return FragmentGiorniCalendario.newInstance(mIDCliente, mIDVia, cal.getTime());
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            Calendar cal = Calendar.getInstance();
            cal.setTime(mDate); // inizalizzare con this.date
            cal.add(Calendar.MONTH, position);

            // The tab title is the full month name in the device's default locale.
            return cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        }

        @Override
        public int getCount()
        {
            return 13; // ritornare 13 perché ho creato 6 mesi prima e 6 poi, più quello corrente
        }
    }
}
