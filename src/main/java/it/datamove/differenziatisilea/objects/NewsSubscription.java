/*
 * Holds one news subscription as strings: its id, client, service, category and device token.
 */
package it.datamove.differenziatisilea.objects;

import java.io.Serializable;

public class NewsSubscription implements Serializable {

    public String Id;

    public String Cliente;

    public String Servizio;

    public String Categoria;

    public String DeviceToken;

}
