/*
 * Callback that receives a selected day as a Date.
 */
package it.datamove.differenziatisilea;

import java.util.Date;

public interface GiornoSelectListener {

    public void onGiornoChange(Date giorno);
}
