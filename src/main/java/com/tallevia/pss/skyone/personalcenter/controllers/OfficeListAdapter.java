/*
 * Adapts a list of SessionVo for the office picker. Each row shows an office name and a selection
 * icon that is visible only for the office last passed to setSelectedOffice. After changing the
 * selection, the caller must call notifyDataSetChanged for the rows to update, as ChangeOfficeTask
 * does.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.model.SessionVo;

import java.util.List;

/**
 * 描述:listview数据装载容器
 */
public final class OfficeListAdapter extends BaseAdapter {

	/**
	 * List
	 */
	private transient List<SessionVo> sessions;

	/**
	 * 生成视图的容器
	 */
	private transient LayoutInflater inflater;

	/**
	 * context
	 */
	private transient Context context;

	/**
	 * 当前选中的office
	 */
	private transient String selectedOffice;
	
	/**
	 * @return 对应位置的SessionVo
	 */
	@Override
	public final Object getItem(int position) {
	    return getSession(position);
	}

	/**
	 * 构造方法
	 * @param context 上下文环境
	 * @param sessions 数据对象
	 */
	public OfficeListAdapter(Context context, List<SessionVo> sessions) {
	    super();
	    this.context = context;
	    this.sessions = sessions;
	    this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * 获取列表项数量
	 * @return 列表项数量
	 */
	@Override
	public final int getCount() {
		return sessions.size();
	}
	
	public final SessionVo getSession(int position) {
	    return this.sessions.get(position);
	}

	/**
	 * 获取列表项id
	 * @param position 当前索引
	 * @return 当前索引
	 */
	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids follow row order rather than the session.
		return position;
	}

	/**
	 * 获取列表项视图
	 * @param position 当前索引
	 * @param convertView 转换视图
	 * @param parent 父容器视图
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		OfficeViewHolder holder;
		// Rows are recycled. A new row is inflated, with its two views cached in an
		// OfficeViewHolder tag, only when convertView is null; recycled rows reuse that tag.
		if (convertView == null) {
			holder = new OfficeViewHolder();
			convertView = inflater.inflate(R.layout.office_select_listview_item_layout, null);
			holder.officeText = (TextView)convertView.findViewById(R.id.office_select_activity_listview_item_office_textview);
			holder.selectImage = (ImageView)convertView.findViewById(R.id.office_select_activity_listview_item_select_image);
			convertView.setTag(holder);
		} else {
			holder = (OfficeViewHolder)convertView.getTag();
		}

		// 当前选中的office
		String office = this.sessions.get(position).getOffice();
		// Visibility is set on both branches because a recycled row may still show the icon from
		// its previous office. The match is by string: with "A" selected, only the row for "A"
		// shows the icon.
		if (office.equals(this.selectedOffice)) {
		    holder.selectImage.setVisibility(View.VISIBLE);
		} else {
		    holder.selectImage.setVisibility(View.GONE);
		}

		holder.officeText.setText(office);

		return convertView;
	}
	
	/**
	 * Only stores the value; the rows change on the next getView.
	 */
	public final void setSelectedOffice(String office) {
	    this.selectedOffice = office;
	}
}
