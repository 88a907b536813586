/*
 * Draws a horizontal progress bar with a draggable thumb, colored progress segments, optional mark
 * labels and an extra overflow position past the track end, and reports thumb movement to a
 * SeekBarListener. setData fixes the scale, and the first onDraw derives all geometry from the
 * measured size. Touch events then either move thumbX directly or set targetX for an animation,
 * which later onDraw calls advance at 200 px per second. Each progress unit spans two stepWidth
 * half-steps, so a position can round to a whole unit. Many flags set during touch handling are
 * read and cleared in the next onDraw, which sends most listener callbacks.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义SeekBar
 *
 */
public class CustomSeekBar extends ImageView implements View.OnTouchListener {

	private transient Drawable thumbDrawable;
	private transient ImageView showLabelImagView;
	private transient int viewWidth;
	transient int viewHeight;
	private transient int barHeight;
	/**
	 * Usable horizontal travel: trackLength minus thumbWidth, divided into stepDivisor half-steps.
	 */
	private transient int trackRange;
	private transient int minX;
	private transient int maxX;
	/**
	 * Left end of the track, which is the thumb centre at progress 0.
	 */
	private transient float minBoundX;
	/**
	 * Distance from the right view edge to the track end; minX is viewWidth minus this value.
	 */
	private transient float trackEndOffset;
	private transient float horizontalOffset;
	/**
	 * Twice the scale total, so every progress unit covers two steps and an odd step index falls
	 * in the second half of a unit.
	 */
	private transient int stepDivisor;
	private transient int maxProgress;
	private transient int trackLength;
	private transient int thumbWidth;
	private transient int thumbHeight;
	/**
	 * Pixel width of one half-step; it stays 0 until the first onDraw unless setData runs after
	 * initialization.
	 */
	private transient float stepWidth;
	/**
	 * X at which the thumb is drawn while it rests in the right half of the overflow zone.
	 */
	private transient float baseThumbX;
	private transient boolean initialized;
	/**
	 * Start time of the running thumb animation; -1 means none, and onDraw moves the thumb only
	 * when it is set.
	 */
	private transient long animStartTime = -1L;
	/**
	 * Direction of the current animation, used to clamp thumbX at targetX from the correct side.
	 */
	private transient boolean forward = true;
	private transient int progress;
	private transient boolean hasLayoutConfig;
	private transient int configTrackLength;
	private transient int configBarHeight;
	private transient int configLabelSize;
	private transient int labelTextSize;
	/**
	 * SeekBarHandler that runs pressRunnable 1000 ms after a press lands on the drawn thumb.
	 */
	transient Handler handler;
	/** 上次通知的进度 */
	private transient int lastProgress;
	/** 上一次绘制时的滑块位置 */
	private transient float lastTouchX;
	private transient int secondaryProgress;
	private transient int capacity;
	/**
	 * Confirmed progress from setData; the thumb uses its static drawable only while progress
	 * equals this value.
	 */
	private transient int targetProgress;
	/**
	 * Set by ACTION_MOVE so that snapToStep on release animates to the snapped position; ACTION_UP
	 * clears it after that call.
	 */
	private transient boolean dragPending;
	/**
	 * When false, onValueChanged during animation and several onStopTracking calls are withheld;
	 * it is reset to true after being checked.
	 */
	private transient boolean notifyEnabled = true;
	private transient float targetX;
	/**
	 * Makes the next onDraw add onStopTracking to the movement notification.
	 */
	private transient boolean pendingDelayedCallback;
	private transient float animStartX;
	private transient boolean pressActive;
	/**
	 * True from ACTION_DOWN until the first move or release; only then does updateTouchPosition
	 * snap to the drawn thumb.
	 */
	private transient boolean tapInProgress;
	private transient Context context;
	private transient List<IntRange> segmentList;
	private transient int markCount;
	private transient Drawable bottomMarkDrawable;
	private transient Drawable topMarkDrawable;
	private transient int bottomMarkHeight;
	private transient int bottomMarkWidth;
	private transient int topMarkHeight;
	private transient int topMarkWidth;
	private transient List<SeekBarMarkText> labelLayouts;
	private transient boolean hasLabels;
	private transient List<SeekBarMarkInfo> markList;
	private transient String label = "";
	transient SeekBarListener listener;
	/**
	 * Integer centre of the drawn thumb bounds, recomputed in each onDraw.
	 */
	transient int thumbPixelX;
	private transient boolean needsCallback;
	private transient float thumbX;
	private transient boolean animating;
	private transient int baseCapacity;
	private transient boolean callbackPending;
	private transient boolean animatingToEdge;
	/**
	 * True when a press landed within half a thumb width of the drawn thumb, which separates a tap
	 * on the thumb from a drag.
	 */
	transient boolean snapped;
	private transient boolean upPending;
	/**
	 * clampedLow marks a jump from minX to maxX and clampedHigh the reverse; both matter only
	 * while inOverflow is true.
	 */
	private transient boolean clampedLow;
	private transient boolean clampedHigh;
	/**
	 * True while thumbX lies past minX, between the track end and the overflow dot.
	 */
	private transient boolean inOverflow;
	/**
	 * True only during the first onDraw after initialization, so the initial position triggers no
	 * progress callback.
	 */
	private transient boolean firstLayout;
	transient SeekBarRunnable pressRunnable;
	/** mode标识 */
	private transient int mode;

	/**
	 * Progress reported past the track end when allowOverflow is false; setData resets it to
	 * maxProgress + 1.
	 */
	private transient int overflowValue;

	/**
	 * Set by refresh so the next onDraw does not send onStartTracking.
	 */
	private transient boolean redrawRequested;

	private transient int markValue = -1;
	/**
	 * True during an onDraw that advanced the animation; it blocks the movement check that would
	 * repeat onValueChanged in that frame.
	 */
	private transient boolean animFrameRunning;

