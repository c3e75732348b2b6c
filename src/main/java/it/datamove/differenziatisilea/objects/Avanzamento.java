/*
 * Describes one progress step of a ticket through public fields and getters. getStatoDescription
 * turns the numeric state into an Italian label.
 */
package it.datamove.differenziatisilea.objects;

public class Avanzamento {

    public String Descrizione;

    public String Data;

    public String TicketNumber;

    public int Stato;

    public String getDescrizione() {
        return Descrizione;
    }

    public String getData() {
        return Data;
    }

    public String getTicketNumber() {
        return TicketNumber;
    }

    /**
     * Only the values 0 to 3 map to fixed labels; any other value, such as -1 or 4, falls through
     * the switch and returns "-".
     */
    public String getStatoDescription() {
        switch (Stato) {
            case 0:
                return "In attesa di accettazione";
            case 1:
                return "In lavorazione";
            case 2:
                return "Scartato";
            case 3:
                return "Chiuso";
        }
        return "-";
    }

    public int getStato() {
        return Stato;
    }

}
