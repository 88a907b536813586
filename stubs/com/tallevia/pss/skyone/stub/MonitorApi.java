/* STAND-IN part of the backend stand-in (see BackendStub): answers this area's request keys. */
package com.tallevia.pss.skyone.stub;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Inventory monitor: followed legs, attention airlines, route/flight figures and cabin open/close.
 * Figures are computed from the flights below for the asked route, flight, airlines and dates; cabin
 * changes confirmed through DECISION_SAVE_OPEN_CABIN_DEAL are kept and show in later lists.
 */
final class MonitorApi {

    /** The airline whose share the route headers count ("flights/allFlights"). */
    static final String HOST = "CA";

    static final List<String> ATTENT_AIRLINES = Arrays.asList("CA", "MU", "CZ", "HU");

    /** operatorId -> followed legs: dept, arr, then flight numbers. */
    static final Map<String, List<String[]>> LEGS = new HashMap<>();

    static final List<Flt> FLIGHTS = new ArrayList<>();

    /** "CA1501|2026-12-16|Y" -> "C" (closed) or "A" (open), set by the deal request. */
    static final Map<String, String> CABIN_STATE = new HashMap<>();

    static final String[] CLASSES = {"P", "F", "C", "W", "Y"};

    static final class Flt {
        final String airline, nbr, eqt, dept, arr, deptTime, arrvTime;
        final int cap;
        final double baseLf;
        /** one string of cabin codes per class P, F, C, W, Y. */
        final String[] cabins;
        /** cabins closed unless opened by a deal. */
        final String closed;

        Flt(String airline, String nbr, String eqt, String dept, String arr, String deptTime, String arrvTime,
                int cap, double baseLf, String closed, String... cabins) {
            this.airline = airline;
            this.nbr = nbr;
            this.eqt = eqt;
            this.dept = dept;
            this.arr = arr;
            this.deptTime = deptTime;
            this.arrvTime = arrvTime;
            this.cap = cap;
            this.baseLf = baseLf;
            this.closed = closed;
            this.cabins = cabins;
        }

        String code() {
            return airline + nbr;
        }
    }

    static {
        LEGS.put("OP001", Arrays.asList(new String[] {"PEK", "SHA", "CA1501", "CA1519", "MU5102"},
                new String[] {"PEK", "CAN", "CA1301", "CZ3100"}));
        LEGS.put("OP002", Arrays.<String[]>asList(new String[] {"PEK", "CAN", "CA1301", "CZ3100"}));
        FLIGHTS.add(new Flt("CA", "1501", "330", "PEK", "SHA", "0830", "1040", 300, 0.82, "M", "P", "FA", "CJ", "W", "YBM"));
        FLIGHTS.add(new Flt("CA", "1519", "738", "PEK", "SHA", "1330", "1540", 160, 0.74, "B", "", "F", "C", "W", "YBM"));
        FLIGHTS.add(new Flt("CA", "1531", "321", "PEK", "SHA", "1900", "2110", 190, 0.68, "", "", "F", "C", "", "YBM"));
        FLIGHTS.add(new Flt("MU", "5102", "333", "PEK", "SHA", "0900", "1115", 310, 0.79, "", "P", "F", "J", "W", "YBH"));
        FLIGHTS.add(new Flt("MU", "5138", "320", "PEK", "SHA", "1600", "1810", 158, 0.71, "H", "", "F", "J", "", "YBH"));
        FLIGHTS.add(new Flt("CZ", "6412", "321", "PEK", "SHA", "1100", "1310", 180, 0.66, "", "", "F", "J", "W", "YKL"));
        FLIGHTS.add(new Flt("HU", "7605", "738", "PEK", "SHA", "1230", "1440", 166, 0.77, "", "", "F", "C", "", "YQ"));
        FLIGHTS.add(new Flt("CA", "1557", "321", "PEK", "SHA", "2030", "2240", 190, 0.62, "", "", "F", "C", "", "YBM"));
        FLIGHTS.add(new Flt("MU", "5106", "333", "PEK", "SHA", "1000", "1215", 310, 0.84, "", "P", "F", "J", "W", "YBH"));
        FLIGHTS.add(new Flt("MU", "5110", "320", "PEK", "SHA", "1800", "2010", 158, 0.73, "", "", "F", "J", "", "YBH"));
        FLIGHTS.add(new Flt("CZ", "6420", "321", "PEK", "SHA", "1930", "2140", 180, 0.69, "", "", "F", "J", "W", "YKL"));
        FLIGHTS.add(new Flt("HU", "7611", "738", "PEK", "SHA", "0730", "0940", 166, 0.81, "", "", "F", "C", "", "YQ"));
        FLIGHTS.add(new Flt("CA", "1301", "330", "PEK", "CAN", "0800", "1120", 280, 0.80, "", "P", "F", "CJ", "W", "YB"));
        FLIGHTS.add(new Flt("CZ", "3100", "380", "PEK", "CAN", "1000", "1320", 500, 0.85, "L", "P", "F", "J", "W", "YKL"));
    }

