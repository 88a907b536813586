/*
 * Mutable holder for a label's text and bounds, and its start, end and line indices.
 */
package com.tallevia.pss.skyone.common.views.barchart.model;

import android.graphics.RectF;

public final class LabelInfo
{
	public int endIndex;
	public int lineIndex;
	public int startIndex;
	public RectF bounds;
	public String text;
}
