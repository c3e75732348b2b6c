// Stand-in for io.realm.RealmMigration (Realm Java 10). The in-memory store starts empty, so no
// migration is ever run.
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
