/*
 * Stand-in for the login parts of the app's servers: the attendance server's rb_login.php, the quiz
 * server's en_login and the three en_m_* calls loginActivity makes after it, and the library login
 * (apiLoginXML, XML). Users, courses, the semester with its modify-date rules, library users and the
 * server's app version come from seed.json; the devices a user logs in from are recorded on the user.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class LoginRoutes {

    /** The key (also the IV) that loginActivity.outlogin() hands to EncryptN for the library password. */
    static final String LIBRARY_KEY = "KEY_PLACEHOLDER_";

    /** user_info key prefixes of the organisation levels, top level first. */
    private static final String[] LEVELS = {"organization_base_", "organization_t_", "organization_m_", "organization_", "organization_depth5_"};

    private LoginRoutes() {
    }

    static void register(StubServer server) {
        server.route("attend", "rb_login.php", req -> rbLogin(server, req));
        server.route("quiz", "en_login", req -> enLogin(server, req));
        server.route("quiz", "en_m_my_user_info", req -> myUserInfo(server, req));
        server.route("quiz", "en_m_my_push_info", req -> myPushInfo(server, req));
        server.route("quiz", "en_m_modify_my_device", req -> modifyMyDevice(server, req));
        server.route("library", "apiLoginXML", req -> libraryLogin(server, req));
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static StubServer.Reply rbLogin(StubServer server, StubServer.Request req) throws Exception {
        JSONObject key = req.key();
        String id = key.optString("duser_id");
        JSONObject user = server.user(id);
        String xmsg = user == null ? "NoUser" : user.getString("pw").equals(decode(key.optString("duser_pw"))) ? "Ok" : "NoIdPass";
        JSONObject xidedu = new JSONObject().put("xmsg", xmsg);
        if (!xmsg.equals("Ok")) {
            return StubServer.Reply.encrypted(server, new JSONObject().put("xidedu", xidedu));
        }

        // 보내온 기기를 기록한다 (같은 device_id면 바꾼다); 처음 기록된 기기의 mac이 등록 mac이다
        JSONObject device = new JSONObject().put("device_id", key.optString("device_id"))
                .put("device_gubun", key.optString("device_gubun")).put("mac_id", key.optString("mac_id"))
                .put("mac_name", decode(key.optString("mac_name"))).put("receive", key.optString("receive"));
        JSONArray devices = putDevice(user, "devices", device);
        xidedu.put("mcount", devices.length());  // 이 사용자가 로그인한 기기 수

        String version = server.data.getString("app_version");
        JSONObject xuser = new JSONObject().put("USER_NM", user.getString("name")).put("CLSF1_NM", user.getString("kind"))
                .put("DEPT_NM", user.getString("dept")).put("android_version", version)
                .put("device_Info", new JSONObject().put("mac_id", devices.getJSONObject(0).getString("mac_id"))
                        .put("muser_num", user.optString("user_num")));

        JSONObject semester = server.data.getJSONObject("semester");
        JSONObject sang = new JSONObject(semester.toString());
        sang.remove("modify_dates");
        sang.put("android_version", version);
        sang.put("currentModifyDateDBList", semester.optJSONArray("modify_dates") == null ? new JSONArray() : semester.getJSONArray("modify_dates"));

        // 교수는 자기 과목, 학생은 수강 과목; 계절학기 과목(season)은 따로 보낸다
        JSONArray rollbook = new JSONArray();
        JSONArray season = new JSONArray();
        JSONArray seasonPro = new JSONArray();
        for (JSONObject course : StubServer.list(server.array("courses"))) {
            boolean teaches = id.equals(course.optString("professor_id"));
            boolean attends = false;
            JSONArray students = course.optJSONArray("students");
            for (int i = 0; students != null && i < students.length(); i++) {
                attends |= id.equals(students.getString(i));
            }
            if (!teaches && !attends) {
                continue;
            }
            JSONObject item = new JSONObject(course.toString());
            item.remove("students");
            if (!course.optBoolean("season")) {
                rollbook.put(item);
            } else if (teaches) {
                seasonPro.put(item);
            } else {
                season.put(item);
            }
        }

        JSONObject reply = new JSONObject().put("xidedu", xidedu).put("xuser", xuser).put("rollbooksang", sang)
                .put("rollbook", rollbook).put("seasonSugangInfoList", season).put("seasonSugangInfoListForProAndStu", seasonPro);
        return StubServer.Reply.encrypted(server, reply).cookie(server.newSession("attend", id));
    }

    private static StubServer.Reply enLogin(StubServer server, StubServer.Request req) throws Exception {
        JSONObject key = req.key();
        String id = key.optString("strValue");
        JSONObject user = server.user(id);
        if (user == null || !user.getString("pw").equals(decode(key.optString("strValue2")))) {
            JSONObject reply = StubServer.base("ParamError");
            reply.getJSONObject("base").put("alpha", user == null ? "NoUser" : "NoIdPass");
            return StubServer.Reply.encrypted(server, reply);
        }
        JSONArray roles = new JSONArray();
        JSONArray names = user.optJSONArray("roles");
        for (int i = 0; names != null && i < names.length(); i++) {
            roles.put(new JSONObject().put("role_name", names.getString(i)));
        }
        JSONObject reply = StubServer.base("Ok");
        reply.getJSONObject("base").put("alpha", "");
        reply.put("result", new JSONObject().put("user", new JSONObject().put("user_id", id).put("roles", roles)));
        return StubServer.Reply.encrypted(server, reply).cookie(server.newSession("quiz", id));
    }

    private static StubServer.Reply myUserInfo(StubServer server, StubServer.Request req) throws Exception {
        JSONObject user = server.sessionUser(req, "quiz");
        if (user == null) {
            return StubServer.Reply.encrypted(server, StubServer.base("NoLogin"));
        }
        JSONObject info = new JSONObject().put("sugang_student_name", user.getString("name"));
        for (String k : new String[]{"org_gubun", "org_status", "org_grade", "org_class"}) {
            info.put(k, user.optString(k));
        }
        // 소속 단계: 있는 단계는 이름과 코드, 없는 단계는 "NONE"
        JSONArray levels = user.optJSONArray("org_levels");
        for (int i = 0; i < LEVELS.length; i++) {
            JSONObject level = levels == null ? null : levels.optJSONObject(i);
            info.put(LEVELS[i] + "name", level == null ? "NONE" : level.getString("name"));
            info.put(LEVELS[i] + "code", level == null ? "NONE" : level.getString("code"));
        }
        JSONObject reply = StubServer.base("Ok").put("result", new JSONObject().put("user_info", info));
        return StubServer.Reply.encrypted(server, reply);
    }

    private static StubServer.Reply myPushInfo(StubServer server, StubServer.Request req) throws Exception {
        JSONObject user = server.sessionUser(req, "quiz");
        if (user == null) {
            return StubServer.Reply.encrypted(server, StubServer.base("NoLogin"));
        }
        JSONArray list = user.optJSONArray("push_devices");
        JSONObject reply = StubServer.base("Ok").put("result", new JSONObject().put("push_Info_List", list == null ? new JSONArray() : list));
        return StubServer.Reply.encrypted(server, reply);
    }

    private static StubServer.Reply modifyMyDevice(StubServer server, StubServer.Request req) throws Exception {
        JSONObject user = server.sessionUser(req, "quiz");
        if (user == null) {
            return StubServer.Reply.encrypted(server, StubServer.base("NoLogin"));
        }
        JSONObject key = req.key();
        putDevice(user, "push_devices",
                new JSONObject().put("device_gubun", key.optString("device_gubun")).put("device_id", key.optString("device_id")));
        return StubServer.Reply.encrypted(server, StubServer.base("Ok"));
    }

    /** Stores the device in the user's named list, in place of the one with the same device_id; returns the list. */
    private static JSONArray putDevice(JSONObject user, String name, JSONObject device) throws Exception {
        JSONArray list = user.optJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            user.put(name, list);
        }
        int at = list.length();
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString("device_id").equals(device.getString("device_id"))) {
                at = i;
            }
        }
        return list.put(at, device);
    }

    private static StubServer.Reply libraryLogin(StubServer server, StubServer.Request req) throws Exception {
        String password = req.form.getOrDefault("password", "");
        if ("Y".equals(req.form.get("encUse"))) {
            byte[] k = LIBRARY_KEY.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
            password = new String(cipher.doFinal(Base64.getMimeDecoder().decode(password.trim())), StandardCharsets.UTF_8);
        }
        JSONObject user = server.find("library_users", "id", req.form.get("id"));
        if (user == null || !user.getString("pw").equals(password)) {
            return StubServer.Reply.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><login><result>false</result></login>");
        }
        return StubServer.Reply.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><login><result>true</result><user_nm>" + xml(user.getString("name"))
                + "</user_nm><user_group_name>" + xml(user.getString("group")) + "</user_group_name><user_status_name>"
                + xml(user.getString("status")) + "</user_status_name></login>");
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
