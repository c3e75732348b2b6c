/*
 * Works out the user's area from the device position: after location permission is granted, it
 * reverse-geocodes the last known or updated position into a city and street and matches them to a
 * local cliente and via through DataManager. The ids, -1 for none, can also be set by hand: the
 * edit buttons put the comune or street list in fragment_container, and the list answers through
 * onClienteChange and onViaChange. When a position has been handled or given up, goNext shows
 * FragmentSezioniZona. A choice there reaches onSezioneZonaChange, which starts another activity
 * with the ids or the last position. GPS updates are removed in onStop and requested again in
 * onRestart.
 */
package it.datamove.differenziatisilea;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import it.datamove.differenziatisilea.RealmObjects.Cliente;
import it.datamove.differenziatisilea.RealmObjects.Via;
import it.datamove.differenziatisilea.objects.ReverseGeocode;
import it.pelnorel.network.RunnableResponse;

public class ActivityZona extends AppCompatActivity implements ClienteSelectListener, ViaSelectListener, SezioneZonaSelectListener, View.OnClickListener {
    private static final String TAG = "ActivityZona";
    private static final int REQUEST_GPS = 200;

    /**
     * -1 means nothing chosen; the ids are put into intents as they are, -1 included.
     */
    private int mIDCliente = -1; 
    private int mIDVia = -1; 
    /**
     * Stays null until a non-empty geocode result arrives; while null, updateViews shows a
     * placeholder text.
     */
    private String mAddress;
    private LocationManager mLocationManager;
    /**
     * Null means no fix yet; parseLocation and the contenitori and piattaforme cases read it.
     */
    private Location mLastKnownLocation;
    /**
     * At most one progress dialog exists, since showProgressDialog dismisses the previous one
     * first; the field is null when none is shown.
     */
    private AlertDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setSubtitle("Differenziati nella tua zona");

        int color = getResources().getColor(R.color.actionbarColorZona);
        actionBar.setBackgroundDrawable(new ColorDrawable(color));
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        setContentView(R.layout.activity_zona);

        findViewById(R.id.summaryLocation).setBackgroundColor(color);
        findViewById(R.id.buttonEditComune).setOnClickListener(this);
        findViewById(R.id.buttonEditVia).setOnClickListener(this);
        
        // Shows the placeholder address at once, before permission or any position is known.
        updateViews();

        RxPermissions rxPermissions = new RxPermissions(this);

