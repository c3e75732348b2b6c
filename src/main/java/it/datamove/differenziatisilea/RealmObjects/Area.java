/*
 * Describes one collection area as a Realm record keyed by IDAreaRaccolta: address and phone text,
 * a type number, the owning client's number, and lists of linked opening-time records and
 * containers. Realm stores both lists as links to rows of other classes.
 */
package it.datamove.differenziatisilea.RealmObjects;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class Area extends RealmObject {

    @PrimaryKey
    private int IDAreaRaccolta;

    /**
     * Refers to a Cliente only by number and keeps no Realm link, so finding the client means
     * querying Cliente by IDCliente.
     */
    private int IDCliente;
    private int IDTipologia;
    private String Descrizione;
    private String Via;
    private String Cap;
    private String Telefono;
    private RealmList<Orario> Orari;
    /**
     * Contenitore has no primary key, so each container stored through this list becomes its own
     * row, even when another area lists one with the same IDContenitore.
     */
    private RealmList<Contenitore> Contenitori;

    public Area(){
    }

    public int getIDAreaRaccolta() {
        return IDAreaRaccolta;
    }

    public void setIDAreaRaccolta(int IDAreaRaccolta) {
        this.IDAreaRaccolta = IDAreaRaccolta;
    }

    public int getIDCliente() {
        return IDCliente;
    }

    public void setIDCliente(int IDCliente) {
        this.IDCliente = IDCliente;
    }

    public int getIDTipologia() {
        return IDTipologia;
    }

    public void setIDTipologia(int IDTipologia) {
        this.IDTipologia = IDTipologia;
    }

    public String getDescrizione() {
        return Descrizione;
    }

    public void setDescrizione(String Descrizione) {
        this.Descrizione = Descrizione;
    }

    public String getVia() {
        return Via;
    }

    public void setVia(String via) {
        Via = via;
    }

    public String getCap() {
        return Cap;
    }

    public void setCap(String cap) {
        Cap = cap;
    }

    public RealmList<Orario> getOrari() {
        return Orari;
    }

    public void setOrari(RealmList<Orario> orari) {
        Orari = orari;
    }

    public String getTelefono() {
        return Telefono;
    }

    public void setTelefono(String telefono) {
        Telefono = telefono;
    }

    public RealmList<Contenitore> getContenitori() {
        return Contenitori;
    }

    public void setContenitori(RealmList<Contenitore> contenitori) {
        Contenitori = contenitori;
    }
}
