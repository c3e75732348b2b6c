// Stand-in for io.realm.DynamicRealm (Realm Java 10): what a RealmMigration receives. The in-memory
// store starts empty, so there is never a stored schema to change.
package io.realm;

public class DynamicRealm {

    private final RealmSchema mSchema = new RealmSchema();

    public RealmSchema getSchema() {
        return mSchema;
    }
}
