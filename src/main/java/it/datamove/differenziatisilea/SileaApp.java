/*
 * Initialises Realm when the application starts, then sets DataManager.realmConfiguration as the
 * default; init must come first.
 */
package it.datamove.differenziatisilea;

import android.app.Application;

import io.realm.Realm;

public class SileaApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Realm.init(this);

        Realm.setDefaultConfiguration(DataManager.realmConfiguration);
    }
}
