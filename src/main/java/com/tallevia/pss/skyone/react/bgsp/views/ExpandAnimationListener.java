/*
 * Finishes a row expand when its arrow animation ends, swapping the arrows, unlocking the row and
 * clearing its animating flag, then scrolls the activity's list to the expanded row unless the
 * adapter is in seat-select mode. It keeps the row position given when expand started.
 */
package com.tallevia.pss.skyone.react.bgsp.views;

import android.view.View;
import android.view.animation.Animation;

import com.tallevia.pss.skyone.react.bgsp.controllers.BGSPActivity;
import com.tallevia.pss.skyone.react.bgsp.controllers.FlightListAdapter2;

final class ExpandAnimationListener implements Animation.AnimationListener {
	
	private final int position;
	final BGSPFlightListItemLayout layout;
	
	ExpandAnimationListener(BGSPFlightListItemLayout layout, final int position) {
		    this.layout = layout;
            this.position = position;
      }

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		    layout.arrowRightImage.setVisibility(View.GONE);
            layout.arrowDownImage.setVisibility(View.VISIBLE);
            layout.setLocked(false);
            layout.animating = false;
            // The adapter is read back from the list view and cast, so the list must hold a
            // FlightListAdapter2 directly.
            FlightListAdapter2 listAdapter = (FlightListAdapter2) ((BGSPActivity) layout.context).checkPasswordValidation()
                        .getListView().getAdapter();
            if (!listAdapter.isSeatSelectMode()) {
                    ((BGSPActivity) layout.context).checkPasswordValidation().getListView()
                                      .smoothScrollToPosition(position);
              }
	}
}
