/*
 * Configurable message dialog: setters store the title, message, icon, button texts, listeners and
 * backgrounds in fields, and onCreateView reads them once to fill the custom_dialog_fragment
 * layout. A button without its own listener gets a DismissClickListener that only closes the
 * dialog. showRequested keeps repeated show calls from adding a second dialog. onDismiss resets
 * that flag, detaches the custom view and calls the optional DismissCallback. Setter calls made
 * after the view is built are not applied to it.
 */
package com.tallevia.pss.skyone.common.views;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;

/**
 * 通用信息提示框
 *
 */
public class MessageDialogFragment extends DialogFragment {
    /** dialog */
    private transient Dialog dialog;
    /** show已调用且尚未关闭 */
    private transient boolean showRequested;
    // ******attributes********//
    /** 外观 */
    private transient int themeRes = R.style.error_dialog_theme;
    /** 背景 */
    private transient int backgroundRes = R.drawable.error_message_show_dialog_bg;
    /** 底部距离 */
    private transient int bottomPadding = 30;
    /** ****** attributes *********** */
    // 标题
    private transient String title;
    // 信息
    private transient String message;
    // 确定取消按钮
    private transient String leftUpButtonText;
    private transient String rightUpButtonText;
    private transient String leftBottomButtonText;
    private transient String rightBottomButtonText;
    private transient String bottomButtonText;
    // 图标
    private transient int iconRes;
    /** 关闭后的回调 */
    private transient DismissCallback dismissListener;
    // ******attributes**********//
    private transient View.OnClickListener leftUpButtonListener;
    private transient View.OnClickListener rightUpButtonListener;
    private transient View.OnClickListener leftBottomButtonListener;
    private transient View.OnClickListener rightBottomButtonListener;
    private transient View.OnClickListener bottomButtonListener;
    /**
     * It stays null until onCreateView creates it, just before configureButton reads it.
     */
    private transient View.OnClickListener defaultListener;
    //button
    private transient int leftUpButtonBackground;
    /**
     * A background of 0 leaves the layout's own button drawable in place; each public setter
     * stores the shared selector id instead.
     */
    private transient int rightUpButtonBackground;
    private transient int leftBottomButtonBackground;
    private transient int rightBottomButtonBackground;
    private transient int bottomButtonBackground;
    // ******customView********//
    /** 自定义View，如果不为null就填入中间区域 */
    private transient View customView;
    /** 消息body布局 */
    private transient LinearLayout messageLayout;

