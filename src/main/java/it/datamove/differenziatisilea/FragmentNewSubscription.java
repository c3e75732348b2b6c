/*
 * Builds a news subscription from up to three optional criteria: a comune, a service and a news
 * category. Each criterion is picked by the hosting activity through NewSubscriptionListener and
 * passed back through the update methods. The service is reached in steps: the activity picks a
 * comune, then a via through changeVia, and updateVia asks it for a service scoped to that comune
 * and via. onResume redraws from the fields. subscribe sends every unset criterion as -1 and needs
 * at least one criterion set.
 */
package it.datamove.differenziatisilea;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import it.datamove.differenziatisilea.objects.NewsCategory;
import it.datamove.differenziatisilea.objects.Servizio;
import it.pelnorel.network.RunnableResponse;

public class FragmentNewSubscription extends Fragment implements View.OnClickListener {

    private static final String TAG = "FragmentNewSubscription";

    private AlertDialog mProgressDialog;

    /**
     * -1 means no comune; updateGUI resets it to -1 when DataManager cannot read it.
     */
    private int mIDCliente = -1;

    /**
     * Set only by updateVia, so that the service chooser can be scoped; it is never sent with the
     * subscription.
     */
    private int mIDVia = -1;

    /**
     * Null means no service criterion; this is the object chosen by the activity.
     */
    private Servizio mServizio = null;

    /**
     * Null means no category criterion.
     */
    private NewsCategory mCategoria = null;

    public FragmentNewSubscription() {

    }

