/*
 * Keeps the app's data in a Realm database and serves it to the screens through one shared
 * DataManager instance. Every method opens a Realm from the static realmConfiguration. add
 * replaces the stored objects of given classes with objects parsed from JSON in a single
 * transaction, and filterVie deletes streets picked out by isBlackList. The read and search
 * methods look objects up by their ID fields and return Realm objects or lists directly, or null
 * when nothing matches. readAree combines optional filters, where -1 turns a filter off, with an
 * optional distance filter and a nearest-first sort.
 */
package it.datamove.differenziatisilea;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import it.datamove.differenziatisilea.RealmObjects.Area;
import it.datamove.differenziatisilea.RealmObjects.Cliente;
import it.datamove.differenziatisilea.RealmObjects.ClienteConferimento;
import it.datamove.differenziatisilea.RealmObjects.Conferimento;
import it.datamove.differenziatisilea.RealmObjects.Contenitore;
import it.datamove.differenziatisilea.RealmObjects.Migration;
import it.datamove.differenziatisilea.RealmObjects.RifiutoArea;
import it.datamove.differenziatisilea.RealmObjects.RifiutoContenitore;
import it.datamove.differenziatisilea.RealmObjects.Via;
import it.pelnorel.location.LocationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Classe per la gestione dei dati.
 * <p/>
 * Permette la memorizzazione dei dati, la consultazione e il filtro.
 */
public class DataManager {

    private static final String TAG = "DataManager";

    /**
     * Versione del modello dati
     */
    public static final int VERSION = 7;

    /**
     * Shared by every method here. schemaVersion comes from VERSION, so a change to the stored
     * classes goes with a higher VERSION, and deleteRealmIfMigrationNeeded lets Realm delete the
     * file when a migration would be required.
     */
    public static RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
            .schemaVersion(VERSION)
            .deleteRealmIfMigrationNeeded()
            .migration(new Migration())
            .build();

    /** Istanza dell'oggetto */
    private static DataManager mInstance;

    /*
     * Singleton
     */
    public static DataManager getInstance() {
        // Created on the first call and reused afterwards; all other members are static, so the
        // instance holds no data of its own.
        if (mInstance == null) {
            mInstance = new DataManager();
        }
        return mInstance;
    }

    /**
     * Deletes every object of each class in toDelete, then imports json as classe, all in one
     * transaction, so readers see either the old or the new data. A parse failure in
     * createAllFromJson cancels the transaction and is thrown on.
     */
    public void add(Context context, String json, Class<? extends RealmObject> classe, List<Class<? extends RealmObject>> toDelete) {

        Realm realm = Realm.getInstance(realmConfiguration);

        realm.beginTransaction();

        try {
            for (Class<? extends RealmObject> classeDelete : toDelete) {
                // Deleting before importing means stored objects that the JSON no longer contains
                // do not survive; put classe itself in toDelete to clear its old rows first.
                realm.where(classeDelete).findAll().deleteAllFromRealm();
            }
            realm.createAllFromJson(classe, json);
            realm.commitTransaction();
        } catch (RuntimeException e) {
            realm.cancelTransaction();
            throw e;
        } finally {
            // Runs after either commit or cancel, so the instance is closed on both paths.
            realm.close();
        }
    }

    /**
     * True only when reading the clients succeeds and finds at least one Cliente; any exception
     * while reading gives false, and an empty database gives count 0 and so false.
     */
    public boolean checkMigration(Context context) {
        Realm realm = Realm.getInstance(realmConfiguration);


        int count;
        try {
            count = readAllClienti(context).size();
        } catch (Exception e) {
            return false;
        } finally {
            realm.close();
        }

        return count != 0;

    }

    /**
     * Takes the streets from the client's own relation rather than a separate Via query; null when
     * no client has this IDCliente.
     */
    public List<Via> readVie(Context context, int idCliente) {
        Realm realm = Realm.getInstance(realmConfiguration);
        RealmQuery<Cliente> query = realm.where(Cliente.class);

        query.equalTo("IDCliente", idCliente);
        Cliente cliente = query.findFirst();

        if (cliente == null) {
            return null;
        }

        return cliente.getVie();
    }

    /**
     * Unfiltered live RealmResults; an empty database gives an empty list, not null.
     */
    public List<Cliente> readAllClienti(Context context) {
        Realm realm = Realm.getInstance(realmConfiguration);
        RealmQuery<Cliente> query = realm.where(Cliente.class);

        RealmResults<Cliente> result = query.findAll();
        return result;
    }

