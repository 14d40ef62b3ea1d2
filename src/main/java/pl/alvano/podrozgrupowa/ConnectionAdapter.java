/*
 * Lists the child snapshots of a connection snapshot in a ListView, one row per child, with rows
 * ordered by key. The constructor copies and sorts the children once, so later database changes do
 * not reach the list. getView then fills each row from its snapshot's key and child count.
 */
package pl.alvano.podrozgrupowa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

class ConnectionAdapter extends ArrayAdapter<DataSnapshot> {
    public ConnectionAdapter(Context context, DataSnapshot connection) {
        super(context, R.layout.content_day_item, convert(connection.getChildren()));
    }

    /**
     * Copies the single-pass Iterable into a list so it can be sorted. Sorting is by plain string
     * comparison of keys, which puts zero-padded "yyyy-MM-dd" keys in date order, e.g.
     * "2017-09-30" before "2017-10-01".
     */
    private static List<DataSnapshot> convert(Iterable<DataSnapshot> list) {
        LinkedList<DataSnapshot> output = new LinkedList<>();
        for (DataSnapshot day : list) {
            output.add(day);

        }
        Collections.sort(output, new Comparator<DataSnapshot>() {
            @Override
            public int compare(DataSnapshot lhs, DataSnapshot rhs) {
                return lhs.getKey().compareTo(rhs.getKey());
            }
        });
        return output;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused rows are filled again below, and every text view is set on each call, so no value
        // from a previous item survives.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.content_day_item, parent, false);
        }
        TextView text1 = convertView.findViewById(R.id.text1);
        TextView text2 = convertView.findViewById(R.id.text2);
        TextView day = convertView.findViewById(R.id.day);

        DataSnapshot item = getItem(position);

        // Both output formats follow the device's default locale, so the same key renders
        // differently per language setting.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat outputFormat = DateFormat.getDateInstance();
        SimpleDateFormat outputDayFormat = new SimpleDateFormat("EEEE");

        // A row shows the localized date, the weekday name and the trip count. If the key does not
        // parse, the row shows the key itself, no weekday and the trip count.
        try {
            Date date = inputFormat.parse(item.getKey());
            text1.setText(outputFormat.format(date));
            day.setText(outputDayFormat.format(date));
        } catch (ParseException e) {
            text1.setText(item.getKey());
            day.setText("");
        }
        text2.setText(String.valueOf(item.getChildrenCount()));

        return convertView;
    }
}
