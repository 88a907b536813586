package com.tallevia.pss.skyone.common.views.barchart;

import com.tallevia.pss.skyone.common.views.barchart.model.SeriesItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A named series of {@link SeriesItem}s, kept sorted by insertion order, newest first.
 */
public final class EntrySeries
{

	private transient List<SeriesItem> items;
	private transient String name;
	private transient float total;
	private transient int nextIndex = 0;
	
	@SuppressWarnings("rawtypes")
	private Comparator comparator = new EntrySeriesComparator(this);

	@SuppressWarnings("unchecked")
	public EntrySeries()
	{
		super();
		items = new ArrayList<SeriesItem>();
	}

	/**
	 * Adds an item, records its insertion order and adds its value to the total.
	 *
	 * @param item the item to add
	 */
	@SuppressWarnings("unchecked")
	public final void addItem(SeriesItem item)
	{
		if (items != null)
		{
			// Orders only grow, so sorting with the descending comparator puts each new item
			// first; adding A, B, C gives C, B, A.
			item.setOrder(nextIndex);
			items.add(item);
			// total sums every added value, negatives included.
			total += item.getValue();
			Collections.sort(items, comparator);
			nextIndex++;
		}
	}
	
	public final void setName(String groupName) {
		name = groupName;
	}	
	
	public final List<SeriesItem> getItems()
	{
		// Returns the live list; changes made through it bypass total and order.
		return items;
	}

	/**
	 * @param index position in the sorted list
	 * @return the item at that position
	 */
	public final SeriesItem getItem(int index)
	{
		return items.get(index);
	}

	/**
	 * @return sum of the values of all added items
	 */
	public final float getTotal()
	{
		return total;
	}
}