    /**
     * Same lookup as readVie, returning the client's RifiutoContenitore relation, or null for an
     * unknown idCliente.
     */
    public List<RifiutoContenitore> readAllRifiutiContenitori(Context context, int idCliente) {

        Realm realm = Realm.getInstance(realmConfiguration);
        RealmQuery<Cliente> query = realm.where(Cliente.class);
        query.equalTo("IDCliente", idCliente);
        Cliente cliente = query.findFirst();


        if (cliente == null) {
            return null;
        } else {
            return cliente.getRifiutiContenitori();
        }
    }

    public List<RifiutoArea> readAllRifiutiAree(Context context) {
        Realm realm = Realm.getInstance(realmConfiguration);
        RealmQuery<RifiutoArea> query = realm.where(RifiutoArea.class);

        RealmResults<RifiutoArea> result = query.findAll();
        return result;
    }

    /**
     * Each int argument is a filter that -1 turns off, and the active ones are ANDed: idCliente
     * and tipologiaAreaFilter must match, rifiutoArea matches by container category, and
     * tipologiaAreaFilterOrario excludes areas of that type.
     */
    public List<Area> readAree(Context context, int idCliente, int rifiutoArea, int tipologiaAreaFilter,int tipologiaAreaFilterOrario, Location location) {

        Log.i(TAG, "readAree:" +idCliente+" | "+rifiutoArea);
        Realm realm = Realm.getInstance(realmConfiguration);
        RealmQuery<Area> query = realm.where(Area.class);

        if (idCliente != -1) {
            query.equalTo("IDCliente", idCliente);
        }
        if (rifiutoArea != -1) {
            // Link query through the Contenitori relation: an area matches when any of its
            // containers has this IDCategoriaRifiuto.
            query.equalTo("Contenitori.IDCategoriaRifiuto", rifiutoArea);
        }
        if (tipologiaAreaFilter != -1) {
            query.equalTo("IDTipologia", tipologiaAreaFilter);
        }
        if (tipologiaAreaFilterOrario != -1) {
            query.notEqualTo("IDTipologia", tipologiaAreaFilterOrario);
        }

        RealmResults<Area> areas = query.findAll();

        // With a location, keeps only areas having at least one container with coordinates closer
        // than DISTANCE_NEARLY metres, using the first such container's distance, and sorts them
        // nearest first.
        if (location != null) {
            // Parallel lists: distances.get(i) belongs to filteredAreas.get(i), and every swap
            // below moves both to keep that pairing.
            List<Area> filteredAreas = new ArrayList<>();
            List<Float> distances = new ArrayList<>();
            for (Area a : areas) {
                for (Contenitore c : a.getContenitori()) {
                    // Containers without coordinates are skipped, so an area whose containers all
                    // lack them is dropped.
                    if (c.getLatitudine() == null || c.getLongitudine() == null) {
                        continue;
                    }

                    float distance = LocationUtils.distFrom(location.getLatitude(), location.getLongitude(), c.getLatitudine(), c.getLongitudine());
                    if (distance < AppConsts.DISTANCE_NEARLY) {
                        distances.add(distance);
                        filteredAreas.add(a);
                        break;
                    }
                }
            }

            // Exchange sort over the pairs: for each i, any later smaller distance is swapped into
            // place i. Example: 300, 100, 200; at i=0 swapping with 100 gives 100, 300, 200; at
            // i=1 swapping with 200 gives 100, 200, 300, with the areas moved alongside.
            for (int i = 0; i < distances.size(); i++) {
                for (int j = i + 1; j < distances.size(); j++) {
                    if (distances.get(i) > distances.get(j)) {
                        Collections.swap(distances, i, j);
                        Collections.swap(filteredAreas, i, j);
                    }
                }
            }

            return filteredAreas;
        } else {
            return areas;
        }
    }

    /**
     * Returns the area with this IDAreaRaccolta, or null when none matches.
     */
    public Area readArea(Context context, int idArea) {
        Realm realm = Realm.getInstance(realmConfiguration);
        RealmQuery<Area> query = realm.where(Area.class);
        query.equalTo("IDAreaRaccolta", idArea);

        Area area = query.findFirst();

        return area;
    }

