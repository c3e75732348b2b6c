/*
 * Shows a fixed list of five option labels and hands the tapped position to the hosting activity,
 * which must implement OpzioneSelectListener. Positions 0 to 4 follow the order in which the
 * labels are added, so reordering them changes what each position means to the activity.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import it.datamove.differenziatisilea.Cells.CellOpzione;

import java.util.ArrayList;
import java.util.List;

public class FragmentOpzioni extends Fragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "FragmentOpzioni";

    private List<String> mOpzioni;

    private AdapterOpzioni mAdapter;

    private ListView mList;

    public FragmentOpzioni() {

    }

    public static Fragment newInstance()
    {
        return new FragmentOpzioni();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // The list layout is reused from another screen and must contain a ListView with id
        // R.id.list.
        return  inflater.inflate(R.layout.fragment_lista_sezioni_zona, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        mList = view.findViewById(R.id.list);

        // The list is rebuilt each time the view is created, so it is not kept across view
        // recreation.
        mOpzioni = new ArrayList<>();
        mOpzioni.add("Profilo utente");
        mOpzioni.add("Sottoscrizioni news");
        mOpzioni.add("Sottoscrizioni servizi");
        mOpzioni.add("Notifiche ricevute");
        mOpzioni.add(getString(R.string.activity_titile_bacheca_rifiuti));

        mAdapter = new AdapterOpzioni(getActivity(), R.layout.cell_opzione, mOpzioni);
        mList.setAdapter(mAdapter);

        mList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        OpzioneSelectListener listener = (OpzioneSelectListener) getActivity();
        // Only the index is passed, not the label; for example, "Notifiche ricevute" arrives as 3.
        listener.onOpzioneChange(position);
    }

    /**
     * Renders each label as a CellOpzione built from the given row layout.
     */
    private class AdapterOpzioni extends ArrayAdapter<String> {

        private final Context mContext;

        private int mResource;

        public AdapterOpzioni(@NonNull Context context, int resource, @NonNull List<String> objects) {
            super(context, resource, objects);

            mResource = resource;
            mContext = context;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            // A recycled row can be cast safely because this adapter only ever returns CellOpzione
            // views.
            CellOpzione cell = (CellOpzione) convertView;
            if(cell == null) cell = new CellOpzione(mContext, null, mResource);

            cell.setItem(getItem(position));

            return cell;
        }
    }
}
