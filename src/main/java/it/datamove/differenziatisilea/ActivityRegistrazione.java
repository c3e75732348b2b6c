/*
 * Edits the user profile through a form fragment tagged "reg", swapping in pickers for comune and
 * street. changeCliente and changeVia hide the soft keyboard, then push a picker onto the back
 * stack. onClienteChange and onViaChange pop the whole stack to restore the form, find it by tag
 * and update it. Choosing a client also resets the street to -1, because the street list is built
 * per client id.
 */
package it.datamove.differenziatisilea;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.datamove.differenziatisilea.RealmObjects.Cliente;
import it.datamove.differenziatisilea.RealmObjects.Via;

public class ActivityRegistrazione extends AppCompatActivity implements ClienteSelectListener, ViaSelectListener, RegistrazioneListener {

	 private static final String TAG = ActivityRegistrazione.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setSubtitle("Profilo utente");
		int color = getResources().getColor(R.color.actionbarColorRegistrazione);
		actionBar.setBackgroundDrawable(new ColorDrawable(color));
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);

		setContentView(R.layout.activity_registrazione);

		// The form is added without a back stack entry and tagged "reg". Popping everything
		// returns to it, and the callbacks can locate it by that tag.
		getSupportFragmentManager()
				.beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.replace(R.id.fragment_container, FragmentRegistrazione.newInstance(), "reg")
				.commit();
	}

	private void hideKeyboard() {
		// The focused view's window token is needed to hide the keyboard, so the method returns
		// when nothing has focus.
		View view = this.getCurrentFocus();
		if (view == null) return;

		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public void onClienteChange(Cliente cliente) {

		FragmentManager fragmentManager = getSupportFragmentManager();

		// A null name with POP_BACK_STACK_INCLUSIVE pops every stacked picker in one step.
		fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

		FragmentRegistrazione fragmentRegistrazione = (FragmentRegistrazione)fragmentManager.findFragmentByTag("reg");
		fragmentRegistrazione.updateCliente(cliente.getIDCliente());
		// -1 clears the street, since a street chosen under the previous client no longer applies.
		fragmentRegistrazione.updateVia(-1);

	}

	@Override
	public void onViaChange(Via via) {

		FragmentManager fragmentManager = getSupportFragmentManager();

		fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

		FragmentRegistrazione fragmentRegistrazione = (FragmentRegistrazione)fragmentManager.findFragmentByTag("reg");
		// Only the street id is forwarded; the client set earlier is left as it is.
		fragmentRegistrazione.updateVia(via.getIDVia());

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = false;
		ActionBar actionBar = getSupportActionBar();

		// Only the home item is handled. It returns true and goes back only while the up arrow is
		// shown.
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
	public void changeCliente() {

		// Hiding first keeps a soft keyboard opened from the form from staying up over the picker.
		hideKeyboard();

		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager
				.beginTransaction()
				.replace(R.id.fragment_container, FragmentListaComuni.newInstance())
				.addToBackStack(null)
				.commit();

	}

	@Override
	public void changeVia(int IDCliente) {

		hideKeyboard();

		FragmentManager fragmentManager = getSupportFragmentManager();
		// The street list is scoped to the client id supplied by the form.
		fragmentManager
				.beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.replace(R.id.fragment_container, FragmentListaVie.newInstance(IDCliente))
				.addToBackStack(null)
				.commit();

	}

	@Override
	public void save() {

	}

}
