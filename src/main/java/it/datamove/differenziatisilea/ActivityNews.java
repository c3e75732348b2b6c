/*
 * Shows news, either unfiltered or for the client (comune) chosen by the user. When the launching
 * intent carries an ARG_IDCLIENTE extra, the summary bar is hidden and allNews skips client
 * selection. Otherwise the saved profile client is loaded from preferences. goNext decides what
 * fills the container: the comuni picker while no client is known, otherwise the news list for
 * mIDCliente. A pick through onClienteChange updates the label and reruns goNext, and the edit
 * button clears the id to bring the picker back.
 */
package it.datamove.differenziatisilea;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import it.datamove.differenziatisilea.RealmObjects.Cliente;
import it.pelnorel.PreferencesManager;

public class ActivityNews extends AppCompatActivity implements ClienteSelectListener, View.OnClickListener {

	private static final String TAG = ActivityNews.class.getSimpleName();
	/**
	 * -1 means no client is chosen. It stays -1 in allNews mode, so the news list is then created
	 * with -1.
	 */
	private int mIDCliente = -1;
	private boolean allNews = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setSubtitle("News");
		int color = getResources().getColor(R.color.actionbarColorNews);
		actionBar.setBackgroundDrawable(new ColorDrawable(color));
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);

		setContentView(R.layout.activity_news);

		findViewById(R.id.summaryComune).setBackgroundColor(color);

		findViewById(R.id.buttonEditComune).setOnClickListener(this);

		// Only the presence of the key is checked; its value is not read here.
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(AppConsts.ARG_IDCLIENTE)) {

			findViewById(R.id.summaryComune).setVisibility(View.GONE);
			allNews = true;

		} else {
			loadProfile();
		}

		goNext(NextFragment.NONE);

	}

	public void loadProfile() {
		// The preferences are stored under the package name plus "_profile", and -1 is returned
		// when nothing is saved.
		mIDCliente = PreferencesManager.readInt(this, getPackageName() + "_profile", AppConsts.PROFILE_CLIENTE, -1);
		if (mIDCliente != -1) {
			// A saved id that no longer resolves to a Cliente is treated as unset, so the picker
			// is shown instead.
			Cliente c = DataManager.getInstance().readCliente(this, mIDCliente);
			if (c == null) mIDCliente = -1;
		}

		if (mIDCliente != -1) {
			// Routing through onClienteChange makes the label and fragment update exactly as for a
			// user pick.
			onClienteChange(DataManager.getInstance().readCliente(this, mIDCliente));
		}

	}

	private void goNext(NextFragment next) {

		if (!allNews) {
			// The summary bar is visible only while a client is set.
			findViewById(R.id.summaryComune).setVisibility(mIDCliente != -1 ? View.VISIBLE : View.GONE);
			// With only NONE and CLIENTE in the enum, this test reduces to mIDCliente == -1.
			if (mIDCliente == -1 && (next == NextFragment.NONE || next == NextFragment.CLIENTE)) {
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.fragment_container, FragmentListaComuni.newInstance())
						.commit();

				// Returning here keeps the news list from replacing the picker just committed.
				return;
			}
		}

		getSupportFragmentManager()
				.beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.replace(R.id.fragment_container, FragmentListaNews.newInstance(mIDCliente))
				.commit();
	}

	@Override
	public void onClienteChange(Cliente cliente) {

		// A null client keeps the previous id and shows "-" as the label.
		String label = "-";

		if (cliente != null) {
			mIDCliente = cliente.getIDCliente();
			label = cliente.getRagioneSociale();
		}

		TextView textComune = findViewById(R.id.comune);
		textComune.setText(label);
		goNext(NextFragment.NONE);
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
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.buttonEditComune:

				// Clearing the id makes goNext hide the summary and show the comuni picker.
				mIDCliente = -1;
				goNext(NextFragment.CLIENTE);

				break;
		}

	}

	private enum NextFragment {

		NONE,
		CLIENTE;

	}

}
