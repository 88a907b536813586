/*
 * Ends a passenger drag when the touch is released or cancelled, undoing the locks that
 * PassengerLongClickListener set. It ends the drag if one is pending, turns edit mode off, and
 * re-enables paging, page scrolling, tab touches and activity touch.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.view.MotionEvent;

import com.tallevia.pss.skyone.common.views.OnTouchInterceptor;
import com.tallevia.pss.skyone.react.bgsp.views.PassengerListPage;

final class PassengersTouchListener implements OnTouchInterceptor {

    final BGSPPassengersFragment fragment ;

    PassengersTouchListener(BGSPPassengersFragment bgspPassengersFragment) {
        fragment = bgspPassengersFragment;
    }

    @Override
    public final boolean onInterceptTouch(MotionEvent motionEvent2) {
        // The container is fed each event once, by the flight list's ListTouchListener.
        switch (motionEvent2.getAction()) {
            // Action 1 is MotionEvent.ACTION_UP and 3 is ACTION_CANCEL; both fall through to
            // return false, so no event is ever consumed here.
            case 1:
            case 3:
                if (fragment.pendingRefresh) {
                    fragment.flightListContainer.endDrag();
                    // Clearing this lets the next long press start a new drag.
                    fragment.pendingRefresh = false;

                    fragment.suppressSearch = false;
                }
                if(fragment.callback != null){
                    fragment.callback.setEditable(false);
                }
                PassengerListPage.updateDragState();
                fragment.viewPager.setPagingEnabled(true);
                fragment.currentPage.setScrollEnabled(true);

                fragment.interceptTabHost.setInterceptAll(false);
                ((BGSPActivity) fragment.getActivity()).setTouchLocked(false);
                ((BGSPActivity) fragment.getActivity()).setSecondaryCode(-1);
                ((BGSPActivity) fragment.getActivity()).setPrimaryCode(-1);
            default:
                return false;
        }
    }
}
