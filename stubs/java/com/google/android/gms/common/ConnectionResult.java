// Stand-in for Google Play services' ConnectionResult (sign-in service): only the status code
// that GooglePlayServicesUtil answers.
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
