/*
 * Callback interface reporting a newly chosen Cliente to its implementer.
 */
package it.datamove.differenziatisilea;

import it.datamove.differenziatisilea.RealmObjects.Cliente;

public interface ClienteSelectListener {

    void onClienteChange(Cliente cliente);

}
