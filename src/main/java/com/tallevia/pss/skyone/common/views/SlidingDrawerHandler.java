/*
 * A Handler that calls doAnimation on the owning JSlidingDrawer for each message whose what is
 * 1000, and ignores every other message.
 */
package com.tallevia.pss.skyone.common.views;

import android.os.Handler;
import android.os.Message;

/**
 * SlidingDrawer的内容处理
 * 
 */
final class SlidingDrawerHandler extends Handler {

	final JSlidingDrawer drawer;

	private SlidingDrawerHandler(JSlidingDrawer drawer) {
		this.drawer = drawer;
	}

	SlidingDrawerHandler(JSlidingDrawer drawer, byte b) {
		this(drawer);
	}

	@Override
	public final void handleMessage(Message m) {
		switch (m.what) {
		case 1000:
			drawer.doAnimation();
			return;
		}
	}

}
