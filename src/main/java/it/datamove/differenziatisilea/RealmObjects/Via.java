/*
 * Stores a street in Realm, keyed by its id, with a name, the zones it belongs to and an
 * in-service flag. The accessors delegate to realmGet$/realmSet$ so that a Realm proxy can read
 * and write the database, while unmanaged instances use the fields directly. InServizio has a
 * public getter, and the only code shown that writes it is realmSet$InServizio.
 */
package it.datamove.differenziatisilea.RealmObjects;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;
import io.realm.it_datamove_differenziatisilea_RealmObjects_ViaRealmProxyInterface;

@RealmClass
public class Via extends RealmObject implements it_datamove_differenziatisilea_RealmObjects_ViaRealmProxyInterface {

    /**
     * Because this is the primary key, Realm requires the id to be unique across all Via rows.
     */
    @PrimaryKey
    private int IDVia;

    private String Nome;

    /**
     * These are links to Zona objects, and the list stays null on an unmanaged street until it is
     * set.
     */
    private RealmList<Zona> Zone;

    /**
     * On a new unmanaged instance this defaults to false.
     */
    private boolean InServizio;

    public Via() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getIDVia() {
        return realmGet$IDVia();
    }

    /**
     * Realm does not let a managed object's primary key change once it is stored, so set this
     * value before the street is added.
     */
    public void setIDVia(int iDVia) {
        realmSet$IDVia(iDVia);
    }

    public String getNome() {
        return realmGet$Nome();
    }

    public void setNome(String nome) {
        realmSet$Nome(nome);
    }

    public RealmList<Zona> getZone() {
        return realmGet$Zone();
    }

    public void setZone(RealmList<Zona> zone) {
        realmSet$Zone(zone);
    }

    public boolean getInServizio() {
        return realmGet$InServizio();
    }

    @Override
    public int realmGet$IDVia() {
        return IDVia;
    }

    @Override
    public boolean realmGet$InServizio() {
        return InServizio;
    }

    @Override
    public String realmGet$Nome() {
        return Nome;
    }

    @Override
    public RealmList<Zona> realmGet$Zone() {
        return Zone;
    }

    @Override
    public void realmSet$IDVia(int value) {
        IDVia = value;
    }

    @Override
    public void realmSet$InServizio(boolean value) {
        InServizio = value;
    }

    @Override
    public void realmSet$Nome(String value) {
        Nome = value;
    }

    @Override
    public void realmSet$Zone(RealmList<Zona> value) {
        Zone = value;
    }

}
