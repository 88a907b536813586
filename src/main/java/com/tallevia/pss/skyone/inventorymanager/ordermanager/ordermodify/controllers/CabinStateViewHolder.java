/*
 * Holds the one TextView of a cabin-state grid cell, so CabinStateAdapter can store it as the
 * cell's tag and reuse it without another lookup.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers;

import android.widget.TextView;

final class CabinStateViewHolder {

  TextView button;
}
