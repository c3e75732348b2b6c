/*
 * Every public method builds a URL and, for POST calls, an ordered key-value body, then hands them
 * to call together with the Gson type to decode. call does the whole HTTP exchange on a shared
 * cached thread pool. It turns the outcome into one Runnable posted to the main looper, which
 * invokes success, notModified or failure on the caller's response. None of the methods here uses
 * its Context parameter. newsNumberFrom is the one method that wraps the caller's response,
 * unwrapping the count from NewsNumber before passing it on.
 */
package it.datamove.differenziatisilea;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import it.datamove.differenziatisilea.objects.Avanzamento;
import it.datamove.differenziatisilea.objects.Banner;
import it.datamove.differenziatisilea.objects.CalendarioGiornoSingolo;
import it.datamove.differenziatisilea.objects.News;
import it.datamove.differenziatisilea.objects.NewsCategory;
import it.datamove.differenziatisilea.objects.NewsNumber;
import it.datamove.differenziatisilea.objects.NewsSubscription;
import it.datamove.differenziatisilea.objects.NotificationHistory;
import it.datamove.differenziatisilea.objects.ReverseGeocode;
import it.datamove.differenziatisilea.objects.Servizio;
import it.datamove.differenziatisilea.objects.ServizioChangesSubscription;
import it.datamove.differenziatisilea.objects.ServizioExecutionSubscription;
import it.pelnorel.network.RunnableResponse;

/**
 * The calls to the back end. Each runs its HTTP request on a background thread and calls its
 * RunnableResponse on the main thread.
 *
 * Protocol: the URLs of ServiceConsts, with the URL_ENDPOINT prefix replaced by the system
 * property "endpoint" when it is set. URLs with {placeholders} are GET with them filled in; the
 * others are POST with a JSON object body. 200 = success (the JSON parsed with Gson into the
 * objects.* classes; the {hash} downloads give the raw body; Void calls give null), 304 =
 * notModified(), any other status = failure(the body text), a connection error = failure(its
 * message). Dates are sent as "yyyy-MM-dd"; keys whose value is null are left out.
 *
 * POST bodies (URL: keys -> answer):
 *   news/getNumberFrom: IDEnte, LastNews -> NewsNumber
 *   profile/save: IDEnte, Token, DeviceToken, Phone, IDCliente, IDVia
 *   news/renewSubscriptions: OldDeviceToken, NewDeviceToken
 *   geocode/reverse: IDEnte, Lat, Lng -> ReverseGeocode
 *   serviziOSM/getCalendario: IDEnte, IDCliente, IDVia, Data (any day of the month) -> [CalendarioGiornoSingolo]
 *   serviziOSM/ServiziLookUp: IDEnte, IDCliente, IDVia, Data (optional: only the services of that day) -> [Servizio]
 *   serviziOSM/subscribe: IDEnte, DeviceToken, Tipo (1 execution, 2 changes), IDCliente, IDVia, IDServizi, Reminder
 *   news/subscribe: IDEnte, DeviceToken, IDCategoriaNews, IDCliente, IDServizio (-1 = any)
 *   profile/getToken: IDEnte, Phone, Pin -> the token, a JSON string
 *   segnalazioniOSM/add: IDEnte, Token, Phone, IDCliente, IDVia, NomeVia, Nome, Cognome, Email, Civico,
 *       Data, IDServizio, Descrizione, Image (JPEG in Base64)
 *   news/subscriptions, serviziOSM/changesSubscriptions, serviziOSM/executionSubscriptions: IDEnte, DeviceToken
 *   news/unsubscribe, serviziOSM/unsubscribeChanges, serviziOSM/unsubscribeExecution: IDEnte, DeviceToken, Id
 *   notification/last, notification/markAllAsRead: IDEnte, DeviceToken, Tipo (1 news, 2 services)
 */
public class ServiceInterface {

