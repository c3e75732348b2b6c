/*
 * Collects a waste-service report from the user and sends it to the server. The host activity sets
 * the cliente, via, day and service through the update methods, and it must implement
 * SegnalazioneListener to open the pickers for them. Each onResume redraws those values through
 * updateGUI. The user can attach one camera photo, which is tracked only by mCurrentPhotoPath.
 * send checks that the conditions are accepted and every field is filled, shrinks and
 * Base64-encodes the photo, and posts the report through ServiceInterface.addSegnalazione. In
 * generic mode a different layout is used, and the day and service are neither shown nor required.
 */
package it.datamove.differenziatisilea;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import it.datamove.differenziatisilea.objects.Servizio;
import it.pelnorel.PreferencesManager;
import it.pelnorel.network.RunnableResponse;
import it.pelnorel.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentSegnalazione extends Fragment implements View.OnClickListener {

    private static final String TAG = "FragmentSegnalazione";

    /**
     * -1 means no cliente has been chosen; send stops while it is -1, and the via and service
     * pickers need it first.
     */
    private int mIDCliente = -1;
    /**
     * -1 means no via has been chosen; it is reset whenever the cliente or via lookup in updateGUI
     * fails.
     */
    private int mIDVia = -1;
    /**
     * Street name shown on screen and sent with the report; updateGUI sets it to "-" before each
     * lookup.
     */
    private String mNomeVia;
    private Servizio mServizio;
    private String mNome;
    private String mCognome;
    private String mPhone;
    private String mToken;
    private String mEmail;
    private String mDescrizione;
    private String mCivico;
    /**
     * Null means no day has been picked; this blocks sending only for non-generic reports.
     */
    private Date mGiorno;
    /**
     * Read from the profile; when false, onCreate shows the verification dialog in place of the
     * form.
     */
    private boolean mValidated;
    /**
     * Comes from the fragment arguments and selects both the layout and whether the day and
     * service are required.
     */
    private boolean mGenerica;

    private EditText mEditNome;
    private EditText mEditCognome;
    private EditText mEditEmail;
    private EditText mEditPhone;
    private EditText mEditDescrizione;
    private EditText mEditCivico;
    private ImageView mImage;

    private CheckedTextView mCheckboxCondizioni;

    private AlertDialog mProgressDialog;
    private RxPermissions rxPermissions;

    /**
     * Request code that onActivityResult checks to recognise the camera result.
     */
    private static final int REQUEST_CAMERA = 84;

    /**
     * Builds the fragment with the generic flag in its arguments; onCreate reads those arguments,
     * so the fragment is expected to be created here.
     */
    public static FragmentSegnalazione newInstance(boolean generica) {
        FragmentSegnalazione fragment = new FragmentSegnalazione();
        Bundle args = new Bundle();
        args.putBoolean(AppConsts.ARG_SEGNALAZIONE_GENERICA, generica);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the chosen ids, day, service and photo path across
        // configuration changes.
        setRetainInstance(true);

        rxPermissions = new RxPermissions(this);

        mGenerica = getArguments().getBoolean(AppConsts.ARG_SEGNALAZIONE_GENERICA, false);

        // The profile is loaded before the validation check because mValidated is set by
        // loadProfile.
        loadProfile();
        if (!mValidated)
            showVerifyDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout_id = mGenerica ? R.layout.fragment_segnalazione_generica : R.layout.fragment_segnalazione;
        return inflater.inflate(layout_id, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mEditNome = view.findViewById(R.id.editNome);
        mEditCognome = view.findViewById(R.id.editCognome);
        mEditEmail = view.findViewById(R.id.editEmail);
        mEditPhone = view.findViewById(R.id.editPhone);
        mEditCivico = view.findViewById(R.id.editCivico);
        mEditDescrizione = view.findViewById(R.id.editDescrizione);
        mCheckboxCondizioni = view.findViewById(R.id.checkboxCondizioni);
        mCheckboxCondizioni.setOnClickListener(this);

        // Name, surname, email and phone are prefilled from the stored profile; send reads back
        // every field except the phone.
        mEditNome.setText(mNome);
        mEditCognome.setText(mCognome);
        mEditEmail.setText(mEmail);
        mEditPhone.setText(mPhone);

        mImage = view.findViewById(R.id.image);


    }

    @Override
    public void onResume() {
        super.onResume();

        // Redrawing on every resume shows selections that the host pushed through the update
        // methods while this screen was hidden.
        updateGUI(getView());

    }

    public void updateCliente(int IDCliente)
    {
        mIDCliente = IDCliente;
    }

    public void updateVia(int IDVia)
    {
        mIDVia = IDVia;
    }

    public void updateGiorno(Date giorno)
    {
        mGiorno = giorno;
    }

    public void updateServizio(Servizio servizio)
    {
        mServizio = servizio;
    }

    /**
     * Refreshes every label and button from the fields. A cliente lookup is made before the via
     * lookup, because a failed cliente clears the via and service, and the via lookup then also
     * fails and shows "-".
     */
    private void updateGUI(View v) {
        String textComune = "-";
        String textGiorno = "-";
        String textServizio = "-";

        // CLIENTE
        try {
            // If the lookup throws, for example because no cliente is stored under mIDCliente, the
            // via and service that depend on it are dropped as well.
            textComune = DataManager.getInstance().readCliente(getActivity(), mIDCliente).getRagioneSociale();
        } catch (Exception e ) {
            mIDCliente = -1;
            mIDVia = -1;
            mServizio = null;
        }

        TextView comune = v.findViewById(R.id.comune);
        comune.setText(textComune);

        // VIA
        mNomeVia = "-";

        try {
            // A failed via lookup drops the service, because a service is chosen for one specific
            // cliente and via.
            mNomeVia = DataManager.getInstance().readVia(getActivity(), mIDVia).getNome();
        }
        catch (Exception e)
        {
            mIDVia = -1;
            mServizio = null;
        }

        TextView via = v.findViewById(R.id.via);
        via.setText(mNomeVia);

        // GIORNO E SERVIZIO per segnalazioni NON generiche
        if (mGenerica == false) {
            // GIORNO
            TextView giorno = v.findViewById(R.id.giorno);
            if (mGiorno != null) textGiorno = StringUtils.formatDateToLocal(mGiorno);

            giorno.setText(textGiorno);

            // SERVIZIO
            TextView servizio = v.findViewById(R.id.servizio);
            // The service description is shown capitalised; "-" is shown while no service is
            // chosen.
            if (mServizio != null) textServizio = StringUtils.capitalize(mServizio.Descrizione);

            servizio.setText(textServizio);

            // BUTTONS GIORNO E SERVIZIO per segnalazioni NON generiche
            v.findViewById(R.id.buttonEditGiorno).setOnClickListener(this);
            v.findViewById(R.id.buttonEditServizio).setOnClickListener(this);

        }

        // BUTTON COMUNE
        v.findViewById(R.id.buttonEditComune).setOnClickListener(this);

        // BUTTON VIA
        v.findViewById(R.id.buttonEditVia).setOnClickListener(this);

        // PHOTO

        v.findViewById(R.id.buttonAttachPhoto).setOnClickListener(this);

        // Exactly one of the attach and remove buttons is visible: attach when there is no photo,
        // remove when there is one.
        v.findViewById(R.id.buttonAttachPhoto).setVisibility(mCurrentPhotoPath == null ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.buttonRemove).setVisibility(mCurrentPhotoPath != null ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.buttonRemove).setOnClickListener(this);

        // PANEL BUTTON INVIA

        int color = getResources().getColor(R.color.actionbarColorSegnalazione);

        v.findViewById(R.id.panelButton).setBackgroundColor(color);
        v.findViewById(R.id.panelButton).setOnClickListener(this);

        TextView textButton = v.findViewById(R.id.panelButton).findViewById(R.id.buttonPanel1);
        textButton.setText("Invia segnalazione");

        // PREVIEW
        showPreview(mCurrentPhotoPath);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonEditVia:


                // A via can be chosen only within a cliente, so the button does nothing until a
                // cliente is set.
                if (mIDCliente != -1) {
                    ((SegnalazioneListener) getActivity()).changeVia(mIDCliente);
                }
                break;
            case R.id.buttonEditServizio:

                // The service list depends on cliente, via and day, so the picker opens only when
                // all three are set.
                if (mIDCliente == -1 || mGiorno == null || mIDVia == -1)
                {
                    return;
                }
                else
                    ((SegnalazioneListener) getActivity()).changeServizio(mIDCliente, mIDVia, mGiorno);

                break;

            case R.id.buttonEditGiorno:

                ((SegnalazioneListener) getActivity()).changeGiorno();

                break;

            case R.id.buttonEditComune:
                ((SegnalazioneListener) getActivity()).changeCliente();
                break;
            case R.id.buttonAttachPhoto: {
                // Camera and storage permissions are requested together; the result is true only
                // when all of them are granted, and only then is the camera launched.
                rxPermissions
                        .request(
                                android.Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) {
                                if ( granted )
                                    dispatchTakePictureIntent();
                                else
                                    showAlertDialog("Attenzione", "Non hai consentito all'app di scattare foto", null);
                            }
                        } );
            }
            break;
            case R.id.buttonRemove:
                // Only the reference to the photo is dropped; the image file stays where the
                // camera wrote it.
                mCurrentPhotoPath = null;
                updateGUI(getView());
                break;
            case R.id.panelButton:
                send();
                break;
            case R.id.checkboxCondizioni:

                // Tapping an already checked box unchecks it. Tapping an unchecked box opens the
                // conditions dialog, and only "Accetto" checks it; closing the dialog in any other
                // way leaves it unchecked.
                if (mCheckboxCondizioni.isChecked()) {
                    mCheckboxCondizioni.setChecked(false);
                    return;
                }
                else
                {
                    WebView webview = (WebView)getActivity().getLayoutInflater().inflate(R.layout.inc_webview, null);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Condizioni di utilizzo")
                            .setView(webview)
                            .setCancelable(true)
                            .setPositiveButton("Accetto", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    mCheckboxCondizioni.setChecked(true);
                                }
                            }).setNegativeButton("Non accetto", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mCheckboxCondizioni.setChecked(false);
                        }
                    }).show();

                    // The conditions text is a local asset loaded into the dialog's WebView.
                    webview.loadUrl("file:///android_asset/eula_segnalazione.html");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Reads the contact details, validation flag and token from the profile preferences, which are
     * stored under the package name plus "_profile".
     */
    public void loadProfile() {

        Context activity = getActivity();

        mNome = PreferencesManager.readString(activity, activity.getPackageName() + "_profile", AppConsts.PROFILE_NAME);
        mCognome = PreferencesManager.readString(activity, activity.getPackageName() + "_profile", AppConsts.PROFILE_SURNAME);
        mPhone = PreferencesManager.readString(activity, activity.getPackageName() + "_profile", AppConsts.PROFILE_PHONE);
        mEmail = PreferencesManager.readString(activity, activity.getPackageName() + "_profile", AppConsts.PROFILE_EMAIL);

        // A cliente already set through updateCliente is kept; the profile's cliente is used only
        // when none has been set, and -1 if the profile has none.
        if (mIDCliente == -1)
            mIDCliente = PreferencesManager.readInt(activity, activity.getPackageName() + "_profile", AppConsts.PROFILE_CLIENTE, -1);

        mValidated = PreferencesManager.readBoolean(activity, activity.getPackageName() + "_profile", AppConsts.PROFILE_VALIDATED);
        mToken = PreferencesManager.readString(activity, activity.getPackageName() + "_profile", AppConsts.PROFILE_TOKEN);

    }

    /**
     * The dialog cannot be dismissed: "Verifica" opens registration and closes this activity,
     * while "Annulla" goes back.
     */
    private void showVerifyDialog() {

        FragmentActivity activity = getActivity();

        String title = "Verifica profilo";
        String message = "Attenzione, devi verificare il tuo numero di cellulare per effettuare una segnalazione.";

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton("Verifica", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        goRegistrazione();

                    }
                })
                .setNegativeButton("Annulla", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getActivity().onBackPressed();
                    }
                })
                .setCancelable(false);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * A null listener gives an "Ok" button that only closes the dialog.
     */
    private void showAlertDialog(String title, String message, DialogInterface.OnClickListener listener) {

        FragmentActivity activity = getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("Ok", listener);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void goRegistrazione() {

        Intent registrationIntent = new Intent();
        registrationIntent.setClass(getActivity(), ActivityRegistrazione.class);
        startActivity(registrationIntent);
        getActivity().finish();

    }

    /**
     * Any open progress dialog is dismissed first, so mProgressDialog refers to a single dialog;
     * the layout must contain an R.id.message TextView.
     */
    private void showProgressDialog(int layout_id, String text) {

        dismissProgressDialog();

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View progressView = inflater.inflate(layout_id, null);

        TextView textView = progressView.findViewById(R.id.message);
        textView.setText(text);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(progressView);
        builder.setCancelable(false);

        mProgressDialog = builder.create();
        mProgressDialog.show();

    }

    private void dismissProgressDialog() {
        if(mProgressDialog!=null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Shows a downsampled preview of the photo, or hides the image view when the path is null.
     */
    private void showPreview(String filepath) {
        if( filepath == null ) {
            mImage.setImageBitmap(null);
            mImage.setVisibility(View.GONE);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
        // loaded.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);

        // The view may still have width 0 before layout, so the target never drops below 200
        // pixels.
        int targetSize = mImage.getWidth();
        if (targetSize < 200)
            targetSize = 200;
        int scale = 1;
        // Halve while both halves are still at least targetSize. Example: a 4000x3000 image with
        // targetSize 500 gives scale 4, because at scale 8 the height becomes 375.
        while (options.outWidth / scale / 2 >= targetSize &&
                options.outHeight / scale / 2 >= targetSize)
            scale *= 2;
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;



        bitmap = BitmapFactory.decodeFile(filepath, options);


        mImage.setImageBitmap(bitmap);
        mImage.setVisibility(View.VISIBLE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if( requestCode == REQUEST_CAMERA ) {
            // On success the screen is redrawn so the preview and the remove button appear; a
            // cancelled or failed capture clears the path that was set before launch.
            if( resultCode == Activity.RESULT_OK )
                updateGUI( getView() );
            else
                mCurrentPhotoPath = null;
        }
    }


    /**
     * Absolute path of the attached photo, or null when none is attached; it controls the buttons,
     * the preview and whether send encodes an image.
     */
    String mCurrentPhotoPath;

    /**
     * Creates an empty .jpg file in the public Pictures directory for the camera to fill.
     * createTempFile adds random characters after the prefix, so two photos taken in the same
     * minute still get different names.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date());
        String imageFileName = "Diff_" + timeStamp + "_";

        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = "file:" + image.getAbsolutePath();

        return image;
    }

    private void dispatchTakePictureIntent() {
        Context activity = getActivity();
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
                // This replaces the "file:"-prefixed value that createImageFile stored, leaving a
                // plain filesystem path that BitmapFactory.decodeFile can open.
                mCurrentPhotoPath = photoFile.getAbsolutePath();
            } catch (IOException ex) {
                ex.printStackTrace();
                // Error occurred while creating the File
                showAlertDialog("Attenzione", "Impossibile creare il file della foto", null);
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                Uri photoURI = Uri.fromFile(photoFile);
                // The camera writes the full-size photo to this file, not into the result intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_CAMERA);
            }
        }
    }

    /**
     * The checks run in this order: conditions accepted, then all required fields, then photo
     * encoding, and only after that the network call.
     */
    private void send() {

        if ( mCheckboxCondizioni.isChecked() == false ) {
            showAlertDialog("Attenzione", "Devi accettare le condizioni d'uso per continuare", null);
            return;
        }

        // Current field text replaces the profile values, so edits made on screen are what gets
        // sent.
        mNome = String.valueOf(mEditNome.getText());
        mCognome = String.valueOf(mEditCognome.getText());
        mEmail = String.valueOf(mEditEmail.getText());
        mCivico = String.valueOf(mEditCivico.getText());
        mDescrizione = String.valueOf(mEditDescrizione.getText());

        if ( isNullorEmpty(mNome) ||
                isNullorEmpty(mCognome) ||
                isNullorEmpty(mEmail) ||
                isNullorEmpty(mDescrizione) ||
                (isNullorEmpty(mGiorno) && ! mGenerica) ||
                mIDCliente == -1 ||
                mIDVia == -1 ||
                isNullorEmpty(mPhone) ||
                isNullorEmpty(mNomeVia) ||
                (isNullorEmpty(mServizio) && !mGenerica)  )
        {
            showAlertDialog("Attenzione", "Tutti i campi devono essere compilati", null);
            return;
        }

        // A collection is requested before decoding so that the large photo allocation has as much
        // free memory as possible.
        System.gc();

        String image = null;
        Bitmap bitmap;

        if (mCurrentPhotoPath != null)
        {
            // The photo is decoded at the largest power-of-two fraction whose longer side is still
            // at least 640, so a full-resolution camera photo is never held whole in memory.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mCurrentPhotoPath, options);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize / 2 >= 640)
                options.inSampleSize *= 2;
            options.inJustDecodeBounds = false;

            bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, options);

            if (bitmap == null) {
                showAlertDialog("Attenzione", "La foto non può essere letta", null);
                return;
            }

            int h = bitmap.getHeight();
            int w = bitmap.getWidth();

            // The decoded bitmap is scaled so its longer side is exactly 640. Example: a 4000x3000
            // photo decodes at sample 4 to 1000x750; since w > h, w = 640 and h =
            // round(750/1000*640) = 480.
            if (h > 640 || w > 640) {

                if (w > h) {
                    w = 640;
                    h = Math.round(bitmap.getHeight() / (float) bitmap.getWidth() * 640);
                } else {
                    h = 640;
                    w = Math.round(bitmap.getWidth() / (float) bitmap.getHeight() * 640);
                }
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }

            System.gc();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // JPEG quality 70 keeps the upload small.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);

            byte[] imageBytes = baos.toByteArray();

            // NO_WRAP produces a single line with no line breaks, ready to be sent as one string
            // field.
            image = Base64.encodeToString(imageBytes, Base64.NO_WRAP);

            System.gc();

        }


        // The progress dialog cannot be cancelled and is dismissed in both the success and the
        // failure callback.
        showProgressDialog(R.layout.alert_progress, "Invio in corso...");

        // A missing service is sent as -1.
        ServiceInterface.addSegnalazione(getActivity(), mToken, mPhone, AppConsts.IDENTE,
                mIDCliente,
                mIDVia,
                mNomeVia,
                mNome,
                mCognome,
                mEmail,
                mCivico,
                mGiorno,
                mServizio != null ? mServizio.IDServizio : -1,
                mDescrizione,
                image,
                new RunnableResponse<Void>() {
                    @Override
                    public void success(Void object) {
                        super.success(object);

                        dismissProgressDialog();

                        // After success, and likewise after a failure, confirming the dialog
                        // leaves the screen through onBackPressed.
                        showAlertDialog("Segnalazione", "Segnalazione inviata con successo", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                getActivity().onBackPressed();
                            }
                        });
                    }

                    @Override
                    public void failure(String object) {
                        super.failure(object);

                        dismissProgressDialog();

                        showAlertDialog("Errore", object, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                getActivity().onBackPressed();
                            }
                        });
                    }
                });

    }

    /**
     * Only Strings are checked for emptiness; any other object, such as the Date or the Servizio,
     * counts as empty only when it is null.
     */
    private boolean isNullorEmpty(Object object)
    {
        if (object == null)
            return true;

        if (object instanceof String && ((String) object).isEmpty())
            return true;

        return false;
    }
}
