/*
 * Stand-in for GraphView 3.x's LineGraphView, which no registry serves: the GraphView that joins
 * each series' points with a line, as GraphView draws them.
 */

package com.jjoe64.graphview;

import android.content.Context;

public class LineGraphView extends GraphView {

    public LineGraphView(Context context, String title) {
        super(context, title);
    }
}
