// Stand-in for io.realm.RealmConfiguration (Realm Java 10). The in-memory store has a single version
// and starts empty on each start, so schema version, migration and delete-if-needed don't apply.
package io.realm;

public class RealmConfiguration {

    private RealmConfiguration() {
    }

    public static class Builder {

        public Builder() {
        }

        /**
         * Ignored here; Realm stores the schema version.
         */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
