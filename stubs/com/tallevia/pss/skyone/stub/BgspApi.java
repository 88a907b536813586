/* STAND-IN part of the backend stand-in (see BackendStub): answers this area's request keys. */
package com.tallevia.pss.skyone.stub;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * BGSP (protecting the passengers of a changed flight): the changed flights of 2026-12-20 CA1234
 * (segments PEK-SHA and SHA-CAN) and CA1235 (PEK-SHA) with their PNRs, target flights with open
 * seats per booking class, and the protections executed. A protection takes seats on the target
 * flight, takes the PNR off the changed flight and shows in the history; a PNR finding too few
 * seats fails and shows as a failure in the history.
 */
final class BgspApi {

    /** airline, number, suffix, departure, arrival, date (yyyyMMdd), time (HHmm), classes "F4 C8 Y20". */
    private static final String[][] FLIGHTS = {
            {"CA", "1501", "", "PEK", "SHA", "20261220", "1030", "F4 C8 Y20 B5 M0"},
            {"CA", "1519", "", "PEK", "SHA", "20261220", "1400", "F0 C2 Y1"},
            {"CA", "1831", "", "PEK", "SHA", "20261221", "0900", "F2 Y30"},
            {"MU", "5102", "", "PEK", "SHA", "20261220", "0930", "Y40"},
            {"CA", "1301", "", "SHA", "CAN", "20261220", "1300", "C4 Y10"},
            {"CA", "1303", "A", "SHA", "CAN", "20261221", "0700", "Y2"}};

    /** segment key, PNR, then per passenger: English name, Chinese name, booking class, special marks. */
    private static final String[][] PNRS = {
            {"CA1234|PEK|SHA|20261220", "HX1234", "ZHANG/SAN,张三,Y,", "ZHANG/SI,张四,Y,"},
            {"CA1234|PEK|SHA|20261220", "JQ5678", "LI/LEI,李雷,F,wheelchair"},
            {"CA1234|PEK|SHA|20261220", "KB9012", "WANG/WU,王五,C,vip"},
            {"CA1234|PEK|SHA|20261220", "MN3456", "CHEN/LIU,陈六,Y,"},
            {"CA1234|PEK|SHA|20261220", "PQ7890", "ZHAO/QI,赵七,B,um"},
            {"CA1234|SHA|CAN|20261220", "RS2468", "SUN/BA,孙八,Y,", "SUN/JIU,孙九,Y,"},
            {"CA1234|SHA|CAN|20261220", "TU1357", "ZHOU/SHI,周十,C,"},
            {"CA1235|PEK|SHA|20261220", "WX1111", "QIAN/YI,钱一,Y,"},
            {"CA1235|PEK|SHA|20261220", "WX2222", "SUN/ER,孙二,F,"}};

    /** Open seats per flight key and booking class; protections take from them. */
    private static final Map<String, Map<String, Integer>> SEATS = new LinkedHashMap<>();

    /** PNRs still on each segment of the changed flight (protected ones leave). */
    private static final Map<String, List<String[]>> ON_SEGMENT = new LinkedHashMap<>();

    /** Executed protections by segment of the changed flight: one ExecuteResult4M holding all its runs. */
    private static final Map<String, Map<String, Object>> HISTORY = new LinkedHashMap<>();

    static {
        for (String[] f : FLIGHTS) {
            Map<String, Integer> classes = new LinkedHashMap<>();
            for (String c : f[7].split(" ")) {
                classes.put(c.substring(0, 1), Integer.valueOf(c.substring(1)));
            }
            SEATS.put(flightKey(f[0], f[1], f[2], f[3], f[4], f[5]), classes);
        }
        for (String[] p : PNRS) {
            ON_SEGMENT.computeIfAbsent(p[0], k -> new ArrayList<>()).add(p);
        }
    }

    private BgspApi() {
    }

