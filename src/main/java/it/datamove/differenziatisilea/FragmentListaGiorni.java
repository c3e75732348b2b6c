/*
 * Gets a day count through its arguments, builds that many midnight dates going back from today
 * when the view is created, and lists them through StringUtils.formatDateToLocal. A tap passes the
 * chosen Date to the host's onGiornoChange. The dates are held only in memory, so a rebuilt view
 * computes them again from the current day.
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

import it.pelnorel.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The last numGiorni days, today first, to pick the day of the service a report is about; the
 * host activity must implement GiornoSelectListener.
 */
public class FragmentListaGiorni extends Fragment implements AdapterView.OnItemClickListener {

    private ListView mList;
    private List<Date> mGiorni;
    private int mNumGiorni;
    private GiornoSelectListener mListener;

    public static Fragment newInstance(int numGiorni) {
        Fragment f = new FragmentListaGiorni();
        Bundle b = new Bundle();
        b.putInt(AppConsts.ARG_NUM_GIORNI, numGiorni);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time if the host does not implement GiornoSelectListener.
        mListener = (GiornoSelectListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing count gives 0, which yields an empty list and no message.
        mNumGiorni = getArguments().getInt(AppConsts.ARG_NUM_GIORNI, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lista_aree, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.title).setVisibility(View.GONE);
        mList = view.findViewById(R.id.list);

        // Each day starts at midnight: today, yesterday and so on back.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        mGiorni = new ArrayList<>();
        // With numGiorni 3 the list holds today, yesterday and the day before, each at
        // 00:00:00.000. getTime returns a new Date each pass, so later add calls do not change the
        // dates already stored.
        for (int i = 0; i < mNumGiorni; i++) {
            mGiorni.add(c.getTime());
            // Calendar.add also moves the month and year, so going back from the first of a month
            // lands on the last day of the previous one.
            c.add(Calendar.DAY_OF_MONTH, -1);
        }

        mList.setAdapter(new AdapterGiorni(getActivity(), mGiorni));
        mList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mGiorni, the list given to the adapter.
        mListener.onGiornoChange(mGiorni.get(position));
    }

    private class AdapterGiorni extends ArrayAdapter<Date> {

        public AdapterGiorni(Context context, List<Date> items) {
            super(context, android.R.layout.simple_list_item_1, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            if (view == null) {
                view = (TextView) LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            view.setText(StringUtils.formatDateToLocal(getItem(position)));
            return view;
        }
    }
}