	private transient boolean allowOverflow;

	/**
	 * False when the thumb rests at an overflow edge and no touch has set thumbActive; it gates
	 * onValueChanged.
	 */
	private transient boolean thumbOnScreen;
	/**
	 * Set once a touch lands near the drawn thumb; until then dispatchTouchEvent swallows events,
	 * and ACTION_UP clears it.
	 */
	private transient boolean touchCaptured;
	private transient Point lastThumbPoint;
	private transient boolean thumbActive;
	/**
	 * When true, ACTION_MOVE and ACTION_UP skip position updates and onStopTracking; every
	 * ACTION_UP clears it.
	 */
	transient boolean ignoreTouch;
	private transient boolean touchingThumb;
	/**
	 * Set by setData; a locked bar returns false for touches, does not draw the thumb and skips
	 * the movement and needsCallback notifications.
	 */
	private transient boolean locked;
	/**
	 * Relay from a release to the end of the animation: set on release, turned into settleStarted
	 * by the next animation frame, then into settledCallbackPending when the target is reached.
	 */
	private transient boolean upCallbackSent;
	private transient boolean settleStarted;
	private transient boolean settledCallbackPending;

	/**
	 * The lists are created here so setData can fill them before the first draw; the handler wraps
	 * this view for the delayed press runnable.
	 */
	public CustomSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.markList = new ArrayList<>();
		this.segmentList = new ArrayList<>();
		this.labelLayouts = new ArrayList<>();
		this.showLabelImagView = new ImageView(this.context);
		this.handler = new SeekBarHandler(this);
	}

	/**
	 * 标记值, -1 表示无标记
	 */
	public final int getMarkValue() {
		return markValue;
	}

	public final void setMarkValue(int value) {
		this.markValue = value;
		this.invalidate();
	}

	public final void clearMark() {
		setMarkValue(-1);
	}

	/**
	 * 超出容量时使用的进度值
	 */
	public final int getOverflowValue() {
		return overflowValue;
	}

	public final void setOverflowValue(int value) {
		this.overflowValue = value;
	}

	/**
	 * 配置尺寸参数，首次绘制前调用有效
	 *
	 * @param trackLengthPx       轨道长度（像素），未配置时为 600
	 * @param barHeightPx         轨道高度（像素），未配置时为 30
	 * @param labelTextSizePx     标签文字大小（像素），未配置时为 30
	 * @param horizontalOffsetPx  整体水平偏移（像素）
	 */
	public final void setSizing(int trackLengthPx, int barHeightPx, int labelTextSizePx, float horizontalOffsetPx) {
		this.configTrackLength = trackLengthPx;
		this.configBarHeight = barHeightPx;
		this.configLabelSize = labelTextSizePx;
		this.horizontalOffset = horizontalOffsetPx;
		this.hasLayoutConfig = true;
		this.invalidate();
	}

	/**
	 * 滑到最大值之后时，是否以 maxProgress + 1 作为进度（否则使用 overflowValue）
	 */
	public final void setAllowOverflow(boolean allow) {
		this.allowOverflow = allow;
	}

	public final int getMaxProgress() {
		return maxProgress;
	}

	/**
	 * The flag is read by the next onDraw, which invalidate only schedules, so setting it after
	 * invalidate still takes effect when called on the UI thread.
	 */
	public final void refresh() {
		this.invalidate();
		this.redrawRequested = true;
	}

	/**
	 * Zero progress adds no segment, so markCount ends up as 0, 1 or 2.
	 */
	private void addSegment(int segmentProgress, int color) {
		if(segmentProgress != 0) {
			this.segmentList.add(new IntRange(segmentProgress, color));
		}

	}

	public final void setData(int capacity, int secondaryProgress, int currentConfirmedProgress, int mode
		, List<SeekBarMarkInfo> markList, boolean lock) {
		int largest = 0;
		// A zero capacity falls back to a scale of 10.
		int total = capacity == 0 ? 10 : capacity;
		this.locked = lock;
		this.mode = mode;
		this.hasLabels = false;
		if(this.mode == 1 && this.markList != null) {
			this.markList.clear();
			this.markList.addAll(markList);
			this.hasLabels = true;
			this.capacity = total;
			int[] values = {total, secondaryProgress, currentConfirmedProgress};
			for(int index = 0; index < values.length; index++) {
				if(largest < values[index]) {
					largest = values[index];
				}
			}
			// Mode 1 leaves 20 percent headroom above the largest value; e.g. capacity 50,
			// secondary 30, confirmed 20 gives largest 50 and total 60.
			total = (int) (largest * 1.2F);
			if(capacity != 0) {
				// The capacity mark is appended after the caller's marks, and only when a real
				// capacity was passed.
				this.markList.add(new SeekBarMarkInfo(this, this.capacity, "容量" + this.capacity));
			}
		}

		// Total 10 gives 20 half-steps; maxProgress is the total, and overflow progress is one
		// above it.
		this.stepDivisor = total << 1;
		this.baseCapacity = total;
		this.maxProgress = total;
		this.overflowValue = this.maxProgress + 1;

		this.segmentList.clear();
		// The confirmed segment goes in first; drawSegment paints in list order, so the secondary
		// segment covers it where they overlap.
		this.addSegment(currentConfirmedProgress, this.mode == 0 ? -6702874 : -7477574);
		this.addSegment(secondaryProgress, this.mode == 0 ? -13476179 : -12734854);
		this.markCount = this.segmentList.size();
		// Before the first draw stepWidth is left alone, because onDraw computes it once
		// trackRange is known.
		if(this.initialized) {
			this.stepWidth = (float) this.trackRange / this.stepDivisor;
		}
		this.secondaryProgress = secondaryProgress;
		this.targetProgress = currentConfirmedProgress;
		this.invalidate();
	}

	public final void setProgress(int targetPosition) {
		this.notifyEnabled = true;
		this.inOverflow = false;
		int clampedTarget;
		// Values above maxProgress become maxProgress + 1, the overflow progress, and the thumb
		// then aims at maxX.
		if(targetPosition < 0) {
			clampedTarget = 0;
		} else if(targetPosition > this.maxProgress) {
			clampedTarget = this.maxProgress + 1;
		} else {
			clampedTarget = targetPosition;
		}

		this.forward = clampedTarget > this.progress;
		// Each unit is two half-steps; e.g. minBoundX 120, stepWidth 28 and target 3 give 120 + 3
		// * 2 * 28 = 288.
		this.targetX = this.minBoundX + clampedTarget * 2 * this.stepWidth;
		if(clampedTarget > this.maxProgress) {
			this.targetX = (float) this.maxX;
		}

		// startAnimation takes the current thumbX as its start, and onDraw moves the thumb toward
		// targetX from there.
		this.startAnimation();
		this.progress = clampedTarget;
		this.invalidate();
	}

	public final int getProgress() {
		return this.progress;
	}

	public final boolean isOverflowing() {
		return this.progress > this.maxProgress;
	}

	/**
	 * 足标
	 */
	public final void setLabel(String label) {
		this.label = label;
	}

	public final Point getThumbPoint() {
		return new Point(this.thumbPixelX, (int) (this.viewHeight / 2.0F));
	}

	/**
	 * Truncates to a half-step index and rounds an odd index up to the next whole unit; e.g.
	 * minBoundX 120, stepWidth 28, rawX 230 gives 110 / 28 = 3, then 4, so targetX is 232,
	 * progress 2 and forward true.
	 */
	private void snapToStep(float rawX) {
		try {
			int clampedStep = (int) ((rawX - this.minBoundX) / this.stepWidth);
			if(clampedStep % 2 != 0) {
				this.forward = true;
				clampedStep++;
			} else {
				this.forward = false;
			}

			if(clampedStep == 0) {
				this.targetX = this.minBoundX;
			} else if(clampedStep == this.maxProgress << 1) {
				this.targetX = this.viewWidth - this.trackEndOffset;
			} else if(rawX == this.maxX) {
				this.targetX = (float) this.maxX;
			} else {
				this.targetX = this.stepWidth * clampedStep + this.minBoundX;
			}

			this.progress = (int) (clampedStep / 2.0F);
			// Edge jumps requested by updateTouchPosition override the snapped target, sending the
			// thumb to the opposite overflow edge.
			if(this.inOverflow && this.clampedLow) {
				this.targetX = (float) this.maxX;
				this.forward = true;
			}

			if(this.inOverflow && this.clampedHigh) {
				this.targetX = (float) this.minX;
				this.forward = false;
			}
		} finally {
			// Runs even if the arithmetic throws; the animation starts only for drags, since
			// onTouchEvent clears dragPending after this call.
			if(this.dragPending) {
				this.startAnimation();
			}
		}
	}

	/**
	 * 将横坐标换算为进度
	 */
	private int positionToProgress(float xPosition) {
		// Anything right of the midpoint between minX and maxX counts as overflow; e.g. minX 680
		// and maxX 715 put the cut at 697.5.
		if(xPosition > (minX + maxX) / 2.0) {
			return overflowValue;
		} else {
			// Same rounding as snapToStep: x 230 gives step 3, rounded to 4, so progress 2.
			int step = (int) ((xPosition - minBoundX) / stepWidth);
			if(step % 2 != 0) {
				++step;
			}

			return (int) (step / 2.0F);
		}
	}

	/**
	 * 设置监听
	 *
	 * @param listener
	 */
	public final void setListener(SeekBarListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Events are consumed without reaching onTouchEvent until one lands within half a thumb
		// width of the last drawn x; touchCaptured then stays true until ACTION_UP, so the rest of
		// the gesture passes through.
		if(!this.touchCaptured && Math.abs(event.getX() - this.lastTouchX) <= this.thumbWidth / 2.0) {
			this.touchCaptured = true;
		}

		return this.touchCaptured ? super.dispatchTouchEvent(event) : true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// A locked bar returns false, so the event is not consumed.
		if(!this.locked) {
			// While animating, touches only mark the thumb active; a release during an edge jump
			// sets upPending, which the end of the animation turns into onStopTracking.
			if(this.animating) {
				if(MotionEvent.ACTION_UP == event.getAction() && this.animatingToEdge) {
					this.thumbActive = true;
					this.upPending = true;
				}

				if(MotionEvent.ACTION_MOVE == event.getAction()) {
					this.thumbActive = true;
				}

				this.lastTouchX = this.targetX;
			} else if(!this.isEnabled()) {
				return false;
			} else {
				switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						this.getParent().requestDisallowInterceptTouchEvent(true);
						// Only presses within one thumb height centred vertically start a drag.
						if(event.getY() <= this.viewHeight / 2.0F + this.thumbHeight / 2.0F && event.getY() >= this.getMeasuredHeight() / 2.0F - this.thumbHeight / 2.0F) {
							this.touchingThumb = true;
							this.thumbActive = true;
							this.dragPending = false;
							this.animStartTime = -1L;
							this.setPressed(true);
							this.tapInProgress = true;
							// tapInProgress is set first so a press near the drawn thumb snaps to
							// it and schedules the 1000 ms press runnable.
							this.updateTouchPosition(event.getX());
							this.pressActive = true;
							if(this.listener != null) {
								this.listener.onPositionSettled(this, (int) this.thumbX, (int) (this.viewHeight / 2.0F));
							}
						}
						break;
					case MotionEvent.ACTION_UP:
						this.thumbActive = true;
						this.touchCaptured = false;
						this.handler.removeCallbacks(this.pressRunnable);
						double halfThumb = this.thumbWidth / 2.0;
						// A release on the thumb with no drag only sends onProgressChanged; the
						// position is unchanged.
						if(!this.animating && this.snapped && Math.abs(this.thumbX - this.lastTouchX) <= halfThumb) {
							if(this.listener != null) {
								this.listener.onProgressChanged(this, this.thumbPixelX, (int) (this.viewHeight / 2.0F));
							}
						} else if(this.pressActive && !this.ignoreTouch) {
							this.tapInProgress = false;
							this.updateTouchPosition(event.getX());
							// In the overflow zone, the edge target chosen by updateTouchPosition
							// is kept instead of snapping to a step.
							if(!this.inOverflow) {
								this.snapToStep(this.thumbX);
								this.touchingThumb = false;
							}

							this.setPressed(false);
							this.pressActive = false;
						}

						this.dragPending = false;
						if(this.listener != null && !this.snapped && this.touchingThumb && !this.ignoreTouch) {
							// atMax is 1 when the target is the overflow position maxX, compared
							// with a small tolerance because both are floats.
							int atMax = Math.abs(this.targetX - this.maxX) < 1.0E-7D ? 1 : 0;
							if(this.notifyEnabled) {
								this.callbackPending = false;
								this.listener.onStopTracking(this, atMax, this.thumbPixelX, (int) (this.viewHeight / 2.0F));
								this.upCallbackSent = true;
								// These flags are consumed by the next onDraw, which may send
								// onStopTracking again once the thumb has moved or settled.
								this.pendingDelayedCallback = true;
							}

							this.notifyEnabled = true;
						}

						this.ignoreTouch = false;
						break;
					case MotionEvent.ACTION_MOVE:
						// Any move cancels the pending press runnable, so it fires only for a
						// press held still on the thumb.
						this.handler.removeCallbacks(this.pressRunnable);
						this.getParent().requestDisallowInterceptTouchEvent(true);
						if(this.pressActive && !this.ignoreTouch) {
							this.tapInProgress = false;
							this.snapped = false;
							this.updateTouchPosition(event.getX());
							this.dragPending = true;
						}
						break;
					case MotionEvent.ACTION_CANCEL:
						this.setPressed(false);
						break;
					default:
						break;
				}
			}
			handled = true;
		}

		return handled;
	}

	/**
	 * Package-visible; onDraw reads these three fields to advance the thumb each frame.
	 */
	void startAnimation() {
		this.animStartTime = AnimationUtils.currentAnimationTimeMillis();
		this.animStartX = this.thumbX;
		this.animating = true;
	}

	private void updateTouchPosition(float rawX) {
		this.thumbX = rawX;
		this.clampedHigh = false;
		this.clampedLow = false;
		if(this.tapInProgress) {
			// Reads the width of the static thumb drawable, not thumbWidth, which onDraw may have
			// taken from another drawable variant.
			double halfThumb = this.context.getResources().getDrawable(R.drawable.ic_custom_seekbar_progress_segment_static_thumb).getIntrinsicWidth() / 2.0;
			// A press within half a thumb width of the last drawn x starts exactly at the thumb,
			// so a tap does not shift it.
			if(Math.abs(this.thumbX - this.lastTouchX) <= halfThumb) {
				this.thumbX = this.lastTouchX;
				this.snapped = true;
				this.handler.removeCallbacks(this.pressRunnable);
				this.pressRunnable = new SeekBarRunnable(this);
				this.handler.postDelayed(this.pressRunnable, 1000L);
			} else {
				this.snapped = false;
			}
		}

		// Keeps the thumb between the track start and the overflow dot.
		if(this.thumbX < this.minBoundX) {
			this.thumbX = this.minBoundX;
		}

		if(this.thumbX > this.maxX) {
			this.thumbX = (float) this.maxX;
		}

		this.inOverflow = this.thumbX > this.minX;
		boolean thumbAtMaxX;
		boolean thumbAtMinX;
		// Crossing the midpoint while the thumb is still drawn at the opposite edge flips it; e.g.
		// dragging to 690 while drawn at 715 jumps to minX 680.
		if(this.thumbX <= (this.maxX + this.minX) / 2.0F && this.thumbPixelX == this.maxX) {
			thumbAtMaxX = true;
			thumbAtMinX = false;
		} else if(this.thumbX > (this.maxX + this.minX) / 2.0F && this.thumbPixelX == this.minX) {
			thumbAtMaxX = false;
			thumbAtMinX = true;
		} else {
			thumbAtMaxX = false;
			thumbAtMinX = false;
		}

		if(this.inOverflow && thumbAtMaxX) {
			this.clampedHigh = true;
			this.clampedLow = false;
			this.animatingToEdge = true;
			this.snapToStep((float) this.minX);
		} else if(this.inOverflow && thumbAtMinX) {
			this.clampedLow = true;
			this.clampedHigh = false;
			this.animatingToEdge = true;
			this.snapToStep((float) this.maxX);
		}

		// baseThumbX is the furthest the thumb may travel.
		if(this.thumbX > this.baseThumbX) {
			this.thumbX = this.baseThumbX;
		}

		this.progress = this.computeProgress();
		this.invalidate();
	}

	private int computeProgress() {
		// Between minX and the midpoint reports maxProgress, beyond the midpoint reports overflow,
		// and otherwise the value is rounded by positionToProgress; e.g. x 690 with minX 680 and
		// maxX 715 gives maxProgress.
		return this.thumbX > this.minX && this.thumbX < (this.minX + this.maxX) / 2.0F ? this.maxProgress : (this.thumbX > (this.minX + this.maxX) / 2.0F ? (this.allowOverflow ? this.maxProgress + 1 : this.overflowValue) : this.positionToProgress(this.thumbX));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
		// One-time setup once the view has been measured; everything below depends on measured
		// width and the drawables' intrinsic sizes.
		if(!this.initialized) {
			this.thumbDrawable = this.context.getResources().getDrawable(R.drawable.ic_custom_seekbar_progress_segment_static_thumb);
			this.bottomMarkDrawable = this.context.getResources().getDrawable(R.drawable.ic_custom_seekbar_bottom_mark);
			this.topMarkDrawable = this.context.getResources().getDrawable(R.drawable.ic_custom_seekbar_top_mark);
			this.viewHeight = this.getMeasuredHeight();
			this.viewWidth = this.getMeasuredWidth();
			this.labelTextSize = this.hasLayoutConfig ? this.configLabelSize : 30;
			this.barHeight = this.hasLayoutConfig ? this.configBarHeight : 30;
			this.trackLength = this.hasLayoutConfig ? this.configTrackLength : 600;
			this.thumbHeight = this.thumbDrawable.getIntrinsicHeight();
			this.thumbWidth = this.thumbDrawable.getIntrinsicWidth();
			this.bottomMarkHeight = this.bottomMarkDrawable.getIntrinsicHeight();
			this.bottomMarkWidth = this.bottomMarkDrawable.getIntrinsicWidth();
			this.topMarkHeight = this.topMarkDrawable.getIntrinsicHeight();
			this.topMarkWidth = this.topMarkDrawable.getIntrinsicWidth();
			// Example: width 800, track 600, thumb 40, offset 0 give minBoundX 120, trackEndOffset
			// 120 and minX 680.
			this.minBoundX = this.thumbWidth / 2.0F + (this.viewWidth - this.trackLength) / 2.0F + this.horizontalOffset;
			this.trackEndOffset = this.thumbWidth / 2.0F + (this.viewWidth - this.trackLength) / 2.0F - this.horizontalOffset;
			// With bar height 30 the same example gives maxX 715, half a bar height past the right
			// track margin, where the overflow dot is drawn.
			this.maxX = (int) (this.viewWidth - (this.viewWidth - this.trackLength) / 2.0F + this.barHeight / 2.0F + this.horizontalOffset);
			this.minX = (int) (this.viewWidth - this.trackEndOffset);
			this.baseThumbX = (int) (this.baseCapacity == this.maxProgress ? this.maxX : this.baseCapacity * 2 * this.stepWidth + this.minBoundX);
			// A zero-size thumb returns before initialized is set, so setup is retried on the next
			// draw.
			if(this.thumbWidth == 0 || this.thumbHeight == 0) {
				return;
			}

			// Example: 600 - 40 = 560, and with 20 half-steps stepWidth is 28, so progress 10 sits
			// at 120 + 560 = 680, which is minX.
			this.trackRange = this.trackLength - this.thumbWidth;
			this.stepWidth = (float) this.trackRange / this.stepDivisor;
			// A thumbX of 0 means neither setProgress nor a touch has placed the thumb yet.
			if(0.0F == this.thumbX) {
				if(this.targetProgress > this.maxProgress) {
					this.thumbX = (float) this.maxX;
				} else {
					this.thumbX = this.minBoundX + this.targetProgress * 2 * this.stepWidth;
				}

				this.progress = this.positionToProgress(this.thumbX);
				this.lastProgress = this.progress;
			}

			if(this.segmentList != null) {
				this.markCount = this.segmentList.size();
			}

			// lastTouchX and targetX start at the confirmed progress so the first press near the
			// thumb is recognised.
			this.lastTouchX = this.minBoundX + this.targetProgress * 2 * this.stepWidth;
			this.targetX = this.lastTouchX;
			this.thumbPixelX = CommonUtils.roundToPixels(this.thumbX);
			this.lastThumbPoint = this.getThumbPoint();
			this.progress = this.targetProgress;
			this.initialized = true;
			this.firstLayout = true;
		}

		if(this.animStartTime != -1L) {
			int elapsed = (int) (AnimationUtils.currentAnimationTimeMillis() - this.animStartTime);
			float startX = this.animStartX;
			// Moves 200 px per second toward the target; e.g. 150 ms after the start the thumb is
			// 30 px from animStartX.
			this.thumbX = (!this.forward ? -elapsed : elapsed) * 200 / 1000.0F + startX;
			if(this.thumbX < 0.0F) {
				this.thumbX = 0.0F;
			}

			if(this.forward) {
				if(this.thumbX > this.targetX) {
					this.thumbX = this.targetX;
				}
			} else if(this.thumbX < this.targetX) {
				this.thumbX = this.targetX;
			}

			// Reaching the target is tested with a tolerance because thumbX is clamped to exactly
			// targetX.
			boolean reached = Math.abs(this.thumbX - this.targetX) < 1.0E-7D;

			this.animFrameRunning = true;
			if(this.upCallbackSent) {
				this.settleStarted = true;
				this.upCallbackSent = false;
			}

			// Unfinished frames request another draw, which keeps the animation running.
			if(!reached) {
				if(this.notifyEnabled && this.listener != null) {
					this.listener.onValueChanged(this, (int) this.thumbX, (int) (this.viewHeight / 2.0F));
				}

				this.invalidate();
			} else {
				if(this.settleStarted) {
					this.settledCallbackPending = true;
					this.settleStarted = false;
				}

				// Finishing an edge jump only clears its flag; any other arrival schedules
				// onStopTracking through needsCallback.
				if(this.inOverflow && this.clampedLow) {
					this.clampedLow = false;
				} else if(this.inOverflow && this.clampedHigh) {
					this.clampedHigh = false;
				} else {
					this.needsCallback = true;
				}

				if(this.upPending) {
					this.callbackPending = true;
					this.upPending = false;
				}

				this.inOverflow = false;
				this.animating = false;
				this.animatingToEdge = false;
				this.animStartTime = -1L;
				if(this.listener != null) {
					this.listener.onValueChanged(this, (int) this.thumbX, (int) (this.viewHeight / 2.0F));
				}
			}
		}

		int saveCount = canvas.getSaveCount();
		canvas.save();
		// The first frame keeps targetProgress rather than a value recomputed from thumbX.
		if(!this.firstLayout) {
			this.progress = this.computeProgress();
		}

		// onStartTracking fires whenever the integer progress changes, except on the first frame
		// and right after refresh.
		if(this.listener != null && this.lastProgress != this.progress && !this.firstLayout && !this.redrawRequested) {
			this.lastProgress = this.progress;
			this.listener.onStartTracking(this);
		}

		Paint paint = new Paint();
		// The drawable is reloaded every frame so the static variant appears only while progress
		// equals the confirmed value.
		if(this.mode == 1) {
			this.thumbDrawable = this.context.getResources().getDrawable(this.targetProgress == this.progress
				? R.drawable.ic_custom_seekbar_progress_leg_static_thumb
				: R.drawable.ic_custom_seekbar_progress_dynamic_thumb);
		} else {
			this.thumbDrawable = this.context.getResources().getDrawable(this.targetProgress == this.progress
				? R.drawable.ic_custom_seekbar_progress_segment_static_thumb
				: R.drawable.ic_custom_seekbar_progress_dynamic_thumb);
		}

		paint.setColor(-3024664);
		// The dot at maxX marks the overflow position.
		canvas.drawCircle((float) this.maxX, this.viewHeight / 2.0F, this.barHeight / 2.0F, paint);
		// At rest in the overflow zone the thumb is drawn at baseThumbX or at minX depending on
		// the side of the midpoint; otherwise it follows thumbX.
		if(this.inOverflow && !this.animating && this.thumbX > (this.minX + this.maxX) / 2.0F) {
			this.thumbOnScreen = this.thumbActive;
			this.thumbDrawable.setBounds((int) (this.baseThumbX - this.thumbWidth / 2.0F), (int) ((this.viewHeight - this.thumbHeight) / 2.0F), (int) (this.thumbWidth / 2.0F + this.baseThumbX), (int) (this.thumbHeight + (this.viewHeight - this.thumbHeight) / 2.0F));
		} else if(this.inOverflow && this.thumbX <= (this.minX + this.maxX) / 2.0F && !this.animating) {
			this.thumbOnScreen = this.thumbActive;
			this.thumbDrawable.setBounds((int) (this.minX - this.thumbWidth / 2.0F), (int) ((this.viewHeight - this.thumbHeight) / 2.0F), (int) (this.thumbWidth / 2.0F + this.minX), (int) (this.thumbHeight + (this.viewHeight - this.thumbHeight) / 2.0F));
		} else {
			this.thumbOnScreen = true;
			this.thumbDrawable.setBounds((int) (this.thumbX - this.thumbWidth / 2.0F), (int) ((this.viewHeight - this.thumbHeight) / 2.0F), (int) (this.thumbWidth / 2.0F + this.thumbX), (int) (this.thumbHeight + (this.viewHeight - this.thumbHeight) / 2.0F));
		}

		this.thumbPixelX = this.thumbDrawable.getBounds().left + CommonUtils.roundToPixels(this.thumbWidth / 2.0F);
		// Sends onValueChanged when the drawn x changed since the last frame and no animation step
		// already reported this frame.
		if(!this.locked && this.listener != null && this.thumbOnScreen && !this.animFrameRunning) {
			Point thumbPoint = this.getThumbPoint();
			if(this.lastThumbPoint.x != thumbPoint.x && this.notifyEnabled) {
				this.listener.onValueChanged(this, this.thumbPixelX, (int) (this.viewHeight / 2.0F));
				if(this.pendingDelayedCallback) {
					this.callbackPending = false;
					int atMax = Math.abs(this.targetX - this.maxX) < 1.0E-7D ? 1 : 0;
					this.listener.onStopTracking(this, atMax, this.thumbPixelX, (int) (this.viewHeight / 2.0F));
				}
			}
		}

		// callbackPending and settledCallbackPending each send a single onStopTracking, sent
		// regardless of notifyEnabled.
		if(this.callbackPending || this.settledCallbackPending) {
			this.callbackPending = false;
			if(this.listener != null) {
				int atMax = Math.abs(this.targetX - this.maxX) < 1.0E-7D ? 1 : 0;
				this.listener.onStopTracking(this, atMax, this.thumbPixelX, (int) (this.viewHeight / 2.0F));
			}
		}

		if(!this.locked && this.listener != null && this.needsCallback) {
			int atMax = Math.abs(this.targetX - this.maxX) < 1.0E-7D ? 1 : 0;
			if(this.notifyEnabled) {
				this.callbackPending = false;
				this.listener.onStopTracking(this, atMax, this.thumbPixelX, (int) (this.viewHeight / 2.0F));
			}
			this.notifyEnabled = true;
			this.needsCallback = false;
		}

		// 背景轨道
		this.drawBar(paint, canvas, -3024664, 0, 0, (int) this.minBoundX, (this.viewHeight - this.barHeight) / 2.0F, this.minX, (this.viewHeight + this.barHeight) / 2.0F);
		// The thumb is left of the confirmed end: segments first, then a highlight running from
		// the thumb back to the confirmed end.
		if(!(this.minBoundX + this.targetProgress * 2 * this.stepWidth + this.configBarHeight / 2.0F <= this.thumbX)) {
			for(int index = 0; index < this.markCount; ++index) {
				this.drawSegment(paint, canvas, this.segmentList.get(index));
			}

			this.drawBar(paint, canvas, -872073, 1, 1, this.thumbX, (int) ((this.viewHeight - this.barHeight) / 2.0F), (int) this.minBoundX + this.targetProgress * 2 * this.stepWidth, (int) ((this.viewHeight + this.barHeight) / 2.0F));
		} else if(this.secondaryProgress > this.targetProgress) {
			for(int index = 0; index < this.markCount; ++index) {
				this.drawSegment(paint, canvas, this.segmentList.get(index));
			}

			// The secondary progress is ahead: drawBar starts this bar at the confirmed end and
			// stops it at the thumb or minX.
			this.drawBar(paint, canvas, -872073, 0, 1, (int) this.minBoundX, (int) ((this.viewHeight - this.barHeight) / 2.0F), this.minX < this.thumbX ? this.minX : this.thumbX, (int) ((this.viewHeight + this.barHeight) / 2.0F));
		} else {
			// The thumb is at or past the confirmed end: the filled bar goes first and the
			// segments are painted over it.
			this.drawBar(paint, canvas, -872073, 0, 1, (int) this.minBoundX, (int) ((this.viewHeight - this.barHeight) / 2.0F), this.minX < this.thumbX ? this.minX : this.thumbX, (int) ((this.viewHeight + this.barHeight) / 2.0F));

			for(int index = 0; index < this.markCount; ++index) {
				this.drawSegment(paint, canvas, this.segmentList.get(index));
			}
		}

		if(this.hasLabels) {
			// The bottom mark hangs under the thumb centre, starting at the bar's lower edge.
			Rect markBounds = new Rect((int) ((this.thumbDrawable.getBounds().left + this.thumbDrawable.getBounds().right) / 2.0F - this.bottomMarkWidth / 2.0F), (int) (this.viewHeight / 2.0F + this.barHeight / 2.0F), (int) ((this.thumbDrawable.getBounds().left + this.thumbDrawable.getBounds().right) / 2.0F + this.bottomMarkWidth / 2.0F), (int) (this.viewHeight / 2.0F + this.bottomMarkHeight + this.barHeight / 2.0F));
			String text = this.label;
			this.bottomMarkDrawable.setBounds(markBounds);
			this.bottomMarkDrawable.draw(canvas);
			int textSize = this.labelTextSize;
			int markWidth = markBounds.right - markBounds.left;
			paint.setColor(-10720897);
			paint.setTextSize(textSize);
			Rect textBounds = new Rect();
			paint.getTextBounds(text, 0, text.length(), textBounds);
			int textX = (int) (markWidth / 2.0F + markBounds.left - textBounds.width() / 2.0F);
			// The label sits 13 px below the mark; x is clamped into the view but not reduced by
			// the text width.
			int textY = markBounds.bottom + 13;
			if(textX < 0) {
				textX = 0;
			} else if(textX > this.viewWidth) {
				textX = this.viewWidth;
			}
			canvas.drawText(text, textX, textY, paint);
			this.layoutLabels(canvas, paint);
			this.resolveLabelOverlaps();
			this.drawLabels(canvas, paint);
		}

		// The helper ImageView mirrors whichever thumb drawable was chosen this frame.
		this.showLabelImagView.setImageDrawable(this.thumbDrawable);
		if(!this.locked) {
			this.thumbDrawable.draw(canvas);
		}

		// Saves this frame's thumb position for touch hit-testing and movement checks, and clears
		// the one-frame flags.
		this.lastTouchX = this.thumbX;
		this.lastThumbPoint = this.getThumbPoint();
		canvas.restoreToCount(saveCount);
		this.firstLayout = false;
		this.redrawRequested = false;
		this.pendingDelayedCallback = false;
		this.animFrameRunning = false;
		this.settledCallbackPending = false;
		this.upCallbackSent = false;
	}

	/**
	 * Rebuilt every draw; the top marks are drawn here, and the text is drawn later in drawLabels
	 * after merging.
	 */
	private void layoutLabels(Canvas canvas, Paint paint) {
		this.labelLayouts.clear();

		for(int index = 0; index < this.markList.size(); ++index) {
			List<SeekBarMarkText> layouts = this.labelLayouts;
			int textSize = this.labelTextSize;
			String text = this.markList.get(index).text;
			Rect markBounds = this.markRect(this.markList.get(index).index);
			this.topMarkDrawable.setBounds(markBounds);
			this.topMarkDrawable.draw(canvas);
			float markIndex = this.markList.get(index).index;
			layouts.add(new SeekBarMarkText(textSize, text, markBounds, markIndex, paint, 5, true));
		}

	}

	private void drawLabels(Canvas canvas, Paint paint) {
		for(int index = 0; index < this.labelLayouts.size(); ++index) {
			// The text size is taken from the layout's index field.
			int textSize = this.labelLayouts.get(index).index;
			String text = this.labelLayouts.get(index).text;
			int left = this.labelLayouts.get(index).left;
			int top = this.labelLayouts.get(index).top;
			paint.setTextSize(textSize);
			paint.setColor(-10720897);
			canvas.drawText(text, left < 0 ? 0 : left > this.viewWidth ? this.viewWidth : left, top, paint);
		}

	}

	/**
	 * 合并相互重叠的刻度文字，每次调用最多合并一对
	 */
	private void resolveLabelOverlaps() {
		if(this.labelLayouts != null) {
			int size = this.labelLayouts.size();
			boolean done = false;
			boolean merged = false;
			// Because layoutLabels rebuilds the list every draw, each frame shows at most one
			// merged pair.
			while(!done && size > 1) {
				for(int first = 0; first < size - 1; first++) {
					if(merged) {
						done = true;
						break;
					}
					int second = first + 1;
					while(second < this.labelLayouts.size()) {
						SeekBarMarkText firstText = this.labelLayouts.get(first);
						SeekBarMarkText secondText = this.labelLayouts.get(second);
						// Two labels count as separate only when both edges of one lie strictly on
						// one side of the other; touching edges count as overlap.
						boolean leftOf = firstText.left - secondText.left < 0 && firstText.left - secondText.right < 0
							&& firstText.right - secondText.left < 0 && firstText.right - secondText.right < 0;
						boolean rightOf = firstText.left - secondText.left > 0 && firstText.left - secondText.right > 0
							&& firstText.right - secondText.left > 0 && firstText.right - secondText.right > 0;
						if(leftOf || rightOf) {
							// Reaching a disjoint pair in the last position ends the outer loop
							// when nothing was merged.
							done = first == this.labelLayouts.size() - 2 ? true : done;
							second++;
							continue;
						}
						// The text with the smaller size value comes first, and the merged label
						// sits at the average of the two size values.
						String text = firstText.size < secondText.size
							? firstText.text + " " + secondText.text
							: secondText.text + " " + firstText.text;
						float middle = (secondText.size + firstText.size) / 2.0F;
						SeekBarMarkText mergedText = new SeekBarMarkText(this.labelTextSize, text, this.markRect(middle), middle, firstText.paint, firstText.offset, firstText.above);
						this.labelLayouts.remove(second);
						this.labelLayouts.remove(first);
						this.labelLayouts.add(mergedText);
						merged = true;
						break;
					}
				}
			}
		}

	}

	/**
	 * Top mark rectangle centred on the unit position and resting on the bar's upper edge; e.g.
	 * index 3 with stepWidth 28 and minBoundX 120 centres it at 288.
	 */
	private Rect markRect(float index) {
		return new Rect((int) (index * 2.0F * this.stepWidth + this.minBoundX - this.topMarkWidth / 2.0F), (int) ((this.viewHeight - this.barHeight) / 2.0F - this.topMarkHeight), (int) (index * 2.0F * this.stepWidth + (int) this.minBoundX + (int) (this.topMarkWidth / 2.0F)), (int) ((this.viewHeight - this.barHeight) / 2.0F));
	}

	/**
	 * 绘制圆角进度条；barType 为 0 时从 startX 画到 endX，为 1 时从 startX 向回画到 endX
	 */
	private void drawBar(Paint paint, Canvas canvas, int color, int barType, int fromConfirmed, float startX, float startY, float endX, float endY) {
		RectF rect = new RectF();
		float right;
		switch(barType) {
			case 0:
				// Bars never extend past the track end at minX.
				if(endX > this.minX) {
					endX = (float) this.minX;
				}

				// fromConfirmed 1 starts the bar at the confirmed position while the secondary
				// progress is ahead of it.
				if(fromConfirmed == 1 && this.secondaryProgress > this.targetProgress) {
					startX = (int) this.minBoundX + this.targetProgress * 2 * this.stepWidth;
				}

				paint.setColor(color);
				float endCircle = endX - (endY - startY) / 2.0F;
				// The end cap never moves left of the start cap, so short bars still draw two
				// overlapping circles.
				float endCircleX = endCircle <= startX ? startX : endCircle;
				canvas.drawCircle(startX, (endY - startY) / 2.0F + startY, (endY - startY) / 2.0F, paint);
				canvas.drawCircle(endCircleX, (endY - startY) / 2.0F + startY, (endY - startY) / 2.0F, paint);
				rect.left = startX;
				rect.top = startY;
				right = endX - (endY - startY) / 2.0F;
				break;
			case 1:
				boolean visible;
				// With an overflowing confirmed value the bar ends at minX and is skipped if it
				// would start past minX.
				if(this.targetProgress > this.maxProgress) {
					endX = (float) this.minX;
					visible = !(startX > this.minX);
				} else {
					visible = true;
				}

				if(!visible) {
					return;
				}

				paint.setColor(color);
				// Caps are drawn only when the bar is at least half a bar height long; up to one
				// full bar height both caps sit at the end.
				if(Math.abs(startX - endX) >= (endY - startY) / 2.0F) {
					boolean shortBar = Math.abs(startX - endX) <= endY - startY;
					endCircleX = endX - (endY - startY) / 2.0F;
					float centerY = (endY - startY) / 2.0F + startY;
					float radius = (endY - startY) / 2.0F;
					canvas.drawCircle(shortBar ? endCircleX : (endY - startY) / 2.0F + startX, centerY, radius, paint);
					canvas.drawCircle(endCircleX, centerY, radius, paint);
				}

				// A bar no longer than the bar height gets a zero-width rectangle, so only its
				// caps show.
				rect.left = Math.abs(startX - endX) <= endY - startY ? 0.0F : (endY - startY) / 2.0F + startX;
				rect.top = startY;
				if(Math.abs(startX - endX) <= endY - startY) {
					right = 0.0F;
				} else {
					right = endX - (endY - startY) / 2.0F;
				}
				break;
			default:
				return;
		}

		rect.right = right;
		rect.bottom = endY;
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(rect, paint);
	}

	private void drawSegment(Paint paint, Canvas canvas, IntRange segment) {
		// The range's current and min fields give both ends as progress values, and max gives the
		// color.
		float startX = (int) this.minBoundX + segment.current * 2 * this.stepWidth;
		float endX = (int) this.minBoundX + segment.min * 2 * this.stepWidth;
		float top = (int) ((this.viewHeight - this.barHeight) / 2.0F);
		float bottom = (int) ((this.viewHeight + this.barHeight) / 2.0F);
		paint.setColor(segment.max);
		this.drawBar(paint, canvas, segment.max, 0, 0, startX, top, endX, bottom);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
