/*
 * Holds one app-wide set of flight lists in memory: FlightInfo4M objects, list items wrapping them
 * and two position maps, plus the login, flight-change message and airport data. addFlights merges
 * new flights into the live lists and skips duplicates. It then sorts both lists by date and
 * departure time and points known pnr keys at their item's new index. switchFlightList saves the
 * live list and maps to ObjectCache under keys ending in the current index, loads those for the
 * new index and rebuilds flightInfos from the items. clearFlightList drops the live collections
 * and deletes every saved list through the "cache_flight_name" key list.
 */
package com.tallevia.pss.skyone.common;

import android.content.ContentValues;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.model.LoginRS;
import com.tallevia.pss.skyone.react.bgsp.controllers.PassengerListCache;
import com.tallevia.pss.skyone.react.bgsp.model.FlightChangeMessage4MResult;
import com.tallevia.pss.skyone.react.bgsp.model.FlightInfo4M;
import com.tallevia.pss.skyone.react.bgsp.model.FlightListItemData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 航班信息
 * 
 * 
 */
public final class FlightCache {

    /**
     * FlightCache的TAG标识
     */
    private static final String TAG = FlightCache.class.getSimpleName();

    /**
     * 当前 flightCache对象
     */
    private static FlightCache instance;

    /**
     * if the list data is init.<br>
     * 初始化航班列表
     */
    private transient boolean listReady;

    /**
     * 当前登录信息
     */
    private transient LoginRS loginRs;

    /**
     * 航班变更消息
     */
    private transient FlightChangeMessage4MResult flightChangeMessage;

    /**
     * 机场信息
     */
    private transient Map<String, List<ContentValues>> airportInfo;

    /**
     * flightInfos 用于保存航班信息
     */
    private transient List<FlightInfo4M> flightInfos;

    /**
     * flightList 用于保存航班下pnrs的列表
     */
    private transient List<FlightListItemData> flightListItems;

    /**
     * 标记 是否为重复添加
     */
    private transient boolean hasRepeat;

    /**
     * 当前索引
     */
    private transient int currentIndex = -1;

    /**
     * 缓存数据对象
     */
    private transient ObjectCache objectCache = ObjectCache.getInstance();

    /**
     * 保存flightList的按时间排序的缓存信息在缓存中的位置
     */
    private transient Map<String, Integer> cachePositions;

    /**
     * 保存pnr缓存key在 flightListItems 中的index
     */
    private transient Map<String, Integer> flightPositions;

    /**
     * 缓存key列表
     */
    private transient List<String> cachedFlightKeys = new ArrayList<String>();

    /**
     * @return listReady < BR>
     *         初始化航班列表
     */
    public final boolean getListReady() {
        return this.listReady;
    }

    /**
     * @param listReady
     *            设置
     */
    public final void setListReady(boolean listReady) {
        this.listReady = listReady;
    }

    /**
     * @return flightPositions
     */
    public final Map<String, Integer> getFlightPositions() {
        // Returns the live map itself, which is null until setFlightPositions or switchFlightList
        // has created it, and again after clearFlightList.
        return this.flightPositions;
    }

    /**
     * @param flightPositions
     *            the flightPositions to set
     */
    public final void setFlightPositions(Map<String, Integer> flightPositions) {
        // The map is cleared in place or created, then filled with a copy of the entries, so a map
        // handed out earlier by getFlightPositions shows the new content and the caller keeps its
        // own map.
        this.resetFlightPositions();
        this.flightPositions.putAll(flightPositions);
    }

    /**
     * @return cachePositions
     */
    public final Map<String, Integer> getCachePositions() {
        return this.cachePositions;
    }

    /**
     * @param cachePositions
     *            the cachePositions to set
     */
    public final void setCachePositions(Map<String, Integer> cachePositions) {
        // Same in-place pattern as flightPositions: the existing map object is reused so
        // references already handed out stay live.
        if (this.cachePositions == null) {
            this.cachePositions = new HashMap<String, Integer>();
        } else {
            this.cachePositions.clear();
        }

        this.cachePositions.putAll(cachePositions);
    }

    /**
     * @param flightListItems
     *            保存 flightListItems
     */
    public final void setFlightListItems(List<FlightListItemData> flightListItems) {
        // Keeps the caller's list object itself, so the clear and refill in switchFlightList also
        // change the caller's list.
        this.flightListItems = flightListItems;
    }

