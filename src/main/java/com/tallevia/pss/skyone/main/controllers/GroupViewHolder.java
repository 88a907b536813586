/*
 * Holds the title view of one inflated group menu row.
 */
package com.tallevia.pss.skyone.main.controllers;

import android.widget.TextView;

final class GroupViewHolder {
	/**
	 * 标题
	 */
	TextView title;
}
