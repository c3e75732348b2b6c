/*
 * Carries a banner with its name, validity dates, owning entity id, site link and a list of
 * images, each reduced to a URL. The banner and the inner image type are both Serializable.
 */
package it.datamove.differenziatisilea.objects;

import java.io.Serializable;
import java.util.List;

public class Banner implements Serializable {

    public int IDBanner;

    public String Nome;

    public String DataInizio;

    public String DataFine;

    public int IDEnte;

    public String LinkSito;

    /**
     * Immagine is a non-static inner class, so each image keeps a hidden reference to its
     * enclosing Banner, which must itself be serialisable.
     */
    public List<Immagine> Immagini;

    public class Immagine implements Serializable {

        public String Url;

        @Override
        public String toString() {
            return "Immagine{" +
                    "Url='" + Url + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // LinkSito is not included in this text.
        return "Banner{" +
                "IDBanner=" + IDBanner +
                ", Nome='" + Nome + '\'' +
                ", DataInizio='" + DataInizio + '\'' +
                ", DataFine='" + DataFine + '\'' +
                ", IDEnte=" + IDEnte +
                ", Immagini=" + Immagini +
                '}';
    }
}
