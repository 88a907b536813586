/*
 * Holds the views of one passenger row, group or child, so PassengerListAdapter3 finds them once
 * in bindViews and reuses them through the row's tag. Fields are package-visible for the adapter,
 * and three have public getters. dividerImage is checked for null before use, since findViewById
 * gives null when a layout lacks it.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallevia.pss.skyone.common.views.ScrollForeverTextView;

public final class PassengerViewHolder2
{
	transient ScrollForeverTextView nameText;
	transient TextView flightNumberText;
	transient ImageView flagImage;
	transient ImageView chosenImage;
	transient TextView indexText;
	transient TextView countText;
	transient FrameLayout itemLayout;
	transient FrameLayout detailButtonLayout;
	transient ImageView verticalLineImage;
	transient ImageView dividerImage;
	transient FrameLayout indexLayout;

	public final ImageView getVerticalLineImage()
	{
		return verticalLineImage;
	}

	public final TextView getCountText()
	{
		return countText;
	}

	public final FrameLayout getDetailButtonLayout()
	{
		return detailButtonLayout;
	}
}
