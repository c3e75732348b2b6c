/*
 * Holds the opening hours of one day as a Realm record: the day name and separate morning and
 * afternoon opening and closing times.
 */
package it.datamove.differenziatisilea.RealmObjects;

import io.realm.RealmObject;

public class DettaglioOrarioArea extends RealmObject {

    private String Giorno;
    /**
     * All four times are free text as received. Nothing here parses them, checks that closing
     * follows opening, or marks a closed half-day, so an empty or null value reaches whoever reads
     * it unchanged.
     */
    private String OraAperturaMattino;
    private String OraChiusuraMattino;
    private String OraAperturaPomeriggio;
    private String OraChiusuraPomeriggio;

    public DettaglioOrarioArea() {
    }

    public String getGiorno() {
        return Giorno;
    }

    public void setGiorno(String giorno) {
        Giorno = giorno;
    }

    public String getOraAperturaMattino() {
        return OraAperturaMattino;
    }

    public void setOraAperturaMattino(String oraAperturaMattino) {
        OraAperturaMattino = oraAperturaMattino;
    }

    public String getOraChiusuraMattino() {
        return OraChiusuraMattino;
    }

    public void setOraChiusuraMattino(String oraChiusuraMattino) {
        OraChiusuraMattino = oraChiusuraMattino;
    }

    public String getOraAperturaPomeriggio() {
        return OraAperturaPomeriggio;
    }

    public void setOraAperturaPomeriggio(String oraAperturaPomeriggio) {
        OraAperturaPomeriggio = oraAperturaPomeriggio;
    }

    public String getOraChiusuraPomeriggio() {
        return OraChiusuraPomeriggio;
    }

    public void setOraChiusuraPomeriggio(String oraChiusuraPomeriggio) {
        OraChiusuraPomeriggio = oraChiusuraPomeriggio;
    }
}
