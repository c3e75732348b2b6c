/*
 * Stores a schedule record in Realm: a description, a start date and an end date kept as strings,
 * and a list of per-area detail entries. Each public getter and setter calls the matching
 * realmGet$ or realmSet$ method instead of touching the field. A Realm-generated proxy subclass
 * can override those methods to read and write the database, while an unmanaged instance just uses
 * the plain fields. The constructor injects the object context first, before anything else uses
 * the object.
 */
package it.datamove.differenziatisilea.RealmObjects;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;
import io.realm.it_datamove_differenziatisilea_RealmObjects_OrarioRealmProxyInterface;

@RealmClass
public class Orario extends RealmObject implements it_datamove_differenziatisilea_RealmObjects_OrarioRealmProxyInterface {

    private String Descrizione;

    /**
     * Both dates are plain strings, and nothing here parses or checks their format.
     */
    private String DataInizio;

    private String DataFine;

    /**
     * This stays null on an unmanaged instance until it is set, and it holds references to other
     * Realm objects.
     */
    private RealmList<DettaglioOrarioArea> DettagliOrarioArea;

    public Orario() {
        // Only a proxy instance gets its object context injected, so a plain new Orario() skips
        // this and stays unmanaged.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getDescrizione() {
        return realmGet$Descrizione();
    }

    public void setDescrizione(String descrizione) {
        realmSet$Descrizione(descrizione);
    }

    public String getDataInizio() {
        return realmGet$DataInizio();
    }

    public void setDataInizio(String dataInizio) {
        realmSet$DataInizio(dataInizio);
    }

    public String getDataFine() {
        return realmGet$DataFine();
    }

    public void setDataFine(String dataFine) {
        realmSet$DataFine(dataFine);
    }

    public RealmList<DettaglioOrarioArea> getDettagliOrarioArea() {
        return realmGet$DettagliOrarioArea();
    }

    public void setDettagliOrarioArea(RealmList<DettaglioOrarioArea> dettagliOrarioArea) {
        realmSet$DettagliOrarioArea(dettagliOrarioArea);
    }

    @Override
    public String realmGet$DataFine() {
        return DataFine;
    }

    @Override
    public String realmGet$DataInizio() {
        return DataInizio;
    }

    @Override
    public String realmGet$Descrizione() {
        return Descrizione;
    }

    @Override
    public RealmList<DettaglioOrarioArea> realmGet$DettagliOrarioArea() {
        return DettagliOrarioArea;
    }

    @Override
    public void realmSet$DataFine(String value) {
        DataFine = value;
    }

    @Override
    public void realmSet$DataInizio(String value) {
        DataInizio = value;
    }

    @Override
    public void realmSet$Descrizione(String value) {
        Descrizione = value;
    }

    @Override
    public void realmSet$DettagliOrarioArea(RealmList<DettaglioOrarioArea> value) {
        DettagliOrarioArea = value;
    }
}
