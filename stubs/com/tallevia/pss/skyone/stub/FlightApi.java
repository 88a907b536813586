/* STAND-IN part of the backend stand-in (see BackendStub): answers this area's request keys. */
package com.tallevia.pss.skyone.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * Flight manager: availability by city pair (QUERY_WHOLE_AV_LIST, direct flights and one-stop
 * connections) and by flight number over a date range (QUERY_WHOLE_AV_J_LIST), the inventory of
 * one flight on one day (FLTM_QUERY_FLIGHT) and its changes (FLTM_SAVE_FLIGHTS), which are kept per
 * flight and day and show in later queries. Every flight below flies every day; bookings are
 * derived from the flight and the date. The airline filter applies to two-letter codes only.
 */
final class FlightApi {

    /** flight, aircraft, share (operating flight or ""), airports, departure/arrival per leg, compartments (letter first, then its sub-classes), seats per compartment. */
    static final class Flt {
        final String nbr, eqt, carrier;
        final String[] cities, dep, arr, comps;
        final int[] caps;

        Flt(String nbr, String eqt, String carrier, String cities, String times, String comps, int... caps) {
            this.nbr = nbr;
            this.eqt = eqt;
            this.carrier = carrier;
            this.cities = cities.split("-");
            String[] t = times.split(" ");
            this.dep = new String[t.length];
            this.arr = new String[t.length];
            for (int i = 0; i < t.length; i++) {
                dep[i] = t[i].split("-")[0];
                arr[i] = t[i].split("-")[1];
            }
            this.comps = comps.split("/");
            this.caps = caps;
        }

        int legs() {
            return cities.length - 1;
        }

        String subClasses() {
            return String.join("", comps);
        }

        int comp(char cls) {
            for (int c = 0; c < comps.length; c++) {
                if (comps[c].indexOf(cls) >= 0) {
                    return c;
                }
            }
            return -1;
        }
    }

    static final List<Flt> FLIGHTS = new ArrayList<>();

    static {
        FLIGHTS.add(new Flt("SK1001", "738", "", "PEK-SHA", "0800-1010", "F/YBM", 8, 150));
        FLIGHTS.add(new Flt("SK1002", "738", "", "SHA-PEK", "1200-1410", "F/YBM", 8, 150));
        FLIGHTS.add(new Flt("SK2001", "321", "", "PEK-CAN", "0900-1215", "C/YBMH", 12, 160));
        FLIGHTS.add(new Flt("SK1301", "330", "", "PEK-SHA-CAN", "0700-0910 1100-1320", "F/C/YBMHK", 8, 24, 230));
        FLIGHTS.add(new Flt("CA1501", "330", "", "PEK-SHA", "0830-1040", "F/C/YBM", 8, 30, 262));
        FLIGHTS.add(new Flt("CA1519", "738", "", "PEK-SHA", "1330-1540", "F/YBM", 8, 152));
        FLIGHTS.add(new Flt("MU5102", "333", "", "PEK-SHA", "0900-1115", "F/C/YBH", 12, 30, 268));
        FLIGHTS.add(new Flt("MU8501", "738", "SK1001", "PEK-SHA", "0800-1010", "F/YBM", 8, 150));
        FLIGHTS.add(new Flt("CA1301", "330", "", "PEK-CAN", "0800-1120", "F/C/YB", 8, 30, 242));
        FLIGHTS.add(new Flt("CZ3100", "380", "", "PEK-CAN", "2130-0050+1", "F/C/YKL", 8, 56, 436));
    }

    /** "SK1001|2026-12-16" -> that day's inventory, made on first use. */
    static final Map<String, Inv> INVENTORY = new HashMap<>();

    /** One flight on one day: leg maxima per compartment, and per city pair and sub-class the bookings, limit and flags. */
    static final class Inv {
        final Flt f;
        final LocalDate date;
        final int[][] max;
        final Map<String, int[]> booked = new LinkedHashMap<>();
        final Map<String, int[]> grp = new HashMap<>();
        final Map<String, String[]> limit = new HashMap<>();
        final Map<String, String[]> ind = new HashMap<>();

