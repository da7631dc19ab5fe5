// Stand-in for Google Play services (location service and map renderer, not served): the members this app calls.
package com.google.android.gms.common;

/** Why a connection failed; this stand-in always connects. */
public class ConnectionResult {
}
