/*
 * Draws a horizontal slider with a drawable thumb, an optional row of labeled ticks taken from an
 * integer array resource, and a filled progress track, and reports the tick value nearest to where
 * a touch ends. onTouchEvent only records the pointer position and action and requests a redraw;
 * onDraw then uses that shared state to place the thumb, recompute progress and rebuild the tick
 * list. The value reported on release is read from the tick list built by an earlier onDraw, so at
 * least one draw must come first. Construction reads all styling from a styleable attribute array,
 * with fallback defaults.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.StyleableAttrs;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义seekbar
 */
public class JSeekBar extends View {

	private static final String tag = JSeekBar.class.getSimpleName();
	
	// 色彩及绘制相关变量
	private Paint paint;
	private Drawable thumb;
	/**
	 * Set by the first touch event and read by onDraw to choose between touch-driven placement and
	 * placement from the stored progress or selectedIndex.
	 */
	private boolean touching;
	private float touchX, touchY;
	/**
	 * Last MotionEvent action, read by onDraw to choose between the drag layout and the
	 * snap-on-release layout.
	 */
	private int action;
	private float maxValue;
	private int progressColor;
	private float minValue;
	private int highlightColor;
	private int accentColor;
	private int trackColor;
	// 滑动条的颜色
	private int barColor;
	// 当前进度值
	private float progress = 0;
	// 滑动条两端留白，默认为游标宽度的一半
	private float thumbRadius;
	private float stepOffset;
	// 刻度等级数值刻度
	private int[] levels;
	// 刻度颜色
	private int tickColor;
	// 刻度文字的单位
	private String unit;
	// 刻度点
	private List<SeekBarMarkPoint> ticks = new ArrayList<SeekBarMarkPoint>();
	// 刻度间隔宽度
	private float stepWidth;
	// 轨迹高度
	private float thumbSize;
	// 刻度个数大于一时为true：松手后吸附到最近的刻度
	private boolean showFill;
	private OnValueSelectedListener listener;

	/**
	 * Defaults to 0, so when ticks are shown and no touch has happened yet, the thumb starts on
	 * the first tick.
	 */
	private int selectedIndex;

	public JSeekBar(Context context) {
		this(context, null);
	}

	public JSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Attributes are read by index; thumbSize and thumbRadius default to -1, a marker that
		// onDraw replaces with values derived from the thumb drawable.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.attrsSixteen);
		this.maxValue = a.getFloat(9, 1f);
		this.progress = a.getFloat(8,
				0.6f);
		this.progressColor = a.getColor(
				7,
				Color.parseColor("#FEA336"));
		this.minValue = a
				.getFloat(3, 0.0f);
		this.highlightColor = a.getColor(
				4,
				Color.parseColor("#FFB600"));
		this.stepOffset = a.getFloat(
				5, 0.0f);
		this.accentColor = a.getColor(
				6,
				Color.parseColor("#FF2525"));
		this.trackColor = a.getColor(
				2,
				Color.GRAY);
		this.barColor = a.getColor(
				1,
				Color.WHITE);
		this.thumbSize = a.getFloat(10, -1f);
		int res = a.getResourceId(
				12, -1);
		// An id of -1 or a missing resource makes getDrawable throw NotFoundException, and the
		// built-in thumb drawable is used instead.
		try {
			thumb = getResources().getDrawable(res);
		} catch (Resources.NotFoundException e) {
			thumb = getResources().getDrawable(
					R.drawable.ic_custom_seekbar_progress_leg_static_thumb);
		}

		int level = a.getResourceId(13, -1);
		// With no levels array, no ticks are drawn and a release reports nothing to the listener.
		try {
			levels = getResources().getIntArray(level);
		} catch (Resources.NotFoundException e) {
			levels = null;
		}

		this.tickColor = a.getColor(14, Color.BLUE);
		this.unit = a.getString(15);
		this.thumbRadius = a.getFloat(11, -1f);

		this.paint = new Paint();

