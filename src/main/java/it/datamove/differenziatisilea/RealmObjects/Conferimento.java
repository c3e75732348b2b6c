/*
 * Describes one delivery mode as a Realm record: a mode number, a description, an icon URL, and
 * three linked lists for accepted items, refused items and client entries. It has no primary key,
 * so Realm does not keep IDModalitaConferimento unique, and each copy adds a new row.
 */
package it.datamove.differenziatisilea.RealmObjects;

import io.realm.RealmList;
import io.realm.RealmObject;

public class Conferimento extends RealmObject {

    private int IDModalitaConferimento;
    private String Descrizione;
    private String UrlIcona;

    /**
     * Accepted and refused items share the RifiutoConferimento type. Only the list an entry sits
     * in tells which kind it is.
     */
    private RealmList<RifiutoConferimento> RifiutiAmmessi;
    private RealmList<RifiutoConferimento> RifiutiNonAmmessi;
    private RealmList<ClienteConferimento> Clienti;

    public Conferimento() {
    }

    public RealmList<ClienteConferimento> getClienti() {
        return Clienti;
    }

    public void setClienti(RealmList<ClienteConferimento> clienti) {
        Clienti = clienti;
    }

    public int getIDModalitaConferimento() {
        return IDModalitaConferimento;
    }

    public void setIDModalitaConferimento(int IDModalitaConferimento) {
        this.IDModalitaConferimento = IDModalitaConferimento;
    }

    public String getDescrizione() {
        return Descrizione;
    }

    public void setDescrizione(String descrizione) {
        Descrizione = descrizione;
    }

    public RealmList<RifiutoConferimento> getRifiutiAmmessi() {
        return RifiutiAmmessi;
    }

    public void setRifiutiAmmessi(RealmList<RifiutoConferimento> rifiutiAmmessi) {
        RifiutiAmmessi = rifiutiAmmessi;
    }

    public RealmList<RifiutoConferimento> getRifiutiNonAmmessi() {
        return RifiutiNonAmmessi;
    }

    public void setRifiutiNonAmmessi(RealmList<RifiutoConferimento> rifiutiNonAmmessi) {
        RifiutiNonAmmessi = rifiutiNonAmmessi;
    }

    public String getUrlIcona() {
        return UrlIcona;
    }

    public void setUrlIcona(String urlIcona) {
        UrlIcona = urlIcona;
    }
}
