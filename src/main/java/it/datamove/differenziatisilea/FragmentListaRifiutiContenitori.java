/*
 * Reads the container waste categories for one cliente id from the local store via DataManager
 * when the view is created, and lists their descriptions one per line. A tap hands the chosen
 * RifiutoContenitore to the host activity through the listener cast in onAttach and cleared in
 * onDetach. mRifiuti is both the adapter's data and the lookup for clicks, so a list position maps
 * straight to an item.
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

import it.datamove.differenziatisilea.RealmObjects.RifiutoContenitore;

import java.util.List;

/**
 * Waste categories of the street containers of one comune; the host activity must implement
 * RifiutoContenitoreSelectListener.
 */
public class FragmentListaRifiutiContenitori extends Fragment implements AdapterView.OnItemClickListener {

    private ListView mList;
    private TextView mMessage;
    private List<RifiutoContenitore> mRifiuti;
    /**
     * Defaults to -1 when the argument is absent, and is then passed to readAllRifiutiContenitori
     * as it is.
     */
    private int mIDCliente;
    private RifiutoContenitoreSelectListener mListener;

    public static Fragment newInstance(int idCliente) {
        Fragment f = new FragmentListaRifiutiContenitori();
        Bundle b = new Bundle();
        b.putInt(AppConsts.ARG_IDCLIENTE, idCliente);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that does not implement RifiutoContenitoreSelectListener fails here with
        // ClassCastException as soon as the fragment is attached.
        mListener = (RifiutoContenitoreSelectListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to an activity it has left.
        mListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

        // readAllRifiutiContenitori gives null when the comune is not in the store.
        mRifiuti = DataManager.getInstance().readAllRifiutiContenitori(getActivity(), mIDCliente);
        // Null and empty both lead to the message, and the click listener is set only when there
        // are rows to tap.
        if (mRifiuti == null || mRifiuti.size() == 0) {
            mMessage.setText("Nessun elemento disponibile");
        } else {
            mList.setAdapter(new AdapterRifiuti(getActivity(), mRifiuti));
            mList.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mRifiuti directly, because the adapter shows that same list in the same
        // order.
        mListener.onRifiutoChange(mRifiuti.get(position));
    }

    private class AdapterRifiuti extends ArrayAdapter<RifiutoContenitore> {

        public AdapterRifiuti(Context context, List<RifiutoContenitore> items) {
            super(context, android.R.layout.simple_list_item_1, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // simple_list_item_1 is a bare TextView, so a recycled row is cast and only its text
            // replaced.
            TextView view = (TextView) convertView;
            if (view == null) {
                view = (TextView) LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            view.setText(getItem(position).getDescrizione());
            return view;
        }
    }
}
