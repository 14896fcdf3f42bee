// Stand-in for the Places SDK's AddressComponent (the served Places 6.x lacks the API the app
// calls): one part of an address (street, locality, region...) with its type names.
package com.google.android.libraries.places.api.model;

import java.util.List;

public class AddressComponent {

    private final String name;
    private final List<String> types;

    public AddressComponent(String name, List<String> types) {
        this.name = name;
        this.types = types;
    }

    public String getName() {
        return name;
    }

    public List<String> getTypes() {
        return types;
    }
}
