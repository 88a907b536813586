/*
 * Column names of a passenger table used for check-in, kept as string constants. They cover the
 * passenger's names in two languages, the document type and number, the passenger type and level,
 * cabin, special service and luggage count. Further columns hold the assigned seat, the host,
 * program, seat, PNR and segment identifiers, the positions within the segment and the PNR, and
 * inbound or outbound flags. Code that reads or writes these rows should refer to the columns
 * through these constants.
 */
package com.tallevia.pss.skyone.common.db.model;

import com.tallevia.mr.db.model.BaseColumns;

/**
 * <b>
 * BGSP值机乘机人表
 * </b>
 */
public class BGSPPassengerColumn implements BaseColumns {

    /**
     * The private constructor stops instantiation; only the static constants are meant to be used.
     */
    private BGSPPassengerColumn() {
    }

    /**
     * 乘机人姓名（中文）
     */
    public static final String PASSENGER_CHN_NAME = "passenger_chn_name";

    /**
     * 乘机人姓名（英文）
     */
    public static final String PASSENGER_ENG_NAME = "passenger_eng_name";

    /**
     * 证件类型
     */
    public static final String CERT_TYPE = "cert_type";

    /**
     * 证件号码
     */
    public static final String CERT_NUMBER = "cert_number";

    /**
     * 乘机人“类型”（成人、儿童、婴儿、军警等）
     */
    public static final String TYPE = "type";

    /**
     * 常旅客级别
     */
    public static final String LEVEL = "level";

    /**
     * BGSP特殊服务->舱位信息
     */
    public static final String ICS_CABIN = "ics_cabin";

    /**
     * BGSP特殊服务->特殊服务
     */
    public static final String SPECIAL_SP_TYPE = "special_sp_type";

    /**
     * BGSP特殊服务->随行行李
     */
    public static final String LUGGAGE_COUNT = "luggage_count";

    /**
     * BGSP指定座位->舱位信息
     */
    public static final String DCS_CABIN = "dcs_cabin";

    /**
     * BGSP指定座位->指定座位
     */
    public static final String SEAT = "seat";

    /**
     * BGSP对应host乘机人ID
     */
    public static final String HOST_NUMBER = "host_number";

    /**
     * BGSP对应Program乘机人ID
     */
    public static final String PROGRAM_NUMBER = "program_number";

    /**
     * BGSP对应ASR调校座位号ID
     */
    public static final String ASR_SEAT_NUMBER = "asr_seat_number";

    /**
     * BGSP对应PNR号ID
     */
    public static final String PNR_NUMBER = "pnr_number";

    /**
     * BGSP对应SegmentID
     */
    public static final String SEGMENT_POSITION = "segment_position";

    /**
     * 乘机人在航段中的位置
     */
    public static final String PASSENGER_POSITION = "passenger_position";

    /**
     * PNR NAME ID
     */
    public static final String PNR_POSITION = "pnr_position";

    /**
     * 是否返回
     */
    public static final String IS_IN_BOUND = "is_in_bound";

    /**
     * 是否去程
     */
    public static final String IS_OUT_BOUND = "is_out_bound";

    /**
     * 是否选在BGSP中值机 选中：1 未选中：0 默认：0
     */
    public static final String CHECK_IN_STATUS = "check_in_status";

}
