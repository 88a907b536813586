/*
 * Holds min and max bounds plus a current value that starts at zero.
 */
package com.tallevia.pss.skyone.common.views;

final class IntRange {

    transient int min, max;

    transient int current = 0;

    IntRange(int minVal, int maxVal) {
        min = minVal;
        max = maxVal;
    }

}
