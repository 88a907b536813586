/*
 * Handles the touch events that drag a terminal tab between the host fragment's up, bottom and
 * right tab windows and a delete zone. ACTION_DOWN records the touch point in the host.
 * ACTION_MOVE acts only while the host's dragPopup exists: it moves the drag image, compares the
 * coordinates with the host's zone boundaries, and removes, moves or reorders the dragged tab
 * through static EtermHomeTabFragment helpers while switching screenMode among 100, 101 and 102.
 * ACTION_UP clears the drag state, restores opacity and add buttons, sets the menu from screenMode
 * and syncs the dragged view's layout. All of this state lives in the host.
 */
package com.tallevia.pss.skyone.eterm.drag;

import android.view.MotionEvent;
import android.view.View;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.OnTouchInterceptor;

/**
 * Keeps no state of its own; each decision reads and writes fields of host.
 */
final class TabDragListener implements OnTouchInterceptor {

    /**
     * Fragment whose fields hold the tab lists, tab views, zone boundaries, screenMode, dragPopup
     * and draggedTab used on every event.
     */
    final EtermHomeTabFragment host;

    TabDragListener(final EtermHomeTabFragment fragment) {
        this.host = fragment;
    }

    /**
     * Returns true for every action, so the event is consumed whether or not a drag is in
     * progress.
     */
    @Override
    public final boolean onInterceptTouch(MotionEvent ev) {
        // Vertical position picks the zone: at or above deleteAreaBottom is delete, down to
        // upAreaTop is the upper area, below that the lower area; X against rightAreaLeft picks the
        // right window.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取拖拽起的点
                host.touchX = (int) ev.getX();
                host.touchY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // With no popup there is no active drag, so move events change neither the image
                // nor the tabs.
                if (host.dragPopup == null) {
                    break;
                }

                // 拖拽的目标区域需要包含以下位置:
                // 1.删除区域；
                // 2.上⾯⿊屏窗⼼口的区域；（左右各⼀半）
                // 3.下⾯⿊屏 TAPI 窗⼼口的区域；
                // 4.上⾯右侧⿊屏窗⼼口的区域；
                // 移动拖拽图片跟随手指
                host.dragPopup.moveTo((int) ev.getX() + host.dragIconWidth * 2 / 3, (int) ev.getY() + host.dragIconHeight - 30);
                // The image sits at the finger plus two thirds of dragIconWidth across and dragIconHeight
                // minus 30 down, e.g. width 90, height 60 at (200, 300) gives (260, 330). The
                // delete zone is tested first, so it wins over the areas below.
                if (ev.getY() <= host.deleteAreaBottom) {
                    // 拖拽目标在删除区域
                    host.dragPopup.setBackgroundResource(R.drawable.eterm_tab_drag_delete_bg);
                    // deleteLayoutListener is optional: with none set, the delete zone still
                    // removes the tab and only the highlight is skipped.
                    if (host.deleteLayoutListener != null) {
                        host.deleteLayoutListener.setDeleteLayoutState(true, true);// 设置删除区域的UI为拖入状態
                    }
                    // The dragged tab is looked for in upTabs, then bottomTabs, then rightTabs,
                    // and only the first list that holds it is changed. The codes 100, 101 and 102
                    // passed to detachDraggedEtermView are the same numbers screenMode uses for
                    // up, bottom and right.
                    if (host.upTabs.contains(host.draggedTab)) {
                        EtermHomeTabFragment.removeTab(host.upTabs, host.upTabView, host.draggedTab);
                        EtermHomeTabFragment.detachDraggedEtermView(host, host.upEtermViews, host.upEtermViewLayout, 100, host.upTabView);
                    } else if (host.bottomTabs.contains(host.draggedTab)) {
                        EtermHomeTabFragment.removeTab(host.bottomTabs, host.bottomTabView, host.draggedTab);
                        EtermHomeTabFragment.detachDraggedEtermView(host, host.bottomEtermViews, host.bottomEtermViewLayout, 101, host.bottomTabView);
                    } else if (host.rightTabs.contains(host.draggedTab)) {
                        EtermHomeTabFragment.removeTab(host.rightTabs, host.rightTabView, host.draggedTab);
                        // An empty right list hides the right panel, gives the up tabs full
                        // tabWidth again and sets screenMode back to 100; the current selection
                        // is reapplied after setItems.
                        if (host.rightTabs.isEmpty()) {
                            host.screenMode = 100;
                            host.rightLayout.setVisibility(View.GONE);
                            host.upTabView.setAvailableWidth(host.tabWidth);
                            host.upTabView.setTabs(host.upTabs);
                            host.upTabView.selectTab(host.upTabView.getSelectedIndex());
                        }
                        EtermHomeTabFragment.detachDraggedEtermView(host, host.rightEtermViews, host.rightEtermViewLayout, 102, host.rightTabView);
                    }
                } else if (ev.getY() <= host.upAreaTop && ev.getY() >= host.deleteAreaBottom) {
                    // 拖拽目标在上部区域
                    if (host.deleteLayoutListener != null) {
                        host.deleteLayoutListener.setDeleteLayoutState(true, false);// 设置删除区域的UI为非拖入状態
                    }

                    host.dragPopup.setBackgroundResource(R.drawable.eterm_tab_drag_bg);
                    // With screenMode 100 or 101 the upper band only reorders the up tabs; the
                    // right window is entered from here only in other states.
                    if (host.screenMode == 100) {
                        // A reorder happens only when the finger is over a tab (index not -1)
                        // other than dragIndex. For example, with dragIndex 2 over tab 0, the tab
                        // moves to 0; hovering over its own slot does nothing.
                        int index = EtermHomeTabFragment.findViewIndexAt(host.upTabView.getTabViews(), ev.getX(), ev.getY());
                        if (host.dragIndex != index && index != -1) {
                            EtermHomeTabFragment.reorderDraggedTab(host, host.upTabs, host.upEtermViews, host.upTabView, index);
                        }
                    } else if (host.screenMode == 101) {
                        // Same reorder among the up tabs as in mode 100.
                        int index = EtermHomeTabFragment.findViewIndexAt(host.upTabView.getTabViews(), ev.getX(), ev.getY());
                        if (host.dragIndex != index && index != -1) {
                            EtermHomeTabFragment.reorderDraggedTab(host, host.upTabs, host.upEtermViews, host.upTabView, index);
                        }
                    } else if (ev.getX() > host.rightAreaLeft) {
                        host.rightLayout.setVisibility(View.VISIBLE);
                        host.upTabView.setAvailableWidth(host.leftTabParentWidth);
                        // The contains test moves the tab only once; later move events in this
                        // area only reorder it.
                        if (!host.rightTabs.contains(host.draggedTab)) {
                            EtermHomeTabFragment.moveDraggedTab(host,
                                    host.upTabView, host.rightTabView, host.upTabs, host.rightTabs, 100,
                                    host.upEtermViewLayout, host.rightEtermViewLayout, host.upEtermViews, host.rightEtermViews);
                            host.screenMode = 102;
                        }
                        int index = EtermHomeTabFragment.findViewIndexAt(host.rightTabView.getTabViews(), ev.getX(), ev.getY());
                        if (host.dragIndex != index && index != -1) {
                            EtermHomeTabFragment.reorderDraggedTab(host, host.rightTabs, host.rightEtermViews, host.rightTabView, index);
                        }
                    } else {
                        // Left of rightAreaLeft in any other mode, moveDraggedTabToUp runs on each
                        // move, and the drop index is then searched among the up tab views.
                        EtermHomeTabFragment.moveDraggedTabToUp(host);
                        int index = EtermHomeTabFragment.findViewIndexAt(host.upTabView.getTabViews(), ev.getX(), ev.getY());
                        if (host.dragIndex != index && index != -1) {
                            EtermHomeTabFragment.reorderDraggedTab(host, host.upTabs, host.upEtermViews, host.upTabView, index);
                        }
                    }
                } else if (ev.getY() > host.upAreaTop) {
                    // 拖拽目标在下部区域
                    if (host.deleteLayoutListener != null) {
                        host.deleteLayoutListener.setDeleteLayoutState(true, false);// 设置删除区域的UI为非拖入状態
                    }

                    host.dragPopup.setBackgroundResource(R.drawable.eterm_tab_drag_bg);
                    // While screenMode is 102 the bottom window is not considered.
                    if (host.screenMode != 102) {
                        // Below bottomAreaTop the item moves from up to bottom once and screenMode
                        // becomes 101.
                        if (ev.getY() > host.bottomAreaTop) {
                            host.bottomLayout.setVisibility(View.VISIBLE);
                            if (!host.bottomTabs.contains(host.draggedTab)) {
                                EtermHomeTabFragment.moveDraggedTab(host,
                                        host.upTabView, host.bottomTabView, host.upTabs, host.bottomTabs, 100,
                                        host.upEtermViewLayout, host.bottomEtermViewLayout, host.upEtermViews, host.bottomEtermViews);
                                host.screenMode = 101;
                            }
                            int index = EtermHomeTabFragment.findViewIndexAt(host.bottomTabView.getTabViews(), ev.getX(), ev.getY());
                            if (host.dragIndex != index && index != -1) {
                                EtermHomeTabFragment.reorderDraggedTab(host, host.bottomTabs, host.bottomEtermViews, host.bottomTabView, index);
                            }
                        } else if (ev.getY() <= host.upAreaBottom && !host.upTabs.contains(host.draggedTab)) {
                            EtermHomeTabFragment.moveDraggedTab(host,
                                    host.bottomTabView, host.upTabView, host.bottomTabs, host.upTabs, 101,
                                    host.bottomEtermViewLayout, host.upEtermViewLayout, host.bottomEtermViews, host.upEtermViews);
                            if (host.bottomTabs.isEmpty()) {
                                host.screenMode = 100;
                                host.bottomLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Unless screenMode is 101, the lower band also moves the item into or out of
                    // the right window by X.
                    if (host.screenMode != 101) {
                        // Same move into the right window as in the upper band, but here no
                        // reorder among the right tabs follows.
                        if (ev.getX() > host.rightAreaLeft) {
                            host.rightLayout.setVisibility(View.VISIBLE);
                            host.upTabView.setAvailableWidth(host.leftTabParentWidth);
                            if (!host.rightTabs.contains(host.draggedTab)) {
                                EtermHomeTabFragment.moveDraggedTab(host,
                                        host.upTabView, host.rightTabView, host.upTabs, host.rightTabs, 100,
                                        host.upEtermViewLayout, host.rightEtermViewLayout, host.upEtermViews, host.rightEtermViews);
                                host.screenMode = 102;
                            }
                        } else if (ev.getX() <= host.rightAreaLeft) {
                            EtermHomeTabFragment.moveDraggedTabToUp(host);
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // The sliding menu is re-enabled on every release, even when no drag popup
                // existed.
                host.activity.setSlidingMenuEnabled(true);
                if (host.dragPopup != null) {
                    host.dragPopup.hide();
                    // The drag popup and index are cleared only after the drag image is hidden, and
                    // before the delete area is reset.
                    EtermHomeTabFragment.clearDragPopup(host);

                    EtermHomeTabFragment.resetDragIndex(host);
                    if (host.deleteLayoutListener != null) {
                        host.deleteLayoutListener.setDeleteLayoutState(false, false);
                        // 标签总数未满10个
                        if (host.upTabs.size() + host.bottomTabs.size() + host.rightTabs.size() < 10) {
                            host.upTabView.setAddEnabled(true);
                            host.bottomTabView.setAddEnabled(true);
                            host.rightTabView.setAddEnabled(true);
                        }
                    }
                    // Restores full opacity of selectedTabView; dropTargetLayout is restored and
                    // cleared only when one was set.
                    host.selectedTabView.setAlpha(1);
                    if (host.dropTargetLayout != null) {
                        host.dropTargetLayout.setAlpha(1);
                        EtermHomeTabFragment.clearDropTarget(host);
                    }
                }

                if (host.tabSwitchListener != null) {
                    // The menu is disabled only when screenMode ends at 100.
                    if (host.screenMode == 100) {
                        host.tabSwitchListener.setMenuEnabled(false);
                    } else {
                        host.tabSwitchListener.setMenuEnabled(true);
                    }
                }
                // The dragged view's layout is synced after the drop, whether or not a drag popup
                // was present.
                if (host.draggedEtermView != null) {
                    AppLogger.log("mDragEtermView");
                    host.draggedEtermView.syncLayout();
                }

                break;
            default:
                break;
        }
        return true;
    }
}