    public List<Conferimento> readAllConferimenti(Context context) {
        Realm realm = Realm.getInstance(realmConfiguration);
        RealmQuery<Conferimento> query = realm.where(Conferimento.class);
        RealmResults<Conferimento> result = query.findAll();

        return result;
    }

    /**
     * Scans every Conferimento and keeps, in stored order, those whose clienti list has an entry
     * with this idCliente. Example: if A lists clients 1 and 2 and B lists 2 only, idCliente 1
     * gives [A] and 2 gives [A, B].
     */
    public List<Conferimento> readConferimenti(Context context, int idCliente) {
        Realm realm = Realm.getInstance(realmConfiguration);
        RealmQuery<Conferimento> query = realm.where(Conferimento.class);
        RealmResults<Conferimento> result = query.findAll();

        List<Conferimento> conferimentiCliente = new ArrayList<>();

        for (Conferimento c : result) {
            for (ClienteConferimento clienteConferimento : c.getClienti()) {
                if (clienteConferimento.getIDCliente() == idCliente) {
                    conferimentiCliente.add(c);
                    // Stops at the first matching entry, so a conferimento listing the same client
                    // twice is added once.
                    break;
                }
            }
        }

        return conferimentiCliente;
    }

    public Conferimento readConferimento(Context context, int idModalitaConferimento) {
        Realm realm = Realm.getInstance(realmConfiguration);
        RealmQuery<Conferimento> query = realm.where(Conferimento.class);
        query.equalTo("IDModalitaConferimento", idModalitaConferimento);

        Conferimento conferimento = query.findFirst();

        return conferimento;
    }

    public Cliente readCliente(Context context, int idCliente) {
        Realm realm = Realm.getInstance(realmConfiguration);
        RealmQuery<Cliente> query = realm.where(Cliente.class);
        query.equalTo("IDCliente", idCliente);

        Cliente cliente = query.findFirst();

        return cliente;
    }

    /**
     * Looks up by IDVia across all stored streets; unlike searchVia it is not limited to one
     * client, and it returns null when absent.
     */
    public Via readVia(Context context, int idVia) {
        Realm realm = Realm.getInstance(realmConfiguration);
        RealmQuery<Via> query = realm.where(Via.class);
        query.equalTo("IDVia", idVia);

        Via via = query.findFirst();

        return via;
    }

    /**
     * Matches Localita whole but ignoring case, returning the first client when several share it,
     * or null when none does.
     */
    public Cliente searchCliente(Context context, String localita) {
        Realm realm = Realm.getInstance(realmConfiguration);

        RealmQuery<Cliente> query = realm.where(Cliente.class);
        query.equalTo("Localita", localita, Case.INSENSITIVE);
        Cliente result = query.findFirst();

        return result;
    }

    /**
     * Finds the client's street whose name equals nome ignoring case; returns null when the client
     * or street is missing or any exception occurs.
     */
    public Via searchVia(Context context, int idCliente, String nome) {
        try {
            Realm realm = Realm.getInstance(realmConfiguration);
            RealmQuery<Cliente> query = realm.where(Cliente.class);
            query.equalTo("IDCliente", idCliente);
            Cliente cliente = query.findFirst();

            if (cliente != null) {
                for (Via v : cliente.getVie()) {
                    if (v.getNome().equalsIgnoreCase(nome)) {
                        return v;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void filterVie(Context context) {
        Realm realm = Realm.getInstance(realmConfiguration);
        realm.beginTransaction();

        RealmQuery<Via> query = realm.where(Via.class);
        RealmResults<Via> vie = query.findAll();

        // first keeps or() out of the front of the group, so flagged IDs 5 and 9 build (IDVia == 5
        // OR IDVia == 9).
        boolean first = true;
        query = query.beginGroup();
        for (Via via : vie) {
            if (isBlackList(via)) {
                if (!first) {
                    query = query.or();
                }
                query = query.equalTo("IDVia", via.getIDVia());
                first = false;
            }
        }
        query.endGroup().findAll().deleteAllFromRealm();

        realm.commitTransaction();
    }

    /**
     * Flags a street whose name begins with a digit, except the three IDVia values listed, which
     * are kept anyway.
     */
    private boolean isBlackList(Via via) {
        if (Character.isDigit(via.getNome().charAt(0))) {
            if (via.getIDVia() != 20518 && via.getIDVia() != 23087 && via.getIDVia() != 19317) {
                return true;
            }
        }
        return false;
    }
}
