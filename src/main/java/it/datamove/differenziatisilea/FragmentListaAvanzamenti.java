/*
 * Shows a spinner, reads the phone number saved in the profile preferences, and asks
 * ServiceInterface.avanzamenti for the reports of that phone under AppConsts.IDENTE. On success,
 * an empty answer becomes a message and any other fills a two-line list through
 * AdapterAvanzamenti. On failure the spinner goes away and the error text is shown. Both callbacks
 * use the view fields set in onViewCreated, which is where the request starts.
 */
package it.datamove.differenziatisilea;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.datamove.differenziatisilea.objects.Avanzamento;
import it.pelnorel.PreferencesManager;
import it.pelnorel.network.RunnableResponse;
import it.pelnorel.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Progress of the reports sent from the profile's phone, from the back end. ActivitySegnalazione
 * builds a new one each time its third tab is selected.
 */
public class FragmentListaAvanzamenti extends Fragment {

    /**
     * Found in onViewCreated and used later by the network callbacks.
     */
    private ListView mList;
    private TextView mMessage;
    private View mProgress;

    public static Fragment newInstance() {
        return new FragmentListaAvanzamenti();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_lista_avanzamenti, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mList = view.findViewById(R.id.list);
        mMessage = view.findViewById(R.id.message);
        mProgress = view.findViewById(R.id.progressBar2);
        // The spinner stays visible until one of the two callbacks hides it.
        mProgress.setVisibility(View.VISIBLE);

        Context ctx = getActivity();
        // The preferences file is the package name plus "_profile", the same file
        // FragmentListaNews writes its lastnews mark to.
        String phone = PreferencesManager.readString(ctx, ctx.getPackageName() + "_profile", AppConsts.PROFILE_PHONE);

        // The answer may arrive after the view is gone; then it is dropped.
        ServiceInterface.avanzamenti(ctx, AppConsts.IDENTE, phone, new RunnableResponse<ArrayList<Avanzamento>>() {
            @Override
            public void success(ArrayList<Avanzamento> items) {
                super.success(items);
                if (getView() == null) return;
                mProgress.setVisibility(View.GONE);

                // An empty answer leaves the list without an adapter and shows only the message.
                if (items.size() == 0) {
                    mMessage.setText("Nessuna segnalazione inviata");
                } else {
                    mList.setAdapter(new AdapterAvanzamenti(getActivity(), items));
                }
            }

            @Override
            public void failure(String message) {
                super.failure(message);
                if (getView() == null) return;
                mProgress.setVisibility(View.GONE);
                mMessage.setText(message);
            }
        });
    }

    /**
     * Dates come as "2020-03-19T10:15:00"; one that does not parse is shown as it is.
     */
    private static String formatData(String data) {
        try {
            // Builds a new formatter per call in the device's default locale. Any exception during
            // parsing sends the input back unchanged.
            return StringUtils.formatDateToLocal(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(data));
        } catch (Exception e) {
            return data;
        }
    }

    private class AdapterAvanzamenti extends ArrayAdapter<Avanzamento> {

        public AdapterAvanzamenti(Context context, List<Avanzamento> items) {
            super(context, android.R.layout.simple_list_item_2, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, so each row is inflated once and only its two texts are
            // rewritten.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            // For ticket number 42, the first line reads "Ticket 42 del " followed by the
            // formatted date. The second line holds the description, a newline, then "Stato: " and
            // the state description.
            Avanzamento item = getItem(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText("Ticket " + item.getTicketNumber() + " del " + formatData(item.getData()));
            ((TextView) view.findViewById(android.R.id.text2)).setText(item.getDescrizione() + "\nStato: " + item.getStatoDescription());
            return view;
        }
    }
}
