/*
 * Application-wide state shared by the activities: the two chosen places, the loaded connection
 * and the selected day.
 */
package pl.alvano.podrozgrupowa;

import android.app.Application;

import com.google.android.gms.location.places.Place;
import com.google.firebase.database.DataSnapshot;

public class PodrozGrupowa extends Application {
    public Place A;
    public Place B;
    public DataSnapshot connection;
    public DataSnapshot day;
}
