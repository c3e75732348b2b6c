/*
 * Holds constants shared across the app: debug switches, preference keys for the user profile,
 * intent and saved-state argument keys, notification keys and cache names. Activities write and
 * read extras under the same ARG_ keys, so a key must stay identical on both sides.
 */
package it.datamove.differenziatisilea;

public class AppConsts {
    public static final boolean DEBUG = false;
    /**
     * Each flag is DEBUG && false, so it is false now and stays false even with DEBUG set to true,
     * unless its own false is changed as well.
     */
    public static final boolean DEBUG_LISTARIFIUTI = DEBUG && false;
    public static final boolean DEBUG_LISTACONFERIMENTI = DEBUG && false;
    public static final boolean DEBUG_VERIFY = DEBUG && false;
    public static final boolean DEBUG_DO_NOT_UPDATE = DEBUG && false;
    public static final boolean DEBUG_VIA = DEBUG && false;
    public static final boolean DEBUG_GPS = DEBUG && false;
    public static final boolean DEBUG_LISTACOMUNI = DEBUG && false;
    public static final boolean DEBUG_AREA = DEBUG && false;

    /**
     * Changing any of these key strings leaves values saved under the old key unread.
     */
    public static final String PROFILE_EMAIL     = "email_3";
    public static final String PROFILE_NAME      = "name_3";
    public static final String PROFILE_SURNAME   = "surname_3";
    public static final String PROFILE_PHONE     = "phone_3";
    public static final String PROFILE_TOKEN     = "token_3";
    public static final String PROFILE_CLIENTE   = "idcliente_3";
    public static final String PROFILE_VIA       = "idvia_3";
    public static final String PROFILE_SENT      = "profilesent_3";
    public static final String PROFILE_VERSION      = "version_3";
    public static final String PROFILE_VALIDATED      = "validated_3";

    public static final String NA = "-";

    /**
     * Passed by ActivityZona to ServiceInterface.reverseGeocode along with the coordinates.
     */
    public static final String IDENTE = "56";

    public static final int ID_TIPOLOGIA_AREARACCOLTA_AREA = 2;

    public static final float DISTANCE_NEARLY = 1000;

    // common args
    public static final String ARG_IDCLIENTE = "IDC";
    public static final String ARG_IDVIA = "IDVIA";
    public static final String ARG_GIORNO = "giorno";
    public static final String ARG_NUM_GIORNI = "giorni";
    public static final String ARG_IDCATEGORIARIFIUTO = "IDCR";
    public static final String ARG_DESCMODALITACONFERIMENTO = "DESCMODCONF";
    public static final String ARG_IDMODALITACONFERIMENTO = "IDMODCONF";
    public static final String ARG_IDAREA = "IDAREA";
    public static final String ARG_CONFERIMENTO_MODE = "CONFMODE";
    public static final String ARG_UPDATECHECKED = "UC";
    /**
     * Carries a Location, a Parcelable, from ActivityZona to the nearby-containers and
     * nearby-platforms activities.
     */
    public static final String ARG_POSITION = "POSITION";
    public static final String ARG_SEGNALAZIONE_GENERICA = "SEGNALAZIONE_GENERICA";
    public static final String ARG_IDTIPOLOGIAAREA = "IDTIPOAREA";
    public static final String ARG_IDTIPOLOGIAAREA_FILTER = "IDTIPOAREAF";

    public static final String TIPO_ESECUZIONE = "2";
    public static final String TIPO_VARIAZIONE = "3";
    public static final String PREF_LASTNEWS = "lastnews";
    public static final String TIPO_NEWS = "1";
    public static final String ARG_NEWS = "NEWS";
    public static final String ARG_NOTIFICATION = "NOTIFICATION";
    public static final String BODY_KEY = "Body";
    public static final String TITLE_KEY = "Title";
    public static final String TIPO_KEY = "Tipo";

    public static final String CHANNELID = "DifferenziaTI Silea";
    public static final CharSequence NOTIFICATION_TITLE = "DifferenziaTI Silea";
    public static final String NOTIFICATION_DESCRIPTION = "DifferenziaTI Silea";

    public static final String CACHE_NAME_CLIENTI = "clienti1";
    public static final String CACHE_NAME_RIFIUTI_AREE = "rifiuti_aree";
    public static final String CACHE_NAME_RIFIUTI_CONTENITORI = "rifiuti_contenitori";
    public static final String CACHE_NAME_CONFERIMENTI = "conferimenti";
    public static final String CACHE_NAME_AREE = "aree";
}
