/*
 * Keeps per-user browse history in the browse_history SQLite table and reads search options from
 * order_option. History rows belong to the logged-in user through a key made by joining user name
 * and airline from the cached login response. Each row is stamped with epoch milliseconds and a
 * day string. queryBrowseHistory returns the last seven days newest first, groupByDate folds such
 * a list into per-day groups, removeBrowseHistory deletes by type, entry, user and day, and
 * clearExpiredHistory purges older rows. All methods except groupByDate work through
 * SkyOneApplication.getWritableDatabase.
 */
package com.tallevia.pss.skyone.inventorymanager.common.query;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.tallevia.mr.db.model.Table;
import com.tallevia.mr.util.DatabaseUtils;
import com.tallevia.mr.util.DateUtils2;
import com.tallevia.pss.skyone.common.ObjectCache;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.controllers.GroupItem;
import com.tallevia.pss.skyone.common.db.model.BrowseHistoryColumn;
import com.tallevia.pss.skyone.common.db.model.OrderInquiryOptionColumn;
import com.tallevia.pss.skyone.common.db.model.OrderOption;
import com.tallevia.pss.skyone.common.model.LoginRS;
import com.tallevia.pss.skyone.common.request.MainRequestType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 浏览历史记录处理类。<br>
 */
public final class BrowseHistoryStore {

    /**
     * 日志标识所使用类的类名
     */
    private static final String CLASS_NAME = BrowseHistoryStore.class.getName();

    /**
     * 禁用构造函数
     */
    private BrowseHistoryStore() {

    }

    /**
     * 查询当前用户最近七天内的浏览历史
     *
     * @param historyType 历史记录的类别
     * @return 浏览历史记录对象集合
     */
    public static List<ContentValues> queryBrowseHistory(String historyType) {

        List<ContentValues> cValuesList = null;
        // The cutoff is seven days before now as DateUtils2.addDays computes it, compared in
        // milliseconds against the timemillis column that addBrowseHistory writes.
        Date today = new Date();
        /**
         * 查询起始时间， 向前推七天
         */
        long of = DateUtils2.addDays(today, -7).getTime();

        /**
         * 当前登录的用户名
         */
        String userName = ObjectCache.getInstance().getObject(MainRequestType.LOGIN, LoginRS.class)
                .getUserInfo().getUserName();
        /**
         * 当前使用的航空公司
         */
        String airline = ObjectCache.getInstance().getObject(MainRequestType.LOGIN, LoginRS.class)
                .getUserInfo().getAirline();
	    
	    /*
	     * (0)组装Table对象<br>
		 */
        /**
         * SQL中where语句
         */
        String whereStmt = "timemillis > ? and type = ? and user = ?";
        /**
         * SQL中where语句参数
         */
        String[] parms = {String.valueOf(of), historyType, userName + airline};
        /**
         * SQL中order by语句
         */
        String sortOrder = String.format("%s DESC", "timemillis");
        /**
         * 用来查询浏览历史表的Table对象
         */
        Table table = new Table("browse_history", null, whereStmt, parms, sortOrder, null);
	    
	    /*
	     * (1)执行<br>
		 */
        SQLiteDatabase writableDatabase = SkyOneApplication.getWritableDatabase();

        // The user argument is userName + airline, matching addBrowseHistory, so the same user
        // name under another airline sees separate history; rows come back ordered by timemillis
        // descending.
        cValuesList = DatabaseUtils.query(writableDatabase, table, BrowseHistoryColumn.class);

        return cValuesList;
    }

    /**
     * 添加一条浏览历史记录信息
     *
     * @param historyType 历史记录的类别
     * @param entry       历史记录条目
     */
    public static void addBrowseHistory(String historyType, String entry) {

        // User name and airline are joined into one user key, the same way queryBrowseHistory and
        // removeBrowseHistory build it.
        String userName = ObjectCache.getInstance().getObject(MainRequestType.LOGIN, LoginRS.class)
                .getUserInfo().getUserName();
        String airline = ObjectCache.getInstance().getObject(MainRequestType.LOGIN, LoginRS.class)
                .getUserInfo().getAirline();

        String today = DateUtils2.today();
        // timemillis drives the seven-day window and the sort order, while date holds the
        // DateUtils2.today() string that groupByDate groups on and removeBrowseHistory matches.
        Calendar instance = Calendar.getInstance();

        ContentValues historyCValues = new ContentValues();
        historyCValues.put("entry", entry);
        historyCValues.put("type", historyType);
        historyCValues.put("user", userName + airline);
        historyCValues.put("timemillis", instance.getTimeInMillis());
        historyCValues.put("date", today);

        SQLiteDatabase writableDatabase = SkyOneApplication.getWritableDatabase();

        // Each call inserts a new row, so repeat visits to one entry pile up as separate rows;
        // groupByDate later collapses duplicates within a day.
        DatabaseUtils.bulkInsertArray(writableDatabase, "browse_history", new ContentValues[]{historyCValues});
    }

