/*
 * Holds one calendar entry as unparsed strings: its date, the service, the general time and the
 * time on the street. Its toString lists every field.
 */
package it.datamove.differenziatisilea.objects;

public class CalendarioGiornoSingolo {

    public String Data;

    public String Servizio;

    public String Orario;

    public String OrarioSullaVia;

    @Override
    public String toString() {
        return "CalendarioGiornoSingolo{" +
                "Data='" + Data + '\'' +
                ", Servizio='" + Servizio + '\'' +
                ", Orario='" + Orario + '\'' +
                ", OrarioSullaVia='" + OrarioSullaVia + '\'' +
                '}';
    }
}
