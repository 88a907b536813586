/*
 * Posted with a delay by EtermMenuFragment after the finger lifts, it hides the batch-command tip
 * popup if it is still showing.
 */
package com.tallevia.pss.skyone.eterm.drag;

/**
 * <p>
 * 提示消失的回调<br>
 * </p> 
 */
final class DismissTipRunnable implements Runnable {

	/** 最外层 */
	final EtermMenuFragment owner;

	/**
	 * 构造函数
	 * @param owner
	 */
	DismissTipRunnable(EtermMenuFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.tipPopup != null && owner.tipPopup.isShowing()) {
			owner.tipPopup.dismiss();
		}
}

}
