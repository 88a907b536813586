/*
 * Runnable that, when run, calls the owner view's static loadAirportData with that view; it holds
 * no other state.
 */
package com.tallevia.pss.skyone.common.views.airportselect;

/**
 * 调用 AirportSelectView 加载机场数据;
 *
 */
final class DelayedRefreshRunnable implements Runnable {

    /**
     * 拥有者视图;
     */
    final AirportSelectView owner;

    DelayedRefreshRunnable(AirportSelectView viewField) {
        this.owner = viewField;
    }

    @Override
    public final void run() {
        AirportSelectView.loadAirportData(owner);
    }
}
