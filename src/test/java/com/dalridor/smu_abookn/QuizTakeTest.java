/*
 * Exercises the student and professor sides of an exam under Robolectric against the test server.
 * makeExam stores a three-question exam directly through TestSupport.quiz, each with a distinct
 * subject. Students open it from the received page of the quiz bank, answer in the expandable list
 * and send. Results are read back from View4 for the student and from the professor's Sub1_Sang
 * screen. Rows are found by their subject text and clicked by position, each tapped screen is
 * built from the intent the bank started, and scores are compared as one joined string.
 */
package com.dalridor.smu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** Taking an exam (View), seeing one's result (View4) and every student's result (Sub1_Sang). */
@RunWith(RobolectricTestRunner.class)
public class QuizTakeTest extends ServerTest {

    /**
     * Counts the exams made here, so each subject (시험1, 시험2 and so on) names only one stored exam
     * and row() cannot match an exam from an earlier call.
     */
    private static int made;

    /**
     * prof01 sends a new exam to stu01 and stu02: 1. choice 사과/포도/감 (key 2), 2. choice 참/거짓
     * (key 1), 3. free text (key 서울). Returns its subject.
     */
    private static String makeExam() throws Exception {
        String subject = "시험" + (++made);
        // The quiz call runs in prof01's session; results() later opens the exam from prof01's
        // bank.
        logIn("prof01");
        JSONArray qs = new JSONArray().put(question("1", "보라색 과일은?", "사과", "포도", "감"))
                .put(question("2", "물은 액체다", "참", "거짓")).put(question("3", "수도는?"));
        // The keys are: question 1 example 2 (포도), question 2 example 1 (참), and question 3 free
        // text with ex_num 0 and the text 서울.
        JSONArray key = new JSONArray().put(answer("1", "2", "")).put(answer("2", "1", "")).put(answer("3", "0", "서울"));
        TestSupport.quiz("en_d_make_exam_info", new JSONObject().put("subject", subject)
                .put("start_date", "202401010000").put("end_date", "299905200000").put("memo", "NONE")
                .put("score_result", "2").put("bank_qList", qs).put("exam_AnswerList", key)
                .put("targetList", new JSONArray().put("stu01").put("stu02")).put("status", "1"));
        return subject;
    }

    private static JSONObject question(String num, String text, String... examples) throws Exception {
        // Two or more examples make a choice question with check 1 and 1 and an exampleList
        // numbered from 1. Otherwise the question is free text with check 0 and no list.
        String check = examples.length > 1 ? "1" : "0";
        JSONObject q = new JSONObject().put("question", text).put("check_max", check).put("check_min", check);
        JSONArray ex = new JSONArray();
        for (int i = 0; i < examples.length; i++) {
            ex.put(new JSONObject().put("ex_num", String.valueOf(i + 1)).put("example", examples[i])
                    .put("ex_memo", "").put("question_num", "0").put("is_stop", "0"));
        }
        return new JSONObject().put("question_num", num).put("question", examples.length > 1 ? q.put("exampleList", ex) : q);
    }

    private static JSONObject answer(String q, String exNum, String text) throws Exception {
        // One key entry per question, marked is_answer with allot 1. Free text carries its answer
        // in str_response.
        return new JSONObject().put("question_num", q).put("answerList", new JSONArray().put(new JSONObject()
                .put("ex_num", exNum).put("is_answer", "1").put("allot", "1").put("str_response", text)));
    }

    private static ActivityController<Xidstory_main> logIn(String id) {
        return TestSupport.logIn(id, id + "pw");
    }

    /** Logs in and opens the quiz bank with the main screen's button. */
    private static ActivityController<Reflux_Quiz_Mainnew> openBank(String id) {
        ActivityController<Xidstory_main> main = logIn(id);
        main.get().findViewById(R.id.quizbutton).performClick();
        // Builds the bank screen from the intent the quiz button started, so its extras match.
        return Robolectric.buildActivity(Reflux_Quiz_Mainnew.class, shadowOf(main.get()).getNextStartedActivity()).setup();
    }

