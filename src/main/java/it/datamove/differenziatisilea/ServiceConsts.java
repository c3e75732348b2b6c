/*
 * Lists the REST endpoint URLs, each built by appending a path to URL_ENDPOINT. Many paths carry
 * brace placeholders such as {idEnte}, {hash} or {numCell}, which the caller must replace before
 * sending a request. The rest have no path parameters.
 */
package it.datamove.differenziatisilea;

public class ServiceConsts {
    /**
     * The trailing slash is required because every path below starts without one; for example,
     * URL_NEWS is URL_ENDPOINT followed by api/news/{idEnte}. All of these are compile-time
     * constants, so classes that use them copy the value in and must be recompiled when it
     * changes.
     */
    public static final String URL_ENDPOINT 						= "https://api.wasteservice.example/";

    public static final String URL_ADD_SEGNALAZIONE 				= URL_ENDPOINT + "api/segnalazioniOSM/add";
    /**
     * The api/json lookups each take the entity id plus a hash segment.
     */
    public static final String URL_AREE 							= URL_ENDPOINT + "api/json/aree/{idEnte}/{hash}";
    public static final String URL_AVANZAMENTI 						= URL_ENDPOINT + "api/segnalazioniOSM/avanzamenti/{idEnte}/{numCell}";
    public static final String URL_SERVIZI 							= URL_ENDPOINT + "api/serviziOSM/ServiziLookUp";
    public static final String URL_CALENDARIO 						= URL_ENDPOINT + "api/serviziOSM/getCalendario";
    public static final String URL_BANNERS 							= URL_ENDPOINT + "api/json/banner/{idEnte}/xxxx";
    public static final String URL_CLIENTI 							= URL_ENDPOINT + "api/json/servizi/clienti/{idEnte}/{hash}";
    public static final String URL_CONFERIMENTI 					= URL_ENDPOINT + "api/json/conferimenti/{idEnte}/{hash}";
    public static final String URL_NEWS 							= URL_ENDPOINT + "api/news/{idEnte}";
    public static final String URL_NEWS_NUMBER_FROM					= URL_ENDPOINT + "api/news/getNumberFrom";
    public static final String URL_NEWS_CATEGORIE					= URL_ENDPOINT + "api/news/categorie/{idEnte}";
    /**
     * News subscribe, list, unsubscribe and renew calls carry no path placeholders.
     */
    public static final String URL_NEWS_SUBSCRIBE 					= URL_ENDPOINT + "api/news/subscribe";
    public static final String URL_NEWS_SUBSCRIPTIONS 				= URL_ENDPOINT + "api/news/subscriptions";
    public static final String URL_NEWS_UNSUBSCRIBE 				= URL_ENDPOINT + "api/news/unsubscribe";
    public static final String URL_NEWS_RENEW_SUBSCRIPTIONS 		= URL_ENDPOINT + "api/news/renewSubscriptions";
    public static final String URL_SERVICE_SUBSCRIBE 				= URL_ENDPOINT + "api/serviziOSM/subscribe";
    /**
     * Change and execution subscriptions each come as a subscribe, list and unsubscribe set.
     */
    public static final String URL_CHANGES_SUBSCRIBE 				= URL_ENDPOINT + "api/serviziOSM/subscribeChanges";
    public static final String URL_CHANGES_UNSUBSCRIBE 				= URL_ENDPOINT + "api/serviziOSM/unsubscribeChanges";
    public static final String URL_CHANGES_SUBSCRIPTIONS 			= URL_ENDPOINT + "api/serviziOSM/changesSubscriptions";
    public static final String URL_EXECUTION_SUBSCRIBE 				= URL_ENDPOINT + "api/serviziOSM/subscribeExecution";
    public static final String URL_EXECUTION_SUBSCRIPTIONS 			= URL_ENDPOINT + "api/serviziOSM/executionSubscriptions";
    public static final String URL_EXECUTION_UNSUBSCRIBE 			= URL_ENDPOINT + "api/serviziOSM/unsubscribeExecution";
    /**
     * Phone validation is the only profile call with path parameters.
     */
    public static final String URL_VALIDATE_PHONE 					= URL_ENDPOINT + "api/profile/validate/{idEnte}/{numCell}";
    public static final String URL_SAVE_PROFILE 					= URL_ENDPOINT + "api/profile/save";
    public static final String URL_RIFIUTI_CONTENITORI 				= URL_ENDPOINT + "api/json/rifiuti/contenitori/{idEnte}/{hash}";
    public static final String URL_RIFIUTI_AREE 					= URL_ENDPOINT + "api/json/rifiuti/aree/{idEnte}/{hash}";
    public static final String URL_GET_TOKEN 						= URL_ENDPOINT + "api/profile/getToken";
    public static final String URL_GEOCODE 							= URL_ENDPOINT + "api/geocode";
    public static final String URL_REVERSEGEOCODE 					= URL_ENDPOINT + "api/geocode/reverse";
    public static final String URL_NOTIFICATION_LAST 				= URL_ENDPOINT + "api/notification/last";
    public static final String URL_NOTIFICATION_MARKASREAD 			= URL_ENDPOINT + "api/notification/markAllAsRead";
}