        Inv(Flt f, LocalDate date) {
            this.f = f;
            this.date = date;
            max = new int[f.legs()][f.comps.length];
            String cls = f.subClasses();
            for (int l = 0; l < f.legs(); l++) {
                for (int c = 0; c < f.comps.length; c++) {
                    max[l][c] = f.caps[c];
                }
            }
            long seed = date.toEpochDay() * 31 + Integer.parseInt(f.nbr.substring(2));
            for (String pair : pairs(f)) {
                int[] b = new int[cls.length()];
                int[] g = new int[cls.length()];
                String[] lim = new String[cls.length()];
                String[] flags = new String[cls.length()];
                for (int i = 0; i < cls.length(); i++) {
                    int c = f.comp(cls.charAt(i));
                    int share = f.caps[c] / (f.comps[c].length() * pairs(f).size());
                    b[i] = share / 4 + (int) Math.floorMod(seed + i * 7L, (long) (share / 2 + 1));
                    g[i] = i % 3 == 1 ? b[i] / 3 : 0;
                    boolean first = f.comps[c].charAt(0) == cls.charAt(i);
                    lim[i] = first ? "-" : String.valueOf(share);
                    flags[i] = first ? "E" : "";
                }
                booked.put(pair, b);
                grp.put(pair, g);
                limit.put(pair, lim);
                ind.put(pair, flags);
            }
        }

        /** seats sold on a leg in a compartment: every city pair over that leg counts. */
        int sold(int leg, int comp) {
            int sum = 0;
            String cls = f.subClasses();
            for (Map.Entry<String, int[]> e : booked.entrySet()) {
                int from = index(f, e.getKey().substring(0, 3));
                int to = index(f, e.getKey().substring(3));
                if (from <= leg && leg < to) {
                    for (int i = 0; i < cls.length(); i++) {
                        if (f.comp(cls.charAt(i)) == comp) {
                            sum += e.getValue()[i];
                        }
                    }
                }
            }
            return sum;
        }

        int groups(int leg, int comp) {
            int sum = 0;
            String cls = f.subClasses();
            for (Map.Entry<String, int[]> e : grp.entrySet()) {
                int from = index(f, e.getKey().substring(0, 3));
                int to = index(f, e.getKey().substring(3));
                if (from <= leg && leg < to) {
                    for (int i = 0; i < cls.length(); i++) {
                        sum += f.comp(cls.charAt(i)) == comp ? e.getValue()[i] : 0;
                    }
                }
            }
            return sum;
        }

        /** seats still for sale in a sub-class on a city pair: its limit and every leg's room. */
        int sellable(String pair, int i) {
            int c = f.comp(f.subClasses().charAt(i));
            int room = Integer.MAX_VALUE;
            for (int l = index(f, pair.substring(0, 3)); l < index(f, pair.substring(3)); l++) {
                room = Math.min(room, max[l][c] - sold(l, c));
            }
            String lim = limit.get(pair)[i];
            if (!"-".equals(lim)) {
                room = Math.min(room, Integer.parseInt(lim) - booked.get(pair)[i]);
            }
            return Math.max(0, room);
        }

        int capacity() {
            int sum = 0;
            for (int c : f.caps) {
                sum += c;
            }
            return sum;
        }
    }

    private FlightApi() {
    }

    static void register(BackendStub stub) {
        stub.on("QUERY_WHOLE_AV_LIST", FlightApi::avList);
        stub.on("QUERY_WHOLE_AV_J_LIST", FlightApi::avjList);
        stub.on("FLTM_QUERY_FLIGHT", FlightApi::queryFlight);
        stub.on("FLTM_SAVE_FLIGHTS", FlightApi::saveFlights);
    }

    // ---- requests ----

