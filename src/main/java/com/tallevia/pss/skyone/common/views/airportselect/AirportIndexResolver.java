package com.tallevia.pss.skyone.common.views.airportselect;

/**
 * 查找索引位置
 *
 */
public interface AirportIndexResolver {
    /**
     * 根据给定字符串查找索引位置;
     *
     * @param airportCode 机场代码;
     * @return index
     */
    public abstract int findAirportIndex(String airportCode);

}
