// Stand-in for the Places SDK's TypeFilter (the served Places 6.x lacks it): restricts search
// results; ADDRESS keeps only street-level addresses.
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    ADDRESS
}
