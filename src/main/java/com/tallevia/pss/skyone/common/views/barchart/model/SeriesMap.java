/*
 * Stores entry series by name, keeps the names in the order each was first added, and tracks the
 * largest total among the stored series.
 */
package com.tallevia.pss.skyone.common.views.barchart.model;

import com.tallevia.pss.skyone.common.views.barchart.EntrySeries;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SeriesMap
{

	private transient Map<String, EntrySeries> seriesMap;
	private transient List<String> names;
	private transient float maxTotal = 0;

	public SeriesMap()
	{
		super();

		seriesMap = new HashMap<String, EntrySeries>();
		names = new ArrayList<String>();
	}

	public final void putSeries(String seriesName, EntrySeries series)
	{
		if (seriesMap != null)
		{
			seriesMap.put(seriesName, series);
			// Replacing an existing name keeps its original place in names.
			if (!names.contains(seriesName))
			{
				names.add(seriesName);
			}
			// maxTotal is the largest total among the series currently held.
			maxTotal = 0;
			// Rescanning every series lets a replaced series lower the maximum: replacing A (total
			// 50) with a total of 20, beside B at 30, gives 30. Since the scan starts at 0,
			// negative totals leave it at 0, and totals are read only during putSeries.
			for (EntrySeries held : seriesMap.values())
			{
				maxTotal = Math.max(held.getTotal(), maxTotal);
			}
		}
	}

	public final EntrySeries getSeries(String groupName)
	{
		// Returns null for an unknown name.
		return seriesMap.get(groupName);
	}

	public final int getSeriesCount()
	{
		return seriesMap.size();
	}

	public final float getMaxTotal()
	{
		return maxTotal;
	}

	public final List<String> getNames()
	{
		return names;
	}

}
