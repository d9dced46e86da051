// Stand-in for Play services' ConnectionResult: there are no Play services here.
package com.google.android.gms.common;

public class ConnectionResult {
}
