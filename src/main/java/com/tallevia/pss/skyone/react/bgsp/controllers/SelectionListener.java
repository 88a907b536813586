/*
 * Callback receiving the currently selected positions.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import java.util.List;

public interface SelectionListener {
    void onSelectionChanged(List<Integer> selectedPositions);
}
