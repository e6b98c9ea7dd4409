package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.widget.test.adapters.ParameterMonitorChartTipsListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Live curves of the monitored parameters: a chart with one line per curve parameter, each in
 * its own color and scaled to its own range, beside the list of selected parameters with their
 * values.
 */
public class ParameterMonitorChartPanel extends LinearLayout {

    /**
     * Values kept per curve; older ones scroll out.
     */
    static final int MAX_POINTS = 100;

    private final ChartView chartView;
    private final ParameterMonitorChartTipsListAdapter tipsAdapter;
    private final List<ParameterItemModel> curves = new ArrayList<>();
    private final Map<Integer, LinkedList<Float>> history = new HashMap<>();

    public ParameterMonitorChartPanel(Context context) {
        this(context, null);
    }

    public ParameterMonitorChartPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        chartView = new ChartView(context);
        addView(chartView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 3));
        ListView tipsListView = new ListView(context);
        tipsAdapter = new ParameterMonitorChartTipsListAdapter(context);
        tipsListView.setAdapter(tipsAdapter);
        addView(tipsListView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * The parameters listed beside the chart.
     */
    public void setSelectedParams(List<ParameterItemModel> params) {
        tipsAdapter.setList(params);
    }

    /**
     * The parameters drawn; history of parameters no longer drawn is dropped.
     */
    public void setSelectedCurves(List<ParameterItemModel> selectedCurves) {
        curves.clear();
        if (selectedCurves != null) {
            curves.addAll(selectedCurves);
        }
        List<Integer> kept = new ArrayList<>();
        for (ParameterItemModel curve : curves) {
            kept.add(curve.sid);
        }
        history.keySet().retainAll(kept);
        chartView.invalidate();
    }

    /**
     * Adds the latest values: numeric values extend their curves, others are skipped.
     */
    public void setParameterMonitor(ParameterMonitorDataModel parameterMonitor) {
        tipsAdapter.updateParameterMonitor(parameterMonitor);
        if (parameterMonitor == null) {
            return;
        }
        for (ParameterItemModel curve : curves) {
            if (curve.sid == null) {
                continue;
            }
            Float value = parse(parameterMonitor.getDefaultValueBySid(curve.sid));
            if (value == null) {
                continue;
            }
            LinkedList<Float> values = history.get(curve.sid);
            if (values == null) {
                values = new LinkedList<>();
                history.put(curve.sid, values);
            }
            values.add(value);
            while (values.size() > MAX_POINTS) {
                values.removeFirst();
            }
        }
        chartView.invalidate();
    }

    static Float parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private class ChartView extends View {

        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint gridPaint = new Paint();

        ChartView(Context context) {
            super(context);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(3);
            gridPaint.setColor(Color.LTGRAY);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int width = getWidth();
            int height = getHeight();
            for (int i = 1; i < 4; i++) {
                float y = height * i / 4f;
                canvas.drawLine(0, y, width, y, gridPaint);
            }
            for (ParameterItemModel curve : curves) {
                LinkedList<Float> values = curve.sid == null ? null : history.get(curve.sid);
                if (values == null || values.size() < 2) {
                    continue;
                }
                float min = Float.MAX_VALUE;
                float max = -Float.MAX_VALUE;
                for (float value : values) {
                    min = Math.min(min, value);
                    max = Math.max(max, value);
                }
                float range = max - min == 0 ? 1 : max - min;
                float step = width / (float) (MAX_POINTS - 1);
                Path path = new Path();
                int index = 0;
                for (float value : values) {
                    float x = index * step;
                    float y = height - (value - min) / range * height;
                    if (index == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                    index++;
                }
                linePaint.setColor(ChartColorUtils.buildLineColor(String.valueOf(curve.sid)));
                canvas.drawPath(path, linePaint);
            }
        }
    }
}
