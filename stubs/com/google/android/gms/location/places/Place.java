// Stand-in for Google Play services places: one place of the places file.
package com.google.android.gms.location.places;

/**
 * Holds only an id and a name. Play services' Place also gives address and location.
 */
public class Place {
    private final String id;
    private final CharSequence name;

    public Place(String id, CharSequence name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public CharSequence getName() {
        return name;
    }
}
