/*
 * Keeps the views found in onViewCreated. On each onResume it asks
 * ServiceInterface.newsSubscriptions for the subscriptions of the current notification token and
 * builds a fresh AdapterSubscriptions. A row's remove button calls onNewsSubscriptionRemove, which
 * asks the back end to drop that subscription. The row leaves mAdapter only after success, so a
 * removal that failed never disappears from the list. Both calls pass AppConsts.IDENTE and the
 * token from NotificationService.getLastToken.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import it.datamove.differenziatisilea.objects.NewsSubscription;
import it.pelnorel.network.RunnableResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The news subscriptions of this device, from the back end. Each row removes its subscription.
 * The list is loaded again on every resume, so one added from the screen opened on top shows up.
 */
public class FragmentListaNewsSubscriptions extends Fragment implements NewsSubscriptionRemoveListener {

    private ListView mList;
    private TextView mMessage;
    private View mProgress;
    /**
     * Replaced on every successful load; a remove callback edits whichever adapter is current when
     * it answers.
     */
    private AdapterSubscriptions mAdapter;

    public static Fragment newInstance() {
        return new FragmentListaNewsSubscriptions();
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
        // No request is made here; the first load happens in onResume, which runs after this
        // method.
        mProgress = view.findViewById(R.id.progressBar2);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the spinner again on every resume, since each resume reloads.
        mProgress.setVisibility(View.VISIBLE);
        // Clears a message left by an earlier load, such as the empty or the error text.
        mMessage.setText("");

        // The answer may arrive after the view is gone; then it is dropped.
        ServiceInterface.newsSubscriptions(getActivity(), AppConsts.IDENTE, NotificationService.getLastToken(getActivity()), new RunnableResponse<ArrayList<NewsSubscription>>() {
            @Override
            public void success(ArrayList<NewsSubscription> items) {
                super.success(items);
                if (getView() == null) return;
                mProgress.setVisibility(View.GONE);

                // A new adapter each time drops the rows of the previous load instead of adding to
                // them.
                mAdapter = new AdapterSubscriptions(getActivity(), items);
                mList.setAdapter(mAdapter);
                // The adapter is set even when empty, so old rows are cleared before the message
                // appears.
                if (items.size() == 0) {
                    mMessage.setText("Nessuna sottoscrizione");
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

    @Override
    public void onNewsSubscriptionRemove(final NewsSubscription newsSubscription) {
        // The row stays until the back end confirms; the subscription's Id tells it which one to
        // drop.
        ServiceInterface.newsUnsubscribe(getActivity(), AppConsts.IDENTE, NotificationService.getLastToken(getActivity()), newsSubscription.Id, new RunnableResponse<Void>() {
            @Override
            public void success(Void object) {
                super.success(object);
                if (getView() == null) return;

                // ArrayAdapter.remove notifies the ListView, so the row disappears without a
                // reload.
                mAdapter.remove(newsSubscription);
                // The last removal shows the same text as an empty load.
                if (mAdapter.getCount() == 0) {
                    mMessage.setText("Nessuna sottoscrizione");
                }
            }

            @Override
            public void failure(String message) {
                super.failure(message);
                if (getView() == null) return;
                // On failure the list is left as it was and the error shows in a long toast.
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Empty fields show as "-", as in the service subscriptions' text.
     */
    private static String describe(NewsSubscription ns) {
        String ret = "";
        // A Cliente "Comune A" with an empty Servizio and a null Categoria gives three lines:
        // "Comune: Comune A", "Servizio: -", "Categoria: -". Only the last line lacks a newline.
        ret += "Comune: " + (ns.Cliente != null && ns.Cliente.length() > 0 ? ns.Cliente : "-") + "\n";
        ret += "Servizio: " + (ns.Servizio != null && ns.Servizio.length() > 0 ? ns.Servizio : "-") + "\n";
        ret += "Categoria: " + (ns.Categoria != null && ns.Categoria.length() > 0 ? ns.Categoria : "-");
        return ret;
    }

    private class AdapterSubscriptions extends ArrayAdapter<NewsSubscription> {

        public AdapterSubscriptions(Context context, List<NewsSubscription> items) {
            super(context, R.layout.row_subscription, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.row_subscription, parent, false);
            }
            // final so the click listener below can capture the item of this bind.
            final NewsSubscription item = getItem(position);
            ((TextView) view.findViewById(R.id.rowText)).setText(describe(item));
            // A new listener is set on every bind, so a recycled row removes the item it now
            // shows, not the one it was first built for.
            view.findViewById(R.id.rowRemove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNewsSubscriptionRemove(item);
                }
            });
            return view;
        }
    }
}