    /**
     * One Gson instance is shared by all pool threads; Gson is thread-safe for both serializing
     * and parsing.
     */
    private static final Gson GSON = new Gson();

    /**
     * A cached pool gives each concurrent request its own thread and reuses idle ones. Daemon
     * threads do not keep the JVM alive for pending requests.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ServiceInterface");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Only the length of URL_ENDPOINT is cut off, not the prefix itself, so a constant must begin
     * with URL_ENDPOINT for the result to be right. Example: with the property set to E,
     * URL_ENDPOINT + "news/subscribe" becomes E + "news/subscribe".
     */
    private static String url(String constant) {
        String endpoint = System.getProperty("endpoint");
        return endpoint == null ? constant : endpoint + constant.substring(ServiceConsts.URL_ENDPOINT.length());
    }

    /**
     * Arguments are read as key, value, key, value, so every key needs a following value or the
     * loop indexes past the array. LinkedHashMap keeps the JSON keys in call order, and a repeated
     * key keeps its later value.
     */
    private static Map<String, Object> body(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static String day(Date date) {
        // Locale.US keeps the digits ASCII whatever the device locale, and the day is taken in the
        // device's default time zone. Null stays null, so Gson omits the key.
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /**
     * GET when body is null, POST of body as JSON otherwise. type null hands over the raw body,
     * Void.class gives null.
     */
    @SuppressWarnings("unchecked")
    private static <T> void call(final String url, final Map<String, Object> body, final Type type, final RunnableResponse<T> response) {
        // All the network work and JSON decoding runs on a pool thread; only the chosen callback
        // crosses back to the main thread.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Runnable callback;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting is allowed 15 s and each read 30 s; a timeout throws and ends in
                    // failure with the exception message.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    // Without a body the connection stays GET, which is HttpURLConnection's
                    // default.
                    if (body != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        // try-with-resources closes the output stream once the JSON is written;
                        // getResponseCode then completes the exchange.
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    final int code = conn.getResponseCode();
                    // For codes of 400 and above, getInputStream throws, so the error stream is
                    // read instead. It can be null, and read turns that into an empty string.
                    InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    final String text = read(in);
                    conn.disconnect();

                    // Only 200 counts as success. Other 2xx codes, and 3xx codes other than 304,
                    // fall through to failure with their body text.
                    if (code == 200) {
                        // Example: type null hands over the text unchanged; Void.class gives null
                        // without parsing; String.class parses a JSON string such as "abc" into
                        // abc. A parse error throws here and is caught below as a failure.
                        final T value = type == null ? (T) text : type == Void.class ? null : GSON.<T>fromJson(text, type);
                        callback = new Runnable() {
                            @Override
                            public void run() {
                                response.success(value);
                            }
                        };
                    } else if (code == 304) {
                        callback = new Runnable() {
                            @Override
                            public void run() {
                                response.notModified();
                            }
                        };
                    } else {
                        // An empty error body is replaced by the status, e.g. "Errore 500".
                        callback = failure(response, text.isEmpty() ? "Errore " + code : text);
                    }
                } catch (Exception e) {
                    // Connection errors, timeouts, malformed URLs and JSON parse errors all end
                    // here. getMessage can be null, and failure then receives null.
                    callback = failure(response, e.getMessage());
                }
                // Posting to a Handler on the main looper is what puts every callback on the main
                // thread, whichever branch chose it.
                new Handler(Looper.getMainLooper()).post(callback);
            }
        });
    }

    /**
     * Captures the message so the failure can be delivered later on the main thread.
     */
    private static Runnable failure(final RunnableResponse<?> response, final String message) {
        return new Runnable() {
            @Override
            public void run() {
                response.failure(message);
            }
        };
    }

    /**
     * Reads to the end in 8 KB chunks and decodes as UTF-8 whatever charset the server declares. A
     * null stream, which getErrorStream can return, gives an empty string.
     */
    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String withHash(String constant, String idEnte, String md5) {
        // Both placeholders are replaced in every occurrence, with the values inserted as they
        // are, without URL encoding.
        return url(constant).replace("{idEnte}", idEnte).replace("{hash}", md5);
    }

    /**
     * A null type makes call hand the raw 200 body to response without parsing; a 304 for this
     * hash reaches notModified instead.
     */
    public static void getClienti(Context context, String idEnte, String md5, RunnableResponse<String> response) {
        call(withHash(ServiceConsts.URL_CLIENTI, idEnte, md5), null, null, response);
    }

    /**
     * Same raw-body download as getClienti, from the aree URL.
     */
    public static void getAree(Context context, String idEnte, String md5, RunnableResponse<String> response) {
        call(withHash(ServiceConsts.URL_AREE, idEnte, md5), null, null, response);
    }

    /**
     * Same raw-body download as getClienti, from the conferimenti URL.
     */
    public static void getConferimenti(Context context, String idEnte, String md5, RunnableResponse<String> response) {
        call(withHash(ServiceConsts.URL_CONFERIMENTI, idEnte, md5), null, null, response);
    }

    public static void newsNumberFrom(Context context, String idEnte, int lastNews, final RunnableResponse<Integer> response) {
        // Only NewsNumber.N reaches the caller; notModified and failure pass straight through to
        // the caller's response.
        call(url(ServiceConsts.URL_NEWS_NUMBER_FROM), body("IDEnte", idEnte, "LastNews", lastNews), NewsNumber.class, new RunnableResponse<NewsNumber>() {
            @Override
            public void success(NewsNumber result) {
                response.success(result.N);
            }

            @Override
            public void notModified() {
                response.notModified();
            }

            @Override
            public void failure(String message) {
                response.failure(message);
            }
        });
    }

    public static void getBanners(Context context, String idEnte, RunnableResponse<ArrayList<Banner>> response) {
        // The TypeToken keeps the element type, so Gson builds an ArrayList of Banner rather than
        // a list of maps.
        call(url(ServiceConsts.URL_BANNERS).replace("{idEnte}", idEnte), null, new TypeToken<ArrayList<Banner>>() {}.getType(), response);
    }

    public static void getNews(Context context, String idEnte, RunnableResponse<ArrayList<News>> response) {
        // GET with only {idEnte} filled; the answer is decoded into an ArrayList of News.
        call(url(ServiceConsts.URL_NEWS).replace("{idEnte}", idEnte), null, new TypeToken<ArrayList<News>>() {}.getType(), response);
    }

    public static void getNewsCategorie(Context context, String idEnte, RunnableResponse<ArrayList<NewsCategory>> response) {
        // Same GET pattern as getNews, decoded into an ArrayList of NewsCategory.
        call(url(ServiceConsts.URL_NEWS_CATEGORIE).replace("{idEnte}", idEnte), null, new TypeToken<ArrayList<NewsCategory>>() {}.getType(), response);
    }

    public static void saveProfile(Context context, String idEnte, String token, String pushToken, String phone, int idCliente, int idVia, RunnableResponse<Void> response) {
        // The int ids are boxed and never null, so IDCliente and IDVia are always in the body; a
        // null token, push token or phone drops its key.
        call(url(ServiceConsts.URL_SAVE_PROFILE), body("IDEnte", idEnte, "Token", token, "DeviceToken", pushToken, "Phone", phone, "IDCliente", idCliente, "IDVia", idVia), Void.class, response);
    }

    public static void renewSubscriptions(Context context, String oldPushToken, String newPushToken, RunnableResponse<Void> response) {
        // The only POST here with no IDEnte in its body.
        call(url(ServiceConsts.URL_NEWS_RENEW_SUBSCRIPTIONS), body("OldDeviceToken", oldPushToken, "NewDeviceToken", newPushToken), Void.class, response);
    }

    public static void reverseGeocode(Context context, String idEnte, double lat, double lng, RunnableResponse<ReverseGeocode> response) {
        call(url(ServiceConsts.URL_REVERSEGEOCODE), body("IDEnte", idEnte, "Lat", lat, "Lng", lng), ReverseGeocode.class, response);
    }

    public static void calendario(Context context, String idEnte, int idCliente, int idVia, Date month, RunnableResponse<ArrayList<CalendarioGiornoSingolo>> response) {
        // Only the date part of month is sent; the yyyy-MM-dd format drops its time of day.
        call(url(ServiceConsts.URL_CALENDARIO), body("IDEnte", idEnte, "IDCliente", idCliente, "IDVia", idVia, "Data", day(month)), new TypeToken<ArrayList<CalendarioGiornoSingolo>>() {}.getType(), response);
    }

    public static void servizi(Context context, String idEnte, int idCliente, int idVia, Date day, RunnableResponse<ArrayList<Servizio>> response) {
        // A null day makes day() return null, so Data is missing from the body.
        call(url(ServiceConsts.URL_SERVIZI), body("IDEnte", idEnte, "IDCliente", idCliente, "IDVia", idVia, "Data", day(day)), new TypeToken<ArrayList<Servizio>>() {}.getType(), response);
    }

    public static void serviceSubscribe(Context context, String idEnte, String pushToken, int tipo, int idCliente, int idVia, ArrayList<Integer> idServizi, int reminder, RunnableResponse<Void> response) {
        // Gson serializes idServizi as a JSON array of numbers; a null list drops the key.
        call(url(ServiceConsts.URL_SERVICE_SUBSCRIBE), body("IDEnte", idEnte, "DeviceToken", pushToken, "Tipo", tipo, "IDCliente", idCliente, "IDVia", idVia, "IDServizi", idServizi, "Reminder", reminder), Void.class, response);
    }

    public static void subscribe(Context context, String idEnte, String pushToken, int idCategoriaNews, int idCliente, int idServizio, RunnableResponse<Void> response) {
        call(url(ServiceConsts.URL_NEWS_SUBSCRIBE), body("IDEnte", idEnte, "DeviceToken", pushToken, "IDCategoriaNews", idCategoriaNews, "IDCliente", idCliente, "IDServizio", idServizio), Void.class, response);
    }

    public static void newsSubscriptions(Context context, String idEnte, String pushToken, RunnableResponse<ArrayList<NewsSubscription>> response) {
        // Decoded into an ArrayList of NewsSubscription.
        call(url(ServiceConsts.URL_NEWS_SUBSCRIPTIONS), body("IDEnte", idEnte, "DeviceToken", pushToken), new TypeToken<ArrayList<NewsSubscription>>() {}.getType(), response);
    }

    public static void newsUnsubscribe(Context context, String idEnte, String pushToken, String id, RunnableResponse<Void> response) {
        // id is sent as a JSON string under the Id key.
        call(url(ServiceConsts.URL_NEWS_UNSUBSCRIBE), body("IDEnte", idEnte, "DeviceToken", pushToken, "Id", id), Void.class, response);
    }

    public static void changesSubscriptions(Context context, String idEnte, String pushToken, RunnableResponse<ArrayList<ServizioChangesSubscription>> response) {
        // The change subscriptions shown first by FragmentListaServiziSubscriptions.
        call(url(ServiceConsts.URL_CHANGES_SUBSCRIPTIONS), body("IDEnte", idEnte, "DeviceToken", pushToken), new TypeToken<ArrayList<ServizioChangesSubscription>>() {}.getType(), response);
    }

    public static void executionSubscriptions(Context context, String idEnte, String pushToken, RunnableResponse<ArrayList<ServizioExecutionSubscription>> response) {
        // The execution subscriptions FragmentListaServiziSubscriptions appends after the change
        // ones.
        call(url(ServiceConsts.URL_EXECUTION_SUBSCRIPTIONS), body("IDEnte", idEnte, "DeviceToken", pushToken), new TypeToken<ArrayList<ServizioExecutionSubscription>>() {}.getType(), response);
    }

    public static void changesUnsubscribe(Context context, String idEnte, String pushToken, String id, RunnableResponse<Void> response) {
        // Removes a change subscription by its Id; a 200 gives success(null).
        call(url(ServiceConsts.URL_CHANGES_UNSUBSCRIBE), body("IDEnte", idEnte, "DeviceToken", pushToken, "Id", id), Void.class, response);
    }

    public static void executionUnsubscribe(Context context, String idEnte, String pushToken, String id, RunnableResponse<Void> response) {
        // Removes an execution subscription by its Id; a 200 gives success(null).
        call(url(ServiceConsts.URL_EXECUTION_UNSUBSCRIBE), body("IDEnte", idEnte, "DeviceToken", pushToken, "Id", id), Void.class, response);
    }

    public static void validatePhone(Context context, String idEnte, String phone, RunnableResponse<String> response) {
        // The phone goes into {numCell} as it is, and String.class makes the 200 body parse as a
        // JSON string rather than reach the caller raw.
        call(url(ServiceConsts.URL_VALIDATE_PHONE).replace("{idEnte}", idEnte).replace("{numCell}", phone), null, String.class, response);
    }

    public static void getToken(Context context, String idEnte, String phone, String pin, RunnableResponse<String> response) {
        // The token comes back as a JSON string, which Gson unquotes before success receives it.
        call(url(ServiceConsts.URL_GET_TOKEN), body("IDEnte", idEnte, "Phone", phone, "Pin", pin), String.class, response);
    }

    public static void addSegnalazione(Context context, String token, String phone, String idEnte, int idCliente, int idVia, String nomeVia, String nome, String cognome, String email, String civico, Date giorno, int idServizio, String descrizione, String imageBase64, RunnableResponse<Void> response) {
        // The day of giorno goes under Data, or is left out when giorno is null; imageBase64 goes
        // in the body as it is.
        call(url(ServiceConsts.URL_ADD_SEGNALAZIONE), body("IDEnte", idEnte, "Token", token, "Phone", phone, "IDCliente", idCliente, "IDVia", idVia, "NomeVia", nomeVia,
                "Nome", nome, "Cognome", cognome, "Email", email, "Civico", civico, "Data", day(giorno), "IDServizio", idServizio, "Descrizione", descrizione, "Image", imageBase64), Void.class, response);
    }

    public static void avanzamenti(Context context, String idEnte, String phone, RunnableResponse<ArrayList<Avanzamento>> response) {
        // A null phone becomes an empty {numCell} because String.replace throws
        // NullPointerException on a null replacement.
        call(url(ServiceConsts.URL_AVANZAMENTI).replace("{idEnte}", idEnte).replace("{numCell}", phone == null ? "" : phone), null, new TypeToken<ArrayList<Avanzamento>>() {}.getType(), response);
    }

    public static void lastNotifications(Context context, String idEnte, String pushToken, int tipo, RunnableResponse<ArrayList<NotificationHistory>> response) {
        // Used by FragmentListaNotifiche; tipo is sent as it is.
        call(url(ServiceConsts.URL_NOTIFICATION_LAST), body("IDEnte", idEnte, "DeviceToken", pushToken, "Tipo", tipo), new TypeToken<ArrayList<NotificationHistory>>() {}.getType(), response);
    }

    public static void markAllAsRead(Context context, String idEnte, String pushToken, int tipo, RunnableResponse<Void> response) {
        // FragmentListaNotifiche calls this after a successful lastNotifications with the same
        // token and tipo.
        call(url(ServiceConsts.URL_NOTIFICATION_MARKASREAD), body("IDEnte", idEnte, "DeviceToken", pushToken, "Tipo", tipo), Void.class, response);
    }
}
