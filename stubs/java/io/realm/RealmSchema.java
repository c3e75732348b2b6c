// Stand-in for io.realm.RealmSchema (Realm Java 10): the schema a migration edits. The in-memory
// store has no stored schema, so the edits change nothing.
package io.realm;

public class RealmSchema {

    public RealmObjectSchema get(String className) {
        // Never null here, unlike Realm for unknown class names.
        return new RealmObjectSchema();
    }
}
