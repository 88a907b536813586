/*
 * Runs on the handler's thread when message 0 arrives, pushing the owner view's prepared airport
 * lists, index data, list mode and index resolvers into the from and to list views, then swapping
 * the loading view for the content view. Messages with any other code are ignored.
 */
package com.tallevia.pss.skyone.common.views.airportselect;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 机场选择视图的消息处理;
 */
final class AirportSelectHandler extends Handler {

    /**
     * 拥有者视图;
     */
    final AirportSelectView owner;

    AirportSelectHandler(AirportSelectView viewField) {
        this.owner = viewField;
    }

    /*
     * 消息 0: 为两个列表设置索引数据和适配器, 隐藏加载视图并显示内容;
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.owner.fromListView.setIndexData(owner.fromIndexData);
                this.owner.toListView.setIndexData(owner.toIndexData);
                AirportAdapter fromAdapter;
                AirportAdapter toAdapter;
                fromAdapter = new AirportAdapter(this.owner.context, owner.fromAirports,
                        this.owner.listMode);
                this.owner.fromListView.setAdapter(fromAdapter, this.owner.fromIndexResolver);

                toAdapter = new AirportAdapter(this.owner.context, owner.toAirports,
                        this.owner.listMode);
                this.owner.toListView.setAdapter(toAdapter, this.owner.toIndexResolver);

                // The loading view is hidden only after both adapters are set, so the content
                // appears already filled.
                this.owner.loadingView.setVisibility(View.GONE);
                this.owner.contentView.setVisibility(View.VISIBLE);

            default:
                break;
        }
    }
}
