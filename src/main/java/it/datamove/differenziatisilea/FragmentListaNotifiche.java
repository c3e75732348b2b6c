/*
 * Shows the notifications of one tipo for the token from NotificationService.getLastToken. They
 * are fetched through ServiceInterface.lastNotifications as soon as the view exists, and a
 * progress bar stays up until the answer comes. Success fills a two-line list, date above text, or
 * shows a message when the list is empty; failure shows the back-end message. Success also fires
 * markAllAsRead with an empty RunnableResponse whose outcome is never looked at. Both callbacks
 * run on the main thread and touch the view fields only after getView() is checked, so an answer
 * for a torn-down view changes nothing on screen.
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

import it.datamove.differenziatisilea.objects.NotificationHistory;
import it.pelnorel.network.RunnableResponse;
import it.pelnorel.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Notifications this device received, from the back end: tipo 1 news, tipo 2 services. Once
 * shown they are marked as read.
 */
public class FragmentListaNotifiche extends Fragment {

    private ListView mList;
    private TextView mMessage;
    private View mProgress;
    /**
     * Tipo sent to both back-end calls; read from the arguments in onCreate, defaulting to 1 when
     * the key is absent.
     */
    private int mTipo;

    /**
     * Stores tipo in the arguments Bundle, which the system keeps when it recreates the fragment,
     * so onCreate can always read it back.
     */
    public static Fragment newInstance(int tipo) {
        Fragment f = new FragmentListaNotifiche();
        Bundle b = new Bundle();
        b.putInt(AppConsts.TIPO_KEY, tipo);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTipo = getArguments().getInt(AppConsts.TIPO_KEY, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lista_avanzamenti, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mList = view.findViewById(R.id.list);
        mMessage = view.findViewById(R.id.message);
        mProgress = view.findViewById(R.id.progressBar2);
        mProgress.setVisibility(View.VISIBLE);

        // The application context is what the callbacks capture, so they hold no reference to the
        // activity itself.
        final Context ctx = getActivity().getApplicationContext();
        // Sent as DeviceToken in both requests, so the list and the mark-as-read act on the same
        // device.
        final String pushToken = NotificationService.getLastToken(ctx);

        // The answer may arrive after the view is gone; then it is dropped.
        ServiceInterface.lastNotifications(ctx, AppConsts.IDENTE, pushToken, mTipo, new RunnableResponse<ArrayList<NotificationHistory>>() {
            @Override
            public void success(ArrayList<NotificationHistory> items) {
                super.success(items);

                // Sent before the view check, so the notifications are marked as read on the back
                // end even when the answer arrives after the view is gone.
                ServiceInterface.markAllAsRead(ctx, AppConsts.IDENTE, pushToken, mTipo, new RunnableResponse<Void>());

                if (getView() == null) return;
                mProgress.setVisibility(View.GONE);

                // An empty answer leaves the ListView without an adapter and puts the text in
                // mMessage instead.
                if (items.size() == 0) {
                    mMessage.setText("Nessuna notifica ricevuta");
                } else {
                    mList.setAdapter(new AdapterNotifiche(getActivity(), items));
                }
            }

            @Override
            public void failure(String message) {
                super.failure(message);
                if (getView() == null) return;
                mProgress.setVisibility(View.GONE);
                // The message is either the error body, "Errore <code>" when that body is empty,
                // or the exception message from ServiceInterface.
                mMessage.setText(message);
            }
        });
    }

    /**
     * Dates come as "2020-03-19T10:15:00"; one that does not parse is shown as it is.
     */
    private static String formatData(String data) {
        try {
            // Example: "2020-03-19T10:15:00" parses, in the device's default time zone, into a
            // Date handed to StringUtils.formatDateToLocal; "19/03/2020" throws ParseException and
            // comes back unchanged.
            return StringUtils.formatDateToLocal(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(data));
        } catch (Exception e) {
            return data;
        }
    }

    private class AdapterNotifiche extends ArrayAdapter<NotificationHistory> {

        public AdapterNotifiche(Context context, List<NotificationHistory> items) {
            super(context, android.R.layout.simple_list_item_2, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The recycled row is reused when the ListView supplies one, and simple_list_item_2 is
            // inflated only for new rows; text1 gets the formatted date, text2 the notification
            // text.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            NotificationHistory item = getItem(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(formatData(item.Data));
            ((TextView) view.findViewById(android.R.id.text2)).setText(item.Testo);
            return view;
        }
    }
}
