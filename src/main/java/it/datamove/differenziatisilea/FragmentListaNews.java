/*
 * Reads the comune id from its arguments and fetches the news of AppConsts.IDENTE through
 * ServiceInterface.getNews. A single pass over the answer tracks the highest IDNews and filters
 * the rows to show. The mark is saved before the list is filled, and a tap starts
 * ActivityDettaglioNews with the chosen News as an extra. The callbacks use the views set in
 * onViewCreated, and fill the mNews that onItemClick later indexes.
 */
package it.datamove.differenziatisilea;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import it.datamove.differenziatisilea.objects.News;
import it.pelnorel.PreferencesManager;
import it.pelnorel.network.RunnableResponse;
import it.pelnorel.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * News from the back end for one comune, or all of them for idCliente -1. A tap opens the
 * detail. The newest id received is stored as "lastnews", from which ActivityMain counts the
 * news that came after.
 */
public class FragmentListaNews extends Fragment implements AdapterView.OnItemClickListener {

    private ListView mList;
    private TextView mMessage;
    private View mProgress;
    private List<News> mNews;
    private int mIDCliente;

    /**
     * The id travels in the arguments bundle, so it comes back when the fragment is recreated.
     */
    public static Fragment newInstance(int idCliente) {
        Fragment f = new FragmentListaNews();
        Bundle b = new Bundle();
        b.putInt(AppConsts.ARG_IDCLIENTE, idCliente);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing id falls back to -1, which keeps every news.
        mIDCliente = getArguments().getInt(AppConsts.ARG_IDCLIENTE, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares the fragment_lista_avanzamenti layout for its list, message and spinner.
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
        ServiceInterface.getNews(getActivity(), AppConsts.IDENTE, new RunnableResponse<ArrayList<News>>() {
            @Override
            public void success(ArrayList<News> items) {
                super.success(items);
                if (getView() == null) return;
                mProgress.setVisibility(View.GONE);

                // The newest id counts all the news of the ente, as the count in ActivityMain does.
                int lastNews = -1;
                mNews = new ArrayList<>();
                for (News news : items) {
                    // The maximum is taken over every item, filtered or not: for ids 5, 9 and 7 it
                    // ends at 9, whichever comune is shown.
                    if (news.IDNews > lastNews) lastNews = news.IDNews;
                    // news.contains decides whether the news belongs to the comune; with -1 the
                    // test is skipped.
                    if (mIDCliente == -1 || news.contains(mIDCliente)) mNews.add(news);
                }

                // An empty answer leaves lastNews at -1 and the stored mark untouched.
                if (lastNews != -1) {
                    Context ctx = getActivity();
                    // Written before the empty check, so a comune with no news of its own still
                    // moves the mark.
                    PreferencesManager.writeInt(ctx, ctx.getPackageName() + "_profile", AppConsts.PREF_LASTNEWS, lastNews);
                }

                // Tests the filtered list, which can be empty even when items was not.
                if (mNews.size() == 0) {
                    mMessage.setText("Nessuna news disponibile");
                } else {
                    mList.setAdapter(new AdapterNews(getActivity(), mNews));
                    // Set only when rows exist, so onItemClick finds mNews filled.
                    mList.setOnItemClickListener(FragmentListaNews.this);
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
        Intent intent = new Intent();
        intent.setClass(getActivity(), ActivityDettaglioNews.class);
        // The filtered mNews backs the adapter, so position picks the News shown in the tapped
        // row.
        intent.putExtra(AppConsts.ARG_NEWS, mNews.get(position));
        startActivity(intent);
    }

    /**
     * Dates come as "2020-03-19T10:15:00"; one that does not parse is shown as it is.
     */
    private static String formatData(String data) {
        try {
            // Builds a new formatter per call, in the device's default locale.
            return StringUtils.formatDateToLocal(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(data));
        } catch (Exception e) {
            return data;
        }
    }

    private class AdapterNews extends ArrayAdapter<News> {

        public AdapterNews(Context context, List<News> items) {
            super(context, android.R.layout.simple_list_item_2, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and only its two texts are rewritten.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            News news = getItem(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(news.Titolo);
            ((TextView) view.findViewById(android.R.id.text2)).setText(formatData(news.Data));
            return view;
        }
    }
}
