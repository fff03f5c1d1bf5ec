// Stand-in for MPAndroidChart (com.github.mikephil.charting, served by no registry here): only the members
// the app calls; it holds what it is given and draws nothing.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendForm { SQUARE, LINE }

    private LegendForm form = LegendForm.SQUARE;

    public void setForm(LegendForm form) { this.form = form; }
}
