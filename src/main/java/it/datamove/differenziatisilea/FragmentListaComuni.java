/*
 * Reads every Cliente from DataManager when the view is created and lists each by its localita. A
 * tapped Cliente is passed to the host's onClienteChange. It borrows the fragment_lista_aree
 * layout and hides its title. There is no network call or spinner, so the list is filled as soon
 * as the view exists.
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

import it.datamove.differenziatisilea.RealmObjects.Cliente;

import java.util.List;

/**
 * List of all comuni in the local store; the host activity must implement ClienteSelectListener.
 */
public class FragmentListaComuni extends Fragment implements AdapterView.OnItemClickListener {

    private ListView mList;
    private TextView mMessage;
    private List<Cliente> mClienti;
    private ClienteSelectListener mListener;

    public static Fragment newInstance() {
        return new FragmentListaComuni();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time if the host does not implement ClienteSelectListener.
        mListener = (ClienteSelectListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lista_aree, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // fragment_lista_aree has a title this list does not use.
        view.findViewById(R.id.title).setVisibility(View.GONE);
        mMessage = view.findViewById(R.id.message);
        mList = view.findViewById(R.id.list);

        // Read once per view creation, so later changes in the store show only when the view is
        // built again.
        mClienti = DataManager.getInstance().readAllClienti(getActivity());
        // An empty store shows a message and leaves the list with no adapter or click listener.
        if (mClienti.size() == 0) {
            mMessage.setText("Nessun elemento disponibile");
        } else {
            mList.setAdapter(new AdapterComuni(getActivity(), mClienti));
            mList.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mClienti is the list the adapter holds, so position picks the Cliente shown in the
        // tapped row.
        mListener.onClienteChange(mClienti.get(position));
    }

    private class AdapterComuni extends ArrayAdapter<Cliente> {

        public AdapterComuni(Context context, List<Cliente> items) {
            super(context, android.R.layout.simple_list_item_1, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            if (view == null) {
                view = (TextView) LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            view.setText(getItem(position).getLocalita());
            return view;
        }
    }
}
