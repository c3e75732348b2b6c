/*
 * Main menu screen: it starts the notification setup, refreshes the local clienti, aree and
 * conferimenti data, rotates banners and opens the other screens. On resume, updateClienti starts
 * a chain in which each step's nextStep calls the next step: updateClienti, then updateAree, then
 * updateConferimenti. The last step sets mUpdateChecked, which onResume checks so the chain is not
 * run again. While a step is running its dialog is held in mProgressDialog, and onResume reads
 * that field to avoid starting the chain twice. Banners come from the server and are shown by
 * loadNextBanner, which schedules itself through mBannerTask every 20 seconds until onDestroy
 * cancels it.
 */
package it.datamove.differenziatisilea;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import it.datamove.differenziatisilea.RealmObjects.Area;
import it.datamove.differenziatisilea.RealmObjects.Cliente;
import it.datamove.differenziatisilea.RealmObjects.Conferimento;
import it.datamove.differenziatisilea.RealmObjects.Contenitore;
import it.datamove.differenziatisilea.RealmObjects.DettaglioOrarioArea;
import it.datamove.differenziatisilea.RealmObjects.Orario;
import it.datamove.differenziatisilea.RealmObjects.RifiutoConferimento;
import it.datamove.differenziatisilea.RealmObjects.RifiutoContenitore;
import it.datamove.differenziatisilea.RealmObjects.Via;
import it.datamove.differenziatisilea.objects.Banner;
import it.pelnorel.PreferencesManager;
import it.pelnorel.network.CacheManager;
import it.pelnorel.network.RunnableCacheFile;
import it.pelnorel.network.RunnableResponse;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Each menu tile and the video button is registered with this activity as its click listener, and
 * onClick sends each view id to the matching go method.
 */
public class ActivityMain extends AppCompatActivity implements View.OnClickListener {
	static private final String TAG = "ActivityMain";

	/**
	 * Registered for the registration-complete local broadcast in onResume and unregistered in
	 * onPause, so it only listens while the screen is in the foreground.
	 */
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	/**
	 * Holds the dialog of the step now running, or null when no step holds one; onResume reads the
	 * null case as "no update chain under way".
	 */
	private AlertDialog mProgressDialog;
	/**
	 * Becomes true only when updateConferimenti finishes; it is saved in the instance state so
	 * that a recreated activity does not download the data again.
	 */
	private boolean mUpdateChecked = false;
	private ArrayList<Banner> mBanners;
	/**
	 * The pending 20-second timer of the banner rotation; loadNextBanner replaces it on each call,
	 * and onDestroy cancels it.
	 */
	private AsyncTask<Void, Void, Boolean> mBannerTask;
	/**
	 * Grows without bound and is reduced modulo the banner count when read;
	 * mCurrentBannerImageIndex counts within the current banner and returns to 0 when the banner
	 * changes.
	 */
	private int mCurrentBannerIndex;
	private int mCurrentBannerImageIndex;

