// Stand-in for the accessor interface that Realm's annotation processor (Realm Java 10)
// generates for the model class Orario.
package io.realm;

import it.datamove.differenziatisilea.RealmObjects.DettaglioOrarioArea;

public interface it_datamove_differenziatisilea_RealmObjects_OrarioRealmProxyInterface {

    String realmGet$DataFine();
    void realmSet$DataFine(String value);
    String realmGet$DataInizio();
    void realmSet$DataInizio(String value);
    String realmGet$Descrizione();
    void realmSet$Descrizione(String value);
    RealmList<DettaglioOrarioArea> realmGet$DettagliOrarioArea();
    void realmSet$DettagliOrarioArea(RealmList<DettaglioOrarioArea> value);
}
