/*
 * Runnable that calls showDialog on the given BaseActivity with a fixed dialog id and a null
 * Bundle. The framework's two-argument onCreateDialog then passes the id on to
 * BaseActivity.onCreateDialog(int), which builds the fragment.
 */
package com.tallevia.pss.skyone.common.base;

import android.os.Bundle;

/**
 * 显示对话框的运行接口实现类
 * 
 * 
 */
public final class ShowDialogRunnable implements Runnable {

    final BaseActivity activity;
    /** 对话框参数 */
    private transient final Bundle bundle;
    /** 对话框id */
    private transient final int dialogId;

    /**
     * 构造函数
     * @param activity 显示对话框的activity
     * @param id 对话框id
     */
    public ShowDialogRunnable(BaseActivity activity, int id) {
        this.activity = activity;
        dialogId = id;

        bundle = null;
    }

    
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        activity.showDialog(dialogId, bundle);
    }

}
