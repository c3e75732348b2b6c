/*
 * Shows a fixed list of four sections for the user's zone and passes the tapped one to the host
 * activity, which must implement SezioneZonaSelectListener. The list is built in onViewCreated and
 * drawn through an ArrayAdapter that reuses CellSezioneZona views.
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

import androidx.fragment.app.Fragment;

import it.datamove.differenziatisilea.Cells.CellSezioneZona;

import java.util.ArrayList;
import java.util.List;

public class FragmentSezioniZona extends Fragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "FragmentSezioniZona";

    private ListView mList;
    private List<SezioneZona> mSezioni;
    private AdapterSezioni mAdapter;


    public static Fragment newInstance() {
        return new FragmentSezioniZona();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lista_sezioni_zona, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mList = view.findViewById(R.id.list);

        // The order of the entries here is the order shown on screen, and onItemClick relies on it
        // when it indexes by position.
        mSezioni = new ArrayList<>();
        mSezioni.add(new SezioneZona("Contenitori stradali", R.drawable.sec_contenitori_stradali, SezioneZona.SezioneZonaType.contenitori));
        mSezioni.add(new SezioneZona("Centri di raccolta", R.drawable.sec_isole_ecologiche, SezioneZona.SezioneZonaType.piattaforme));
        mSezioni.add(new SezioneZona("Segnalazioni su servizi", R.drawable.sec_segnalazioni, SezioneZona.SezioneZonaType.segnalazioni));
        mSezioni.add(new SezioneZona("Calendario raccolte", R.drawable.sec_calendario, SezioneZona.SezioneZonaType.calendario));

        mAdapter = new AdapterSezioni(getActivity(), R.layout.cell_sezione_zona, mSezioni);

        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // The row position indexes mSezioni directly, because the adapter shows that same list
        // without sorting or filtering it.
        SezioneZona sezione = mSezioni.get(position);

        ((SezioneZonaSelectListener)(getActivity())).onSezioneZonaChange(sezione);
    }

    private class AdapterSezioni extends ArrayAdapter<SezioneZona> {

        private int mResource;
        private final Context mContext;

        public AdapterSezioni(Context context, int resource, List<SezioneZona> sections) {
            super(context, resource, sections);

            mResource = resource;
            mContext = context;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is always a CellSezioneZona, because this adapter creates no other
            // kind of view.
            CellSezioneZona cell = (CellSezioneZona) convertView;

            if(cell == null) {
                // A new cell is built from the layout resource passed to the adapter, and then
                // reused for later rows.
                cell = new CellSezioneZona(mContext,null, mResource);
            }

            SezioneZona sezione = getItem(position);
            cell.setItem(sezione);

            return cell;

        }
    }

}
