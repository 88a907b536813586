/*
 * Empty interface that declares no methods.
 */
package com.tallevia.pss.skyone.common.views;

public interface DrawerMarker {
}
