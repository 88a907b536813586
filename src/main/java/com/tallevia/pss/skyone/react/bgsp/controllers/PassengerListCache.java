/*
 * Keeps one flight's passenger list and four filtered sublists in memory as a singleton, while
 * each flight's data is stored in ObjectCache by flight index. The full list is stored under
 * "-1passengers_list"+index, and each sublist is stored as a list of positions into it under "0"
 * to "3" followed by "passengers_list"+index. loadSublist turns positions back into items and
 * saveSublist turns items into positions. setCurrentIndex writes the current flight back before
 * loading the new one, cachePassengers reloads when it writes the current flight, and each stored
 * key is recorded under "cache_passenger_name" so that clear can remove them.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.common.ObjectCache;
import com.tallevia.pss.skyone.react.bgsp.model.PnrInSeg4M;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class PassengerListCache {

	private static final String TAG = PassengerListCache.class.getSimpleName();

	private static PassengerListCache instance;


	/**
	 * Index of the flight whose lists are in memory; -1 means none, which also tells
	 * setCurrentIndex there is nothing to write back.
	 */
	private transient int currentIndex = -1;

	/**
	 * getPassengers hands out these fields as live objects, so changes that callers make to them
	 * are what setCurrentIndex later saves.
	 */
	private transient List<PnrInSeg4M> indexSublist0;

	private transient List<PnrInSeg4M> indexSublist1;

	private transient List<PnrInSeg4M> indexSublist2;

	private transient List<PnrInSeg4M> indexSublist3;

	private transient List<PnrInSeg4M> allPassengers;

	private transient SparseArray<List<String>> passengerCounts;

	private transient ObjectCache objectStore = ObjectCache.getInstance();

	private transient SparseBooleanArray cachedFlags = new SparseBooleanArray();

	/**
	 * Keys written so far; recordKey adds each key once and stores the whole list under
	 * "cache_passenger_name".
	 */
	private transient List<String> cacheKeys = new ArrayList<>();


	private PassengerListCache(){}

	public static synchronized PassengerListCache getInstance(){
		if(instance == null){
			instance = new PassengerListCache();
		}
		return instance;
	}


	/**
	 * 将乘机人清单放入缓存，如果放入的清单对应当前选中的航班，则重新加载
	 * 当前乘机人清单
	 * @param index 航班索引
	 * @param passengersList 乘机人清单
	 * @param countArray 乘机人的各个统计值合计
	 */
	public final void cachePassengers(int index, List<PnrInSeg4M> passengersList, List<String> countArray) {
		// Sublists 0 and 3 start with every position and sublists 1 and 2 start empty. The same
		// allPositions object is passed for both 0 and 3.
		List<Integer> allPositions = new ArrayList<Integer>();
		for (int i = 0; i < passengersList.size(); i++)
			allPositions.add(i);
		objectStore.putObject("-1passengers_list"+index, passengersList);
		recordKey("-1passengers_list"+index);
		objectStore.putObject("passengers_list_count"+index, countArray);
		recordKey("passengers_list_count"+index);
		objectStore.putObject("0passengers_list"+index,allPositions);
		recordKey("0passengers_list"+index);
		objectStore.putObject("1passengers_list"+index,new ArrayList<Integer>());
		recordKey("1passengers_list" + index);
		objectStore.putObject("2passengers_list"+index,new ArrayList<Integer>());
		recordKey("2passengers_list" + index);
		objectStore.putObject("3passengers_list"+index,allPositions);
		recordKey("3passengers_list" + index);
		cachedFlags.put(index, true);
		if(index == currentIndex){ //刷新当前航班的乘机人清单
			loadIndex(index);
		}
		if(null == passengerCounts){
			passengerCounts = new SparseArray<>();
		}
		// Counts are kept both in ObjectCache and in memory; getPassengerCounts reads only the
		// in-memory copy.
		passengerCounts.put(index, countArray);
	}

	/**
	 * 从缓存加载航班索引对应的乘机人清单
	 * @param index 航班索引
	 */
	private void loadIndex(int index){
		try{
			// A stored value of the wrong type is logged and replaced by an empty list, and so is
			// a missing one, so the sublists always load against a non-null source.
			allPassengers = objectStore.getObject("-1passengers_list"+index, List.class);
		}catch (ClassCastException ex){
			AppLogger.logError(TAG, "" + "loadPassengersList:" + index, ex);
			allPassengers = new ArrayList<>();
		}
		if(null == allPassengers){
			allPassengers = new ArrayList<>();
		}
		indexSublist0 = loadSublist(allPassengers,index,0);
		indexSublist1 = loadSublist(allPassengers,index,1);
		indexSublist2 = loadSublist(allPassengers,index,2);
		indexSublist3 = loadSublist(allPassengers,index,3);
	}

	/**
	 * 获取当前列表，当前列表的含义为当前选中的航班的乘机人清单
	 */
	public final List<PnrInSeg4M> getPassengers(int filtered){
		List<PnrInSeg4M> passengers = null;
		// -1 gives the full list and 0 to 3 give the sublists, each created empty on first use;
		// any other value returns null.
		switch (filtered){
			case -1:
				if(null == allPassengers){
					allPassengers = new ArrayList<>();
				}
				passengers = allPassengers;
				break;
			case 0:
				if(null == indexSublist0)
					indexSublist0 = new LinkedList<>();
				passengers = indexSublist0;
				break;
			case 1:
				if(null == indexSublist1)
					indexSublist1 = new LinkedList<>();
				passengers = indexSublist1;
				break;
			case 2:
				if(null == indexSublist2)
					indexSublist2 = new LinkedList<>();
				passengers = indexSublist2;
				break;
			case 3:
				if(null == indexSublist3)
					indexSublist3 = new LinkedList<>();
				passengers = indexSublist3;
				break;
		}
		return passengers;
	}

	public final boolean isCurrent(int index){
		return currentIndex == index;
	}

	/**
	 * 获取当前航班
	 */
	public final int getCurrentIndex(){
		return currentIndex;
	}

	/**
	 * 航班对应乘机人清单已缓存则返回true
	 */
	public final boolean isCached(int index){
		// SparseBooleanArray yields false for an index that was never cached or that was cached
		// before clear.
		return cachedFlags.get(index);
	}

	/**
	 * 设置当前航班索引,并将当前航班的对应乘机人清单更新到当前列表中
	 * @param index 当前乘机人清单对应的航班索引
	 */
	public final void setCurrentIndex(int index){
		// Saving must come before loadIndex, which replaces every in-memory list; passing the
		// index that is already current also saves it and then reloads it.
		if(currentIndex >= 0){
			int cacheIndex = currentIndex;
			if(allPassengers != null) {
				// A copy is stored, so later edits to the live list do not change that stored
				// copy.
				objectStore.putObject("-1passengers_list" + cacheIndex, new ArrayList<>(allPassengers));
				recordKey("-1passengers_list"+cacheIndex);
			}
			saveSublist(allPassengers,indexSublist0,"0passengers_list"+cacheIndex);
			saveSublist(allPassengers,indexSublist1,"1passengers_list"+cacheIndex);
			saveSublist(allPassengers,indexSublist2,"2passengers_list" + cacheIndex);
			saveSublist(allPassengers,indexSublist3,"3passengers_list" + cacheIndex);
		}
		loadIndex(index);
		currentIndex = index;
	}

	private List<PnrInSeg4M> loadSublist(List<PnrInSeg4M> source, int index, int type){
		List<PnrInSeg4M> sublist = new LinkedList<PnrInSeg4M>();
		ArrayList<Integer> list;
		try{
			list = (ArrayList<Integer>) objectStore.getObject(type+"passengers_list"+index,List.class);
			if(null == list)
				list = new ArrayList<Integer>();
		}catch (ClassCastException ex){
			AppLogger.logError(TAG, ""+"loadPassengersSublist:"+type, ex);
			list = new ArrayList<>();
		}

		for(int i=0;i<list.size();i++){
			Integer integer = list.get(i);
			// Positions outside the source are dropped; with a source of three items, positions
			// [0, 5, 2] give items 0 and 2. A -1 written by saveSublist is dropped the same way.
			if(integer >= 0 && integer < source.size()) {
				sublist.add(source.get(integer));
			}
		}
		return sublist;
	}

	private void saveSublist(List<PnrInSeg4M> source,List<PnrInSeg4M> sublist,String key){
		if(null == source || null == sublist)
			return;
		List<Integer> list = new ArrayList<>();
		for(PnrInSeg4M p : sublist){
			// indexOf matches by equals and returns the first match, or -1 when the item is not in
			// source.
			list.add(source.indexOf(p));
		}
		objectStore.putObject(key,list);
		recordKey(key);
	}

	public final List<String> getPassengerCounts(int index) {
		// passengerCounts is created only in cachePassengers, so this returns null before the
		// first cache call. It returns null for an uncached index.
		if(null == passengerCounts)
			return null;
		return passengerCounts.get(index);
	}

	public final void clear() {
		// Reads the key list back from ObjectCache rather than from the field, then removes each
		// stored object.
		cacheKeys = objectStore.getObject("cache_passenger_name", List.class);
		if(null == cacheKeys)
			cacheKeys = new ArrayList<>();
		for(String key : cacheKeys){
			objectStore.removeObject(key);
			AppLogger.log(TAG, "clear object:"+key);
		}
		cacheKeys.clear();
		cachedFlags.clear();
		// 清理内存中的乘机人清单
		if (null != indexSublist3) {
			indexSublist3.clear();
		}
		if (null != indexSublist2) {
			indexSublist2.clear();
		}
		if (null != passengerCounts) {
			passengerCounts.clear();
		}
		if (null != allPassengers) {
			allPassengers.clear();
		}
		if (null != indexSublist1) {
			indexSublist1.clear();
		}
		if (null != indexSublist0) {
			indexSublist0.clear();
		}
		// Resetting to -1 keeps the next setCurrentIndex from writing the emptied lists back.
		currentIndex = -1;
		AppLogger.trace("TextCache", "clearPassengers");
	}

	private void recordKey(String key){
		if(!cacheKeys.contains(key)){
			cacheKeys.add(key);
			objectStore.putObject("cache_passenger_name",cacheKeys);
		}
	}

}
