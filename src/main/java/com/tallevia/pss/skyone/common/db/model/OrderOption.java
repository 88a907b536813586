/*
 * A plain holder for one trip-query option whose three public fields match the category,
 * description and entry columns; toString prints them in braces.
 */
package com.tallevia.pss.skyone.common.db.model;

/**
 * 行程查询条件 POJO类
 * 
 */
public class OrderOption {

    /**
     * 编码
     */
    public String optionCategory;

    /**
     * 描述
     */
    public String optionCategoryDesc;

    /**
     * 值
     */
    public String entry;

    @Override
    public String toString() {
        // StringBuilder appends a null String as the text "null", so an empty object prints
        // "{null,null,null}".
        StringBuilder builder = new StringBuilder().append("{").append(optionCategory).append(",")
                .append(optionCategoryDesc).append(",").append(entry).append("}");
        return builder.toString();
    }

}