	/**
	 * Request code handed to the Play Services error dialog, so that a result coming back from it
	 * can be told apart.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The action bar is hidden, so this screen shows no title bar even though
		// onCreateOptionsMenu still inflates a menu.
		getSupportActionBar().hide();

		setupButtons();

		// POST_NOTIFICATIONS is a runtime permission only from API 33 on. On older versions
		// nothing is asked. The request does not block, and setup goes on without its answer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (ContextCompat.checkSelfPermission(this, 	Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
			}
		}

		// The channel is created before the token update so that notifications arriving afterwards
		// have a channel to post to.
		NotificationService.createNotificationChannel(this);
		NotificationService.updateTokenIfNeed(this);

		DataManager dm = DataManager.getInstance();

		// When the migration check fails, the saved status of five caches is cleared;
		// updateClienti, updateAree and updateConferimenti read three of these and send them with
		// their requests.
		if(dm.checkMigration(this)) {
			// Tutto ok, nulla da fare
		} else {
			// Forzo la ricreazione dei db
			Log.i(TAG, "Cancello la cache");
			CacheManager.resetCacheStatus(this, AppConsts.CACHE_NAME_CLIENTI);
			CacheManager.resetCacheStatus(this, AppConsts.CACHE_NAME_RIFIUTI_CONTENITORI);
			CacheManager.resetCacheStatus(this, AppConsts.CACHE_NAME_RIFIUTI_AREE);
			CacheManager.resetCacheStatus(this, AppConsts.CACHE_NAME_AREE);
			CacheManager.resetCacheStatus(this, AppConsts.CACHE_NAME_CONFERIMENTI);
		}

		mRegistrationBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
			}
		};

		// The extra is removed before the dialog is shown, so a recreated activity that reads the
		// same intent does not show the notification a second time.
		if(getIntent().hasExtra(AppConsts.ARG_NOTIFICATION)) {
			String notification = getIntent().getStringExtra(AppConsts.ARG_NOTIFICATION);
			// Pulisco comunque
			getIntent().removeExtra(AppConsts.ARG_NOTIFICATION);
			showAlertDialog("Notifica", notification, null);
		}

		// Preferences namespace for the user profile, which getNewsNumber and sendProfile also
		// use; PROFILE_SENT turns true only after a successful send.
		String myKey = getPackageName() + "_profile";

		// Se il profilo non è ancora stato inviato, provo ad inviarlo
		if(!PreferencesManager.readBoolean(this, myKey, AppConsts.PROFILE_SENT)) {
			sendProfile();
		}
	}

	/**
	 * Returns true only when Play Services is available. For an error the user can fix, it shows
	 * the system dialog; otherwise it closes the activity. Both of these cases return false.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(TAG, "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(AppConsts.ARG_UPDATECHECKED, mUpdateChecked);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Pairs with onSaveInstanceState: the flag that survives recreation stops onResume from
		// running the update chain again.
		mUpdateChecked = savedInstanceState.getBoolean(AppConsts.ARG_UPDATECHECKED);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));
		// The banner and news checks run on every resume, but the data refresh runs only until it
		// has completed once. A chain still under way holds the progress dialog, so a resume during
		// it starts no second one.
		if(!mUpdateChecked && mProgressDialog == null)
			updateClienti();
		updateBanners();
		getNewsNumber();
	}

	@Override
	protected void onPause() {
		// Unregistering before super.onPause matches the registration in onResume, so the receiver
		// is never registered twice.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Ends the banner rotation: a cancelled task skips its follow-up.
		if(mBannerTask != null)
			mBannerTask.cancel(true);
		super.onDestroy();
	}

	/**
	 * Nine tiles share one layout whose child R.id.image gets each tile's picture; the tile ids b1
	 * to b9 are the same ones onClick switches on.
	 */
	private void setupButtons() {
		setupButton(R.id.b1, R.drawable.sec_contenitori_stradali);
		setupButton(R.id.b2, R.drawable.sec_isole_ecologiche);
		setupButton(R.id.b3, R.drawable.sec_prenota_ritiri);
		setupButton(R.id.b4, R.drawable.sec_registrati);
		setupButton(R.id.b5, R.drawable.sec_differenziati_zona);
		setupButton(R.id.b6, R.drawable.sec_dove);
		setupButton(R.id.b7, R.drawable.sec_segnalazioni);
		setupButton(R.id.b8, R.drawable.sec_news);
		setupButton(R.id.b9, R.drawable.sec_calendario);

		findViewById(R.id.buttonYoutube).setOnClickListener(this);
	}

	private void setupButton(int resId, int resDrawableId) {
		View v = findViewById(resId);
		ImageView image = v.findViewById(R.id.image);
		image.setImageResource(resDrawableId);
		v.setOnClickListener(this);
	}

	/**
	 * Any open progress dialog is dismissed first, so only one is ever held in mProgressDialog.
	 * The dialog is not cancelable, so it stays up until nextStep, a failure without a cached copy
	 * or a later show replaces it.
	 */
	private void showProgressDialog(int resId) {
		dismissProgressDialog();
		AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(resId, null);
		dlgAlert.setView(view);
		dlgAlert.setCancelable(false);
		mProgressDialog = dlgAlert.create();
		mProgressDialog.show();
	}

