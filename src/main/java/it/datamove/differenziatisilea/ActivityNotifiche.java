/*
 * Displays received notifications in two lists and switches between them with a tab strip. Two
 * FragmentListaNotifiche instances, created with 1 and 2, go into separate containers tagged
 * "news" and "servizi". Tabs never move fragments; they only change which container is visible.
 * The tab strip is bound to a ViewPager whose adapter supplies just titles and a count. Selecting
 * a page calls showTab: tab 0 ("Servizi") shows the servizi container, tab 1 ("News") the news
 * one.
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

public class ActivityNotifiche extends AppCompatActivity {

	 private static final String TAG = ActivityNotifiche.class.getSimpleName();

	SlidingTabLayout mTabs;
	/**
	 * The order must match showTab: index 0 shows the servizi container and index 1 the news
	 * container.
	 */
	CharSequence mTitles[]={"Servizi","News"};
	private ViewPagerAdapter mAdapter;
	private ViewPager mPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setSubtitle("Notifiche ricevute");
		int color = getResources().getColor(R.color.actionbarColorSegnalazione);
		actionBar.setBackgroundDrawable(new ColorDrawable(color));
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);

		setContentView(R.layout.activity_notifiche);

		mTabs = findViewById(R.id.tabs);
		mTabs.setDistributeEvenly(true);

		mTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

			@Override
			public int getIndicatorColor(int position) {
				// The same indicator colour is returned for every position.
				return getResources().getColor(R.color.actionbarColorDoveLoButto);
			}

		});

		// Tab label colour is written straight into SlidingTabLayout's field.
		mTabs.mTextColor = Color.WHITE;

		// The tab count comes from the titles array, so the strip has two tabs.
		mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mTitles, mTitles.length);

		// The pager is built in code and is only used here to feed the tab strip.
		mPager = new ViewPager(this);
		mPager.setAdapter(mAdapter);

		mTabs.setViewPager(mPager);
		// Only page selection is acted on; scroll callbacks are left empty.
		mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				showTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		loadArgs();

		// The two lists live in separate containers; tabs only toggle their visibility
		Fragment fragment = FragmentListaNotifiche.newInstance(1);
		getSupportFragmentManager()
				.beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.replace(R.id.fragment_container_news, fragment, "news")
				.commit();

		fragment = FragmentListaNotifiche.newInstance(2);
		getSupportFragmentManager()
				.beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.replace(R.id.fragment_container_servizi, fragment, "servizi")
				.commit();

		// INVISIBLE, unlike GONE, keeps the container's layout space. showTab(0) then sets the
		// starting state: servizi visible, news invisible.
		findViewById(R.id.fragment_container_servizi).setVisibility(View.INVISIBLE);
		showTab(0);

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(savedInstanceState, outPersistentState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	private void loadArgs() {

	}

	/**
	 * Supplies titles and a count to the tab strip. getItem returns null, so the pager holds no
	 * pages of its own; the lists live in the activity's containers.
	 */
	public class ViewPagerAdapter extends FragmentStatePagerAdapter {

		CharSequence Titles[];
		int NumbOfTabs;
		int mCurrentSection = 0;

		public ViewPagerAdapter(FragmentManager fm, CharSequence[] Titles,
								int NumbOfTabs) {

			super(fm);

			this.Titles = Titles;
			this.NumbOfTabs = NumbOfTabs;

		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Valid positions run from 0 to NumbOfTabs - 1, which matches the Titles length passed
			// in.
			return Titles[position];
		}

		@Override
		public int getCount() {
			return NumbOfTabs;
		}

		@Override
		public Fragment getItem(int position) {

			return null;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE tells the pager that every item changed whenever the data set changes,
			// so items are recreated.
			return POSITION_NONE;
		}


	}

	private void showTab(int currentTab) {

		// Positions other than 0 and 1 leave both containers as they are.
		switch (currentTab) {
			case 0:
				findViewById(R.id.fragment_container_news).setVisibility(View.INVISIBLE);
				findViewById(R.id.fragment_container_servizi).setVisibility(View.VISIBLE);
				break;
			case 1:
				findViewById(R.id.fragment_container_news).setVisibility(View.VISIBLE);
				findViewById(R.id.fragment_container_servizi).setVisibility(View.INVISIBLE);
				break;
			}

	}

	private void hideKeyboard() {
		// The window token comes from the focused view, so nothing happens when no view has focus.
		View view = this.getCurrentFocus();
		if (view == null) return;

		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = false;
		ActionBar actionBar = getSupportActionBar();

		// Handles only the home item, acting as Back while the up arrow is shown.
		switch (item.getItemId()) {
			case android.R.id.home:

				if (actionBar != null) {
					final int displayOptions = actionBar.getDisplayOptions();

					if ((displayOptions & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
						onBackPressed();
						result = true;
					}
				}

				break;
		}

		return result;
	}

}
