/*
 * Turns taps on tab title views into selectTab calls on the owning EtermHomeTabTitleListView, and
 * ignores them while its clickEnabled flag is false.
 */
package com.tallevia.pss.skyone.eterm.views;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * @ClassName: TabClickListener
 * @Description: Tab的点击事件
 */
final class TabClickListener implements OnClickListener {

    final EtermHomeTabTitleListView titleList;

    TabClickListener(EtermHomeTabTitleListView titleList) {
        this.titleList = titleList;
    }

    @Override
    public final void onClick(View view) {
        if (this.titleList.clickEnabled) {
            // indexOf matches by identity and gives -1 for a view no longer in tabViews.
            int index = this.titleList.tabViews.indexOf(view);
            if (index >= 0) {
                this.titleList.selectTab(index);
                titleList.tabViews.get(index).setSelected(true);
            }
        }
    }

}
