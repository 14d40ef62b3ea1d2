// Stand-in for Google Play services places: the places are a JSON object of place id to name in
// the file named by the system property stubs.places (default stubs/places.json).
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Places {
    public static final Api PLACE_DETECTION_API = new Api();

    /**
     * load has no counterpart in Play services' Places. It rereads the file on every call.
     */
    public static JSONObject load() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get(
                System.getProperty("stubs.places", "stubs/places.json"))), StandardCharsets.UTF_8));
    }
}