    /**
     * 保存航班变换消息
     * 
     * @param flightChangeMessage
     *            the flightChangeMessage to set
     */
    public final void setFlightChangeMessage(FlightChangeMessage4MResult flightChangeMessage) {
        AppLogger.info(TAG, "saveFlightChangeMessage4MResult");
        this.flightChangeMessage = flightChangeMessage;
    }

    /**
     * 读取航班变换消息
     * 
     * @return the flightChangeMessage
     */
    public final FlightChangeMessage4MResult getFlightChangeMessage() {
        AppLogger.info(TAG, "loadFlightChangeMessage4MResult");
        return this.flightChangeMessage;
    }

    /**
     * 清除航班变换消息
     */
    public final void clearFlightChangeMessage() {
        this.flightChangeMessage = null;
    }

    /**
     * 切换当前航班列表
     * 
     * @param newIndex
     *            新位置
     */
    public final void switchFlightList(int newIndex) {
        // currentIndex is -1 at start and after resetCurrentIndex, so the first switch only loads
        // and saves nothing. Switching from 0 to 2 saves under "flight_list_data0" and the two
        // position keys ending in 0, then loads the keys ending in 2.
        if (this.currentIndex >= 0) {
            // 保存之前列表数据
            int oldIndex = this.currentIndex;

            AppLogger.info(TAG, "saveFlightList");
            // Keys carry the index, e.g. index 2 gives "flight_list_data2"; each key is recorded
            // under "cache_flight_name" so clearFlightList can delete them all.
            // Copies are stored: the live list and maps are cleared and refilled below.
            this.objectCache.addToList(
                    "flight_list_data" + oldIndex, new ArrayList<FlightListItemData>(this.flightListItems),
                    "cache_flight_name");
            this.objectCache.addToList(
                    "flight_list_cache_position" + oldIndex, new HashMap<String, Integer>(this.cachePositions),
                    "cache_flight_name");
            this.objectCache.addToList(
                    "flight_list_flight_position" + oldIndex, new HashMap<String, Integer>(this.flightPositions),
                    "cache_flight_name");
        }

        // 更新新数据
        PassengerListCache.getInstance().setCurrentIndex(newIndex);
        // PassengerListCache is moved to the same index, so both caches refer to the same list
        // slot.
        this.currentIndex = newIndex;

        // 加载航班列表数据
        this.flightListItems.clear();

        // ObjectCache looks in memory first, then on disk. An index that was never saved gives
        // null here, and the list for it starts empty.
        Object cacheObject = this.objectCache.getObject("flight_list_data"
            + newIndex, List.class);
        @SuppressWarnings("unchecked")
        List<FlightListItemData> sectionItems = cacheObject == null ? new ArrayList<FlightListItemData>()
            : (List<FlightListItemData>) cacheObject;
        // Items are copied into the same list object, so references returned by getFlightListItems
        // remain valid after a switch.
        this.flightListItems.addAll(sectionItems);
        // 获取航班在缓存中的位置

        if (this.cachePositions != null) {
            this.cachePositions.clear();
        } else {
            this.cachePositions = new HashMap<String, Integer>();
        }
        // The cached map is copied into the live map rather than taken as the live map, so later
        // edits do not change the cached copy in memory.
        cacheObject = this.objectCache.getObject(
            "flight_list_cache_position" + newIndex, Map.class);
        @SuppressWarnings("unchecked")
        Map<String, Integer> tempCachePositions = cacheObject == null ? new HashMap<String, Integer>()
            : (Map<String, Integer>) cacheObject;
        this.cachePositions.putAll(tempCachePositions);

        // Clears flightPositions in place, or creates it if clearFlightList set it to null.
        this.resetFlightPositions();
        cacheObject = this.objectCache.getObject("flight_list_flight_position"
            + newIndex, Map.class);
        @SuppressWarnings("unchecked")
        Map<String, Integer> tempFlightPositions = cacheObject == null ? new HashMap<String, Integer>()
            : (Map<String, Integer>) cacheObject;
        this.flightPositions.putAll(tempFlightPositions);

        // 重建flightInfos
        this.rebuildFlightInfos();

    }

