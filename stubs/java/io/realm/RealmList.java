// Stand-in for io.realm.RealmList (Realm Java 10): a plain list of linked objects (or of values such
// as String); Gson fills it through the public no-argument constructor.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
