// Stand-in for the Places SDK's AddressComponents (the served Places 6.x lacks the API the app
// calls): a place's address parts, most specific first.
package com.google.android.libraries.places.api.model;

import java.util.List;

public class AddressComponents {

    private final List<AddressComponent> components;

    public AddressComponents(List<AddressComponent> components) {
        this.components = components;
    }

    public List<AddressComponent> asList() {
        return components;
    }
}
