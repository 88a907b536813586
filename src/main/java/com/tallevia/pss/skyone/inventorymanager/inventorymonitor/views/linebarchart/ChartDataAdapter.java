/*
 * Abstract data source for the chart. Subclasses supply the titles, groups, one series and labels,
 * and call notifyChanged after changing data so that every observer added with registerObserver,
 * such as ChartDataObserver, is told.
 */
package com.tallevia.pss.skyone.inventorymanager.inventorymonitor.views.linebarchart;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import java.util.List;

/**
 * Abstract base class for adapters that manage the data.
 */
public abstract class ChartDataAdapter {

	public final void registerObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}
	
	public final void notifyChanged() {
		observable.notifyChanged();
	}
	
	public abstract String getTitle();
	
	public abstract String getXTitle();
	
	public abstract String getYTitle();
	
	public abstract List<ChartGroup> getGroups();

	public abstract ChartSeries getSeries();

	public abstract List<String> getLabels();
	
	private final DataSetObservable observable = new DataSetObservable();
}
