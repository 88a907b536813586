package com.tallevia.pss.skyone.common.views.barchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tallevia.pss.skyone.common.views.barchart.model.SeriesGroups;
import com.tallevia.pss.skyone.common.views.barchart.model.SeriesItem;
import com.tallevia.pss.skyone.common.views.barchart.model.SeriesMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *	水平和垂直图表控件
 */
public class JChartView<T> extends View {
	
	private static final String LOG_TAG = JChartView.class.getSimpleName();

	/*
	 * 坐标轴颜色
	 */
	private static final int AXIS_COLOR = Color.argb(255, 140, 140, 140);

	private transient int xCount = -1, yCount = -1;
	private transient Paint paint = new Paint();
	private transient int backgroundColor = Color.WHITE;
	private transient float margin = 30; // Margin on the left and bottom sides
											// of the view
	private transient float strokeWidth = 2.0f; // Axis stroke width
	private transient boolean showXTicks = true; // Draw tick marks along X
													// axis: true/false
	private transient boolean showXLabels = true; // Draw X-axis labels:
													// true/false
	private transient boolean showYTicks = true; // Draw tick marks along Y
													// axis: true/false
	private transient boolean showYLabels = true; // Draw Y-axis labels:
													// true/false
	private transient boolean showArrows = true; // Draw arrowheads: true/false
													
	private transient boolean isVertical = true; // Draw vertical chart:
													// true/false, false: draw
													// horizontal chart
	private transient boolean touchEnabled = true; // Whether touch action works
													// or not
	private transient boolean shiftXAxis = false; // Whether shift x axis to the
													// right of origin
	private transient boolean shiftYAxis = false; // Whether shift y axis to the
													// top of origin
	private transient float width = -1; // the width of this view
	private transient float height = -1; // the height of this view
	private transient float padding; // the space on the left, the right, the
										// top and the bottom that between chart
										// bar and the axes

	private transient List<String> xLabels; // X labels
	private transient List<String> yLabels; // Y labels
	private transient float baseValue; // The base value
	private transient T data; // Data to present in this chart view
	private transient float maxLabelWidth; // The Max length of the Y label with
											// Chinese

	private transient float originX; // X axis of the origin
	private transient float originY; // Y axis of the origin

	private transient float deltaValue; // The delta between two data
										// corresponding legend clicked
										// previously. used by the
										// convenient calculation

	private transient Map barRegions; // Used to store the bar regions to look
										// up when touching occurs

	private transient RectF highlightRect; // The rect to highlight

	private transient RectF zeroBarRect; // The rect for base value of the chart

	private transient float axisOverhang; // dist axis extends out of drawing
											// area

	public JChartView(Context context, AttributeSet a) {
		super(context, a);
		margin = 30;
		padding = 10;
		barRegions = new HashMap();
		axisOverhang = 6;
	}
	
