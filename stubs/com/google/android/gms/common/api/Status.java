// Stand-in for Google Play services: the outcome of a place pick that failed.
package com.google.android.gms.common.api;

public class Status {
}
