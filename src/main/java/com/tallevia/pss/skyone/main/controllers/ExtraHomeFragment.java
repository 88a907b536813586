/*
 * Fragment with no state that inflates main_extra_home_fragment, leaving the fragment manager to
 * attach the view to the container.
 */
package com.tallevia.pss.skyone.main.controllers;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallevia.pss.skyone.R;

/**
 * Extra home fragment showing the extra home layout.
 */
public class ExtraHomeFragment extends Fragment {

    /**
     * Tag for logging info.
     */
    @SuppressWarnings("unused")
    private static final String TAG = ExtraHomeFragment.class.getSimpleName();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.main_extra_home_fragment, container, false);
    }
}
