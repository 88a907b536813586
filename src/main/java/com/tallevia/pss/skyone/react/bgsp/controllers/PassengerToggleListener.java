/*
 * Receives each group expand or collapse, with its PNR index and whether it is secondary.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import com.tallevia.pss.skyone.react.bgsp.model.BGSPPassengerListItemData;

public interface PassengerToggleListener {
    void onPassengerToggled(int pnrIndex, BGSPPassengerListItemData passengerData, boolean isExpanded, boolean isSecondary);
}
