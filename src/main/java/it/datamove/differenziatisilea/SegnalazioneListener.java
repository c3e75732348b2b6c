package it.datamove.differenziatisilea;

import java.util.Date;

/**
 * Callbacks for changes in a segnalazione; changeServizio receives entity, client and chosen date.
 */
public interface SegnalazioneListener {
    void changeCliente();
    void changeServizio(int idEnte, int cliente, Date dataSelezionata);
    void changeGiorno();
    void changeVia(int idZona);
}
