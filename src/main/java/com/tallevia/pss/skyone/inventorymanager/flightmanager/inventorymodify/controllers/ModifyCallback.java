package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.controllers;

/**
 * Fired after the leg modification list is updated, even when it is unchanged.
 */
public abstract interface ModifyCallback {

	/**
	 * Notified after the list of modifications has been updated.
	 */
	public abstract void onModified();

}
