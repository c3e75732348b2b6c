// Stand-in for io.realm.RealmObject (Realm Java 10): the base of the model classes. It holds no
// fields, so Gson sees only the model's own fields.
package io.realm;

public abstract class RealmObject {
}
