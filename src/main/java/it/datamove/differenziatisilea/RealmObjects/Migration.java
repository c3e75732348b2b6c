/*
 * Upgrades stored data from older Realm schema versions. For any version below 7 it removes the
 * two coordinate fields of Contenitore and adds them again, so coordinates saved earlier are lost
 * and read as null afterwards.
 */
package it.datamove.differenziatisilea.RealmObjects;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class Migration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        // Recreate the coordinate fields of Contenitore as Double
        if (oldVersion < 7) {
            schema.get("Contenitore")
                    .removeField("Latitudine")
                    .removeField("Longitudine")
                    .addField("Latitudine", Double.class)
                    .addField("Longitudine", Double.class);
        }
    }

    @Override
    public int hashCode() {
        return 23;
    }

    /**
     * Every Migration is equal to every other and shares one hash code, so Realm treats
     * configurations for the same file built with separate Migration instances as matching.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Migration;
    }
}
