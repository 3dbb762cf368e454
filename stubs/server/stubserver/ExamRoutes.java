/*
 * Stand-in for the quiz server's (psurl, /quiz/) take-and-mark endpoints: en_m_my_wait_exam,
 * en_m_exam_response, en_m_exam_score_result, en_d/en_s_exam_question_list and
 * en_d/en_s_exam_response_list, computed from the exams that QuizRoutes stores.
 *
 * Answers live in array "exam_responses", one per exam and student:
 * {exam_num, sugang_student_id, sugang_student_name, answer[{question_num, answerList[{ex_num,
 *  str_response?}]}], response_finish, response_day}. ex_num is the 1-based position of the chosen
 * example, "0" with str_response for a free-text question.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class ExamRoutes {

    private ExamRoutes() {
    }

    static void register(StubServer server) {
        QuizRoutes.quiz(server, (user, key) -> waitExam(server, user), "en_m_my_wait_exam");
        QuizRoutes.quiz(server, (user, key) -> respond(server, user, key), "en_m_exam_response");
        QuizRoutes.quiz(server, (user, key) -> scoreResult(server, user, key), "en_m_exam_score_result");
        QuizRoutes.quiz(server, (user, key) -> questionList(server, user, key),
                "en_d_exam_question_list", "en_s_exam_question_list");
        QuizRoutes.quiz(server, (user, key) -> responseList(server, user, key),
                "en_d_exam_response_list", "en_s_exam_response_list");
    }

    private static JSONObject response(StubServer server, String examNum, String userId) {
        for (JSONObject r : StubServer.list(server.array("exam_responses"))) {
            if (r.optString("exam_num").equals(examNum) && r.optString("sugang_student_id").equals(userId)) {
                return r;
            }
        }
        return null;
    }

    private static boolean targets(JSONObject exam, String userId) {
        JSONArray t = exam.optJSONArray("targetList");
        for (int i = 0; t != null && i < t.length(); i++) {
            if (userId.equals(t.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** A question with every key the readers need; text URL-encoded if encode. */
    private static JSONObject question(JSONObject q, String questionNum, boolean encode) throws Exception {
        String text = q.optString("question");
        JSONObject o = new JSONObject()
                .put("question_num", questionNum)
                .put("question", encode ? enc(text) : text);
        for (String k : new String[]{"q_memo", "check_min", "check_max", "is_response", "etc_str", "spare"}) {
            o.put(k, q.optString(k));
        }
        JSONArray ex = q.optJSONArray("exampleList");
        if (ex != null) {
            JSONArray out = new JSONArray();
            for (JSONObject e : StubServer.list(ex)) {
                String example = e.optString("example");
                out.put(new JSONObject()
                        .put("ex_num", e.optString("ex_num"))
                        .put("example", encode ? enc(example) : example)
                        .put("ex_memo", e.optString("ex_memo"))
                        .put("question_num", e.optString("question_num", "0"))
                        .put("is_stop", e.optString("is_stop", "0")));
            }
            o.put("exampleList", out);
        }
        return o;
    }

    /** The exams sent to the user: answered ones, and the others while not stopped. */
    private static JSONObject waitExam(StubServer server, JSONObject user) throws Exception {
        String id = user.optString("id");
        JSONArray list = new JSONArray();
        JSONArray exams = server.array("exams");
        for (int i = exams.length() - 1; i >= 0; i--) {
            JSONObject e = exams.getJSONObject(i);
            JSONObject r = response(server, e.optString("exam_num"), id);
            String finish = r == null ? "0" : r.optString("response_finish");
            if (!targets(e, id) || (!finish.equals("1") && !e.optString("status").equals("1"))) {
                continue;
            }
            JSONObject info = QuizRoutes.examInfo(e);
            info.put("subject", enc(info.getString("subject")));
            JSONArray qs = new JSONArray();
            for (JSONObject b : StubServer.list(e.optJSONArray("bank_qList"))) {
                JSONObject q = b.optJSONObject("question");
                q = q == null ? new JSONObject() : q;
                qs.put(new JSONObject()
                        .put("exam_num", e.optString("exam_num"))
                        .put("question_num", b.optString("question_num"))
                        .put("bank_num", b.optString("bank_num"))
                        .put("question_json", q.toString())
                        .put("question", question(q, b.optString("question_num"), true)));
            }
            info.put("bank_qList", qs);
            list.put(new JSONObject().put("response_finish", finish).put("exam_infoMapOne", info));
        }
        return QuizRoutes.ok(new JSONObject().put("wait_exam_responseList", list));
    }

    /** Stores (or replaces) the user's answers to an exam sent to them. */
    private static JSONObject respond(StubServer server, JSONObject user, JSONObject key) throws Exception {
        String id = user.optString("id");
        JSONObject e = QuizRoutes.exam(server, key.optString("exam_num"));
        if (e == null || !targets(e, id)) {
            return StubServer.base("NoData");
        }
        JSONObject r = response(server, e.optString("exam_num"), id);
        if (r == null) {
            r = new JSONObject().put("exam_num", e.optString("exam_num")).put("sugang_student_id", id);
            server.array("exam_responses").put(r);
        }
        r.put("sugang_student_name", user.optString("name"))
                .put("answer", key.has("answerList") ? key.getJSONArray("answerList") : new JSONArray())
                .put("response_finish", key.optString("response_finish", "1"))
                .put("response_day", QuizRoutes.now());
        return StubServer.base("Ok");
    }

    /** The user's own submission (answer as JSON text) and the exam's answer key. */
    private static JSONObject scoreResult(StubServer server, JSONObject user, JSONObject key) throws Exception {
        JSONObject e = QuizRoutes.exam(server, key.optString("exam_num"));
        JSONObject r = e == null ? null : response(server, e.optString("exam_num"), user.optString("id"));
        if (r == null) {
            return StubServer.base("NoData");
        }
        return QuizRoutes.ok(new JSONObject()
                .put("exam_response", responseInfo(e, r))
                .put("exam_AnswerList", e.getJSONArray("exam_AnswerList")));
    }

    /** The user's exam intValue: its questions in plain text and its answer key. */
    private static JSONObject questionList(StubServer server, JSONObject user, JSONObject key) throws Exception {
        JSONObject e = QuizRoutes.ownExam(server, user, key.optString("intValue"));
        if (e == null) {
            return StubServer.base("NoData");
        }
        JSONArray qs = new JSONArray();
        for (JSONObject b : StubServer.list(e.optJSONArray("bank_qList"))) {
            JSONObject q = b.optJSONObject("question");
            qs.put(new JSONObject().put("question",
                    question(q == null ? new JSONObject() : q, b.optString("question_num"), false)));
        }
        return QuizRoutes.ok(new JSONObject()
                .put("exam_AnswerList", e.getJSONArray("exam_AnswerList"))
                .put("exam_questionList", qs));
    }

    /** Every answer sent to the user's exam intValue, by student id, each scored against the key. */
    private static JSONObject responseList(StubServer server, JSONObject user, JSONObject key) throws Exception {
        JSONObject e = QuizRoutes.ownExam(server, user, key.optString("intValue"));
        if (e == null) {
            return StubServer.base("NoData");
        }
        List<JSONObject> rs = new ArrayList<>();
        for (JSONObject r : StubServer.list(server.array("exam_responses"))) {
            if (r.optString("exam_num").equals(e.optString("exam_num"))) {
                rs.add(r);
            }
        }
        rs.sort((a, b) -> a.optString("sugang_student_id").compareTo(b.optString("sugang_student_id")));
        JSONArray list = new JSONArray();
        for (JSONObject r : rs) {
            list.put(responseInfo(e, r));
        }
        return QuizRoutes.ok(new JSONObject().put("exam_responseList", list));
    }

    private static JSONObject responseInfo(JSONObject e, JSONObject r) throws Exception {
        String answer = r.getJSONArray("answer").toString();
        return new JSONObject()
                .put("exam_num", e.optString("exam_num"))
                .put("sugang_student_id", r.optString("sugang_student_id"))
                .put("sugang_student_name", r.optString("sugang_student_name"))
                .put("answer", answer)
                .put("answerList", answer)
                .put("score", String.valueOf(score(e, r.getJSONArray("answer"))))
                .put("write_day", e.optString("write_day"))
                .put("response_day", r.optString("response_day"))
                .put("response_finish", r.optString("response_finish"))
                .put("fatal_reason", "");
    }

    /**
     * Points out of 100 (truncated): a question is right when the key has answer text and the
     * sent text equals it, or the key has none and the chosen ex_num equals the key's.
     */
    static int score(JSONObject exam, JSONArray answer) {
        int total = exam.optJSONArray("bank_qList") == null ? 0 : exam.optJSONArray("bank_qList").length();
        int right = 0;
        for (JSONObject k : StubServer.list(exam.optJSONArray("exam_AnswerList"))) {
            JSONObject key = first(k);
            for (JSONObject a : StubServer.list(answer)) {
                JSONObject sent = first(a);
                if (key == null || sent == null || !k.optString("question_num").equals(a.optString("question_num"))) {
                    continue;
                }
                String text = key.optString("str_response");
                boolean byText = !text.isEmpty() && !text.equals("null");
                if (byText ? text.equals(sent.optString("str_response"))
                        : key.optString("ex_num").equals(sent.optString("ex_num"))) {
                    right++;
                    break;
                }
            }
        }
        return total == 0 ? 0 : right * 100 / total;
    }

    private static JSONObject first(JSONObject o) {
        JSONArray a = o.optJSONArray("answerList");
        return a == null ? null : a.optJSONObject(0);
    }
}
