package it.datamove.differenziatisilea;

/**
 * Callbacks for changes in the registration flow; changeVia receives the zone id.
 */
public interface RegistrazioneListener {
    void changeCliente();
    void changeVia(int idZona);
    void save();
}
