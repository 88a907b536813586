/*
 * Adapts two parallel data lists to an ExpandableListView. Each group is a map whose "NAME" value
 * is shown, and each child is a map whose "CONTENT" value is shown. A child whose CONTENT equals
 * the string given to setSelectedContent is drawn blue with white text, and all other children are
 * drawn white with blue text. Each group row's arrow image shows the expanded state and gets a
 * GroupArrowClickListener. That listener reads the package-visible groupToggleListener field, so
 * taps on the arrow reach whatever listener setGroupToggleListener registered.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 可伸缩滑动菜单适配器
 * </p>
 */
public final class ExpandableMenuAdapter extends BaseExpandableListAdapter {
    /** 上下文 */
    private Context context;

    /** 组的数据集 */
    private List<Map<String, String>> groupData;

    /** 子的数据集 */
    private List<List<Map<String, String>>> childData;

    /** 选择的内容 */
    private String selectedContent = "";

    /** 事件通知 */
    GroupToggleListener groupToggleListener;

    /**
     * The lists are stored as references, not copied. Callers that change them must call
     * notifyDataSetChanged, and childData must have one inner list per entry of groupData so that
     * getChildrenCount can index it.
     */
    public ExpandableMenuAdapter(final Context context,
        List<Map<String, String>> groupData,
        final List<List<Map<String, String>>> childData) {
        super();
        this.context = context;
        this.groupData = groupData;
        this.childData = childData;
    }

    @Override
    public final int getGroupCount() {
        return groupData.size();
    }

    @Override
    public final int getChildrenCount(final int groupPosition) {
        return childData.get(groupPosition).size();
    }

    @Override
    public final Object getGroup(final int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public final Object getChild(final int groupPosition, final int childPosition) {
        return childData.get(groupPosition).get(childPosition);
    }

    @Override
    public final long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    /**
     * The child id is its position within its group only, so children in different groups can
     * return the same id.
     */
    @Override
    public final long getChildId(final int groupPosition, final int childPosition) {
        return childPosition;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final boolean isChildSelectable(final int groupPosition,
        final int childPosition) {
        return true;
    }

    @Override
    public final View getGroupView(final int groupPosition,
        final boolean isExpanded, View convertView, final ViewGroup parent) {
        // A null convertView means no recycled row is available, so the layout is inflated;
        // otherwise the recycled view's widgets are rebound below.
        if (null == convertView) {
            LayoutInflater inflater =
                (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView =
                inflater.inflate(
                    R.layout.flt_monitor_expandable_list_group_item, null);
        }

        TextView groupName =
            (TextView) convertView
                .findViewById(R.id.flt_monitor_custom_expandlist_group_text);

        ImageView groupArrow =
            (ImageView) convertView
                .findViewById(R.id.flt_monitor_custom_expandlist_group_arrow);

        // A new listener is attached on every bind so that a recycled row reports its current
        // group position and expanded state, not those of the group it last showed.
        groupArrow.setOnClickListener(new GroupArrowClickListener(this,
                groupPosition, isExpanded));

        groupName.setText(groupData.get(groupPosition).get("NAME"));

        // The arrow points down for an expanded group and right for a collapsed one.
        if (isExpanded) {
            groupArrow
                .setImageResource(R.drawable.bgsp_ic_flight_list_item_arrow_down);
        }
        else {
            groupArrow
                .setImageResource(R.drawable.bgsp_ic_flight_list_item_arrow_right);
        }

        return convertView;
    }

    @Override
    public final View getChildView(final int groupPosition,
        final int childPosition, final boolean isLastChild, View convertView,
        final ViewGroup parent) {
        if (null == convertView) {
            LayoutInflater inflater =
                (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView =
                inflater.inflate(R.layout.flt_monitor_expandable_list_child_item, null);
        }

        TextView childName =
            (TextView) convertView
                .findViewById(R.id.flt_monitor_custom_expandlist_child_text);

        String childContent =
            childData.get(groupPosition).get(childPosition).get("CONTENT");

        childName.setText(childContent);

        // Both branches set colors on every bind, because a recycled row may still carry the
        // highlight from a previously selected item.
        if (selectedContent.equals(childContent)) {
            convertView.setBackgroundColor(Color.BLUE);
            childName.setTextColor(Color.WHITE);
        }
        else {
            convertView.setBackgroundColor(Color.WHITE);
            childName.setTextColor(this.context.getResources().getColor(
                    R.color.blue));
        }

        return convertView;
    }

    /**
     * 设置选择内容
     * 
     * @param selectedContent 选择项的内容
     */
    public final void setSelectedContent(final String selectedContent) {
        // Only the field changes here; the caller must call notifyDataSetChanged to redraw rows,
        // as ChildClickListener does right after calling this.
        this.selectedContent = selectedContent;
    }

    /**
     * 设置通知事件监听
     * 
     * @param l 事件监听
     */
    public final void setGroupToggleListener(final GroupToggleListener l) {
        // A null value makes arrow taps do nothing, because GroupArrowClickListener checks the
        // field before calling it.
        this.groupToggleListener = l;
    }
}
