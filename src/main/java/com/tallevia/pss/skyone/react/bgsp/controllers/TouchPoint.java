/*
 * Holds one pair of float x and y coordinates, set in the constructor.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

final class TouchPoint {
    transient float xCoord;
    transient float yCoord;

    TouchPoint(final float x, final float y) {
        this.xCoord = x;
        this.yCoord = y;
    }
}
