/*
 * Wraps a scroll view between an up button and a down button, inflated from a layout resource, and
 * hides the buttons when the content fits. Callers add content through addScrollContent, which
 * turns a dp limit into pixels minus both button heights and sets the starting visibility. Click
 * listeners and a delayed task built from this view read its package-private fields.
 * scheduleButtonUpdate debounces that task on a Timer that exists only while the view is attached.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tallevia.pss.skyone.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 该控件是自动显示"向上按钮"和"向下按钮"的控件<br />
 * 具体实现是：内嵌两个Button, 分别代表向上和向下按钮。
 * 如果当前滚动条处于顶端且所有项目尚未铺满一屏，那么"向上按钮"和"向下按钮"都不显示
 */
public class CustomSrollviewWithButton extends LinearLayout {

	/** 本View的context */
	private transient Context context;
	/** 上、下按钮 */
	transient Button upButton, downButton;
	/** 内嵌的滚动条 */
	transient ForbidSlideScrollView scrollView;
	/** 上、下按钮的高度 */
	private transient int upButtonHeight, downButtonHeight;
	/** 滚动区域一屏的高度、内容高度及最大滚动高度 */
	transient int visibleHeight, contentHeight, maxScrollHeight;
	/** 控制显示按钮TimertTask */
	transient TimerTask scrollTask;
	/** 控制显示按钮task的Timer */
	transient Timer timer;

	/**
	 * Only the XML inflation constructor exists, so the child views are available only after
	 * onFinishInflate has run.
	 */
	public CustomSrollviewWithButton(final Context context,
			final AttributeSet attrs) {

		super(context, attrs);
		this.context = context;
	}

	/**
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();
		LayoutInflater.from(context).inflate(
				R.layout.custom_srollview_with_button, this,
				true);

		// 自定义组件
		{
			upButton = (Button) findViewById(R.id.custom_srollview_with_button_up_button);
			downButton = (Button) findViewById(R.id.custom_srollview_with_button_down_button);
			scrollView = (ForbidSlideScrollView) findViewById(R.id.custom_srollview_with_button_scrollview);

			// 初始化Timer
			this.timer = new Timer();

			// 获取上、下按钮的高度
			{
				// A measure spec of 0 means UNSPECIFIED with size 0, so each button reports its
				// natural height before any layout pass.
				upButton.measure(0, 0);
				downButton.measure(0, 0);
				upButtonHeight = upButton.getMeasuredHeight();
				downButtonHeight = downButton.getMeasuredHeight();
			}

			// 设置点击事件
			downButton.setOnClickListener(
					new ScrollUpClickListener(this));
			upButton.setOnClickListener(
					new ScrollDownClickListener(
							this));

		}
	}

	/**
	 * 返回嵌套的Scrollview
	 * 
	 * @return 内嵌的scrollview
	 */
	public final ScrollView getScrollView() {

		return scrollView;
	}

	/**
	 * @see android.view.View#onAttachedToWindow()
	 */
	@Override
	protected void onAttachedToWindow() {

		super.onAttachedToWindow();
		if (timer == null) {
			timer = new Timer();
		}
	}

	/**
	 * @see android.view.View#onDetachedFromWindow()
	 */
	@Override
	protected void onDetachedFromWindow() {

		// Timer.cancel discards any scheduled task, and a cancelled Timer cannot schedule again,
		// so it is dropped here and recreated on the next attach.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * 为滚动ScrollView添加可滚动内容
	 * 
	 * @param content
	 *            调用本api添加的可滚动内容
	 * @param maxHeight
	 *            可滚动区域的最大高度，该值是以dp为单位的
	 */
	public final void addScrollContent(final View content,
			final int maxHeight) {

		scrollView.addView(content);

		// 获取各组件的高度
		content.measure(0, 0);
		scrollView.measure(0, 0);
		((View) scrollView.getParent())
				.measure(0, 0);

		// 计算是否需要显示"向下按钮"
		visibleHeight = (int) (context
				.getResources()
				.getDisplayMetrics().density
				* maxHeight + 0.5f)
				- upButtonHeight - downButtonHeight;

		// Example: density 2 and maxHeight 300 give 600 px; with buttons of 40 px each,
		// visibleHeight is 520.
		maxScrollHeight = visibleHeight;

		contentHeight = content.getMeasuredHeight();

		// Continuing the example, content 500 px high hides both buttons, while 800 px leaves only
		// the down button visible, since the content starts at the top.
		if (contentHeight <= visibleHeight) {

			// 如果当前滚动条处于顶端且所有项目尚未铺满一屏，那么"向上按钮"和"向下按钮"都不显示
			upButton.setVisibility(INVISIBLE);
			downButton.setVisibility(INVISIBLE);

		} else {

			upButton.setVisibility(INVISIBLE);
			downButton.setVisibility(VISIBLE);
		}
	}

	/**
	 * 取消尚未执行的任务，并在200毫秒后执行新的按钮任务
	 * 
	 * @param view
	 *            所属控件
	 */
	static void scheduleButtonUpdate(final CustomSrollviewWithButton view) {

		if (view.scrollTask != null) {
			view.scrollTask.cancel();
		}
		// While detached the timer is null, so nothing is scheduled, though a pending task is
		// still cancelled first.
		if (view.timer == null) {
			return;
		}
		// Each call replaces the pending task, so calls less than 200 ms apart run only the last
		// one, on the Timer's background thread.
		view.scrollTask = new ScrollTimerTask(view);
		view.timer.schedule(view.scrollTask, 200L);
	}
}
