/*
 * Groups the calendar entries that fall on one day under that day's date string.
 */
package it.datamove.differenziatisilea.objects;

import java.util.ArrayList;

public class CalendarioGiorno {

    public String data;

    /**
     * The list starts empty rather than null, so callers can add entries straight away.
     */
    public ArrayList<CalendarioGiornoSingolo> calendariSingoli = new ArrayList<>();

    @Override
    public String toString() {
        return "CalendarioGiorno{" +
                "data='" + data + '\'' +
                ", calendariSingoli=" + calendariSingoli +
                '}';
    }
}
