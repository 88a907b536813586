/*
 * Static helpers for 2D geometry on Point2 values, worked in float: the angle between two vectors,
 * each given by a start and an end point, and the straight-line distance between two points.
 */
package com.tallevia.pss.skyone.common.views.barchart.geometry;

import java.text.DecimalFormat;

public final class GeometryUtils {

    /**
     * Shared formatter that uses grouping separators and shows at most six fraction digits.
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("###,###,###.######");

    /**
     * Returns an angle in degrees from 0 to 180, found as the arccosine of the dot product divided
     * by both lengths. For example, vectors (1,0) and (0,1) have dot product 0, and acos 0 gives
     * 90 degrees. If either vector has zero length, the division is 0 by 0 and the result is NaN.
     */
    public static double angleBetween(final Point2 vectorOnePointOne, final Point2 vectorOnePointTwo,
                                      final Point2 vectorTwoPointOne, final Point2 vectorTwoPointTwo) {
        final float vectorOneX = vectorOnePointTwo.getX() - vectorOnePointOne.getX();
        final float vectorOneY = vectorOnePointTwo.getY() - vectorOnePointOne.getY();

        final float vectorTwoX = vectorTwoPointTwo.getX() - vectorTwoPointOne.getX();
        final float vectorTwoY = vectorTwoPointTwo.getY() - vectorTwoPointOne.getY();

        final float dotProduct = vectorOneX * vectorTwoX + vectorOneY * vectorTwoY;

        final double vectorOneLength = Math.abs(Math.sqrt(vectorOneX * vectorOneX + vectorOneY * vectorOneY));
        final double vectorTwoLength = Math.abs(Math.sqrt(vectorTwoX * vectorTwoX + vectorTwoY * vectorTwoY));

        final double arccosParam = dotProduct / (vectorOneLength * vectorTwoLength);
        return Math.toDegrees(Math.acos(arccosParam));
    }

    /**
     * Writes (x2-x1)² out as x2²-2·x1·x2+x1² for each axis in float arithmetic. For example, (0,0)
     * to (3,4) gives 9+16=25, whose square root is 5.
     */
    public static double distance(Point2 point1, Point2 point2) {
        return Math.sqrt((double) (point2.getX() * point2.getX() - point1.getX() * 2.0F * point2.getX() + point1.getX() * point1.getX())
                + (point2.getY() * point2.getY() - point1.getY() * 2.0F * point2.getY() + point1.getY() * point1.getY()));
    }
}
