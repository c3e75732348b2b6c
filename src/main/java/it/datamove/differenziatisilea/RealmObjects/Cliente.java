/*
 * Stores one client as a Realm record keyed by IDCliente, with its business name, locality and
 * province, plus linked lists of streets and waste-container entries. Area and AnnuncioRifiuto
 * point to a client only through this same IDCliente number.
 */
package it.datamove.differenziatisilea.RealmObjects;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class Cliente extends RealmObject {

    @PrimaryKey
    private int IDCliente;

    private String RagioneSociale;
    private String Localita;
    private String Provincia;

    /**
     * Both lists hold links to rows of other Realm classes. Before the object is managed, each
     * setter keeps the exact list object it was given.
     */
    private RealmList<Via> Vie;
    private RealmList<RifiutoContenitore> RifiutiContenitori;

    public Cliente(){
    }

    public int getIDCliente() {
        return IDCliente;
    }

    public void setIDCliente(int IDCliente) {
        this.IDCliente = IDCliente;
    }

    public String getRagioneSociale() {
        return RagioneSociale;
    }

    public void setRagioneSociale(String ragioneSociale) {
        RagioneSociale = ragioneSociale;
    }

    public String getLocalita() {
        return Localita;
    }

    public void setLocalita(String localita) {
        Localita = localita;
    }

    public String getProvincia() {
        return Provincia;
    }

    public void setProvincia(String provincia) {
        Provincia = provincia;
    }

    public RealmList<Via> getVie() {
        return Vie;
    }

    public void setVie(RealmList<Via> vie) {
        Vie = vie;
    }

    public RealmList<RifiutoContenitore> getRifiutiContenitori() {
        return RifiutiContenitori;
    }

    public void setRifiutiContenitori(RealmList<RifiutoContenitore> rifiutiContenitori) {
        RifiutiContenitori = rifiutiContenitori;
    }
}
