/*
 * Supplies the rows of a ListView of flight segments, each showing route, flight number, aircraft
 * type, date, weekday, rate, group and two cabin seat views. allSegments keeps the data given to
 * the constructor or setSegments, while filteredSegments is the list that getCount, getItem and
 * getView read. filterSegments rebuilds filteredSegments from allSegments by city pair and weekday
 * and can sort it with UsePercentComparator, which reads the descending field on every comparison.
 * The expanded map, toggled by ExpandClickListener, and the checked map are both keyed by position
 * in filteredSegments, so expanded is cleared whenever that list is rebuilt; getCurrentSegment
 * returns the row last passed to setPosition.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallevia.mr.util.DateUtils2;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.inventorymanager.common.model.AVCabinVo;
import com.tallevia.pss.skyone.inventorymanager.common.model.AVSegmentVo;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.views.CustomAvailableSeatDownView;
import com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.views.CustomAvailableSeatUpView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment查询和指定航班查询时的listview适配器
 */
public final class FlightSegmentAdapter
        extends BaseAdapter {

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 装载列数据的List
     */
    private List<AVSegmentVo> allSegments;

    /**
     * 保存展开的位置（每项）
     */
    SparseBooleanArray expanded;

    /**
     * 保存项的选择状态
     */
    private SparseBooleanArray checked;

    /**
     * 表示是否降序
     */
    boolean descending;

    /**
     * 当前项的位置
     */
    private int position;

    /**
     * 原始航段列表过滤后的内容
     */
    private List<AVSegmentVo> filteredSegments;

    /**
     * 周星期数组
     */
    private String[] weekDays;

    /**
     * 视图解释器
     */
    private LayoutInflater inflater;

    /**
     * 构造方法，初始化数据
     *
     * @param context  上下文对象
     * @param segments 数据
     */
    public FlightSegmentAdapter(Context context, List<AVSegmentVo> segments) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.expanded = new SparseBooleanArray();
        this.checked = new SparseBooleanArray();
        this.allSegments = new ArrayList<AVSegmentVo>();
        this.filteredSegments = new ArrayList<AVSegmentVo>();
        // weekDays is read as weekDays[dayOfWeek - 1] in filterSegments and getView, so a day
        // value of 1 from DateUtils2.getDayOfWeek maps to the first label, and the array needs an
        // entry for every value that method can return.
        this.weekDays =
                this.context.getResources().getStringArray(
                        R.array.inventory_monitior_days_of_week);

        // The segments are copied into lists the adapter owns, so later adds or removes on the
        // caller's list do not change the rows. A null list leaves both lists empty and getCount
        // returns 0.
        if (null != segments) {
            this.allSegments.addAll(segments);
            this.filteredSegments.addAll(segments);
        }
    }

    /**
     * The value is only stored. getCurrentSegment looks it up in filteredSegments, so it must be a
     * position in the current filtered list; after a filter it can name another segment or be out
     * of range.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 资源更新方法，清空已展开的位置信息
     *
     * @param segments 资源
     */
    public void setSegments(List<AVSegmentVo> segments) {
        // Positions in expanded belong to the old list, so they are dropped. checked is left as
        // is, so its marks stay attached to positions, not to segments.
        this.expanded.clear();

        this.allSegments.clear();
        this.filteredSegments.clear();

        if (null != segments) {
            this.allSegments.addAll(segments);
            this.filteredSegments.addAll(segments);
        }
        // The new data is shown unfiltered and unsorted until filterSegments runs again.
        this.notifyDataSetChanged();
    }

    /**
     * 按城市对和星期过滤数据，并按占用率排序，清空已展开的位置信息
     *
     * @param cityPairs      城市对
     * @param selectWeekDays 周星期
     * @param userPercent    占用率排序状态
     */
    public void filterSegments(List<String> cityPairs, List<String> selectWeekDays, int userPercent) {
        boolean needSortData = false;

        // 清空已过滤数据
        this.filteredSegments.clear();

        // 遍历航段列表并过滤数据
        for (AVSegmentVo segment : this.allSegments) {
            // The key has the form departure-arrival, for example departure "A" and arrival "B"
            // give "A-B", and it must equal a cityPairs entry exactly.
            StringBuffer sb = new StringBuffer();
            sb.append(segment.getDeptCity());
            sb.append("-");
            sb.append(segment.getArrvCity());

            // 获取星期
            int dayOfWeek = 0;
            // If the date cannot be parsed, dayOfWeek stays 0 and the next line reads
            // weekDays[-1], which throws ArrayIndexOutOfBoundsException.
            try {
                dayOfWeek = DateUtils2.getDayOfWeek(segment.getDate(), "yyyy-MM-dd");
            } catch (ParseException e) {
            }
            // The weekday is matched by string, so selectWeekDays must hold the same labels as the
            // resource array.
            String weekDay = weekDays[dayOfWeek - 1];

            // 输入过滤条件进行过滤
            if (cityPairs.contains(sb.toString())
                    && selectWeekDays.contains(weekDay)) {
                // A segment is kept only when both lists contain its keys, so an empty cityPairs
                // or selectWeekDays gives an empty result; kept segments stay in allSegments
                // order.
                this.filteredSegments.add(segment);
            }
        }

        // 对数据按占用率进行排序
        switch (userPercent) {
            // 1 sorts by rate ascending and -1 sorts descending. Any other value keeps the
            // segments in their allSegments order.
            case 1:
                // descending is set before sorting because UsePercentComparator reads it on each
                // comparison; 1 gives rates low to high.
                this.descending = false;
                needSortData = true;
                break;
            case -1:
                // With -1 the comparator reverses, so for rates 30 and 80 the 80 row comes first.
                this.descending = true;
                needSortData = true;
                break;
            default:
                // do nothing
                break;
        }

        if (needSortData) {
            // Collections.sort is stable, so segments with equal rates keep their filtered order.
            Collections.sort(this.filteredSegments, new UsePercentComparator(this));
        }

        // Filtering and sorting move rows to new positions, so old expanded flags would open the
        // wrong rows; checked is not reset.
        this.expanded.clear();
        this.notifyDataSetChanged();
    }

    /**
     * 获取项的选择状态
     *
     * @return 项的选择状态
     */
    public SparseBooleanArray getCheckedItems() {
        // This is the adapter's own array, not a copy. Changes made through it show after the next
        // notifyDataSetChanged, because getView reads it on every call.
        return checked;
    }

    /**
     * 获取当前的项目对象
     *
     * @return 当前的项目对象
     */
    public AVSegmentVo getCurrentSegment() {
        return getSegment(position);
    }

    /**
     * 获取行数
     *
     * @return 行数
     */
    @Override
    public int getCount() {
        // Every position used by getView, getItem, expanded and checked is an index into
        // filteredSegments.
        return filteredSegments.size();
    }

    /**
     * 获取位置数据
     *
     * @param position 位置
     * @return 位置的数据
     */
    @Override
    public Object getItem(int position) {
        return getSegment(position);
    }

    /**
     * 获取位置项ID
     *
     * @param position 位置
     * @return 位置项ID
     */
    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same segment gets a different id after filtering or
        // sorting.
        return position;
    }

    /**
     * 获取位置数据
     *
     * @param position 位置
     * @return 位置的数据
     */
    private AVSegmentVo getSegment(int position) {
        return filteredSegments.get(position);
    }

    /**
     * 获取特定位置的View
     *
     * @param position    位置
     * @param convertView View的缓存对象
     * @param parent      父类
     * @return 位置视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SegmentViewHolder viewHolder = null;

        // A view is inflated only when the ListView has none to recycle. A recycled view still
        // shows its last row, so every field and visibility below must be set on each call.
        if (convertView == null) {
            // 初始化视图容器
            viewHolder = new SegmentViewHolder();

            // 获取布局视图
            convertView =
                    inflater.inflate(R.layout.flight_number_inquiry_listview_item_layout,
                            null);

            // 获取航段选择状态图片
            viewHolder.checkboxImage =
                    (ImageView) convertView
                            .findViewById(R.id.flight_number_inquiry_listview_item_checkbox_imageview);
            // 获取航段文本
            viewHolder.segmentText =
                    (TextView) convertView
                            .findViewById(R.id.flight_number_inquiry_listview_item_seg_textview);
            // 获取航班号文本
            viewHolder.flightNumberText =
                    (TextView) convertView
                            .findViewById(R.id.flight_number_inquiry_listview_item_fltnbr_textview);
            // 获取机型文本
            viewHolder.flightTypeText =
                    (TextView) convertView
                            .findViewById(R.id.flight_number_inquiry_listview_item_flight_type_textview);
            // 获取时间文本
            viewHolder.dateText =
                    (TextView) convertView
                            .findViewById(R.id.flight_number_inquiry_listview_item_date_textview);
            // 获取星期文本
            viewHolder.weekText =
                    (TextView) convertView
                            .findViewById(R.id.flight_number_inquiry_listview_item_week_textview);
            // 获取占用率文本
            viewHolder.rateText =
                    (TextView) convertView
                            .findViewById(R.id.flight_number_inquiry_listview_item_rate_textview);
            // 获取组号文本
            viewHolder.groupText =
                    (TextView) convertView
                            .findViewById(R.id.flight_number_inquiry_listview_item_group_textview);
            // 获取上部可用座位视图
            viewHolder.upSeatView =
                    (CustomAvailableSeatUpView) convertView
                            .findViewById(R.id.flight_number_inquiry_listview_item_up_available_seat);
            // 获取下部可用座位视图
            viewHolder.downSeatView =
                    (CustomAvailableSeatDownView) convertView
                            .findViewById(R.id.flight_number_inquiry_listview_item_down_available_seat);
            // 获取展开布局
            viewHolder.unfoldLayout =
                    (RelativeLayout) convertView
                            .findViewById(R.id.flight_inquiry_city_pair_listview_item_unfold_relativelayout);
            // 获取展开布局图片
            viewHolder.cityApostropheImage =
                    (ImageView) convertView
                            .findViewById(R.id.flight_inquiry_city_pair_listview_item_city_apostrophe_imageview);
            // 获取展开箭头图片
            viewHolder.unfoldArrowImage =
                    (ImageView) convertView
                            .findViewById(R.id.flight_inquiry_city_pair_listview_item_city_unfold_arrow_imageview);
            // 获取折叠箭头图片
            viewHolder.foldArrowImage =
                    (ImageView) convertView
                            .findViewById(R.id.flight_inquiry_city_pair_listview_item_city_fold_arrow_imageview);

            // 设置容器
            convertView.setTag(viewHolder);
        } else {
            // The holder was stored as the tag when this view was first inflated.
            viewHolder = (SegmentViewHolder) convertView.getTag();
        }

        // 获取项数据
        AVSegmentVo segment = getSegment(position);

        // 设置CheckBox选择状态
        boolean isChecked = checked.get(position, false);
        // A position with no entry in checked is drawn unchecked.
        viewHolder.checkboxImage.setImageResource(isChecked ? R.drawable.order_inquiry_order_list_listview_item_checkbox_true : R.drawable.order_inquiry_order_list_listview_item_checkbox_false);

        // 设置航段
        StringBuffer sb = new StringBuffer();
        // The route text uses the same departure-arrival format as the filterSegments key.
        sb.append(segment.getDeptCity());
        sb.append("-");
        sb.append(segment.getArrvCity());
        viewHolder.segmentText.setText(sb.toString());

        // 设置航班号
        viewHolder.flightNumberText.setText(segment.getFlightNbr());

        // 设置机型
        viewHolder.flightTypeText.setText(segment.getEqt());

        // 设置时间
        String dateStr = segment.getDate();
        viewHolder.dateText.setText(dateStr);

        // 设置星期
        int dayOfWeek = 0;
        // An unparsable date again leaves dayOfWeek at 0, and weekDays[-1] throws here while the
        // row is drawn.
        try {
            dayOfWeek = DateUtils2.getDayOfWeek(dateStr, "yyyy-MM-dd");
        } catch (ParseException e) {
        }
        String weekDay = weekDays[dayOfWeek - 1];
        viewHolder.weekText.setText(weekDay);

        // 设置占用率
        viewHolder.rateText.setText(segment.getUsepercent());

        // 设置组号
        viewHolder.groupText.setText(segment.getGroupno());

        // 获取舱位列表
        List<AVCabinVo> avCabinVoList = segment.getCabinList();

        // 是否是偶数行
        boolean isEvenRow = (position % 2 == 0) ? true : false;

        // 处理舱位文本和可用座位视图
        int cabinLineLength = 14;
        // A row has more than one line of cabins when it holds more than 14, for example 15 cabins
        // fill the down view and show the unfold arrow, while 14 do not. With a null cabin list,
        // setSeats is not called on either seat view for this row.
        if (null != avCabinVoList) {
            // 设置上部舱位
            viewHolder.upSeatView.setSeats(avCabinVoList, isEvenRow);

            // 超过一行时设置下部舱位
            if (avCabinVoList.size() > cabinLineLength) {
                // The down view receives the full cabin list, not only the cabins past the 14th.
                viewHolder.downSeatView.setSeats(avCabinVoList);

                // 设置展开布局图片
                viewHolder.cityApostropheImage.setVisibility(View.VISIBLE);
                // 设置展开箭头按钮
                viewHolder.unfoldArrowImage.setVisibility(View.VISIBLE);
                // 隐藏折叠箭头按钮
                viewHolder.foldArrowImage.setVisibility(View.GONE);
            }
        }

        // 处理展开状态
        boolean isExpanded = this.expanded.get(position, false);
        // This branch runs after the cabin block and overrides its visibility settings, so the
        // expanded state decides what is shown last.
        if (isExpanded) {
            // 设置展开布局
            viewHolder.unfoldLayout.setVisibility(View.VISIBLE);
            // 设置展开布局图片
            viewHolder.cityApostropheImage.setVisibility(View.INVISIBLE);
            // 隐藏展开箭头按钮
            viewHolder.unfoldArrowImage.setVisibility(View.GONE);
            // 显示折叠箭头按钮
            viewHolder.foldArrowImage.setVisibility(View.VISIBLE);
            // 设置展开状态
            viewHolder.upSeatView.setLineVisible(true);
            // Both seat views switch their lines together, so expanded and collapsed rows draw the
            // up and down parts the same way.
            viewHolder.downSeatView.setLineVisible(true);
        } else {
            // 设置展开状态
            viewHolder.upSeatView.setLineVisible(false);
            // Every arrow and the unfold layout are set explicitly in this branch, so a recycled
            // view from an expanded row is fully reset to collapsed.
            viewHolder.downSeatView.setLineVisible(false);
            // 设置座位列表长度
            if (null != avCabinVoList && avCabinVoList.size() > cabinLineLength) {
                // 显示展开布局图片
                viewHolder.cityApostropheImage.setVisibility(View.VISIBLE);
                // 显示展开箭头按钮
                viewHolder.unfoldArrowImage.setVisibility(View.VISIBLE);
            } else {
                // 隐藏展开布局图片
                viewHolder.cityApostropheImage.setVisibility(View.GONE);
                // 隐藏展开箭头按钮
                viewHolder.unfoldArrowImage.setVisibility(View.GONE);
            }
            // 隐藏展开布局
            viewHolder.unfoldLayout.setVisibility(View.GONE);
            // 隐藏折叠箭头按钮
            viewHolder.foldArrowImage.setVisibility(View.GONE);
        }

        // 设置展开布局图片点击事件
        ExpandClickListener expandListener = new ExpandClickListener(this, position);
        // A new listener is made on each call so it holds this row's current position, and the
        // same listener serves both arrows, so either one toggles the same entry.
        viewHolder.unfoldArrowImage.setOnClickListener(expandListener);
        viewHolder.foldArrowImage.setOnClickListener(expandListener);

        // 设置item Layout背景颜色
        int commonWhite = 0xffffffff;
        int bubbleColor = 0xfff4f6f9;
        // Even positions 0, 2, 4 use 0xfff4f6f9 and odd positions use white, matching the
        // isEvenRow value passed to the up seat view.
        convertView.setBackgroundColor(isEvenRow ? bubbleColor : commonWhite);

        return convertView;
    }
}
