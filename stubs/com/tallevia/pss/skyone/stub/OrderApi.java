/* STAND-IN part of the backend stand-in (see BackendStub): answers this area's request keys. */
package com.tallevia.pss.skyone.stub;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Order manager: PNRs (passengers, segments, tickets) on FlightApi's flights around today, the PNR
 * list of a flight, one PNR's detail, new PNRs (their segments take seats in FlightApi's inventory),
 * action-code changes and splits (kept, and seen by later queries), and ticket queries by passenger
 * name or by ID/ticket number. Tickets: ZHANG/SAN 7812300000001 (open) and 7812300000003 (used),
 * LI/SI 7812300000002.
 * PNRs: HX1A2B (ZHANG/SAN, LI/SI on SK1001 tomorrow, ticketed), JK3C4D (王小明, SK1001 tomorrow and
 * SK1002 in three days), GR5E6F (group TEAMA of 12, SK1001 tomorrow), MV7G8H (ZHAO/LIU, QIAN/QI, SUN/BA on
 * SK2001 tomorrow, for changes and splits).
 */
final class OrderApi {

    static final class Pax {
        String no;
        String name;
        String idCard;
        String ffpNo = "";
    }

    static final class Seg {
        String flightNbr;
        String deptCity;
        String arrvCity;
        String deptDate;
        String cls;
        String actionCode;
    }

    static final class Pnr {
        String code;
        boolean group;
        String groupName = "";
        int groupCount;
        String office = "PEK001";
        String bookDate;
        String contact = "";
        final List<Pax> paxes = new ArrayList<>();
        final List<Seg> segs = new ArrayList<>();
    }

    static final class Ticket {
        String ticketNbr;
        String name;
        String id;
        String flightNbr;
        String date;
        String cityPair;
        String status;
        String pnr;
    }

    private static final List<Pnr> PNRS = new ArrayList<>();

    private static final List<Ticket> TICKETS = new ArrayList<>();

    private static int nextPnr = 1;

    static {
        LocalDate today = LocalDate.now();
        String d1 = today.plusDays(1).toString();
        Pnr p = pnr("HX1A2B", false, "", 0, today.minusDays(3).toString());
        pax(p, "ZHANG/SAN", "110101199001011234");
        pax(p, "LI/SI", "110101199202023456");
        seg(p, "SK1001", d1, "Y", "HK");
        ticket("7812300000001", "ZHANG/SAN", "110101199001011234", "SK1001", d1, "PEKSHA", "OPEN", "HX1A2B");
        ticket("7812300000002", "LI/SI", "110101199202023456", "SK1001", d1, "PEKSHA", "OPEN", "HX1A2B");
        ticket("7812300000003", "ZHANG/SAN", "110101199001011234", "CA1501", today.minusDays(20).toString(),
                "PEKSHA", "USED", "");
        p = pnr("JK3C4D", false, "", 0, today.minusDays(1).toString());
        p.contact = "WANG 13800000009";
        pax(p, "王小明", "");
        seg(p, "SK1001", d1, "B", "HK");
        seg(p, "SK1002", today.plusDays(3).toString(), "M", "HL");
        p = pnr("GR5E6F", true, "TEAMA", 12, today.minusDays(10).toString());
        pax(p, "WANG/WU", "");
        seg(p, "SK1001", d1, "Y", "HK");
        p = pnr("MV7G8H", false, "", 0, today.toString());
        pax(p, "ZHAO/LIU", "");
        pax(p, "QIAN/QI", "");
        pax(p, "SUN/BA", "");
        seg(p, "SK2001", d1, "Y", "HK");
    }

    private OrderApi() {
    }

