package it.pelnorel.utils;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers for the screens.
 */
public class StringUtils {

    /**
     * The date in the Italian long form, e.g. "5 marzo 2026".
     */
    public static String formatDateToLocal(Date date) {
        // Locale.ITALIAN fixes the month names whatever the device language.
        return DateFormat.getDateInstance(DateFormat.LONG, Locale.ITALIAN).format(date);
    }

    /**
     * First letter upper case, the rest lower case: "RACCOLTA CARTA" gives "Raccolta carta".
     */
    public static String capitalize(String text) {
        // null and "" are returned unchanged.
        if (text == null || text.isEmpty()) return text;
        // The Italian locale keeps case mapping from following the device locale.
        return text.substring(0, 1).toUpperCase(Locale.ITALIAN) + text.substring(1).toLowerCase(Locale.ITALIAN);
    }
}
