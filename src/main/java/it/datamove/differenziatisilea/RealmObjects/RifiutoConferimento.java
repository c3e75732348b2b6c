/*
 * Stores a disposal entry for a waste item in Realm: a waste id, a description and an icon URL
 * string. The accessors go through realmGet$/realmSet$ so that a Realm proxy can send them to the
 * database, while an unmanaged instance uses its own fields.
 */
package it.datamove.differenziatisilea.RealmObjects;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.it_datamove_differenziatisilea_RealmObjects_RifiutoConferimentoRealmProxyInterface;

public class RifiutoConferimento extends RealmObject implements it_datamove_differenziatisilea_RealmObjects_RifiutoConferimentoRealmProxyInterface {

    /**
     * This is not a primary key, so Realm does not enforce that the id is unique.
     */
    private int IDRifiuto;

    private String Descrizione;

    /**
     * The URL is kept as a raw string, and nothing here checks that it is valid or loads the icon.
     */
    private String UrlIcona;

    public RifiutoConferimento() {
        // The context is injected only when Realm has created this object as a proxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getIDRifiuto() {
        return realmGet$IDRifiuto();
    }

    public void setIDRifiuto(int iDRifiuto) {
        realmSet$IDRifiuto(iDRifiuto);
    }

    public String getDescrizione() {
        return realmGet$Descrizione();
    }

    public void setDescrizione(String descrizione) {
        realmSet$Descrizione(descrizione);
    }

    public String getUrlIcona() {
        return realmGet$UrlIcona();
    }

    public void setUrlIcona(String urlIcona) {
        realmSet$UrlIcona(urlIcona);
    }

    @Override
    public String realmGet$Descrizione() {
        return Descrizione;
    }

    @Override
    public int realmGet$IDRifiuto() {
        return IDRifiuto;
    }

    @Override
    public String realmGet$UrlIcona() {
        return UrlIcona;
    }

    @Override
    public void realmSet$Descrizione(String value) {
        Descrizione = value;
    }

    @Override
    public void realmSet$IDRifiuto(int value) {
        IDRifiuto = value;
    }

    @Override
    public void realmSet$UrlIcona(String value) {
        UrlIcona = value;
    }

}
