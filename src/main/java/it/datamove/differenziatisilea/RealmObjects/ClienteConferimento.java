/*
 * Pairs a client number with its business name for use inside Conferimento lists. It has no
 * primary key, so the same client appearing in several lists is stored once for each appearance.
 */
package it.datamove.differenziatisilea.RealmObjects;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

@RealmClass
public class ClienteConferimento extends RealmObject {

    private int IDCliente;
    private String RagioneSociale;

    public ClienteConferimento() {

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
}