    // visible 标志
    private transient boolean titleVisible;
    private transient boolean iconVisible;
    /**
     * All visible flags start false and only the setters set them, so a button whose setter was
     * never called is GONE.
     */
    private transient boolean leftUpButtonVisible;
    private transient boolean rightUpButtonVisible;
    private transient boolean leftBottomButtonVisible;
    private transient boolean rightBottomButtonVisible;
    private transient boolean bottomButtonVisible;
    // 外观相关参数
    private transient float titleSize = 20; // sp,默认字体20sp
    private transient float messageSize = 18; // sp,默认字体18sp
    /**
     * buttonSize applies to the four corner buttons, and bottomButtonSize applies to the single
     * bottom button.
     */
    private transient float buttonSize = 16; // sp，默认16sp
    private transient float bottomButtonSize = 20; // sp，默认20sp
    private transient int titleColor = R.color.white; // 这里使用resId，在获取的时候要转换了
    private transient int messageColor = R.color.white;
    private transient int buttonColor = R.color.black;
    // 顶部内边距
    private transient int topPadding = 10;
    /**
     * 设置message信息
     *
     * @param msg
     */
    public void setMessage(String msg) {
        // The message is read only in onCreateView, so call this before the dialog is shown.
        message = msg;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), themeRes);
        // Touching outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //设置view
        View view = inflater.inflate(R.layout.custom_dialog_fragment, container, false);

        //view控件
        LinearLayout bottomLayout = (LinearLayout) view.findViewById(R.id.custom_dialog_fragment_bottom_layout);
        // Kept in a field because onDismiss later removes the custom view from it.
        messageLayout = (LinearLayout) view.findViewById(R.id.custom_dialog_fragment_message_layout);
        //消息体控件
        TextView titleTextView = (TextView) view.findViewById(R.id.custom_dialog_fragment_title_textview);
        ImageView iconImageView = (ImageView) view.findViewById(R.id.custom_dialog_fragment_icon_imageview);
        TextView messageTextView = (TextView) view.findViewById(R.id.custom_dialog_fragment_message_textview);
        //按钮
        Button bottomButton = (Button) view.findViewById(R.id.custom_dialog_fragment_bottom_button);

        Button leftUpButton = (Button) view.findViewById(R.id.custom_dialog_fragment_left_up_button);
        Button rightUpButton = (Button) view.findViewById(R.id.custom_dialog_fragment_right_up_button);

        Button leftBottomButton = (Button) view.findViewById(R.id.custom_dialog_fragment_left_bottom_button);
        Button rightBottomButton = (Button) view.findViewById(R.id.custom_dialog_fragment_right_bottom_button);


        /** 整体外观 */
        view.setBackgroundResource(backgroundRes);
        // setPadding takes pixels, so the defaults 10 and 30 are raw pixels, not dp.
        view.setPadding(0, topPadding, 0, bottomPadding);

        // icon控件
        if (iconVisible) {
            // The icon is shown only after setIcon, which also picks its drawable.
            iconImageView.setBackgroundResource(iconRes);
            iconImageView.setVisibility(View.VISIBLE);
        }

        // title控件
        if (titleVisible) {
            // Title size and color are applied only when setTitle was called; otherwise the view
            // keeps its layout state.
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setTextSize(titleSize);
            titleTextView.setTextColor(getActivity().getResources().getColor(titleColor));
        }

        // message控件
        messageTextView.setText(message);
        messageTextView.setTextSize(messageSize);
        // messageColor is a resource id and is resolved to a color here.
        messageTextView.setTextColor(getActivity().getResources().getColor(messageColor));

        // 按钮控件
        defaultListener = new DismissClickListener(this);

        //底部按钮
        configureButton(bottomButton, bottomButtonListener, bottomButtonText, bottomButtonVisible, bottomButtonBackground,bottomButtonSize,buttonColor);

        //left上
        configureButton(leftUpButton, leftUpButtonListener, leftUpButtonText, leftUpButtonVisible, leftUpButtonBackground,buttonSize,buttonColor);

        //right上
        configureButton(rightUpButton, rightUpButtonListener, rightUpButtonText, rightUpButtonVisible, rightUpButtonBackground,buttonSize,buttonColor);

        //left下
        configureButton(leftBottomButton, leftBottomButtonListener, leftBottomButtonText, leftBottomButtonVisible, leftBottomButtonBackground,buttonSize,buttonColor);

        //right下
        configureButton(rightBottomButton, rightBottomButtonListener, rightBottomButtonText, rightBottomButtonVisible, rightBottomButtonBackground,buttonSize,buttonColor);

        // The bottom row shows if any of its three buttons is visible; the two upper buttons do
        // not count. For example, calling only setLeftBottomButton gives VISIBLE, while calling no
        // button setter gives GONE.
        bottomLayout.setVisibility(bottomButtonVisible || rightBottomButtonVisible || leftBottomButtonVisible ? View.VISIBLE : View.GONE);
        if (customView != null) {
            // removeAllViews drops everything the inflated layout put in the message area before
            // the custom view goes in.
            messageLayout.removeAllViews();
            messageLayout.addView(customView);
        }

        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 防止由于配置变化系统重绘Fragment
        if (savedInstanceState != null && isAdded()) {
            // A non-null bundle means the fragment was recreated, for example after rotation. The
            // new instance starts with default field values because none are saved, so it closes
            // itself instead of showing without its content.
            dismissAllowingStateLoss();
        }
    }

    /**
     * Applies visibility, text, size and color to one button. A null listener falls back to
     * defaultListener, so this must run after onCreateView sets that field.
     */
    private void configureButton(Button button, View.OnClickListener listener, String buttonText, boolean visible, int background,float buttonSize,int buttonColor) {
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
        button.setText(buttonText);
        button.setTextSize(buttonSize);
        button.setTextColor(getActivity().getResources().getColor(buttonColor));
        if (background != 0) {
            button.setBackgroundResource(background);
        }
        button.setOnClickListener(listener == null ? defaultListener : listener);
    }

    // @formatter:off
     /*********************************************************************************************
     * 对外接口
     *
     ********************************************************************************************/
    /**
     * 1.设置图标
     */
    public final void setIcon() {
        iconVisible = true;
        iconRes = R.drawable.error_message_show_dialog_icon;
    }

     /* 1.设置底部button
     *
     * @param listener
     * @param title
     */
    public final void setBottomButton(View.OnClickListener listener, String title) {
        // A null listener is allowed; the button then just dismisses through defaultListener.
        bottomButtonText = title;
        bottomButtonVisible = true;
        bottomButtonListener = listener;
        bottomButtonBackground=R.drawable.error_message_show_dialog_button_selector;
    }

    /*
     * 1.设置左button
     *
     * @param listener
     * @param title
     */
    public final void setLeftBottomButton(View.OnClickListener listener, String title) {
        leftBottomButtonText = title;
        leftBottomButtonVisible = true;
        leftBottomButtonListener = listener;
        leftBottomButtonBackground=R.drawable.error_message_show_dialog_button_selector;
    }

    /* 1.设置右button
    *
    * @param listener
    * @param title
    */
    public final void setRightBottomButton(View.OnClickListener listener, String title) {
        rightBottomButtonText = title;
        rightBottomButtonVisible = true;
        rightBottomButtonListener = listener;
        rightBottomButtonBackground=R.drawable.error_message_show_dialog_button_selector;
    }

    /**
     * 1.设置标题
     *
     * @param title 如果无，最好不要调用此方法
     */
    public final void setTitle(String title) {
        this.title = title;
        titleVisible = true;
    }

    /***
     * 设置自定义布局，替换消息区域的内容
     *
     * @param customView
     */
    public final void setCustomView(View customView) {
        // The view is added in onCreateView and detached in onDismiss, so the same instance can go
        // into the next showing.
        this.customView = customView;
    }

    /**
     * 设置底部距离
     *
     * @param p
     */
    public final void setBottomPadding(int p) {
        // Raw pixel value for the root view's bottom padding, applied in onCreateView.
        bottomPadding = p;
    }


    /**
     * 显示
     *
     * @param manager
     * @param tag
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips the call while the dialog is visible or a previous show has not yet been dismissed.
        if (!this.isVisible() && !showRequested) {
            // For example, with two calls in a row the first sets the flag and shows, and the
            // second finds the flag set and returns. Only one dialog is added until onDismiss
            // clears the flag.
            showRequested = true;
            super.show(manager, tag);
        }
    }

    /**
     * 关闭
     *
     * @param dialog
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        showRequested = false;
        // Detaching matters because addView in the next onCreateView throws if the view still has
        // a parent.
        messageLayout.removeView(customView);

        if (dismissListener != null) {
            // The callback runs after the framework's own dismissal handling and after the flag is
            // reset, so it may call show again.
            dismissListener.onDismissed();
        }
    }

    /**
     * onDismiss之后调用回调
     */
    public final void setDismissListener(DismissCallback l) {
        dismissListener = l;
    }
}
