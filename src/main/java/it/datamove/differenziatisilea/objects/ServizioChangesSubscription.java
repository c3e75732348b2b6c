/*
 * A subscription to service changes whose toString shows the client, street and service as
 * labelled lines.
 */
package it.datamove.differenziatisilea.objects;

import java.io.Serializable;

public class ServizioChangesSubscription extends ServizioSubscription implements Serializable {

    @Override
    public String toString() {
        String ret = "";
        // A null or empty value prints as "-", and the final trim removes the trailing newline.
        ret += "Comune: " + (Cliente != null && Cliente.length() > 0 ? Cliente : "-") + "\n";
        ret += "Via: " + (Via != null && Via.length() > 0 ? Via : "-") + "\n";
        ret += "Servizio: " + (Servizio != null && Servizio.length() > 0 ? Servizio : "-") + "\n";
        return ret.trim();
    }

}
