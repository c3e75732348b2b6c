package it.datamove.differenziatisilea;

import java.util.Date;

/**
 * Callbacks for changes in a segnalazione; changeServizio receives client, street and chosen date.
 */
public interface SegnalazioneListener {
    void changeCliente();
    void changeServizio(int idCliente, int idVia, Date giorno);
    void changeGiorno();
    void changeVia(int idCliente);
}
