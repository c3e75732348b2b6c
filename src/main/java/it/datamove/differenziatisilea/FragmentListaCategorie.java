/*
 * Loads the news categories of AppConsts.IDENTE through ServiceInterface.getNewsCategorie while a
 * spinner shows, then lists each one's Descrizione. A tapped NewsCategory is passed to the host's
 * onCategoriaChange. The click listener is set only after a non-empty answer, so mCategorie is
 * filled before any tap reads it. It reuses the fragment_lista_avanzamenti layout for its list,
 * message and spinner.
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

import it.datamove.differenziatisilea.objects.NewsCategory;
import it.pelnorel.network.RunnableResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * News categories from the back end; the host activity must implement CategoriaSelectListener.
 */
public class FragmentListaCategorie extends Fragment implements AdapterView.OnItemClickListener {

    private ListView mList;
    private TextView mMessage;
    private View mProgress;
    private List<NewsCategory> mCategorie;
    private CategoriaSelectListener mListener;

    public static Fragment newInstance() {
        return new FragmentListaCategorie();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host does not implement the interface, so a
        // wrong host fails at attach time rather than at the first tap.
        mListener = (CategoriaSelectListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to an activity that is gone.
        mListener = null;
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
        mProgress.setVisibility(View.VISIBLE);

        // The answer may arrive after the view is gone; then it is dropped.
        ServiceInterface.getNewsCategorie(getActivity(), AppConsts.IDENTE, new RunnableResponse<ArrayList<NewsCategory>>() {
            @Override
            public void success(ArrayList<NewsCategory> items) {
                super.success(items);
                if (getView() == null) return;
                mProgress.setVisibility(View.GONE);

                if (items.size() == 0) {
                    mMessage.setText("Nessun elemento disponibile");
                } else {
                    // Kept so onItemClick can map a position to the same object the adapter shows.
                    mCategorie = items;
                    mList.setAdapter(new AdapterCategorie(getActivity(), mCategorie));
                    // Registered only here, so an empty or failed answer leaves the rows
                    // untappable.
                    mList.setOnItemClickListener(FragmentListaCategorie.this);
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
        // position indexes mCategorie, which is the list the adapter was given, so row and item
        // line up.
        mListener.onCategoriaChange(mCategorie.get(position));
    }

    private class AdapterCategorie extends ArrayAdapter<NewsCategory> {

        public AdapterCategorie(Context context, List<NewsCategory> items) {
            super(context, android.R.layout.simple_list_item_1, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast holds because simple_list_item_1 has a TextView as its root, and recycled
            // views come from this adapter.
            TextView view = (TextView) convertView;
            if (view == null) {
                view = (TextView) LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            view.setText(getItem(position).Descrizione);
            return view;
        }
    }
}
