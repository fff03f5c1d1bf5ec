// Stand-in for MPAndroidChart (com.github.mikephil.charting, served by no registry here): only the members
// the app calls; it holds what it is given and draws nothing.
package com.github.mikephil.charting.components;

public class YAxis {
    private boolean enabled = true;
    private float[] gridDash;
    private float axisMinimum;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new float[]{lineLength, spaceLength, phase};
    }

    public float getAxisMinimum() { return axisMinimum; }
}
