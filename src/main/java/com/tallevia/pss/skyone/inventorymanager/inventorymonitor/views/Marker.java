package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views;

/**
 * Marker interface without any methods.
 */
public interface Marker {
}
