// Stand-in for com.google.android.gms.common.ConnectionResult (Play services): the result codes of
// the availability check; only SUCCESS is used.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
