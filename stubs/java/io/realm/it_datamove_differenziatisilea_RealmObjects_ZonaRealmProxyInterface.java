// Stand-in for the accessor interface that Realm's annotation processor (Realm Java 10)
// generates for the model class Zona.
package io.realm;

public interface it_datamove_differenziatisilea_RealmObjects_ZonaRealmProxyInterface {

    String realmGet$Descrizione();
    void realmSet$Descrizione(String value);
    int realmGet$IDZona();
    void realmSet$IDZona(int value);
}