    /**
     * 重建flightInfos
     */
    public final void rebuildFlightInfos() {
        // flightInfos becomes exactly the FlightInfo4M of each item, in item order. For example,
        // three loaded items give three infos at indexes 0 to 2.
        this.flightInfos.clear();
        for (int i = 0; i < this.flightListItems.size(); i++) {
            this.flightInfos.add(this.flightListItems.get(i).getmFlightInfo4M());
        }

    }

    /**
     * 构造新航班列表
     */
    public final void initCollections() {
        // Creates fresh flightInfos, flightListItems and cachePositions; flightPositions is left
        // as it is.
        this.flightInfos = new ArrayList<FlightInfo4M>();
        this.flightListItems = new ArrayList<FlightListItemData>();
        // 初始化航班缓存信息
        this.cachePositions = new HashMap<String, Integer>();
    }

    /**
     * 清除数据
     */
    public final void clearFlightList() {
        // The collections are dropped, not cleared, so lists handed out earlier keep their
        // contents. getFlightListItems and addFlights create empty lists again when next needed.
        this.flightInfos = null;
        this.flightListItems = null;
        this.cachePositions = null;
        this.flightPositions = null;

        // 清除航班缓存
        this.objectCache.clearObjectList("cache_flight_name");
        // Only the in-memory key list is emptied here; the cached files were removed through
        // clearObjectList just above.
        this.cachedFlightKeys.clear();
        // 重置flightlist初始化状态
        this.listReady = false;
        // listReady goes back to false, so callers that check getListReady see the list as not set
        // up.
        AppLogger.error("TextCache", "clearFlightList");
    }

    /**
     * 添加航班数据
     * 
     * @param dataBeans
     *            需添加的数据
     * @return String
     *         第一个新增航班的key
     */
    public final String addFlights(List<FlightInfo4M> dataBeans) {
        // Either list may be null after clearFlightList, so both are recreated on demand before
        // merging.
        if (this.flightInfos == null) {
            this.flightInfos = new ArrayList<FlightInfo4M>();
        }
        if (this.flightListItems == null) {
            this.flightListItems = new ArrayList<FlightListItemData>();
        }
        // k turns 1 once the first new flight's key has been taken, so only one key is built per
        // call.
        int k = 0;
        String firstFlightKey = "";
        if (dataBeans != null && !dataBeans.isEmpty()) {
            // 航班信息按时间排序
            FlightInfoComparator flightInfoComparator = new FlightInfoComparator();
            // Sorts the caller's list in place by date, then departure time, so the returned key
            // belongs to the earliest flight that was not already present.
            Collections.sort(dataBeans, flightInfoComparator);

            // 遍历得到的航班数据
            for (FlightInfo4M dataBean : dataBeans) {
                // 判断新添加进来的数据是否在已有的航班列表中(也就是之前没有查询过的数据)
                if (!this.flightInfos.contains(dataBean)) {
                    // 新增航班，列表数据和航班信息分开更新处理
                    this.flightListItems.add(new FlightListItemData(dataBean));
                    // Duplicates are found with contains, that is through FlightInfo4M.equals; an
                    // equal flight is not added a second time.
                    this.flightInfos.add(dataBean);
                    if (k == 0) {
                        // The key joins airline code, flight number, suffix, date and departure
                        // airport, then "-" and the arrival airport. For example, code XX, number
                        // 123, an empty suffix, date D, PEK and SHA give "XX123DPEK-SHA".
                        firstFlightKey = dataBean.getSegVo().getAirlineCode()
                            + dataBean.getSegVo().getFltNumber() + dataBean.getSegVo().getFltSuffix()
                            + dataBean.getSegVo().getFltDate() + dataBean.getSegVo().getSegDeptAirport()
                            + "-" + dataBean.getSegVo().getSegArrvAirport();
                        k = 1;
                    }
                } else {
                    // Set once for any number of duplicates, so a call shows at most one toast.
                    this.hasRepeat = true;

                }

            }
        }
        // 重复添加航班 显示toast
        if (this.hasRepeat) {
            // The toast shows even when some flights in the same call were new.
            CommonUtils.showToast(R.drawable.ic_indicator_input_error,
                R.string.common_put_off_repetitive_flight, 0);
        }
        // Reset here so the next call starts without a stale duplicate flag.
        this.hasRepeat = false;

        // 数据排序
        FlightInfoComparator flightInfoComparator = new FlightInfoComparator();
        FlightListItemComparator flightListItemComparator = new FlightListItemComparator();
        // Both lists are re-sorted after every merge, so flights added in earlier calls are placed
        // in order with the new ones.
        Collections.sort(this.flightInfos, flightInfoComparator);
        Collections.sort(this.flightListItems, flightListItemComparator);
        // 更新flightPositions的内容,注意flightlistitem中的pnrlist对应的index，由于排序会改变顺序
        int size = this.flightListItems.size();
        // Each pnr key already in flightPositions is pointed at the index of the item that now
        // holds it; keys not already in the map are not added. If a new, earlier flight moves an
        // item from index 0 to 1, its pnr keys change from 0 to 1.
        for (int i = 0; i < size; i++) {
            FlightListItemData flightListItemData = this.flightListItems.get(i);

            List<String> pnrCacheKeys = new ArrayList<String>(
                flightListItemData.getmPnrInSeg4Ms().keySet());
            for (int m = 0; m < pnrCacheKeys.size(); m++) {
                if (this.flightPositions.containsKey(pnrCacheKeys.get(m))) {
                    this.flightPositions.put(pnrCacheKeys.get(m), i);
                }
            }
        }
        // Returns "" when nothing new was added: null or empty input, or only duplicates.
        return firstFlightKey;

    }

