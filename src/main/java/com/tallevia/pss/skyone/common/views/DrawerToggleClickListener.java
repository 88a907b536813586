/*
 * Click listener for a JSlidingDrawer that does nothing while the drawer is locked. Otherwise it
 * toggles the drawer with animation when clickToToggle is set, or immediately when it is not.
 */
package com.tallevia.pss.skyone.common.views;

import android.view.View;

final class DrawerToggleClickListener implements View.OnClickListener{

	private DrawerToggleClickListener(JSlidingDrawer jslidingdrawer) {
		drawer = jslidingdrawer;
	}

	public final void onClick(View view) {
		if (!drawer.locked) {
			if (drawer.clickToToggle) {
				drawer.toggleAnimated();
			} else {
				drawer.toggleImmediately();
			}
		}
	}

	DrawerToggleClickListener(JSlidingDrawer jslidingdrawer, byte dummy) {
		this(jslidingdrawer);
	}

	private final JSlidingDrawer drawer;
}
