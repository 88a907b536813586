/* STAND-IN part of the backend stand-in (see BackendStub): answers this area's request keys. */
package com.tallevia.pss.skyone.stub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Login: the captcha it issues, users with passwords, the SMS second step for one user, the session
 * (cookie) that later requests need, and the menus of the login reply.
 * Users: admin / 123456 (plain login), smsuser / 123456 (SMS code 2468, then an update offer).
 * The captcha is always {@link #CAPTCHA_CODE} (the image is a plain placeholder).
 */
public final class LoginApi {

    public static final String CAPTCHA_CODE = "8888";

    public static final String SMS_CODE = "2468";

    /** user name, password, employee name, airline, airport, e-mail, telephone, mobile, operator id. */
    private static final String[][] USERS = {
            {"admin", "123456", "李雷", "SKYONE", "PEK", "admin@skyone.example", "010-5555", "13800000001", "OP001"},
            {"smsuser", "123456", "韩梅梅", "CA", "SHA", "sms@skyone.example", "021-5555", "13800000002", "OP002"}};

    private static final Set<String> SMS_USERS = new HashSet<>(Arrays.asList("smsuser"));

    /** Menu groups and their children; child names equal the app's main_left_menu_*_tag strings. */
    private static final String[][] MENUS = {
            {"库存", "库存监控", "航班监控", "航班管理", "订座管理"},
            {"终端", "eTerm"},
            {"报表", "销售报表", "客流速报", "春运指数", "综合指数",
                    "假期指数", "航线指数", "公告栏"}};

    /** The captcha issued by the last CAPTCHA request, cleared when a login uses it. */
    private static String issuedCaptcha;

    /** Users that passed the password step and still owe the SMS code, with the version their LOGIN sent. */
    private static final Map<String, String> PENDING_SMS = new HashMap<>();

    private LoginApi() {
    }

    public static void register(BackendStub stub) {
        stub.onOpen("CAPTCHA", call -> {
            synchronized (LoginApi.class) {
                issuedCaptcha = CAPTCHA_CODE;
            }
            return placeholderPng(0x1e88e5);
        });
        stub.onOpen("LOGIN", call -> {
            String captcha;
            synchronized (LoginApi.class) {
                captcha = issuedCaptcha;
                issuedCaptcha = null;
            }
            if (captcha == null || !captcha.equalsIgnoreCase(String.valueOf(call.param("code")))) {
                return BackendStub.fail(10001, "验证码错误");
            }
            String[] user = user(call.param("uname"));
            if (user == null) {
                return BackendStub.fail(1, "用户不存在");
            }
            if (!user[1].equals(call.param("pwd"))) {
                return BackendStub.fail(1, "密码错误");
            }
            call.login(user[0]);
            if (SMS_USERS.contains(user[0])) {
                synchronized (PENDING_SMS) {
                    PENDING_SMS.put(user[0], call.param("verNo"));
                }
                return BackendStub.ok("SMS");
            }
            return BackendStub.ok(loginRs(user, call.param("verNo")));
        });
        stub.on("CHECK_SMS_CODE_MOBILE", call -> {
            String version;
            synchronized (PENDING_SMS) {
                if (!PENDING_SMS.containsKey(call.user)) {
                    return BackendStub.fail(1, "未发送短信验证码");
                }
                if (!SMS_CODE.equals(call.param("checkCode"))) {
                    return BackendStub.fail(1, "短信验证码错误");
                }
                version = PENDING_SMS.remove(call.user);
            }
            return BackendStub.ok(loginRs(user(call.user), version));
        });
        stub.on("FORWARD_SMS_MOBILE", call -> {
            synchronized (PENDING_SMS) {
                return PENDING_SMS.containsKey(call.user) ? BackendStub.ok("")
                        : BackendStub.fail(1, "未发送短信验证码");
            }
        });
        stub.on("LOGOUT", call -> {
            call.logout();
            return BackendStub.ok("");
        });
        stub.on("ETERM_GET_OFFICELIST", call -> BackendStub.ok(EtermApi.officeList(call.user)));
        stub.on("ETERM_GET_SET", call -> BackendStub.ok(EtermApi.settings(call.user)));
        stub.onOpen(PersonalApi.APK_PATH, call -> placeholderPng(0x43a047));
    }

    private static String[] user(String name) {
        for (String[] user : USERS) {
            if (user[0].equals(name)) {
                return user;
            }
        }
        return null;
    }

    /** LoginRS: userInfo, menus, widgets, for a client of that version. */
    private static Map<String, Object> loginRs(String[] user, String version) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userName", user[0]);
        info.put("employeeName", user[2]);
        info.put("airline", user[3]);
        info.put("airport", user[4]);
        info.put("email", user[5]);
        info.put("telephone", user[6]);
        info.put("mobile", user[7]);
        info.put("operatorId", user[8]);
        info.put("tapiSessionVos", EtermApi.officeList(user[0]).get("tapiSessionVos"));
        // The update offer goes by the version the client sent with LOGIN.
        info.put("updateInfo", PersonalApi.updateOffer(version));
        List<Map<String, Object>> menus = new ArrayList<>();
        for (String[] group : MENUS) {
            List<Map<String, Object>> children = new ArrayList<>();
            for (int i = 1; i < group.length; i++) {
                Map<String, Object> child = new LinkedHashMap<>();
                child.put("name", group[i]);
                children.add(child);
            }
            Map<String, Object> menu = new LinkedHashMap<>();
            menu.put("name", group[0]);
            menu.put("subMenus", children);
            menus.add(menu);
        }
        Map<String, Object> rs = new LinkedHashMap<>();
        rs.put("userInfo", info);
        rs.put("menus", menus);
        rs.put("widgets", new ArrayList<>());
        return rs;
    }

    /** A small solid PNG (the captcha picture and the update file are placeholders). */
    static byte[] placeholderPng(int rgb) throws java.io.IOException {
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 80; x++) {
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
