// Stand-in for the accessor interface that Realm's annotation processor (Realm Java 10)
// generates for the model class RifiutoConferimento.
package io.realm;

public interface it_datamove_differenziatisilea_RealmObjects_RifiutoConferimentoRealmProxyInterface {

    String realmGet$Descrizione();
    void realmSet$Descrizione(String value);
    int realmGet$IDRifiuto();
    void realmSet$IDRifiuto(int value);
    String realmGet$UrlIcona();
    void realmSet$UrlIcona(String value);
}
