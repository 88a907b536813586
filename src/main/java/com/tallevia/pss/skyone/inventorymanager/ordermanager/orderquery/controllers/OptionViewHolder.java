package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View holder for an option list row
 */
final class OptionViewHolder{
	/**
	 * Row views are cached in the view tag so recycled rows skip findViewById.
	 */
	TextView title;
	LinearLayout panel;
	TextView leftText;
	TextView rightText;
}