	private void dismissProgressDialog() {
		if(mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * With a null onClick the Ok button only closes the dialog, as for the incoming notification
	 * message.
	 */
	private void showAlertDialog(String title, String message, final DialogInterface.OnClickListener onClick) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title)
		.setMessage(message)
		.setCancelable(true)
		.setPositiveButton("Ok", onClick).create().show();
	}

	/**
	 * First step of the update chain. It sends the cached md5 of the clienti data. A new payload
	 * is stored through updateCacheStatus, whose callback writes it into DataManager and then
	 * moves to updateAree; notModified moves on directly.
	 */
	private void updateClienti() {
		Log.i(TAG, "updateClienti");
		showProgressDialog(R.layout.alert_progress);
		final String md5 = CacheManager.getCacheStatus(this, AppConsts.CACHE_NAME_CLIENTI);
		ServiceInterface.getClienti(this, AppConsts.IDENTE, md5, new RunnableResponse<String>() {
			@Override
			public void success(final String result) {
				super.success(result);
				CacheManager.updateCacheStatus(ActivityMain.this, AppConsts.CACHE_NAME_CLIENTI, result, new RunnableCacheFile() {
					@Override
					public boolean onCacheOutOfDate(String filePath) {
						DataManager dm = DataManager.getInstance();
						// The payload is loaded with Cliente as its root type, and the list names
						// the linked types (Via, RifiutoContenitore) that the same data fills.
						dm.add(ActivityMain.this, result, Cliente.class, Arrays.asList(new Class[] { Cliente.class, Via.class, RifiutoContenitore.class }));

						nextStep();
						// The chain advances inside this callback, after the data write, so the
						// next step starts only once this data is in the store.
						return true;
					}
				});
			}

			@Override
			public void notModified() {
				super.notModified();
				// In ogni caso nessuna modifica -> tutto ok
				nextStep();
			}

			@Override
			public void failure(String message) {
				// On failure with no cached copy (empty md5), the chain stops here and the
				// progress dialog closes, so the next resume starts it again. With a cached copy,
				// the failure is ignored and the chain goes on.
				if(!md5.equals("")) {
					// C'è la cache, faccio finta di niente e continuo
					nextStep();
				} else
					dismissProgressDialog();
			}

			// Dismisses this step's dialog before updateAree shows its own; showProgressDialog
			// would dismiss it anyway.
			private void nextStep() {
				dismissProgressDialog();
				updateAree();
			}
		});
	}

	/**
	 * Second step of the chain. It works like updateClienti but for the aree cache, and its
	 * payload also fills the Orario, DettaglioOrarioArea and Contenitore types.
	 */
	private void updateAree() {
		Log.i(TAG, "updateAree");
		showProgressDialog(R.layout.alert_progress);
		final String md5 = CacheManager.getCacheStatus(this, AppConsts.CACHE_NAME_AREE);
		ServiceInterface.getAree(this, AppConsts.IDENTE, md5, new RunnableResponse<String>() {
			@Override
			public void success(final String result) {
				super.success(result);
				CacheManager.updateCacheStatus(ActivityMain.this, AppConsts.CACHE_NAME_AREE, result, new RunnableCacheFile() {
					@Override
					public boolean onCacheOutOfDate(String filePath) {
						DataManager dm = DataManager.getInstance();
						dm.add(ActivityMain.this, result, Area.class, Arrays.asList(new Class[] { Area.class, Orario.class, DettaglioOrarioArea.class, Contenitore.class }));

						nextStep();
						return true;
					}
				});
			}

			@Override
			public void notModified() {
				super.notModified();
				// In ogni caso nessuna modifica -> tutto ok
				nextStep();
			}

			@Override
			public void failure(String message) {
				// Same rule as in updateClienti: a failure is ignored when a cached copy exists
				// (non-empty md5); otherwise the chain stops.
				if(!md5.equals("")) {
					// C'è la cache, faccio finta di niente e continuo
					nextStep();
				} else
					dismissProgressDialog();
			}

			private void nextStep() {
				dismissProgressDialog();
				updateConferimenti();
			}
		});
	}

