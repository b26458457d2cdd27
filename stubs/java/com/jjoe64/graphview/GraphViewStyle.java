/*
 * Stand-in for GraphView 3.x's GraphViewStyle, which no registry serves: the colours, the text
 * size (in pixels) and the number of labels that GraphView draws with.
 */

package com.jjoe64.graphview;

import android.graphics.Color;

public class GraphViewStyle {

    int gridColor = Color.LTGRAY;
    int horizontalLabelsColor = Color.BLACK;
    int verticalLabelsColor = Color.BLACK;
    float textSize = 15;
    int numHorizontalLabels = 5;
    int numVerticalLabels = 5;

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public void setHorizontalLabelsColor(int horizontalLabelsColor) {
        this.horizontalLabelsColor = horizontalLabelsColor;
    }

    public void setVerticalLabelsColor(int verticalLabelsColor) {
        this.verticalLabelsColor = verticalLabelsColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * Used only when no horizontal labels were set.
     */
    public void setNumHorizontalLabels(int numHorizontalLabels) {
        this.numHorizontalLabels = numHorizontalLabels;
    }

    /**
     * Used only when no vertical labels were set.
     */
    public void setNumVerticalLabels(int numVerticalLabels) {
        this.numVerticalLabels = numVerticalLabels;
    }
}