    static void register(BackendStub stub) {
        stub.on("QUERY_PASSENGERS", call -> {
            synchronized (BgspApi.class) {
                String key = call.param("airlineCode") + call.param("fltNumber") + nz(call.param("fltSuffix")) + "|"
                        + call.param("deptCity") + "|" + call.param("arrvCity") + "|" + call.param("fltDate");
                List<Map<String, Object>> pnrs = new ArrayList<>();
                for (String[] p : ON_SEGMENT.getOrDefault(key, new ArrayList<>())) {
                    pnrs.add(pnr(p));
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("pnrSegInfo", pnrs);
                return BackendStub.ok(data);
            }
        });
        stub.on("QUERY_AVIFLTS", call -> {
            synchronized (BgspApi.class) {
                String start = call.param("startDate");
                String end = call.param("endDate") == null || call.param("endDate").isEmpty() ? start : call.param("endDate");
                List<Map<String, Object>> found = new ArrayList<>();
                for (String[] f : FLIGHTS) {
                    if (f[0].equals(call.param("airlineCode")) && f[3].equals(call.param("deptCity"))
                            && f[4].equals(call.param("arrvCity")) && f[5].compareTo(start) >= 0 && f[5].compareTo(end) <= 0) {
                        found.add(flightInfo(f));
                    }
                }
                // No flight: no data, which the app shows as its no-data view.
                return BackendStub.ok(found.isEmpty() ? null : found);
            }
        });
        stub.on("ADD_FLT", call -> {
            synchronized (BgspApi.class) {
                String[] f = flight(call.param("airlineCode"), call.param("fltNumber"), call.param("fltSuffix"),
                        call.param("deptCity"), call.param("arrvCity"), call.param("fltDate"));
                return f == null ? BackendStub.fail(1, "航班不存在") : BackendStub.ok(flightInfo(f));
            }
        });
        stub.on("QUERY_INVENTORY", call -> {
            synchronized (BgspApi.class) {
                List<Map<String, String>> asked = BackendStub.GSON.fromJson(call.body,
                        new TypeToken<List<Map<String, String>>>() { }.getType());
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, String> vo : asked) {
                    String[] f = flight(vo.get("airlineCode"), vo.get("flightNumber"), vo.get("flightSuffix"),
                            vo.get("flightDepartureAirport"), vo.get("flightArrivalAirport"),
                            vo.get("flightScheduleDepartureDate"));
                    if (f == null) {
                        return BackendStub.fail(1, "航班不存在：" + vo.get("airlineCode") + vo.get("flightNumber"));
                    }
                    found.add(flightInfo(f));
                }
                return BackendStub.ok(found);
            }
        });
        stub.on("PROTECAT_PASSENGERS", call -> {
            synchronized (BgspApi.class) {
                List<Map<String, Object>> asked = BackendStub.GSON.fromJson(call.body,
                        new TypeToken<List<Map<String, Object>>>() { }.getType());
                return BackendStub.ok(protect(asked));
            }
        });
        stub.on("QUERY_HISTORY", call -> {
            synchronized (BgspApi.class) {
                String flight = call.param("airlineCode") + call.param("fltNumber") + nz(call.param("fltSuffix"));
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> h : HISTORY.values()) {
                    if (flight.equals(h.get("flight")) && call.param("fltDate") != null
                            && call.param("fltDate").equals(h.get("sourceScheduleDeptDate"))) {
                        found.add(h);
                    }
                }
                return BackendStub.ok(found);
            }
        });
    }

    /** Moves each PNR that finds enough open seats in its class on the target flight. */
    private static Map<String, Object> protect(List<Map<String, Object>> asked) {
        Map<String, Object> result = new LinkedHashMap<>();
        List<Map<String, Object>> pnrResults = new ArrayList<>();
        int total = 0;
        int success = 0;
        for (Map<String, Object> a : asked) {
            String sourceKey = s(a, "sourceAirlineCode") + s(a, "sourceFltNumber") + s(a, "sourceFltSuffix") + "|"
                    + s(a, "sourceDeptAirport") + "|" + s(a, "sourceArrvAirport") + "|" + s(a, "sourceScheduleDeptDate");
            String[] pnr = null;
            for (String[] p : ON_SEGMENT.getOrDefault(sourceKey, new ArrayList<>())) {
                if (p[1].equals(s(a, "pnrNumber"))) {
                    pnr = p;
                }
            }
            Map<String, Integer> seats = SEATS.get(flightKey(s(a, "targetAirlineCode"), s(a, "targetFltNumber"),
                    s(a, "targetFltSuffix"), s(a, "targetDeptAirport"), s(a, "targetArrvAirport"),
                    s(a, "targetScheduleDeptDate")));
            String cabin = s(a, "targetCabin");
            int count = pnr == null ? 0 : pnr.length - 2;
            String failure = pnr == null ? "该PNR不在此航班上"
                    : seats == null ? "目标航班不存在"
                    : seats.getOrDefault(cabin, 0) < count ? cabin + "舱座位不足" : null;
            if (failure == null) {
                seats.put(cabin, seats.get(cabin) - count);
                ON_SEGMENT.get(sourceKey).remove(pnr);
                success += count;
            }
            total += count;
            Map<String, Object> r = new LinkedHashMap<>(a);
            r.put("vaildPnr", failure == null ? "0" : "1");
            List<Map<String, Object>> records = new ArrayList<>();
            for (int i = 2; pnr != null && i < pnr.length; i++) {
                String[] pax = pnr[i].split(",", -1);
                Map<String, Object> rec = new LinkedHashMap<>();
                rec.put("passengerENGName", pax[0]);
                rec.put("passengerCHNName", pax[1]);
                rec.put("checkINStatus", "0");
                rec.put("executeResultCode", failure == null ? "0" : "1");
                rec.put("executeResultMsg", failure == null ? "" : failure);
                records.add(rec);
            }
            r.put("executeRecordList", records);
            pnrResults.add(r);
        }
        result.put("totalScheduleMovePsrNum", total);
        result.put("totalSuccessMovePsrNum", success);
        result.put("totalFailedMovePsrNum", total - success);
        result.put("pnrExecuteResultList", pnrResults);
        if (!asked.isEmpty()) {
            Map<String, Object> a = asked.get(0);
            result.put("sourceAirlineCode", s(a, "sourceAirlineCode"));
            result.put("sourceFltNumber", s(a, "sourceFltNumber"));
            result.put("sourceFltSuffix", s(a, "sourceFltSuffix"));
            result.put("sourceDeptAirport", s(a, "sourceDeptAirport"));
            result.put("sourceArrvAirport", s(a, "sourceArrvAirport"));
            result.put("sourceScheduleDeptDate", s(a, "sourceScheduleDeptDate"));
            Map<String, Object> history = new LinkedHashMap<>(result);
            history.put("flight", s(a, "sourceAirlineCode") + s(a, "sourceFltNumber") + s(a, "sourceFltSuffix"));
            history.put("pnrExecuteResultList", new ArrayList<>(pnrResults));
            HISTORY.merge(history.get("flight") + "|" + s(a, "sourceDeptAirport") + "|" + s(a, "sourceArrvAirport") + "|"
                    + s(a, "sourceScheduleDeptDate"), history, BgspApi::addRun);
        }
        return result;
    }

    /** A segment's history with one more run: its PNR results and totals added. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> addRun(Map<String, Object> history, Map<String, Object> run) {
        ((List<Map<String, Object>>) history.get("pnrExecuteResultList"))
                .addAll((List<Map<String, Object>>) run.get("pnrExecuteResultList"));
        for (String total : new String[] {"totalScheduleMovePsrNum", "totalSuccessMovePsrNum", "totalFailedMovePsrNum"}) {
            history.put(total, (Integer) history.get(total) + (Integer) run.get(total));
        }
        return history;
    }

    /** PnrInSeg4M with its PassInfo4M list. */
    private static Map<String, Object> pnr(String[] p) {
        List<Map<String, Object>> passengers = new ArrayList<>();
        for (int i = 2; i < p.length; i++) {
            String[] pax = p[i].split(",", -1);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("pnrNumber", p[1]);
            info.put("passengerENGName", pax[0]);
            info.put("passengerCHNName", pax[1]);
            info.put("icsCabin", pax[2]);
            info.put("dcsCabin", pax[2]);
            info.put("certType", "NI");
            info.put("certNumber", "1101011990" + p[1].substring(2) + i);
            info.put("checkinStatus", "N");
            info.put("seat", "");
            info.put("hostNumber", "H" + p[1] + i);
            info.put("isOutBound", false);
            info.put("isInBound", false);
            if ("vip".equals(pax[3])) {
                info.put("specialSPType", "VIP");
            } else if ("wheelchair".equals(pax[3])) {
                info.put("wheelChairType", "WCHR");
            } else if ("um".equals(pax[3])) {
                info.put("umIndicator", "true");
            }
            passengers.add(info);
        }
        Map<String, Object> pnr = new LinkedHashMap<>();
        pnr.put("pnrNumber", p[1]);
        pnr.put("passengerInSeg", passengers);
        return pnr;
    }

    /** FlightInfo4M: segVo and the open seats (roResponse.classes). */
    private static Map<String, Object> flightInfo(String[] f) {
        Map<String, Object> seg = new LinkedHashMap<>();
        seg.put("isable", true);
        seg.put("airlineCode", f[0]);
        seg.put("fltNumber", f[1]);
        seg.put("fltSuffix", f[2]);
        seg.put("segDeptAirport", f[3]);
        seg.put("segArrvAirport", f[4]);
        seg.put("fltDate", f[5]);
        seg.put("segSchDeptDate", f[5]);
        seg.put("deptTime", f[6]);
        List<Map<String, Object>> classes = new ArrayList<>();
        for (Map.Entry<String, Integer> c : SEATS.get(flightKey(f[0], f[1], f[2], f[3], f[4], f[5])).entrySet()) {
            Map<String, Object> cls = new LinkedHashMap<>();
            cls.put("name", c.getKey());
            cls.put("opn", c.getValue());
            classes.add(cls);
        }
        Map<String, Object> ro = new LinkedHashMap<>();
        ro.put("classes", classes);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("segVo", seg);
        info.put("roResponse", ro);
        return info;
    }

    private static String[] flight(String airline, String number, String suffix, String dept, String arr, String date) {
        for (String[] f : FLIGHTS) {
            if (flightKey(f[0], f[1], f[2], f[3], f[4], f[5]).equals(flightKey(airline, number, suffix, dept, arr, date))) {
                return f;
            }
        }
        return null;
    }

    private static String flightKey(String airline, String number, String suffix, String dept, String arr, String date) {
        return airline + number + nz(suffix) + "|" + dept + "|" + arr + "|" + date;
    }

    private static String s(Map<String, Object> m, String key) {
        return m.get(key) == null ? "" : String.valueOf(m.get(key));
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
