/*
 * Records one notification as a date string, a numeric type and its text.
 */
package it.datamove.differenziatisilea.objects;

public class NotificationHistory {

    public String Data;

    public int Tipo;

    public String Testo;

}