        // RxPermissions requests both permissions together and emits true only when all are
        // granted.
        rxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            startLocation();
                        }
                        else
                            showAlertDialog("Attenzione", "Non hai consentito all'app l'uso della tua posizione", null);
                    }
                });
    }

    /**
     * Tries the GPS last known position first and falls back to the network provider's. The first
     * parse shows the progress dialog, then GPS updates are subscribed.
     */
    private void startLocation() {
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mLastKnownLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (mLastKnownLocation == null)
            mLastKnownLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        parseLocation(true);

        // Asks for a GPS update at most every 5000 ms and only after a move of at least 50 metres.
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 50, mLocationListener);
    }

    private void showAlertDialog(String title, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("Ok", listener)
                .create()
                .show();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The manager is set only in startLocation, so it stays null when permission was refused
        // and there is nothing to remove.
        if (mLocationManager != null)
            mLocationManager.removeUpdates(mLocationListener);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Asks again for the updates that onStop removed.
        if (mLocationManager != null)
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 50, mLocationListener);
    }

    /**
     * firstTime is true only from startLocation. Only then is the dialog shown, and a missing
     * position leads straight to goNext. For later updates a null position does nothing. The
     * geocoding is asynchronous, and both its success and failure callbacks dismiss the dialog and
     * call goNext.
     */
    private void parseLocation(boolean firstTime) {
        if (firstTime)
            showProgressDialog(R.layout.alert_progress, "Ricerca della posizione in corso...");

        Location location = mLastKnownLocation;

        if (null == location) {
            if (firstTime) {
                dismissProgressDialog();
                goNext();
            }

            return;
        }

        // Sends IDENTE and the coordinates; the result comes back through RunnableResponse on
        // success or failure.
        ServiceInterface.reverseGeocode(this, AppConsts.IDENTE, location.getLatitude(), location.getLongitude(), new RunnableResponse<ReverseGeocode>() {
            @Override
            public void success(ReverseGeocode data) {
                super.success(data);

                // On an empty result mAddress stays as it was, and the ids change only when a
                // matching cliente or via is found; a new cliente clears a via of the old one.
                if (data != null && !data.empty()) {
                    mAddress = data.City + "\n" + data.Street;
                    
                    Cliente cliente = DataManager.getInstance().searchCliente(ActivityZona.this, data.City);
                    if (cliente != null) {
                        if (mIDCliente != cliente.getIDCliente())
                            mIDVia = -1;
                        mIDCliente = cliente.getIDCliente();

                        Via via = DataManager.getInstance().searchVia(ActivityZona.this, mIDCliente, data.Street);
                        if (via != null) {
                            // Example: with cliente 3 and via 10 stored, a result matching cliente
                            // 3 and via 10 ends here, with no updateViews and no goNext, so a
                            // repeat fix on the same street leaves the screen as it is. A match to
                            // cliente 5 would have reset the via to -1 above, and then taken the
                            // new via.
                            if (mIDVia == via.getIDVia()) {
                                dismissProgressDialog();
                                return;
                            } else
                                mIDVia = via.getIDVia();
                        }
                    }
                }

                dismissProgressDialog();
                
                updateViews();

                // goNext replaces fragment_container, including a comune or street list opened
                // with the edit buttons.
                goNext();
            }

            @Override
            public void failure(String message) {
                super.failure(message);

                dismissProgressDialog();
                goNext();
            }
        });
    }

    /**
     * Every update stores the new position and reparses it without the progress dialog.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            mLastKnownLocation = location;
            Log.i(TAG, "lastKnownLocation: " + mLastKnownLocation.toString());

            parseLocation(false);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * commit() throws IllegalStateException once the activity state is saved, which a late geocode
     * callback can hit; the catch prints the exception and the transaction is dropped.
     */
    private void goNext() {
        try {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, FragmentSezioniZona.newInstance())
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActionBar actionBar = this.getSupportActionBar();

        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts as Back only while DISPLAY_HOME_AS_UP is set; other items return
            // false for default handling.
            if (actionBar != null && (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0)
            {
                this.onBackPressed();
                return true;
            }
        }

        return false;
    }

    /**
     * A new comune clears the via, then the street list for that cliente is shown at once, so a
     * street is picked next.
     */
    @Override
    public void onClienteChange(Cliente cliente) {
        mIDCliente = cliente.getIDCliente();
                        
        TextView textView = findViewById(R.id.comune);
        textView.setText(cliente.getRagioneSociale());

        mIDVia = -1;
        updateViews();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, FragmentListaVie.newInstance(mIDCliente))
                .commit();
    }

    /**
     * After the street is set, goNext swaps the list for the sections fragment.
     */
    @Override
    public void onViaChange(Via via) {
        mIDVia = via.getIDVia();
                
        TextView textView = findViewById(R.id.via);
        textView.setText(via.getNome());

        updateViews();

        goNext();
    }

    @Override
    public void onClick(View v) {
        // Editing the comune clears both ids. Editing the street needs a cliente already set, -1
        // meaning none, and clears only the via.
        switch (v.getId()) {
            case R.id.buttonEditComune:
                mIDCliente = -1;
                mIDVia = -1;
                updateViews();

                findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, FragmentListaComuni.newInstance())
                        .commit();

                break;

            case R.id.buttonEditVia:
                if (mIDCliente == -1)
                    break;

                mIDVia = -1;
                updateViews();

                findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, FragmentListaVie.newInstance(mIDCliente))
                        .commit();

                break;
        }
    }

    /**
     * Updates only the summary and the address; the comune and street labels are set in
     * onClienteChange and onViaChange.
     */
    private void updateViews() {
        findViewById(R.id.summaryLocation).setVisibility(View.VISIBLE);
        TextView textView = findViewById(R.id.location);
        textView.setText(mAddress == null ? "Posizione non rilevata" : mAddress);
    }

    /**
     * The layout must contain a TextView with id message. The dialog cannot be cancelled by the
     * user, so only dismissProgressDialog closes it.
     */
    private void showProgressDialog(int viewId, String message) {
        dismissProgressDialog();

        View v = getLayoutInflater().inflate(viewId, null);
        TextView tv = v.findViewById(R.id.message);
        tv.setText(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(v);
        builder.setCancelable(false);
        mProgressDialog = builder.create();
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        // Clearing the field makes repeat calls do nothing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Segnalazioni and calendario pass both ids, which may be -1. Contenitori and piattaforme need
     * a position: without one they show showNoGpsDialog and return. Location is Parcelable, so it
     * can go into the intent extra.
     */
    @Override
    public void onSezioneZonaChange(SezioneZona sezioneZona) {
        switch (sezioneZona.type) {
            case segnalazioni:
                Intent i = new Intent();
                i.setClass(this, ActivitySegnalazione.class);
                i.putExtra(AppConsts.ARG_IDCLIENTE, mIDCliente);
                i.putExtra(AppConsts.ARG_IDVIA, mIDVia);
                this.startActivity(i);

                break;

            case calendario:
                // i is declared in the segnalazioni case; all cases share one scope, so later
                // cases reuse it by assignment.
                i = new Intent();
                i.setClass(this, ActivityCalendario.class);
                i.putExtra(AppConsts.ARG_IDCLIENTE, mIDCliente);
                i.putExtra(AppConsts.ARG_IDVIA, mIDVia);
                this.startActivity(i);

                break;

            case contenitori:
                if (null == mLastKnownLocation) {
                    this.showNoGpsDialog();

                    return;
                }

                i = new Intent();
                i.setClass(this, ActivityContenitoriStradaliVicini.class);
                i.putExtra(AppConsts.ARG_POSITION, mLastKnownLocation);
                this.startActivity(i);

                break;

            case piattaforme:
                if (null == mLastKnownLocation) {
                    this.showNoGpsDialog();

                    return;
                }

                i = new Intent();
                i.setClass(this, ActivityIsoleEcologicheVicine.class);
                i.putExtra(AppConsts.ARG_POSITION, mLastKnownLocation);
                this.startActivity(i);

                break;
        }
    }

    /**
     * The Ok listener is empty, but an AlertDialog button still dismisses the dialog after its
     * listener runs.
     */
    private void showNoGpsDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Attenzione")
                .setMessage("Nessuna posizione GPS disponibile")
                .setCancelable(true)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
    }
}
