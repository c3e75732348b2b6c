package it.datamove.differenziatisilea;

/**
 * Callbacks for changes in the registration flow; changeVia receives the client id.
 */
public interface RegistrazioneListener {
    void changeCliente();
    void changeVia(int idCliente);
    void save();
}