    private static Object avList(BackendStub.Call call) {
        String dept = upper(call.param("deptCity"));
        String arrv = upper(call.param("arrvCity"));
        LocalDate date = date(call.param("deptDate"));
        if (date == null || dept.length() != 3 || arrv.length() != 3) {
            return BackendStub.fail(1, "城市对或日期无效");
        }
        String airline = upper(call.param("airline"));
        boolean directOnly = "D".equals(upper(call.param("option")));
        List<Object> lines = new ArrayList<>();
        TreeSet<String> airlines = new TreeSet<>();
        List<List<Object>> found = new ArrayList<>();
        for (Flt f : FLIGHTS) {
            if (covers(f, dept, arrv) && airlineMatches(f, airline)) {
                found.add(list(segment(f, date, dept, arrv, false)));
            }
        }
        if (!directOnly) {
            for (Flt a : FLIGHTS) {
                for (Flt b : FLIGHTS) {
                    for (String via : a.cities) {
                        if (a != b && !via.equals(dept) && !via.equals(arrv) && covers(a, dept, via) && covers(b, via, arrv)
                                && a.arr[index(a, via) - 1].compareTo(b.dep[index(b, via)]) < 0
                                && airlineMatches(a, airline) && airlineMatches(b, airline)) {
                            found.add(list(segment(a, date, dept, via, false), segment(b, date, via, arrv, false)));
                        }
                    }
                }
            }
        }
        for (List<Object> segs : found) {
            boolean share = false;
            for (Object s : segs) {
                String nbr = String.valueOf(((Map<?, ?>) s).get("flightNbr"));
                share |= nbr.startsWith("*");
                airlines.add(nbr.replace("*", "").substring(0, 2));
            }
            lines.add(obj("avsegmentlist", segs, "lineno", String.valueOf(lines.size() + 1), "segcount", segs.size(),
                    "airlinegroup", "", "shareline", share ? "TRUE" : "FALSE"));
        }
        return BackendStub.ok(obj("airlineFilter", airlines, "avlinelist", lines));
    }

    private static Object avjList(BackendStub.Call call) {
        Flt f = flight(call.param("flightNbr"));
        LocalDate from = date(call.param("deptDate"));
        String endText = call.param("endDate");
        LocalDate to = endText == null || endText.isEmpty() ? from : date(endText);
        if (from == null || to == null || to.isBefore(from)) {
            return BackendStub.fail(1, "日期范围无效");
        }
        List<Object> segs = new ArrayList<>();
        TreeSet<String> airlines = new TreeSet<>();
        for (LocalDate d = from; f != null && !d.isAfter(to); d = d.plusDays(1)) {
            for (int l = 0; l < f.legs(); l++) {
                segs.add(segment(f, d, f.cities[l], f.cities[l + 1], true));
            }
            airlines.add(f.nbr.substring(0, 2));
        }
        return BackendStub.ok(obj("airlineFilter", airlines, "avjList", segs));
    }

    private static Object queryFlight(BackendStub.Call call) {
        LocalDate date = date(call.param("deptDate"));
        if (date == null) {
            return BackendStub.fail(1, "日期无效");
        }
        Flt f = flight(call.param("fltNo"));
        return BackendStub.ok(f == null ? null : roVo(inventory(f, date)));
    }