	/**
	 *	在移动设备触摸时的动作事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Stays false while touch is enabled, so a press is not consumed here and the view reacts
		// to the first event of each gesture.
		boolean result = false;

		float downX = ev.getX();
		float downY = ev.getY();
		
		if (this.touchEnabled) {
			if (data instanceof SeriesMap) {
                // Keys are bar indices stored as strings by drawBars. The map order is arbitrary,
                // so each key is parsed back to its index.
                Object[] rects = barRegions.keySet().toArray(new String[0]);
                ChartViewState currentState = null;
                int currentIndex = -1;

                // 以下循环用来找出点击事件发生时的对应柱状块，并记录当前块的坐标和系列数据
                String currentKey;
                for (int i = 0; i < rects.length; i++) {
                    currentKey = (String) rects[i];
                    currentIndex = Integer.valueOf(currentKey);
                    currentState = (ChartViewState) barRegions.get(currentKey);
                    
                    if (currentState.bounds.contains(downX, downY)) {
                        break;
                    }
                    // Reset on a miss, so after the loop a null state and index -1 mean no bar was
                    // hit. The first matching bar wins.
                    currentState = null;
                    currentIndex = -1;
                }

                //如果当前点击柱块存在，则高亮显示滑动变化的值
                if (currentState!= null && currentIndex >= 0) {
                	float currentTotal = currentState.series.getTotal();
                	ChartViewState lastState = null;
                    float prevTotal;
                    
                    //如果当前点击的不是第一柱块，则前一个状态值为前一柱块；
                    //如果当前点击的是第一个柱块，则前一个状态值为Z字柱块
                    if (currentIndex > 0) {
                        // Relies on drawBars keying bars with consecutive indices from "0".
                        lastState = (ChartViewState) barRegions.get(String.valueOf(currentIndex-1));
                        prevTotal = lastState.series.getTotal();
                    } else {
                        prevTotal = this.baseValue;
                        // The first bar is compared against the base value. The zero bar rect
                        // stands in for its bounds and carries no series.
                        lastState = new ChartViewState(this, null, this.zeroBarRect);
                    }

                    // Example: current total 80 and previous total 50 give +30. Equal totals give
                    // 0, which means no highlight.
                    deltaValue = currentTotal - prevTotal;
                    
                    //如果当前状态和前一个状态等值，则不存在高亮显示区域
                    if (deltaValue == 0) {
                        highlightRect = null;
                    } 
                    else {
                        highlightRect = new RectF(currentState.bounds);

                        //横竖方向控制高亮显示区域
                        if (isVertical) {
                            // Screen y grows downward. A rise spans from the current top down to
                            // the previous top, and a fall spans from the previous top down to the
                            // current top.
                            highlightRect.top = (deltaValue>0 ? currentState.bounds.top : lastState.bounds.top);
                            // A zero-total bar's region reaches up to margin+padding (see
                            // drawBars), so its top is no bar end. The other bar's edge is used
                            // instead.
                            highlightRect.bottom = (deltaValue>0 ? (prevTotal!=0 ? lastState.bounds.top:currentState.bounds.bottom) : (currentTotal==0? lastState.bounds.bottom:currentState.bounds.top));
                        } else {
                            highlightRect.right = (deltaValue>0 ? currentState.bounds.right : lastState.bounds.right);
                            // Mirrors the vertical rule with right ends: a rise spans from the
                            // previous right edge to the current one.
                            highlightRect.left = (deltaValue>0 ? (prevTotal!=0 ? lastState.bounds.right:currentState.bounds.left) : (currentTotal==0? lastState.bounds.left:currentState.bounds.right));
                        }
                    }
                } else {
                    highlightRect = null;
                }
			} else if (data instanceof SeriesGroups) {

				//如果需要对于双数据源进行点击事件处理，可以在此处进行处理
				Log.d(LOG_TAG, "we should do something here when something we need.");
			}
				
			// Redraws both to show a new highlight and to clear one that was set to null.
			postInvalidate();
			
		} else {
			result = super.onTouchEvent(ev);
		}

		return result;
	}

	/**
	 *  Override onMeasure for specifying width and height for the view's 
	 *  completely composed of rectangle
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// xLabels and yLabels must be set and non-empty before measuring. An empty yLabels fails
		// on get(size - 1).
		xCount = xLabels.size();
		String labelWithChinese = yLabels.get(yLabels.size() - 1);
		// Measures the last Y label without its final character. A label of length 0 gives end -1
		// and fails.
		maxLabelWidth = paint.measureText(labelWithChinese, 0, labelWithChinese.length() - 1);
		yCount = yLabels.size();
		// Ignores the measure specs. width and height must be set beforehand. The extra
		// axisOverhang gives room for the X arrowhead drawn past width.
		setMeasuredDimension((int)(this.width + this.axisOverhang), (int) this.height);

		// The origin sits right of the Y labels, and margin above the bottom because screen y
		// grows downward.
		originX = margin + maxLabelWidth;
		originY = height - margin;
	}

	/**
	 * Draw the chart
	 */
	@Override
	protected void onDraw(Canvas canvas){
		Log.d(LOG_TAG, "viewWidth:"+getWidth()+"; viewHeight:"+getHeight());

		canvas.drawColor(backgroundColor);
		paint.setColor(AXIS_COLOR);
		paint.setTextSize(20);
		paint.setAntiAlias(true);
		drawAxes(canvas);

		drawBars(canvas);

		if (highlightRect != null) {
            paint.setColor(Color.RED);
            canvas.drawRect(highlightRect, paint);
            paint.setColor(AXIS_COLOR);
            paint.setTextSize(14);
            paint.setAntiAlias(true);
            // Cast to int before formatting. 12.7 shows "+12", and -0.5 shows "0".
            String strData = ((int) deltaValue > 0) ? ("+" + (int) deltaValue) : String.valueOf((int) deltaValue);
            float[] size = measureTextBounds(strData);
            if (isVertical) {
            	// Centred horizontally over the highlight, with the baseline half a text height
            	// above its top.
            	canvas.drawText(strData, highlightRect.left+(highlightRect.right-highlightRect.left-size[0])/2, highlightRect.top-size[1]/2, paint);	
            } else {
            	canvas.drawText(strData, highlightRect.right, highlightRect.bottom - size[1]/2, paint);	
            }
		}
	}
	
