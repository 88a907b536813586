/*
 * An expandable list item: toggle measures the content area's natural height and either grows it
 * from zero with ExpandAnimation or shrinks it with CollapseAnimation, while an arrow animation
 * runs alongside. When the arrow animation ends, its listener (ExpandEndListener or
 * CollapseEndListener) swaps the arrow images and clears the animating and transitioning flags.
 * CollapseWhenIdleRunnable waits on the animating flag before calling collapse. The child views
 * are looked up in onFinishInflate, so they exist only after inflation from XML.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tallevia.pss.skyone.R;

/**
 * 列表项布局
 */
public class FlightInquiryListItemLayout extends LinearLayout {
    
    /** 上下文 */
    private transient Context context;

    /** Handler */
    transient Handler handler;
    
    /** 内容布局 */
    transient RelativeLayout contentLayout;

    /** 折叠方向箭头 */
    transient ImageView foldArrowImage;

    /** 展开方向箭头 */
    transient ImageView unfoldArrowImage;
    
    /**起航城市和到达城市之间的呈现图标  */
    transient ImageView apostropheImage;

    /** 内容的高度，用于做平滑展开动画 */
    private transient int contentHeight;

    /** 是否已经展开 */
    private transient Boolean expanded;

    /** 是否正在运动（展开、收起） */
    transient boolean animating;

    /** 空闲时候收起的任务 */
    private final transient Runnable collapseWhenIdleTask = new CollapseWhenIdleRunnable(this);

    /** 是否处于展开或收起的过渡中，动画结束后重置 */
    transient boolean transitioning;

    /**
     * 构造方法
     * 
     * @param c 上下文
     */
    public FlightInquiryListItemLayout(Context c) {
        super(c);
    }

    /**
     * 构造方法
     * 
     * @param context 上下文
     * @param attrs 属性信息
     */
    public FlightInquiryListItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // collapse and toggle use this context to load the arrow animations, and
        // CollapseWhenIdleRunnable reposts itself through this handler.
        this.handler = new Handler();
    }
    
    /**
     * 是否处于正在运动（展开、收起）状态。
     * 
     * @return 是否正在运动
     */
    public final boolean isAnimating() {
        return this.animating;
    }

    /** 标记当前行的状态为正在运动中。 */
    public final void markAnimating() {
        // collapse does not set this flag itself; callers mark the row so that
        // CollapseWhenIdleRunnable keeps waiting until an end listener clears it.
        this.animating = true;
    }

    /** 当View从XML中inflate后 */
    @Override
    protected void onFinishInflate() {
        // Runs after the children are inflated, which the lookups below need; toggle, collapse,
        // refreshLayout and both end listeners use these fields.
        super.onFinishInflate();

        // 注册引用View组件
        this.contentLayout = (RelativeLayout) this
                .findViewById(R.id.flight_inquiry_city_pair_listview_item_unfold_relativelayout);
        this.unfoldArrowImage = (ImageView) this
                .findViewById(R.id.flight_inquiry_city_pair_listview_item_city_unfold_arrow_imageview);
        this.foldArrowImage = (ImageView) this
                .findViewById(R.id.flight_inquiry_city_pair_listview_item_city_fold_arrow_imageview);
        this.apostropheImage = (ImageView)this
                .findViewById(R.id.flight_inquiry_city_pair_listview_item_city_apostrophe_imageview);
    }

    /** 执行折叠操作 */
    public final void collapse() {
        // The transition flag and the collapsed state are set before the animations run. The
        // height to shrink is the contentHeight from the last toggle or refreshLayout measurement.
        this.transitioning = true;
        this.expanded = false;

        // 创建收起动画
        CollapseAnimation collapseAni = new CollapseAnimation(this.contentLayout, this.contentHeight);

        // 动画运行时间
        collapseAni.setDuration(200);

        // 加载箭头动画
        Animation arrowsDownToUp = AnimationUtils.loadAnimation(this.context, R.anim.flight_inquiry_list_arrows_from_up_to_down);
        arrowsDownToUp.setFillEnabled(true);
        // The collapsed look is applied when the arrow animation ends, not when the height
        // animation ends.
        arrowsDownToUp.setAnimationListener(new CollapseEndListener(this));
        this.foldArrowImage.startAnimation(arrowsDownToUp);
        // Both animations start together on different views.
        this.contentLayout.startAnimation(collapseAni);
    }

    /** 切换展开或折叠 */
    public final void toggle() {
        // 先获取高度后展开
        this.contentLayout.measure(0, 0); // 我们需要告诉View自己计算高度！
        // measure(0, 0) passes UNSPECIFIED specs with size 0, so the content reports its natural
        // height; a collapse uses this value as the amount to shrink.
        this.contentHeight = this.contentLayout.getMeasuredHeight();

        // This unboxes expanded, so setExpanded must have run first.
        if (!this.expanded) {
            // 开启标记，标记为展开中
            this.transitioning = true;
            this.animating = true;
            this.expanded = true;

            // 重新测量内容高度
            this.contentLayout.measure(0, 0); // 我们需要告诉View自己计算高度
            // Measured again right before building the animation, so the grow amount matches the
            // current content.
            this.contentHeight = this.contentLayout.getMeasuredHeight();

            // 创建展开动画
            ExpandAnimation expandAni = new ExpandAnimation(this.contentLayout, this.contentHeight);

            // 动画运行时间
            expandAni.setDuration(200);

            // 加载箭头动画
            Animation arrowsUpToDown = AnimationUtils.loadAnimation(this.context, R.anim.flight_inquiry_list_arrows_from_down_to_up);
            // 动画开始前即应用其初始状态
            arrowsUpToDown.setFillBefore(true);
            arrowsUpToDown.setAnimationListener(new ExpandEndListener(this));
            LinearLayout.LayoutParams initLP = (LinearLayout.LayoutParams) this.contentLayout.getLayoutParams();
            // The height is set to 0 before the animation starts because ExpandAnimation skips the
            // frame at time 0; otherwise that frame would show the content at its previous height.
            initLP.height = 0;
            this.contentLayout.setLayoutParams(initLP);
            this.updateViewLayout(this.contentLayout, initLP);

            this.unfoldArrowImage.startAnimation(arrowsUpToDown);
            this.contentLayout.startAnimation(expandAni);
            // The content is made visible only after its height is 0, since CollapseEndListener
            // leaves it GONE.
            this.contentLayout.setVisibility(View.VISIBLE);
        } else {
            // 折叠
            this.collapse();
        }
    }

    /**
     * 是否已经被展开
     * 
     * @return 是否展开
     */
    public final boolean isExpanded() {
        // This unboxes expanded, so setExpanded must have run first.
        return this.expanded;
    }

    /**
     * 设置是否展开
     * 
     * @param expanded 是否展开
     */
    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** 刷新 */
    public final void refreshLayout() {
        // 根据展开状态设置箭头
        this.foldArrowImage.setVisibility(this.expanded ? View.VISIBLE : View.GONE);
        this.unfoldArrowImage.setVisibility(this.expanded ? View.GONE : View.VISIBLE);
        this.context = this.context;
        // Applies the stored expanded state without animation: the arrows follow the state, and
        // the content is set to its natural measured height.
        this.contentLayout.measure(0, 0);
        this.contentHeight = this.contentLayout.getMeasuredHeight();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.contentLayout.getLayoutParams();
        lp.height = this.contentHeight;
        this.contentLayout.setLayoutParams(lp);
        this.updateViewLayout(this.contentLayout, lp);
    }
}