    public static Fragment newInstance()
    {
        Fragment fragment = new FragmentNewSubscription();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        return  inflater.inflate(R.layout.fragment_new_subscription, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        updateGUI(getView());
    }

    /**
     * The via is cleared because it belonged to the previous comune; the chosen service is left as
     * is.
     */
    public void updateCliente(int idcliente)
    {
        mIDCliente = idcliente;
        mIDVia = -1;
    }

    public void updateServizio(Servizio servizio)
    {
        mServizio = servizio;
    }

    public void updateCategoria(NewsCategory cat)
    {
        mCategoria = cat;
    }

    /**
     * Storing the via immediately asks the activity to choose a service for this comune and via.
     */
    public void updateVia(int idvia)
    {
        mIDVia = idvia;

        NewSubscriptionListener listener = (NewSubscriptionListener) getActivity();
        listener.changeServizio(mIDCliente, mIDVia);
    }

    /**
     * The comune name comes from DataManager, and a failed lookup resets only mIDCliente. The
     * service and category labels come straight from their fields. As in the other screen, a
     * cancel icon means "tap to clear" and a pencil means "tap to choose".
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
            mIDCliente = -1;

            ((ImageButton)view.findViewById(R.id.buttonEditComune)).setImageResource(R.drawable.pencil2);
        }

        ((TextView)view.findViewById(R.id.comune)).setText(comune);

        if(mServizio != null) {
            ((ImageButton) view.findViewById(R.id.buttonEditServizio)).setImageResource(R.drawable.cancel_circle);

            ((TextView) view.findViewById(R.id.servizio)).setText(mServizio.Descrizione);
        }
        else {
            ((ImageButton) view.findViewById(R.id.buttonEditServizio)).setImageResource(R.drawable.pencil2);

            ((TextView) view.findViewById(R.id.servizio)).setText("-");
        }

        if(mCategoria != null) {
            ((ImageButton) view.findViewById(R.id.buttonEditCategoria)).setImageResource(R.drawable.cancel_circle);

            ((TextView) view.findViewById(R.id.categoria)).setText(mCategoria.Descrizione);
        }
        else {
            ((ImageButton) view.findViewById(R.id.buttonEditCategoria)).setImageResource(R.drawable.pencil2);

            ((TextView) view.findViewById(R.id.categoria)).setText("-");
        }

        view.findViewById(R.id.buttonEditComune).setOnClickListener(this);
        view.findViewById(R.id.buttonEditServizio).setOnClickListener(this);
        view.findViewById(R.id.buttonEditCategoria).setOnClickListener(this);

        int defaultColor = getResources().getColor(R.color.actionbarColorNews);
        view.findViewById(R.id.panelButton).setBackgroundColor(defaultColor);
        view.findViewById(R.id.panelButton).setOnClickListener(this);
        TextView header = view.findViewById(R.id.panelButton).findViewById(R.id.buttonPanel1);
        header.setText("Sottoscrivi");
    }

    @Override
    public void onClick(View view) {

        switch (view.getId())
        {
            case R.id.buttonEditComune:
            {
                if(mIDCliente == -1)
                {
                    NewSubscriptionListener listener = (NewSubscriptionListener) getActivity();
                    listener.changeCliente();
                }
                else
                {
                    // Clearing the comune also drops the service, which was chosen within it; the
                    // category is independent and stays.
                    mIDCliente = -1;
                    mServizio = null;

                    updateGUI(getView());
                }
                break;
            }
            case R.id.buttonEditServizio:
            {
                if(mServizio == null) {

                    // Choosing a service starts from the comune when none is set.
                    if(mIDCliente == -1)
                    {
                        NewSubscriptionListener listener = (NewSubscriptionListener) getActivity();
                        listener.changeCliente();
                    }
                    else
                    {
                        NewSubscriptionListener listener = (NewSubscriptionListener) getActivity();
                        // Otherwise the via is picked next; the result comes back through
                        // updateVia, which then asks for the service.
                        listener.changeVia(mIDCliente);
                    }
                }
                else {

                    mServizio = null;

                    updateGUI(getView());
                }
                break;
            }
            case R.id.buttonEditCategoria:
            {
                // The category has its own chooser and is not tied to comune or via.
                if(mCategoria == null) {

                    NewSubscriptionListener listener = (NewSubscriptionListener) getActivity();
                    listener.changeCategoria();
                }
                else {

                    mCategoria = null;

                    updateGUI(getView());
                }
                break;
            }
            case R.id.panelButton:
            {
                subscribe();
                break;
            }
        }
    }

    private void subscribe()
    {
        String pushToken = NotificationService.getLastToken(getActivity());

        if(pushToken == null)
        {
            showAlertDialog("Errore", "Le notifiche push non sono attivate", null);
            return;
        }

        // Any single criterion is enough; for example, a category alone with no comune or service
        // passes.
        if(mCategoria == null && mServizio == null && mIDCliente == -1) {
            showAlertDialog("Errore", "È necessario definire almeno un criterio", null);
            return;
        }

        showProgressDialog(R.layout.alert_progress, "Sottoscrizione in corso...");

        // Missing criteria go out as -1; for example, a comune alone sends category -1, the comune
        // id and service -1.
        ServiceInterface.subscribe(getActivity(), AppConsts.IDENTE, pushToken, mCategoria == null ? -1 : mCategoria.IDCategoriaNews, mIDCliente, mServizio == null ? -1 : mServizio.IDServizio, new RunnableResponse<Void>() {
            @Override
            public void success(Void status) {
                super.success(status);

                dismissProgressDialog();

                showAlertDialog("News", "Sottoscrizione effettuata", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().onBackPressed();
                    }
                });
            }

            @Override
            public void failure(String error) {
                super.failure(error);

                dismissProgressDialog();

                // Unlike the service screen, a failure also leaves the screen once the alert is
                // acknowledged.
                showAlertDialog("Errore", error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().onBackPressed();
                    }
                });
            }
        });
    }

    private void showProgressDialog(int layoutId, String message)
    {
        // Dismisses any earlier dialog so that mProgressDialog holds at most one.
        dismissProgressDialog();

        View progressDialogLayout = getActivity().getLayoutInflater().inflate(layoutId, null);

        ((TextView)progressDialogLayout.findViewById(R.id.message)).setText(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(progressDialogLayout);
        builder.setCancelable(false);

        // The dialog cannot be cancelled, so only the subscribe callbacks dismiss it.
        mProgressDialog = builder.create();

        mProgressDialog.show();
    }

    private void dismissProgressDialog()
    {
        if(mProgressDialog != null)
        {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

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
