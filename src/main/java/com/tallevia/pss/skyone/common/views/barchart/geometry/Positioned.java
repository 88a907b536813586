/*
 * Marker interface that declares no members, so implementing it adds no behavior.
 */
package com.tallevia.pss.skyone.common.views.barchart.geometry;

public interface Positioned {
}
