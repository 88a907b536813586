package com.tallevia.pss.skyone.eterm.views;

import android.view.View;

/**
 * @ClassName: OnTabLongClickListener
 * @Description: 标签长按事件
 */
public interface OnTabLongClickListener {

    /**
     * 
     * @Description: 标签长按事件回调
     * @param item
     * @return void
     */
    void onTabLongClick(View item);
}
