/*
 * Backs the batch-command ListView in the eterm side menu: each row is a TextView showing a
 * command's key, recycled through a BatchViewHolder kept as the row's tag. The row's view id is
 * set to its list position. Its background switches to the transmit style when the command content
 * contains <XMIT>, in any letter case. The adapter holds the caller's list object itself, so
 * EtermMenuFragment.refresh edits that list in place and then calls notifyDataSetChanged.
 */
package com.tallevia.pss.skyone.eterm.drag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.eterm.model.BlackScreenBatchCmdVo;

import java.util.List;

/**
 * 
 * <p>
 * 批量命令适配器<br>
 * </p>
 * 
 */
public class BatchCmdAdapter extends BaseAdapter {

	/**
	 * 简短的标签
	 */
	private static final String simpleTag = BatchCmdAdapter.class
			.getSimpleName();

	/** 黑屏常用集合的数据 */
	private final List<BlackScreenBatchCmdVo> batchCmds;

	/** 当前布局的context */
	private final Context context;

	@Override
	public int getCount() {
		return batchCmds.size();
	}

	@Override
	public Object getItem(int position) {
		return (Object) batchCmds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public BatchCmdAdapter(Context context,
			List<BlackScreenBatchCmdVo> batchCmds) {
		super();
		this.context = context;
		this.batchCmds = batchCmds;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BatchViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new BatchViewHolder();
			convertView = View.inflate(context,
					R.layout.main_eterm_home_menu_batch_listview_item, null);
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.eterm_home_menu_batch_list_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BatchViewHolder) convertView.getTag();
		}
		BlackScreenBatchCmdVo item = batchCmds.get(position);
		// 设置点击事件
		viewHolder.textView.setId(position);
		// 设置默认背景
		viewHolder.textView
				.setBackgroundResource(R.drawable.eterm_home_menu_batch_btn_selector);
		// 设置按钮文字
		viewHolder.textView.setText(item.getBatchKey());

		// 设置按钮背景
		String content = item.getBatchContent();
		// The match ignores case because the content is upper-cased first, so content such as
		// "av:pek <xmit>" gets the transmit background. The default background set just above
		// matters: a recycled row would otherwise keep the transmit background of an earlier item.
		if (!TextUtils.isEmpty(content)
				&& content.trim().toUpperCase().indexOf("<XMIT>") >= 0) {
			viewHolder.textView
					.setBackgroundResource(R.drawable.eterm_home_menu_batch_xmit_btn_selector);
		}
		return convertView;
	}
}
