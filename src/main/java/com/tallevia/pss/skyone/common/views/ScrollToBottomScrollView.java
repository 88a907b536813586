/*
 * Vertical scroller that jumps to its bottom whenever its size changes, for example when the
 * on-screen keyboard shrinks it. It then gives focus back to whichever child held it inside the
 * container passed to setFocusContainer.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 尺寸改变时（例如显示键盘时）滚动到底部，并恢复原焦点视图的焦点
 */
public class ScrollToBottomScrollView extends ScrollView {

	/**
	 *焦点布局容器
	 */
	private transient ViewGroup focusView;
	
	public ScrollToBottomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ScrollToBottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollToBottomScrollView(Context context) {
		super(context);
	}
	
	/**
	 * 设置滚动视图中焦点的容器，尺寸改变后会恢复其中焦点子视图的焦点
	 * 
	 * @param focusView				焦点容器
	 */
	public final void setFocusContainer(ViewGroup focusView) {
		this.focusView = focusView;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The focused child is read before scrolling, since a full scroll can move focus to
		// another view.
		View currentFocus = null;
		if (this.focusView != null) {
			currentFocus = this.focusView.getFocusedChild();
		}
		
		super.onSizeChanged(w, h, oldw, oldh);
		super.fullScroll(FOCUS_DOWN);
		
		if (currentFocus != null) {
			currentFocus.requestFocus();
		}
	}

	// 处理触摸事件，但不消费事件
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		super.onTouchEvent(ev);
		// Scrolls as a ScrollView normally would, but always reports the event as unconsumed.
		return false;
	}
}
