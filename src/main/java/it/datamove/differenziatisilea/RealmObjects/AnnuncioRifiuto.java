/*
 * Holds one waste announcement as a Realm record keyed by IDAnnuncioRifiuto, with the posting
 * client's number, a name, a date, a title, a description, a list of image URL strings and a
 * reserved flag. Once a record is managed by Realm, its setters must run inside a write
 * transaction on the thread that owns that Realm.
 */
package it.datamove.differenziatisilea.RealmObjects;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class AnnuncioRifiuto extends RealmObject {

    /**
     * Realm keeps this value unique among AnnuncioRifiuto records, so it has to be set before the
     * object is first copied into Realm.
     */
    @PrimaryKey
    private int IDAnnuncioRifiuto;

    private int IDCliente;

    private String NomeCognome;
    /**
     * The date is kept as text exactly as supplied; nothing here parses it or checks its format.
     */
    private String Data;
    private String Titolo;
    private String Descrizione;
    private RealmList<String> URLImmagini;
    private boolean Prenotato;

    /**
     * Realm needs a public no-argument constructor to build instances when it reads records.
     */
    public AnnuncioRifiuto(){
    };

    /**
     * The client number comes first and the announcement key second, so swapping the two int
     * arguments still compiles but stores the client number as the primary key.
     */
    public AnnuncioRifiuto(int IDCliente, int IdAnnuncioRifiuto, String NomeCognome,String Data, String Titolo, String Descrizione, RealmList<String> URLImmagini,boolean Prenotato){
        this.IDCliente = IDCliente;
        this.IDAnnuncioRifiuto = IdAnnuncioRifiuto;
        this.NomeCognome = NomeCognome;
        this.Data = Data;
        this.Titolo = Titolo;
        this.Descrizione = Descrizione;
        this.URLImmagini = URLImmagini;
        this.Prenotato = Prenotato;
    }

    public int getIDCliente() {
        return IDCliente;
    }

    public void setIDCliente(int IDCliente) {
        this.IDCliente = IDCliente;
    }

    public int getIDAnnuncioRifiuto() {
        return IDAnnuncioRifiuto;
    }

    public void setIDAnnuncioRifiuto(int IDAnnuncioRifiuto) {
        this.IDAnnuncioRifiuto = IDAnnuncioRifiuto;
    }

    public String getNomeCognome() {
        return NomeCognome;
    }

    public void setNomeCognome(String nomeCognome) {
        NomeCognome = nomeCognome;
    }

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    public String getTitolo() {
        return Titolo;
    }

    public void setTitolo(String titolo) {
        Titolo = titolo;
    }

    public String getDescrizione() {
        return Descrizione;
    }

    public void setDescrizione(String descrizione) {
        Descrizione = descrizione;
    }

    public RealmList<String> getURLImmagini() {
        return URLImmagini;
    }

    public void setURLImmagini(RealmList<String> URLImmagini) {
        this.URLImmagini = URLImmagini;
    }

    public boolean isPrenotato() {
        return Prenotato;
    }

    public void setPrenotato(boolean prenotato) {
        Prenotato = prenotato;
    }
}
