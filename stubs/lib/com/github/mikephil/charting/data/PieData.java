// Stand-in for MPAndroidChart's PieData (not served by the registry): the data set a PieChart
// draws; its value settings apply to that data set.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class PieData {

    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        dataSet.setValueFormatter(formatter);
    }

    public void setDrawValues(boolean enabled) {
        dataSet.setDrawValues(enabled);
    }
}
