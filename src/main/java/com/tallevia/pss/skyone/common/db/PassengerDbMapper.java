/*
 * Converts passenger lists grouped by PNR into ContentValues rows for the bgsp_passenger table. It
 * also converts an exception_report row back into an ExceptionReport. toContentValues walks each
 * PNR and each of its passengers and passes the list indices down, so each row records where it
 * came from. Both instance conversions reassign fields of the shared singleton rather than locals,
 * while toExceptionReport is static and needs no instance.
 */
package com.tallevia.pss.skyone.common.db;

import android.content.ContentValues;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.common.model.ExceptionReport;
import com.tallevia.pss.skyone.react.bgsp.model.PassInfo4M;
import com.tallevia.pss.skyone.react.bgsp.model.PnrInSeg4M;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PassengerDbMapper
 * @Description: 旅客信息与数据库ContentValues之间的转换
 */
public final class PassengerDbMapper {
    //日志TAG
    private static final String TAG = PassengerDbMapper.class.getSimpleName();

    //当前的类的实例
    private static PassengerDbMapper instance;

    // 当前处理的ContentValues列表
    private List<ContentValues> contentValuesList;

    // 当前处理的ContentValues
    private ContentValues currentValues;

    /**
     * @Description: 私有构造方法, 单例
     */
    private PassengerDbMapper() {
    }

    /**
     * 获取单件实例
     *
     * @return instance
     */
    public static synchronized PassengerDbMapper getInstance() {
        // Lazy creation inside a synchronized method means concurrent first calls still produce
        // one instance.
        if (instance == null) {
            instance = new PassengerDbMapper();
        }
        return instance;
    }

    //将PnrInSeg4M数据结构转换成ContentValues数据表示
    public final List<ContentValues> toContentValues(final List<PnrInSeg4M> pnrList, final int segmentPosition) {
        // A null pnrList returns null rather than an empty list.
        contentValuesList = null;//置空结果列表
        if (pnrList != null) {
            // Capacity is sized by the PNR count only; the list grows as passengers are added.
            contentValuesList = new ArrayList<ContentValues>(pnrList.size());
            for (int pnrPosition = 0; pnrPosition < pnrList.size(); pnrPosition++) {//遍历PNR列表
                PnrInSeg4M pnr = pnrList.get(pnrPosition);
                // A null PNR or null passenger list is skipped, but pnrPosition still advances, so
                // the stored indices match the source list. For example, [A with two passengers,
                // null, B with one] gives rows with (pnr, passenger) = (0,0), (0,1), (2,0).
                if (pnr == null || pnr.getPassengerInSeg() == null) {
                    continue;
                }
                //遍历PNR的旅客
                for (int passengerPosition = 0; passengerPosition < pnr.getPassengerInSeg().size(); passengerPosition++) {
                    PassInfo4M passInfo = pnr.getPassengerInSeg().get(passengerPosition);
                    // A null passenger adds a null element to the result, since the helper returns
                    // null for it.
                    contentValuesList.add(passInfo4MToContentValues(passInfo ,pnrPosition,passengerPosition,segmentPosition));
                }
            }
        }
        // The field is replaced on the next call, but the list already returned to a caller stays
        // as it was.
        return contentValuesList;
    }

