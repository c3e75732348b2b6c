/*
 * Loads the change subscriptions, and then the execution subscriptions, for this device's push
 * token on every onResume, and shows them merged in one list of row_subscription rows. The second
 * request starts only after the first one succeeds. A failure of either hides the progress bar and
 * shows its message. Each row's remove button calls onServizioSubscriptionRemove, which picks the
 * unsubscribe call by the subscription's class and drops the row from mAdapter once the back end
 * confirms. mAdapter is replaced at each completed load, so a removal acts on whichever adapter is
 * current when its answer arrives.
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

import it.datamove.differenziatisilea.objects.ServizioChangesSubscription;
import it.datamove.differenziatisilea.objects.ServizioExecutionSubscription;
import it.datamove.differenziatisilea.objects.ServizioSubscription;
import it.pelnorel.network.RunnableResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The service subscriptions of this device, from the back end: those to changes of a service
 * first, then those to its execution. Each row removes its subscription. The list is loaded again
 * on every resume, so one added from the screen opened on top shows up.
 */
public class FragmentListaServiziSubscriptions extends Fragment implements ServizioSubscriptionRemoveListener {

    private ListView mList;
    private TextView mMessage;
    private View mProgress;
    /**
     * Set only after both requests succeed; the removal callback reads it to drop rows.
     */
    private AdapterSubscriptions mAdapter;

    /**
     * No arguments are needed: every request is keyed by the push token read at the time of the
     * call.
     */
    public static Fragment newInstance() {
        return new FragmentListaServiziSubscriptions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lista_avanzamenti, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are only looked up here; loading is left to onResume so it runs again every time
        // the screen returns to the front.
        mList = view.findViewById(R.id.list);
        mMessage = view.findViewById(R.id.message);
        mProgress = view.findViewById(R.id.progressBar2);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears any empty or error text left from the previous load before the new one starts.
        mProgress.setVisibility(View.VISIBLE);
        mMessage.setText("");

        final Context ctx = getActivity();
        // The same token is used for both requests, so the two halves of the list belong to the
        // same device.
        final String pushToken = NotificationService.getLastToken(ctx);

        // Two requests, one after the other; an answer arriving after the view is gone is dropped.
        ServiceInterface.changesSubscriptions(ctx, AppConsts.IDENTE, pushToken, new RunnableResponse<ArrayList<ServizioChangesSubscription>>() {
            @Override
            public void success(final ArrayList<ServizioChangesSubscription> changes) {
                super.success(changes);
                // Returning here means the execution request is never sent for a screen that is
                // gone.
                if (getView() == null) return;

                ServiceInterface.executionSubscriptions(ctx, AppConsts.IDENTE, pushToken, new RunnableResponse<ArrayList<ServizioExecutionSubscription>>() {
                    @Override
                    public void success(ArrayList<ServizioExecutionSubscription> executions) {
                        super.success(executions);
                        if (getView() == null) return;
                        mProgress.setVisibility(View.GONE);

                        // Changes come first, executions after, each in the order the back end
                        // returned them; e.g. 2 changes and 3 executions give rows 0-1 for changes
                        // and rows 2-4 for executions.
                        List<ServizioSubscription> items = new ArrayList<>();
                        items.addAll(changes);
                        items.addAll(executions);

                        // The adapter is set even for an empty list, replacing the one from the
                        // previous resume, and the message then explains the blank list.
                        mAdapter = new AdapterSubscriptions(getActivity(), items);
                        mList.setAdapter(mAdapter);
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
            public void failure(String message) {
                // A failure of the first request ends the load; the execution subscriptions are
                // not asked for.
                super.failure(message);
                if (getView() == null) return;
                mProgress.setVisibility(View.GONE);
                mMessage.setText(message);
            }
        });
    }

    @Override
    public void onServizioSubscriptionRemove(final ServizioSubscription ss) {
        RunnableResponse<Void> response = new RunnableResponse<Void>() {
            @Override
            public void success(Void object) {
                super.success(object);
                if (getView() == null) return;

                // ArrayAdapter.remove takes ss out of the adapter's list and refreshes the
                // ListView; the count check then shows the empty message once the last row is
                // gone.
                mAdapter.remove(ss);
                if (mAdapter.getCount() == 0) {
                    mMessage.setText("Nessuna sottoscrizione");
                }
            }

            @Override
            public void failure(String message) {
                super.failure(message);
                if (getView() == null) return;
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        };

        // The token is read again at removal time, not reused from the last load.
        String pushToken = NotificationService.getLastToken(getActivity());
        // A ServizioChangesSubscription goes to changesUnsubscribe; every other subscription, the
        // execution ones included, goes to executionUnsubscribe. Both send the subscription's Id.
        if (ss instanceof ServizioChangesSubscription) {
            ServiceInterface.changesUnsubscribe(getActivity(), AppConsts.IDENTE, pushToken, ss.Id, response);
        } else {
            ServiceInterface.executionUnsubscribe(getActivity(), AppConsts.IDENTE, pushToken, ss.Id, response);
        }
    }

    private class AdapterSubscriptions extends ArrayAdapter<ServizioSubscription> {

        public AdapterSubscriptions(Context context, List<ServizioSubscription> items) {
            super(context, R.layout.row_subscription, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.row_subscription, parent, false);
            }
            final ServizioSubscription item = getItem(position);
            ((TextView) view.findViewById(R.id.rowText)).setText(item.toString());
            // The click listener is set again on every bind, so a recycled row removes the item
            // now at this position, not the one it showed before.
            view.findViewById(R.id.rowRemove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onServizioSubscriptionRemove(item);
                }
            });
            return view;
        }
    }
}
