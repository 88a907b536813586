/*
 * Feeds a ListView of batch commands, each row showing a command's key and name. A
 * BatchListViewHolder kept as the row tag lets recycled rows skip inflation and view lookups. The
 * adapter reads the caller's list directly and uses the position as the item id.
 */
package com.tallevia.pss.skyone.eterm.drag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.eterm.model.BlackScreenBatchCmdVo;

import java.util.List;

/**
 * <p>
 * 帮助批处理的容器<br>
 * </p>
 * 
 */
public class HelpBatchAdapter extends BaseAdapter {

	/**
	 * 日志标题
	 */
	private static final String simpleTag = HelpBatchAdapter.class
			.getSimpleName();

	/**
	 * 黑屏批量命令的集合
	 */
	private final List<BlackScreenBatchCmdVo> helpCmds;

	/**
	 * 当前声明的上下文
	 */
	private final Context context;

	public HelpBatchAdapter(Context context,
			List<BlackScreenBatchCmdVo> helpCmds) {
		super();
		this.context = context;
		this.helpCmds = helpCmds;
	}

	@Override
	public int getCount() {
		// The count follows the list directly, so code that changes the list must notify the
		// adapter before the next layout.
		return helpCmds.size();
	}

	@Override
	public Object getItem(int position) {
		return helpCmds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BatchListViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new BatchListViewHolder();
			convertView = View.inflate(context,
					R.layout.main_eterm_home_menu_help_batch_listview_item,
					null);
			viewHolder.batchNameView = (TextView) convertView
					.findViewById(R.id.eterm_home_menu_help_batch_name_textview);
			viewHolder.batchKeyView = (TextView) convertView
					.findViewById(R.id.eterm_home_menu_help_batch_key_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BatchListViewHolder) convertView.getTag();
		}
		// Both text views are set on every call, because a recycled convertView still shows the
		// previous item's key and name.
		BlackScreenBatchCmdVo item = helpCmds.get(position);
		// 设置按钮文字
		viewHolder.batchKeyView.setText(item.getBatchKey());

		// 设置按钮名称
		viewHolder.batchNameView.setText(item.getBatchName());

		return convertView;
	}
}
