/*
 * Builds the content of a pop-up option list. The constructor inflates the layout, finds the
 * custom list view inside it, links that list view to the option adapter, and then sets the
 * adapter on it.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.orderquery.controllers.OptionCheckAdapter;

/**
 * 自定义弹出窗布局.
 */
public final class CustomListviewInPopwinLayout extends FrameLayout {

  private transient Context context;
  private transient CustomListviewInPopwinListView listView;

  public CustomListviewInPopwinLayout(Context context, OptionCheckAdapter adapter) {
    super(context);

    this.context = context;
    // 加载选项内容
    View v = View.inflate(this.context, R.layout.custom_listview_in_popwin, null);
    addView(v);

    listView = (CustomListviewInPopwinListView) findViewById(R.id.custom_listview_in_popwin_listview);

    // 将ListView交给适配器
    adapter.attachListView(listView);

    // The list view's setAdapter casts its argument to OptionCheckAdapter, so only that adapter
    // type can be passed here. Its touch handling reads entries and statuses from this adapter.
    listView.setAdapter(adapter);
  }

}