		// 刻度个数大于一时才显示轨迹
		this.showFill = !(levels == null || levels.length <= 1);

		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The tick list is rebuilt on every draw, so clearing it here only drops positions
		// computed for the previous size.
		if (ticks.size() > 0) {
			ticks.clear();
		}

		int widthSize;
		int heightSize;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		widthSize = MeasureSpec.getSize(widthMeasureSpec);

		if (widthMode == MeasureSpec.EXACTLY
				|| widthMode == MeasureSpec.AT_MOST) {
			// Parent has told us how big to be. So be it.
			widthSize = MeasureSpec.getSize(widthMeasureSpec);
		} else {
			// Parent leaves the size open, use a default width.
			widthSize = 500;
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (heightMode == MeasureSpec.EXACTLY
				|| heightMode == MeasureSpec.AT_MOST) {
			// Parent has told us how big to be. So be it.
			heightSize = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			// Parent leaves the size open, use four times the thumb height.
			heightSize = thumb.getIntrinsicHeight() * 4;
		}

		// MUST CALL THIS
		setMeasuredDimension(widthSize, heightSize);

	}

	
	private transient long lastEventTime = -1;
	
	/**
	 * Always returns true, so the view keeps receiving the rest of the gesture after ACTION_DOWN.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
			touchX = event.getX();
			touchY = event.getY();
			touching = true;

			int nearestIndex;
			action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				Log.d(tag, "ACTION_DOWN");
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:

				Log.d(tag, "ACTION_MOVE");
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				Log.d(tag, "ACTION_UP or ACTION_CANCEL");
				invalidate();
				// invalidate only schedules a redraw, so the ticks read here come from the
				// previous onDraw. The rounded index is clamped into 0..levels.length-1; for
				// example, a release left of the first tick gives -1, which becomes 0.
				if (listener != null && levels != null) {
					nearestIndex = getNearestIndex();
					if (nearestIndex < 0) {
						nearestIndex = 0;
					} else if (nearestIndex > levels.length - 1) {
						nearestIndex = levels.length - 1;
					}
					SeekBarMarkPoint point = ticks.get(nearestIndex);
					listener.onValueSelected(point.markValue);
				}
				break;

			default:
				Log.d(tag, "we do nothing here...");
				break;
			}
		return true;
	}



	@Override
	protected void onDraw(Canvas canvas) {
		int saveCount = canvas.save();
		PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.setDrawFilter(filter);

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// The top 40% of the height is the slider band, and ticks and labels sit below its
		// midline. With a height of 100, shiftY is 40 and the track is centered at y 20.
		float shiftY = height * 0.4f;
		paint.setColor(barColor);
		canvas.drawRect(0, 0, width, shiftY, paint);

		int thumbWidth = thumb.getIntrinsicWidth();
		int thumbHeight = thumb.getIntrinsicHeight();

		// -1 marks an unset value, which is replaced once, on the first draw. A 40px-wide,
		// 60px-tall thumb gives thumbRadius 20 and thumbSize 15.
		if (thumbRadius == -1) {
			thumbRadius = (thumbWidth / 2);
		}

		if (thumbSize == -1) {
			thumbSize = thumbHeight / 4;
		}

		// wSize is the travel span between the two end margins, and stepWidth splits it into
		// levels.length-1 gaps. Width 500 with thumbRadius 20 gives wSize 460; five levels then
		// give stepWidth 115 and ticks at x 20, 135, 250, 365, 480.
		float wSize = width - thumbRadius * 2;

		int steps = -1;
		if (levels != null) {
			steps = levels.length;
			stepWidth = wSize / (steps - 1);
		}

		// thumbY centers the thumb vertically within the band; thumbX starts at the leftmost
		// position, where the thumb's center sits on the left margin.
		int thumbY = (int) ((shiftY - thumbHeight) / 2f);
		int thumbX = (int) (thumbRadius - (thumbWidth / 2));

		paint.setStrokeJoin(Paint.Join.BEVEL);
		// 绘制刻度
		if (levels != null) {
			paint.setColor(tickColor);
			paint.setStrokeWidth(1f);

			// 绘制左边最小值TICK，此处为起点
			float tickX = thumbRadius;
			float tickY = thumbHeight / 2 + thumbY + thumbSize;

			// Each SeekBarMarkPoint gets its 1-based position, its x and its level, while
			// onTouchEvent reads markValue back by 0-based list index.
			ticks.clear();
			for (int i = 0; i < steps; i++) {
				int level = levels[i];
				SeekBarMarkPoint tickPoint = new SeekBarMarkPoint(this, i + 1, tickX, level);
				ticks.add(tickPoint);
				canvas.drawLine(tickX, tickY, tickX, tickY + 3.5f, paint);
				// 绘制刻度数字
				String label = unit == null ? String.valueOf(level) : level + unit;
				Rect rect = new Rect();
				paint.getTextBounds(label, 0, label.length(), rect);
				// Shifting left by half the text width centers each label under its tick.
				canvas.drawText(label, tickX - rect.width() / 2, tickY + rect.height() * 1.5f, paint);
				tickX += stepWidth;
			}
		}

		// 绘制初始轨迹
		paint.setColor(trackColor);
		// The inactive track is a bar of height thumbSize between the margins, with round caps
		// drawn as circles of diameter thumbSize.
		canvas.drawCircle(thumbRadius + thumbSize / 2f, shiftY / 2, thumbSize / 2f, paint);
		canvas.drawCircle(width - thumbRadius - thumbSize / 2f, shiftY / 2, thumbSize / 2f, paint);
		canvas.drawRect(
				thumbRadius + thumbSize / 2f, 
				shiftY / 2 - thumbSize / 2f, 
				width - thumbRadius - thumbSize / 2f,
				shiftY / 2 + thumbSize / 2f, 
				paint);
		// 保存画布状态
		canvas.save();
		// 绘制当前轨迹
		paint.setColor(progressColor);
		
		//最开始一个也需要补充
		canvas.drawCircle(thumbRadius + thumbSize / 2f, shiftY / 2, thumbSize / 2f, paint);

		float rectEndX;
		if (touching) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:

				// 容错处理
				if (touchX > width - thumbRadius) {
					// A touch past the right margin pins the thumb to the right end and fills the
					// whole track.
					thumbX = (int) (thumbRadius + wSize - thumbWidth / 2);

					canvas.drawCircle(thumbRadius + thumbSize / 2f, shiftY / 2, thumbSize / 2f, paint);
					canvas.drawRect(thumbRadius + thumbSize / 2f, shiftY / 2 - thumbSize / 2f, width - thumbRadius - thumbSize / 2f,
							shiftY / 2 + thumbSize / 2f, paint);

				} else if (touchX < thumbRadius) {
					thumbX = (int) (thumbRadius - thumbWidth / 2);
					canvas.drawCircle(thumbRadius - thumbSize / 2f, shiftY / 2, thumbSize / 2f, paint);

				} else {
					// Inside the track, the thumb centers on the finger and the fill ends at
					// touchX.
					thumbX = (int) (touchX - thumbWidth / 2);
					canvas.drawRect(thumbRadius + thumbSize / 2f, shiftY / 2 - thumbSize / 2f, touchX, shiftY / 2 + thumbSize
							/ 2f, paint);
				}

				// 容错处理
				if (thumbX < thumbRadius) {
					thumbX = (int) (thumbRadius - thumbWidth / 2);
				} else if (thumbX > width - thumbRadius) {
					thumbX = (int) (width - thumbRadius - thumbWidth / 2);
				}

				// progress is the thumb center's fraction of wSize. For touchX 250, thumbWidth 40,
				// thumbRadius 20 and wSize 460, thumbX is 230 and progress is (230-20+20)/460 =
				// 0.5.
				this.progress = (thumbX - thumbRadius + thumbWidth / 2) / wSize;
				thumb.setBounds(thumbX, thumbY, thumbX + thumbWidth, thumbY + thumbHeight);

				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// On release, the thumb and fill snap to the rounded tick index of the release x.
				// Index 1 and an index equal to steps are handled as separate cases.
				if (showFill) {
					int index = getNearestIndex();

					if (index == 1) {
						rectEndX = thumbRadius + stepWidth;
						thumbX = (int) (thumbRadius + stepWidth - thumbWidth / 2);
					} else if (index == steps) {
						rectEndX = width - thumbRadius - thumbSize / 2f;
						thumbX = (int) (width - stepWidth - thumbWidth / 2);
					} else {
						rectEndX = thumbRadius + stepWidth * index;
						thumbX = (int) (thumbRadius + stepWidth * index - thumbWidth / 2);
					}
					Log.e(tag, "rectEndX:" + rectEndX + "; realPostion:" + (width - thumbRadius - thumbSize / 2f));
					// Caps the fill so it never runs past the inactive track's right cap.
					if(rectEndX > (width - thumbRadius - thumbSize / 2f) ){
						Log.e(tag, "----------------------------------");
						rectEndX = width - thumbRadius - thumbSize / 2f;
					}
					
					canvas.drawRect(
							thumbRadius + thumbSize / 2f,
							shiftY / 2 - thumbSize / 2f,
							rectEndX,
							shiftY / 2 + thumbSize / 2f, 
							paint);
				}

				// 容错处理
				if (thumbX < thumbRadius) {
					thumbX = (int) (thumbRadius - thumbWidth / 2);
				} else if (thumbX > width - thumbRadius) {
					thumbX = (int) (width - thumbRadius - thumbWidth / 2);
				}

				this.progress = (thumbX - thumbRadius + thumbWidth / 2) / wSize;
				thumb.setBounds(thumbX, thumbY, thumbX + thumbWidth, thumbY + thumbHeight);
				break;
			}
		} else {
			// Without a touch, the stored progress places the thumb. When ticks are shown and
			// selectedIndex is non-negative, the chosen tick wins instead; index 2 with stepWidth
			// 115 and thumbRadius 20 centers the thumb at x 250.
			thumbX = (int) (progress * wSize);
			rectEndX = (thumbRadius + progress * wSize) - thumbSize / 2f;

			if(showFill) {
				if(selectedIndex >= 0) {
					thumbX = (int) (thumbRadius + stepWidth * selectedIndex - thumbWidth / 2);
					rectEndX = (thumbRadius + stepWidth * selectedIndex) - thumbSize / 2f;
				}
			}

			canvas.drawRect(thumbRadius + thumbSize / 2f, shiftY / 2 - thumbSize / 2f, rectEndX, shiftY / 2 + thumbSize / 2f, paint);
			thumb.setBounds(thumbX, thumbY, thumbX + thumbWidth, thumbY + thumbHeight);

		}

		thumb.draw(canvas);
		// Restoring to the first save count also discards the inner canvas.save().
		canvas.restoreToCount(saveCount);

	}

	/**
	 * Counts stepWidth gaps from the left margin to the last touch x, rounded half-up (BigDecimal
	 * mode 4). Building the BigDecimal from the float's string form rounds the digits as printed.
	 * touchX 300 gives 280/115 ≈ 2.43, so 2; touchX 320 gives 2.61, so 3. The result can be
	 * negative or exceed the last index.
	 */
	private int getNearestIndex() {
		float a = touchX - thumbRadius;
		float b = a / stepWidth;

		BigDecimal bd = new BigDecimal(String.valueOf(b));
		// 四舍五入
		bd = bd.setScale(0, 4);
		return bd.intValue();
	}

	public final void setListener(OnValueSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Only onDraw reads this, when no touch has happened and ticks are shown; no redraw is
	 * requested here.
	 */
	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * Returns the internal array itself, so callers see and share the same levels.
	 */
	public final int[] getLevels() {
		return levels;
	}

	/**
	 * True only when the levels array has more than one entry.
	 */
	public final boolean isShowFill() {
		return showFill;
	}

}
