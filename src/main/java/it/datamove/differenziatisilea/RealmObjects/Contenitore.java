/*
 * Holds one container as a Realm record: its number, description, waste category number and name,
 * a position text and map coordinates. It has no primary key, so Realm cannot tell two rows apart
 * except by their content.
 */
package it.datamove.differenziatisilea.RealmObjects;

import io.realm.RealmObject;

public class Contenitore extends RealmObject {

    private int IDContenitore;
    private String Descrizione;
    private int IDCategoriaRifiuto;
    private String CategoriaRifiuto;
    private String Posizione;
    /**
     * Boxed Double makes the coordinates nullable, matching the fields Migration recreates with
     * Double.class. A missing coordinate reads back as null, not 0.0, so unboxing it without a
     * null check throws. Migration refers to these fields by name, so renaming them would break
     * it.
     */
    private Double Longitudine;
    private Double Latitudine;

    public Contenitore() {
    }

    public int getIDContenitore() {
        return IDContenitore;
    }

    public void setIDContenitore(int IDContenitore) {
        this.IDContenitore = IDContenitore;
    }

    public String getDescrizione() {
        return Descrizione;
    }

    public void setDescrizione(String descrizione) {
        Descrizione = descrizione;
    }

    public int getIDCategoriaRifiuto() {
        return IDCategoriaRifiuto;
    }

    public void setIDCategoriaRifiuto(int IDCategoriaRifiuto) {
        this.IDCategoriaRifiuto = IDCategoriaRifiuto;
    }

    public String getCategoriaRifiuto() {
        return CategoriaRifiuto;
    }

    public void setCategoriaRifiuto(String categoriaRifiuto) {
        CategoriaRifiuto = categoriaRifiuto;
    }

    public String getPosizione() {
        return Posizione;
    }

    public void setPosizione(String posizione) {
        Posizione = posizione;
    }

    public Double getLongitudine() {
        return Longitudine;
    }

    public void setLongitudine(Double longitudine) {
        Longitudine = longitudine;
    }

    public Double getLatitudine() {
        return Latitudine;
    }

    public void setLatitudine(Double latitudine) {
        Latitudine = latitudine;
    }


}
