/*
 * Callback that receives the SezioneZona chosen after a selection change.
 */
package it.datamove.differenziatisilea;

public interface SezioneZonaSelectListener {
    void onSezioneZonaChange(SezioneZona zona);
}
