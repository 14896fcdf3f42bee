// Stand-in for the Places SDK's PlaceSelectionListener (the served Places 6.x lacks the API the app
// calls): told the place picked in an AutocompleteSupportFragment, or why none was found.
package com.google.android.libraries.places.widget.listener;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;

public interface PlaceSelectionListener {
    void onPlaceSelected(@NonNull Place place);

    void onError(@NonNull Status status);
}
