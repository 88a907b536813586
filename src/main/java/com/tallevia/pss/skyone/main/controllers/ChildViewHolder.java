/*
 * Holds the icon and title views of one inflated child menu row.
 */
package com.tallevia.pss.skyone.main.controllers;

import android.widget.ImageView;
import android.widget.TextView;

final class ChildViewHolder {
	/**
	 * 图标
	 */
	ImageView icon;

	/**
	 * 标题
	 */
	TextView title;
}
