/*
 * Contract for anything that can reload its content on request.
 */
package com.tallevia.pss.skyone.main.controllers;

public interface Refreshable {

	/**
	 * 刷新
	 */
	void refresh();
}
