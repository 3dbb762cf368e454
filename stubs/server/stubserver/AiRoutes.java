/*
 * Stands in for the AI question writer (the `aiurl` server, /ai/) and for the quiz server's side of
 * it (/quiz/): en_m_my_info_key hands the session user a key, d_p_my_info takes that key, and
 * d_d_content writes questions; en_d_add_bank / en_s_add_bank store the reviewed questions as banks.
 *
 * A real AI cannot be had here, so d_d_content is plain: it builds every question from the text it
 * was sent, seeded by that text (the same request gives the same questions). The text is cut into
 * sentences and words; each question takes a sentence (in turn) and one of its words (two letters or
 * more, a letter among them):
 *  - type1 (multiple choice): the sentence with that word blanked; the options are the word and
 *    other words of the text (3, 4 or 5 options for 쉬움, 중간, 어려움), `correct` the right letter;
 *  - type2 (true/false): the sentence as it stands ("a", true) or with that word swapped for
 *    another word of the text ("b", false);
 *  - type3 (short answer): the sentence with the word blanked, `correct` the word itself.
 * A YouTube link cannot be read here (no transcript), so it is answered with an error, as is a text
 * with too few words, a missing or out-of-range problemNum, or an unknown problemType.
 * The prompts are Korean, English when problemLng asks for 영어 questions.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

final class AiRoutes {

    private static final String BLANK = "_____";
    private static final String[] LETTERS = {"a", "b", "c", "d", "e", "f", "g"};

    private AiRoutes() {
    }

    static void register(StubServer server) {
        // 퀴즈 서버: 세션 사용자의 키 (AI 서버가 키로 사용자를 찾는다)
        server.route("quiz", "en_m_my_info_key", req -> {
            JSONObject user = server.sessionUser(req, "quiz");
            if (user == null) {
                return StubServer.Reply.encrypted(server, StubServer.base("NoLogin"));
            }
            String key = UUID.randomUUID().toString().replace("-", "");
            server.array("ai_keys").put(new JSONObject().put("info_key", key).put("user_id", user.getString("id")));
            return StubServer.Reply.encrypted(server,
                    StubServer.base("Ok").put("result", new JSONObject().put("info_key", key)));
        });

        // AI 서버: 본문은 en_m_my_info_key 의 result 그대로 (JSON)
        server.route("ai", "d_p_my_info", req -> {
            JSONObject body = parse(req.body);
            JSONObject entry = body == null ? null : server.find("ai_keys", "info_key", body.optString("info_key", null));
            JSONObject user = entry == null ? null : server.user(entry.getString("user_id"));
            if (user == null) {
                return StubServer.Reply.text(401, "application/json", new JSONObject().put("error", "unknown info_key").toString());
            }
            JSONObject reply = new JSONObject().put("result", "Ok").put("user_id", user.getString("id")).put("user_name", user.optString("name"));
            return StubServer.Reply.json(reply).cookie(server.newSession("ai", user.getString("id")));
        });

        server.route("ai", "d_d_content", req -> {
            JSONObject body = parse(req.body);
            JSONObject params = body == null ? null : body.optJSONObject("params");
            if (params == null) {
                return error("params missing");
            }
            String text = params.optString("problemDesc").trim();
            String type = params.optString("problemType");
            int num;
            try {
                num = Integer.parseInt(params.optString("problemNum"));
            } catch (NumberFormatException e) {
                return error("problemNum missing or not a number");
            }
            if (num < 1 || num > 50) {
                return error("problemNum out of range 1..50");
            }
            if (!type.equals("type1") && !type.equals("type2") && !type.equals("type3")) {
                return error("problemType must be type1, type2 or type3");
            }
            if (text.contains("youtube.com/") || text.contains("youtu.be/")) {
                return error("video transcripts cannot be read by this stand-in");
            }
            List<List<String>> sentences = sentences(text);
            List<String> words = new ArrayList<>(new LinkedHashSet<>(allWords(sentences)));
            if (words.size() < 2) {
                return error("text too short: at least two different words are needed");
            }
            String level = params.optString("difficultyLevel");
            int optionCount = level.equals("쉬움") ? 3 : level.equals("어려움") ? 5 : 4;
            boolean english = params.optString("problemLng").endsWith("영어");
            Random rnd = new Random(text.hashCode() * 31L + type.hashCode());

            JSONObject quizData = new JSONObject();
            List<String> used = new ArrayList<>();
            for (int i = 0; i < num; i++) {
                List<String> sentence = sentences.get(i % sentences.size());
                List<Integer> picks = new ArrayList<>();
                for (int t = 0; t < sentence.size(); t++) {
                    if (core(sentence.get(t)) != null) {
                        picks.add(t);
                    }
                }
                Collections.shuffle(picks, rnd);
                int pick = picks.get(0);
                for (int p : picks) {   // 같은 문장·같은 낱말은 되도록 다시 쓰지 않는다
                    if (!used.contains(i % sentences.size() + ":" + p)) {
                        pick = p;
                        break;
                    }
                }
                used.add(i % sentences.size() + ":" + pick);
                String word = core(sentence.get(pick));
                JSONObject q = new JSONObject().put("no", i + 1);
                if (type.equals("type1")) {
                    List<String> others = new ArrayList<>(words);
                    others.remove(word);
                    Collections.shuffle(others, rnd);
                    List<String> options = new ArrayList<>(others.subList(0, Math.min(optionCount - 1, others.size())));
                    int at = rnd.nextInt(options.size() + 1);
                    options.add(at, word);
                    JSONObject opts = new JSONObject();
                    for (int o = 0; o < options.size(); o++) {
                        opts.put(LETTERS[o], options.get(o));
                    }
                    q.put("question", (english ? "Which word fills the blank?" : "빈칸에 들어갈 말은?") + "\n" + join(sentence, pick, BLANK));
                    q.put("correct", LETTERS[at]).put("options", opts);
                } else if (type.equals("type2")) {
                    boolean truth = rnd.nextBoolean();
                    String shown = word;
                    while (!truth && shown.equals(word)) {
                        shown = words.get(rnd.nextInt(words.size()));
                    }
                    q.put("question", (english ? "Is this statement true according to the text?" : "다음 문장은 본문의 내용과 맞습니까?")
                            + "\n" + join(sentence, pick, shown));
                    q.put("correct", truth ? "a" : "b").put("options", new JSONObject().put("a", "True").put("b", "False"));
                } else {
                    q.put("question", (english ? "Write the word that fills the blank." : "빈칸에 들어갈 말을 쓰시오.") + "\n" + join(sentence, pick, BLANK));
                    q.put("correct", word);
                }
                quizData.put(Integer.toString(i), q);
            }

            JSONObject user = server.sessionUser(req, "ai");
            JSONArray sets = server.array("ai_sets");
            String setId = Integer.toString(sets.length() + 1);
            sets.put(new JSONObject().put("quiz_set_id", setId).put("user_id", user == null ? "" : user.getString("id"))
                    .put("problemType", type).put("problemNum", num).put("difficultyLevel", level)
                    .put("problemLng", params.optString("problemLng")).put("quiz_data", quizData));
            // 앱은 web_res 와 quiz_data 를 문자열로 받아 다시 JSON 으로 읽는다 (Write createq)
            JSONObject webRes = new JSONObject().put("quiz_set_id", setId).put("quiz_data", quizData.toString());
            return StubServer.Reply.json(new JSONObject().put("web_res", webRes.toString()));
        });

        StubServer.Route addBank = req -> {
            JSONObject user = server.sessionUser(req, "quiz");
            if (user == null) {
                return StubServer.Reply.encrypted(server, StubServer.base("NoLogin"));
            }
            JSONObject key = req.key();
            JSONArray qList = key.optJSONArray("bank_qList");
            if (qList == null || qList.length() == 0) {
                return StubServer.Reply.encrypted(server, StubServer.base("ParamError"));
            }
            long max = 0;
            for (JSONObject b : StubServer.list(server.array("banks"))) {
                try {
                    max = Math.max(max, Long.parseLong(b.optString("bank_num")));
                } catch (NumberFormatException e) {
                    // 숫자가 아닌 번호는 건너뛴다
                }
            }
            String bankNum = Long.toString(max + 1);
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).format(new Date());
            JSONArray bankQs = new JSONArray();
            for (int i = 0; i < qList.length(); i++) {
                JSONObject in = qList.getJSONObject(i);
                String qNum = Integer.toString(i + 1);
                JSONArray examples = new JSONArray();
                for (JSONObject e : StubServer.list(in.optJSONArray("exampleList"))) {
                    examples.put(new JSONObject().put("ex_num", e.optString("ex_num")).put("example", e.optString("example"))
                            .put("ex_memo", "").put("question_num", qNum).put("is_stop", "0"));
                }
                JSONArray answers = new JSONArray();
                for (JSONObject a : StubServer.list(in.optJSONArray("answerList"))) {
                    answers.put(new JSONObject().put("ex_num", a.optString("ex_num")).put("is_answer", a.optString("is_answer", "1"))
                            .put("allot", a.optString("allot", "1")).put("str_response", a.optString("str_response")));
                }
                String check = examples.length() > 1 ? "1" : "0";   // 보기 둘 이상: 하나를 고르는 문항
                bankQs.put(new JSONObject().put("bank_num", bankNum).put("question_num", qNum)
                        .put("question", in.optString("question")).put("q_memo", "").put("check_min", check).put("check_max", check)
                        .put("is_response", "0").put("etc_str", "").put("spare", "")
                        .put("answerList", answers).put("exampleList", examples));
            }
            JSONObject bank = new JSONObject().put("bank_num", bankNum)
                    .put("maker_id", user.getString("id")).put("maker_name", user.optString("name"));
            for (String k : new String[]{"category_1", "category_2", "category_3", "section_1", "section_2", "range_1", "range_2"}) {
                bank.put(k, key.optString(k, "NONE"));
            }
            bank.put("term_validity", "NONE").put("i_stamp", now).put("m_stamp", now)
                    .put("question", bankQs.getJSONObject(0).getString("question")).put("q_memo", "")
                    .put("bank_question", Integer.toString(bankQs.length())).put("bank_qList", bankQs);
            server.array("banks").put(bank);
            return StubServer.Reply.encrypted(server, StubServer.base("Ok").put("result", new JSONObject().put("bank_num", bankNum)));
        };
        server.route("quiz", "en_d_add_bank", addBank);
        server.route("quiz", "en_s_add_bank", addBank);
    }

    private static StubServer.Reply error(String message) throws JSONException {
        return StubServer.Reply.text(400, "application/json", new JSONObject().put("error", message).toString());
    }

    private static JSONObject parse(String body) {
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The text cut into sentences (at . ! ? 。 or a line end) that hold a word, each a list of its tokens. */
    private static List<List<String>> sentences(String text) {
        List<List<String>> out = new ArrayList<>();
        for (String s : text.split("(?<=[.!?。])\\s+|\\n+")) {
            List<String> tokens = new ArrayList<>();
            for (String t : s.trim().split("\\s+")) {
                if (!t.isEmpty()) {
                    tokens.add(t);
                }
            }
            if (!allWords(List.of(tokens)).isEmpty()) {   // 낱말이 있는 문장만
                out.add(tokens);
            }
        }
        return out;
    }

    private static List<String> allWords(List<List<String>> sentences) {
        List<String> out = new ArrayList<>();
        for (List<String> s : sentences) {
            for (String t : s) {
                if (core(t) != null) {
                    out.add(core(t));
                }
            }
        }
        return out;
    }

    /** The word in a token without the marks around it, or null when it has under two letters. */
    private static String core(String token) {
        String w = token.replaceAll("^[^\\p{L}\\p{N}]+|[^\\p{L}\\p{N}]+$", "");
        return w.codePointCount(0, w.length()) >= 2 && w.matches(".*\\p{L}.*") ? w : null;
    }

    /** The sentence with the word of token `at` replaced (the marks around it kept). */
    private static String join(List<String> sentence, int at, String replacement) {
        StringBuilder sb = new StringBuilder();
        for (int t = 0; t < sentence.size(); t++) {
            String token = sentence.get(t);
            if (t == at) {
                String w = core(token);
                int start = token.indexOf(w);
                token = token.substring(0, start) + replacement + token.substring(start + w.length());
            }
            sb.append(t == 0 ? "" : " ").append(token);
        }
        return sb.toString();
    }
}
