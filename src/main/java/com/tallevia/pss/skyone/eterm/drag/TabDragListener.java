package com.tallevia.pss.skyone.eterm.drag;

import android.view.MotionEvent;
import android.view.View;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.OnTouchInterceptor;

/**
 * Touch interceptor that runs tab dragging by reading and changing the host fragment's fields
 * directly, and reports true for every action.
 */
final class TabDragListener implements OnTouchInterceptor {

    final EtermHomeTabFragment host;

    TabDragListener(final EtermHomeTabFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final boolean onInterceptTouch(MotionEvent ev) {
        // Vertical position picks the zone: at or above deleteAreaBottom is delete, down to
        // upAreaUp is the upper area, below that the lower area; X against rightAreaLeft picks the
        // right window.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取拖拽起的点
                host.dragX = (int) ev.getX();
                host.dragY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Move events do nothing until a dragged view exists, so a plain touch never
                // rearranges tabs.
                if (host.draggedView == null) {
                    break;
                }

                // 拖拽的目标区域需要包含以下位置:
                // 1.删除区域；
                // 2.上⾯⿊屏窗⼼口的区域；（左右各⼀半）
                // 3.下⾯⿊屏 TAPI 窗⼼口的区域；
                // 4.上⾯右侧⿊屏窗⼼口的区域；
                // 移动拖拽图片跟随手指
                host.draggedView.moveTo((int) ev.getX() + host.dragWidth * 2 / 3, (int) ev.getY() + host.dragHeight - 30);
                // The image sits at the finger plus two thirds of dragWidth across and dragHeight
                // minus 30 down, e.g. width 90, height 60 at (200, 300) gives (260, 330). The
                // delete zone is tested first, so it wins over the areas below.
                if (ev.getY() <= host.deleteAreaBottom) {
                    // 拖拽目标在删除区域
                    host.draggedView.setBackgroundResource(R.drawable.eterm_tab_drag_delete_bg);
                    if (host.dragStateListener != null) {
                        host.dragStateListener.setDeleteLayoutState(true, true);// 设置删除区域的UI为拖入状態
                    }
                    // The item is removed from whichever list holds it, and the remaining views
                    // are re-appended under that area's code: 100 up, 101 bottom, 102 right.
                    if (host.upItems.contains(host.selectedItem)) {
                        host.removeView(host.upItems, host.upTab, host.selectedItem);
                        host.appendEtermView(host.upViews, host.upEtermLayout, 100, host.upTab);
                    } else if (host.bottomItems.contains(host.selectedItem)) {
                        host.removeView(host.bottomItems, host.bottomTab, host.selectedItem);
                        host.appendEtermView(host.bottomViews, host.bottomEtermLayout, 101, host.bottomTab);
                    } else if (host.rightItems.contains(host.selectedItem)) {
                        host.removeView(host.rightItems, host.rightTab, host.selectedItem);
                        // An empty right list hides the right panel, gives the up tabs full
                        // tabWidth again and sets pendingArea back to 100; the current selection
                        // is reapplied after setItems.
                        if (host.rightItems.isEmpty()) {
                            host.pendingArea = 100;
                            host.rightLayout.setVisibility(View.GONE);
                            host.upTab.setTabWidth(host.tabWidth);
                            host.upTab.setItems(host.upItems);
                            host.upTab.setSelectedPosition(host.upTab.getSelectedPosition());
                        }
                        host.appendEtermView(host.rightViews, host.rightEtermLayout, 102, host.rightTab);
                    }
                } else if (ev.getY() <= host.upAreaUp && ev.getY() >= host.deleteAreaBottom) {
                    // 拖拽目标在上部区域
                    if (host.dragStateListener != null) {
                        host.dragStateListener.setDeleteLayoutState(true, false);// 设置删除区域的UI为非拖入状態
                    }

                    host.draggedView.setBackgroundResource(R.drawable.eterm_tab_drag_bg);
                    // With pendingArea 100 or 101 the upper band only reorders the up tabs; the
                    // right window is entered from here only in other states.
                    if (host.pendingArea == 100) {
                        int index = host.indexOfItemAt(host.upTab.getTabViews(), ev.getX(), ev.getY());
                        // Swap only when the finger is over a different tab; -1 means no tab is
                        // under the finger.
                        if (host.selectedIndex != index && index != -1) {
                            host.replaceItems(host.upItems, host.upViews, host.upTab, index);
                        }
                    } else if (host.pendingArea == 101) {
                        int index = host.indexOfItemAt(host.upTab.getTabViews(), ev.getX(), ev.getY());
                        if (host.selectedIndex != index && index != -1) {
                            host.replaceItems(host.upItems, host.upViews, host.upTab, index);
                        }
                    } else if (ev.getX() > host.rightAreaLeft) {
                        host.rightLayout.setVisibility(View.VISIBLE);
                        host.upTab.setTabWidth(host.leftTabWidth);
                        if (!host.rightItems.contains(host.selectedItem)) {
                            host.migrateItems(
                                    host.upTab, host.rightTab, host.upItems, host.rightItems, 100,
                                    host.upEtermLayout, host.rightEtermLayout, host.upViews, host.rightViews);
                            host.pendingArea = 102;
                        }
                        int index = host.indexOfItemAt(host.rightTab.getTabViews(), ev.getX(), ev.getY());
                        if (host.selectedIndex != index && index != -1) {
                            host.replaceItems(host.rightItems, host.rightViews, host.rightTab, index);
                        }
                    } else {
                        // Left of rightAreaLeft the item goes back to the up area before it is
                        // reordered there.
                        host.migrateBackToUpArea();
                        int index = host.indexOfItemAt(host.upTab.getTabViews(), ev.getX(), ev.getY());
                        if (host.selectedIndex != index && index != -1) {
                            host.replaceItems(host.upItems, host.upViews, host.upTab, index);
                        }
                    }
                } else if (ev.getY() > host.upAreaUp) {
                    // 拖拽目标在下部区域
                    if (host.dragStateListener != null) {
                        host.dragStateListener.setDeleteLayoutState(true, false);// 设置删除区域的UI为非拖入状態
                    }

                    host.draggedView.setBackgroundResource(R.drawable.eterm_tab_drag_bg);
                    // While pendingArea is 102 the bottom window is not considered.
                    if (host.pendingArea != 102) {
                        // Below bottomAreaUp the item moves from up to bottom once and pendingArea
                        // becomes 101.
                        if (ev.getY() > host.bottomAreaUp) {
                            host.bottomLayout.setVisibility(View.VISIBLE);
                            if (!host.bottomItems.contains(host.selectedItem)) {
                                host.migrateItems(
                                        host.upTab, host.bottomTab, host.upItems, host.bottomItems, 100,
                                        host.upEtermLayout, host.bottomEtermLayout, host.upViews, host.bottomViews);
                                host.pendingArea = 101;
                            }
                            int index = host.indexOfItemAt(host.bottomTab.getTabViews(), ev.getX(), ev.getY());
                            if (host.selectedIndex != index && index != -1) {
                                host.replaceItems(host.bottomItems, host.bottomViews, host.bottomTab, index);
                            }
                        } else if (ev.getY() <= host.upAreaBottom && !host.upItems.contains(host.selectedItem)) {
                            host.migrateItems(
                                    host.bottomTab, host.upTab, host.bottomItems, host.upItems, 101,
                                    host.bottomEtermLayout, host.upEtermLayout, host.bottomViews, host.upViews);
                            if (host.bottomItems.isEmpty()) {
                                host.pendingArea = 100;
                                host.bottomLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Unless pendingArea is 101, the lower band also moves the item into or out of
                    // the right window by X.
                    if (host.pendingArea != 101) {
                        if (ev.getX() > host.rightAreaLeft) {
                            host.rightLayout.setVisibility(View.VISIBLE);
                            host.upTab.setTabWidth(host.leftTabWidth);
                            if (!host.rightItems.contains(host.selectedItem)) {
                                host.migrateItems(
                                        host.upTab, host.rightTab, host.upItems, host.rightItems, 100,
                                        host.upEtermLayout, host.rightEtermLayout, host.upViews, host.rightViews);
                                host.pendingArea = 102;
                            }
                        } else if (ev.getX() <= host.rightAreaLeft) {
                            host.migrateBackToUpArea();
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // Touch is enabled again on every release, even when no drag began.
                host.mainActivity.setTouchEnabled(true);
                if (host.draggedView != null) {
                    host.draggedView.hide();
                    // Views and tabs are reordered only after the drag image is hidden, and before
                    // the delete area is reset.
                    host.reorderEtermViews();

                    host.reorderTabViews();
                    if (host.dragStateListener != null) {
                        host.dragStateListener.setDeleteLayoutState(false, false);
                        // 标签总数未满10个
                        if (host.upItems.size() + host.bottomItems.size() + host.rightItems.size() < 10) {
                            host.upTab.setAddEnabled(true);
                            host.bottomTab.setAddEnabled(true);
                            host.rightTab.setAddEnabled(true);
                        }
                    }
                    host.dragMask.setAlpha(1);
                    if (host.draggedLayout != null) {
                        host.draggedLayout.setAlpha(1);
                        host.reorderServerTabs();
                    }
                }

                if (host.tabCallback != null) {
                    // The menu is disabled only when pendingArea ends at 100.
                    if (host.pendingArea == 100) {
                        host.tabCallback.setMenuEnabled(false);
                    } else {
                        host.tabCallback.setMenuEnabled(true);
                    }
                }
                if (host.dragEtermView != null) {
                    AppLogger.log("mDragEtermView");
                    host.dragEtermView.release();
                }

                break;
            default:
                break;
        }
        return true;
    }
}