    private MonitorApi() {
    }

    static void register(BackendStub stub) {
        stub.on("DECISION_GET_CONCERNED_LEG_FLT", c -> {
            List<Object> legs = new ArrayList<>();
            for (String[] leg : LEGS.getOrDefault(c.param("operatorId"), new ArrayList<>())) {
                legs.add(obj("dept", leg[0], "arr", leg[1],
                        "fltNumList", new ArrayList<>(Arrays.asList(leg).subList(2, leg.length))));
            }
            return BackendStub.ok(obj("concernedFltVos", legs));
        });
        stub.on("DECISION_QUERY_ATTENT_AIRLINES", c -> BackendStub.ok(obj("airlines", ATTENT_AIRLINES)));
        stub.on("DECISION_QUERY_ROUTE_GENERAL", MonitorApi::routeGeneral);
        stub.on("DECISION_QUERY_ATTENT_DAILY", MonitorApi::dailyRoute);
        stub.on("DECISION_QUERY_FLTNBR_DAILY", MonitorApi::dailyFlights);
        stub.on("DECISION_QUERY_FLTNBR_GENERAL", MonitorApi::flightGeneral);
        stub.on("DECISION_QUERY_OPEN_CABIN_LIST", MonitorApi::openCabins);
        stub.on("DECISION_SAVE_OPEN_CABIN_CONFIRM", c -> cabinActions(c, false));
        stub.on("DECISION_SAVE_OPEN_CABIN_DEAL", c -> cabinActions(c, true));
    }

    // ---- figures derived from the flights ----

    /** Load factor of a flight on a date, as a fraction; bookings up to hour (24 = whole day). */
    static double lf(Flt f, LocalDate d, int hour) {
        int wiggle = (int) Math.floorMod(d.toEpochDay() * 37 + Integer.parseInt(f.nbr), 21L) - 10;
        return Math.min(0.99, f.baseLf + wiggle / 100.0) * hour / 24;
    }

    static int bkd(Flt f, LocalDate d, int hour) {
        return (int) Math.round(f.cap * lf(f, d, hour));
    }

    static int grp(Flt f, LocalDate d, int hour) {
        return bkd(f, d, hour) / 8;
    }

    static double rask(Flt f, LocalDate d) {
        return round2(0.30 + lf(f, d, 24) * 0.25);
    }

