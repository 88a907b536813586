/*
 * An 800 ms Animation that turns its view half a turn about a fixed center, around Y for
 * directions 100 and 101 and around X for 102 and 103. Meanwhile it moves the view along z by an
 * amount that peaks at depth/2 midway. Each frame first reports progress to the optional listener,
 * then builds the transformation matrix with a Camera between save and restore.
 */
package com.tallevia.pss.skyone.common.views;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 翻转动画
 * 
 */
public final class FlipAnimation extends Animation {

	private transient float centerX;
	private transient float centerY;
	private transient float depth;
	private transient Camera camera;
	private transient int direction;
	private transient OnAnimationProgressListener listener;

	/**
	 * 
	 * @param x
	 *            旋转中心的X坐标
	 * @param y
	 *            旋转中心的Y坐标
	 * @param d
	 *            翻转的方向
	 */
	public FlipAnimation(float x, float y, int d) {
		centerX = x;
		centerY = y;
		direction = d;
		setDuration(800L);
		depth = 500F;
		camera = new Camera();
	}

	@Override
	protected final void applyTransformation(float progress,
			Transformation trans) {
		if (listener != null) {
			listener.onAnimationProgress(progress);
		}
		float from = 0.0F;
		float to = 0.0F;
		// Directions 100 and 102 run from 0 to 180 degrees, and 101 and 103 run from 360 down to
		// 180. Any other value leaves both at 0, so there is no rotation, only the z move.
		switch (direction) {
		case 100:
		case 102:
			from = 0.0F;
			to = 180F;
			break;
		case 101:
		case 103:
			from = 360F;
			to = 180F;
			break;
		}
		float degrees = from + (to - from) * progress;
		// Past the midpoint the angle shifts by 180, so the view faces front again. For example,
		// direction 100 at progress 0.75 gives 135 - 180 = -45.
		if (progress > 0.5F) {
			degrees -= 180F;
		}
		// At progress 0.25 with depth 500 this is (0.5 - 0.25) * 500 = 125. It is 0 at both ends
		// and 250 at progress 0.5.
		float depthZ = (0.5F - Math.abs(progress - 0.5F)) * depth;
		Matrix matrix = trans.getMatrix();
		camera.save();
		camera.translate(0.0F, 0.0F, depthZ);
		switch (direction) {
		default:
			break;

		case 100:
		case 101:
			camera.rotateY(degrees);
			break;

		case 102:
		case 103:
			camera.rotateX(degrees);
			break;
		}
		camera.getMatrix(matrix);
		camera.restore();
		// Pre- and post-translation move the rotation origin from the view's top-left corner to
		// (centerX, centerY).
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	/**
	 * 设置翻转的深度
	 * 
	 * @param d
	 *            深度
	 */
	public final void setDepth(float d) {
		depth = d;
	}

	/**
	 * 动画监听器
	 * 
	 * @param listener
	 *            监听器
	 */
	public final void setListener(OnAnimationProgressListener listener) {
		this.listener = listener;
	}

}
