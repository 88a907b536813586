/*
 * Column names of the saved trip-query options table. CATEGORY and CATEGORY_DESC hold
 * "option_category" and "option_category_desc", and the selected and times columns record the last
 * choice and how often it was chosen.
 */
package com.tallevia.pss.skyone.common.db.model;

import com.tallevia.mr.db.model.BaseColumns;

/**
 * <b>
 * 行程查询条件 数据库 列字段类
 * </b>
 */
public class OrderInquiryOptionColumn implements BaseColumns {

    /**
     * The private constructor stops instantiation; only the static constants are meant to be used.
     */
    private OrderInquiryOptionColumn() {
    }

    /**
     * 编码
     */
    public static final String CATEGORY = "option_category";

    /**
     * 描述-中文
     */
    public static final String CATEGORY_DESC = "option_category_desc";

    /**
     * 键值（PNR RLOC）
     */
    public static final String ENTRY = "entry";

    /**
     * 上次选中
     */
    public static final String SELECTED = "selected";
    
    /**
     * 选中次数
     */
    public static final String TIMES = "times";

}
