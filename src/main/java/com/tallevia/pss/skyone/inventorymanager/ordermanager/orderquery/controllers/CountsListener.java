/*
 * Callback that receives a map of named integer counts and a cancel flag.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import java.util.Map;

public interface CountsListener {
	public abstract void applyCounts(Map<String, Integer> result, boolean cancel);
}
