/*
 * Shows a small rounded, colored label as a Button, either on its own or laid over another view.
 * With a target, applyTo wraps that view or a TabWidget tab in a FrameLayout and adds the badge
 * there, hidden. Without a target, show builds the rounded background, places the badge in a
 * FrameLayout corner by badgeGravity with margins, and makes it visible. isShown reports the
 * badge's own shown flag instead of its visibility in the view hierarchy.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TabWidget;

public class BadgeView extends Button {
	private static final int POSITION_TOP_LEFT = 1;
	private static final int POSITION_TOP_RIGHT = 2;
	private static final int POSITION_BOTTOM_LEFT = 3;
	private static final int POSITION_BOTTOM_RIGHT = 4;
	private static final int POSITION_CENTER = 5;

	private Context context;
	private View target;
	private int badgeGravity;
	private int horizontalMargin;
	private int verticalMargin;
    private ShapeDrawable badgeBackground;
	private int backgroundColor;
	/**
	 * Default badge fill, used when no background has been set before show.
	 */
	private static final int badgeColor = Color.parseColor("#CCFF0000");
	/**
	 * Child tab index, used only when the target is a TabWidget.
	 */
	private int tabPosition;
    /**
     * Static, so each new badge replaces the pair built by the previous one; both fade over 200
     * ms.
     */
    private static Animation hideAnimation;
    private static Animation showAnimation;
	private boolean badgeShown;

	public BadgeView(Context context) {
		this(context, (AttributeSet) null, android.R.attr.textViewStyle);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public BadgeView(Context context, View target) {
		this(context, null, android.R.attr.textViewStyle, target, 0);
	}

	public BadgeView(Context context, TabWidget target, int index) {
		this(context, null, android.R.attr.textViewStyle, target, index);
	}

	public BadgeView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, null, 0);
	}

	/**
	 * Every other constructor ends here; a null target and pos 0 mean a standalone badge.
	 */
	public BadgeView(Context context, AttributeSet attrs, int defStyle,
			View target, int pos) {
		super(context, attrs, defStyle);
		init(context, target, pos);
	}

	private void init(Context context, View target, int pos) {
		this.context = context;
		this.target = target;
		this.tabPosition = pos;
		badgeGravity = POSITION_TOP_RIGHT;
		// Both margins are 5 dp, which at density 2 is 10 px from the chosen corner.
		horizontalMargin = dpToPx(5);
        verticalMargin = horizontalMargin;

		backgroundColor = badgeColor;

		setTypeface(Typeface.DEFAULT_BOLD);
        int paddingPixels = dpToPx(5);
		setPadding(paddingPixels, 0, paddingPixels, 0);
		setTextColor(Color.WHITE);

        showAnimation = new AlphaAnimation(0, 1);
		showAnimation.setInterpolator(new DecelerateInterpolator());
		showAnimation.setDuration(200);

        hideAnimation = new AlphaAnimation(1, 0);
		hideAnimation.setInterpolator(new AccelerateInterpolator());
		hideAnimation.setDuration(200);
	
		badgeShown = false;
		// A badge with a target stays hidden after construction, while a standalone one shows
		// itself right away.
		if (this.target != null) {
			applyTo(target);
		} else {
			show();
		}
	}

	private void applyTo(View t) {

		// Layout params and parent are read before any rewrapping so the container can take the
		// target's place with the same params.
		ViewGroup.LayoutParams lp = t.getLayoutParams();
        ViewParent parent = t.getParent();
        FrameLayout container = new FrameLayout(context);

		// For a tab, the badge is attached to the tab view at tabPosition, which must be a
		// ViewGroup; the new container fills it.
		if (t instanceof TabWidget) {
			this.target = ((TabWidget) t).getChildTabViewAt(tabPosition);
			((ViewGroup) target).addView(container, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			this.setVisibility(View.GONE);
			container.addView(this);
		} else {
			// The target's parent must be a ViewGroup. The container takes the target's slot and
			// params, and the target becomes its first child, so the badge, added second, draws on
			// top.
			ViewGroup group = (ViewGroup) parent;
			int index = group.indexOfChild(t);

			group.removeView(t);
			group.addView(container, index, lp);

			container.addView(t);

			this.setVisibility(View.GONE);
			container.addView(this);

			group.invalidate();
		}

	}

	private void show() {
		// A background set by the caller is kept; otherwise a rounded shape is built once and
		// reused.
		if (getBackground() == null) {
			if (badgeBackground == null) {
                int radius = dpToPx(8);
				// The eight values give the x and y radius of each of the four corners, all 8 dp.
				float[] radii = new float[] { radius, radius, radius, radius,
						radius, radius, radius, radius };

                RoundRectShape shape = new RoundRectShape(radii, null, null);
				badgeBackground = new ShapeDrawable(shape);
				badgeBackground.getPaint().setColor(backgroundColor);
			}
			setBackgroundDrawable(badgeBackground);
		}

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
		// init sets POSITION_TOP_RIGHT, so this lands in the top-right case; the margins keep the
		// badge off the container edges.
		switch (badgeGravity) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins(horizontalMargin, verticalMargin, 0, 0);
			break;
		case POSITION_TOP_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			lp.setMargins(0, verticalMargin, horizontalMargin, 0);
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			lp.setMargins(horizontalMargin, 0, 0, verticalMargin);
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			lp.setMargins(0, 0, horizontalMargin, verticalMargin);
			break;
		case POSITION_CENTER:
			lp.gravity = Gravity.CENTER;
			lp.setMargins(0, 0, 0, 0);
			break;
        default:
            break;
		}
		// These params assume a FrameLayout parent, which applyTo or the caller provides.
		setLayoutParams(lp);
	
		setVisibility(View.VISIBLE);
		badgeShown = true;
	}

	@Override
	public boolean isShown() {
		return badgeShown;
	}

	/**
	 * Truncates toward zero, so 5 dp at density 1.5 is 7.5 and becomes 7 px.
	 */
	private int dpToPx(final int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				value, getResources().getDisplayMetrics());
	}
}
