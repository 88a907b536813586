/*
 * Callback interface that receives the view that was tapped.
 */
package com.tallevia.pss.skyone.common.views;

import android.view.View;

/**
 * 具有点按事件的监听类
 **/
public interface OnViewTapListener {

    void onViewTap(View view);

}
