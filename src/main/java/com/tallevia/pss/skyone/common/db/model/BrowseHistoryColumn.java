/*
 * Column names of a browse-history table: the user a row belongs to, the entry's type and value,
 * and its time stored both as a date and as milliseconds.
 */
package com.tallevia.pss.skyone.common.db.model;

import com.tallevia.mr.db.model.BaseColumns;

/**
 * Columns for book other entry.
 */
public final class BrowseHistoryColumn implements BaseColumns {

    /**
     * The private constructor and the final class stop both instantiation and subclassing.
     */
    private BrowseHistoryColumn() {
    }

    /**
     * 用于区别用户，一台机票可以多个用户同时存在历史数据。
     */
    public static final String USER = "user";

    /**
     * 类型（航空公司缩写、机场缩写、航班号等等）
     */
    public static final String TYPE = "type";

    /**
     * 航空公司缩写、机场缩写、航班号等等具体数据
     */
    public static final String ENTRY = "entry";

    /**
     * 录入的时间
     */
    public static final String DATE = "date";

    /**
     * 录入的时间毫秒数
     */
    public static final String TIMEMILLIS = "timemillis";

}
