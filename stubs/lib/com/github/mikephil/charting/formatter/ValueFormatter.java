// Stand-in for MPAndroidChart's ValueFormatter (com.github.mikephil.charting.formatter), which the
// registry does not serve: turns a slice value into the text drawn on it.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    public abstract String getFormattedValue(float value);
}
