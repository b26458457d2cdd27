/*
 * Stand-in for GraphView 3.x's CustomLabelFormatter, which no registry serves: it names the labels
 * that GraphView makes from an axis's bounds when no labels were set for that axis. A null result
 * keeps the plain number.
 */

package com.jjoe64.graphview;

public interface CustomLabelFormatter {

    String formatLabel(double value, boolean isValueX);
}
