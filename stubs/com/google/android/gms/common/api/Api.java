// Stand-in for Google Play services: an API a GoogleApiClient connects to.
package com.google.android.gms.common.api;

public class Api {
}
