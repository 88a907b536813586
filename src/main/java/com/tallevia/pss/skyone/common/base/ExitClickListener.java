/*
 * Click handler for the quit dialog's confirm button: whatever view was clicked, it asks
 * ActivityStackManager to exit the app, passing the application object as the Context.
 */
package com.tallevia.pss.skyone.common.base;

import android.content.Context;
import android.view.View;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.pss.skyone.common.SkyOneApplication;

/**
 * 退出按钮单击监听器类
 * 
 * 
 */
final class ExitClickListener implements View.OnClickListener {

    /**
     * 主界面类示例
     */
    final BaseActivity activity;

    ExitClickListener(BaseActivity activity) {
        this.activity = activity;
    }


    /**
     * 监听单击事件
     */
    @Override
    public final void onClick(View v) {
        ActivityStackManager.getInstance()
            .exitApp((Context) SkyOneApplication.getInstance());
    }

}
