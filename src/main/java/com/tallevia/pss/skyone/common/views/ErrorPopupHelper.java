package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.tallevia.pss.skyone.R;

/**
 * 错误提示助手
 * 
 */
public class ErrorPopupHelper
{

	/** 日志输出 */
	static final String TAG = ErrorPopupHelper.class
			.getSimpleName();

	/** 箭头资源 */
	private final static int[] arrowResIds =
	{ R.drawable.error_gray_popup_arrow_up,// 向上
			R.drawable.error_gray_popup_arrow_down,// 向下
			R.drawable.error_gray_popup_arrow_left, // 向左
			R.drawable.error_gray_popup_arrow_right// 向右
	};

	/** 自定义popup window */
	transient CustomPopWin popWin;
	/**
	 * 验证文本监听器
	 */
	private transient TextWatcher textWatcher = new ValidationTextWatcher(
			this);
	/**
	 * 验证焦点监听器
	 */
	private transient View.OnFocusChangeListener focusListener = new ValidationFocusListener(
			this);
	/**
	 * popup窗口消失监听器
	 */
	private transient DismissListener popupCallback = new PopupValidationCallback(
			this);
	/** 文本框 */
	transient EditText editText;
	/** contentView */
	transient View contentView;
	/** 锚显示view的id，为null,就显示在editText上 */
	transient View anchorView;
	/** 上下文 */
	private transient Context context;
	/** 内容 */
	transient String lastText;
	/** 外部焦点监听 */
	View.OnFocusChangeListener externalFocusListener;
	/** 输入校验器 */
	transient InputValidator validator;
	/** 错误背景 */
	transient int errorBackground = R.drawable.error_red_popup_bg;
	/** 是否高亮度 */
	transient boolean highlightEnabled;
	/** 是否在文本改变时校验 */
	transient boolean validateOnChange = true;

	/**
	 * 错误提示助手
	 * 
	 * @param context
	 *            上下文
	 * @param anchorView
	 *            锚
	 * @param editText
	 *            文本
	 */
	public ErrorPopupHelper(final Context context,
			final View anchorView, EditText editText)
	{
		// The helper takes over the edit text's text watcher and its only focus listener. Other
		// code that needs focus events registers through setOnFocusChangeListener here, which is
		// called after the helper's own handling.
		this.context = context;
		this.anchorView = anchorView;
		this.editText = editText;

		editText.addTextChangedListener(this.textWatcher);
		editText.setOnFocusChangeListener(this.focusListener);
	}

	/**
	 * 设置校验器
	 * 
	 * @param validator
	 */
	public final void setValidator(InputValidator validator)
	{
		// Must be set before the field can lose focus or the popup can close. Those paths call the
		// validator without checking it.
		this.validator = validator;
	}

	/**
	 * popup windows 处理
	 * 
	 * @param window
	 *            窗口
	 * @param widthHeight
	 *            宽; 高
	 * @param contentView
	 *            内容
	 * @throws PopWinException
	 *             PopupWindow异常
	 */
	public final void showPopup(
			final Window window, final int[] widthHeight,
			final View contentView) throws PopWinException
	{
		// 创建对象
		if (this.popWin == null)
		{
			this.popWin = new CustomPopWin(this.context);
		}

		/** 如果正好是宽高两个值 */
		if (widthHeight != null && widthHeight.length == 2)
		{
			/** 设定宽高 */
			this.popWin.setPopupWidth(widthHeight[0]);
			this.popWin.setPopupHeight(widthHeight[1]);
		}
		else
		{
			// 默认宽填满，高自适应
			this.popWin
					.setPopupWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.popWin
					.setPopupHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		}
		/** 设定触摸 */
		this.popWin.setTouchable();
		/** 模式关闭 */
		this.popWin.setModal(false);
		/** 设定窗口 */
		this.popWin.setWindow(window);
		/** 不可获得焦点 */
		this.popWin.setFocusable(false);
		/** 设置对齐模式 */
		this.popWin.setAlignMode();

		// 四个箭头
		this.popWin.setArrowIds(ErrorPopupHelper.arrowResIds);

		// The popup itself is grey; the red errorBackground is applied only to the anchor.
		this.popWin
				.setBackgroundRes(R.drawable.error_gray_popup_bg);

		// 偏移-2
		this.popWin.setHorizontalOffset(-2);

		// 设置内容
		this.popWin.setContentView2(contentView);
		// 定位方向
		this.popWin.setPosition(100);
		// 设置关闭接口
		this.popWin.setOnDismissListener(this.popupCallback);
	}

	/**
	 * 设置内容view
	 * 
	 * @param contentView
	 *            内容view
	 */
	public final void setContentView(final View contentView)
	{
		this.contentView = contentView;
	}

	/**
	 * popWin
	 * 
	 * @return 弹出窗口
	 */
	public final CustomPopWin getPopWin()
	{
		return this.popWin;
	}

	/**
	 * 重置高亮
	 */
	public final void resetHighlight()
	{
		// Later errors then no longer tint the anchor when the popup opens.
		this.highlightEnabled = false;
	}

	/**
	 * 焦点改变监听
	 * 
	 * @param l
	 *            监听器
	 */
	public final void setOnFocusChangeListener(
			final View.OnFocusChangeListener l)
	{
		this.externalFocusListener = l;
	}
}
