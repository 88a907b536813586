/*
 * Draws the upper row of the cabin availability chart: at most the first 14 cabins passed to
 * setSeats, in fixed slots counted from the view's right edge, with an optional three-sided frame.
 * setSeats records how many of the 14 slots are filled and how many stay empty, and drawSeats uses
 * the empty count to offset where the cells start. The constructor loads cell size and spacing
 * from dimension resources into static fields, so the last created instance sets them for all
 * instances. CustomAvailableSeatDownView takes the entries from index 14 on.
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
 * 舱位座位自定义view类
 */
public class CustomAvailableSeatUpView extends View {

    /** 单个单元格的外边距 */
    private static int cellRectPadding = 6;

    /** 单个单元格的宽度 */
    private static int cellRectWidth = 30;

    /** 单个单元格的高度 */
    private static int cellRectHeight = 40;

    /** 单个单元格中的文字与外边距的距离 */
    private int showTextPadding = 4;

    /** 文字大小 */
    private int showTextSize = 14;

    /** 座位单元格内容区外边距 */
    private int outsidePadding = 5;

    /** 座位信息数据 */
    private transient List<UpSeatCell> seatCells = new ArrayList<UpSeatCell>();

    /** 显示的座位单元格数 */
    private transient int seatCount;

    /** 空单元格数 */
    private transient int emptyCellCount;


    /** 分割线是否可见 */
    private transient boolean lineVisible;

    /** 单元格下半部分是否绘制白色底 */
    private transient boolean showLowerHalf;

    /** 总的宽度 */
    private transient int viewWidth;

    /** 总的高度 */
    private transient int viewHeight;

    /**
     * 是否已捕获尺寸的标志。
     * 当此值为"true"时，viewWidth和viewHeight即视为最终数据，将不再做动态调整。
     **/
    private transient boolean sizeCaptured;

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param attributes 属性集合
     */
    public CustomAvailableSeatUpView(Context context, AttributeSet attributes) {
        super(context, attributes);
        // 初始化
        showTextPadding = CommonUtils.getDimensionPx(R.dimen.flight_manager_query_inquiry_custom_available_seat_down_view_cell_show_text_padding);
        showTextSize = CommonUtils.getDimensionPx(R.dimen.flight_manager_query_inquiry_custom_available_seat_down_view_cell_show_text_size);
        outsidePadding = CommonUtils.getDimensionPx(R.dimen.flight_manager_query_inquiry_custom_available_seat_down_view_cell_outside_padding);
        // These fields are static: each new instance reloads them, and the values apply to every
        // instance of this class.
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
        this.lineVisible = !lineVisible;
        // Redraws at once, unlike setLineVisible, which only stores the flag until the next draw.
        invalidate();
    }

    /**刷新视图 **/
    public final void refresh() {
        invalidate();
    }

    /** 在数据集合中插入新数据 */
    public final void setSeats(List<AVCabinVo> seats, boolean showLowerHalf) {
        // When false, drawSeats leaves the lower half of each cell unfilled.
        this.showLowerHalf = showLowerHalf;

        if (seatCells == null) {
            seatCells = new ArrayList<UpSeatCell>();
        } else {
            seatCells.clear();
        }

        int count = seats.size();
        // Caps the row at 14 cells. Example: 10 entries give seatCount 10 and emptyCellCount 4; 20
        // entries give 14 and 0.
        if (count > 14) {
            count = 14;
        }
        
        // 空单元格数量
        this.emptyCellCount = 14 - count;
        
        // 座位单元格数量
        this.seatCount = count;
            
        for (int i = 0; i < count; i++) {
            UpSeatCell upSeatCell = new UpSeatCell(seats.get(i).getCls(), seats.get(i).getCabinno(), seats.get(i).getSeatedno(), seats.get(i).isStatus());
            this.seatCells.add(upSeatCell);
        }
        // 重绘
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
            // The width is fixed at 14 cells with 15 gaps plus outsidePadding, whatever the number
            // of seats: 30 * 14 + 6 * 15 + 5 = 515 with the field defaults.
            default:
                // unspecified和at most模式
                int moderateWidth = cellRectWidth * 14 + (cellRectPadding * 15) + outsidePadding;

                // AT_MOST caps that width at the parent's limit; UNSPECIFIED takes it as is.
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

                // The height is one cell with a gap above and below: 40 + 12 = 52 with the
                // defaults, without the outsidePadding that the lower row adds.
                moderateHeight = 1 * (cellRectHeight) + 2 * (cellRectPadding);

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

    /** 绘图方法 */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            
        // 尚未捕获尺寸时，使用测量尺寸
        if (!sizeCaptured) {
            // Until sizeCaptured is set, both sizes follow the latest measurement.
            viewHeight = getMeasuredHeight();
            viewWidth = getMeasuredWidth();
        }

        if (lineVisible) {
            // 画分割线
            Paint upLinePain = new Paint();
            upLinePain.setColor(0xffb3b3b3);
            // The frame starts one trailing gap plus the width of the filled cells left of the
            // right edge. Example at width 515 with 10 seats: 515 - (36 * 10 + 6) = 149.
            Point p1 = new Point(viewWidth - (((cellRectPadding + cellRectWidth) * seatCount) + cellRectPadding), 0);
            Point p2 = new Point(viewWidth - 1, 0);
            UpViewLayout upViewLayout = new UpViewLayout(p1, p2);
            // Draws the right, top and left edges; the bottom stays open, and the vertical edges
            // run the full view height.
            canvas.drawLine(upViewLayout.end.x, upViewLayout.end.y, viewWidth - 1, viewHeight, upLinePain);
            canvas.drawLine(upViewLayout.start.x, upViewLayout.start.y, upViewLayout.end.x, upViewLayout.end.y, upLinePain);
            canvas.drawLine(upViewLayout.start.x, upViewLayout.start.y, upViewLayout.start.x, viewHeight, upLinePain);
        }
        this.drawSeats(canvas);
    }

