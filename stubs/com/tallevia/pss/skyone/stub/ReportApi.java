/* STAND-IN part of the backend stand-in (see BackendStub): answers this area's request keys. */
package com.tallevia.pss.skyone.stub;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The report keys: each answers (for a logged-in session) the address of a plain HTML page that
 * the stand-in serves at /reports/KEY.html.
 */
public final class ReportApi {

    static final String[] KEYS = {
        "FORWARD_PASSENGER_RATE",
        "FORWARD_VACATION_REQUIRE", "FORWARD_VACATION_PASSENGER", "FORWARD_VACATION_MARKET",
        "FORWARD_ROUTE_BUSINESS_INDEX", "FORWARD_ROUTE_PRESALE_INDEX", "FORWARD_ROUTE_PASSENGER",
        "FORWARD_OPERATIONS_OVRERVIEW", "FORWARD_PRESALE_INDEX", "FORWARD_PASSENGER_FLOW",
        "FORWARD_YEAR", "FORWARD_MONTH", "FORWARD_WEEK",
        "FORWARD_SALE_REPORT", "FORWARD_BUSY_FREE_REPORT",
    };

    private ReportApi() {
    }

    public static void register(BackendStub stub) {
        for (String key : KEYS) {
            String path = "/reports/" + key + ".html";
            stub.on(key, call -> BackendStub.ok(stub.address(path)));
            stub.onOpen(path, call -> page(key));
        }
    }

    /** A small page titled after the key, e.g. FORWARD_ROUTE_PASSENGER gives "Route Passenger". */
    private static byte[] page(String key) {
        StringBuilder title = new StringBuilder();
        for (String word : key.substring("FORWARD_".length()).split("_")) {
            title.append(title.length() == 0 ? "" : " ").append(word.charAt(0))
                    .append(word.substring(1).toLowerCase(Locale.ROOT));
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>SkyOne 测试后台报表 " + key + "</p></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }
}
