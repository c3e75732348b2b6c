/*
 * Holds a container's waste category in Realm as a category id and a description. The accessors
 * delegate to realmGet$/realmSet$ so that a Realm proxy can redirect reads and writes to the
 * database, while an unmanaged instance works on the private fields.
 */
package it.datamove.differenziatisilea.RealmObjects;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.it_datamove_differenziatisilea_RealmObjects_RifiutoContenitoreRealmProxyInterface;

public class RifiutoContenitore extends RealmObject implements it_datamove_differenziatisilea_RealmObjects_RifiutoContenitoreRealmProxyInterface {

    /**
     * No primary key is declared, so duplicate category ids are stored as separate rows.
     */
    private int IDCategoriaRifiuto;

    private String Descrizione;

    public RifiutoContenitore() {
        // Only a Realm proxy needs its object context injected, and a plain instance skips this
        // check.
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
