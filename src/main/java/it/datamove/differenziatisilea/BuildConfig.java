package it.datamove.differenziatisilea;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "it.datamove.differenziatisilea";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 19032;
    public static final String VERSION_NAME = "1.4.44";
}