    /**
     * 获取航班信息列表
     * 
     * @return 数据
     */
    public final List<FlightInfo4M> getFlightInfos() {
        return this.flightInfos;
    }

    /**
     * 清除保存的航班信息
     */
    public final void clearFlightInfos() {
        // Empties the list in place and does nothing when it is already null.
        if (this.flightInfos != null) {
            this.flightInfos.clear();
        }
    }

    /**
     * 重置flightPositions
     */
    private void resetFlightPositions() {
        if (this.flightPositions != null) {
            this.flightPositions.clear();
        } else {
            this.flightPositions = new HashMap<String, Integer>();
        }
    }

    /**
     * 获取本地数据列表
     * 
     * @return data
     *         获取本地数据
     */
    public final List<FlightListItemData> getFlightListItems() {

        // Creates an empty list lazily, so callers get a list even after clearFlightList.
        if (this.flightListItems == null) {
            this.flightListItems = new ArrayList<FlightListItemData>();
        }
        return this.flightListItems;
    }

    /**
     * 清除本地数据
     */
    public final void clearFlightListItems() {
        if (this.flightListItems != null) {
            this.flightListItems.clear();
        }
    }

    /**
     * 保存机场基本信息
     * 
     * @param airportInfo
     *            the airportInfo to set
     */
    public final void setAirportInfo(Map<String, List<ContentValues>> airportInfo) {
        AppLogger.info(TAG, "saveAirportInfo");
        this.airportInfo = airportInfo;
    }

    /**
     * 读取机场基本信息
     * 
     * @return the airportInfo
     */
    public final Map<String, List<ContentValues>> getAirportInfo() {
        AppLogger.info(TAG, "loadAirportInfo");
        // Airport data is loaded on first read and kept. After setAirportInfo(null), the next read
        // loads it again.
        if (this.airportInfo == null) {
            this.airportInfo = CommonUtils.getAirportsGroupedByType();
        }
        return this.airportInfo;
    }

    /**
     * 清除登录信息和航班变换消息
     */
    public final void clearAll() {

        AppLogger.debug(TAG, " are you clearAll file? %b", Boolean.valueOf(true));
        // Removes "login_rs" from ObjectCache memory and disk, then drops the local login and
        // change message; the flight lists are not touched.
        this.objectCache.removeObject("login_rs");
        this.loginRs = null;
        this.flightChangeMessage = null;
    }

    /**
     * @return FlightCache
     */
    public static synchronized FlightCache getInstance() {
        // Synchronized so that concurrent first calls create only one instance.
        if (instance == null) {
            instance = new FlightCache();
        }
        return instance;
    }

    /**
     * 重置currentIndex
     */
    public final void resetCurrentIndex() {
        // With -1, the next switchFlightList loads the new index without saving the current lists.
        this.currentIndex = -1;
    }

    /**
     * 私有构造函数<BR>
     * 避免外部初始化，只能从getInstance中调用
     */
    private FlightCache() {
    }
}
