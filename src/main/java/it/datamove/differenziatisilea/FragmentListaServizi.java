/*
 * Fetches the services of one street from the back end via ServiceInterface.servizi as soon as the
 * view exists, showing a progress bar until the answer comes. A non-empty answer fills a list of
 * capitalized descriptions and sets the click listener. An empty answer or a failure shows a
 * message instead. A tap passes the Servizio at that position to the host through the listener
 * taken in onAttach. mServizi is set only in the success callback together with the click
 * listener, so a click always finds the list being shown.
 */
package it.datamove.differenziatisilea;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.datamove.differenziatisilea.objects.Servizio;
import it.pelnorel.network.RunnableResponse;
import it.pelnorel.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Services of a street from the back end, those of one day when giorno is given; the host
 * activity must implement ServizioSelectListener.
 */
public class FragmentListaServizi extends Fragment implements AdapterView.OnItemClickListener {

    private ListView mList;
    private TextView mMessage;
    private View mProgress;
    private List<Servizio> mServizi;
    private int mIDCliente;
    private int mIDVia;
    /**
     * Null when no day was given; it then goes to ServiceInterface.servizi as null and the Data
     * key is dropped from the request body.
     */
    private Date mGiorno;
    private ServizioSelectListener mListener;

    /**
     * giorno may be null: then the services are not limited to a day.
     */
    public static Fragment newInstance(int idCliente, int idVia, Date giorno) {
        Fragment f = new FragmentListaServizi();
        Bundle b = new Bundle();
        b.putInt(AppConsts.ARG_IDCLIENTE, idCliente);
        b.putInt(AppConsts.ARG_IDVIA, idVia);
        // putSerializable accepts null and getSerializable then returns null, so a missing day
        // survives the trip through the arguments.
        b.putSerializable(AppConsts.ARG_GIORNO, giorno);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (ServizioSelectListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both ids default to -1 when absent and are sent to the back end as they are.
        mIDCliente = getArguments().getInt(AppConsts.ARG_IDCLIENTE, -1);
        mIDVia = getArguments().getInt(AppConsts.ARG_IDVIA, -1);
        // Cast back from Serializable; a null giorno comes back as null.
        mGiorno = (Date) getArguments().getSerializable(AppConsts.ARG_GIORNO);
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
        // A new request starts every time the view is rebuilt, so the progress bar is shown again
        // each time.
        mProgress.setVisibility(View.VISIBLE);

        // The answer may arrive after the view is gone; then it is dropped.
        ServiceInterface.servizi(getActivity(), AppConsts.IDENTE, mIDCliente, mIDVia, mGiorno, new RunnableResponse<ArrayList<Servizio>>() {
            @Override
            public void success(ArrayList<Servizio> items) {
                super.success(items);
                if (getView() == null) return;
                mProgress.setVisibility(View.GONE);

                if (items.size() == 0) {
                    mMessage.setText("Nessun servizio disponibile");
                } else {
                    // Kept in the field so onItemClick maps positions onto the same list the
                    // adapter shows.
                    mServizi = items;
                    mList.setAdapter(new AdapterServizi(getActivity(), mServizi));
                    // FragmentListaServizi.this names the fragment, not the anonymous
                    // RunnableResponse this code sits in.
                    mList.setOnItemClickListener(FragmentListaServizi.this);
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mListener is set from onAttach, and clicks come only from a list shown while the
        // fragment is attached.
        mListener.onServizioChange(mServizi.get(position));
    }

    private class AdapterServizi extends ArrayAdapter<Servizio> {

        public AdapterServizi(Context context, List<Servizio> items) {
            super(context, android.R.layout.simple_list_item_1, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            if (view == null) {
                view = (TextView) LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            // StringUtils.capitalize changes only the displayed text; the Servizio handed over on
            // click keeps its Descrizione as received.
            view.setText(StringUtils.capitalize(getItem(position).Descrizione));
            return view;
        }
    }
}
