/*
 * Holds a waste item in Realm as a category id and a description. Its getters and setters go
 * through the realmGet$/realmSet$ pair so that a Realm proxy can intercept them, while an
 * unmanaged instance reads and writes the fields directly.
 */
package it.datamove.differenziatisilea.RealmObjects;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.it_datamove_differenziatisilea_RealmObjects_RifiutoRealmProxyInterface;

public class Rifiuto extends RealmObject implements it_datamove_differenziatisilea_RealmObjects_RifiutoRealmProxyInterface {

    /**
     * No primary key is declared here, so several rows can share the same category id.
     */
    private int IDCategoriaRifiuto;

    private String Descrizione;

    public Rifiuto() {
        // Context injection applies only to proxy instances that Realm creates, not to objects
        // built with new.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getIDCategoriaRifiuto() {
        return realmGet$IDCategoriaRifiuto();
    }

    public void setIDCategoriaRifiuto(int iDCategoriaRifiuto) {
        realmSet$IDCategoriaRifiuto(iDCategoriaRifiuto);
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
    public int realmGet$IDCategoriaRifiuto() {
        return IDCategoriaRifiuto;
    }

    @Override
    public void realmSet$Descrizione(String value) {
        Descrizione = value;
    }

    @Override
    public void realmSet$IDCategoriaRifiuto(int value) {
        IDCategoriaRifiuto = value;
    }

}