    /**
     * @param passInfo 旅客信息
     * @return ContentValues
     * @Title: passInfo4MToContentValues
     * @Description: 把旅客信息转换为ContentValues, 用于把旅客信息封装成数据库操作对象
     */
    private ContentValues passInfo4MToContentValues(final PassInfo4M passInfo, final int pnrPosition,
                                                    final int passengerPosition, final int segmentPosition) {
        AppLogger.debug(TAG, "passInfo4MToContentValues");
        // Resetting first makes a null passenger return null instead of the previous call's
        // values.
        currentValues = null;

        //如果旅客信息有值的情况下进行赋值
        if (passInfo != null) {
            // Keys must match the bgsp_passenger column names. pnr_number, check_in_status,
            // host_number, ics_cabin, dcs_cabin and passenger_eng_name are NOT NULL there, so a
            // null getter value makes an insert of this row fail.
            currentValues = new ContentValues();
            //PNR编号
            currentValues.put("pnr_number",
                    passInfo.getPnrNumber());
            //是否为去程
            currentValues.put("is_out_bound",
                    passInfo.getIsOutBound());
            //是否为归程
            currentValues.put("is_in_bound",
                    passInfo.getIsInBound());
            //check in 状态
            currentValues.put("check_in_status",
                    passInfo.getCheckinStatus());
            //ASR 座位号
            currentValues.put("asr_seat_number",
                    passInfo.getAsrSeatNumber());
            //座位号
            currentValues.put("seat",
                    passInfo.getSeat());
            //主机的code
            currentValues.put("host_number",
                    passInfo.getHostNumber());
            //ICS座位仓位
            currentValues.put("ics_cabin",
                    passInfo.getIcsCabin());
            //DCS座位仓位
            currentValues.put("dcs_cabin",
                    passInfo.getDcsCabin());
            //程序号
            currentValues.put("program_number",
                    passInfo.getProgramNumber());
            //行李数量
            currentValues.put("luggage_count",
                    passInfo.getLuggageCount());
            //乘客中文名
            currentValues.put("passenger_chn_name",
                    passInfo.getPassengerCHNName());
            //乘客英文名
            currentValues.put("passenger_eng_name",
                    passInfo.getPassengerENGName());
            //特殊旅客类型
            currentValues.put("special_sp_type",
                    passInfo.getSpecialSPType());
            //证件类型
            currentValues.put("cert_type",
                    passInfo.getCertType());
            //证件号码
            currentValues.put("cert_number",
                    passInfo.getCertNumber());
            //等级
            currentValues.put("level",
                    passInfo.getLevel());
            // pnr列表位置
            currentValues.put("pnr_position",
                    pnrPosition);
            // 乘客列表位置
            currentValues.put("passenger_position",
                    passengerPosition);
            // 航段列表位置
            currentValues.put("segment_position",
                    segmentPosition);
        }
        // The type column is never put, so inserted rows take its default of 0.
        return currentValues;
    }

    /**
     * @Title: toExceptionReport
     * @Description: 把数据库中的异常上报记录转换为ExceptionReport
     */
    public static ExceptionReport toExceptionReport(ContentValues exceptionEntry) {
        // A null entry returns null. Absent keys give null fields, and the tenth constructor
        // argument is always null.
        ExceptionReport entry = null;
        // Values come from getAsString, which turns non-string entries into their string form; the
        // table's exception_type column is not read here.
        if (exceptionEntry != null) {
            String deviceId = exceptionEntry.getAsString("device_id");
            String deviceType = exceptionEntry.getAsString("device_type");
            String deviceCorp = exceptionEntry.getAsString("device_corp");
            String deviceSystemVersion = exceptionEntry.getAsString("device_system_version");
            String deviceDesc = exceptionEntry.getAsString("device_desc");
            String appName = exceptionEntry.getAsString("app_name");
            String appVersion = exceptionEntry.getAsString("app_version");
            String appBranchVersion = exceptionEntry.getAsString("app_branch_version");
            String appPackageName = exceptionEntry.getAsString("app_package_name");
            String exceptionDesc = exceptionEntry.getAsString("exception_desc");
            String reportTime = exceptionEntry.getAsString("report_time");

            // Arguments are positional: exception_desc and report_time go in eleventh and twelfth,
            // after the null tenth.
            entry = new ExceptionReport(deviceId, deviceType, deviceCorp,
                    deviceSystemVersion, deviceDesc, appName, appVersion,
                    appBranchVersion, appPackageName, null, exceptionDesc,
                    reportTime);
        }
        return entry;
    }
}
