/*
 * Opens or closes the main activity's sliding menu when the guest speed header's left image is
 * tapped.
 */
package com.tallevia.pss.skyone.guestspeed;

import android.view.View;

final class GuestSpeedHeaderBackListener implements View.OnClickListener {
	private final GuestSpeedHomeFragment fragment;

	GuestSpeedHeaderBackListener(final GuestSpeedHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		this.fragment.activity.toggleSlidingMenu();
	}
}
