/*
 * Carries a news item with its category, service, attachments, images and the clients it applies
 * to. contains reports whether a given client id is among those clients.
 */
package it.datamove.differenziatisilea.objects;

import java.io.Serializable;
import java.util.List;

public class News implements Serializable {

    public int IDNews;

    public String Titolo;

    public String Testo;

    public String TestoFormattato;

    public String Data;

    public int IDCategoriaNews;

    public String Categoria;

    public int IDServizio;

    public String Servizio;

    public List<Allegato> Allegati;

    public List<Cliente> Clienti;

    /**
     * The images reuse the Allegato type, since both only carry a URL.
     */
    public List<Allegato> Immagini;

    /**
     * Scans the list in order and returns at the first match; if Clienti is null, any id, such as
     * 5, returns false.
     */
    public boolean contains(int IDCliente) {
        if (Clienti == null) return false;
        for (Cliente c : Clienti) {
            if (c.IDCliente == IDCliente) {
                return true;
            }
        }
        return false;
    }

    public class Allegato implements Serializable {

        public String Url;

    }

    public class Cliente implements Serializable {

        public int IDCliente;

        public String RagioneSociale;

    }
}
