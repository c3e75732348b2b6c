/*
 * Builds the text of one detail row for an area, held in the public fields mDescrizione or mOrario
 * together with its TipoDettaglio. Each constructor picks a shape: a plain description, a date
 * range, an address block, or an HTML schedule built from Orario periods and their daily hours.
 * Timestamps arrive as yyyy-MM-dd'T'HH:mm:ss and are reformatted through the shared static formats
 * into Italian day-month-year dates or HH:mm times.
 */
package it.datamove.differenziatisilea;

import it.datamove.differenziatisilea.RealmObjects.DettaglioOrarioArea;
import it.datamove.differenziatisilea.RealmObjects.Orario;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DettaglioArea {

    public enum TipoDettaglio {
        Periodo,
        Dettaglio,
        Rifiuti
    }

    public DettaglioArea(String descrizione, TipoDettaglio tipoDettaglio) {
        mDescrizione = descrizione;
        mTipoDettaglio = tipoDettaglio;
    }

    public DettaglioArea(String inizio, String fine, TipoDettaglio tipoDettaglio) {
        mDescrizione = formatPeriodo(inizio, fine);
        mTipoDettaglio = tipoDettaglio;
    }

    public DettaglioArea(String denominazione, String indirizzo, String localita, String telefono, TipoDettaglio tipoDettaglio) {
        // Lines are name, address, "CAP " plus localita, and a "Tel" line only when telefono is
        // non-null and non-empty.
        mDescrizione = denominazione + "\n" + indirizzo + "\nCAP " + localita + ((telefono != null && telefono.length() > 0) ? "\nTel " + telefono : "");
        mTipoDettaglio = tipoDettaglio;
    }

    public void addOrario(DettaglioOrarioArea dettaglio) {
        // Appends one plain-text line per call, each ending in a newline, starting from the empty
        // initial mOrario.
        mOrario += formatOrario(dettaglio) + "\n";
    }

    public void addDescrizioneOrario(String descrizione) {
        // Puts the new text on its own line above the existing description.
        mDescrizione = descrizione + "\n" + mDescrizione;
    }

    public DettaglioArea(List<Orario> orari, TipoDettaglio tipoDettaglio) {
        mTipoDettaglio = tipoDettaglio;

        for (Orario orario : orari) {

            if (orario.getDescrizione() != null && !orario.getDescrizione().isEmpty()) {
                // Each period becomes a bold optional description, a bold date range, then one
                // italic line per day, joined with HTML line breaks.
                mOrario += "<b>" + orario.getDescrizione() + "</b><br/>";
            }

            mOrario += "<b>" + formatPeriodo(orario.getDataInizio(), orario.getDataFine()) + "</b><br/>";

            for (DettaglioOrarioArea dettaglioOrario : orario.getDettagliOrarioArea()) {
                mOrario += "<i>" + formatOrario(dettaglioOrario) + "</i><br/>";
            }

            // Adds a blank line between periods but not after the one that equals the last element
            // of orari.
            if (!orario.equals(orari.get(orari.size() - 1))) {
                mOrario += "<br/>";
            }
        }
    }

    public String mDescrizione;
    public String mOrario = "";
    public TipoDettaglio mTipoDettaglio;

    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    static SimpleDateFormat dateFormatPeriodo = new SimpleDateFormat("d MMMM yyyy", Locale.ITALIAN);
    static SimpleDateFormat dateFormatOrario = new SimpleDateFormat("HH:mm", Locale.ITALIAN);

    /**
     * Parses both strings with dateFormat, renders them as d MMMM yyyy, and returns null when
     * either fails to parse.
     */
    private static String formatPeriodo(String inizio, String fine) {
        try {
            String mess = "Dal " + dateFormatPeriodo.format(dateFormat.parse(inizio));
            mess += " al ";
            mess += dateFormatPeriodo.format(dateFormat.parse(fine));
            return mess;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Example: morning 08:00-12:00 and afternoon 14:00-18:00 give the day name followed by " 08:00
     * - 12:00 e 14:00 - 18:00"; with no afternoon opening the " e" part is left out.
     */
    private static String formatOrario(DettaglioOrarioArea dettaglio) {
        try {
            String mess = dettaglio.getGiorno();

            if (isValidString(dettaglio.getOraAperturaMattino())) {
                mess += " " + dateFormatOrario.format(dateFormat.parse(dettaglio.getOraAperturaMattino()));
                mess += " - " + dateFormatOrario.format(dateFormat.parse(dettaglio.getOraChiusuraMattino()));
            }
            if (isValidString(dettaglio.getOraAperturaMattino()) && isValidString(dettaglio.getOraAperturaPomeriggio())) {
                mess += " e";
            }
            if (isValidString(dettaglio.getOraAperturaPomeriggio())) {
                mess += " " + dateFormatOrario.format(dateFormat.parse(dettaglio.getOraAperturaPomeriggio()));
                mess += " - " + dateFormatOrario.format(dateFormat.parse(dettaglio.getOraChiusuraPomeriggio()));
            }

            return mess;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Treats null and the empty string alike as absent.
     */
    private static boolean isValidString(String string) {
        return string != null && string.length() > 0;
    }


}
