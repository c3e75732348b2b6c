/*
 * Shows pickup booking information with two phone buttons. Tapping either button opens the dialer
 * prefilled with the number kept in that view's tag. ACTION_DIAL only fills in the dialer and
 * places no call by itself.
 */
package it.datamove.differenziatisilea;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class ActivityPrenotazioneRitiri extends AppCompatActivity implements View.OnClickListener {

	 private static final String TAG = ActivityPrenotazioneRitiri.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setSubtitle("Prenotazione ritiri");
		int color = getResources().getColor(R.color.actionbarColorPrenotazione);
		actionBar.setBackgroundDrawable(new ColorDrawable(color));
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);

		// The layout must contain numero_verde and numero_verde2, because setupButtons looks both
		// up and sets listeners on them.
		setContentView(R.layout.activity_prenotazione_ritiri);

		setupButtons();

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

	private void setupButtons() {

		// Both buttons share this activity as listener, and onClick tells them apart by id.
		findViewById(R.id.numero_verde).setOnClickListener(this);
		findViewById(R.id.numero_verde2).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// The phone number to dial is stored in the view's tag
		String phone = null;

		switch (v.getId()) {
			case R.id.numero_verde:
				// The cast requires the tag to be a String; a tag of another type throws
				// ClassCastException.
				phone = (String)v.getTag();
				break;
			case R.id.numero_verde2:
				phone = (String)v.getTag();
				break;
		}

		// phone stays null for an unknown id or a missing tag, and then nothing is launched.
		if (phone != null) {

			Intent intent = new Intent(Intent.ACTION_DIAL);
			// The "tel:" scheme is what makes the dialer handle this intent.
			intent.setData(Uri.parse("tel:" + phone));
			startActivity(intent);

		}
	}

}
