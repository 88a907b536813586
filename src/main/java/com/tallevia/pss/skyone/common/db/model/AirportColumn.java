/*
 * Column names of the airport table, kept as string constants so database code can name columns
 * without repeating literals. They cover the code, the country, city and name in Chinese and
 * English, a favorite flag with its time, and a type, which match the fields of the Airport model.
 */
package com.tallevia.pss.skyone.common.db.model;

import com.tallevia.mr.db.model.BaseColumns;

/**
 * <b>机场表 列字段类</b>
 */
public class AirportColumn implements BaseColumns {

    /**
     * The private constructor stops instantiation, so the class is used only through its static
     * constants.
     */
    private AirportColumn() {
    };

    /**
     * 机场三字码
     */
    public static final String AIRPORT_CODES = "airport_codes";

    /**
     * 国家名称（中文）
     */
    public static final String CN_AIRPORT_COUNTRY = "cn_airport_country";

    /**
     * 国家名称（英文）
     */
    public static final String EN_AIRPORT_COUNTRY = "en_airport_country";

    /**
     * 机场所在城市（中文）
     */
    public static final String CN_AIRPORT_CITY = "cn_airport_city";

    /**
     * 机场所在城市（英文）
     */
    public static final String EN_AIRPORT_CITY = "en_airport_city";

    /**
     * 航站名称（中文）
     */
    public static final String CN_AIRPORT_NAME = "cn_airport_name";

    /**
     * 航站名称（英文）
     */
    public static final String EN_AIRPORT_NAME = "en_airport_name";

    /**
     * 是否为常用机场
     */
    public static final String AIRPORT_IS_FAVORITE = "airport_is_favorite";

    /**
     * 常用机场排序时间
     */
    public static final String AIRPORT_FAVOTITE_TIME = "airport_favorite_time";

    /**
     * 航班类型
     */
    public static final String AIRPORT_TYPE = "airport_type";
}
