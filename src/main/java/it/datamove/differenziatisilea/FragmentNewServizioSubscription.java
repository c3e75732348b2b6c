/*
 * Lets the user pick a comune and a via, loads the services offered for that pair, tick some of
 * them, choose a subscription type and a reminder, and then submit a service subscription tied to
 * the device's push token. The comune and via ids use -1 to mean "not chosen". They are read from
 * the saved profile in onCreate, and later set by the hosting activity through updateCliente and
 * updateVia after it handles the NewServizioSubscriptionListener requests that onClick sends.
 * Every onResume redraws from the fields through updateGUI. That redraw also drops any comune or
 * via that DataManager cannot resolve, and with it the fetched and ticked services. Because
 * updateCliente clears the via, updateVia must come after it.
 */
package it.datamove.differenziatisilea;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import it.datamove.differenziatisilea.objects.Servizio;
import it.pelnorel.PreferencesManager;
import it.pelnorel.network.RunnableResponse;

import java.util.ArrayList;

public class FragmentNewServizioSubscription extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private static final String TAG = "FragmentNewSubscription";

    /**
     * Subscription type, 1 or 2, set from the r1/r2 buttons of radioTipoSottoscrizione and sent as
     * is to serviceSubscribe; type 2 hides summaryPreavviso.
     */
    private int mTipo = 1;

    /**
     * Reminder choice sent to serviceSubscribe; the radio buttons only ever set 1 or 2, and
     * updateGUI shows any value other than 1, including this starting 12, as r2.
     */
    private int mReminder = 12;

    private int mIDCliente = -1;

    private int mIDVia = -1;

    /**
     * Services fetched for the current comune and via, or null after a reset; a checkbox's tag is
     * its index here.
     */
    private ArrayList<Servizio> mServizi;

    /**
     * Services currently ticked; their IDServizio values are what subscribe sends, and every
     * comune or via reset empties it.
     */
    private ArrayList<Servizio> mServiziSelezionati;

    private TextView mMessage;

    /**
     * The progress dialog now on screen, or null when none is shown; showProgressDialog and
     * dismissProgressDialog keep this in step.
     */
    private AlertDialog mProgressDialog;

    public FragmentNewServizioSubscription() {

    }

    /**
     * The argument bundle is empty and the fragment reads no arguments.
     */
    public static Fragment newInstance()
    {
        Fragment fragment = new FragmentNewServizioSubscription();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Must exist before updateGUI or onClick clear it, and before any fetch callback arrives.
        mServiziSelezionati = new ArrayList<>();
        // Restores the saved comune and via, falling back to -1 when absent; the fetch below runs
        // only when both were found.
        loadProfile();

        updateServizi();
    }

    private void loadProfile()
    {
        Context context = getActivity();
        // Both ids live in the preferences store named after the package name plus "_profile".
        mIDCliente = PreferencesManager.readInt(context, context.getPackageName()+"_profile", AppConsts.PROFILE_CLIENTE, -1);
        mIDVia = PreferencesManager.readInt(context, context.getPackageName()+"_profile", AppConsts.PROFILE_VIA, -1);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        return  inflater.inflate(R.layout.fragment_new_servizio_subscription, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        mMessage = view.findViewById(R.id.message);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redrawing on every resume shows values that updateCliente or updateVia set while another
        // screen was on top.
        updateGUI(getView());
    }

    /**
     * Only stores the ids and neither fetches nor redraws; the via is cleared because it was
     * chosen within the previous comune.
     */
    public void updateCliente(int idcliente)
    {
        mIDCliente = idcliente;
        mIDVia = -1;
    }

    /**
     * Setting the via is what starts the service fetch, using whatever comune is stored at that
     * moment.
     */
    public void updateVia(int idvia)
    {
        mIDVia = idvia;

        updateServizi();
    }

    /**
     * Fetches the services for the current comune and via. It does nothing unless both are set.
     * The callbacks may arrive after the view is gone, and then leave the screen alone; mMessage
     * is bound in onViewCreated.
     */
    private void updateServizi()
    {
        if(mIDCliente != -1 && mIDVia != -1) {
            ServiceInterface.servizi(getActivity(), AppConsts.IDENTE, mIDCliente, mIDVia, null, new RunnableResponse<ArrayList<Servizio>>() {
                @Override
                public void success(ArrayList<Servizio> servizi) {
                    super.success(servizi);
                    
                    // The progress bar is hidden on both outcomes, before the check that returns
                    // when the view is gone.
                    if(getView() != null && getView().findViewById(R.id.progressBar2) != null)
                        getView().findViewById(R.id.progressBar2).setVisibility(View.GONE);
                    if(getView() == null)
                        return;

                    if(servizi.size() == 0)
                    {
                        mMessage.setText("Nessun servizio disponibile");

                        updateServiziGUI(getView());
                    }
                    else
                    {
                        // Only a non-empty result replaces mServizi.
                        mServizi = servizi;

                        updateServiziGUI(getView());
                    }

                }

                @Override
                public void failure(String error) {
                    super.failure(error);

                    if(getView() != null && getView().findViewById(R.id.progressBar2) != null)
                        getView().findViewById(R.id.progressBar2).setVisibility(View.GONE);
                    if(getView() == null)
                        return;

                    // The error text goes into the message view, then the whole screen is redrawn
                    // from the current fields.
                    mMessage.setText(error);
                    updateGUI(getView());
                }
            });
        }
    }

    /**
     * Looks up the display names of the comune and the via through DataManager. If a lookup throws
     * for any reason, that selection and everything that depends on it is reset. Each edit button
     * shows a cancel icon when its value is set, meaning "clear", and a pencil when it is unset,
     * meaning "choose". The method then rewires the listeners and brings the radio groups in line
     * with mTipo and mReminder.
     */
    private void updateGUI(View view)
    {
        String comune = "-";
        try {
            comune = DataManager.getInstance().readCliente(getActivity(), mIDCliente).getRagioneSociale();

            ((ImageButton)view.findViewById(R.id.buttonEditComune)).setImageResource(R.drawable.cancel_circle);
        }
        catch (Exception e)
        {
            // A comune that cannot be read also invalidates the via and services, because the via
            // belongs to the comune.
            mIDCliente = -1;

            mIDVia = -1;
            mServizi = null;
            mServiziSelezionati.clear();

            updateServiziGUI(view);

            ((ImageButton)view.findViewById(R.id.buttonEditComune)).setImageResource(R.drawable.pencil2);
        }

        ((TextView)view.findViewById(R.id.comune)).setText(comune);

        String via = "-";
        try {
            via = DataManager.getInstance().readVia(getActivity(), mIDVia).getNome();

            ((ImageButton)view.findViewById(R.id.buttonEditVia)).setImageResource(R.drawable.cancel_circle);
        }
        catch (Exception e)
        {
            // A via that cannot be read resets only the via and services; the comune stays.
            mIDVia = -1;
            mServizi = null;
            mServiziSelezionati.clear();

            updateServiziGUI(view);

            ((ImageButton)view.findViewById(R.id.buttonEditVia)).setImageResource(R.drawable.pencil2);
        }

        ((TextView)view.findViewById(R.id.via)).setText(via);

        // Listeners are set again on every redraw; setting the same listener twice has no extra
        // effect.
        view.findViewById(R.id.buttonEditComune).setOnClickListener(this);
        view.findViewById(R.id.buttonEditVia).setOnClickListener(this);

        ((RadioGroup)view.findViewById(R.id.radioTipoSottoscrizione)).setOnCheckedChangeListener(this);
        ((RadioGroup)view.findViewById(R.id.radioPreavviso)).setOnCheckedChangeListener(this);

        // The submit panel takes the registration action-bar colour and its label; tapping it runs
        // subscribe through onClick.
        int defaultColor = getResources().getColor(R.color.actionbarColorRegistrazione);
        view.findViewById(R.id.panelButton).setBackgroundColor(defaultColor);
        view.findViewById(R.id.panelButton).setOnClickListener(this);
        TextView header = view.findViewById(R.id.panelButton).findViewById(R.id.buttonPanel1);
        header.setText("SOTTOSCRIVI");

        // The reminder summary is only relevant to type 1, so type 2 hides it.
        view.findViewById(R.id.summaryPreavviso).setVisibility(mTipo == 2 ? View.GONE : View.VISIBLE);

        ((RadioGroup)view.findViewById(R.id.radioTipoSottoscrizione)).check(mTipo == 1 ? R.id.r1 : R.id.r2);

        ((RadioGroup)view.findViewById(R.id.radioPreavviso)).check(mReminder == 1 ? R.id.r1 : R.id.r2);
    }

    /**
     * Rebinds mMessage on every call. Child 0 of the
     * checkboxes group is kept when clearing. Each checkbox is tagged with its index in mServizi
     * so onClick can map it back.
     */
    private void updateServiziGUI(View view) {

        mMessage = view.findViewById(R.id.message);

        ViewGroup checkboxesGroup = view.findViewById(R.id.checkboxes);

        if (mServizi == null || mServizi.size() == 0) {
            // For example, with four children this removes the three at indexes 1 to 3.
            if (checkboxesGroup.getChildCount() > 1) checkboxesGroup.removeViews(1, checkboxesGroup.getChildCount() - 1);

            mMessage.setText("Nessun servizio disponibile");
            mMessage.setVisibility(View.VISIBLE);
        } else {
            mMessage.setVisibility(View.GONE);

            for (int i = 0; i < mServizi.size(); i++) {
                // Each service gets its own inflated row, and every row's checkbox carries the
                // same id, R.id.checkbox.
                View checkBoxInflatedView = getActivity().getLayoutInflater().inflate(R.layout.checkbox_servizio, null);
                CheckBox checkBox = checkBoxInflatedView.findViewById(R.id.checkbox);

                checkBox.setText(mServizi.get(i).Descrizione);
                checkBox.setTag(i);
                checkBox.setOnClickListener(this);

                checkboxesGroup.addView(checkBoxInflatedView);
            }
        }
    }

    /**
     * A single listener serves the two edit buttons, every service checkbox and the submit panel;
     * the case is picked by view id. The hosting activity must implement
     * NewServizioSubscriptionListener, or the casts below throw.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId())
        {
            case R.id.buttonEditComune:
            {
                // With no comune set the button asks the activity to pick one; otherwise it clears
                // the comune.
                if(mIDCliente == -1)
                {
                    NewServizioSubscriptionListener listener = (NewServizioSubscriptionListener) getActivity();
                    listener.changeCliente();
                }
                else
                {
                    // Clearing the comune also clears the via and the services, then redraws, so
                    // both fields show "-".
                    mIDCliente = -1;
                    mIDVia = -1;
                    mServizi = null;
                    mServiziSelezionati.clear();

                    updateGUI(getView());

                    updateServiziGUI(getView());
                }
                break;
            }
            case R.id.buttonEditVia:
            {
                if(mIDVia == -1) {

                    // A via can only be picked within a comune, so without one the button asks for
                    // the comune first.
                    if(mIDCliente == -1)
                    {
                        NewServizioSubscriptionListener listener = (NewServizioSubscriptionListener) getActivity();
                        listener.changeCliente();
                    }
                    else
                    {
                        NewServizioSubscriptionListener listener = (NewServizioSubscriptionListener) getActivity();
                        // The comune id is passed so the activity can offer the vie of that
                        // comune.
                        listener.changeVia(mIDCliente);
                    }
                }
                else {

                    // Clearing only the via keeps the comune; services are dropped because they
                    // were fetched for that via.
                    mIDVia = -1;
                    mServizi = null;
                    mServiziSelezionati.clear();

                    updateGUI(getView());

                    updateServiziGUI(getView());
                }
                break;
            }
            case R.id.checkbox:
            {
                // The state has already toggled when onClick runs, so isChecked gives the new
                // state.
                if(((CheckBox)view).isChecked())
                {
                    // The tag is the index assigned in updateServiziGUI, which points into the
                    // current mServizi.
                    Servizio servizio = mServizi.get((int)view.getTag());
                    mServiziSelezionati.add(servizio);
                }
                else
                {
                    Servizio servizio = mServizi.get((int)view.getTag());
                    // ArrayList.remove(Object) drops the first element equal to this service.
                    mServiziSelezionati.remove(servizio);
                }

                Log.i(TAG, ""+mServiziSelezionati);

                break;
            }
            case R.id.panelButton:
            {
                subscribe();
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int rbId) {

        // Both groups use the ids r1 and r2, so the group id decides which field the button sets.
        if(radioGroup.getId() == R.id.radioTipoSottoscrizione)
        {
            switch (rbId)
            {
                case R.id.r1:
                {
                    mTipo = 1;
                    break;
                }
                case R.id.r2:
                {
                    mTipo = 2;
                    break;
                }
            }

            // A type change redraws so that summaryPreavviso shows or hides; a reminder change
            // does not redraw.
            updateGUI(getView());
        }
        else if(radioGroup.getId() == R.id.radioPreavviso)
        {
            switch (rbId)
            {
                case R.id.r1:
                {
                    mReminder = 1;
                    break;
                }
                case R.id.r2:
                {
                    mReminder = 2;
                    break;
                }
            }
        }

    }

    /**
     * Checks that a push token exists and that comune, via and at least one service are set. It
     * then shows a modal progress dialog and sends the subscription. Success closes the screen;
     * failure keeps it open so the user can retry.
     */
    private void subscribe()
    {
        String pushToken = NotificationService.getLastToken(getActivity());

        if(pushToken == null)
        {
            showAlertDialog("Errore", "Le notifiche push non sono attivate", null);
            return;
        }

        // All four conditions are required; for example, a comune and via with nothing ticked is
        // refused.
        if(mIDVia == -1 || mServiziSelezionati == null || mServiziSelezionati.size() == 0 || mIDCliente == -1) {
            showAlertDialog("Errore", "È necessario impostare tutti i campi", null);
            return;
        }

        // The dialog cannot be cancelled, so only the response callbacks below remove it.
        showProgressDialog(R.layout.alert_progress, "Sottoscrizione in corso...");

        RunnableResponse<Void> response = new RunnableResponse<Void>() {
            @Override
            public void success(Void status) {
                super.success(status);

                dismissProgressDialog();

                showAlertDialog("Servizi", "Sottoscrizione effettuata", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After the user acknowledges success, the activity goes back and leaves
                        // this screen.
                        getActivity().onBackPressed();
                    }
                });
            }

            @Override
            public void failure(String error) {
                super.failure(error);

                dismissProgressDialog();

                // On failure the listener does nothing, so the alert just closes and the entered
                // choices stay on screen.
                showAlertDialog("Errore", error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        };

        // The server takes service ids, so the selected objects are reduced to their IDServizio
        // values in selection order.
        ArrayList<Integer> servizi = new ArrayList<>();
        for (Servizio servizio: mServiziSelezionati) {
            servizi.add(servizio.IDServizio);
        }

        ServiceInterface.serviceSubscribe(getActivity(), AppConsts.IDENTE, pushToken, mTipo, mIDCliente, mIDVia, servizi, mReminder, response);
    }

    /**
     * Dismisses any earlier dialog first, so mProgressDialog holds at most one at a time.
     */
    private void showProgressDialog(int layoutId, String message)
    {
        dismissProgressDialog();

        View progressDialogLayout = getActivity().getLayoutInflater().inflate(layoutId, null);

        ((TextView)progressDialogLayout.findViewById(R.id.message)).setText(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(progressDialogLayout);
        builder.setCancelable(false);

        mProgressDialog = builder.create();

        mProgressDialog.show();
    }

    private void dismissProgressDialog()
    {
        if(mProgressDialog != null)
        {
            mProgressDialog.dismiss();
            // Nulling the field makes a second dismiss a no-op.
            mProgressDialog = null;
        }
    }

    /**
     * A null listener makes the Ok button just close the dialog.
     */
    private void showAlertDialog(String title, String message, DialogInterface.OnClickListener listener) {

        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("Ok", listener)
                .create()
                .show();
    }
}
