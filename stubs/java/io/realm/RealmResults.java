// Stand-in for io.realm.RealmResults (Realm Java 10): the objects a query found, as a plain list.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    private final Realm mRealm;

    RealmResults(Realm realm) {
        mRealm = realm;
    }

    /** Deletes these objects from the store (and from the lists linking them); true if any were. */
    public boolean deleteAllFromRealm() {
        // No write-transaction check here, unlike Realm.
        boolean any = !isEmpty();
        mRealm.delete(this);
        clear();
        return any;
    }
}
