// Part of the Places SDK stand-in (the served Places 6.x lacks the API the app calls): the screen
// Autocomplete.IntentBuilder opens. A search bar at the top of the window; the entered text is
// geocoded with android.location.Geocoder and the place is returned with RESULT_OK. When nothing
// is found the field shows an error and the screen stays open (back gives RESULT_CANCELED).
// The app manifest must declare this activity.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.libraries.places.api.model.Place;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AutocompleteActivity extends Activity {

    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Place.Field> fields = new ArrayList<>();
        ArrayList<String> names = getIntent().getStringArrayListExtra(Autocomplete.EXTRA_FIELDS);
        if (names != null) {
            for (String name : names) fields.add(Place.Field.valueOf(name));
        }

        input = new EditText(this);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setOnEditorActionListener((v, actionId, event) -> {
            search(fields);
            return true;
        });
        setContentView(input);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.TOP);
    }

    private void search(List<Place.Field> fields) {
        String query = input.getText().toString().trim();
        if (query.isEmpty()) return;
        try {
            Place place = PlaceSearch.find(this, query, fields, null);
            if (place == null) {
                input.setError("No place found for \"" + query + "\"");
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, place));
            finish();
        } catch (IOException e) {
            input.setError("Search failed: " + e.getMessage());
        }
    }
}
