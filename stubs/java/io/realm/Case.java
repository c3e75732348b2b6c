// Stand-in for io.realm.Case (Realm Java 10): string comparison mode of a query.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
