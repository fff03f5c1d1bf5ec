/*
 * A line chart view that plots exam scores as percentages against each exam's running position,
 * drawn from the local database. Both constructors apply the same gesture and axis setup through
 * configureChart. loadExamTrend picks one of three SQL queries, depending on whether a subject
 * filter, a mode filter or neither is set. It keeps the latest fifty results and reorders them by
 * position. It then either swaps the entries into the existing data set or, on the first call,
 * builds and styles a new one.
 */
package com.meldedex.customViews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.util.AttributeSet;

import com.meldedex.dataModels.ExamScore;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.meldedex.dataModels.Subject;
import com.meldedex.models.SpinnerItemModel;
import com.raizlabs.android.dbflow.sql.queriable.StringQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class PerformanceChart extends LineChart {
    public PerformanceChart(Context context) {
        super(context);
        configureChart();
    }

    public PerformanceChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureChart();
    }

    /**
     * Enables touch, pinch, drag and scale gestures and hides the default description. It draws
     * dashed grid lines (10 px dash, 10 px gap) on the bottom X axis and the left Y axis, and
     * hides the right Y axis so only one value scale shows.
     */
    public final void configureChart() {
        this.setTouchEnabled(true);
        this.setPinchZoom(true);
        this.setDragEnabled(true);
        this.setScaleEnabled(true);
        Description description = this.getDescription();
        description.setEnabled(false);
        XAxis xAxis = this.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis yLeftAxis = this.getAxisLeft();
        YAxis yRightAxis = this.getAxisRight();
        yRightAxis.setEnabled(false);
        yLeftAxis.enableGridDashedLine(10f, 10f, 0f);
    }

    public void loadExamTrend(SpinnerItemModel selectedSubject, SpinnerItemModel selectedMode) {
        // A correlated subquery that counts exams whose _id is at or below the outer row's p._id,
        // which gives each exam its 1-based position. With ids 3, 7 and 9, the exam with id 7 gets
        // 2. That position becomes the X value.
        String subQueryRaw = "select count(1) from %s t Where t._id <= p._id";
        List<String> examIdConditions;
        String subQuery;
        String whereClause = "";
        // Caps how many results are fetched; each query sorts newest first before the limit, so
        // the most recent ones are kept.
        int total_exams = 50;
        List<ExamScore> extractedData;
        if (selectedSubject != null && selectedSubject.getValue() != null) {
            //here there is a filter to apply
            // needs to fetch from exam_result_subjects
            subQueryRaw =
                    "select count(1) from %s Where _id <= exam_id";
            subQuery = String.format(subQueryRaw, "exam_results");
            examIdConditions = new ArrayList<>();
            examIdConditions.add("subject_id = " + ((Subject) selectedSubject.getValue())._id);
            String examIdQueryRaw = "select _id from %s";
            String examIdQuery = String.format(examIdQueryRaw, "exam_results");
            if(selectedMode != null && selectedMode.getValue() != null) {
                // in instance where there are modes to be applied
                examIdQuery += String.format(" Where mode = '%s'", selectedMode.getValue().toString().replace("'", "''"));
            }
            // Joined to the subject condition with AND, so a row must match both the subject and
            // an exam id from exam_results, narrowed by mode when one is selected.
            examIdConditions.add(String.format("exam_id IN (%s)", examIdQuery));
            if (examIdConditions.size() > 0) {
                whereClause = "Where " + examIdConditions.stream().collect(Collectors.joining(" AND "));
            }
            // Score is num_correct over total_questions times 100. Casting the divisor to float
            // avoids integer division, so 7 of 10 gives 70.0 rather than 0.
            String query = "select ((num_correct / CAST(total_questions As float)) * 100) As score, (%s) As total From %s p %s Order By exam_id desc Limit %d";
            query = String.format(query, subQuery, "exam_result_subjects", whereClause, total_exams);
            extractedData = (new StringQuery(ExamScore.class, query)).queryList();
        } else if (selectedMode != null && selectedMode.getValue() != null) {
            // here, there is a filter to apply for the mode selected.
            // still from the exam_results table
            subQuery = String.format(subQueryRaw, "exam_results");
            examIdConditions = new ArrayList<>();
            // Doubling each single quote keeps the mode text inside one SQL string literal; for
            // example a'b becomes a''b.
            examIdConditions.add(String.format("mode = '%s'", selectedMode.getValue().toString().replace("'", "''")));
            if (examIdConditions.size() > 0) {
                whereClause = "Where " + examIdConditions.stream().collect(Collectors.joining(" AND "));
            }
            String query = "select ((num_correct / CAST(total_questions As float)) * 100) As score, (%s) As total From %s p %s Order By _id desc Limit %d";
            query = String.format(query, subQuery, "exam_results", whereClause, total_exams);
            extractedData = (new StringQuery(ExamScore.class, query)).queryList();
        } else {
            // here, the main focus is on the exam results table.
            subQuery = String.format(subQueryRaw, "exam_results");
            // With no filter, whereClause stays empty, so every exam_results row is a candidate
            // for the latest fifty.
            String query = "select ((num_correct / CAST(total_questions As float)) * 100) As score, (%s) As total From %s p %s Order By _id desc Limit %d";
            query = String.format(query, subQuery, "exam_results", whereClause, total_exams);
            extractedData = (new StringQuery(ExamScore.class, query)).queryList();
        }



        // The queries return newest first. Sorting ascending by position puts the points back in
        // left-to-right time order, so positions 50, 49, 48 become 48, 49, 50.
        extractedData = extractedData
                .stream()
                .sorted((l, r) -> l.total - r.total)
                .collect(Collectors.toList());
        ArrayList<Entry> lineEntries = new ArrayList<>();
        if (extractedData != null) {
            for (ExamScore item : extractedData) {
                // Each point uses the exam position as X and the percentage score as Y.
                lineEntries.add(new Entry(item.total, (float) item.score));
            }
        }

        LineDataSet currentPlot;
        // Reusing the first data set keeps its styling and only swaps the entries. The data set,
        // the chart data and the chart are all notified so bounds and drawing are recalculated.
        if (this.getData() != null && this.getData().getDataSetCount() > 0) {
            currentPlot = (LineDataSet) this.getData().getDataSetByIndex(0);
            currentPlot.setValues(lineEntries);
            currentPlot.notifyDataSetChanged();
            this.getData().notifyDataChanged();
            this.notifyDataSetChanged();
        } else {
            // On the first load, creates a single black dashed line with circles and a filled
            // area, labelled Exam Trend in the legend.
            currentPlot = new LineDataSet(lineEntries, "Exam Trend");
            currentPlot.setDrawIcons(false);
            currentPlot.enableDashedLine(10f, 5f, 0f);
            currentPlot.setColor(Color.BLACK);
            currentPlot.setCircleColor(Color.BLACK);
            currentPlot.setLineWidth(1f);
            currentPlot.setCircleRadius(3f);
            currentPlot.setDrawCircleHole(false);
            currentPlot.setFormLineWidth(1f);
            currentPlot.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0f));
            currentPlot.setFormSize(15f);
            currentPlot.setValueTextSize(9f);
            currentPlot.enableDashedHighlightLine(10f, 5f, 0f);
            currentPlot.setDrawFilled(true);
            // Fills the area from the line down to the left axis minimum, whatever that minimum
            // currently is.
            IFillFormatter formatter = new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet baseDataSet, LineDataProvider plotDataProvider) {
                    return getAxisLeft().getAxisMinimum();
                }
            };
            currentPlot.setFillFormatter(formatter);
            // The fill color is set explicitly only below API level 18; newer versions keep the
            // data set's default fill color.
            if (Utils.getSDKInt() < 18) {
                currentPlot.setFillColor(Color.BLACK);
            }
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(currentPlot);
            LineData data = new LineData(dataSets);
            this.setData(data);
        }
        // Runs on every load, both first and repeat. It sets a new description, switches the
        // legend form to a line and replays a 1000 ms animation along the X axis.
        Description description = new Description();
        description.setText("Performance Chart");
        this.setDescription(description);
        this.animateX(1000);
        this.getLegend().setForm(Legend.LegendForm.LINE);
    }
}
