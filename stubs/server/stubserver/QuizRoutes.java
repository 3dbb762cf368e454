/*
 * Stand-in for the quiz server's (psurl, /quiz/) course, question-bank and exam-making endpoints:
 * en_m_my_sugang_info, en_d/en_s_get_bank_data, en_d/en_s_make_exam_info,
 * en_d/en_s_my_exam_info_list and en_d/en_s_set_exam_info_status.
 *
 * State: courses and users from the seed; banks in array "banks" (the question_bankList item
 * shape, maker_id = owner); exams in array "exams":
 * {exam_num, owner_id, owner_name, subject, memo, memo_end, status, try_again, score_result,
 *  write_day, modi_day, start_date, end_date, bank_qList[{question_num, question{question,
 *  check_min, check_max, exampleList?}}], exam_AnswerList[{question_num, answerList[{ex_num,
 *  is_answer, allot, str_response}]}], targetList[user id]}.
 * Every call needs a quiz session (en_login); without one the answer is xmsg "NoLogin".
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class QuizRoutes {

    private QuizRoutes() {
    }

    /** One quiz endpoint: the reply JSON from the session user and the decrypted en_key. */
    interface Handler {
        JSONObject handle(JSONObject user, JSONObject key) throws Exception;
    }

    /** Registers the named endpoints with one handler, answering NoLogin without a session. */
    static void quiz(StubServer server, Handler h, String... names) {
        for (String name : names) {
            server.route("quiz", name, req -> {
                JSONObject user = server.sessionUser(req, "quiz");
                JSONObject reply = user == null ? StubServer.base("NoLogin") : h.handle(user, req.key());
                return StubServer.Reply.encrypted(server, reply);
            });
        }
    }

    static JSONObject ok(JSONObject result) throws Exception {
        return StubServer.base("Ok").put("result", result);
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA).format(new Date());
    }

    /** The exam with that number, or null. */
    static JSONObject exam(StubServer server, String examNum) {
        return server.find("exams", "exam_num", examNum);
    }

    /** The exam if the user made it, or null. */
    static JSONObject ownExam(StubServer server, JSONObject user, String examNum) {
        JSONObject e = exam(server, examNum);
        return e != null && e.optString("owner_id").equals(user.optString("id")) ? e : null;
    }

    static void register(StubServer server) {
        quiz(server, (user, key) -> sugangInfo(server, user), "en_m_my_sugang_info");
        quiz(server, (user, key) -> bankData(server, user, key), "en_d_get_bank_data", "en_s_get_bank_data");
        quiz(server, (user, key) -> makeExam(server, user, key), "en_d_make_exam_info", "en_s_make_exam_info");
        quiz(server, (user, key) -> examList(server, user, key), "en_d_my_exam_info_list", "en_s_my_exam_info_list");
        quiz(server, (user, key) -> setStatus(server, user, key), "en_d_set_exam_info_status", "en_s_set_exam_info_status");
        ExamRoutes.register(server);
    }

    /** The courses the user teaches, with their students. */
    private static JSONObject sugangInfo(StubServer server, JSONObject user) throws Exception {
        JSONObject sem = server.data.optJSONObject("semester");
        JSONArray list = new JSONArray();
        for (JSONObject c : StubServer.list(server.array("courses"))) {
            if (!c.optString("professor_id").equals(user.optString("id"))) {
                continue;
            }
            JSONArray students = new JSONArray();
            JSONArray ids = c.optJSONArray("students");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject s = server.user(ids.optString(i));
                students.put(new JSONObject()
                        .put("sugang_user_name", s == null ? "" : s.optString("name"))
                        .put("sugang_user_id", ids.optString(i))
                        .put("device_gubun", s == null ? "" : s.optString("device_gubun")));
            }
            list.put(new JSONObject()
                    .put("sugang_year", sem == null ? "" : sem.optString("sugang_year"))
                    .put("sugang_semester", sem == null ? "" : sem.optString("sugang_semester"))
                    .put("sugang_sub_code", c.optString("sugang_sub_code"))
                    .put("sugang_sub_name", c.optString("sugang_name"))
                    .put("sugang_class", c.optString("sugang_class"))
                    .put("sugang_user_id", c.optString("professor_id"))
                    .put("sugang_user_name", c.optString("professor_name"))
                    .put("sugang_sub_code2", c.optString("sugang_code"))
                    .put("row_count", "0")
                    .put("gubun", "1")
                    .put("row_number_1", String.valueOf(list.length() + 1))
                    .put("studentList", students));
        }
        for (int i = 0; i < list.length(); i++) {
            list.getJSONObject(i).put("row_count", String.valueOf(list.length()));
        }
        return ok(new JSONObject().put("my_SuGang_Stu_List", list));
    }

    /** The user's banks of the asked range_1 (all of them if none is asked). */
    private static JSONObject bankData(StubServer server, JSONObject user, JSONObject key) throws Exception {
        String range = key.optString("range_1");
        JSONArray list = new JSONArray();
        for (JSONObject b : StubServer.list(server.array("banks"))) {
            if (b.optString("maker_id").equals(user.optString("id"))
                    && (range.isEmpty() || range.equals(b.optString("range_1")))) {
                list.put(b);
            }
        }
        return ok(new JSONObject().put("question_bankList", list));
    }

    /** Stores the exam as sent, for the user, under a new exam_num. */
    private static JSONObject makeExam(StubServer server, JSONObject user, JSONObject key) throws Exception {
        int max = 0;
        for (JSONObject e : StubServer.list(server.array("exams"))) {
            max = Math.max(max, Integer.parseInt(e.optString("exam_num", "0")));
        }
        JSONArray answers = key.optJSONArray("exam_AnswerList");
        for (JSONObject a : StubServer.list(answers)) {
            // 앱이 NULL 로 빠뜨린 답 키는 ex_num "0", str_response "" 로 채운다
            for (JSONObject x : StubServer.list(a.optJSONArray("answerList"))) {
                x.put("ex_num", x.optString("ex_num", "0")).put("str_response", x.optString("str_response", ""));
            }
        }
        String day = now();
        server.array("exams").put(new JSONObject()
                .put("exam_num", String.valueOf(max + 1))
                .put("owner_id", user.optString("id"))
                .put("owner_name", user.optString("name"))
                .put("subject", key.optString("subject"))
                .put("memo", key.optString("memo"))
                .put("memo_end", "")
                .put("status", key.optString("status", "1"))
                .put("try_again", "0")
                .put("score_result", key.optString("score_result"))
                .put("write_day", day)
                .put("modi_day", day)
                .put("start_date", key.optString("start_date"))
                .put("end_date", key.optString("end_date"))
                .put("bank_qList", key.has("bank_qList") ? key.getJSONArray("bank_qList") : new JSONArray())
                .put("exam_AnswerList", answers == null ? new JSONArray() : answers)
                .put("targetList", key.has("targetList") ? key.getJSONArray("targetList") : new JSONArray()));
        return StubServer.base("Ok");
    }

    /** The 13 list keys of an exam. */
    static JSONObject examInfo(JSONObject e) throws Exception {
        JSONObject o = new JSONObject()
                .put("exam_num", e.optString("exam_num"))
                .put("sugang_student_id", e.optString("owner_id"))
                .put("sugang_student_name", e.optString("owner_name"));
        for (String k : new String[]{"subject", "memo", "memo_end", "status", "try_again", "score_result",
                "write_day", "modi_day", "start_date", "end_date"}) {
            o.put(k, e.optString(k));
        }
        return o;
    }

    /** The user's exams whose strValue3 field (write_day) lies in [strValue, strValue2], newest first. */
    private static JSONObject examList(StubServer server, JSONObject user, JSONObject key) throws Exception {
        String field = key.optString("strValue3", "write_day");
        String from = key.optString("strValue");
        String to = key.optString("strValue2");
        JSONArray list = new JSONArray();
        JSONArray exams = server.array("exams");
        for (int i = exams.length() - 1; i >= 0; i--) {
            JSONObject e = exams.getJSONObject(i);
            String day = e.optString(field);
            if (e.optString("owner_id").equals(user.optString("id"))
                    && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                list.put(examInfo(e));
            }
        }
        return ok(new JSONObject().put("exam_info_simpleList", list));
    }

    /** Sets the status (intValue2) of the user's exam intValue. */
    private static JSONObject setStatus(StubServer server, JSONObject user, JSONObject key) throws Exception {
        JSONObject e = ownExam(server, user, key.optString("intValue"));
        if (e == null || key.optString("intValue2").isEmpty()) {
            return StubServer.base("NoData");
        }
        e.put("status", key.optString("intValue2")).put("modi_day", now());
        return StubServer.base("Ok");
    }
}
