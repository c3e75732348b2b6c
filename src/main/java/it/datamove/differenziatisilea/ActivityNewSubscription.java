/*
 * Hosts a new-subscription form and swaps in picker lists for client, street, service and news
 * category when the form asks for a change. Each change* method replaces the single container with
 * a picker and pushes it onto the back stack. Each on*Change callback pops the whole back stack to
 * bring the form back, finds it by its "reg" tag and hands it the chosen value. The callbacks
 * therefore depend on onCreate having added the form under that tag. The home button acts as Back
 * while the up arrow is shown.
 */
package it.datamove.differenziatisilea;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import it.datamove.differenziatisilea.RealmObjects.Cliente;
import it.datamove.differenziatisilea.RealmObjects.Via;
import it.datamove.differenziatisilea.objects.NewsCategory;
import it.datamove.differenziatisilea.objects.Servizio;

public class ActivityNewSubscription extends AppCompatActivity implements ClienteSelectListener, ViaSelectListener, ServizioSelectListener, NewSubscriptionListener, CategoriaSelectListener {

	 private static final String TAG = ActivityNewSubscription.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The action bar is configured before setContentView, and the subtitle and colour set here
		// label this screen.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setSubtitle("Nuova sottoscrizione");
		int color = getResources().getColor(R.color.actionbarColorNews);
		actionBar.setBackgroundDrawable(new ColorDrawable(color));
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);

		setContentView(R.layout.activity_registrazione);

		// The form is added without a back stack entry and tagged "reg". Popping the whole stack
		// therefore returns to it, and findFragmentByTag can locate it by that tag.
		getSupportFragmentManager()
				.beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.replace(R.id.fragment_container, FragmentNewSubscription.newInstance(), "reg")
				.commit();

	}

	@Override
	public void onClienteChange(Cliente cliente) {

		FragmentManager fragmentManager = getSupportFragmentManager();
		// A null name with POP_BACK_STACK_INCLUSIVE pops every entry. However many pickers were
		// stacked, the form comes back in one step.
		fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

		FragmentNewSubscription fragmentNewSubscription = (FragmentNewSubscription)fragmentManager.findFragmentByTag("reg");
		// Only the client id reaches the form, not the Cliente object.
		fragmentNewSubscription.updateCliente(cliente.getIDCliente());
	}

	@Override
	public void onViaChange(Via via) {

		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentNewSubscription fragmentNewSubscription = (FragmentNewSubscription)fragmentManager.findFragmentByTag("reg");
		// As with the client, only the street id is forwarded.
		fragmentNewSubscription.updateVia(via.getIDVia());

	}

	@Override
	public void onServizioChange(Servizio servizio) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentNewSubscription fragmentNewSubscription = (FragmentNewSubscription)fragmentManager.findFragmentByTag("reg");
		// Unlike client and street, the whole Servizio object is handed over.
		fragmentNewSubscription.updateServizio(servizio);
	}

	@Override
	public void onCategoriaChange(NewsCategory newsCategory) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentNewSubscription fragmentNewSubscription = (FragmentNewSubscription)fragmentManager.findFragmentByTag("reg");
		// The whole NewsCategory object is passed, as for services.
		fragmentNewSubscription.updateCategoria(newsCategory);
	}

	@Override
	public void changeCliente() {

		FragmentManager fragmentManager = getSupportFragmentManager();
		// This is the only picker opened without the fade transition. addToBackStack lets Back, or
		// a later pick, return to the form.
		fragmentManager
				.beginTransaction()
				.replace(R.id.fragment_container, FragmentListaComuni.newInstance())
				.addToBackStack(null)
				.commit();

	}

	@Override
	public void changeVia(int IDCliente) {

		FragmentManager fragmentManager = getSupportFragmentManager();
		// The street list is scoped to the client id the form passes in.
		fragmentManager
				.beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.replace(R.id.fragment_container, FragmentListaVie.newInstance(IDCliente))
				.addToBackStack(null)
				.commit();

	}

	@Override
	public void changeServizio(int IDCliente, int IDVia) {

		FragmentManager fragmentManager = getSupportFragmentManager();
		// The service list gets both client and street ids; the third argument is null here.
		fragmentManager
				.beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.replace(R.id.fragment_container, FragmentListaServizi.newInstance(IDCliente, IDVia, null))
				.addToBackStack(null)
				.commit();

	}

	@Override
	public void changeCategoria() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager
				.beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.replace(R.id.fragment_container, FragmentListaCategorie.newInstance())
				.addToBackStack(null)
				.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = false;
		ActionBar actionBar = getSupportActionBar();

		// Only the home item is handled. It returns true only when the DISPLAY_HOME_AS_UP bit is
		// set in the display options; any other item returns false, leaving it to other handlers.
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
