/*
 * Shows a help dialog listing the batch commands of the mobile set held in ObjectCache under
 * ETERM_GET_SET. onCreateDialog builds a dialog that closes on an outside touch, onCreateView
 * fills the ListView through HelpBatchAdapter, and onStart fixes the window size from dimension
 * resources.
 */
package com.tallevia.pss.skyone.eterm.drag;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.ObjectCache;
import com.tallevia.pss.skyone.common.request.MainRequestType;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.eterm.model.BlackScreenBatchCmdVo;
import com.tallevia.pss.skyone.eterm.model.BlackScreenMobileSetVo;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.util.List;

/**
 * help menu dialog.
 */
public class HelpMenuDialogFragment extends DialogFragment {

    /**
     * dialog TAG.
     */
    private static final String TAG = HelpMenuDialogFragment.class.getSimpleName();

    /**
     * activity instance.
     */
    private MainActivity activity;
    /** view and list. */
    private View rootView;
    /** dialog. */
    private Dialog dialog;
    /** ListView. */
    private ListView batchListView;
    /** batch cmds.*/
    private List<BlackScreenBatchCmdVo> batchCmds;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppLogger.e(TAG, "onCreateDialog");
        //dialog创建
        dialog = new Dialog(getActivity(), R.style.custom_default_dialog_theme);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.e(TAG, "onCreateView");
        activity = (MainActivity) getActivity();
        //View渲染成layout的xml
        rootView = inflater.inflate(R.layout.main_eterm_home_menu_help_fragment, container,false);
        // The cache must already hold the set; a null result fails at the getId call below.
        BlackScreenMobileSetVo  vo = ObjectCache.getInstance()
                .getObject(MainRequestType.ETERM_GET_SET, BlackScreenMobileSetVo.class);
        AppLogger.e(TAG,"id == "+vo.getId());

        // The adapter gets the set's command list as returned; no copy is made here.
        batchCmds = vo.getBatchCmds();
        //batch list view
        batchListView = (ListView)rootView.findViewById(R.id.eterm_home_menu_help_batch_listview);
        batchListView.setAdapter(new HelpBatchAdapter(activity, batchCmds));

        return rootView;
    }
    @Override
    public void onStart() {
        super.onStart();

        int width = CommonUtils.getDimensionPx(R.dimen.eterm_home_menu_help_dialog_fragment_width);
        int height = CommonUtils.getDimensionPx(R.dimen.eterm_home_menu_help_dialog_fragment_height);
        // Runs after super.onStart has shown the dialog, so the size applies to its window instead
        // of the theme default.
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Only delegates to the base class.
        super.show(manager, tag);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //从保存状态恢复时关闭
        if (savedInstanceState != null &&isAdded()) {
            this.dismissAllowingStateLoss();
        }
    }





}
