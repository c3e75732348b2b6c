// Stand-in for the accessor interface that Realm's annotation processor (Realm Java 10)
// generates for the model class RifiutoArea.
package io.realm;

public interface it_datamove_differenziatisilea_RealmObjects_RifiutoAreaRealmProxyInterface {

    String realmGet$Descrizione();
    void realmSet$Descrizione(String value);
    int realmGet$IDCategoriaRifiuto();
    void realmSet$IDCategoriaRifiuto(int value);
}