    static void register(BackendStub stub) {
        stub.on("QUERY_PNR_LIST", call -> pnrList(call.param("fltNo"), call.param("deptDate"), call.param("option")));
        stub.on("QUERY_PNR", call -> {
            Pnr pnr = find(call.param("pnrName"));
            return pnr == null ? BackendStub.fail(1, "PNR " + call.param("pnrName") + " 不存在")
                    : BackendStub.ok(detail(pnr));
        });
        stub.on("ORDER_CREATE_PNR", call -> create(call.json(Map.class)));
        stub.on("ORDER_MODIFY_PNR", call -> modify(call.json(Map.class)));
        stub.on("QUERY_TICKET_LIST", call -> {
            String id = call.param("id");
            String name = call.param("name");
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (PNRS) {
                for (Ticket t : TICKETS) {
                    boolean byId = id != null && !id.isEmpty() && (id.equalsIgnoreCase(t.id) || id.equals(t.ticketNbr));
                    boolean byName = name != null && !name.isEmpty() && name.equalsIgnoreCase(t.name);
                    if (byId || byName) {
                        list.add(map("ticketNbr", t.ticketNbr, "id", t.id, "flightNbr", t.flightNbr, "date", t.date,
                                "cityPair", t.cityPair, "status", t.status, "name", t.name));
                    }
                }
            }
            return BackendStub.ok(map("ticketVoList", list));
        });
        stub.on("QUERY_TICKET_DETAIL", call -> {
            String tktn = String.valueOf(call.param("tktn")).replace("-", "");
            synchronized (PNRS) {
                for (Ticket t : TICKETS) {
                    if (t.ticketNbr.equals(tktn)) {
                        String text = "ISSUED BY: SKYONE AIRLINES    ORG/DST: " + t.cityPair.substring(0, 3) + "/"
                                + t.cityPair.substring(3) + "\r\nTKTN: " + t.ticketNbr.substring(0, 3) + "-"
                                + t.ticketNbr.substring(3) + "\r\nPASSENGER: " + t.name + "\r\nFOID: NI" + t.id
                                + "\r\n O FM:1" + t.cityPair.substring(0, 3) + " " + t.flightNbr + " " + t.date + " "
                                + t.status + "\r\n   TO: " + t.cityPair.substring(3) + "\r\nRL: " + t.pnr;
                        return BackendStub.ok(map("text", text, "rl", t.pnr, "tkno", t.ticketNbr));
                    }
                }
            }
            return BackendStub.fail(1, "客票 " + tktn + " 不存在");
        });
    }

