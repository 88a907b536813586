package com.tallevia.pss.skyone.eterm.drag;

import com.tallevia.pss.skyone.eterm.views.etermview.EtermView;

/**
 * <p>
 * 设置EtermView的接口<br>
 * </p>
 * 
 */
public interface EtermViewListener {
	/**
	 * 设置etermView控件变化
	 * 
	 * @param etermView
	 *            EtermView控件
	 */
	void setEtermView(EtermView etermView);
}
