/*
 * Stores a zone in Realm as a numeric id and a description. Besides the empty constructor, a
 * second constructor fills both fields in one step. The accessors delegate to realmGet$/realmSet$
 * so that a Realm proxy can send them to the database.
 */
package it.datamove.differenziatisilea.RealmObjects;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;
import io.realm.it_datamove_differenziatisilea_RealmObjects_ZonaRealmProxyInterface;

@RealmClass
public class Zona extends RealmObject implements it_datamove_differenziatisilea_RealmObjects_ZonaRealmProxyInterface {

    /**
     * There is no primary key, so Realm does not merge zones that share the same id.
     */
    private int IDZona;

    private String Descrizione;

    public Zona() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The context is injected before the two setters, so on a proxy the writes go through an
     * object that is already set up.
     */
    public Zona(int Id, String Descrizione) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // This calls realmSet$ instead of assigning the field, so a proxy override receives the
        // value.
        realmSet$IDZona(Id);
        realmSet$Descrizione(Descrizione);
    }

    public int getIDZona() {
        return realmGet$IDZona();
    }

    public void setIDZona(int iDZona) {
        realmSet$IDZona(iDZona);
    }

    public String getDescrizione() {
        return realmGet$Descrizione();
    }

    public void setDescrizione(String descrizione) {
        realmSet$Descrizione(descrizione);
    }

    @Override
    public String realmGet$Descrizione() {
        return Descrizione;
    }

    @Override
    public int realmGet$IDZona() {
        return IDZona;
    }

    @Override
    public void realmSet$Descrizione(String value) {
        Descrizione = value;
    }

    @Override
    public void realmSet$IDZona(int value) {
        IDZona = value;
    }

}
