/*
 * Callbacks to pick a cliente, a via within a cliente, or a service for a cliente and via.
 */
package it.datamove.differenziatisilea;

public interface NewServizioSubscriptionListener { void changeCliente();
    void changeVia(int IDCliente);
    void changeServizio(int IDCliente, int IDVia);
}
