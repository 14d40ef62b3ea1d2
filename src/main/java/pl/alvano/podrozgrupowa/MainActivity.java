/*
 * Lets the user pick a start and an end city with two Places autocomplete fields, then loads the
 * matching connection from the Firebase database and opens the days screen. Picked places are
 * stored on the shared application object, and the search button is enabled only while both are
 * set. onSearch reads the node at path placeA-id/placeB-id once and goes online for the read.
 * onDataChange goes offline again, stores the result and starts DisplayDaysActivity.
 */
package pl.alvano.podrozgrupowa;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class MainActivity extends AppCompatActivity implements ValueEventListener, GoogleApiClient.OnConnectionFailedListener {
    View loading;
    /**
     * Obtained at construction; the same instance is switched online and offline around each
     * search.
     */
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        loading = findViewById(R.id.loadingPanel);

        // The client is not kept. enableAutoManage lets the activity's lifecycle connect and
        // disconnect it and routes failures to onConnectionFailed.
        new GoogleApiClient
                .Builder(this)
                .addApi(Places.PLACE_DETECTION_API)
                .enableAutoManage(this, this)
                .build();

        final PodrozGrupowa app = ((PodrozGrupowa)getApplication());

        final Button search = findViewById(R.id.button);
        PlaceAutocompleteFragment searchA = ((PlaceAutocompleteFragment)getFragmentManager().findFragmentById(R.id.A));
        PlaceAutocompleteFragment searchB = ((PlaceAutocompleteFragment)getFragmentManager().findFragmentById(R.id.B));

        searchA.setHint("Z");
        searchB.setHint("Do");

        // Restricts both fields' suggestions to cities.
        AutocompleteFilter filter = new AutocompleteFilter.Builder().setTypeFilter(AutocompleteFilter.TYPE_FILTER_CITIES).build();

        searchA.setFilter(filter);
        searchA.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                app.A = place;
                search.setEnabled((app.A != null) && (app.B != null));
            }

            @Override
            public void onError(Status status) {
                // A failed selection clears the stored place so the button cannot stay enabled
                // with a stale value.
                app.A = null;
                search.setEnabled((app.A != null) && (app.B != null));
            }
        });

        searchB.setFilter(filter);
        searchB.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                app.B = place;
                search.setEnabled((app.A != null) && (app.B != null));
            }

            @Override
            public void onError(Status status) {
                app.B = null;
                search.setEnabled((app.A != null) && (app.B != null));
            }
        });
    }

    @Override
    protected void onStart() {
        // Runs on every return to this screen. The field texts and the button are reset, but app.A
        // and app.B keep their last places, so choosing one field again can re-enable the button.
        final Button search = findViewById(R.id.button);

        PlaceAutocompleteFragment searchA = ((PlaceAutocompleteFragment)getFragmentManager().findFragmentById(R.id.A));
        PlaceAutocompleteFragment searchB = ((PlaceAutocompleteFragment)getFragmentManager().findFragmentById(R.id.B));

        searchA.setText("");
        searchB.setText("");
        search.setEnabled(false);

        super.onStart();
    }

    /**
     * Needs both app.A and app.B set; a null place throws at getId.
     */
    public void onSearch(View view) {
        PodrozGrupowa app = ((PodrozGrupowa)getApplication());

        String A = app.A.getId().toString();
        String B = app.B.getId().toString();

        loading.setVisibility(View.VISIBLE);

        database.goOnline();
        // Place ids form the path, e.g. ids "X" and "Y" read the node at "X/Y". The listener fires
        // once with the result and then detaches.
        database.getReference(A).child(B).addListenerForSingleValueEvent(this);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Błąd połączenia z Google");
        alert.setMessage("Proszę spróbuj ponownie później");
        alert.show();
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        final PodrozGrupowa app = ((PodrozGrupowa)getApplication());
        // A missing node is stored as null rather than as an empty snapshot, and the next screen
        // still opens.
        if (dataSnapshot.exists()) {
            app.connection = dataSnapshot;
        } else {
            app.connection = null;
        }

        // Drops the connection opened in onSearch now that the single read has finished.
        database.goOffline();
        loading.setVisibility(View.GONE);
        startActivity(new Intent(this, DisplayDaysActivity.class));
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Błąd połączenia z bazą");
        alert.setMessage("Proszę spróbuj ponownie później");

        // Hides the spinner so the screen is usable again after the failed read.
        loading.setVisibility(View.GONE);
        alert.show();
    }
}
