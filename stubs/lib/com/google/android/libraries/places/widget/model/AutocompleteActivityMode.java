// Stand-in for the Places SDK's AutocompleteActivityMode (the served Places 6.x lacks it): how the
// autocomplete screen is shown; OVERLAY is a search bar over the calling screen.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    OVERLAY
}
