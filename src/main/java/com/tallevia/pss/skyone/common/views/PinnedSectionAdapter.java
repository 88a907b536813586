package com.tallevia.pss.skyone.common.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 区间项适配器接口
 */
public interface PinnedSectionAdapter extends ListAdapter {
	/**
	 * 获取区间项视图
	 * @param position 位于当前区间内部的位置
	 * @param convertView 区间项视图
	 * @param parent 父节点
	 * @return 区间项视图
	 */
	public abstract View getSectionView(int position, View convertView, ViewGroup parent);
	
	/**
	 * 判断一个列表项视图类型是否有特定样式
	 * @param viewType 列表项视图类型
	 * @return 有特定样式时为真
	 */
	public abstract boolean isItemViewTypePinned(int viewType);
}
