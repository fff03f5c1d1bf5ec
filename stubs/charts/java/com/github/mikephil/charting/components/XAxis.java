// Stand-in for MPAndroidChart (com.github.mikephil.charting, served by no registry here): only the members
// the app calls; it holds what it is given and draws nothing.
package com.github.mikephil.charting.components;

public class XAxis {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;
    private float[] gridDash;

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new float[]{lineLength, spaceLength, phase};
    }

    public void setPosition(XAxisPosition pos) { position = pos; }
}
