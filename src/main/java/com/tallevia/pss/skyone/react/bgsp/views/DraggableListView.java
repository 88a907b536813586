/*
 * List view that records which row a touch lands on, can take over touch events for dragging, and
 * auto-scrolls while a finger moves near its top or bottom. onInterceptTouchEvent stores the
 * touched row, offsets and scroll bounds when an interceptor is set; onTouchEvent runs hitTest on
 * moves when reordering is on and passes the hit row to the touch handler. dragEnabled and the
 * handler decide whether ListView handles the event.
 */
package com.tallevia.pss.skyone.react.bgsp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tallevia.pss.skyone.react.bgsp.controllers.BGSPActivity;

public class DraggableListView extends ListView {
	private static final String TAG = DraggableListView.class.getSimpleName();

	private transient DragListener dragListener;
	private transient DropListener dropListener;
	private transient DragInterceptor interceptor;

	private transient int dragPosition; // Dragged item

	private transient int pressedPosition = -1; // Pressed item

	private final int touchSlop;

	/**
	 * Row under the last intercepted down or move; reset to -1 at each intercepted event and
	 * exposed by getTouchedPosition.
	 */
	private transient int touchedPosition; // Touched item

	private transient int touchOffsetY; // Down y relative to top of pressed
										// item

	private transient int rawOffsetY; // Offset between raw Y and local Y

	private transient int viewHeight;

	/**
	 * Lines of y beyond which hitTest auto-scrolls; set around the press point, then moved to one
	 * third and two thirds of the height once the finger crosses those lines.
	 */
	private transient int scrollUpperBound;
	private transient int scrollLowerBound;

	private transient boolean dragEnabled;
	private transient boolean reorderEnabled;

	private transient Context context;

	private transient ItemCheckListener touchHandler;

	public final int getTouchedPosition() {
		return touchedPosition;
	}

	public DraggableListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DraggableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		dragEnabled = true;
		reorderEnabled = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.d(TAG, "onInterceptTouchEvent");
		int x;
		int y;
		boolean intercept = false;
		if (interceptor != null) {
			this.touchedPosition = -1;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				x = (int) ev.getX();
				y = (int) ev.getY();
				this.touchedPosition = pointToPosition(x, y);
				if (this.touchedPosition != INVALID_POSITION) {
					touchOffsetY = y - getChildAt(
							touchedPosition - getFirstVisiblePosition()).getTop();
					rawOffsetY = (int) ev.getRawY() - y;
					dragPosition = touchedPosition;
					pressedPosition = dragPosition;
					viewHeight = getHeight();
					// With height 900, y 200 and slop 16, the upper bound is min(184, 300) = 184
					// and the lower max(216, 600) = 600, so a press near an edge does not scroll
					// at once.
					scrollUpperBound = Math.min(y - touchSlop, viewHeight / 3);
					scrollLowerBound = Math.max(y + touchSlop, viewHeight * 2 / 3);
				}
				break;
			default:
				break;
			}
			// When the interceptor allows a drop, this view claims the gesture from its children;
			// otherwise ListView decides.
			intercept = interceptor.isDropEnabled();
		}
		return !intercept ? super.onInterceptTouchEvent(ev) : intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		int x;
		int y;
		int position = -1;
		HitResult result = null;
		View item = null;

		switch (action) {
		case MotionEvent.ACTION_MOVE:

			BGSPFlightListItemLayout expandedItem = ((BGSPActivity) context)
					.checkPasswordValidation().getActiveItemLayout();
			if (null == expandedItem) {
				// A fresh layout reports not animating, so without an active row only
				// reorderEnabled gates the move.
				expandedItem = new BGSPFlightListItemLayout(context);
			}

			if (!reorderEnabled || expandedItem.isAnimating()) {
				break;
			}

			x = (int) ev.getX();
			y = (int) ev.getY();

			position = pointToPosition(x, y);

			if (position != INVALID_POSITION) {
				result = hitTest(x, y, action);
				item = result.view;
			}
			break;
		default:
			break;
		}

		// With dragging off, the event is consumed without ListView scrolling or clicks.
		if (!dragEnabled) {
			return true;
		}
		// On events other than a reorder move, the handler gets a null view and position -1.
		if (touchHandler != null) {
			// A touch handled by the handler is left unconsumed.
			if (touchHandler.onItemChecked(item, position)) {
				return false;
			}
		}
		return super.onTouchEvent(ev);
	}

	public final HitResult hitTest(int x, int y, int action) {
		HitResult hitResult = new HitResult(this);
		int listviewSpecial = 64;
		int touchedPos = pointToPosition(x, y);
		if (touchedPos == -1) {
			hitResult.position = -1;
			return hitResult;
		}

		View pressedV = getChildAt(touchedPos - getFirstVisiblePosition());
		int itemnum = touchedPos;
		if (itemnum >= 0) {
			hitResult.position = touchedPos;
			hitResult.view = pressedV;

			if (action == MotionEvent.ACTION_DOWN || itemnum != dragPosition) {
				dragPosition = itemnum;
			}

			// Once the finger passes a third of the height, the upper bound moves to that third;
			// likewise the lower bound at two thirds.
			if (y >= viewHeight / 3) {
				scrollUpperBound = viewHeight / 3;
			}
			if (y <= viewHeight * 2 / 3) {
				scrollLowerBound = viewHeight * 2 / 3;
			}

			int speed = 0;
			if (y > scrollLowerBound) {
				// With height 900 and lower bound 600, y 700 lies below the midpoint 750 and
				// scrolls 4 px per move, while y 800 scrolls 16; above the upper bound the signs
				// flip.
				speed = y > (viewHeight + scrollLowerBound) / 2 ? 16 : 4;
			} else if (y < scrollUpperBound) {
				speed = y < scrollUpperBound / 2 ? -16 : -4;
			}

			if (speed != 0) {
				// The row at mid-height is the reference; if mid-height falls between rows, a
				// point a divider height plus 64 px lower is tried.
				int ref = pointToPosition(0, viewHeight / 2);
				if (ref == AdapterView.INVALID_POSITION) {
					ref = pointToPosition(0, viewHeight / 2 + getDividerHeight()
							+ listviewSpecial);
				}

				View v = getChildAt(ref - getFirstVisiblePosition());
				if (v != null) {
					int pos = v.getTop();
					// Moving the reference row up by speed px scrolls toward later rows when speed
					// is positive.
					setSelectionFromTop(ref, pos - speed);
				}
			}
		}
		return hitResult;
	}

	public final int getPressedPosition() {
		return pressedPosition;
	}

	public final void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public final void setReorderEnabled(boolean enabled) {
		reorderEnabled = enabled;
	}

	public final void setInterceptor(DragInterceptor interceptor) {
		this.interceptor = interceptor;
	}

	public final void setTouchHandler(ItemCheckListener handler) {
		touchHandler = handler;
	}
}
