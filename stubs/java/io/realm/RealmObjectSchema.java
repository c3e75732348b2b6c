// Stand-in for io.realm.RealmObjectSchema (Realm Java 10): one class of a migration's schema; the
// edits change nothing (the in-memory store has no stored schema) and return the schema for chaining.
package io.realm;

public class RealmObjectSchema {

    public RealmObjectSchema removeField(String fieldName) {
        return this;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        return this;
    }
}
