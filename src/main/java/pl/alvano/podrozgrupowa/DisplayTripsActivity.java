/*
 * Shows the trips of the day held in the application's day field and lets the user expand a trip
 * to see its comments and contact buttons. onCreate titles the screen from the day key and fills
 * the list through DayAdapter. onItemClick builds the comment views inside the clicked row and
 * reveals its expand panel, which DayAdapter hides again when the row is rebound. Without a
 * selected day the activity closes at once.
 */
package pl.alvano.podrozgrupowa;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;

public class DisplayTripsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        final PodrozGrupowa app = ((PodrozGrupowa)getApplication());

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat outputFormat = DateFormat.getDateInstance();
        SimpleDateFormat outputDayFormat = new SimpleDateFormat("EEEE");
        Date date = null;
        // A null app.day makes getKey throw, which is caught below to finish before any layout is
        // set. A key that fails to parse leaves date null.
        try {
            date = inputFormat.parse(app.day.getKey());
        } catch (ParseException e) {
        } catch (NullPointerException e) {
            // no day selected
            finish();
            return;
        }
        // A key that is not a date is shown as it is.
        setTitle(date == null ? app.day.getKey() : String.format("%1$s %2$s", outputFormat.format(date), outputDayFormat.format(date)));


        setContentView(R.layout.activity_display_trips);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        DayAdapter listAdapter = new DayAdapter(this, app.day);
        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final DataSnapshot trip = (DataSnapshot)parent.getItemAtPosition(position);

        // Comments are copied out of the snapshot into a list so they can be sorted by their
        // "created" strings, oldest first when all share one format and offset.
        LinkedList<DataSnapshot> comments = new LinkedList<>();
        for (DataSnapshot comment : trip.child("comments").getChildren()) {
            comments.add(comment);
        }
        Collections.sort(comments, new Comparator<DataSnapshot>() {
            @Override
            public int compare(DataSnapshot lhs, DataSnapshot rhs) {
                return lhs.child("created").getValue(String.class).compareTo(rhs.child("created").getValue(String.class));
            }
        });

        LinearLayout commentsView = view.findViewById(R.id.comments);
        // Clears views left by any earlier click on this row, so clicking again rebuilds the
        // comments instead of duplicating them.
        commentsView.removeAllViews();
        // Expects timestamps like "2017-05-03T14:20:00+0200". A value that fails to parse leaves
        // the time blank.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        DateFormat outputFormat = DateFormat.getDateTimeInstance();
        for (DataSnapshot comment : comments) {
            // Inflated without a parent, so the item layout's root layout params are not applied
            // before addView.
            View commentView = LayoutInflater.from(view.getContext()).inflate(R.layout.content_comment_item, null);
            TextView commentUser = commentView.findViewById(R.id.user);
            TextView commentTime = commentView.findViewById(R.id.time);
            TextView commentMessage = commentView.findViewById(R.id.message);

            try {
                Date date = inputFormat.parse(comment.child("created").getValue(String.class));
                commentTime.setText(outputFormat.format(date));
            } catch (ParseException e) {
                commentTime.setText("");
            }

            commentUser.setText(comment.child("user").child("name").getValue(String.class));
            commentMessage.setText(comment.child("message").getValue(String.class));

            commentsView.addView(commentView);
        }

        final View expand = view.findViewById(R.id.expand);
        Button call = expand.findViewById(R.id.call);
        Button reply = expand.findViewById(R.id.reply);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Builds a facebook.com profile URL from the trip's user id.
                intent.setData(Uri.parse(String.format("https://www.facebook.com/%1$s", trip.child("user").child("id").getValue(String.class))));
                expand.getContext().startActivity(intent);
            }
        });
        // Only keys containing an underscore can be turned into a group post link; otherwise the
        // reply button stays disabled.
        if (trip.getKey().contains("_")) {
            reply.setEnabled(true);
            reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(String.format("https://m.facebook.com/groups/%1$s", trip.getKey().replace("_", "?view=permalink&id="))));
                    expand.getContext().startActivity(intent);
                }
            });
        } else {
            reply.setEnabled(false);
        }

        // The panel is only ever shown here, never collapsed, so clicking an open row refreshes
        // its comments and leaves it open.
        if (expand.getVisibility() == View.GONE) {
            expand.setVisibility(View.VISIBLE);
        }
    }
}