    static double avgDis(Flt f, LocalDate d) {
        return round2(0.50 + lf(f, d, 24) * 0.35);
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String pct(double fraction) {
        return Math.round(fraction * 100) + "%";
    }

    static String color(String airline) {
        switch (airline) {
            case "CA": return "#D32F2F";
            case "MU": return "#1E88E5";
            case "CZ": return "#43A047";
            default: return "#FB8C00";
        }
    }

    /** Flights of a route, of the given airlines (all if none), departing within [start, end] (HHmm, empty = open). */
    static List<Flt> route(String dept, String arr, List<String> airlines, String start, String end) {
        List<Flt> out = new ArrayList<>();
        for (Flt f : FLIGHTS) {
            if (f.dept.equals(dept) && f.arr.equals(arr) && (airlines.isEmpty() || airlines.contains(f.airline))
                    && (empty(start) || f.deptTime.compareTo(start) >= 0) && (empty(end) || f.deptTime.compareTo(end) <= 0)) {
                out.add(f);
            }
        }
        return out;
    }

    static List<String> airlinesOf(List<Flt> flights) {
        List<String> out = new ArrayList<>();
        for (Flt f : flights) {
            if (!out.contains(f.airline)) {
                out.add(f.airline);
            }
        }
        return out;
    }

    static List<Flt> ofAirline(List<Flt> flights, String airline) {
        List<Flt> out = new ArrayList<>();
        for (Flt f : flights) {
            if (airline == null || f.airline.equals(airline)) {
                out.add(f);
            }
        }
        return out;
    }

    static List<String> list(String commaList) {
        List<String> out = new ArrayList<>();
        if (!empty(commaList)) {
            for (String s : commaList.split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    static int cap(List<Flt> fs) {
        int n = 0;
        for (Flt f : fs) {
            n += f.cap;
        }
        return n;
    }

    static int bkd(List<Flt> fs, LocalDate d, int hour) {
        int n = 0;
        for (Flt f : fs) {
            n += bkd(f, d, hour);
        }
        return n;
    }

    static int grp(List<Flt> fs, LocalDate d, int hour) {
        int n = 0;
        for (Flt f : fs) {
            n += grp(f, d, hour);
        }
        return n;
    }

    static double lf(List<Flt> fs, LocalDate d, int hour) {
        return fs.isEmpty() ? 0 : (double) bkd(fs, d, hour) / cap(fs);
    }

    static double avg(List<Flt> fs, LocalDate d, boolean rask) {
        double sum = 0;
        for (Flt f : fs) {
            sum += rask ? rask(f, d) : avgDis(f, d);
        }
        return fs.isEmpty() ? 0 : round2(sum / fs.size());
    }

    static double sales(List<Flt> fs, LocalDate d) {
        double sum = 0;
        for (Flt f : fs) {
            sum += bkd(f, d, 24) * avgDis(f, d);
        }
        return sum;
    }

    static List<String> dates(LocalDate from, int count) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            out.add(from.plusDays(i).toString());
        }
        return out;
    }

    static int days(String text, int dflt) {
        return empty(text) ? dflt : Integer.parseInt(text.trim());
    }

    // ---- handlers ----

    static Object routeGeneral(BackendStub.Call c) {
        LocalDate day = LocalDate.parse(c.param("deptDate"));
        List<Flt> all = route(c.param("deptAirport"), c.param("arrAirport"), new ArrayList<>(), c.param("startTime"),
                c.param("endTime"));
        List<String> airlines = list(c.param("compareAirlines"));
        if (airlines.isEmpty()) {
            airlines = airlinesOf(all);
        }
        List<String> x = dates(day, days(c.param("deptDateToInt"), 7));
        List<Object> lfs = new ArrayList<>(), rasks = new ArrayList<>(), avgs = new ArrayList<>(), gis = new ArrayList<>();
        List<Object> capShare = new ArrayList<>(), saleShare = new ArrayList<>();
        double totalSales = sales(all, day);
        for (String airline : airlines) {
            List<Flt> fs = ofAirline(all, airline);
            List<Integer> lf = new ArrayList<>();
            List<Double> rask = new ArrayList<>(), avg = new ArrayList<>(), gi = new ArrayList<>();
            for (String date : x) {
                LocalDate d = LocalDate.parse(date);
                lf.add((int) Math.round(lf(fs, d, 24) * 100));
                rask.add(avg(fs, d, true));
                avg.add(avg(fs, d, false));
                int b = bkd(fs, d, 24);
                gi.add(b == 0 ? 0.0 : round2(100.0 * grp(fs, d, 24) / b));
            }
            lfs.add(series(airline, lf));
            rasks.add(series(airline, rask));
            avgs.add(series(airline, avg));
            gis.add(series(airline, gi));
            capShare.add(obj("name", airline, "color", color(airline),
                    "y", all.isEmpty() ? 0.0 : round2(100.0 * cap(fs) / cap(all))));
            saleShare.add(obj("name", airline, "color", color(airline),
                    "y", totalSales == 0 ? 0.0 : round2(100.0 * sales(fs, day) / totalSales)));
        }
        List<Flt> host = ofAirline(all, HOST);
        return BackendStub.ok(obj(
                "frBasicInfo", obj("flights", String.valueOf(host.size()), "allFlights", String.valueOf(all.size()),
                        "cap", String.valueOf(cap(host)), "allCap", String.valueOf(cap(all)),
                        "lf", String.valueOf(round2(lf(host, day, 24))), "allLf", String.valueOf(round2(lf(all, day, 24)))),
                "lfChartsVo", obj("categoriesX", x, "seriesY", lfs),
                "raskChartsVo", obj("categoriesX", x, "seriesY", rasks),
                "avgDisChartsVo", obj("categoriesX", x, "seriesY", avgs),
                "gIRateChartsVo", obj("categoriesX", x, "seriesY", gis),
                "capMarketChartsVo", obj("data", capShare),
                "saleMarketChartsVo", obj("data", saleShare)));
    }

    static Object dailyRoute(BackendStub.Call c) {
        LocalDate day = LocalDate.parse(c.param("deptDate"));
        LocalDate cmp = LocalDate.parse(c.param("compareDate"));
        int hour = days(c.param("compareTime"), 24);
        List<Flt> all = route(c.param("deptAirport"), c.param("arrAirport"), new ArrayList<>(), c.param("startTime"),
                c.param("endTime"));
        List<String> airlines = list(c.param("compareAirlines"));
        if (airlines.isEmpty()) {
            airlines = airlinesOf(all);
        }
        List<Object> rows = new ArrayList<>();
        rows.add(routeRow("00", all, all, day, cmp, hour));
        List<Object> lfSeries = new ArrayList<>(), gpSeries = new ArrayList<>();
        List<String> x = dates(day.minusDays(6), 7);
        for (String airline : airlines) {
            List<Flt> fs = ofAirline(all, airline);
            rows.add(routeRow(airline, fs, all, day, cmp, hour));
            List<Double> lf = new ArrayList<>(), gp = new ArrayList<>();
            for (String date : x) {
                LocalDate d = LocalDate.parse(date);
                lf.add(round2(lf(fs, d, 24) * 100));
                int b = bkd(fs, d, 24);
                gp.add(b == 0 ? 0.0 : round2(100.0 * grp(fs, d, 24) / b));
            }
            lfSeries.add(series(airline, lf));
            gpSeries.add(series(airline, gp));
        }
        return BackendStub.ok(obj("basicInfo", obj("lf", pct(lf(all, day, 24))),
                "dailyRouteVos", rows,
                "lfChart", obj("categoriesX", x, "seriesY", lfSeries, "airlines", airlines),
                "gpChart", obj("categoriesX", x, "seriesY", gpSeries, "airlines", airlines)));
    }

    /** One airline's (or "00" all airlines') day against the compare day as booked by the compare hour. */
    static Map<String, Object> routeRow(String airline, List<Flt> fs, List<Flt> all, LocalDate day, LocalDate cmp, int hour) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("airline", airline);
        int cap = cap(fs), allCap = cap(all);
        int bkd = bkd(fs, day, 24), cBkd = bkd(fs, cmp, hour);
        int grp = grp(fs, day, 24), cGrp = grp(fs, cmp, hour);
        put(row, "flights", fs.size(), 0);
        put(row, "cap", cap, 0);
        put(row, "capMarketShare", pct(allCap == 0 ? 0 : (double) cap / allCap), "0%");
        put(row, "bkdAll", bkd, bkd - cBkd);
        put(row, "bkdIndivl", bkd - grp, (bkd - grp) - (cBkd - cGrp));
        put(row, "bkdGrp", grp, grp - cGrp);
        put(row, "grpIndivlRate", pct(bkd == 0 ? 0 : (double) grp / bkd),
                pct((bkd == 0 ? 0 : (double) grp / bkd) - (cBkd == 0 ? 0 : (double) cGrp / cBkd)));
        double lf = lf(fs, day, 24), cLf = lf(fs, cmp, hour);
        put(row, "lfALL", pct(lf), pct(lf - cLf));
        put(row, "lfFC", pct(lf * 0.8), pct((lf - cLf) * 0.8));
        put(row, "lfW", pct(lf * 0.9), pct((lf - cLf) * 0.9));
        put(row, "lfY", pct(Math.min(0.99, lf * 1.05)), pct((lf - cLf) * 1.05));
        double avg = avg(fs, day, false), cAvg = avg(fs, cmp, false);
        put(row, "avgSaleDiscount", avg, round2(avg - cAvg));
        double allSales = sales(all, day), cAllSales = sales(all, cmp);
        double share = allSales == 0 ? 0 : sales(fs, day) / allSales, cShare = cAllSales == 0 ? 0 : sales(fs, cmp) / cAllSales;
        put(row, "saleMarketShare", pct(share), pct(share - cShare));
        double rask = avg(fs, day, true), cRask = avg(fs, cmp, true);
        put(row, "rask", rask, round2(rask - cRask));
        return row;
    }

    static void put(Map<String, Object> row, String name, Object value, Object diff) {
        row.put(name, String.valueOf(value));
        row.put("diff" + Character.toUpperCase(name.charAt(0)) + name.substring(1), String.valueOf(diff));
    }

    static Object dailyFlights(BackendStub.Call c) {
        LocalDate day = LocalDate.parse(c.param("deptDate"));
        LocalDate cmp = LocalDate.parse(c.param("compDate"));
        int hour = days(c.param("compTime"), 24);
        List<Flt> fs = route(c.param("deptAirport"), c.param("arrAirport"), list(c.param("compAirlines")),
                c.param("startTime"), c.param("endTime"));
        List<Object> rows = new ArrayList<>();
        for (Flt f : fs) {
            Map<String, Object> row = obj("airline", f.airline, "fltNbr", f.nbr, "eqt", f.eqt, "deptCity", f.dept,
                    "arrvCity", f.arr, "deptTime", f.deptTime, "arrvTime", f.arrvTime, "deptDate", day.toString(),
                    "compareDate", cmp.toString(), "cap", String.valueOf(f.cap), "diffCap", "0",
                    "bkd", String.valueOf(bkd(f, day, 24)),
                    "diffReservation", String.valueOf(bkd(f, day, 24) - bkd(f, cmp, hour)),
                    "lf", pct(lf(f, day, 24)), "diffLf", pct(lf(f, day, 24) - lf(f, cmp, hour)),
                    "ylf", pct(Math.min(0.99, lf(f, day, 24) * 1.05)),
                    "rask", String.valueOf(rask(f, day)), "diffRask", String.valueOf(round2(rask(f, day) - rask(f, cmp))),
                    "grpBkd", String.valueOf(grp(f, day, 24)),
                    "diffGroup", String.valueOf(grp(f, day, 24) - grp(f, cmp, hour)));
            cabinLists(row, f, day, cmp, hour);
            rows.add(row);
        }
        return BackendStub.ok(obj("frBasicInfo", obj("lf", pct(lf(fs, day, 24))),
                "page", page(rows, c.param("pageSize"), c.param("pageNum"))));
    }

    static Object flightGeneral(BackendStub.Call c) {
        Flt f = flight(c.param("fltNbr"));
        if (f == null) {
            return BackendStub.fail(1, "航班" + c.param("fltNbr") + "不存在");
        }
        LocalDate day = LocalDate.parse(c.param("deptDate"));
        LocalDate last = empty(c.param("compareDate")) ? day.minusDays(364) : LocalDate.parse(c.param("compareDate"));
        int n = days(c.param("deptDateToInt"), 7);
        List<String> x = dates(day, n), lastX = dates(last, n);
        List<Integer> lf = new ArrayList<>(), lastLf = new ArrayList<>();
        List<Double> rask = new ArrayList<>(), lastRask = new ArrayList<>(), avg = new ArrayList<>(), lastAvg = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            LocalDate d = day.plusDays(i), l = last.plusDays(i);
            lf.add((int) Math.round(lf(f, d, 24) * 100));
            lastLf.add((int) Math.round(lf(f, l, 24) * 100));
            rask.add(rask(f, d));
            lastRask.add(rask(f, l));
            avg.add(avgDis(f, d));
            lastAvg.add(avgDis(f, l));
        }
        String name = f.code();
        return BackendStub.ok(obj(
                "fltInfoVo", obj("lf", String.valueOf(Math.round(lf(f, day, 24) * 100)),
                        "rask", String.valueOf(rask(f, day)), "avgDis", String.valueOf(avgDis(f, day))),
                "lfChartsVo", obj("categoriesX", x, "seriesY", Arrays.asList(series(name, lf))),
                "raskChartsVo", obj("categoriesX", x, "seriesY", Arrays.asList(series(name, rask))),
                "avgDisChartsVo", obj("categoriesX", x, "seriesY", Arrays.asList(series(name, avg))),
                "lfTermiChartsVo", compare(last.toString(), lastLf, lastX),
                "lfSameChartsVo", compare(day.toString(), lf, x),
                "raskTermiChartsVo", compare(last.toString(), lastRask, lastX),
                "raskSameChartsVo", compare(day.toString(), rask, x),
                "avgDisTermiChartsVo", compare(last.toString(), lastAvg, lastX),
                "avgDisSameChartsVo", compare(day.toString(), avg, x)));
    }

