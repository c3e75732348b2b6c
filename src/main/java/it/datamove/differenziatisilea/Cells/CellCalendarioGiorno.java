/*
 * Inflates the layout resource the caller passes into itself once. setItem then fills the titolo
 * and descrizione views from a CalendarioGiorno, so the same cell can be filled again for another
 * day. The date text is parsed with one format and written out with another, and the services are
 * joined one per line.
 */
package it.datamove.differenziatisilea.Cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import it.datamove.differenziatisilea.R;
import it.datamove.differenziatisilea.objects.CalendarioGiorno;
import it.datamove.differenziatisilea.objects.CalendarioGiornoSingolo;
import it.pelnorel.utils.StringUtils;

/**
 * A day of the collection calendar: the date, then one line per service with its times.
 */
public class CellCalendarioGiorno extends FrameLayout {

    /**
     * Reads the incoming date text. The US locale keeps parsing independent of the device
     * language.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    /**
     * Writes the full weekday and month names in Italian, whatever the device locale is.
     */
    static SimpleDateFormat dateFormatGiorno = new SimpleDateFormat("EEEE d MMMM yyyy", Locale.ITALIAN);

    public CellCalendarioGiorno(Context context, AttributeSet attrs, int layout) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(layout, this, true);
    }

    public void setItem(CalendarioGiorno item) {
        // A date in another form is shown as it comes.
        String giorno = item.data;
        try {
            giorno = StringUtils.capitalize(dateFormatGiorno.format(dateFormat.parse(item.data)));
        } catch (ParseException e) {
        }

        StringBuilder servizi = new StringBuilder();
        for (CalendarioGiornoSingolo singolo : item.calendariSingoli) {
            servizi.append(StringUtils.capitalize(singolo.Servizio));
            // Times are added only when present. A service with Orario "6-12" and OrarioSullaVia
            // "8" becomes its name plus ": 6-12 (sulla via 8)"; with neither, it is just the name.
            if (singolo.Orario != null && singolo.Orario.length() > 0)
                servizi.append(": ").append(singolo.Orario);
            if (singolo.OrarioSullaVia != null && singolo.OrarioSullaVia.length() > 0)
                servizi.append(" (sulla via ").append(singolo.OrarioSullaVia).append(")");
            // Every line ends with a newline, the last one included. The final trim removes that
            // trailing one, and an empty calendariSingoli leaves descrizione empty.
            servizi.append("\n");
        }

        ((TextView) findViewById(R.id.titolo)).setText(giorno);
        ((TextView) findViewById(R.id.descrizione)).setText(servizi.toString().trim());
    }
}
