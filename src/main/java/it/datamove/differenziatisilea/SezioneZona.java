/*
 * Plain holder pairing a title and an int icon with its SezioneZonaType; all fields are public and
 * mutable.
 */
package it.datamove.differenziatisilea;

public class SezioneZona {
    public String title;
    public int icon;
    public SezioneZonaType type;

    public enum SezioneZonaType {
        contenitori,
        piattaforme,
        segnalazioni,
        calendario
    }

    public SezioneZona(String title, int icon, SezioneZonaType type) {
        this.title=title;
        this.icon=icon;
        this.type=type;
    }
}
