package com.tallevia.pss.skyone.common.views.barchart.model;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T> {

    protected float total;

    protected List<T> items; // data of item
    protected List<T> sortedItems;
    
	/**
	 * constructor
	 * 
	 * @param data
	 *            the data of items
	 */
	public ChartData(List<T> data) {
		super();
		// The list is kept, not copied; sortedItems holds the same elements in a separate list so
		// sorting never reorders items.
		this.items = data;
		
		this.copyItems();
	}

	/**
	 * get items
	 * 
	 * @return list of items
	 */
	public final List<T> getItems() {
		return this.items;
	}

	/**
	 * get count of items
	 * 
	 * @return count of items
	 */
	public final int getCount() {
		return this.items.size();
	}

	/**
	 * get item
	 * 
	 * @param i
	 *            item index
	 * @return the item
	 */
	public final T getItem(int i) {
		return this.items.get(i);
	}

	/**
	 * 复制一份数据列表，供排序使用
	 */
	private void copyItems() {
		// sortedItems is sized once here; a null data list fails on size().
		this.sortedItems = new ArrayList<T>(this.items.size());
		for (int i = 0; i < this.items.size(); i++) {
			this.sortedItems.add(this.items.get(i));
		}
	}	
	
	/**
	 * get max value
	 * 
	 * @return max value
	 */
	public abstract float getMax();

	/**
	 * get min value
	 * 
	 * @return min value
	 */
	public abstract float getMin();

	/**
	 * get sum value
	 * 
	 * @return sum value
	 */
	public abstract float getTotal();
}
