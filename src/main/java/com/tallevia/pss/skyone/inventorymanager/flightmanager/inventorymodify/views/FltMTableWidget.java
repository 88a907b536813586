/*
 * A three-tab strip whose tab layout is inflated into this frame once the frame itself has
 * finished inflating. Each tab has a back button that takes clicks and a before button whose
 * visibility marks the selected tab. Clicks on the left, center and right back buttons map to
 * indices 0, 1 and 2. When a TabSelectListener is set, only the matching before button is shown
 * and the listener receives the index. setBackButtonsEnabled toggles the center and right back
 * buttons only.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.inventorymodify.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.tallevia.pss.skyone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项卡视图
 */
public class FltMTableWidget extends FrameLayout implements View.OnClickListener {

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 选项卡
	 */
	private transient List<Button> tabButtons;

	/**
	 * 中间的的Back按钮
	 */
	private transient Button centerBackButton;

	/**
	 * 右边Back 按钮
	 */
	private transient Button rightBackButton;

	/**
	 * 选择tab逻辑
	 */
	private transient TabSelectListener tabListener;

	/**
	 * 构造方法
	 * @param context 上下文
	 */
	public FltMTableWidget(Context context) {
		this(context, null);
	}

	/**
	 * 构造方法
	 * @param context 上下文
	 * @param attrs 属性集合
	 */
	public FltMTableWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 构造方法
	 * @param context 上下文
	 * @param attrs 属性集合
	 * @param defStyle 默认样式
	 */
	public FltMTableWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.tabButtons = new ArrayList<Button>();
	}

	/**
	 * view创建完成后的操作
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Inflating with attachToRoot true adds the tab layout as children of this frame, so the
		// findViewById calls below find its buttons.
		LayoutInflater.from(this.context).inflate(
				R.layout.fltm_tabwidget_layout, this, true);
		this.centerBackButton = (Button) findViewById(R.id.fltm_table_widget_center_button_back);
		Button button = (Button) findViewById(R.id.fltm_table_widget_center_button_before);
		Button leftBeforeButton = (Button) findViewById(R.id.fltm_table_widget_left_button_before);
		this.rightBackButton = (Button) findViewById(R.id.fltm_table_widget_right_button_back);
		Button rightBeforeButton = (Button) findViewById(R.id.fltm_table_widget_right_button_before);
		// The list order left, center, right defines the indices used by selectTab and onClick.
		this.tabButtons.add(leftBeforeButton);
		this.tabButtons.add(button);
		this.tabButtons.add(rightBeforeButton);
		centerBackButton.setOnClickListener(this);
		findViewById(R.id.fltm_table_widget_left_button_back).setOnClickListener(this);
		rightBackButton.setOnClickListener(this);
	}

	/**
	 * 设置Back按钮是否可用
	 * @param enabled 是否可用
	 */
	public final void setBackButtonsEnabled(boolean enabled) {
		this.centerBackButton.setEnabled(enabled);
		this.rightBackButton.setEnabled(enabled);
	}

	/**
	 * 选中指定Tab
	 * @param index Tab的index
	 */
	public final void selectTab(int index) {
		// Unselected tabs become INVISIBLE rather than GONE, so they keep their space. An index
		// outside 0 to 2 hides all three.
		int tabCount = this.tabButtons.size();
		for (int i = 0; i < tabCount; i++) {
			this.tabButtons.get(i).setVisibility(
					(i == index) ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		int index = -1;
		switch (v.getId()) {
		case R.id.fltm_table_widget_left_button_back:
			index = 0;
			break;
		case R.id.fltm_table_widget_center_button_back:
			index = 1;
			break;
		case R.id.fltm_table_widget_right_button_back:
			index = 2;
			break;
		default:
			break;
		}
		// Without a listener, a click changes nothing, not even the visible tab. With one, the tab
		// is shown before the callback runs.
		if (this.tabListener != null) {
			selectTab(index);
			this.tabListener.onTabSelected(index);
		}
	}

	/**
	 * 设置TAB监听
	 * @param tabListener TAB监听器
	 */
	public final void setTabListener(TabSelectListener tabListener) {
		this.tabListener = tabListener;
	}

}
