/*
 * Picker callbacks like the servizio ones, plus choosing a category.
 */
package it.datamove.differenziatisilea;

public interface NewSubscriptionListener {

    void changeCategoria();
    void changeCliente();
    void changeVia(int IDCliente);
    void changeServizio(int IDCliente, int IDVia);

}
