/*
 * Takes a Cliente id through its arguments, reads that comune's Conferimento rows from DataManager
 * when the view is built, and shows each one in a CellConferimento. onAttach, onCreate and
 * onViewCreated run in that order, so the listener and the id are both known before the list is
 * filled. The click listener is set only when a listener exists.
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

import it.datamove.differenziatisilea.Cells.CellConferimento;
import it.datamove.differenziatisilea.RealmObjects.Conferimento;

import java.util.List;

/**
 * Disposal methods of one comune. Taps reach the host only when it is a
 * ConferimentoSelectListener; the board of ActivityBachecaRifiuti only shows the list.
 */
public class FragmentListaConferimenti extends Fragment implements AdapterView.OnItemClickListener {

    private ListView mList;
    private TextView mMessage;
    private List<Conferimento> mConferimenti;
    private int mIDCliente;
    private ConferimentoSelectListener mListener;

    /**
     * The id travels in the arguments bundle, so it comes back when the system recreates the
     * fragment.
     */
    public static FragmentListaConferimenti newInstance(int idCliente) {
        FragmentListaConferimenti f = new FragmentListaConferimenti();
        Bundle b = new Bundle();
        b.putInt(AppConsts.ARG_IDCLIENTE, idCliente);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a listener is accepted and leaves mListener null.
        if (context instanceof ConferimentoSelectListener) {
            mListener = (ConferimentoSelectListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is used when the bundle lacks the id; it is passed to readConferimenti as is.
        mIDCliente = getArguments().getInt(AppConsts.ARG_IDCLIENTE, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lista_aree, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.title).setVisibility(View.GONE);
        mMessage = view.findViewById(R.id.message);
        mList = view.findViewById(R.id.list);

        mConferimenti = DataManager.getInstance().readConferimenti(getActivity(), mIDCliente);
        if (mConferimenti.size() == 0) {
            mMessage.setText("Nessun elemento disponibile");
        } else {
            mList.setAdapter(new AdapterConferimenti(getActivity(), mConferimenti));
            // Without a listener no click handler is set, so onItemClick never runs with mListener
            // null.
            if (mListener != null) {
                mList.setOnItemClickListener(this);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mListener.onConferimentoChange(mConferimenti.get(position));
    }

    private class AdapterConferimenti extends ArrayAdapter<Conferimento> {
        private final Context mContext;
        /**
         * Same layout as the one given to super; each new CellConferimento inflates it into
         * itself.
         */
        private int mResource = R.layout.cell_conferimento;

        public AdapterConferimenti(Context context, List<Conferimento> items) {
            super(context, R.layout.cell_conferimento, items);
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast holds because every recycled view reaching this adapter was built by it.
            CellConferimento cell = (CellConferimento) convertView;
            if (cell == null) {
                // The AttributeSet is null because the cell is built in code, not from XML.
                cell = new CellConferimento(mContext, null, mResource);
            }
            cell.setItem(getItem(position));
            return cell;
        }
    }
}
