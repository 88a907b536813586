package com.tallevia.pss.skyone.common.views.barchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tallevia.pss.skyone.common.views.barchart.model.SeriesItem;
import com.tallevia.pss.skyone.common.views.barchart.model.SeriesMap;

import java.util.List;

/**
 *	水平图表图控件
 */
public class JHorizontalChartView extends View {
	
	private static final String LOG_TAG = JHorizontalChartView.class.getSimpleName();

	private transient float axisX;
	private transient float axisBottomY;
	private transient float maxXValue; //Width of Horizontal View
	private transient float maxYValue; //Height of Horizontal View
	private transient SeriesMap chartData;
	private transient List<String> labels;
	
	private transient float titleX = 20; //X position of title
	private transient float titleY = 30; //Y position of title
	private transient int textColor; //Color of text
	private transient String title; //Chart title
	private transient float strokeWidth = 1.5f;	//Paint width when draw
	private transient float scaleFactor = 1; //Scale factor
	private transient int backgroundColor = Color.WHITE; //Background color
	private transient float titleTextSize = 20;	//Title text size
	private transient Paint paint = new Paint();
	private transient boolean sizeFromLayout; //Whether the maximum sizes follow the laid-out size
	
	public JHorizontalChartView(Context context, AttributeSet set) {
		super(context, set);
	}

	/**
	 *	覆写onMeasure方法，以移动设备宽高来设置相应的图形的宽高
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the default measurement unless both maximum sizes are set other than from layout.
		if (sizeFromLayout || maxXValue == 0|| maxYValue == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);		
		} else {
			// The measured height is 30 px shorter than maxYValue.
			setMeasuredDimension((int)this.maxXValue, (int)(this.maxYValue-30));	
		}
	}	
	
	@Override
	protected void onDraw(Canvas canvas) {
		Log.i(LOG_TAG, "mXMaxValue is "+maxXValue+", mYMaxValue is "+maxYValue+" before compute");
		Log.i(LOG_TAG, "orginalWH("+getWidth()+","+getHeight()+") before compute");
		
		// Falls back to the laid-out size and refreshes it on every draw, so size changes
		// are followed.
		if (sizeFromLayout || maxXValue == 0 || maxYValue == 0) {
			sizeFromLayout = true;
			this.maxXValue = getWidth();
			this.maxYValue = getHeight();
		}
		
		Log.i(LOG_TAG, "mXMaxValue is "+maxXValue+", mYMaxValue is "+maxYValue+" after compute");
		Log.i(LOG_TAG, "orginalWH("+getWidth()+","+getHeight()+") after compute");
		
		canvas.drawColor(backgroundColor);
		
		if (!TextUtils.isEmpty(title)) {
			paint.reset();
			paint.setColor(textColor);
			paint.setTextSize(titleTextSize);
			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			canvas.drawText(title, titleX, titleY, paint);
		}

		// Draw chart
		paint.reset();
		paint.setAntiAlias(true);	
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(textColor);
		
		//获取最大字符串绘制矩形笔，以在该位置绘制文字标注（Y轴）
		String longestStr = "123456";
		// "123456" sets a minimum label column width. Every label must be non-empty because widths
		// are measured without the final character.
		if(labels!=null && labels.size()>0) {
			for (String str : labels) {
				longestStr = (paint.measureText(str, 0, str.length() - 1) > paint.measureText(longestStr, 0, longestStr.length() - 1)) ? str : longestStr;
			}	
		}

		// Example: a longest width of 50 and titleX 20 give an axis at 1.8 * 50 + 20 = 110.
		this.axisX = 1.8f*paint.measureText(longestStr, 0, longestStr.length() - 1) + titleX;
		this.axisBottomY = maxYValue - titleX;

		int yAxisSize = labels!=null?labels.size():0;
		
		// Row height per label. Example: maxYValue 400 with 4 labels gives (400 - 20 - 20 - 30) /
		// 4 = 82.5.
		float spaceX = (maxYValue - titleX-titleX - titleY) / yAxisSize;
		float top = titleX + titleY;
		
		//draw y axis line
		canvas.drawLine(axisX, top, axisX, axisBottomY - spaceX/2, paint);

		paint.setTextSize(16);
		paint.setColor(textColor);
		
		//draw y axis text
		for (int i = 0; i < yAxisSize; i++) {
			//string bound size
			String label = labels.get(i);
			float width = paint.measureText(label, 0, label.length()-1);
			float[] size = new float[2];
			if (!TextUtils.isEmpty(label)) {
				Rect rect = new Rect();
				StringBuilder sb = new StringBuilder();
				if (label.length() == 0) {
					sb.append("#");
				} else {
					sb.append(label);
				}
				// Bounds exclude the label's final character.
				paint.getTextBounds(sb.toString(), 0, sb.length() - 1, rect);
				size[0] = rect.width();
				size[1] = rect.height();
			}
			
			//make sure if the left-top is over the right border
			float x = (axisX - width*1.4f);
			// A single-character label measures 0, which leaves x equal to axisX. Such labels are
			// moved to titleX.
			x =  x>=axisX?titleX:x;
			
			canvas.drawText(label, x, top + size[1]*0.35f + spaceX/4, paint);
			top += spaceX;
		}

		drawBars(canvas);
	}
	
	/**
	 * 绘制水平条形
	 * 
	 * @param canvas
	 */
	private void drawBars(Canvas canvas) {
		paint.reset();
		paint.setAntiAlias(true);
	
		List<String> colHeaders = chartData.getNames();
		float maxValue = chartData.getMaxTotal();
		// Pixels per unit. Example: axisX 110, titleX 20, max 100 and scaleFactor 1 give 0.9.
		// scaleFactor defaults to 1.
		float delta = (axisX - titleX) / (maxValue*scaleFactor);
		float barHeight = (maxYValue - titleX-titleX - titleY)/ chartData.getSeriesCount();
		// A bar fills half of its row and leaves the rest as a gap.
		float barWidth = barHeight/2;
		float left =  titleX + titleY;
		for (int i = 0; i < colHeaders.size(); i++) {
			float rx = axisX + strokeWidth + titleX;
			String colName = colHeaders.get(i);
			List<SeriesItem> sItems = chartData.getSeries(colName).getItems();
			SeriesItem sItem;
			float totalValue=0;
			for (int j = 0; j < sItems.size(); j++) {
				sItem = sItems.get(j);
				paint.setColor(sItem.getColor());
				canvas.drawRect(rx, left, rx + sItem.getValue() * delta, left + barWidth, paint);
				rx += sItem.getValue() * delta;
				totalValue+=sItem.getValue();
			}
			
			paint.setTextSize(16);
			paint.setColor(textColor);
			// The total is truncated to an int and drawn 4 px past the bar's end.
			canvas.drawText(String.valueOf((int)totalValue), rx+4, left + barHeight/2.8f, paint);
			
			left += barHeight;
		}
	}
}