    private static Object saveFlights(BackendStub.Call call) {
        JsonObject req = call.json(JsonObject.class);
        Flt f = flight(text(req, "fltNo"));
        LocalDate from = date(text(req, "bDate"));
        String endText = text(req, "eDate");
        LocalDate to = endText == null || endText.isEmpty() ? from : date(endText);
        if (f == null || from == null || to == null || to.isBefore(from)) {
            return BackendStub.fail(1, "航班不存在或日期无效");
        }
        String freq = text(req, "freq");
        List<Object> results = new ArrayList<>();
        for (JsonElement e : req.getAsJsonArray("params")) {
            JsonObject p = e.getAsJsonObject();
            String result = "OK";
            StringBuilder days = new StringBuilder();
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                if (freq != null && !freq.isEmpty() && freq.indexOf('0' + d.getDayOfWeek().getValue()) < 0) {
                    continue;
                }
                String r = apply(inventory(f, d), p);
                result = "OK".equals(r) ? result : r;
                days.append(days.length() == 0 ? "" : ",").append(d);
            }
            String cmd = text(p, "actionType").toUpperCase(Locale.ROOT) + ":" + f.nbr + "/" + days + "/"
                    + text(p, "airportOrPair") + "/" + text(p, "compartmentOrClasses") + "/" + text(p, "modValue");
            results.add(obj("paramReq", p, "modResult", result, "hostCmd", cmd));
        }
        return BackendStub.ok(results);
    }

    /** Applies one modification to one day's inventory; answers "OK" or why not. */
    private static String apply(Inv inv, JsonObject p) {
        String type = text(p, "actionType");
        String where = text(p, "airportOrPair");
        String what = String.valueOf(text(p, "compartmentOrClasses"));
        String value = String.valueOf(text(p, "modValue"));
        if ("leg".equals(text(p, "area")) && "max".equals(type)) {
            int leg = index(inv.f, where);
            int comp = what.length() == 1 ? inv.f.comp(what.charAt(0)) : -1;
            if (leg < 0 || leg >= inv.f.legs() || comp < 0 || !value.matches("\\d{1,3}")) {
                return "航节或数值无效";
            }
            inv.max[leg][comp] = Integer.parseInt(value);
            return "OK";
        }
        int i = what.length() == 1 ? inv.f.subClasses().indexOf(what) : -1;
        if (!"seg".equals(text(p, "area")) || !inv.limit.containsKey(where) || i < 0) {
            return "航段无效";
        }
        if ("lsv".equals(type)) {
            if (!value.matches("\\d{1,3}")) {
                return "数值无效";
            }
            inv.limit.get(where)[i] = "0".equals(value) ? "-" : value;
            return "OK";
        }
        String flag = "indN".equals(type) ? "P" : "indW".equals(type) ? "K" : "indI".equals(type) ? "L" : null;
        if (flag == null) {
            return "操作无效";
        }
        String flags = inv.ind.get(where)[i].replace(flag, "");
        inv.ind.get(where)[i] = "true".equals(value) ? flags + flag : flags;
        return "OK";
    }

    // ---- replies ----

    /** AVSegmentVo for a city pair of a flight; the flight-number list reads its cabins as cabinList. */
    private static Map<String, Object> segment(Flt f, LocalDate date, String dept, String arrv, boolean jList) {
        Inv inv = inventory(f, date);
        String pair = dept + arrv;
        int from = index(f, dept);
        int to = index(f, arrv);
        List<Object> cabins = new ArrayList<>();
        List<Object> groups = new ArrayList<>();
        String cls = f.subClasses();
        int sold = 0;
        int grp = 0;
        for (int i = 0; i < cls.length(); i++) {
            int seats = inv.sellable(pair, i);
            String no = seats >= 9 ? "A" : String.valueOf(seats);
            cabins.add(obj("cls", cls.substring(i, i + 1), "cabinno", no, "seatedno", String.valueOf(inv.booked.get(pair)[i]),
                    "status", seats > 0));
            groups.add(obj("cls", cls.substring(i, i + 1), "cabinno", no, "seatedno", String.valueOf(inv.grp.get(pair)[i]),
                    "status", seats > 0));
            grp += inv.grp.get(pair)[i];
        }
        for (int l = from; l < to; l++) {
            int onLeg = 0;
            for (int c = 0; c < f.comps.length; c++) {
                onLeg += inv.sold(l, c);
            }
            sold = Math.max(sold, onLeg);
        }
        Map<String, Object> seg = obj("flightNbr", (f.carrier.isEmpty() ? "" : "*") + f.nbr, "eqt", f.eqt,
                "deptDate", date.toString(), "deptCity", dept, "arrvCity", arrv, "deptTime", clock(f.dep[from]),
                "arrvTime", clock(f.arr[to - 1]), "isairshare", !f.carrier.isEmpty(), "opflightNbr", f.carrier,
                "userpercent", (sold * 100 / inv.capacity()) + " %", "groupno", String.valueOf(grp), "dayChange", "0");
        seg.put(jList ? "cabinList" : "canbinlist", cabins);
        seg.put("grouplist", groups);
        return seg;
    }

    /** ROVo: the flight, its legs per compartment, its city pairs (AB, AC, BC) and sub-classes per pair. */
    private static Map<String, Object> roVo(Inv inv) {
        Flt f = inv.f;
        List<Object> legs = new ArrayList<>();
        List<Object> results = new ArrayList<>();
        for (int l = 0; l < f.legs(); l++) {
            for (int c = 0; c < f.comps.length; c++) {
                int sold = inv.sold(l, c);
                legs.add(obj("leg", f.comps[c].substring(0, 1), "city", f.cities[l], "caption", String.valueOf(f.caps[c]),
                        "maxCount", String.valueOf(inv.max[l][c]), "selledCount", String.valueOf(sold),
                        "sellCount", String.valueOf(inv.max[l][c] - sold), "grpBookedCount", String.valueOf(inv.groups(l, c)),
                        "dayChange", "0"));
                results.add(obj("compartment", f.comps[c].substring(0, 1), "depCity", f.cities[l],
                        "sellCount", String.valueOf(inv.max[l][c] - sold), "grpLimitTable", String.valueOf(f.caps[c] / 5),
                        "sellLimitTable", "-", "sellDirection", " ", "singleClass", false, "dayChange", "0"));
            }
        }
        List<Object> segs = new ArrayList<>();
        String cls = f.subClasses();
        for (String pair : pairs(f)) {
            for (int i = 0; i < cls.length(); i++) {
                segs.add(obj("seg", cls.substring(i, i + 1), "citypair", pair, "dayChange", "0",
                        "bookedSeats", String.valueOf(inv.booked.get(pair)[i]), "grpbooked", String.valueOf(inv.grp.get(pair)[i]),
                        "canSellCount", String.valueOf(inv.sellable(pair, i)), "sellLimitCount", inv.limit.get(pair)[i],
                        "ind", inv.ind.get(pair)[i]));
            }
        }
        return obj("fltNo", f.nbr, "classes", String.join("/", f.comps), "type", "D", "aircraft", f.eqt, "otherAircraft", "",
                "cityPair", String.join("-", f.cities), "browType", "1",
                "daysAheadOfDep", String.valueOf(Math.max(0, inv.date.toEpochDay() - LocalDate.now().toEpochDay())),
                "controlOffice", "PEK001/PEK099", "carrier", f.carrier, "asr", true, "seaDate", inv.date.toString(),
                "cityPairList", pairs(f), "legList", legs, "segList", f.carrier.isEmpty() ? segs : new ArrayList<>(), "resultList", results);
    }

    // ---- helpers ----

    /** A time of the table as the flight lists read it: "0800" as "08:00", "0050+1" as "00:50+1". */
    private static String clock(String hhmm) {
        return hhmm.substring(0, 2) + ":" + hhmm.substring(2);
    }

    static Inv inventory(Flt f, LocalDate date) {
        synchronized (INVENTORY) {
            return INVENTORY.computeIfAbsent(f.nbr + "|" + date, k -> new Inv(f, date));
        }
    }

    static Flt flight(String nbr) {
        String n = upper(nbr).replace("*", "");
        for (Flt f : FLIGHTS) {
            if (f.nbr.equals(n)) {
                return f;
            }
        }
        return null;
    }

    /** City pairs of a flight, each origin with every later stop: AB, AC, BC. */
    static List<String> pairs(Flt f) {
        List<String> pairs = new ArrayList<>();
        for (int i = 0; i < f.cities.length; i++) {
            for (int j = i + 1; j < f.cities.length; j++) {
                pairs.add(f.cities[i] + f.cities[j]);
            }
        }
        return pairs;
    }

    static int index(Flt f, String city) {
        for (int i = 0; i < f.cities.length; i++) {
            if (f.cities[i].equals(city)) {
                return i;
            }
        }
        return -1;
    }

    static boolean covers(Flt f, String dept, String arrv) {
        int from = index(f, dept);
        int to = index(f, arrv);
        return from >= 0 && to > from;
    }

    static boolean airlineMatches(Flt f, String airline) {
        return airline.length() != 2 || f.nbr.startsWith(airline);
    }

    static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static LocalDate date(String text) {
        try {
            return text == null ? null : LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static String upper(String s) {
        return s == null ? "" : s.trim().toUpperCase(Locale.ROOT);
    }

    static List<Object> list(Object... items) {
        List<Object> list = new ArrayList<>();
        for (Object item : items) {
            list.add(item);
        }
        return list;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
