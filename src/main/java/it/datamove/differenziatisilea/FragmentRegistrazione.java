/*
 * Registration screen that edits a user profile (name, surname, email, phone, and the chosen
 * cliente and via ids), kept in a preferences file named after the package name plus "_profile".
 * loadProfile copies the stored values into fields, onViewCreated puts them into the edit boxes,
 * and updateGUI looks up the labels for the ids through DataManager and wires the buttons. The
 * verify, pin and save-panel buttons all run saveProfile first; it writes the edits back, sends
 * the profile to the server, then reloads and redraws. Phone verification has two steps:
 * askPhoneValidation asks for an SMS, and enterPin trades the pin for a token. The host activity
 * must implement RegistrazioneListener, because click handling casts it to that type.
 */
package it.datamove.differenziatisilea;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import it.pelnorel.PreferencesManager;
import it.pelnorel.network.RunnableResponse;

public class FragmentRegistrazione extends Fragment implements View.OnClickListener
{
    private static final String TAG = "FragmentRegistrazione";
    private EditText mEditNome, mEditCognome, mEditEmail, mEditPhone;
    /**
     * Copy of the stored profile, refreshed by loadProfile; used to fill the edit boxes and to
     * decide whether the verify container is shown.
     */
    private String mNome, mCognome, mEmail, mPhone;
    /**
     * A value of -1 means no cliente or via is selected; loadProfile uses -1 as its default and
     * updateGUI sets it on lookup failure.
     */
    private int mIDCliente, mIDVia;
    /**
     * True only after enterPin has received a token and stored the validated flag.
     */
    private boolean mValidated;
    /**
     * Holds at most one progress dialog, because showProgressDialog dismisses the previous one
     * before creating another.
     */
    private AlertDialog mProgressDialog;

    public static Fragment newInstance()
    {
        Fragment frag = new FragmentRegistrazione();
        frag.setArguments(new Bundle());

        return frag;
    }

    public FragmentRegistrazione()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Loads the profile here so the fields are already set when onViewCreated copies them into
        // the edit boxes.
        loadProfile();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_registrazione, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mEditNome = view.findViewById(R.id.editNome);
        mEditCognome = view.findViewById(R.id.editCognome);
        mEditEmail = view.findViewById(R.id.editEmail);
        mEditPhone = view.findViewById(R.id.editPhone);

