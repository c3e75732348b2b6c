/*
 * Callback that receives the RifiutoArea chosen after a selection change.
 */
package it.datamove.differenziatisilea;

import it.datamove.differenziatisilea.RealmObjects.RifiutoArea;

public interface RifiutoAreaSelectListener {
    void onRifiutoChange(RifiutoArea rifiuto);
}
