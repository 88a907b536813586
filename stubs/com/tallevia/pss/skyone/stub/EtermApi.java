/* STAND-IN part of the backend stand-in (see BackendStub): answers this area's request keys. */
package com.tallevia.pss.skyone.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The terminal ("black screen"): commands answered from a small data set, and each user's terminal
 * settings. LoginApi answers ETERM_GET_OFFICELIST with {@link #officeList} and ETERM_GET_SET with
 * {@link #settings}, so what ETERM_INSERT_OR_UPDATE_SET saves comes back at the next login.
 */
final class EtermApi {

    /** One terminal session of a user (SessionVo). */
    static final class Session {
        String icsId;
        String icsPwd;
        String usasSystem;
        String office;
        String sessionId;
        String securityLevel;

        Session(String icsId, String office, String sessionId) {
            this.icsId = icsId;
            this.icsPwd = "";
            this.usasSystem = "1E";
            this.office = office;
            this.sessionId = sessionId;
            this.securityLevel = "41";
        }
    }

    /** BlackScreenBatchCmdVo. */
    static final class BatchCmd {
        String batchKey;
        String batchName;
        String batchContent;

        BatchCmd(String batchKey, String batchName, String batchContent) {
            this.batchKey = batchKey;
            this.batchName = batchName;
            this.batchContent = batchContent;
        }
    }

    /** BlackScreenMobileSetVo. */
    static final class Settings {
        long id;
        List<BatchCmd> batchCmds = new ArrayList<>();
        String font;
        String fcolor;
        String bcolor;
    }

    /** Terminal sessions for every user: office, session id. */
    private static final String[][] SESSIONS = {{"PEK101", "S1"}, {"SHA202", "S2"}, {"CAN303", "S3"}};

    /** Flights the AV command lists: flight, from, to, date (ddMMM), departure, arrival, cabins. */
    private static final String[][] FLIGHTS = {
            {"SK1501", "PEK", "SHA", "20DEC", "0800", "1010", "F8 C6 Y9 B5 M0"},
            {"SK1503", "PEK", "SHA", "20DEC", "1300", "1510", "F2 C0 Y9 B9 M9"},
            {"SK1505", "PEK", "SHA", "21DEC", "0900", "1110", "F4 C4 Y9 B2 M1"},
            {"SK1502", "SHA", "PEK", "20DEC", "1200", "1415", "F6 C6 Y9 B9 M3"},
            {"SK3301", "PEK", "CAN", "20DEC", "0730", "1050", "F0 C2 Y5 B0 M0"}};

    private static final Pattern AV = Pattern.compile("^AVH?[:/ ]?\\s*([A-Z]{3})([A-Z]{3})(?:/(\\d{2}[A-Z]{3}))?$");

    /** Saved settings per user. */
    static final Map<String, Settings> SETTINGS = new HashMap<>();

    /** Current session id per user; the first session until changed. */
    static final Map<String, String> CURRENT = new HashMap<>();

    private EtermApi() {
    }

    static void register(BackendStub stub) {
        stub.on("ETERM_SEND_CMD", call -> {
            Map<?, ?> req = call.json(Map.class);
            Object input = req == null ? null : req.get("inputString");
            return BackendStub.ok(answer(call.user, input == null ? "" : input.toString()));
        });
        stub.on("ETERM_INSERT_OR_UPDATE_SET", call -> {
            Settings set = call.json(Settings.class);
            synchronized (SETTINGS) {
                if (set.id == 0) {
                    set.id = SETTINGS.size() + 1;
                }
                SETTINGS.put(call.user, set);
            }
            return BackendStub.ok(String.valueOf(set.id));
        });
    }

    /** The user's terminal settings: the saved ones, else the defaults. */
    static Settings settings(String user) {
        synchronized (SETTINGS) {
            Settings set = SETTINGS.get(user);
            if (set == null) {
                set = new Settings();
                set.batchCmds.add(new BatchCmd("F1", "工作区", "<SOE>DA<XMIT>"));
                set.batchCmds.add(new BatchCmd("F2", "北京-上海航班", "<SOE>AV:PEKSHA<XMIT>"));
                set.batchCmds.add(new BatchCmd("F3", "航班座位", "<SOE>AV:"));
                set.font = "14px";
                set.fcolor = "#00FF00";
                set.bcolor = "#000000";
            }
            return set;
        }
    }

    /** BlackScreenOfficeListVo of the user: defaultSession and tapiSessionVos. */
    static Map<String, Object> officeList(String user) {
        List<Session> sessions = new ArrayList<>();
        for (String[] s : SESSIONS) {
            sessions.add(new Session(user, s[0], s[1]));
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("defaultSession", currentSession(user));
        list.put("tapiSessionVos", sessions);
        return list;
    }

    /** Makes the user's terminal work in that session (ETERM_CHANGE_OFFICE); false if unknown. */
    static boolean changeOffice(String user, String office, String sessionId) {
        for (String[] s : SESSIONS) {
            if (s[0].equals(office) && s[1].equals(sessionId)) {
                synchronized (CURRENT) {
                    CURRENT.put(user, sessionId);
                }
                return true;
            }
        }
        return false;
    }

    private static String currentSession(String user) {
        synchronized (CURRENT) {
            String id = CURRENT.get(user);
            return id == null ? SESSIONS[0][1] : id;
        }
    }

    /** The terminal's reply text to one command. */
    static String answer(String user, String input) {
        String cmd = input.trim().toUpperCase(Locale.ROOT);
        if (cmd.isEmpty()) {
            return "";
        }
        if (cmd.equals("DA")) {
            StringBuilder text = new StringBuilder();
            String current = currentSession(user);
            char area = 'A';
            for (String[] s : SESSIONS) {
                text.append(s[1].equals(current) ? '*' : ' ').append(area++).append("  ").append(s[0])
                        .append("  ").append(user).append("  SESSION ").append(s[1]).append('\n');
            }
            return text.toString();
        }
        Matcher av = AV.matcher(cmd);
        if (av.matches()) {
            StringBuilder text = new StringBuilder();
            int row = 1;
            for (String[] f : FLIGHTS) {
                if (f[1].equals(av.group(1)) && f[2].equals(av.group(2))
                        && (av.group(3) == null || f[3].equals(av.group(3)))) {
                    text.append(row++).append(' ').append(f[0]).append("  ").append(f[1]).append(f[2])
                            .append(' ').append(f[3]).append(' ').append(f[4]).append(' ').append(f[5])
                            .append("  ").append(f[6]).append('\n');
                }
            }
            return row == 1 ? "NO ROUTING" : text.toString();
        }
        return "FORMAT";
    }
}
