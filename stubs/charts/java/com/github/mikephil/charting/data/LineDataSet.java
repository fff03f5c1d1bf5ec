// Stand-in for MPAndroidChart (com.github.mikephil.charting, served by no registry here): only the members
// the app calls; it holds what it is given and draws nothing.
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    private List<Entry> values;
    private final String label;
    private boolean drawIcons = true, drawCircleHole = true, drawFilled;
    private float[] lineDash, highlightDash;
    private int color, circleColor, fillColor;
    private float lineWidth, circleRadius, formLineWidth, formSize, valueTextSize;
    private DashPathEffect formLineDashEffect;
    private IFillFormatter fillFormatter;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<Entry> getValues() { return values; }
    public void setValues(List<Entry> values) { this.values = values; }
    /**
     * Does nothing in this stub; in MPAndroidChart it recomputes the set's minimum and maximum
     * values from its entries.
     */
    public void notifyDataSetChanged() { }
    public void setDrawIcons(boolean enabled) { drawIcons = enabled; }
    public void enableDashedLine(float lineLength, float spaceLength, float phase) { lineDash = new float[]{lineLength, spaceLength, phase}; }
    public void setColor(int color) { this.color = color; }
    public void setCircleColor(int color) { circleColor = color; }
    public void setLineWidth(float width) { lineWidth = width; }
    public void setCircleRadius(float radius) { circleRadius = radius; }
    public void setDrawCircleHole(boolean enabled) { drawCircleHole = enabled; }
    public void setFormLineWidth(float width) { formLineWidth = width; }
    public void setFormLineDashEffect(DashPathEffect effect) { formLineDashEffect = effect; }
    public void setFormSize(float size) { formSize = size; }
    public void setValueTextSize(float size) { valueTextSize = size; }
    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) { highlightDash = new float[]{lineLength, spaceLength, phase}; }
    public void setDrawFilled(boolean filled) { drawFilled = filled; }
    public void setFillFormatter(IFillFormatter formatter) { fillFormatter = formatter; }
    public void setFillColor(int color) { fillColor = color; }
}
