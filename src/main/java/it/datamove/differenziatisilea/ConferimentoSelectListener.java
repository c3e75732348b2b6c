/*
 * Callback interface reporting a newly chosen Conferimento to its implementer.
 */
package it.datamove.differenziatisilea;

import it.datamove.differenziatisilea.RealmObjects.Conferimento;

public interface ConferimentoSelectListener {

    void onConferimentoChange(Conferimento conferimento);

}
