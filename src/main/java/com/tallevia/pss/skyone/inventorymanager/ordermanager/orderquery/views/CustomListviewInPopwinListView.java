/*
 * A list view that drops a tap on any row whose status in the attached option adapter is 0, so
 * those options cannot be clicked. It tracks a press and any movement across the down, move and up
 * events. Only an up event with no movement since the press is checked against the status.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers.OptionCheckAdapter;

/**
 * 自定义弹出窗内 ListView
 */
public class CustomListviewInPopwinListView extends ListView {

  private transient OptionCheckAdapter checkNecessaryAdapter;
  /**
   * Set on a down event; a later move while pressed marks the gesture as a drag.
   */
  private transient boolean pressed;
  private transient boolean moved;

  public CustomListviewInPopwinListView(Context context) {
    super(context);
  }

  public CustomListviewInPopwinListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void setAdapter(ListAdapter adapter) {
    // The cast throws ClassCastException for any adapter that is not an OptionCheckAdapter.
    // onTouchEvent relies on this field being set before the first tap.
    checkNecessaryAdapter = (OptionCheckAdapter) adapter;
    super.setAdapter(adapter);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        pressed = true;
        moved = false;

        break;
      case MotionEvent.ACTION_UP:
        // A drag, or an up event with no recorded press, goes straight to the normal list
        // handling.
        if (!moved && pressed) {
          int x = (int) ev.getX();
          int y = (int) ev.getY();

          int position = this.pointToPosition(x, y);
          // 点在条目之外时没有对应的选项
          if (position != INVALID_POSITION) {
            String key = checkNecessaryAdapter.getEntries().get(position);

            // The status is looked up by the tapped row's entry key. Returning false for 0 skips
            // super, so the list never handles this up event and fires no item click.
            if (checkNecessaryAdapter.getStatusMap().get(key) == 0) {
              // 状态为0时, 阻止ListView默认点击事件
              return false;
            }
          }
        }

        break;
      case MotionEvent.ACTION_MOVE:
        if (pressed) {
          moved = true;
        }

        break;
      default:
        break;
    }

    return super.onTouchEvent(ev);
  }

}
