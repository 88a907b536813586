/*
 * Single-method callback that receives the newly chosen index as an int.
 */
package com.tallevia.pss.skyone.common.views;

// 表示索引位置选中的变化
public interface IndexChangeListener {
	abstract void onIndexChanged(int newIndex);
}
