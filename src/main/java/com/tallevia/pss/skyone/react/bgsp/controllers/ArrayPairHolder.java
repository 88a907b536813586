/*
 * Keeps a pair of string arrays with an int of flags; the arrays need not match in length and
 * remain open to change through package-visible fields.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import java.util.Arrays;

final class ArrayPairHolder {
    transient int flags;
    transient String[] keys;
    transient String[] values;

    // Stores defensive copies; null arrays become empty arrays
    ArrayPairHolder(final String[] keyArray, final String[] valueArray, final int flags) {
        if (keyArray == null) {
            this.keys = new String[0];
        } else {
            // Arrays.copyOf copies the array only; the String elements are shared, and strings
            // cannot change.
            this.keys = Arrays.copyOf(keyArray, keyArray.length);
        }
        if (valueArray == null) {
            this.values = new String[0];
        } else {
            this.values = Arrays.copyOf(valueArray, valueArray.length);
        }
        this.flags = flags;
    }
}
