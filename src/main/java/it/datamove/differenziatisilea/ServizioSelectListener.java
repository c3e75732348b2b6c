/*
 * Callback that receives the Servizio chosen after a selection change.
 */
package it.datamove.differenziatisilea;

import it.datamove.differenziatisilea.objects.Servizio;

public interface ServizioSelectListener {
    void onServizioChange(Servizio servizio);
}
