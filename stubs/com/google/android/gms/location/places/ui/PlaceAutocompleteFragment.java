// Stand-in for Google Play services places: one search box. The keyboard's action picks the first
// place of the places file whose name begins with the typed text, ignoring case.
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Locale;

public class PlaceAutocompleteFragment extends Fragment {
    private EditText box;
    private PlaceSelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        box = new EditText(getActivity());
        box.setSingleLine();
        box.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        box.setOnEditorActionListener((v, actionId, event) -> {
            // Takes the first name starting with the typed text, in the file's key order, instead
            // of offering suggestions as Play services does. When nothing matches, it reports
            // onError.
            Place place = find(box.getText().toString().toLowerCase(Locale.ROOT));
            if (place == null) {
                listener.onError(new Status());
            } else {
                box.setText(place.getName());
                listener.onPlaceSelected(place);
            }
            return true;
        });
        return box;
    }

    /** Null for empty text, no such place or an unreadable places file. */
    private static Place find(String typed) {
        try {
            JSONObject places = Places.load();
            for (Iterator<String> ids = places.keys(); !typed.isEmpty() && ids.hasNext(); ) {
                String id = ids.next();
                if (places.getString(id).toLowerCase(Locale.ROOT).startsWith(typed)) {
                    return new Place(id, places.getString(id));
                }
            }
        } catch (Exception e) {
            // no places to pick from
        }
        return null;
    }

    public void setHint(CharSequence hint) {
        box.setHint(hint);
    }

    public void setText(CharSequence text) {
        box.setText(text);
    }

    /**
     * The filter is ignored here, whereas Play services limits suggestions by it.
     */
    public void setFilter(AutocompleteFilter filter) {
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }
}
