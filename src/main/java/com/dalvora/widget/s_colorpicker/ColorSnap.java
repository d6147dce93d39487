/*
 * Keeps a point on the palette. If the pixel under it reads 0, it bisects the line from that point
 * toward the view's center until it finds the boundary where sampling becomes nonzero. Each step
 * halves the gap, so the recursion depth grows with the log of the distance.
 */
package com.dalvora.widget.s_colorpicker;

import android.graphics.Point;

class ColorSnap {
    private ColorSnap() { }

    protected static Point snapToColor(ColorPickerView view, Point point) {
        int color = view.getColorFromBitmap(point.x, point.y);

        if (color != 0) {
            return point;
        } else {
            return searchColorBoundary(view, point, new Point(view.getMeasuredWidth()/2, view.getMeasuredHeight()/2));
        }
    }

    /**
     * Euclidean distance truncated to an int; (0,0) to (3,4) gives 5.
     */
    private static int distance(Point start, Point stop) {
        return (int) Math.sqrt(Math.abs(stop.x - start.x) * Math.abs(stop.x - start.x) + Math.abs(stop.y - start.y) * Math.abs(stop.y - start.y));
    }

    // Bisects between a point outside the palette and one inside until the boundary is reached
    private static Point searchColorBoundary(ColorPickerView view, Point start, Point stop) {
        // Stops within 3px and returns stop, which is the last point found nonzero, or the center
        // if none was.
        if (distance(start, stop) <= 3) {
            return stop;
        } else {
            Point nextPoint = midpoint(start, stop);
            int color = view.getColorFromBitmap(nextPoint.x, nextPoint.y);

            // A zero midpoint is still off the palette, so it becomes the new start; otherwise it
            // becomes the new stop.
            if (color == 0) {
                return searchColorBoundary(view, nextPoint, stop);
            } else {
                return searchColorBoundary(view, start, nextPoint);
            }
        }
    }

    private static Point midpoint(Point start, Point stop) {
        // Integer division truncates toward zero, so (0,0) and (3,5) give (1,2).
        return new Point((stop.x + start.x) / 2, (stop.y + start.y) / 2);
    }

}
