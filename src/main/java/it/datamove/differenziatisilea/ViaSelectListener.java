package it.datamove.differenziatisilea;

import it.datamove.differenziatisilea.RealmObjects.Via;

/**
 * Callback for the screen that hosts a street picker, called with the chosen street.
 */
public interface ViaSelectListener {

    void onViaChange(Via via);

}