    private static ListView list(ActivityController<Reflux_Quiz_Mainnew> bank, Class<?> page) {
        // Searches the bank's fragments for the page class and returns its list. If no such
        // fragment is attached, the AssertionError names the class.
        for (Fragment f : bank.get().getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.mlist);
            }
        }
        throw new AssertionError(page);
    }

    /** The row of the list showing subject (its position as tag), or null. */
    private static View row(ListView l, String subject) {
        // Builds each row fresh from the adapter and compares its contentmtext to the subject. The
        // match is tagged with its position for open(). A missing adapter or no match gives null.
        for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            View v = l.getAdapter().getView(i, null, l);
            TextView t = v.findViewById(R.id.contentmtext);
            if (t != null && subject.equals(t.getText().toString())) {
                v.setTag(i);
                return v;
            }
        }
        return null;
    }

    /** The received list's answer state of subject. */
    private static String state(ActivityController<Reflux_Quiz_Mainnew> bank, String subject) {
        View r = row(list(bank, Reflux_Quiz_Sub2new.class), subject);
        // Reads date1 of the subject's row on the received page: 미응답 before answering and 응답\n완료
        // after. An absent row gives an empty string.
        return r == null ? "" : ((TextView) r.findViewById(R.id.date1)).getText().toString();
    }

    /** Waits for the row of subject on a page, taps it and starts the screen it opens. */
    private static <T extends Activity> ActivityController<T> open(ActivityController<Reflux_Quiz_Mainnew> bank,
                                                                   Class<?> page, String subject, Class<T> screen) {
        ListView l = list(bank, page);
        // The lambda's result is not kept, so the row is looked up again after the wait and
        // clicked at its tagged position.
        TestSupport.waitUntil(() -> row(l, subject) != null);
        View v = row(l, subject);
        int pos = (Integer) v.getTag();
        l.performItemClick(v, pos, pos);
        return Robolectric.buildActivity(screen, shadowOf(bank.get()).getNextStartedActivity()).setup();
    }

    /** The on-screen view of child c of group g, scrolled to. */
    private static View child(ExpandableListView l, int g, int c) {
        // Turns the group and child pair into a flat list position, scrolls there and idles so the
        // row is laid out. The on-screen child is then picked by its offset from the first visible
        // row.
        int flat = l.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
        l.setSelection(flat);
        shadowOf(Looper.getMainLooper()).idle();
        return l.getChildAt(flat - l.getFirstVisiblePosition());
    }

    private static void tap(ExpandableListView l, int g, int c) {
        // Tapping exl1 again clears the choice, as untickedChoiceOrEmptyTextIsUnanswered relies
        // on.
        child(l, g, c).findViewById(R.id.exl1).performClick();
    }

    /**
     * Group 2, child 0 is the text field of question 3, the free-text question from makeExam.
     */
    private static void type(ExpandableListView l, String text) {
        ((TextView) child(l, 2, 0).findViewById(R.id.exe11)).setText(text);
    }

    /** stu opens the exam from the received list, taps the examples (1-based; 0 none), types text and sends. */
    private static ActivityController<Reflux_Quiz_View> take(ActivityController<Reflux_Quiz_Mainnew> bank, String subject,
                                                             int pick1, int pick2, String text) {
        ActivityController<Reflux_Quiz_View> view = open(bank, Reflux_Quiz_Sub2new.class, subject, Reflux_Quiz_View.class);
        ExpandableListView l = view.get().findViewById(R.id.mlist);
        // Picks are 1-based, so pick 2 taps child 1. A pick of 0 leaves that question unanswered.
        if (pick1 > 0) {
            tap(l, 0, pick1 - 1);
        }
        if (pick2 > 0) {
            tap(l, 1, pick2 - 1);
        }
        type(l, text);
        view.get().findViewById(R.id.sendbtn).performClick();
        return view;
    }

    /** stu takes the exam and comes back to the received list once the answer screen closed. */
    private static ActivityController<Reflux_Quiz_Mainnew> taken(String stu, String subject, int pick1, int pick2, String text) {
        ActivityController<Reflux_Quiz_Mainnew> bank = openBank(stu);
        ActivityController<Reflux_Quiz_View> view = take(bank, subject, pick1, pick2, text);
        // A send that goes through finishes the answer screen. Pausing and resuming the bank then
        // lets the received list refresh until the state reads 응답\n완료.
        TestSupport.waitUntil(view.get()::isFinishing);
        bank.pause().resume();
        TestSupport.waitUntil(() -> state(bank, subject).equals("응답\n완료"));
        return bank;
    }

    /** View4's verdict on question g: 정답, or the 오답 text with the chosen answer. */
    private static String verdict(ExpandableListView l, int g) {
        View h = l.getExpandableListAdapter().getGroupView(g, true, null, l);
        // A visible obtn means right. Otherwise xbtn holds the wrong-answer text with the chosen
        // answer, such as 오답 ( 선택한답: 3 ).
        return h.findViewById(R.id.obtn).getVisibility() == View.VISIBLE ? "정답"
                : ((TextView) h.findViewById(R.id.xbtn)).getText().toString();
    }

    /** The student's own result, once the key has come (the right example is then ticked). */
    private static ExpandableListView result(ActivityController<Reflux_Quiz_Mainnew> bank, String subject) {
        ExpandableListView l = open(bank, Reflux_Quiz_Sub2new.class, subject, Reflux_Quiz_View4.class).get().findViewById(R.id.mlist);
        // Question 1's key is example 2, so its child 1 check box turns on once the key has
        // arrived.
        TestSupport.waitUntil(() -> ((CheckBox) child(l, 0, 1).findViewById(R.id.secheck1)).isChecked());
        return l;
    }

    /** The professor's results screen for subject: names, points, then each question's rates. */
    private static String results(String subject) {
        ListView l = open(openBank("prof01"), Reflux_Quiz_Sub1new.class, subject, Reflux_Quiz_Sub1_Sang.class).get().findViewById(R.id.mlist);
        // The header holding names and points appears once loading finishes, and it is read
        // through the static Sub1_Sang.header.
        TestSupport.waitUntil(() -> l.getHeaderViewsCount() == 1);
        View h = Reflux_Quiz_Sub1_Sang.header;
        StringBuilder b = new StringBuilder(((TextView) h.findViewById(R.id.nametext)).getText())
                .append(((TextView) h.findViewById(R.id.scoretext)).getText());
        // Adapter position 0 is that header, so the question rows start at 1.
        for (int i = 1; i < l.getAdapter().getCount(); i++) {
            View r = l.getAdapter().getView(i, null, l);
            b.append(((TextView) r.findViewById(R.id.question)).getText()).append(' ')
                    .append(((TextView) r.findViewById(R.id.otext)).getText()).append(' ')
                    .append(((TextView) r.findViewById(R.id.xtext)).getText()).append('\n');
        }
        return b.toString();
    }

    @Test
    public void studentTakesExam() throws Exception {
        String subject = makeExam();
        ActivityController<Reflux_Quiz_Mainnew> bank = openBank("stu01");
        // Before answering, the row reads 미응답.
        TestSupport.waitUntil(() -> state(bank, subject).equals("미응답"));
        // Picks 2 and 1 plus 서울 match all three keys.
        ActivityController<Reflux_Quiz_View> view = take(bank, subject, 2, 1, "서울");
        TestSupport.waitUntil(view.get()::isFinishing);
        assertEquals("답안을 제출했습니다.", ShadowToast.getTextOfLatestToast());
        bank.pause().resume();
        TestSupport.waitUntil(() -> state(bank, subject).equals("응답\n완료"));
    }

    @Test
    public void studentSeesOwnResult() throws Exception {
        String subject = makeExam();
        ExpandableListView l = result(taken("stu01", subject, 3, 1, "서울"), subject);
        // Example 3 is wrong for question 1, and the verdict shows the chosen number.
        assertEquals("오답 ( 선택한답: 3 )", verdict(l, 0));
        assertEquals("정답", verdict(l, 1));
        assertEquals("정답", verdict(l, 2));
    }

    @Test
    public void professorSeesEveryResult() throws Exception {
        String subject = makeExam();
        // stu02 misses question 2. Two of three right shows as 66 with the fraction dropped, and
        // question 2 is right for one student of two, so 50%.
        taken("stu01", subject, 2, 1, "서울");
        taken("stu02", subject, 2, 2, "서울");
        assertEquals("이학생(stu01)\n박학생(stu02)\n100점\n66점\n"
                + "1.보라색 과일은? 정답률: 100% 오답률: 0%\n"
                + "2.물은 액체다 정답률: 50% 오답률: 50%\n"
                + "3.수도는? 정답률: 100% 오답률: 0%\n", results(subject));
    }

    @Test
    public void unansweredQuestionIsNotSent() throws Exception {
        String subject = makeExam();
        // Pick 0 leaves question 1 open, so the screen refuses the send: it stays open and send
        // stays enabled. The server holds no result for the exam and answers NoData.
        ActivityController<Reflux_Quiz_View> view = take(openBank("stu01"), subject, 0, 1, "서울");
        assertEquals("모든 문항에 답해 주세요.", ShadowToast.getTextOfLatestToast());
        assertFalse(view.get().isFinishing());
        assertTrue(view.get().findViewById(R.id.sendbtn).isEnabled());
        assertEquals("NoData", TestSupport.quiz("en_m_exam_score_result", new JSONObject()
                .put("exam_num", Reflux_Quiz_View.exam_num)).getJSONObject("base").getString("xmsg"));
    }

    @Test
    public void untickedChoiceOrEmptyTextIsUnanswered() throws Exception {
        String subject = makeExam();
        ActivityController<Reflux_Quiz_View> view = open(openBank("stu01"), Reflux_Quiz_Sub2new.class, subject, Reflux_Quiz_View.class);
        ExpandableListView l = view.get().findViewById(R.id.mlist);
        View send = view.get().findViewById(R.id.sendbtn);
        // Tapping question 2's first example twice clears it, leaving that question unanswered
        // even though text is typed.
        tap(l, 0, 1);
        tap(l, 1, 0);
        tap(l, 1, 0);
        type(l, "서울");
        send.performClick();
        assertEquals("모든 문항에 답해 주세요.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Ticking it again but clearing the text is still refused, because empty free text counts
        // as unanswered.
        tap(l, 1, 0);
        type(l, "");
        send.performClick();
        assertEquals("모든 문항에 답해 주세요.", ShadowToast.getTextOfLatestToast());
        type(l, "서울");
        send.performClick();
        TestSupport.waitUntil(view.get()::isFinishing);
    }

    @Test
    public void freeTextIsMarkedByItsText() throws Exception {
        String subject = makeExam();
        // 부산 against the key 서울 is wrong. Two of three gives 66, and question 3 scores 0%.
        ExpandableListView l = result(taken("stu01", subject, 2, 1, "부산"), subject);
        assertEquals("정답", verdict(l, 0));
        assertEquals("오답 ( 선택한답: 부산 )", verdict(l, 2));
        assertEquals("이학생(stu01)\n66점\n"
                + "1.보라색 과일은? 정답률: 100% 오답률: 0%\n"
                + "2.물은 액체다 정답률: 100% 오답률: 0%\n"
                + "3.수도는? 정답률: 0% 오답률: 100%\n", results(subject));
    }

    @Test
    public void refusedSendShowsTheFailureAndTurnsSendBackOn() throws Exception {
        String subject = makeExam();
        ActivityController<Reflux_Quiz_View> view = open(openBank("stu01"), Reflux_Quiz_Sub2new.class, subject, Reflux_Quiz_View.class);
        ExpandableListView l = view.get().findViewById(R.id.mlist);
        tap(l, 0, 1);
        tap(l, 1, 0);
        type(l, "서울");
        // Removing stu01 from the stored exam's targets makes the server refuse this student's
        // answers.
        server.find("exams", "subject", subject).put("targetList", new JSONArray().put("stu02"));
        View send = view.get().findViewById(R.id.sendbtn);
        send.performClick();
        // The button is disabled while the send is pending and comes back on after the failure,
        // with the connection toast shown and the screen kept open.
        assertFalse(send.isEnabled());
        TestSupport.waitUntil(send::isEnabled);
        assertEquals("서버와 연결할 수 없습니다. 잠시 후 다시 시도해 주세요.", ShadowToast.getTextOfLatestToast());
        assertFalse(view.get().isFinishing());
    }

    @Test
    public void resultsCountAnUnansweredChoiceAndAQuestionWithoutKeyAsWrong() throws Exception {
        String subject = makeExam();
        JSONObject exam = server.find("exams", "subject", subject);
        // Drops question 3's key, then sends stu01's answers directly. Question 1 has an empty
        // ex_num, question 2 is right, and question 3 has no key, so one of three is right: 33
        // points.
        exam.getJSONArray("exam_AnswerList").remove(2);
        logIn("stu01");
        JSONArray a = new JSONArray().put(answer("1", "", "")).put(answer("2", "1", "")).put(answer("3", "0", "서울"));
        TestSupport.quiz("en_m_exam_response", new JSONObject().put("exam_num", exam.getString("exam_num"))
                .put("answerList", a).put("response_finish", "1"));
        assertEquals("이학생(stu01)\n33점\n"
                + "1.보라색 과일은? 정답률: 0% 오답률: 100%\n"
                + "2.물은 액체다 정답률: 100% 오답률: 0%\n"
                + "3.수도는? 정답률: 0% 오답률: 100%\n", results(subject));
    }
}
