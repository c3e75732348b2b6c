/*
 * Callback that receives a newly chosen int opzione value.
 */
package it.datamove.differenziatisilea;

public interface OpzioneSelectListener {
    void onOpzioneChange(int opzione);
}
