/*
 * Package-private callback that turns scrolling on or off.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

interface PassengerScrollListener {

	void setScrollable(boolean enable);

}
