/*
 * Shows the child snapshots of a day snapshot as rows ordered by their "time" string, each row
 * filled with time, user name and message. The list is copied and sorted once at construction.
 * Rows always start collapsed, and DisplayTripsActivity expands them on click.
 */
package pl.alvano.podrozgrupowa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

class DayAdapter extends ArrayAdapter<DataSnapshot> {
    public DayAdapter(Context context, DataSnapshot day) {
        super(context, R.layout.content_trip_item, convert(day.getChildren()));
    }

    private static List<DataSnapshot> convert(Iterable<DataSnapshot> list) {
        LinkedList<DataSnapshot> output = new LinkedList<>();
        for (DataSnapshot trip : list) {
            output.add(trip);
        }
        Collections.sort(output, new Comparator<DataSnapshot>() {
            @Override
            public int compare(DataSnapshot lhs, DataSnapshot rhs) {
                String lhsV = lhs.child("time").getValue(String.class);
                String rhsV = rhs.child("time").getValue(String.class);
                // Non-null times compare as strings, and a missing time sorts after any present
                // one, e.g. "08:30" against null gives -1. Two missing times compare equal.
                return (lhsV != null && rhsV != null) ? lhsV.compareTo(rhsV) : ((lhsV == rhsV) ? 0 : ((lhsV != null) ? -1 : 1));
            }
        });
        return output;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.content_trip_item, parent, false);
        }
        TextView time = convertView.findViewById(R.id.time);
        TextView user = convertView.findViewById(R.id.user);
        TextView message = convertView.findViewById(R.id.message);
        DataSnapshot trip = getItem(position);
        time.setText(trip.child("time").getValue(String.class));
        user.setText(trip.child("user").child("name").getValue(String.class));
        message.setText(trip.child("message").getValue(String.class));
        // A recycled row may have been expanded by an earlier click, so the expand panel is hidden
        // each time a row is bound.
        convertView.findViewById(R.id.expand).setVisibility(View.GONE);
        convertView.setTag(trip);
        return convertView;
    }
}
