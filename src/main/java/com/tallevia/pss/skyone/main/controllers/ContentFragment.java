/*
 * Fragment that only inflates main_content_fragment and keeps the view in rootView. MainActivity
 * places it in the sliding menu's content frame and saves it and restores it when the activity is
 * recreated.
 */
package com.tallevia.pss.skyone.main.controllers;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;

/**
 * Content fragment in the sliding drawer layout.
 */
public class ContentFragment extends Fragment {

    /** Tag for logger */
    private static final String TAG = ContentFragment.class.getSimpleName();

    /** root view */
    private View rootView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        AppLogger.logFormat(TAG, "%s is creating ...", TAG);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.main_content_fragment, container, false);

        return rootView;
    }
}
