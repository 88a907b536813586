/* STAND-IN part of the backend stand-in (see BackendStub): answers this area's request keys. */
package com.tallevia.pss.skyone.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Personal centre: the version check, the office switch (kept in EtermApi), feedback and crash
 * reports (both kept here).
 */
final class PersonalApi {

    static final String LATEST_VERSION = "1.1.0";

    /** Start option: the lowest version that may still run; older clients are forced to update (default: none). */
    static final String LOWEST_VERSION_OPTION = "skyone.lowestVersion";

    /** Path of the update file as the app's download asks for it (base URL + appUrl). */
    static final String APK_PATH = "/skyone/app/SkyOne.apk";

    /** Feedback and crash reports received, as sent (JSON). */
    static final List<String> FEEDBACKS = new ArrayList<>();

    static final List<String> EXCEPTION_REPORTS = new ArrayList<>();

    private PersonalApi() {
    }

    static void register(BackendStub stub) {
        stub.on("CHECK_VER", call -> BackendStub.ok(updateOffer(call.param("currentVerNo"))));
        stub.on("ETERM_CHANGE_OFFICE", call -> EtermApi.changeOffice(call.user, call.param("office"),
                call.param("sessionId")) ? BackendStub.ok("")
                : BackendStub.fail(1, "OFFICE " + call.param("office") + " 不在您的OFFICE列表中"));
        stub.on("FEED_BACK", call -> {
            Map<?, ?> report = call.json(Map.class);
            Object desc = report == null ? null : report.get("feedbackDesc");
            if (desc == null || desc.toString().trim().isEmpty()) {
                return BackendStub.fail(1, "反馈内容为空");
            }
            synchronized (FEEDBACKS) {
                FEEDBACKS.add(call.body);
            }
            return BackendStub.ok("");
        });
        stub.on("EXCEPTION_REPORT", call -> {
            Map<?, ?> report = call.json(Map.class);
            Object time = report == null ? null : report.get("reportTime");
            if (time == null || !time.toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) {
                return BackendStub.fail(1, "报告缺少报告时间");
            }
            synchronized (EXCEPTION_REPORTS) {
                EXCEPTION_REPORTS.add(call.body);
            }
            return BackendStub.ok("");
        });
    }

    /**
     * CheckUpdateResponse for a client of that version (null: any older version): a forced update below the
     * lowest version that may still run, an optional one below the latest.
     */
    static Map<String, Object> updateOffer(String currentVersion) {
        Map<String, Object> offer = new LinkedHashMap<>();
        if (currentVersion != null && compare(currentVersion, LATEST_VERSION) >= 0) {
            offer.put("updateType", 0);
            return offer;
        }
        offer.put("appName", "SkyOne.apk");
        String lowest = System.getProperty(LOWEST_VERSION_OPTION);
        offer.put("updateType", lowest != null && (currentVersion == null || compare(currentVersion, lowest) < 0) ? 2 : 3);
        offer.put("noteInfo", "SkyOne " + LATEST_VERSION + ": faster login and a new office switch.");
        offer.put("publicTime", "2026-12-01");
        offer.put("appUrl", APK_PATH.substring("/skyone".length()));
        offer.put("latestVersionName", LATEST_VERSION);
        offer.put("latestVersionCode", "2");
        return offer;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = number(x, i) - number(y, i);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
