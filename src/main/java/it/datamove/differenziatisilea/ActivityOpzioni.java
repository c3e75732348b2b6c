/*
 * Shows the user options list and opens the matching screen when an option is picked.
 * onOpzioneChange maps option numbers 1 to 4 to subscriptions, service subscriptions,
 * notifications and the waste board. Any other number, including 0 and negatives, opens the
 * registration profile.
 */
package it.datamove.differenziatisilea;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class ActivityOpzioni extends AppCompatActivity implements OpzioneSelectListener {

	 private static final String TAG = ActivityOpzioni.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setSubtitle("Opzioni utente");
		int color = getResources().getColor(R.color.actionbarColorRegistrazione);
		actionBar.setBackgroundDrawable(new ColorDrawable(color));
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);

		setContentView(R.layout.activity_opzioni);

		// No back stack entry is added, so Back finishes the activity rather than emptying the
		// container.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_container, FragmentOpzioni.newInstance())
				.commit();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = false;
		ActionBar actionBar = getSupportActionBar();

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

	@Override
	public void onOpzioneChange(int n) {

		// The explicit target class is set in the switch below, and the intent carries no extras.
		Intent intent = new Intent();

		// Listing default first changes nothing, because it only matches values without a case.
		// Each branch breaks, so n = 3 opens ActivityNotifiche and n = 7 opens
		// ActivityRegistrazione.
		switch (n) {
			default:
				intent.setClass(this, ActivityRegistrazione.class);
				break;
			case 1:
				intent.setClass(this, ActivityListaSubscriptions.class);
				break;
			case 2:
				intent.setClass(this, ActivityListaServiziSubscriptions.class);
				break;
			case 3:
				intent.setClass(this, ActivityNotifiche.class);
				break;
			case 4:
				intent.setClass(this, ActivityBachecaRifiuti.class);
				break;
		}

		startActivity(intent);

	}

}
