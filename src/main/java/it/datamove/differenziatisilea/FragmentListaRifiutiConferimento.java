/*
 * Lists the waste items of one Conferimento, read synchronously from the local store through
 * DataManager in onViewCreated, with no network call. Each RifiutoConferimento becomes a
 * RifiutoConferimentoFiltrato. It carries the item description together with the conferimento's
 * description, id and icon URL, so every row repeats the same disposal method. Rows are
 * CellRifiutoConferimentoFiltrato views built from cell_rifiuto_conferimento; when the chosen list
 * is empty a message shows instead.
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

import androidx.fragment.app.Fragment;

import it.datamove.differenziatisilea.Cells.CellRifiutoConferimentoFiltrato;
import it.datamove.differenziatisilea.RealmObjects.Conferimento;
import it.datamove.differenziatisilea.RealmObjects.RifiutoConferimento;
import it.datamove.differenziatisilea.objects.RifiutoConferimentoFiltrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Waste of one disposal method: mode 0 lists what goes in, mode 1 what does not. Rows are built
 * as in the search of ActivityDoveLoButto.
 */
public class FragmentListaRifiutiConferimento extends Fragment {

    private ListView mList;
    private TextView mMessage;
    private int mIDModalitaConferimento;
    private int mMode;

    public static Fragment newInstance(int idModalitaConferimento, int mode) {
        Fragment f = new FragmentListaRifiutiConferimento();
        Bundle b = new Bundle();
        b.putInt(AppConsts.ARG_IDMODALITACONFERIMENTO, idModalitaConferimento);
        b.putInt(AppConsts.ARG_CONFERIMENTO_MODE, mode);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument gives -1, which is passed to readConferimento as it is.
        mIDModalitaConferimento = getArguments().getInt(AppConsts.ARG_IDMODALITACONFERIMENTO, -1);
        // Any mode other than 0 selects the non-admitted list, so a mode of 2 acts like 1.
        mMode = getArguments().getInt(AppConsts.ARG_CONFERIMENTO_MODE, 0);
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

        Conferimento co = DataManager.getInstance().readConferimento(getActivity(), mIDModalitaConferimento);
        List<RifiutoConferimento> rifiuti = mMode == 0 ? co.getRifiutiAmmessi() : co.getRifiutiNonAmmessi();

        List<RifiutoConferimentoFiltrato> items = new ArrayList<>();
        // One row per waste item, in store order; e.g. a conferimento with three admitted items
        // gives three rows, each with that conferimento's name and icon.
        for (RifiutoConferimento ri : rifiuti) {
            items.add(new RifiutoConferimentoFiltrato(ri.getDescrizione(), co.getDescrizione(), co.getIDModalitaConferimento(), co.getUrlIcona()));
        }

        if (items.size() == 0) {
            mMessage.setText("Nessun elemento disponibile");
        } else {
            mList.setAdapter(new AdapterRifiuti(getActivity(), R.layout.cell_rifiuto_conferimento, items));
        }
    }

    private class AdapterRifiuti extends ArrayAdapter<RifiutoConferimentoFiltrato> {
        private final Context mContext;
        private int mResource;

        /**
         * The layout resource is kept because getView builds each new cell from it.
         */
        public AdapterRifiuti(Context context, int resource, List<RifiutoConferimentoFiltrato> items) {
            super(context, resource, items);
            mResource = resource;
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is a view this adapter returned earlier, so the cast holds. A null one
            // means a new CellRifiutoConferimentoFiltrato is built with the stored resource, and
            // either way setItem rebinds it to the current position.
            CellRifiutoConferimentoFiltrato cell = (CellRifiutoConferimentoFiltrato) convertView;
            if (cell == null) {
                cell = new CellRifiutoConferimentoFiltrato(mContext, null, mResource);
            }
            cell.setItem(getItem(position));
            return cell;
        }
    }
}
