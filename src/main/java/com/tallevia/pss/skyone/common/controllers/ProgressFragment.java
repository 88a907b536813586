/*
 * Displays a progress layout that fades in when its view is created. It notifies an optional
 * DestroyCallback when the fragment is destroyed.
 */
package com.tallevia.pss.skyone.common.controllers;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tallevia.pss.skyone.R;

/**
 * @ClassName: ProgressFragment
 * @Description: 显示加载进度的Fragment
 */
public class ProgressFragment extends Fragment {
    //销毁时的回调
    private transient DestroyCallback destroyCallback;

    private transient Animation animation;

    //创建时加载的布局
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.main_bgsp_home_progress_fragment, container, false);
        // 透明度渐入动画
        animation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.progress_dialog_alpha_in);
        // 动画完成时保持view的状态
        animation.setFillEnabled(true);
        // Both fill flags keep the final alpha after the animation ends, so the view does not snap
        // back to its starting transparency.
        animation.setFillAfter(true);
        view.startAnimation(animation);
        return view;
    }

    //设置销毁回调
    public final void setDestroyCallback(final DestroyCallback callback) {
        this.destroyCallback = callback;
    }

    //销毁时执行
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback fires after the framework teardown, and only if one was set through
        // setDestroyCallback.
        if (destroyCallback != null) {
            destroyCallback.onDestroyed();
        }
    }

}