    /** The rows of one flight on one date: one per passenger, one per group (number ending in G). */
    private static Object pnrList(String fltNo, String deptDate, String option) {
        FlightApi.Flt flight = FlightApi.flight(fltNo);
        if (flight == null) {
            return BackendStub.fail(1, "航班 " + fltNo + " 不存在");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (PNRS) {
            for (Pnr p : PNRS) {
                for (Seg s : p.segs) {
                    if (!s.flightNbr.equalsIgnoreCase(fltNo) || !s.deptDate.equals(deptDate)) {
                        continue;
                    }
                    String segment = s.deptCity + s.arrvCity;
                    if (p.group) {
                        if (!"BNT2".equals(option)) {
                            rows.add(row(segment, "1G", p.groupName, p, s, s.actionCode + p.groupCount));
                        }
                        continue;
                    }
                    for (Pax x : p.paxes) {
                        boolean ticketed = ticketOf(x.name, s) != null;
                        if ("BNT2".equals(option) && !ticketed || "BNT3".equals(option) && ticketed) {
                            continue;
                        }
                        rows.add(row(segment, x.no, x.name, p, s, s.actionCode + "1"));
                    }
                }
            }
        }
        StringBuilder configuration = new StringBuilder();
        for (int c = 0; c < flight.comps.length; c++) {
            configuration.append(c == 0 ? "" : "/").append(flight.comps[c]).append(flight.caps[c]);
        }
        Map<String, Object> ff = map("fltNbr", flight.nbr, "deptDate", deptDate,
                "ffList", List.of(map("city", String.join("", flight.cities), "depTime", flight.dep[0],
                        "arrTime", flight.arr[flight.legs() - 1], "aircraft", flight.eqt,
                        "configuration", configuration.toString())));
        return BackendStub.ok(map("ffResultVo", ff, "pnrQueryVoList", rows));
    }

    private static Map<String, Object> row(String segment, String nbr, String name, Pnr p, Seg s, String state) {
        return map("segment", segment, "passengerNbr", nbr, "passengerName", name, "paxNameDuplicate", name,
                "pnrNbr", p.code, "subClass", s.cls, "passengerState", state, "bookSource", "1E",
                "bookDate", p.bookDate, "office", p.office);
    }

    /** The PNR detail with every field the page reads. */
    private static Map<String, Object> detail(Pnr p) {
        StringBuilder text = new StringBuilder();
        List<Object> passengers = new ArrayList<>();
        int noId = 0;
        int ffp = 0;
        int line = 1;
        if (p.group) {
            text.append("0.").append(p.groupCount).append(p.groupName).append(" NM").append(p.paxes.size()).append(' ');
        }
        for (Pax x : p.paxes) {
            x.no = String.valueOf(line);
            text.append(line++).append('.').append(x.name).append(' ');
            noId += x.idCard.isEmpty() ? 1 : 0;
            ffp += x.ffpNo.isEmpty() ? 0 : 1;
            passengers.add(map("no", x.no, "name", x.name, "idType", x.idCard.isEmpty() ? "" : "NI",
                    "idCard", x.idCard, "ffpNo", x.ffpNo));
        }
        text.append(p.code).append("\r");
        List<Object> segs = new ArrayList<>();
        for (Seg s : p.segs) {
            FlightApi.Flt f = FlightApi.flight(s.flightNbr);
            LocalDate date = LocalDate.parse(s.deptDate);
            String week = date.getDayOfWeek().toString().substring(0, 2);
            segs.add(map("lineIndex", line, "flightNbr", s.flightNbr, "deptCity", s.deptCity, "deptTerm", "T2",
                    "arrvCity", s.arrvCity, "arrvTerm", "T2", "deptDate", s.deptDate, "deptWeek", week,
                    "deptTime", f.dep[FlightApi.index(f, s.deptCity)],
                    "arrvTime", f.arr[FlightApi.index(f, s.arrvCity) - 1], "changeDate", "", "flightCls", s.cls, "actionCode", s.actionCode));
            text.append(line++).append(".  ").append(s.flightNbr).append(' ').append(s.cls).append("   ").append(week)
                    .append(date.getDayOfMonth()).append(date.getMonth().toString().substring(0, 3)).append("  ")
                    .append(s.deptCity).append(s.arrvCity).append(' ').append(s.actionCode)
                    .append(p.group ? p.groupCount : p.paxes.size()).append("   ")
                    .append(f.dep[FlightApi.index(f, s.deptCity)]).append(' ')
                    .append(f.arr[FlightApi.index(f, s.arrvCity) - 1]).append("          E\r");
        }
        List<Object> services = new ArrayList<>();
        for (Pax x : p.paxes) {
            if (!x.idCard.isEmpty()) {
                String ssr = "FOID SK HK1 NI" + x.idCard + "/P" + x.no;
                services.add(map("serviceType", "SSR", "servicetext", ssr));
                text.append(line++).append(".SSR ").append(ssr).append("\r");
            }
        }
        if (!p.contact.isEmpty()) {
            services.add(map("serviceType", "OSI", "servicetext", "CTCT " + p.contact));
            text.append(line++).append(".OSI CTCT ").append(p.contact).append("\r");
        }
        List<Object> ticketList = new ArrayList<>();
        List<Object> tList = new ArrayList<>();
        int ticketed = 0;
        for (Pax x : p.paxes) {
            Ticket t = p.segs.isEmpty() ? null : ticketOf(x.name, p.segs.get(0));
            if (t != null) {
                ticketed++;
                ticketList.add(map("indexno", x.no, "pax", x.name, "citypair", t.cityPair, "tkno", t.ticketNbr));
                tList.add(map("srcT", "T/" + t.ticketNbr + "/P" + x.no, "isTkt", "true"));
                text.append(line++).append(".SSR TKNE SK HK1 ").append(t.ticketNbr).append("/P").append(x.no).append("\r");
            }
        }
        if (ticketed == 0) {
            tList.add(map("srcT", "TL/1200/" + p.bookDate + "/" + p.office, "isTkt", "false"));
        }
        String sale = "RMK SK/" + p.code + " " + p.office + " " + p.bookDate;
        text.append(line).append('.').append(p.office).append("\r");
        int total = p.group ? p.groupCount : p.paxes.size();
        return map("pnrEtermResult", text.toString(),
                "pnrPassengersVo", map("group", p.group, "groupName", p.groupName, "groupTotalNbr", p.groupCount,
                        "totalPaxNbr", p.paxes.size(), "noIdPaxNbr", noId, "ffpNbr", ffp, "passengers", passengers),
                "pnrSegsVo", map("respCode", p.office, "segsList", segs),
                "pnrServicesVo", map("servicelist", services),
                "pnrTicketsVo", map("tknos", String.valueOf(total), "ticketedNum", ticketed, "ticketlist", ticketList),
                "pnrSalesVo", map("office", p.office, "salesList", List.of(map("srcString", sale)), "tList", tList));
    }

    @SuppressWarnings("unchecked")
    private static Object create(Map<String, Object> form) {
        List<Map<String, Object>> segForms = (List<Map<String, Object>>) form.get("segForms");
        List<Map<String, Object>> paxForms = (List<Map<String, Object>>) form.get("paxForms");
        boolean group = "group".equals(form.get("isGroup"));
        if (segForms == null || segForms.isEmpty()) {
            return BackendStub.fail(1, "没有航段");
        }
        if (!group && (paxForms == null || paxForms.isEmpty())) {
            return BackendStub.fail(1, "没有旅客");
        }
        synchronized (PNRS) {
            Pnr p = new Pnr();
            p.code = String.format(Locale.ROOT, "NP%04d", nextPnr++);
            p.group = group;
            p.bookDate = LocalDate.now().toString();
            if (group) {
                p.groupName = String.valueOf(form.get("groupName"));
                p.groupCount = Integer.parseInt(String.valueOf(form.get("groupNbr")));
            }
            if (form.get("ctctInfo") != null) {
                p.contact = form.get("contact") + " " + form.get("ctctInfo");
            }
            for (Map<String, Object> s : segForms) {
                Seg seg = new Seg();
                FlightApi.Flt f = FlightApi.flight(String.valueOf(s.get("flightNbr")));
                seg.deptCity = String.valueOf(s.get("depCity")).toUpperCase(Locale.ROOT);
                seg.arrvCity = String.valueOf(s.get("arvCity")).toUpperCase(Locale.ROOT);
                seg.deptDate = String.valueOf(s.get("deptDate"));
                seg.cls = String.valueOf(s.get("flightCls")).toUpperCase(Locale.ROOT);
                if (f == null || !FlightApi.covers(f, seg.deptCity, seg.arrvCity) || f.subClasses().indexOf(seg.cls) < 0) {
                    return BackendStub.fail(1, "航班 " + s.get("flightNbr") + " " + seg.deptCity + seg.arrvCity
                            + " " + seg.cls + "舱无可售座位");
                }
                seg.flightNbr = f.nbr;
                seg.actionCode = "NN".equals(s.get("actionCode")) ? "HK" : String.valueOf(s.get("actionCode"));
                p.segs.add(seg);
            }
            if (paxForms != null) {
                for (Map<String, Object> x : paxForms) {
                    pax(p, String.valueOf(x.get("paxName")), x.get("id") == null ? "" : String.valueOf(x.get("id")));
                }
            }
            // The new PNR's segments take their seats in the flights' inventory.
            for (Seg seg : p.segs) {
                FlightApi.Flt f = FlightApi.flight(seg.flightNbr);
                FlightApi.Inv inv = FlightApi.inventory(f, LocalDate.parse(seg.deptDate));
                inv.booked.get(seg.deptCity + seg.arrvCity)[f.subClasses().indexOf(seg.cls)] +=
                        p.group ? p.groupCount : p.paxes.size();
            }
            PNRS.add(p);
            return BackendStub.ok(p.code);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object modify(Map<String, Object> form) {
        synchronized (PNRS) {
            Pnr p = find(String.valueOf(form.get("pnrNo")));
            if (p == null) {
                return BackendStub.fail(1, "PNR " + form.get("pnrNo") + " 不存在");
            }
            if ("1".equals(form.get("modifyType"))) {
                Map<String, Object> status = (Map<String, Object>) form.get("statusModifyForm");
                int index = Integer.parseInt(String.valueOf(status.get("lineIndex"))) - p.paxes.size() - 1;
                if (index < 0 || index >= p.segs.size()) {
                    return BackendStub.fail(1, "第" + status.get("lineIndex") + "行没有航段");
                }
                p.segs.get(index).actionCode = String.valueOf(status.get("actionCode"));
                return BackendStub.ok(p.code);
            }
            if ("2".equals(form.get("modifyType"))) {
                List<String> nos = (List<String>) ((Map<String, Object>) form.get("splitPaxForm")).get("splitPaxList");
                List<Pax> moved = new ArrayList<>();
                for (Pax x : p.paxes) {
                    if (nos != null && nos.contains(x.no)) {
                        moved.add(x);
                    }
                }
                if (moved.isEmpty() || moved.size() == p.paxes.size()) {
                    return BackendStub.fail(1, "请选择部分旅客分离，不能分离全部旅客");
                }
                Pnr n = pnr(String.format(Locale.ROOT, "SP%04d", nextPnr++), false, "", 0, p.bookDate);
                p.paxes.removeAll(moved);
                n.paxes.addAll(moved);
                for (Seg s : p.segs) {
                    seg(n, s.flightNbr, s.deptDate, s.cls, s.actionCode);
                }
                return BackendStub.ok(n.code);
            }
            return BackendStub.fail(1, "未知的修改类型 " + form.get("modifyType"));
        }
    }

    private static Pnr pnr(String code, boolean group, String groupName, int groupCount, String bookDate) {
        Pnr p = new Pnr();
        p.code = code;
        p.group = group;
        p.groupName = groupName;
        p.groupCount = groupCount;
        p.bookDate = bookDate;
        PNRS.add(p);
        return p;
    }

    private static void pax(Pnr p, String name, String idCard) {
        Pax x = new Pax();
        x.no = String.valueOf(p.paxes.size() + 1);
        x.name = name;
        x.idCard = idCard;
        p.paxes.add(x);
    }

    private static void seg(Pnr p, String flightNbr, String date, String cls, String actionCode) {
        FlightApi.Flt f = FlightApi.flight(flightNbr);
        Seg s = new Seg();
        s.flightNbr = f.nbr;
        s.deptCity = f.cities[0];
        s.arrvCity = f.cities[f.legs()];
        s.deptDate = date;
        s.cls = cls;
        s.actionCode = actionCode;
        p.segs.add(s);
    }

    private static void ticket(String nbr, String name, String id, String flightNbr, String date, String cityPair,
            String status, String pnr) {
        Ticket t = new Ticket();
        t.ticketNbr = nbr;
        t.name = name;
        t.id = id;
        t.flightNbr = flightNbr;
        t.date = date;
        t.cityPair = cityPair;
        t.status = status;
        t.pnr = pnr;
        TICKETS.add(t);
    }

    private static Ticket ticketOf(String name, Seg s) {
        for (Ticket t : TICKETS) {
            if (t.name.equals(name) && t.flightNbr.equals(s.flightNbr) && t.date.equals(s.deptDate)) {
                return t;
            }
        }
        return null;
    }

    private static Pnr find(String code) {
        synchronized (PNRS) {
            for (Pnr p : PNRS) {
                if (p.code.equalsIgnoreCase(String.valueOf(code))) {
                    return p;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }
}
