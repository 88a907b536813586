package com.tallevia.pss.skyone.eterm.drag;

import android.widget.TextView;

/**
 * <p>
 * 批量命令视图容器内部类<br>
 * </p> 
 */
final class BatchViewHolder {
	/**
	 * 批量命令的文本框
	 */
	TextView textView;
}
