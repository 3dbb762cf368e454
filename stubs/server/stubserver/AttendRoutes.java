/*
 * Stands in for the attendance server's result upload (the `mainurl` server, /attend/):
 * resultrollbook2 and season_resultrollbook2 take one lecture's roll as chsang_temp sends it
 * (key = {drnoList, gl_num, gl_name, attendList, absentList, macList, deleteList}) and, for the
 * user of the attendance session (opened at rb_login.php), store each student's status for every
 * rno in drnoList in the "attendance" array, one record per rno and student (a later send for the
 * same rno and student replaces it; deleteList's students are dropped for those rno). The season_
 * route marks its records season "1". Replies are {"xidedu":{"xmsg": Ok | NoLogin | ParamError}}.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class AttendRoutes {

    private AttendRoutes() {
    }

    static void register(StubServer server) {
        server.route("attend", "resultrollbook2", req -> store(server, req, "0"));
        server.route("attend", "season_resultrollbook2", req -> store(server, req, "1"));
    }

    private static StubServer.Reply store(StubServer server, StubServer.Request req, String season) throws Exception {
        JSONObject user = server.sessionUser(req, "attend");
        if (user == null) {
            return reply(server, "NoLogin");
        }
        JSONObject key = req.key();
        JSONArray rnos = key.optJSONArray("drnoList");
        if (rnos == null || rnos.length() == 0) {
            return reply(server, "ParamError");
        }
        String glName = key.optString("gl_name");
        try {
            glName = URLDecoder.decode(glName, StandardCharsets.UTF_8);   // 앱이 URL 인코딩해 보낸다
        } catch (IllegalArgumentException e) {
            // 인코딩되지 않은 이름은 그대로 둔다
        }
        Map<String, String> macs = new HashMap<>();
        for (JSONObject m : StubServer.list(key.optJSONArray("macList"))) {
            macs.put(m.optString("drid"), m.optString("mac_id"));
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).format(new Date());
        JSONArray records = server.array("attendance");
        for (int r = 0; r < rnos.length(); r++) {
            String rno = rnos.getString(r);
            for (String list : new String[]{"attendList", "absentList", "deleteList"}) {
                for (JSONObject s : StubServer.list(key.optJSONArray(list))) {
                    String rid = s.optString("drid");
                    for (int i = records.length() - 1; i >= 0; i--) {
                        JSONObject old = records.getJSONObject(i);
                        if (old.optString("rno").equals(rno) && old.optString("rid").equals(rid)) {
                            records.remove(i);
                        }
                    }
                    if (!list.equals("deleteList")) {
                        records.put(new JSONObject().put("rno", rno).put("rid", rid).put("status", s.optString("dstatus"))
                                .put("absent", list.equals("absentList") ? "1" : "0").put("mac_id", macs.getOrDefault(rid, ""))
                                .put("gl_num", key.optString("gl_num")).put("gl_name", glName).put("season", season)
                                .put("sender_id", user.getString("id")).put("stamp", now));
                    }
                }
            }
        }
        return reply(server, "Ok");
    }

    private static StubServer.Reply reply(StubServer server, String xmsg) throws Exception {
        return StubServer.Reply.encrypted(server, new JSONObject().put("xidedu", new JSONObject().put("xmsg", xmsg)));
    }
}
