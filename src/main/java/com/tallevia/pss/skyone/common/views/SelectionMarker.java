/*
 * Marker interface with no members, so implementing it adds no methods.
 */
package com.tallevia.pss.skyone.common.views;

public interface SelectionMarker
{
}
