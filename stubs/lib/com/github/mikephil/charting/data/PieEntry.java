// Stand-in for MPAndroidChart's PieEntry (not served by the registry): one slice value with an
// attached caller object.
package com.github.mikephil.charting.data;

public class PieEntry {

    private final float value;
    private final Object data;

    public PieEntry(float value, Object data) {
        this.value = value;
        this.data = data;
    }

    public float getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "PieEntry(" + value + ", " + data + ")";
    }
}
