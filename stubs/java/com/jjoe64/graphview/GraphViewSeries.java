/*
 * Stand-in for GraphView 3.x's GraphViewSeries, which no registry serves: the points of one line
 * and the colour and thickness it is drawn with. The description is not shown.
 */

package com.jjoe64.graphview;

public class GraphViewSeries {

    /**
     * Colour and thickness (in pixels) of a series' line.
     */
    public static class GraphViewSeriesStyle {
        final int color;
        final int thickness;

        public GraphViewSeriesStyle(int color, int thickness) {
            this.color = color;
            this.thickness = thickness;
        }
    }

    final GraphViewSeriesStyle style;
    final GraphView.GraphViewData[] values;

    public GraphViewSeries(String description, GraphViewSeriesStyle style, GraphView.GraphViewData[] values) {
        this.style = style;
        this.values = values;
    }
}