    /**
     * 删除浏览历史记录信息
     *
     * @param historyType 历史记录的类别
     * @param entry       历史记录条目
     * @param today       插入该条记录的日期
     */
    public static void removeBrowseHistory(String historyType, String entry, String today) {
        String userName = ObjectCache.getInstance().getObject(MainRequestType.LOGIN, LoginRS.class)
                .getUserInfo().getUserName();
        String airline = ObjectCache.getInstance().getObject(MainRequestType.LOGIN, LoginRS.class)
                .getUserInfo().getAirline();
        // Because the where clause also matches the day string, this removes every row for that
        // entry on that day, but keeps the same entry stored under other days.
        String user = userName + airline;

        /**
         * where 语句
         */
        String whereStmt = "type = ? and entry = ? and user = ? and date = ?";
        /**
         * where 语句参数
         */
        String[] whereArgs = {historyType, entry, user, today};
        /**
         * 用来删除浏览历史表记录的Table对象
         */
        Table table = new Table("browse_history", whereStmt, whereArgs);
        /**
         * 可写的数据库
         */
        SQLiteDatabase writableDatabase = SkyOneApplication.getWritableDatabase();

        DatabaseUtils.delete(writableDatabase, table);
    }

    /**
     * 按日期将浏览历史记录分组，日期较新的组排在前面<br>
     *
     * @param data 数据库中获取的数据， 此处为一批ContentValues
     * @return 分组好的数据，data为空时返回null
     */
    public static List<GroupItem<String>> groupByDate(List<ContentValues> data) {
        /**
         * 分组后的结果集
         */
        List<GroupItem<String>> res = null;

        // Null or empty input yields null rather than an empty list, so callers have to check for
        // null.
        if (null == data || data.isEmpty()) {
            return null;
        }

        res = new ArrayList<GroupItem<String>>();
        // TreeMap sorts keys in natural String order; when day strings sort like calendar days,
        // this puts the oldest day first.
        TreeMap<String, List<String>> tempRes = new TreeMap<String, List<String>>();

        for (ContentValues cValues : data) {

            // Null rows are skipped. Rows with no date are dropped at the next check, while a null
            // entry can still be stored once per day.
            if (null != cValues) {
                /**
                 * 数据表中用来存储日期的一列
                 */
                String date = null;
                /**
                 * 数据表中用来存储历史记录条目的一列
                 */
                String entry = null;
                /**
                 * 某一天的历史记录条目集合
                 */
                List<String> pnrEveryDay = null;

                date = cValues.getAsString("date");
                entry = cValues.getAsString("entry");

                if (null != date) {
                    pnrEveryDay = tempRes.get(date);
                    if (null == pnrEveryDay) {
                        pnrEveryDay = new ArrayList<String>();
                    }

                    /**
                     * 避免重复添加
                     */
                    if (!pnrEveryDay.contains(entry)) {
                        // contains keeps the first-seen order within a day; when the input comes
                        // from queryBrowseHistory, newest first, each day lists its latest entries
                        // first.
                        pnrEveryDay.add(entry);
                    }

                    // Needed for the first entry of a day, whose list is new; for an existing day
                    // it just stores the same list again.
                    tempRes.put(date, pnrEveryDay);
                }
            }
        }

        Set<Map.Entry<String, List<String>>> entrySet = tempRes.entrySet();

        if (null != entrySet) {
            for (Map.Entry<String, List<String>> entry : entrySet) {
                GroupItem<String> groupItem = new GroupItem<String>(entry.getKey(), entry.getValue());
                // Inserting each group at index 0 reverses the ascending TreeMap order, so keys A
                // < B < C come out as C, B, A, newest day first.
                res.add(0, groupItem);
            }
        }

        return res;
    }

    /**
     * 获取订单检索选项值<br>
     *
     * @return 订单检索选项
     */
    public static List<OrderOption> queryOrderOptions() {
	    
	    /*
	     * (0)准备查询条件<br>
		 */
        String orderStmt = String.format("%s ASC", "option_category");
        /**
         * 实际查询的Table对象
         */
        Table table = new Table("order_option", new String[]{"entry", "option_category", "option_category_desc"}, orderStmt);
	    
	    /*
	     * (1)执行<br>
		 */
        SQLiteDatabase writableDatabase = SkyOneApplication.getWritableDatabase();
        // Reads the three option columns, sorted by option_category in ascending order.
        List<ContentValues> query = DatabaseUtils.query(writableDatabase, table, OrderInquiryOptionColumn.class);
	    
	    /*
	     * (2)封装结果<br>
		 */
        List<OrderOption> orderOptions = new ArrayList<OrderOption>(query.size());
        // Each row becomes one OrderOption in query order, so the returned list keeps the category
        // sort.
        for (ContentValues cValues : query) {

            OrderOption option = new OrderOption();
            option.entry = cValues.getAsString("entry");
            option.optionCategory = cValues.getAsString("option_category");
            option.optionCategoryDesc = cValues.getAsString("option_category_desc");
            orderOptions.add(option);
        }

        return orderOptions;
    }

    /**
     * 清除数据库中7天以前的查询记录<br>
     */
    public static void clearExpiredHistory() {
        // Uses the same seven-day cutoff as queryBrowseHistory.
        Date today = new Date();
        /**
         * 去掉7天前的数据
         */
        long of = DateUtils2.addDays(today, -7).getTime();
        /**
         * where语句
         */
        String whereStmt = "timemillis < ?";
        /**
         * where语句参数
         */
        String[] whereArgs = new String[]{String.valueOf(of)};
        /**
         * 用来执行清除的Table对象
         */
        Table table = new Table("browse_history", whereStmt, whereArgs);
	    
	    /*
	     * 执行操作
		 */
        SQLiteDatabase writableDatabase = SkyOneApplication.getWritableDatabase();
        // The where clause has no type or user condition, so it removes rows of every user and
        // history type. The comparison is strict: a row exactly at the cutoff stays, and the
        // strict > in queryBrowseHistory already leaves it out.
        DatabaseUtils.delete(writableDatabase, table);
    }


}
