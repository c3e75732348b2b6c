/*
 * Callback that receives the NewsSubscription the user wants removed.
 */
package it.datamove.differenziatisilea;

import it.datamove.differenziatisilea.objects.NewsSubscription;

public interface NewsSubscriptionRemoveListener {

    public void onNewsSubscriptionRemove(NewsSubscription newsSubscription);

}
