package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.view.MotionEvent;

import com.tallevia.pss.skyone.common.views.InterceptTouchListener;
import com.tallevia.pss.skyone.react.bgsp.views.PassengerPage;

final class PassengersTouchListener implements InterceptTouchListener {

    final BGSPPassengersFragment fragment ;

    PassengersTouchListener(BGSPPassengersFragment bgspPassengersFragment) {
        fragment = bgspPassengersFragment;
    }

    @Override
    public final boolean onInterceptTouch(MotionEvent motionEvent2) {
        fragment.flightListContainer.handleTouch(motionEvent2);
        switch (motionEvent2.getAction()) {
            case 1:
            case 3:
                if (fragment.pendingRefresh) {
                    fragment.flightListContainer.endDrag();
                    fragment.pendingRefresh = false;

                    fragment.suppressSearch = false;
                }
                if(fragment.callback != null){
                    fragment.callback.setEditable(false);
                }
                PassengerPage.updateDragState();
                fragment.viewPager.setPagingEnabled(true);
                fragment.currentPage.setScrollEnabled(true);

                // Undoes the lock and secondary code 100 set by PassengerLongClickListener.
                fragment.interceptTabHost.setIntercepting(false);
                ((BGSPActivity) fragment.getActivity()).setTouchLocked(false);
                ((BGSPActivity) fragment.getActivity()).setSecondaryCode(-1);
                ((BGSPActivity) fragment.getActivity()).setPrimaryCode(-1);
            default:
                return false;
        }
    }
}
