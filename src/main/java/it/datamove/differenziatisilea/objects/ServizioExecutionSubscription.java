/*
 * A subscription to service executions that adds a Reminder code and prints it with the inherited
 * fields.
 */
package it.datamove.differenziatisilea.objects;

import java.io.Serializable;

public class ServizioExecutionSubscription extends ServizioSubscription implements Serializable {

    public int Reminder;

    @Override
    public String toString() {
        String ret = "";
        ret += "Comune: " + (Cliente != null && Cliente.length() > 0 ? Cliente : "-") + "\n";
        ret += "Via: " + (Via != null && Via.length() > 0 ? Via : "-") + "\n";
        ret += "Servizio: " + (Servizio != null && Servizio.length() > 0 ? Servizio : "-") + "\n";
        // Codes 1 and 2 print fixed times, and any other value prints as a number of hours; for
        // example, 3 gives "Preavviso: 3 ore" once trim removes the trailing space and newline.
        if (Reminder == 1) {
            ret += "Preavviso: 12:30" + "\n";
        } else if (Reminder == 2) {
            ret += "Preavviso: 18:30" + "\n";
        } else {
            ret += "Preavviso: " + Reminder + " ore \n";
        }
        return ret.trim();
    }

}
