// Stand-in for the accessor interface that Realm's annotation processor (Realm Java 10)
// generates for the model class Via.
package io.realm;

import it.datamove.differenziatisilea.RealmObjects.Zona;

public interface it_datamove_differenziatisilea_RealmObjects_ViaRealmProxyInterface {

    int realmGet$IDVia();
    void realmSet$IDVia(int value);
    boolean realmGet$InServizio();
    void realmSet$InServizio(boolean value);
    String realmGet$Nome();
    void realmSet$Nome(String value);
    RealmList<Zona> realmGet$Zone();
    void realmSet$Zone(RealmList<Zona> value);
}
