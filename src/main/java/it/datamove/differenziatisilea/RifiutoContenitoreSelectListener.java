/*
 * Callback that receives the RifiutoContenitore chosen after a selection change.
 */
package it.datamove.differenziatisilea;

import it.datamove.differenziatisilea.RealmObjects.RifiutoContenitore;

public interface RifiutoContenitoreSelectListener {
    void onRifiutoChange(RifiutoContenitore rifiuto);
}
