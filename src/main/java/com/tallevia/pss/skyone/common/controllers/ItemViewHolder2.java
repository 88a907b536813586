package com.tallevia.pss.skyone.common.controllers;

import android.widget.TextView;

/**
 * @ClassName: ItemViewHolder2
 * @Description: Item布局, 与HomepageSwitchListAdapter配合使用
 */
final class ItemViewHolder2 {
	ItemViewHolder2() {
	}
	/**
	 * Cached by HomepageSwitchListAdapter.getView through the row's tag.
	 */
	TextView label;
}
