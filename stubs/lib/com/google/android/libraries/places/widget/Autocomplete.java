// Stand-in for the Places SDK's Autocomplete (the served Places 6.x lacks it): builds the intent
// for the autocomplete screen (AutocompleteActivity) and reads the picked place from its result.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

public final class Autocomplete {

    /** Result extra holding the picked Place. */
    static final String EXTRA_PLACE = "selected_place";
    /** Request extra holding the names of the wanted Place.Field values. */
    static final String EXTRA_FIELDS = "place_fields";

    private Autocomplete() {
    }

    /** Throws IllegalArgumentException when the intent carries no place. */
    public static Place getPlaceFromIntent(Intent intent) {
        Place place = intent.getParcelableExtra(EXTRA_PLACE);
        if (place == null) {
            throw new IllegalArgumentException("The intent holds no place");
        }
        return place;
    }

    public static class IntentBuilder {

        private final List<Place.Field> fields;

        /** OVERLAY, the only mode, shows a search bar over the calling screen. */
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.fields = fields;
        }

        public Intent build(Context context) {
            ArrayList<String> names = new ArrayList<>();
            for (Place.Field f : fields) names.add(f.name());
            return new Intent(context, AutocompleteActivity.class).putStringArrayListExtra(EXTRA_FIELDS, names);
        }
    }
}