	/**
	 * Last step of the chain, for conferimenti and their RifiutoConferimento entries. Its nextStep
	 * ends the chain instead of calling another step.
	 */
	private void updateConferimenti() {
		showProgressDialog(R.layout.alert_progress);
		final String md5 = CacheManager.getCacheStatus(this, AppConsts.CACHE_NAME_CONFERIMENTI);
		ServiceInterface.getConferimenti(this, AppConsts.IDENTE, md5, new RunnableResponse<String>() {
			@Override
			public void success(final String result) {
				super.success(result);
				CacheManager.updateCacheStatus(ActivityMain.this, AppConsts.CACHE_NAME_CONFERIMENTI, result, new RunnableCacheFile() {
					@Override
					public boolean onCacheOutOfDate(String filePath) {
						DataManager dm = DataManager.getInstance();
						dm.add(ActivityMain.this, result, Conferimento.class, Arrays.asList(new Class[] { Conferimento.class, RifiutoConferimento.class }));

						nextStep();
						return true;
					}
				});
			}

			@Override
			public void notModified() {
				super.notModified();
				// In ogni caso nessuna modifica -> tutto ok
				nextStep();
			}

			@Override
			public void failure(String message) {
				if(!md5.equals("")) {
					// C'è la cache, faccio finta di niente e continuo
					nextStep();
				} else
					dismissProgressDialog();
			}

			private void nextStep() {
				dismissProgressDialog();
				// Set only here, so mUpdateChecked is true only after all three steps have
				// completed or been skipped thanks to a cached copy.
				mUpdateChecked = true;

				final ImageView myImageView = findViewById(R.id.imageTop2);
				// Alpha goes from 1.0 to 0.0 over 4000 ms, so the top image fades out once the
				// data is ready.
				Animation myFadeInAnimation = new AlphaAnimation(1.0f, 0.0f);
				myFadeInAnimation.setDuration(4000);

				myFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) { }
					@Override
					public void onAnimationEnd(Animation animation) {
						// The animation alone does not keep the image transparent once it ends, so
						// setting GONE keeps it hidden and frees its space in the layout.
						myImageView.setVisibility(View.GONE);
					}
					@Override
					public void onAnimationRepeat(Animation animation) { }
				});
				myImageView.startAnimation(myFadeInAnimation);

			}
		});
	}

	/**
	 * Asks the server how many news items follow the last one seen and offers to open the news
	 * list when there are any. -1 means no last-news id has been stored yet, and then nothing is
	 * asked.
	 */
	private void getNewsNumber() {
		String myKey = getPackageName() + "_profile";
		int lastNews = PreferencesManager.readInt(this, myKey, AppConsts.PREF_LASTNEWS, -1);

		if(lastNews == -1)
			return;

		ServiceInterface.newsNumberFrom(this, AppConsts.IDENTE, lastNews, new RunnableResponse<Integer>() {
			@Override
			public void success(Integer ret) {
				super.success(ret);

				Log.i(TAG, "NewsNumber = " + ret);

				// A count of 0 shows nothing; for example, 3 shows "Ci sono 3 nuove news", and Ok
				// opens ActivityNews with the forSure extra.
				if(ret > 0)
					showAlertDialog("News", "Ci sono " + ret + " nuove news", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							goNews(true);
						}
					});
			}

			@Override
			public void failure(String message) {
				super.failure(message);
			}
		});
	}

	/**
	 * The banner area stays hidden until a list arrives. A success resets both counters and
	 * restarts the rotation; a failure leaves the area hidden.
	 */
	private void updateBanners() {
		View banner = findViewById(R.id.bannerBottom);
		if(banner != null)
			banner.setVisibility(View.GONE);

		ServiceInterface.getBanners(this, AppConsts.IDENTE, new RunnableResponse<ArrayList<Banner>>() {
			@Override
			public void success(ArrayList<Banner> result) {
				super.success(result);
				mBanners = result;
				mCurrentBannerIndex = 0;
				mCurrentBannerImageIndex = 0;
				loadNextBanner();
			}

			@Override
			public void failure(String message) {
				super.failure(message);
			}
		});
	}

	/**
	 * Shows one image and then schedules itself again, so banners rotate every 20 s. Each call
	 * advances the image counter; after a banner's last image the next call moves to the next
	 * banner's first image, and the banner counter wraps with modulo. For example, 2 banners with
	 * 2 and 1 images show banner 0 image 0, banner 0 image 1, banner 1 image 0, then banner 0 again.
	 */
	private void loadNextBanner() {
		if(mBanners == null || mBanners.size() == 0)
			return;

		final Banner banner = mBanners.get(mCurrentBannerIndex % mBanners.size());

		// Post-increment: the image at the current index is shown and the next call moves to the
		// following one. A banner without images has none to show, as one with an empty Url.
		Banner.Immagine img = banner.Immagini.isEmpty() ? null : banner.Immagini.get(mCurrentBannerImageIndex++ % banner.Immagini.size());
		// After the post-increment, reaching the image count means this banner is finished; e.g.
		// with 2 images the index goes from 1 to 2, so the banner index advances and the image
		// index goes back to 0.
		if(mCurrentBannerImageIndex >= banner.Immagini.size()) {
			mCurrentBannerIndex++;
			mCurrentBannerImageIndex = 0;
		}

		if(img != null && img.Url != null && img.Url.length() > 0) {
			Log.i(TAG, img.toString());

			ImageView imageView = findViewById(R.id.bannerBottomImage);
			// The signature ties Glide's cached copy to the app version code, so a new app version
			// loads the banner image again instead of using an older cached copy.
			Glide.with(this)
				.load(img.Url)
				.signature(new ObjectKey(BuildConfig.VERSION_CODE))
				.centerInside()
				.placeholder(R.mipmap.ic_launcher)
				.into(imageView);
		} else {
			Log.w(TAG, "banner vuoto? " + banner);
		}

		View banner2 = findViewById(R.id.bannerBottom);
		if(banner2 != null) {
			banner2.setVisibility(mBanners != null && mBanners.size() > 0 ? View.VISIBLE : View.GONE);

			// The listener captures this banner, so a click opens the link of the banner shown
			// last.
			banner2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!TextUtils.isEmpty(banner.LinkSito)) {
						if (!banner.LinkSito.startsWith("http://") && !banner.LinkSito.startsWith("https://"))
							banner.LinkSito = String.format("http://%s", banner.LinkSito);

						Intent viewIntent =
							new Intent(Intent.ACTION_VIEW,
								Uri.parse(banner.LinkSito));
						startActivity(viewIntent);
					}
				}
			});
		}

		// Cancels a timer that is still sleeping, so that only one rotation timer is pending when
		// updateBanners restarts the rotation on resume.
		if(mBannerTask != null && mBannerTask.getStatus() == AsyncTask.Status.RUNNING)
			mBannerTask.cancel(true);

		// Dopo 20 secondi passa all'immagine successiva
		mBannerTask = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... voids) {
				try {
					// cancel(true) interrupts the sleep; the exception is swallowed, and
					// isCancelled in onPostExecute then stops the follow-up.
					Thread.sleep(20000);
				} catch (InterruptedException e) { }
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if(!isCancelled()) {
					loadNextBanner();
				}
			}
		};
		mBannerTask.execute();
	}

	private void goContenitoriStradali() {
		Intent myIntent = new Intent();
		myIntent.setClass(this, ActivityContenitoriStradali.class);
		startActivity(myIntent);
	}
	private void goIsoleEcologiche() {
		Intent myIntent = new Intent();
		myIntent.setClass(this, ActivityIsoleEcologiche.class);
		startActivity(myIntent);
	}

	private void goRegistrazione() {
		Intent myIntent = new Intent();
		myIntent.setClass(this, ActivityOpzioni.class);
		startActivity(myIntent);
	}

	private void goDoveLoButto() {
		Intent myIntent = new Intent();
		myIntent.setClass(this, ActivityDoveLoButtoConCliente.class);
		startActivity(myIntent);
	}

	private void goCercaRifiuto() {
		Intent myIntent = new Intent();
		myIntent.setClass(this, ActivityDoveLoButto.class);
		startActivity(myIntent);
	}

	private void goSegnalazione() {
		Intent myIntent = new Intent();
		myIntent.setClass(this, ActivitySegnalazione.class);
		startActivity(myIntent);
	}

	private void goPrenotazione() {
		Intent myIntent = new Intent();
		myIntent.setClass(this, ActivityPrenotazioneRitiri.class);
		startActivity(myIntent);
	}

	private void goCalendario() {
		Intent myIntent = new Intent();
		myIntent.setClass(this, ActivityCalendario.class);
		startActivity(myIntent);
	}

	/**
	 * With forSure the screen gets ARG_IDCLIENTE set to -1; from the tile (false) the extra is not
	 * set at all.
	 */
	private void goNews(boolean forSure) {
		Intent myIntent = new Intent();
		myIntent.setClass(this, ActivityNews.class);
		if(forSure)
			myIntent.putExtra(AppConsts.ARG_IDCLIENTE, -1);
		startActivity(myIntent);
	}

	private void goDifferenziatiZona() {
		Intent myIntent = new Intent();
		myIntent.setClass(this, ActivityZona.class);
		startActivity(myIntent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_activity_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The search action is the only item handled here; any other item goes to the default
		// handling.
		if(item.getItemId() == R.id.action_cerca_rifiuto) {
			goCercaRifiuto();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// Each tile id maps to one screen; an id not listed does nothing.
		switch(v.getId()) {
			case R.id.b1:
				goContenitoriStradali();
				break;

			case R.id.b2:
				goIsoleEcologiche();
				break;

			case R.id.b3:
				goPrenotazione();
				break;

			case R.id.b4:
				goRegistrazione();
				break;

			case R.id.b5:
				goDifferenziatiZona();
				break;

			case R.id.b6:
				goDoveLoButto();
				break;

			case R.id.b7:
				goSegnalazione();
				break;

			case R.id.b8:
				goNews(false);
				break;

			case R.id.b9:
				goCalendario();
				break;

			case R.id.buttonYoutube:
				goYoutube();
				break;
		}
	}

	private void goYoutube() {
		startActivity(new Intent(Intent.ACTION_VIEW,
			Uri.parse("https://www.youtube.com/channel/UCEDM1DUvTQ92qWIAqGCB8zA")));
	}

	/**
	 * Sends the profile only when both a stored previous token and a current token exist;
	 * otherwise nothing is sent and PROFILE_SENT stays false, so the next onCreate tries again.
	 */
	private void sendProfile() {
		// Controllo se ho un profilo salvato
		String token = NotificationService.getLastToken(this);
		String myKey = getPackageName() + "_profile";
		String prevToken = PreferencesManager.readString(this, myKey, AppConsts.PROFILE_TOKEN);
		String phone = PreferencesManager.readString(this, myKey, AppConsts.PROFILE_PHONE);
		int idCliente = PreferencesManager.readInt(this, myKey, AppConsts.PROFILE_CLIENTE, -1);
		int idVia = PreferencesManager.readInt(this, myKey, AppConsts.PROFILE_VIA, -1);

		if(prevToken != null && token != null) {

			// C'è un profilo precedente salvato, lo aggiorno (anche se il token fosse uguale, potrebbe essere mutato altro, ad esempio phone)
			ServiceInterface.saveProfile(this, AppConsts.IDENTE, prevToken, token, phone, idCliente, idVia, new RunnableResponse<Void>() {
				@Override
				public void success(Void result) {
					super.success(result);

					Log.i(TAG, "Profilo salvato");

					// Marco il profilo come salvato
					PreferencesManager.writeBoolean(ActivityMain.this, myKey, AppConsts.PROFILE_SENT, true);
				}

				@Override
				public void failure(String message) {
					super.failure(message);
					Log.i(TAG, "Profilo NON salvato");
				}
			});
		}
	}

}
