/*
 * Drives the AI question writer end to end under Robolectric against the stub server: a user logs
 * in, the quiz builder opens the write form, the form is filled and generates a set, the review
 * screen is built from the intent the form starts, and the set is sent or dropped. Assertions then
 * read the server's stored banks and AI sets and the local q_list and exampleList rows. The
 * builder and write controllers live in fields so the helpers can pause and resume them in screen
 * order, and every later helper assumes openWrite ran first.
 */
package com.dalridor.smu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AiQuestionTest extends ServerTest {

    /**
     * Every set is generated from this text; each question line with its blank filled must occur
     * in it, and its "C++ " and "50% " parts show that the AI's wording reaches the review
     * unaltered.
     */
    private static final String TEXT = "C++ 스택은 나중에 넣은 자료를 먼저 꺼낸다. 큐는 자료를 50% 빨리 꺼낸다. 트리는 노드와 간선의 계층 구조이다.";
    private ActivityController<Reflux_Quiz_New> builder;
    private ActivityController<Reflux_Quiz_Write> write;
    private Reflux_Quiz_View3 review;   // the review screen generate opened

    /** prof01 opens the builder's "write new questions". */
    private Reflux_Quiz_Write openWrite() {
        return openWrite("prof01");
    }

    /** The user opens the builder's "write new questions" (staff01 teaches no course). */
    private Reflux_Quiz_Write openWrite(String id) {
        TestSupport.logIn(id, id + "pw");
        builder = Robolectric.buildActivity(Reflux_Quiz_New.class).setup();   // 새퀴즈: extra 없이
        // staff01 teaches no course, so its course list never fills and the wait skips that
        // condition.
        TestSupport.waitUntil(() -> id.startsWith("staff") || builder.get().sinfolist.size() > 0);
        builder.get().btn10.performClick();
        // The builder's button only records the write intent; the builder is paused as if covered,
        // and the form is built from that intent.
        Intent next = shadowOf(builder.get()).getNextStartedActivity();
        builder.pause();
        write = Robolectric.buildActivity(Reflux_Quiz_Write.class, next).setup();
        return write.get();
    }

    /** Fills the form with TEXT; the count by its label, the rest by position. */
    private static void fill(Reflux_Quiz_Write w, String subject, int type, int level, int count, int lang) {
        Reflux_Quiz_Write.subjectedit.setText(subject);
        Reflux_Quiz_Write.contentedit.setText(TEXT);
        w.list1.setSelection(type);
        w.list2.setSelection(level);
        // The count spinner starts at three questions, so count 5 selects position 2 and counts
        // below 3 cannot be chosen.
        w.list3.setSelection(count - 3);
        w.list4.setSelection(lang);
        // Waits until the form's own listsun fields report the chosen positions before anything
        // generates.
        TestSupport.waitUntil(() -> w.listsun1 == type && w.listsun2 == level && w.listsun3 == count - 3 && w.listsun4 == lang);
    }

    /** Generates; returns the review screen the form opens. */
    private ActivityController<Reflux_Quiz_View3> generate(Reflux_Quiz_Write w) {
        ActivityController<Reflux_Quiz_View3> v = Robolectric.buildActivity(Reflux_Quiz_View3.class, generated(w)).setup();
        review = v.get();
        return v;
    }

    /** Generates; returns the intent of the review screen the form starts. */
    private Intent generated(Reflux_Quiz_Write w) {
        // The review intent appears only after the AI reply, so the loop polls for it and keeps
        // the first non-null one in a one-element array the lambda can assign.
        Reflux_Quiz_Write.pbutton1.performClick();
        Intent[] next = new Intent[1];
        TestSupport.waitUntil(() -> (next[0] = shadowOf(w).getNextStartedActivity()) != null);
        // Paused as the form would be under the review screen; send resumes it.
        write.pause();
        return next[0];
    }

    /** Sends the reviewed set (or goes back); the form resumes once the review closed. */
    private void send(ActivityController<Reflux_Quiz_View3> v, boolean send) {
        (send ? v.get().sendbtn : v.get().backbutton).performClick();
        // Either button ends the review, but only a send must leave the saved toast.
        TestSupport.waitUntil(v.get()::isFinishing);
        assertTrue(!send || "저장되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        v.pause().stop().destroy();
        write.resume();
    }

    /** Row `child` of question `group` on the review list. */
    private View row(int group, int child) {
        ExpandableListView l = review.mylistview;
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts from the first visible row, so that position is subtracted: with group
        // 0 expanded at the top, child 2 is flat position 3 and view 3.
        int flat = l.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        return l.getChildAt(flat - l.getFirstVisiblePosition());
    }

    private boolean ticked(int group, int child) {
        return ((CheckBox) row(group, child).findViewById(R.id.secheck1)).isChecked();
    }

    /** The set's banks as the quiz server returns them. */
    private static List<JSONObject> banks(String category3) throws Exception {
        // Keeps the private banks with this set's category_3 and takes the first question of each,
        // one question per bank.
        JSONArray all = TestSupport.quiz("en_d_get_bank_data", new JSONObject().put("range_1", "PRIVATE"))
                .getJSONObject("result").getJSONArray("question_bankList");
        return StubServer.list(all).stream().filter(b -> b.optString("category_3").equals(category3))
                .map(b -> b.optJSONArray("bank_qList").optJSONObject(0)).collect(Collectors.toList());
    }

    private static String example(JSONArray ex, int i) throws Exception {
        return ex.getJSONObject(i).getString("ex_num") + "." + ex.getJSONObject(i).getString("example");
    }

    /** The quiz_data of the last set the AI server wrote. */
    private static JSONObject lastSet() throws Exception {
        JSONArray sets = server.array("ai_sets");
        return sets.getJSONObject(sets.length() - 1).getJSONObject("quiz_data");
    }

    // ---- one test a job ----

    @Test
    public void writeGenerateChangeAnAnswerAndSendGivesANewBankGroup() throws Exception {
        // Generates five fill-in questions, moves the first question's tick to another option,
        // sends, and expects the builder's reloaded banks to hold a group with the moved answer.
        Reflux_Quiz_Write w = openWrite();
        fill(w, "스택과 큐", 0, 1, 5, 0);
        ActivityController<Reflux_Quiz_View3> v = generate(w);
        assertEquals(5, review.m_orders.size());
        String shown = "";
        for (Reflux_Quiz_View3.QuestionFeed q : review.m_orders) {   // 체크된 보기가 빈칸을 채운다
            // chkanswer is 1-based; the ticked option put into the blank on the question's second
            // line must rebuild a sentence of TEXT.
            String pick = q.getanswer().get(Integer.parseInt(q.getchkanswer()) - 1).getexample();
            assertTrue(TEXT.contains(q.getquestion().split("\n")[1].replace("_____", pick)));
            shown += q.getquestion();
        }
        assertTrue(shown.contains("C++ ") && shown.contains("50% "));   // AI 의 글 그대로
        int old = Integer.parseInt(review.m_orders.get(0).getchkanswer()) - 1;
        // Next option in a ring of four, e.g. old 3 gives 0, so the click always moves the tick.
        int changed = (old + 1) % 4;
        assertTrue(ticked(0, old));
        row(0, changed).findViewById(R.id.secheck1).performClick();
        assertTrue(ticked(0, changed));
        assertFalse(ticked(0, old));
        String question = review.m_orders.get(0).getquestion();
        // Read before sending: category_3 is a static of the review screen and identifies this set
        // among the banks.
        String category3 = Reflux_Quiz_View3.category_3;

        send(v, true);
        // Going back closes the form and returns to the builder.
        Reflux_Quiz_Write.backbutton.performClick();
        assertTrue(w.isFinishing());
        builder.resume();   // 빌더로 돌아오면 문제은행을 다시 읽는다
        Reflux_Quiz_New.Bank[] group = new Reflux_Quiz_New.Bank[1];
        // Polls the reloaded banks and captures the match through an assignment inside the
        // predicate, which is always true for a non-null bank.
        TestSupport.waitUntil(() -> builder.get().b_order.stream().anyMatch(b -> b.getcategory_3().equals(category3) && (group[0] = b) != null));
        assertEquals("스택과 큐|2026-2학기-자료구조(CSE101-01)|5",
                group[0].getcategory_1() + "|" + group[0].getcategory_2() + "|" + group[0].getqbList().size());
        Reflux_Quiz_New.Question_bank bank = group[0].getqbList().stream().filter(b -> b.getquestion().equals(question)).findFirst().get();
        // The stored answer is the changed index made 1-based, e.g. index 2 is stored as "3".
        assertEquals(Integer.toString(changed + 1), bank.getbank_qList().get(0).getanswerList().get(0).getex_num());
    }

    @Test
    public void eachTypeComesBackAndSavesAsItsType() throws Exception {
        // Loops over the three types on one form, sending a three-question set of each and
        // checking the first review row and then the saved banks.
        Reflux_Quiz_Write w = openWrite();
        String[] shape = {"1. ", "1. True", ""};   // 첫 보기 줄: 객관식, 참/거짓, 주관식(입력칸)
        for (int type = 0; type < 3; type++) {
            fill(w, "유형" + type, type, 1, 3, 0);
            ActivityController<Reflux_Quiz_View3> v = generate(w);
            assertTrue(((TextView) row(0, 0).findViewById(R.id.idtext1)).getText().toString().startsWith(shape[type]));
            // Only the short-answer type shows the exe11 view in its row.
            assertEquals(type == 2 ? View.VISIBLE : View.GONE, row(0, 0).findViewById(R.id.exe11).getVisibility());
            String category3 = Reflux_Quiz_View3.category_3;
            send(v, true);
            List<JSONObject> saved = banks(category3);
            assertEquals(3, saved.size());
            for (JSONObject q : saved) {
                JSONArray ex = q.getJSONArray("exampleList");
                JSONObject ans = q.getJSONArray("answerList").getJSONObject(0);
                String line = q.getString("question").split("\n")[1];
                // 1-based for choices and true/false, 0 for a short answer.
                int at = Integer.parseInt(ans.getString("ex_num"));
                if (type == 0) {   // 정답 보기가 빈칸을 채운다
                    assertEquals(4, ex.length());
                    assertTrue(TEXT.contains(line.replace("_____", ex.getJSONObject(at - 1).getString("example"))));
                } else if (type == 1) {   // 본문 그대로면 True(1)
                    assertEquals("1.True 2.False", example(ex, 0) + " " + example(ex, 1));
                    // The answer is True exactly when the question line is an unaltered sentence
                    // of TEXT.
                    assertEquals(TEXT.contains(line), at == 1);
                } else {   // 보기 없이 정답 낱말
                    assertEquals("0.주관식", example(ex, 0));
                    assertEquals(0, at);
                    assertTrue(TEXT.contains(line.replace("_____", ans.getString("str_response"))));
                }
            }
        }
    }

    @Test
    public void formChecksShowTheirMessageAndSendNothing() throws Exception {
        // Each invalid form must show its own toast without a progress dialog, review screen or
        // new AI set; a form that passes the checks is then sent and must fail back to the form.
        Reflux_Quiz_Write w = openWrite();
        int sets = server.array("ai_sets").length();
        // Cleared so any dialog a check opened would show up as the latest.
        ShadowDialog.reset();
        String[][] cases = {   // 제목, 내용, 유튜브 주소 (null: 내용 탭), 안내
                {"", "본문", null, "제목을 입력해 주세요"},
                {"제목", "", null, "내용을 입력해 주세요"},
                {"제목", "본문", "", "URL을 입력해 주세요"},
                {"제목", "본문", "https://youtu.be/abc", "https://www.youtube.com/watch? 형식의 URL을 사용해 주세요"},
        };
        for (String[] c : cases) {
            Reflux_Quiz_Write.subjectedit.setText(c[0]);
            Reflux_Quiz_Write.contentedit.setText(c[1]);
            (c[2] == null ? Reflux_Quiz_Write.tebtn1 : Reflux_Quiz_Write.tebtn2).performClick();
            // Cases with a URL switch to the URL tab and fill the field; null cases stay on the
            // content tab.
            if (c[2] != null) {
                Reflux_Quiz_Write.urledit.setText(c[2]);
            }
            Reflux_Quiz_Write.pbutton1.performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(w).getNextStartedActivity());
        assertEquals(sets, server.array("ai_sets").length());

        Reflux_Quiz_Write.urledit.setText("https://www.youtube.com/watch?v=abc");   // 검사는 통과, 보낸다
        Reflux_Quiz_Write.pbutton1.performClick();
        String failed = w.getString(R.string.all_message1);
        // The send ends in the general failure message; the test waits for that toast.
        TestSupport.waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // 진행 창이 닫힌다
        assertNull(shadowOf(w).getNextStartedActivity());
    }

    // ---- the rules the jobs rest on ----

    /** Course labels: "15" the summer, "25" the winter session, unknown codes raw. */
    @Test
    public void semesterCodesAreNamedInTheCourseLabels() {
        // Writes seven course rows straight into SuGangInfo and opens the form with no login or
        // extras; each row must show at its insert position, e.g. row 2, code "15", reads
        // 2026-여름계절학기-자료구조(CSE101-01).
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", 0, null);
        String cols = "sugang_year,sugang_semester,sugang_sub_code,sugang_sub_name,sugang_class";
        db.execSQL("create table SuGangInfo(sun INTEGER PRIMARY KEY AUTOINCREMENT," + cols + ")");
        String[][] codes = {{"1", "1학기"}, {"10", "1학기"}, {"15", "여름계절학기"}, {"2", "2학기"}, {"20", "2학기"}, {"25", "겨울계절학기"}, {"30", "30"}};
        for (String[] c : codes) {
            db.execSQL("insert into SuGangInfo(" + cols + ") values(?,?,?,?,?)", new Object[]{"2026", c[0], "CSE101", "자료구조", "01"});
        }
        db.close();
        Reflux_Quiz_Write w = Robolectric.buildActivity(Reflux_Quiz_Write.class).setup().get();
        for (int i = 0; i < codes.length; i++) {
            assertEquals("2026-" + codes[i][1] + "-자료구조(CSE101-01)", w.list0.getAdapter().getItem(i));
        }
    }

    /** Answer letter a..g -> position 1..7, options numbered by letter; counts above ten are sent. */
    @Test
    public void answerLettersBecomePositionsAndCountsAboveTenAreSent() throws Exception {
        // Asks for twelve English questions with five options each and checks that the local
        // q_list and exampleList rows mirror the set the AI server wrote.
        Reflux_Quiz_Write w = openWrite();
        fill(w, "많이", 0, 2, 12, 1);   // 어려움: 보기 다섯
        generate(w);
        assertEquals(12, review.m_orders.size());
        JSONObject set = lastSet();
        List<String> qs = TestSupport.rows("select question_num, q_memo, spare from q_list order by sun");
        List<String> ex = TestSupport.rows("select mquestion_num, ex_num, example, ex_memo from exampleList order by sun");
        assertEquals(60, ex.size());
        for (int i = 0; i < 12; i++) {
            JSONObject q = set.getJSONObject(Integer.toString(i));
            assertTrue(q.getString("question").startsWith("Which word"));   // 영어 문제
            // Each q_list row is question_num|q_memo|spare, with the answer letter turned into its
            // 1-based position, e.g. "c" is 3.
            assertEquals(i + "|" + ("abcdefg".indexOf(q.getString("correct")) + 1) + "|type1", qs.get(i));
            for (int o = 0; o < 5; o++) {
                String letter = "" + (char) ('a' + o);
                // Options are numbered in letter order with the letter kept in ex_memo, so option
                // c of question 4 is row 22, 4|3|text|c.
                assertEquals(i + "|" + (o + 1) + "|" + q.getJSONObject("options").getString(letter) + "|" + letter, ex.get(i * 5 + o));
            }
        }
    }

    /** True/false: examples True (1), False (2), "a" -> 1; short answer: no examples, the word kept. */
    @Test
    public void trueFalseExamplesAndShortAnswers() throws Exception {
        // True/false sets are checked by their local rows and discarded with the back button;
        // short-answer sets follow on the same form.
        Reflux_Quiz_Write w = openWrite();
        fill(w, "참거짓", 1, 1, 4, 0);
        send(generate(w), false);
        JSONObject set = lastSet();
        List<String> qs = TestSupport.rows("select q_memo, etc_str from q_list order by sun");
        List<String> ex = TestSupport.rows("select mquestion_num, ex_num, example, ex_memo from exampleList order by sun");
        for (int i = 0; i < 4; i++) {
            // A correct of "a" becomes q_memo 1, anything else 2, with etc_str empty.
            assertEquals(set.getJSONObject(Integer.toString(i)).getString("correct").equals("a") ? "1|" : "2|", qs.get(i));
            // Two example rows per question, so question i's rows sit at 2i and 2i+1.
            assertEquals(i + "|1|True|1", ex.get(2 * i));
            assertEquals(i + "|2|False|2", ex.get(2 * i + 1));
        }

        fill(w, "단답", 2, 1, 3, 0);
        generate(w);
        set = lastSet();
        qs = TestSupport.rows("select q_memo, etc_str from q_list order by sun");
        assertEquals(0, TestSupport.rows("select * from exampleList").size());
        for (int i = 0; i < 3; i++) {
            String word = set.getJSONObject(Integer.toString(i)).getString("correct");
            // q_memo is 0 and the answer word is both etc_str and the review's typed answer.
            assertEquals("0|" + word + "|" + word, qs.get(i) + "|" + review.m_orders.get(i).getjuanswer());
        }
    }

    /** The AI server writes the set for the user: the session d_p_my_info opens goes with d_d_content. */
    @Test
    public void theGeneratedSetIsTheUsers() throws Exception {
        // Cleared so the wait below passes only once a store holding an AISID cookie has been set
        // after the reset.
        Xidstory_main.smartquizcookiestore = null;
        Reflux_Quiz_Write w = openWrite();
        TestSupport.waitUntil(() -> Xidstory_main.smartquizcookiestore != null
                && Xidstory_main.smartquizcookiestore.getCookies().stream().anyMatch(c -> c.getName().equals("AISID")));
        fill(w, "내 문제", 0, 1, 3, 0);
        generate(w);
        JSONArray sets = server.array("ai_sets");
        // The stub server keeps the user of each set it writes.
        assertEquals("prof01", sets.getJSONObject(sets.length() - 1).getString("user_id"));
    }

    /** No course (staff01): the set opens for review and is saved under category_2 "NONE". */
    @Test
    public void aUserWithNoCoursesGeneratesAndSaves() throws Exception {
        Reflux_Quiz_Write w = openWrite("staff01");
        assertEquals(0, w.list0.getCount());
        fill(w, "직원 문제", 0, 1, 3, 0);
        ActivityController<Reflux_Quiz_View3> v = generate(w);
        String category3 = Reflux_Quiz_View3.category_3;
        send(v, true);
        assertEquals(3, banks(category3).size());
        assertEquals("NONE", server.find("banks", "category_3", category3).getString("category_2"));
    }

    /** A question that cannot be built (no category_2 extra) is not sent, and the screen does not say saved. */
    @Test
    public void aSetThatCannotBeBuiltIsNotShownSaved() throws Exception {
        // Generates normally, then drops category_2 from the review intent and builds the review
        // by hand.
        Reflux_Quiz_Write w = openWrite();
        fill(w, "라벨 없이", 0, 1, 3, 0);
        Intent next = generated(w);
        next.removeExtra("category_2");
        Reflux_Quiz_View3 v = Robolectric.buildActivity(Reflux_Quiz_View3.class, next).setup().get();
        // Bank count before the send, to prove none was stored.
        int stored = server.array("banks").length();
        v.sendbtn.performClick();
        String failed = v.getString(R.string.all_message1);
        // Waits for either a close or the failure toast, then requires the screen to stay open.
        TestSupport.waitUntil(() -> v.isFinishing() || failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(v.isFinishing());
        assertEquals(stored, server.array("banks").length());
    }
}
