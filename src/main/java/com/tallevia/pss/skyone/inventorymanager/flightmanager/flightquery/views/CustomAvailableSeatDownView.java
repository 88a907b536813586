/*
 * Draws the lower row of a cabin availability chart: every cabin from index 14 onward of the list
 * given to setSeats, as cells laid out right to left from the view's right edge, with an optional
 * frame. The constructor loads cell size and spacing from dimension resources into static fields
 * that DownViewLayout also reads, so all instances share the last loaded values. onMeasure sizes
 * the view to fit the cells, and onDraw takes the measured width as the right edge that drawSeats
 * counts back from.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.inventorymanager.common.model.AVCabinVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 舱位图自定义view类
 */
public class CustomAvailableSeatDownView extends View {

    /** 单元格之间间隔 */
    static int cellRectPadding = 6;

    /** 单元格宽度 */
    static int cellRectWidth = 30;

    /** 单元格高度 */
    static int cellRectHeight = 40;

    /** 内容区边距 */
    private int outsidePadding = 5;

    /** 文本边距 */
    private int showTextPadding = 4;

    /** 文本大小 */
    private int showTextSize = 14;

    /** 底部数据 */
    private transient List<DownSeatCell> seatCells = new ArrayList<DownSeatCell>();

    /** 分割线是否可见 */
    private transient boolean lineVisible;

    /** 默认宽度 */
    private transient int cachedWidth;

    /**
     * 是否已捕获尺寸的标志。
     * 当此值为"true"时，cachedWidth即视为最终数据，将不再做动态调整。
     **/
    private transient boolean sizeCaptured;

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param attributes 属性集合
     */
    public CustomAvailableSeatDownView(Context context, AttributeSet attributes) {
        super(context, attributes);

        // 初始化
        showTextPadding = CommonUtils.getDimensionPx(R.dimen.flight_manager_query_inquiry_custom_available_seat_down_view_cell_show_text_padding);
        showTextSize = CommonUtils.getDimensionPx(R.dimen.flight_manager_query_inquiry_custom_available_seat_down_view_cell_show_text_size);
        outsidePadding = CommonUtils.getDimensionPx(R.dimen.flight_manager_query_inquiry_custom_available_seat_down_view_cell_outside_padding);
        // These three fields are static, so each new instance overwrites them for every instance
        // and for DownViewLayout.
        cellRectPadding = CommonUtils.getDimensionPx(R.dimen.flight_manager_query_inquiry_custom_available_seat_down_view_cell_rect_padding);
        cellRectWidth = CommonUtils.getDimensionPx(R.dimen.flight_manager_query_inquiry_custom_available_seat_down_view_cell_rect_width);
        cellRectHeight = CommonUtils.getDimensionPx(R.dimen.flight_manager_query_inquiry_custom_available_seat_down_view_cell_rect_height);
    }

    /**
     * 是否显示分割线
     * 
     * @param visible
     */
    public final void setLineVisible(boolean visible) {
        this.lineVisible = visible;
    }

    /** 切换分割线是否可见 **/
    public final void toggleLineVisible() {
        // This does not redraw by itself; call refresh to show the change.
        this.lineVisible = !lineVisible;
    }

    /** 设置底部数据 */
    public final void setSeats(List<AVCabinVo> seats) {
        if (this.seatCells == null) {
            this.seatCells = new ArrayList<DownSeatCell>();
        } else {
            this.seatCells.clear();
        }
            
        // 从总数据中截取14以后的数据显示在该层view中
        int count = seats.size();
        // Only entries past the first 14 go here, because CustomAvailableSeatUpView takes the
        // first 14. With 20 entries, indexes 14 to 19 become 6 cells; with 14 or fewer, the list
        // stays empty.
        for (int i = 14; i < count; i++) {
            DownSeatCell downSeatCell = new DownSeatCell(seats.get(i).getCls(), seats.get(i).getCabinno(), seats.get(i).getSeatedno(), seats.get(i).isStatus());
            this.seatCells.add(downSeatCell);
        }
        // This redraws without requesting a new layout, so the width from the previous measure
        // pass stays in effect until the parent measures again.
        invalidate();
    }

    /** 测量尺寸 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 测量宽度
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        int measuredWidth = specSize;
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                // 精确的
                break;
            // Without an exact width, the row needs outsidePadding, then a cell plus its leading
            // gap for each cell, then one trailing gap. Example with the field defaults 6, 30 and
            // 5 and 3 cells: 5 + 36 * 3 + 6 = 119.
            default:
                // unspecified和at most模式
                int moderateWidth = outsidePadding + (cellRectPadding + cellRectWidth) * seatCells.size() + cellRectPadding;

                // AT_MOST caps the natural width at the parent's limit; UNSPECIFIED takes it as
                // is.
                if (specMode == MeasureSpec.AT_MOST) {
                    // at most将显示的多个直中的最小值
                    measuredWidth = Math.min(moderateWidth, specSize);
                } else {
                    // unspecified将显示的模式替换
                    measuredWidth = moderateWidth;
                }
        }

        // 测量高度
        specMode = MeasureSpec.getMode(heightMeasureSpec);
        specSize = MeasureSpec.getSize(heightMeasureSpec);
        int measuredHeight = specSize;
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                // 精确的
                break;
            default:
                // unspecified和atmost模式；表格有固定大小
                int moderateHeight;

                // The height is one cell row with a gap above and below plus outsidePadding,
                // whatever the cell count; with the defaults, 40 + 12 + 5 = 57.
                moderateHeight = 1 * (cellRectHeight) + 2 * (cellRectPadding) + outsidePadding;

                if (specMode == MeasureSpec.AT_MOST) {
                    // 在最多的模式中有多个特定值的最小值
                    measuredHeight = Math.min(moderateHeight, specSize);
                } else {
                    // 在一个未指定的模式中，重写模式
                    measuredHeight = moderateHeight;
                }
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /** 刷新 */
    public final void refresh() {
        invalidate();
    }

