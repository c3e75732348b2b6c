/*
 * Callback through which a chosen Area is passed on.
 */
package it.datamove.differenziatisilea;

import it.datamove.differenziatisilea.RealmObjects.Area;

public interface AreaSelectListener {
    void onAreaChange(Area area);
}
