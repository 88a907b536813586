/*
 * Grows a view's height on each frame by rewriting its LinearLayout height from startHeight to
 * startHeight + heightDelta. The scale stays 1, so the base class adds no visible scaling. toggle
 * in FlightInquiryListItemLayout starts it after setting the content area's height to 0.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.views;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * 展开动画类
 *
 */
public final class ExpandAnimation extends ScaleAnimation {
	
	/** 视图 */
	private transient View view;
	
	/**高度改变值 */
	private transient int heightDelta;
	
	/** 初始的高度*/
	private transient int startHeight;

    /**
     * 展开动画的构造方法
     * 
     * @param view
     *            面上动画操作的View
     * @param heightDelta
     *            本次动画要改变的高度（真实高度）
     */
	public ExpandAnimation(View view, int heightDelta) {
		super(1f, 1f, 1f, 1f, 0.5f, 0.0f);
		
		this.view = view;
		// startHeight is not set here and keeps its default of 0.
		this.heightDelta = heightDelta;
	}
	
	/** 具体的展开动画效果实现  */
	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation transformation){
	    
		if(interpolatedTime != 0){
		    super.applyTransformation(interpolatedTime, transformation);
		    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		    // Example: heightDelta 300 at interpolatedTime 0.25 gives 75, and 300 at the end.
		    layoutParams.height = (int)(startHeight + heightDelta*interpolatedTime);
		    view.setLayoutParams(layoutParams);
		}
	}

}
