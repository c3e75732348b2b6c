/*
 * Displays one news item passed in the launching intent: its date, title, HTML body, first image
 * and a tappable row for each attachment. loadArgs reads the News before the layout is set, and
 * updateGui then fills every view from it in one pass. The item is also written to saved state and
 * read back under the same key.
 */
package it.datamove.differenziatisilea;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import it.datamove.differenziatisilea.objects.News;

import java.io.File;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityDettaglioNews extends AppCompatActivity {
    private static final String TAG = ActivityDettaglioNews.class.getSimpleName();

    /**
     * The item shown; updateGui reads all of its fields from here.
     */
    private News mNews;
    private TextView mTitolo;
    private WebView mTesto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setSubtitle("Dettaglio news");
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbarColorNews)));
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        // Must come before updateGui, which reads every field of mNews.
        loadArgs();

        setContentView(R.layout.activity_dettaglio_news);
        mTitolo = findViewById(R.id.titolo);
        mTesto = findViewById(R.id.testo);

        updateGui();
    }

    /**
     * Shared parser for the Data text, with a literal T between the date and time parts.
     */
    static SimpleDateFormat df = new SimpleDateFormat ("yyyy-MM-dd'T'hh:mm:ss");
    private void updateGui() {
        // The parsed date is shown in the default locale's date style; a Data value that does not
        // match the pattern only prints the stack trace, leaves the date view as it is, and the
        // rest of the screen is still filled.
        try {
            Date d = df.parse(mNews.Data);
            ((TextView)findViewById(R.id.data)).setText(DateFormat.getDateInstance().format(d));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mTitolo.setText(mNews.Titolo);

        // The formatted body is used when it is non-empty; otherwise the plain text is loaded as
        // HTML.
        String tf = TextUtils.isEmpty(mNews.TestoFormattato) ? mNews.Testo : mNews.TestoFormattato;
        // Taken as it is, not as URL-encoded data, so a '#' or '%' in the body stays.
        mTesto.loadDataWithBaseURL(null, tf, "text/html", "UTF-8", null);

        AppCompatImageView image = findViewById(R.id.image);
        // Only the first image is shown; the logo is shown while it loads and when there are no
        // images.
        if(mNews.Immagini!=null && mNews.Immagini.size()>0) {
            // Using the app version code as the Glide signature makes the cache key change with
            // each app build, so a new build loads the image again.
            Glide.with(this)
                    .load(mNews.Immagini.get(0).Url)
                    .signature(new ObjectKey(BuildConfig.VERSION_CODE))
                    .fitCenter()
                    .placeholder(R.drawable.logo)
                    .into(image);
        } else {
            image.setImageResource(R.drawable.logo);
        }

        ViewGroup layoutAllegati = findViewById(R.id.allegati);
        // Clearing first keeps rows from being added twice if updateGui runs again.
        layoutAllegati.removeAllViews();

        for(News.Allegato allegato : mNews.Allegati) {
            final View row = getLayoutInflater().inflate(R.layout.inc_allegato, null);
            final Uri url = Uri.parse(allegato.Url);
            // The File is used only to take the text after the last slash, which is then
            // URL-decoded; for example a last segment Avviso%20raccolta.pdf becomes 'Avviso
            // raccolta.pdf'.
            File file = new File(""+url);
            String titolo = "Allegato";
            // If decoding throws, the row keeps the title 'Allegato'.
            try {
                titolo = URLDecoder.decode(file.getName(), "UTF-8");
            } catch (Exception e) {
                // keep the default title when the file name cannot be decoded
            }
            ((TextView)row.findViewById(R.id.titolo)).setText(titolo);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_VIEW hands the attachment URL to whichever installed app can open it.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(url);
                    startActivity(intent);
                }
            });

            layoutAllegati.addView(row);
        }
    }

    private void loadArgs() {
        Intent i = getIntent();
        mNews = (News)i.getSerializableExtra(AppConsts.ARG_NEWS);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
        // Saved under the intent key so onRestoreInstanceState reads it back the same way.
        savedInstanceState.putSerializable(AppConsts.ARG_NEWS, mNews);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mNews = (News)savedInstanceState.getSerializable(AppConsts.ARG_NEWS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActionBar actionBar = getSupportActionBar();
        if(android.R.id.home==item.getItemId() && actionBar!=null && (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP)!=0) {
            onBackPressed();
            return true;
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