	/**
	 * Draw the axes
	 * 
	 * @param canvas
	 */
	private void drawAxes(Canvas canvas) {
		// Clears colour and size left over from onDraw before setting axis styles.
		paint.reset();
		paint.setAntiAlias(true);	
		paint.setTextSize(14);
		paint.setStrokeWidth(this.strokeWidth);
		paint.setColor(AXIS_COLOR);
		paint.setStrokeWidth(this.strokeWidth);
		float startX = originX;//here, if need to adjust the position of histogram
		float startY = originY;
		
		// xCount - 1 gaps across the usable width. Example: width 600, label width 40, margin 30,
		// padding 10 and 6 labels give 510 / 5 = 102 px.
		float spaceX = (width - maxLabelWidth - margin - (padding*2)) / (xCount - 1);
		startX+=shiftXAxis?padding:0;
		for (int i = 0; i < xCount; i++) {
			// Draw the ticks
			if (showXTicks) {
				// Ticks rise 10 px and stop at the axis line's upper edge.
				canvas.drawLine(startX, startY-10, startX, startY - strokeWidth/2, paint);
			}

			startX += spaceX;
		}

		startX = originX + (shiftXAxis?padding:0);
		// draw the XLabel
		float[] sizeF;
		if (showXLabels) {
			for (int i = 0; i < xCount; i++) {
				String xlabel = xLabels.get(i);
				sizeF = measureTextBounds(xlabel);
				float xl = startX - sizeF[0]/2;
				// Pulls a label back inside the right edge when it would overflow.
				xl =  (xl+sizeF[0])>width?(width-1.2f*sizeF[0]):xl;
				canvas.drawText(xlabel, xl, startY + 1.5f * sizeF[1], paint);
				
				startX += spaceX;
			}
		}
		
		// Draw horizontal axis line
		canvas.drawLine(originX - strokeWidth/2, startY, width + axisOverhang, startY, paint);

		// Draw the Y ticks
		float spaceY = (height - (margin*2) - (padding*2)) / (yCount - 1);
		startY = originY;
		startY -= shiftYAxis?padding:0;
		
		for (int i = 0; i < yCount; i++) {
			// Draw the ticks
			if (showYTicks) {
				canvas.drawLine(originX, startY, originX + 10, startY, paint);
			}
			startY -= spaceY;
		}

		startY = originY - (shiftYAxis?padding:0);
		if (showYLabels) {
			for (int i = 0; i < yCount; i++) {
				String label = yLabels.get(i);
				float[] textSizes = measureTextBounds(label);
				// Labels are placed left of the Y axis, offset by 1.5 times their own width.
				canvas.drawText(label, originX - 1.5f * textSizes[0], startY + (textSizes[1] / 2), paint);
				startY -= spaceY;
			}
		}

		// Draw vertical axis line
		canvas.drawLine(originX, margin, originX, originY, paint);
		if (showArrows) { // Draw arrowheads
			float arrowX = width + axisOverhang - 10;
			float arrowY1 = originY - strokeWidth/2 + 8;
			float arrowY2 = originY - strokeWidth/2 - 8;
			canvas.drawLine(width+axisOverhang, originY - strokeWidth/2, arrowX, arrowY1, paint);
			canvas.drawLine(width+axisOverhang, originY - strokeWidth/2, arrowX, arrowY2, paint);
			arrowY1 = margin + 10;
			arrowX = originX + 8;
			// arrowY2 holds an x coordinate here: the left end of the Y arrowhead.
			arrowY2 = originX - 8;
			canvas.drawLine(originX, margin, arrowX, arrowY1, paint);
			canvas.drawLine(originX, margin, arrowY2, arrowY1, paint);
		}
	}


