/*
 * Base subscription data shared by the change and execution subclasses: an id, client, street,
 * service and device token.
 */
package it.datamove.differenziatisilea.objects;

import java.io.Serializable;

public class ServizioSubscription implements Serializable {

    public String Id;

    public String Cliente;

    public String Via;

    public String Servizio;

    public String DeviceToken;

}