    /** 绘图方法 */
    @Override
    protected void onDraw(Canvas canvas) {
        // Turns on anti-aliasing and bitmap filtering for everything drawn on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            
        // 尚未捕获尺寸时，使用测量宽度
        if (!sizeCaptured) {
            // Until sizeCaptured is set, the right edge follows the latest measured width.
            cachedWidth = getMeasuredWidth();
        }
            
        if (lineVisible) {
            Paint downLinePain = new Paint();
            downLinePain.setColor(0xffb3b3b3);
            // 画分割线，限制中间间隔线的x位置
            Point p1 = new Point(cachedWidth - (((cellRectPadding + cellRectWidth) * 14) + cellRectPadding), 0);
            Point p2 = new Point(cachedWidth - 1, 0);
            DownViewLayout downViewLayout = new DownViewLayout(p1, p2, seatCells);
            // Right frame edge, from the top right corner down to totalHeight.
            canvas.drawLine(downViewLayout.end.x, downViewLayout.end.y, cachedWidth - 1, downViewLayout.totalHeight, downLinePain);
            // Top edge, from the 14-cell start point to the left edge of this row's box.
            canvas.drawLine(downViewLayout.start.x, downViewLayout.start.y, cachedWidth - downViewLayout.totalWidth, downViewLayout.start.y, downLinePain);
            // The left and bottom edges close the box around this row's cells, whose size comes
            // from DownViewLayout.
            canvas.drawLine(cachedWidth - downViewLayout.totalWidth, 0, cachedWidth - downViewLayout.totalWidth, downViewLayout.totalHeight, downLinePain);
            canvas.drawLine(cachedWidth - downViewLayout.totalWidth, downViewLayout.totalHeight, cachedWidth - 1, downViewLayout.totalHeight, downLinePain);
        }

        drawSeats(canvas);
    }

    /**
     * 画舱位信息 
     * 
     * @param canvas
     */
    private void drawSeats(Canvas canvas) {
        Paint seatPain = new Paint();
        seatPain.setColor(0xffb3b3b3);

        Rect rect = null;
        String s = null;
        int size = seatCells.size() - 1;
        int cnt = 0;

        // Walks the cells from last to first while cnt counts slots from the right, so the last
        // cell sits at the right edge.
        for (int row = size; row >= 0; row--, cnt += 1) {
            // Slot cnt starts (cellRectWidth + cellRectPadding) * (cnt + 1) left of the right
            // edge. Example at width 119 with 3 cells: left edges 83, 47 and 11 for the last,
            // middle and first cell.
            DownSeatCell downSeat = seatCells.get(row);
            // 从右开始显示
            downSeat.left = cachedWidth - (cellRectWidth + cellRectPadding) * (cnt + 1);
            // Every cell sits one gap below the top, matching the height reserved in onMeasure.
            downSeat.top = cellRectPadding;
            // 画边框
            seatPain.setStyle(Paint.Style.STROKE);
            seatPain.setColor(0xff828282);
            seatPain.setStrokeWidth(1f);
            // One-pixel grey border around the whole cell.
            RectF outRect = new RectF(downSeat.left, downSeat.top, downSeat.left + cellRectWidth, downSeat.top + cellRectHeight);
            canvas.drawRect(outRect, seatPain);

            // 画状态,true代表有票,false代表无
            seatPain.setStyle(Paint.Style.FILL);
            // The upper half is green when status is true and grey otherwise, inset one pixel
            // inside the border.
            seatPain.setColor(downSeat.status ? 0xffa4d559 : 0xffdbdbdb);

            // 上半部分
            canvas.drawRect(downSeat.left + 1, downSeat.top + 1, downSeat.left + cellRectWidth - 1,
                            downSeat.top + (cellRectHeight / 2) - 1, seatPain);

            // 下半部分为白色
            seatPain.setColor(0xffffffff);
            // The lower half is white and holds the seat number.
            canvas.drawRect(downSeat.left + 1, downSeat.top + (cellRectHeight / 2),
                            downSeat.left + cellRectWidth - 1, downSeat.top + cellRectHeight - 1, seatPain);

            // 文字, 特舱号
            seatPain.setColor(downSeat.status ? 0xff538901 : 0xff595959);
            seatPain.setTextSize(showTextSize);
            rect = new Rect();
            // Cabin class and cabin number are joined with no separator.
            s = downSeat.cabinClass + downSeat.cabinNo;
            // The text bounds give the width used for centering: x = left + cellRectWidth / 2 -
            // textWidth / 2 - 1, with the baseline outsidePadding above the middle of the cell.
            seatPain.getTextBounds(s, 0, s.length(), rect);
            canvas.drawText(s, downSeat.left + cellRectWidth / 2 - rect.width() / 2 - 1, 
                            downSeat.top + cellRectHeight / 2 - outsidePadding, seatPain);

            // 座位号
            seatPain.setColor(0xff797b7e);
            rect = new Rect();
            s = downSeat.seatNo;
            // The seat number is centered the same way, with its baseline showTextPadding above
            // the bottom of the cell.
            seatPain.getTextBounds(s, 0, s.length(), rect);
            canvas.drawText(s, downSeat.left + (cellRectWidth / 2) - (rect.width() / 2) - 1, 
                            downSeat.top + cellRectHeight - showTextPadding, seatPain);
        }
    }
}
