/*
 * Pairs a service id with its description in a serialisable value object.
 */
package it.datamove.differenziatisilea.objects;

import java.io.Serializable;

public class Servizio implements Serializable {

    public int IDServizio;
    public String Descrizione;

}
