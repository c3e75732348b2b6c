/*
 * Callback that receives the ServizioSubscription to be removed.
 */
package it.datamove.differenziatisilea;

import it.datamove.differenziatisilea.objects.ServizioSubscription;

public interface ServizioSubscriptionRemoveListener {
    void onServizioSubscriptionRemove(ServizioSubscription ss);
}
