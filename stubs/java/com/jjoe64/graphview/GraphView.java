/*
 * Stand-in for GraphView 3.x, which no registry serves (Maven Central has only the 4.x API): a
 * plain View that draws each series as a line within the manual or automatic axis bounds, over a
 * grid with the vertical and horizontal labels. The title is not drawn.
 */

package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class GraphView extends View {

    /**
     * One point of a series. A point made with visible false counts for the bounds but is not
     * drawn, and no line joins it.
     */
    public static class GraphViewData {
        final double valueX;
        final double valueY;
        final boolean visible;

        public GraphViewData(double valueX, double valueY) {
            this(valueX, valueY, true);
        }

        public GraphViewData(double valueX, double valueY, boolean visible) {
            this.valueX = valueX;
            this.valueY = valueY;
            this.visible = visible;
        }
    }

    private final GraphViewStyle graphViewStyle = new GraphViewStyle();
    private final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] verticalLabels;
    private String[] horizontalLabels;
    private boolean manualYAxis;
    private double manualMaxY, manualMinY;
    private CustomLabelFormatter customLabelFormatter;

    public GraphView(Context context, String title) {
        super(context);
        // Fills the row it is added to.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public GraphViewStyle getGraphViewStyle() {
        return graphViewStyle;
    }

    /**
     * Labels from the top of the Y axis down, spread evenly over its height.
     */
    public void setVerticalLabels(String[] verticalLabels) {
        this.verticalLabels = verticalLabels;
        invalidate();
    }

    /**
     * Labels from the left of the X axis, spread evenly over its width.
     */
    public void setHorizontalLabels(String[] horizontalLabels) {
        this.horizontalLabels = horizontalLabels;
        invalidate();
    }

    public void setManualYAxis(boolean manualYAxis) {
        this.manualYAxis = manualYAxis;
        invalidate();
    }

    public void setManualYAxisBounds(double max, double min) {
        manualMaxY = max;
        manualMinY = min;
        invalidate();
    }

    public void setCustomLabelFormatter(CustomLabelFormatter customLabelFormatter) {
        this.customLabelFormatter = customLabelFormatter;
        invalidate();
    }

    public void addSeries(GraphViewSeries graphViewSeries) {
        series.add(graphViewSeries);
        invalidate();
    }

    public void removeAllSeries() {
        series.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds: X from the points, Y from the points unless set by hand; 0..1 with no points.
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
        double minY = manualYAxis ? manualMinY : Double.MAX_VALUE, maxY = manualYAxis ? manualMaxY : -Double.MAX_VALUE;
        for (GraphViewSeries s : series) {
            for (GraphViewData data : s.values) {
                minX = Math.min(minX, data.valueX);
                maxX = Math.max(maxX, data.valueX);
                if (!manualYAxis) {
                    minY = Math.min(minY, data.valueY);
                    maxY = Math.max(maxY, data.valueY);
                }
            }
        }
        if (minX > maxX) {
            minX = 0;
            maxX = 1;
        }
        if (minY > maxY) {
            minY = 0;
            maxY = 1;
        }

        String[] vLabels = verticalLabels != null ? verticalLabels
                : makeLabels(graphViewStyle.numVerticalLabels, maxY, minY, false);
        String[] hLabels = horizontalLabels != null ? horizontalLabels
                : makeLabels(graphViewStyle.numHorizontalLabels, minX, maxX, true);

        // The plot leaves room for the vertical labels on the left and the horizontal ones below.
        float textSize = graphViewStyle.textSize;
        paint.setTextSize(textSize);
        paint.setStrokeWidth(1);
        float left = Math.max(widest(vLabels) + textSize / 2, widest(hLabels) / 2);
        float right = getWidth() - Math.max(widest(hLabels) / 2, textSize / 2);
        float top = textSize;
        float bottom = getHeight() - textSize * 2;

        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < vLabels.length; i++) {
            float y = top + (bottom - top) * i / Math.max(1, vLabels.length - 1);
            paint.setColor(graphViewStyle.gridColor);
            canvas.drawLine(left, y, right, y, paint);
            paint.setColor(graphViewStyle.verticalLabelsColor);
            if (vLabels[i] != null) {
                canvas.drawText(vLabels[i], left - textSize / 4, y + textSize / 3, paint);
            }
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < hLabels.length; i++) {
            float x = left + (right - left) * i / Math.max(1, hLabels.length - 1);
            paint.setColor(graphViewStyle.gridColor);
            canvas.drawLine(x, top, x, bottom, paint);
            paint.setColor(graphViewStyle.horizontalLabelsColor);
            if (hLabels[i] != null) {
                canvas.drawText(hLabels[i], x, bottom + textSize * 1.5f, paint);
            }
        }

        double rangeX = maxX > minX ? maxX - minX : 1;
        double rangeY = maxY > minY ? maxY - minY : 1;
        for (GraphViewSeries s : series) {
            paint.setColor(s.style.color);
            paint.setStrokeWidth(s.style.thickness);
            float lastX = 0, lastY = 0;
            boolean lastVisible = false;
            for (GraphViewData data : s.values) {
                float x = (float) (left + (data.valueX - minX) / rangeX * (right - left));
                float y = (float) (bottom - (data.valueY - minY) / rangeY * (bottom - top));
                if (data.visible) {
                    if (lastVisible) {
                        canvas.drawLine(lastX, lastY, x, y, paint);
                    }
                    // A dot at each point, so a single point shows too.
                    canvas.drawCircle(x, y, s.style.thickness, paint);
                }
                lastX = x;
                lastY = y;
                lastVisible = data.visible;
            }
        }
    }

    /**
     * Evenly spaced labels from one bound to the other, named by the CustomLabelFormatter if set.
     */
    private String[] makeLabels(int count, double from, double to, boolean isValueX) {
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            double value = from + (to - from) * i / Math.max(1, count - 1);
            String label = customLabelFormatter != null ? customLabelFormatter.formatLabel(value, isValueX) : null;
            labels[i] = label != null ? label : new DecimalFormat("#.##").format(value);
        }
        return labels;
    }

    private float widest(String[] labels) {
        float width = 0;
        for (String label : labels) {
            if (label != null) {
                width = Math.max(width, paint.measureText(label));
            }
        }
        return width;
    }
}
