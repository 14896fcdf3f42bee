// Stand-in for MPAndroidChart's Legend (not served by the registry): whether the chart draws its
// colour key.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
