/*
 * Caches a row's text view so OptionTypeAdapter avoids repeated lookups.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.widget.TextView;

final class ViewHolder2 {
	/** 选项文字 */
	TextView textView;
}