        mEditNome.setText(mNome);
        mEditCognome.setText(mCognome);
        mEditEmail.setText(mEmail);
        mEditPhone.setText(mPhone);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, so an id set through updateCliente or updateVia while the screen
        // was hidden is shown on return.
        updateGUI(getView());
    }

    /**
     * Only stores the id; it is written to preferences by the next saveProfile and shown by the
     * next updateGUI.
     */
    public void updateCliente(int idcliente)
    {
        mIDCliente = idcliente;
    }

    private void updateGUI(View view)
    {
        String ragioneSociale = "-";
        String via = "-";
        Context context = getActivity();

        try
        {
            ragioneSociale = DataManager.getInstance().readCliente(context, mIDCliente).getRagioneSociale();
        }
        catch (Exception e)
        {
            // If the cliente cannot be read, for example when the id is -1, both ids are reset, so
            // the via is cleared together with the cliente and the label stays "-".
            mIDCliente = -1;
            mIDVia = -1;
        }

        ((TextView) view.findViewById(R.id.comune)).setText(ragioneSociale);

        try
        {
            via = DataManager.getInstance().readVia(context, mIDVia).getNome();
        }
        catch (Exception e)
        {
            // If the via lookup fails, the label stays "-" and the id becomes -1; the next
            // saveProfile writes that -1 to preferences.
            mIDVia = -1;
        }

        ((TextView) view.findViewById(R.id.via)).setText(via);
        view.findViewById(R.id.buttonEditComune).setOnClickListener(this);
        view.findViewById(R.id.buttonEditVia).setOnClickListener(this);
        view.findViewById(R.id.buttonVerify).setOnClickListener(this);
        view.findViewById(R.id.buttonPin).setOnClickListener(this);
        // The verify container is shown only when a phone is stored and not yet validated.
        // Example: mPhone "3331234567" with mValidated false gives VISIBLE; after a successful pin
        // it gives GONE.
        view.findViewById(R.id.containerVerify).setVisibility((mValidated || mPhone == null || mPhone.isEmpty()) ? View.GONE : View.VISIBLE);
        int color = getResources().getColor(R.color.actionbarColorRegistrazione);
        view.findViewById(R.id.panelButton).setBackgroundColor(color);
        view.findViewById(R.id.panelButton).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.panelButton).findViewById(R.id.buttonPanel1)).setText("Salva profilo");

    }

    public void updateVia(int idvia)
    {
        mIDVia = idvia;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.buttonEditComune:
                ((RegistrazioneListener)getActivity()).changeCliente();
                break;

            case R.id.buttonEditVia:
                // A via can only be picked once a cliente is selected; with -1 the click is
                // ignored.
                if(mIDCliente==-1) return;

                ((RegistrazioneListener)getActivity()).changeVia(mIDCliente);
                break;

                // Saving first stores the typed phone, because askPhoneValidation and enterPin
                // read the phone from preferences, not from the edit box.
                case R.id.buttonVerify:
                saveProfile();
                askPhoneValidation();
                break;

            case R.id.buttonPin:
                saveProfile();
                enterPin();
                break;

            case R.id.panelButton:
                saveProfile();
                showDialog("Registrazione", "Profilo salvato con successo");
                ((RegistrazioneListener)getActivity()).save();
                break;
        }
    }

    private void saveProfile()
    {
        Context context = getActivity();
        // Text fields are trimmed; the phone is handled below by removing every space, not just
        // the outer ones.
        PreferencesManager.writeString(context, context.getPackageName() + "_profile", AppConsts.PROFILE_NAME, String.valueOf(mEditNome.getText()).trim());
        PreferencesManager.writeString(context, context.getPackageName() + "_profile", AppConsts.PROFILE_SURNAME, String.valueOf(mEditCognome.getText()).trim());
        PreferencesManager.writeString(context, context.getPackageName() + "_profile", AppConsts.PROFILE_EMAIL, String.valueOf(mEditEmail.getText()).trim());
        PreferencesManager.writeInt(context, context.getPackageName() + "_profile", AppConsts.PROFILE_CLIENTE, mIDCliente);
        PreferencesManager.writeInt(context, context.getPackageName() + "_profile", AppConsts.PROFILE_VIA, mIDVia);

        // The old phone is read before it is overwritten so that a change can be detected.
        String phone = PreferencesManager.readString(context, context.getPackageName() + "_profile", AppConsts.PROFILE_PHONE);
        String mynumber = String.valueOf(mEditPhone.getText()).replaceAll(" ", "");
        PreferencesManager.writeString(context, context.getPackageName() + "_profile", AppConsts.PROFILE_PHONE, mynumber);

        // A missing or different number clears the validated flag, so the user must verify again.
        // Example: stored "3331234567" and typed "333 123 4567" become equal after spaces are
        // removed, so the flag stays.
        if(phone == null || !phone.equalsIgnoreCase(mynumber))
        {
            PreferencesManager.writeBoolean(context, context.getPackageName() + "_profile", AppConsts.PROFILE_VALIDATED, false);
        }
        sendProfile();
        // Reloading updates mPhone and mValidated so that updateGUI shows the new verify state.
        loadProfile();
        updateGUI(getView());
    }

    private void sendProfile()
    {
        Context context = getActivity();
        // The sent flag is cleared first and set true only in the success callback, so false means
        // the current profile has not been accepted.
        PreferencesManager.writeBoolean(context, context.getPackageName() + "_profile", AppConsts.PROFILE_SENT, false);
        String firebaseToken = NotificationService.getLastToken(getActivity());
        String token = PreferencesManager.readString(context, context.getPackageName() + "_profile", AppConsts.PROFILE_TOKEN);
        String mycellphone = PreferencesManager.readString(context, context.getPackageName() + "_profile", AppConsts.PROFILE_PHONE);

        // Sending needs both the server token from pin verification and the push token; without
        // either, nothing is sent and the sent flag stays false.
        if(token != null && firebaseToken != null)
        {
            ServiceInterface.saveProfile(context, AppConsts.IDENTE, token, firebaseToken, mycellphone, mIDCliente, mIDVia, new RunnableResponse<Void>()
            {
                @Override
                public void success(Void value)
                {
                    super.success(value);
                    Log.i(TAG, "Profilo salvato");
                    PreferencesManager.writeBoolean(context, context.getPackageName() + "_profile", AppConsts.PROFILE_SENT, true);
                }

                @Override
                public void failure(String message)
                {
                    super.failure(message);
                    Log.i(TAG, "Profilo NON salvato");
                }
            });
        }
    }

    private void askPhoneValidation()
    {
        final Context context = getActivity();
        String cellphone = PreferencesManager.readString(context, context.getPackageName() + "_profile", AppConsts.PROFILE_PHONE);

        // Only the length is checked, and it must be 9 or 10 characters: "33312345" (8) is
        // rejected, "3331234567" (10) passes.
        if(cellphone == null || cellphone.length() < 9 || cellphone.length() > 10)
        {
            new AlertDialog.Builder(context).setTitle("Errore").setMessage("Numero di cellulare non valido").setCancelable(true).setPositiveButton("Ok", null).create().show();
            return;
        }

        // The progress dialog cannot be cancelled, so only the success or failure callback closes
        // it.
        showProgressDialog(R.layout.alert_progress);

        ServiceInterface.validatePhone(context, AppConsts.IDENTE, cellphone, new RunnableResponse<String>()
        {
            @Override
            public void success(String value)
            {
                dismissProgressDialog();
                showDialog("Verifica cellulare", "A breve riceverai il codice di verifica via SMS");
            }

            @Override
            public void failure(String message)
            {
                dismissProgressDialog();
                showDialog("Errore", message);
            }
        });
    }

    private void enterPin()
    {
        final Context context = getActivity();
        // The number is taken when the dialog opens; the pin is checked against this number even
        // if the field is edited later.
        final String newPhone = PreferencesManager.readString(context, context.getPackageName() + "_profile", AppConsts.PROFILE_PHONE);

        // Uses the same 9-to-10-character rule as askPhoneValidation.
        if(newPhone == null || newPhone.length() < 9 || newPhone.length() > 10)
        {
            showDialog("Errore", "Numero di cellulare non valido");
            return;
        }

        final EditText input = (EditText) getActivity().getLayoutInflater().inflate(R.layout.inc_edittext_pin, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("Codice di verifica").setMessage("Inserisci il pin di verifica").setView(input).setCancelable(true);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                String pin = input.getText().toString();
                // An empty pin just closes the dialog without sending a request.
                if(pin.length() == 0) return;
                showProgressDialog(R.layout.alert_progress);
                ServiceInterface.getToken(context, AppConsts.IDENTE, newPhone, pin, new RunnableResponse<String>()
                {
                    @Override
                    public void success(String token)
                    {
                        dismissProgressDialog();
                        showDialog("Verifica cellulare", "Il numero di cellulare è stato verificato con successo");
                        // The stored token is what later lets sendProfile reach the server;
                        // reloading and redrawing then hides the verify container.
                        PreferencesManager.writeBoolean(context, context.getPackageName() + "_profile", AppConsts.PROFILE_VALIDATED, true);
                        PreferencesManager.writeString(context, context.getPackageName() + "_profile", AppConsts.PROFILE_TOKEN, token);
                        Log.i(TAG, "token ricevuto");
                        loadProfile();
                        updateGUI(getView());
                    }

                    @Override
                    public void failure(String message)
                    {
                        dismissProgressDialog();
                        showDialog("Errore", message);
                    }
                });
            }
        });

        builder.setNegativeButton("Annulla", null);
        builder.create().show();
    }

    /**
     * Ids default to -1 when they are not stored.
     */
    public void loadProfile()
    {
        Context context = getActivity();
        mNome = PreferencesManager.readString(context, context.getPackageName() + "_profile", AppConsts.PROFILE_NAME);
        mCognome = PreferencesManager.readString(context, context.getPackageName() + "_profile", AppConsts.PROFILE_SURNAME);
        mPhone = PreferencesManager.readString(context, context.getPackageName() + "_profile", AppConsts.PROFILE_PHONE);
        mEmail = PreferencesManager.readString(context, context.getPackageName() + "_profile", AppConsts.PROFILE_EMAIL);
        mIDCliente = PreferencesManager.readInt(context, context.getPackageName() + "_profile", AppConsts.PROFILE_CLIENTE, -1);
        mIDVia = PreferencesManager.readInt(context, context.getPackageName() + "_profile", AppConsts.PROFILE_VIA, -1);
        mValidated = PreferencesManager.readBoolean(context, context.getPackageName() + "_profile", AppConsts.PROFILE_VALIDATED);
    }

    private void showProgressDialog(int layoutID)
    {
        // Dismissing first prevents an earlier progress dialog from being left open with no
        // reference.
        dismissProgressDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(layoutID, null);
        builder.setView(view);
        builder.setCancelable(false);
        mProgressDialog = builder.create();
        mProgressDialog.show();
    }

    private void showDialog(String title, String message)
    {
        Context context = getActivity();
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(true).setPositiveButton("Ok", null).create().show();
    }

    private void dismissProgressDialog()
    {
        if(mProgressDialog == null) return;
        mProgressDialog.dismiss();
        // Clearing the reference makes a second dismiss call do nothing.
        mProgressDialog = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_registrazione, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_info:
                // The WebView comes from a layout and is shown inside a dialog; the local asset
                // page is loaded after the dialog is shown.
                WebView webView = (WebView) getActivity().getLayoutInflater().inflate(R.layout.inc_webview, null);

                new AlertDialog.Builder(getActivity()).setTitle("Informazioni").setView(webView).setCancelable(true).setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                }).show();

                webView.loadUrl("file:///android_asset/eula_registrazione.html");
                return true;
        }

        // Any other menu item is handled by the default behaviour.
        return super.onOptionsItemSelected(item);
    }

}
