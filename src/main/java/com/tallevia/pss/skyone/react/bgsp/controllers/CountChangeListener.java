/*
 * Callback receiving a passenger count; PassengerCountListener starts a drag from it.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

public interface CountChangeListener {
	
	public abstract void onCountChanged(int count);
	
}