	/**
	 * 绘制条形
	 * 
	 * @param canvas
	 */
	private void drawBars(Canvas canvas) {
		paint.reset();

		if (data instanceof SeriesGroups) {

			//如果需要对于双数据对象进行操作，可以在此处根据具体业务进行处理
			Log.d(LOG_TAG, "we could do something here when we need to do");
		} else if (data instanceof SeriesMap) {

			// 首先把每一笔数据绘制出来，主要是获取数据，遍历绘制就可以式
			float xPos = 0;
			float yPos = 0;
			float left = 0;
			float bottom = 0;
			SeriesMap sMap = (SeriesMap) data;
			List<String> colHeaders = sMap.getNames();
			// Regions are rebuilt on every draw so that touches always match the current layout.
			barRegions.clear();
			//柱状型图形绘制，竖向
			if (isVertical) {
				
				int seriesCount = sMap.getSeriesCount();
				
				//开启shiftXAxis，表示X轴刻度距离原点向右偏移padding，此时在终点位置需减去padding
				float barWidth = shiftXAxis?1f *(width - maxLabelWidth - margin - (padding*2)) / seriesCount / 2 : 1f * (width - maxLabelWidth - margin) / seriesCount / 2;
				
				//120% of maxTotal
				float maxTotal = sMap.getMaxTotal();
				// Leaves 20% headroom. A max of 250 gives 300, so the tallest
				// bar fills 5/6 of the plot height.
				float maxHeight = maxTotal*120/100;
				if (maxHeight <= 0) {
					maxHeight = 1;
				}
				
				//开启shiftYAxis，表示Y轴刻度距离原点向上偏移padding，此时在终点位置需减去padding
				float scaleY = shiftYAxis?1f*(originY-margin-(padding*2))/maxHeight:1f*(originY-margin)/maxHeight;

				//柱状起点位置调整，X轴起点
				xPos = originX + padding + barWidth/2;
				//绘制多柱状图形，当前位置x - 原始x
				for (int i = 0; i < colHeaders.size(); i++) {
					String colName = colHeaders.get(i);
					// Each bar starts on the upper edge of the X axis stroke.
					yPos = originY - strokeWidth/2;
					bottom = 0;
					//获取当前x位置柱状数据
					EntrySeries es = sMap.getSeries(colName);
					List<SeriesItem> sItems = es.getItems();
					SeriesItem sItem;
					
					//绘制当前系列里面的每个数据
					for (int j = 0; j < sItems.size(); j++) {
						sItem = es.getItem(j);
						paint.setColor(sItem.getColor());
						canvas.drawRect(new RectF(xPos, yPos-sItem.getValue()*scaleY, xPos+barWidth, yPos), paint);
						bottom = yPos-sItem.getValue()*scaleY;
						// The next segment starts 1.1 px lower so stacked colours overlap with no
						// visible seam.
						yPos = (yPos-sItem.getValue()*scaleY+1.1f);
					}
					
					if (es.getTotal()==0) {
						// A bar with a zero total gets a full-height region so it can still be
						// tapped.
						bottom = (margin+padding);	
					}

					//由于绘制基准点为左下角点
					RectF rectF = new RectF(xPos, bottom, xPos+barWidth, originY - strokeWidth/2);
					ChartViewState cvState = new ChartViewState(this, es, rectF);
					barRegions.put(String.valueOf(i), cvState);
					
					// Moves by two bar widths: one bar plus an equal gap.
					xPos+=2*barWidth;
				}
				
				//设置原点Z字柱状图形
				yPos = originY - strokeWidth/2 - baseValue*scaleY;
				// Placed after the last bar, with height equal to baseValue. onTouchEvent uses it
				// as the predecessor of bar 0.
				this.zeroBarRect = new RectF(xPos, yPos, xPos+barWidth, originY - strokeWidth/2);	
			} else { //柱状型图形绘制，横向
				
				int seriesCount = sMap.getSeriesCount();
				
				float barHeight = 1f*(height - (margin*2) - (padding*2)) / seriesCount / 2;
				
				float maxTotal = sMap.getMaxTotal();
				// Unlike the vertical chart, there is no headroom: the largest total spans width
				// minus both margins.
				float scaleX = 1f*(width - (margin*2))/(maxTotal > 0 ? maxTotal : 1);
				
				yPos = originY-padding-barHeight/2;
				
				//绘制多柱状图形，当前位置y - 原始y
				for (int i = 0; i < colHeaders.size(); i++) {
					String colName = colHeaders.get(i);
					xPos = originX + strokeWidth;
					left = 0;
					//获取当前y位置柱状数据
					EntrySeries es = sMap.getSeries(colName);
					List<SeriesItem> sItems = es.getItems();
					
					SeriesItem sItem;
					for (int j = 0; j < sItems.size(); j++) {
						sItem = es.getItem(j);
						paint.setColor(sItem.getColor());
						canvas.drawRect(new RectF(xPos+sItem.getValue()*scaleX, yPos, xPos, yPos-barHeight), paint);
						left = xPos + sItem.getValue()*scaleX;
						// Mirrors the vertical layout: the next segment starts 1.1 px back so that
						// adjacent segments overlap.
						xPos = xPos+sItem.getValue()*scaleX-1.1f;
					}

					//记录当前柱块区域
					RectF rectF = new RectF(originX+strokeWidth, yPos-barHeight, left, yPos);
					ChartViewState cvState = new ChartViewState(this, es, rectF);
					barRegions.put(String.valueOf(i), cvState);
					
					// Moves up by one bar plus an equal gap.
					yPos-=2*barHeight;
				}
			}
		}
	}

	/**
	 * Measures the bounds of a string, maybe has Chinese char
	 * 
	 * @param str
	 * @return bound[]
	 */
	private float[] measureTextBounds(String str) {
		float[] bounds = new float[2]; // 0: width; 1: height
		if (!TextUtils.isEmpty(str)) {
			Rect rect = new Rect();
			StringBuilder sb = new StringBuilder(str);
			sb.append("#");
			// Measuring up to length - 1 of the appended text covers exactly the original string.
			// Null or empty input returns {0, 0}.
			paint.getTextBounds(sb.toString(), 0, sb.length() - 1, rect);
			bounds[0] = rect.width();
			bounds[1] = rect.height();
		}
		return bounds;
	}	
}
