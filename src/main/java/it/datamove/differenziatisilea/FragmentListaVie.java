/*
 * Lists by name the streets of one cliente id, read synchronously from the local store through
 * DataManager.readVie. A tap passes the Via at that position to the host activity through the
 * ViaSelectListener cast in onAttach and cleared in onDetach. A null or empty result shows a
 * message and leaves the list with no adapter and no click listener.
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

import it.datamove.differenziatisilea.RealmObjects.Via;

import java.util.List;

/**
 * Streets of one comune from the local store; the host activity must implement ViaSelectListener.
 */
public class FragmentListaVie extends Fragment implements AdapterView.OnItemClickListener {

    private ListView mList;
    private TextView mMessage;
    private List<Via> mVie;
    /**
     * Defaults to -1 when the argument is absent, and is then passed to readVie as it is.
     */
    private int mIDCliente;
    private ViaSelectListener mListener;

    public static Fragment newInstance(int idCliente) {
        Fragment f = new FragmentListaVie();
        Bundle b = new Bundle();
        b.putInt(AppConsts.ARG_IDCLIENTE, idCliente);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ViaSelectListener fails here with ClassCastException when
        // the fragment is attached.
        mListener = (ViaSelectListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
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

        // The shared fragment_lista_aree layout has a title view this screen hides.
        view.findViewById(R.id.title).setVisibility(View.GONE);
        mMessage = view.findViewById(R.id.message);
        mList = view.findViewById(R.id.list);

        // readVie gives null when the comune is not in the store.
        mVie = DataManager.getInstance().readVie(getActivity(), mIDCliente);
        if (mVie == null || mVie.size() == 0) {
            mMessage.setText("Nessun elemento disponibile");
        } else {
            mList.setAdapter(new AdapterVie(getActivity(), mVie));
            // The click listener is set only when rows exist, so onItemClick never runs against a
            // null mVie.
            mList.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mVie directly, because the adapter shows that same list in order.
        mListener.onViaChange(mVie.get(position));
    }

    private class AdapterVie extends ArrayAdapter<Via> {

        public AdapterVie(Context context, List<Via> items) {
            super(context, android.R.layout.simple_list_item_1, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled simple_list_item_1 row is a bare TextView, so it is cast and only its
            // text replaced.
            TextView view = (TextView) convertView;
            if (view == null) {
                view = (TextView) LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            view.setText(getItem(position).getNome());
            return view;
        }
    }
}
