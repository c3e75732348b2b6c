/*
 * Screen for subscribing to a new service, which swaps several list fragments in and out of one
 * container. The form fragment, tagged "reg", calls changeCliente, changeVia or changeServizio,
 * each of which puts a list fragment on the back stack. When a comune or via is picked,
 * onClienteChange or onViaChange clears the back stack and passes the chosen id to the "reg" form.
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

public class ActivityNewServizioSubscription extends AppCompatActivity
		implements ClienteSelectListener, ViaSelectListener,
		NewServizioSubscriptionListener {
	private static final String TAG = "ActivityNewServizioSubscription";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setSubtitle("Nuova sottoscrizione servizio");
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbarColorRegistrazione)));
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);

		setContentView(R.layout.activity_registrazione);
		getSupportFragmentManager().beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.replace(R.id.fragment_container, FragmentNewServizioSubscription.newInstance(), "reg")
				.commit();
	}

	@Override
	public void onClienteChange(Cliente cliente) {
		FragmentManager fm = getSupportFragmentManager();
		// Popping inclusively from the root removes every list entry and brings back the "reg"
		// form, which then gets the chosen cliente id.
		fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		((FragmentNewServizioSubscription) fm.findFragmentByTag("reg")).updateCliente(cliente.getIDCliente());
	}

	@Override
	public void onViaChange(Via via) {
		FragmentManager fm = getSupportFragmentManager();
		fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		((FragmentNewServizioSubscription) fm.findFragmentByTag("reg")).updateVia(via.getIDVia());
	}

	/**
	 * Unlike the via and servizio lists, this replacement sets no fade transition.
	 */
	@Override
	public void changeCliente() {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, FragmentListaComuni.newInstance())
				.addToBackStack(null)
				.commit();
	}

	@Override
	public void changeVia(int idCliente) {
		getSupportFragmentManager().beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.replace(R.id.fragment_container, FragmentListaVie.newInstance(idCliente))
				.addToBackStack(null)
				.commit();
	}

	@Override
	public void changeServizio(int idCliente, int idVia) {
		getSupportFragmentManager().beginTransaction()
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.replace(R.id.fragment_container, FragmentListaServizi.newInstance(idCliente, idVia, null))
				.addToBackStack(null)
				.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Respond to the action bar's Up/Home button
		boolean ret = true;

		ActionBar actionBar = getSupportActionBar();
		// Only the Up button, and only when home-as-up is on, acts as Back: it pops a list
		// fragment or closes the screen. Any other item returns false without calling super.
		if (item.getItemId() == android.R.id.home && actionBar != null && (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
			onBackPressed();
		} else
			ret = false;

		return ret;
	}
	
}