    static Object openCabins(BackendStub.Call c) {
        Flt f = flight(c.param("fltNbr"));
        List<Object> rows = new ArrayList<>();
        int totalBkd = 0, totalCap = 0;
        LocalDate day = LocalDate.parse(c.param("deptDate"));
        if (f != null && f.dept.equals(c.param("deptAirport")) && f.arr.equals(c.param("arrAirport"))) {
            for (int i = 0; i < days(c.param("deptDateToInt"), 7); i++) {
                LocalDate d = day.plusDays(i);
                Map<String, Object> row = obj("airline", f.airline, "fltNbr", f.code(), "deptDate", d.toString(),
                        "deptWeek", "周" + "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1), "deptCity", f.dept, "arrvCity", f.arr,
                        "deptTime", f.deptTime, "arrvTime", f.arrvTime, "cap", String.valueOf(f.cap),
                        "bkd", String.valueOf(bkd(f, d, 24)), "lf", pct(lf(f, d, 24)),
                        "rask", String.valueOf(rask(f, d)), "group", String.valueOf(grp(f, d, 24)));
                cabinLists(row, f, d, d, 24);
                rows.add(row);
                totalBkd += bkd(f, d, 24);
                totalCap += f.cap;
            }
        }
        return BackendStub.ok(obj("lf", pct(totalCap == 0 ? 0 : (double) totalBkd / totalCap),
                "page", page(rows, c.param("pageSize"), c.param("pageNum"))));
    }

