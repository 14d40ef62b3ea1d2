/*
 * Fills a list from the connection snapshot kept on the PodrozGrupowa application object, through
 * ConnectionAdapter, and passes the tapped day on through the same object. The screen before this
 * one must set the connection before starting it.
 */
package pl.alvano.podrozgrupowa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.firebase.database.DataSnapshot;

/**
 * Shows the days of the connection held in app.connection. Tapping a day keeps it in app.day and
 * opens DisplayTripsActivity. With no connection the list stays empty and says so.
 */
public class DisplayDaysActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_days);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final PodrozGrupowa app = ((PodrozGrupowa)getApplication());

        listView = findViewById(R.id.listView);
        // The empty view takes the list's place while there is no adapter, so a null connection
        // needs no branch of its own.
        listView.setEmptyView(findViewById(R.id.empty));
        listView.setOnItemClickListener(this);
        if (app.connection != null) {
            listView.setAdapter(new ConnectionAdapter(this, app.connection));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final PodrozGrupowa app = ((PodrozGrupowa)getApplication());
        // Items are cast to DataSnapshot. Storing the day before startActivity lets
        // DisplayTripsActivity read it when it is created.
        app.day = (DataSnapshot)parent.getItemAtPosition(position);
        startActivity(new Intent(this, DisplayTripsActivity.class));
    }
}
