/*
 * Stores an area's waste category in Realm as a numeric category id plus a description. The public
 * accessors delegate to realmGet$/realmSet$ methods, which a Realm-generated proxy overrides to
 * reach the database; on an unmanaged object they just use the private fields.
 */
package it.datamove.differenziatisilea.RealmObjects;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.it_datamove_differenziatisilea_RealmObjects_RifiutoAreaRealmProxyInterface;

public class RifiutoArea extends RealmObject implements it_datamove_differenziatisilea_RealmObjects_RifiutoAreaRealmProxyInterface {

    /**
     * Without a primary key, Realm does not stop two rows from sharing the same category id.
     */
    private int IDCategoriaRifiuto;

    private String Descrizione;

    public RifiutoArea() {
        // A Realm proxy has its object context injected before any accessor runs, and plain
        // instances skip this step.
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
