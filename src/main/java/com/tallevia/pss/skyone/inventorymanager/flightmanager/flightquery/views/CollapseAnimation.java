/*
 * Animates a view's height down to zero by rewriting its LinearLayout height on each frame. The
 * scale stays 1 on both axes, so the base class adds no visible scaling.
 * FlightInquiryListItemLayout.collapse starts it on the content area.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.views;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * 收起动画的具体类
 *
 */
public final class CollapseAnimation  extends ScaleAnimation {
	
	private  transient View view;
	
	private  transient int heightDelta;
	
	private  transient int startHeight;
	
	/**
	 * 收起动画的构造方法
	 * @param view
	 * @param heightDelta
	 */
	public CollapseAnimation(View view , int heightDelta) {
		super(1f,1f,1f,1f,0.5f,0.0f);
		
		this.view = view;
		this.heightDelta = heightDelta;
		// A collapse starts from full height, so the start equals the delta and the view ends at
		// 0.
		startHeight = heightDelta;
	}
	
	/** 具体的收起动画效果实现 */
	@Override
	protected final void applyTransformation(float interpolatedTime,Transformation transformation){
	    
		if(interpolatedTime != 0){
		    super.applyTransformation(interpolatedTime, transformation);
		    
		    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		    // Example: heightDelta 300 at interpolatedTime 0.5 gives 300 - 150 = 150, and 0 at the
		    // end; the view's layout params must be LinearLayout params.
		    layoutParams.height = (int)(startHeight - heightDelta*interpolatedTime);
		    view.setLayoutParams(layoutParams);
		}
	}
}
