/*
 * Holds, from construction, an empty map from group name to lists of entry series and an empty
 * list of group names.
 */
package com.tallevia.pss.skyone.common.views.barchart.model;

import com.tallevia.pss.skyone.common.views.barchart.EntrySeries;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SeriesGroups {

	private transient Map<String, List<EntrySeries>> seriesByGroup;

	private transient List<String> groupNames;

	public SeriesGroups() {
		super();

		seriesByGroup = new HashMap<String, List<EntrySeries>>();
		groupNames = new ArrayList<String>();
	}

}
