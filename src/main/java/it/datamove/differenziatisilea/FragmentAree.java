/*
 * Shows the collection areas matching filters received as fragment arguments and hands the chosen
 * one to the host activity. The factory methods put the filters into a Bundle, with -1 and a null
 * Location meaning no filter; onCreate reads them back, and onViewCreated passes them to
 * DataManager.readAree, then fills the list or shows an empty message. A result of exactly one
 * area selects it at once. Selection goes through AreaSelectListener, so the host activity must
 * implement it or the cast fails.
 */
package it.datamove.differenziatisilea;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.datamove.differenziatisilea.Cells.CellArea;
import it.datamove.differenziatisilea.RealmObjects.Area;

import java.util.List;

public class FragmentAree extends Fragment implements AdapterView.OnItemClickListener {

    private ListView mList;
    private TextView mMessage;
    private List<Area> mAree;
    private AdapterArea mAdapter;
    private int mIDCliente;
    private int mIDTipologiaArea;
    private int mIDTipologiaAreaFilter;
    private int mIDCategoriaRifiuto;
    private Location mLocation;

    public FragmentAree() {

    }

    /**
     * Every variant below funnels into this one, passing -1 for each filter it does not use.
     */
    public static Fragment newInstance(int idCliente, int idCategoriaRifiuto, int idTipologiaArea, int idTipologiaAreaFilter, Location location) {
        Fragment f = new FragmentAree();
        Bundle b = new Bundle();
        b.putInt(AppConsts.ARG_IDCLIENTE, idCliente);
        b.putInt(AppConsts.ARG_IDCATEGORIARIFIUTO, idCategoriaRifiuto);
        b.putInt(AppConsts.ARG_IDTIPOLOGIAAREA, idTipologiaArea);
        b.putInt(AppConsts.ARG_IDTIPOLOGIAAREA_FILTER, idTipologiaAreaFilter);
        b.putParcelable(AppConsts.ARG_POSITION, location);
        f.setArguments(b);
        return f;
    }

    public static Fragment newInstanceWithCategoriaRifiuto(int idCliente, int idCategoriaRifiuto, int idTipologiaAreaFilter) {
        Fragment f = newInstance(idCliente, idCategoriaRifiuto, -1, idTipologiaAreaFilter, null);
        return f;
    }

    public static Fragment newInstanceWithTipologia(int idCliente, int idTipologiaArea) {
        Fragment f = newInstance(idCliente, -1, idTipologiaArea, -1, null);
        return f;
    }

    public static Fragment newInstanceWithLocation(Location location, int idTipologiaAreaFilter) {
        Fragment f = newInstance(-1, -1, -1, idTipologiaAreaFilter, location);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults of -1 match the no-filter value readAree expects when a key is absent.
        mIDCliente = getArguments().getInt(AppConsts.ARG_IDCLIENTE, -1);
        mIDCategoriaRifiuto = getArguments().getInt(AppConsts.ARG_IDCATEGORIARIFIUTO, -1);
        mIDTipologiaArea = getArguments().getInt(AppConsts.ARG_IDTIPOLOGIAAREA, -1);
        mIDTipologiaAreaFilter = getArguments().getInt(AppConsts.ARG_IDTIPOLOGIAAREA_FILTER, -1);
        // Null for every factory except newInstanceWithLocation, which turns off the distance
        // filter.
        mLocation = getArguments().getParcelable(AppConsts.ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_lista_aree, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.title).setVisibility(View.GONE);
        mMessage = view.findViewById(R.id.message);
        mList = view.findViewById(R.id.list);

        // mIDTipologiaArea goes to tipologiaAreaFilter and mIDTipologiaAreaFilter to
        // tipologiaAreaFilterOrario, so the first keeps only one area type and the second removes
        // one.
        mAree = DataManager.getInstance().readAree(getActivity(), mIDCliente, mIDCategoriaRifiuto, mIDTipologiaArea,mIDTipologiaAreaFilter, mLocation);
        if (mAree.size() == 0) {
            mMessage.setText("Nessun elemento disponibile");
        } else {

            mAdapter = new AdapterArea(getActivity(), R.layout.cell_area, mAree);
            mList.setAdapter(mAdapter);
            mList.setOnItemClickListener(this);

            if (mAree.size() == 1) {
                // Null parent and view are fine here because onItemClick reads only position.
                onItemClick(null, null, 0, 0);
            }
        }
    }

    /**
     * position indexes mAree, the same list given to the adapter, so rows and areas stay aligned.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((AreaSelectListener) getActivity()).onAreaChange(mAree.get(position));
    }

    private class AdapterArea extends ArrayAdapter<Area> {
        private final Context mContext;
        private int mResource;

        public AdapterArea(Context context, int resource, List<Area> items) {
            super(context, resource, items);
            mResource = resource;
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are CellArea, the only view this adapter creates, so the cast holds.
            CellArea view = (CellArea) convertView;
            if (view == null) {
                view = new CellArea(mContext, null, mResource);
            }

            // Set on each bind from whether this list was built around a location.
            view.fromLocation = mLocation != null;
            view.setItem(getItem(position));
            return view;
        }
    }
}