    /** Confirm lists what the actions would do; deal applies them. A cabin the flight lacks is refused. */
    static Object cabinActions(BackendStub.Call c, boolean apply) {
        Map<?, ?> rq = c.json(Map.class);
        List<String> lines = new ArrayList<>();
        Map<String, String> done = new LinkedHashMap<>();
        List<String[]> changes = new ArrayList<>();
        for (Object o : (List<?>) rq.get("cabinData")) {
            Map<?, ?> flt = (Map<?, ?>) o;
            Flt f = flight((String) flt.get("fltNbr"));
            String date = (String) flt.get("deptDate");
            for (Object a : (List<?>) flt.get("actions")) {
                String action = (String) a;
                String cabin = action.substring(0, action.length() - 1);
                boolean close = action.endsWith("S");
                if (f == null || cabin.length() != 1 || !String.join("", f.cabins).contains(cabin)
                        || !(close || action.endsWith("R"))) {
                    return BackendStub.fail(1, flt.get("fltNbr") + "的舱位操作" + action + "无效");
                }
                lines.add(f.code() + " " + date + " " + f.dept + f.arr + " " + cabin + (close ? " 关舱" : " 开舱"));
                changes.add(new String[] {f.code() + "|" + date + "|" + cabin, close ? "C" : "A"});
                done.put(f.code() + " " + date + " " + cabin, close ? "已关舱" : "已开舱");
            }
        }
        if (!apply) {
            return BackendStub.ok(lines);
        }
        for (String[] change : changes) {
            CABIN_STATE.put(change[0], change[1]);
        }
        return BackendStub.ok(done);
    }