    /** 绘制座位图 */
    private void drawSeats(Canvas canvas) {
        Paint seatPain = new Paint();
        seatPain.setColor(0xffb3b3b3);

        Rect rect = null;
        String s = null;
        UpSeatCell seat = null;
        int size = seatCells.size();
        // skip begins at the empty count, so the rightmost emptyCellCount slots stay blank and the
        // last seat goes into the next slot.
        int skip = emptyCellCount;

        for (int row = size - 1; row >= 0; row--, skip += 1) {
            // Example at width 515 with 10 seats and 4 empty slots: the last seat gets left = 515
            // - 36 * 5 = 335, and the first gets 515 - 36 * 14 = 11.
            seat = seatCells.get(row);
            // 这一步是在进行位置的偏移，因为viewWidth的坐标原点是从左上角，而我们呈现的座位图是从右上角开始，
            // 所以要进行距离的偏移
            seat.left = viewWidth - (cellRectWidth + cellRectPadding) * (skip + 1);
            // All cells share one top edge, one gap below the view top.
            seat.top = cellRectPadding;
            // 画出单元格边框
            seatPain.setStyle(Paint.Style.STROKE);
            seatPain.setColor(0xff828282);
            seatPain.setStrokeWidth(1f);
            RectF outRect = new RectF(seat.left, seat.top, seat.left + cellRectWidth, seat.top + cellRectHeight);
            // One-pixel grey border around the whole cell.
            canvas.drawRect(outRect, seatPain);

            // 画状态和底面颜色
            seatPain.setStyle(Paint.Style.FILL);
            // The upper half is green when status is true and grey otherwise, inset one pixel
            // inside the border.
            seatPain.setColor(seat.status ? 0xffa4d559 : 0xffdbdbdb);
            canvas.drawRect(seat.left + 1, seat.top + 1, seat.left + cellRectWidth - 1, seat.top + (cellRectHeight / 2) - 1, seatPain);
            // The white lower half is drawn only when setSeats asked for it.
            if (showLowerHalf) {
                seatPain.setColor(0xffffffff);
                canvas.drawRect(seat.left + 1, seat.top + (cellRectHeight / 2), seat.left + cellRectWidth - 1, seat.top + cellRectHeight - 1, seatPain);
            }

            // 舱位名称和座位号
            seatPain.setColor(seat.status ? 0xff538901 : 0xff595959);
            seatPain.setTextSize(showTextSize);
            rect = new Rect();
            s = seat.cabinClass + seat.cabinNo;
            seatPain.getTextBounds(s, 0, s.length(), rect);
            // Cabin class and number are centered as left + cellRectWidth / 2 - textWidth / 2 - 1,
            // with the baseline outsidePadding above the cell's middle.
            canvas.drawText(s, seat.left + cellRectWidth / 2 - (rect.width() / 2) - 1, seat.top + (cellRectHeight / 2) - outsidePadding, seatPain);

            seatPain.setColor(0xff797b7e);
            rect = new Rect();
            s = seat.seatNo;
            seatPain.getTextBounds(s, 0, s.length(), rect);
            // The seat number is centered the same way, with its baseline showTextPadding above
            // the cell's bottom.
            canvas.drawText(s, seat.left + cellRectWidth / 2 - (rect.width() / 2) - 1, seat.top + cellRectHeight - showTextPadding, seatPain);
        }

    }
}
