// Stand-in for io.realm.internal.RealmObjectProxy (Realm Java 10): the interface of Realm's generated
// managed subclasses. The in-memory store has none, so the models' "instanceof" checks are false.
package io.realm.internal;

public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
