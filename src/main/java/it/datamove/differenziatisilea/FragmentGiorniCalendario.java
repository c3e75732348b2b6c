/*
 * Loads calendar entries for one client, street and date from ServiceInterface.calendario and
 * lists them grouped by day. The factory stores the IDs and the date as epoch milliseconds in the
 * arguments, onCreate rebuilds them, and onViewCreated starts the request with the progress bar
 * showing. On success the single entries are merged into one CalendarioGiorno per distinct Data
 * value and shown through AdapterCalendario; an empty reply or a failure puts a message in place
 * of the list. Both callbacks hide the progress bar.
 */
package it.datamove.differenziatisilea;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.datamove.differenziatisilea.Cells.CellCalendarioGiorno;
import it.datamove.differenziatisilea.objects.CalendarioGiorno;
import it.datamove.differenziatisilea.objects.CalendarioGiornoSingolo;
import it.pelnorel.network.RunnableResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FragmentGiorniCalendario extends Fragment {

    private ListView mList;
    private TextView mMessage;
    private ArrayList<CalendarioGiorno> mItems;
    private AdapterCalendario mAdapter;
    private int mIdCliente;
    private int mIdVia;
    private Date mDate;

    public static Fragment newInstance(int idCliente, int idVia, Date date) {
        Fragment f = new FragmentGiorniCalendario();

        Bundle b = new Bundle();
        b.putInt(AppConsts.ARG_IDCLIENTE, idCliente);
        b.putInt(AppConsts.ARG_IDVIA, idVia);
        // date must be non-null; it travels as getTime() milliseconds and is turned back into a
        // Date in onCreate.
        b.putLong(AppConsts.ARG_GIORNO, date.getTime());

        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIdCliente = getArguments().getInt(AppConsts.ARG_IDCLIENTE, -1);
        mIdVia = getArguments().getInt(AppConsts.ARG_IDVIA, -1);
        // A missing ARG_GIORNO falls back to -1 milliseconds rather than failing.
        mDate = new Date(getArguments().getLong(AppConsts.ARG_GIORNO, -1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_lista_avanzamenti, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mList = view.findViewById(R.id.list);
        mMessage = view.findViewById(R.id.message);

        // Checking getView() and the bar for null lets a layout without progressBar2 still work.
        if(getView()!=null && getView().findViewById(R.id.progressBar2)!=null) {
            getView().findViewById(R.id.progressBar2).setVisibility(View.VISIBLE);
        }

        ServiceInterface.calendario(getActivity(), AppConsts.IDENTE, mIdCliente, mIdVia, mDate, new RunnableResponse<ArrayList<CalendarioGiornoSingolo>>() {
            @Override
            public void success(ArrayList<CalendarioGiornoSingolo> items) {
                super.success(items);

                // The reply can arrive after the view is destroyed, when getView() returns null,
                // so the check keeps the callback from touching a missing view.
                if(getView()!=null && getView().findViewById(R.id.progressBar2)!=null) {
                    getView().findViewById(R.id.progressBar2).setVisibility(View.GONE);
                }

                // An empty reply shows the message and leaves mItems and the adapter as they were.
                if (items.size() == 0) {
                    mMessage.setText("Nessun elemento disponibile");
                } else {
                    // Groups in first-seen order with a linear scan of the existing groups,
                    // matching Data ignoring case. Example: entries with Data A, B, a give two
                    // groups, A holding the first and third entries, then B.
                    mItems = new ArrayList<>();
                    for (CalendarioGiornoSingolo item : items) {
                        boolean found = false;
                        for (CalendarioGiorno itemIn : mItems) {
                            if (itemIn.data.equalsIgnoreCase(item.Data)) {
                                itemIn.calendariSingoli.add(item);
                                found = true;
                                break;
                            }
                        }

                        // An entry with a Data value not yet seen opens a new group, so every
                        // group holds at least one entry.
                        if (!found) {
                            CalendarioGiorno giorno = new CalendarioGiorno();
                            giorno.data = item.Data;
                            giorno.calendariSingoli.add(item);
                            mItems.add(giorno);
                        }
                    }
                    Log.i("TAG", mItems.toString());

                    // mItems is rebuilt on each success and the adapter replaced rather than
                    // updated.
                    mAdapter = new AdapterCalendario(mList.getContext(), mItems);
                    mList.setAdapter(mAdapter);
                }
            }

            @Override
            public void failure(String errorMessage) {
                if(getView()!=null && getView().findViewById(R.id.progressBar2)!=null) {
                    getView().findViewById(R.id.progressBar2).setVisibility(View.GONE);
                }
                // The error text from the service replaces the list content for the user.
                super.failure(errorMessage);
                mMessage.setText(errorMessage);
            }
        });
    }

    private class AdapterCalendario extends ArrayAdapter<CalendarioGiorno> {
        private final Context mContext;
        /**
         * Same layout id that the constructor passes to the superclass.
         */
        private int mResource = R.layout.cell_calendario_giorno;

        public AdapterCalendario(Context context, List<CalendarioGiorno> items) {
            super(context, R.layout.cell_calendario_giorno, items);
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are CellCalendarioGiorno, the only view this adapter creates, so the
            // cast holds.
            CellCalendarioGiorno view = (CellCalendarioGiorno) convertView;
            if (view == null) {
                view = new CellCalendarioGiorno(mContext, null, mResource);
            }
            view.setItem(getItem(position));
            return view;
        }
    }
}
