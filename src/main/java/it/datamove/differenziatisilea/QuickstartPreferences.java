/*
 * Holds two public string key constants and has no behaviour of its own.
 */
package it.datamove.differenziatisilea;

public class QuickstartPreferences {

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
}
