// Stand-in for Google Play services places: the places file holds cities only, so the type filter
// that the app asks for (cities) leaves every place in.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
    public static final int TYPE_FILTER_CITIES = 5;

    public static class Builder {
        /**
         * The type is ignored here, unlike Play services, which keeps it.
         */
        public Builder setTypeFilter(int typeFilter) {
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter();
        }
    }
}