    // ---- shapes ----

    static void cabinLists(Map<String, Object> row, Flt f, LocalDate d, LocalDate cmp, int hour) {
        String[] names = {"cabinPList", "cabinFList", "cabinCList", "cabinWList", "cabinYList"};
        for (int k = 0; k < CLASSES.length; k++) {
            List<Object> cabins = new ArrayList<>();
            String codes = f.cabins[k];
            for (int i = 0; i < codes.length(); i++) {
                String cabin = String.valueOf(codes.charAt(i));
                int share = Math.max(1, bkd(f, d, 24) / (k == 4 ? 2 * codes.length() : 8 * codes.length()));
                int cShare = Math.max(1, bkd(f, cmp, hour) / (k == 4 ? 2 * codes.length() : 8 * codes.length()));
                cabins.add(obj("cabinType", CLASSES[k], "cabin", cabin, "availableNum", available(f, d, cabin, i),
                        "bkdNum", String.valueOf(share), "diffBkdNum", String.valueOf(share - cShare)));
            }
            row.put(names[k], cabins);
        }
    }

    /** "A" (plenty), a digit (seats left) or "C" (closed). */
    static String available(Flt f, LocalDate d, String cabin, int index) {
        String state = CABIN_STATE.get(f.code() + "|" + d + "|" + cabin);
        if (state == null) {
            state = f.closed.contains(cabin) ? "C" : "A";
        }
        if ("C".equals(state)) {
            return "C";
        }
        int left = f.cap - bkd(f, d, 24);
        return index == 0 && left > 9 ? "A" : String.valueOf(Math.min(9, Math.max(1, left / (index + 2))));
    }

    static Map<String, Object> page(List<Object> rows, String pageSize, String pageNum) {
        int size = days(pageSize, 10), num = days(pageNum, 1);
        int from = Math.min(rows.size(), (num - 1) * size), to = Math.min(rows.size(), from + size);
        return obj("pageInfo", obj("totalPageCount", (rows.size() + size - 1) / size, "pageNo", num),
                "data", new ArrayList<>(rows.subList(from, to)));
    }

    static Map<String, Object> series(String name, List<?> data) {
        return obj("name", name, "color", color(name.substring(0, 2)), "data", data);
    }

    static Map<String, Object> compare(String name, List<?> data, List<String> x) {
        return obj("name", name, "color", color(HOST), "data", data, "x", x);
    }

    static Flt flight(String code) {
        for (Flt f : FLIGHTS) {
            if (f.code().equals(code)) {
                return f;
            }
        }
        return null;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
