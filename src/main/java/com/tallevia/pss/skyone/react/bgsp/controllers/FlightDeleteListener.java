/*
 * Receives the list position of a flight row whose deletion was requested.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

public interface FlightDeleteListener
{
	public void onDelete(int position);
}
