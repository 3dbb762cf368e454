/*
 * Drives the professor's exam-building screens under Robolectric and checks what the test server
 * stores. The helpers log in, follow each started intent into the next activity, and idle the main
 * looper after every tap so that posted work finishes. They also answer the date and time dialogs.
 * Questions are seeded through TestSupport.quiz, then picked in one of two ways: through
 * Reflux_Quiz_New with its View2 and View5 pickers, or through Reflux_Quiz_New2 and its Sub
 * picker. After a send, lastExam and questions flatten the stored exam into strings so one
 * assertion can check it, using the server field that ServerTest provides.
 */
package com.dalridor.smu_abookn;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class QuizBuildTest extends ServerTest {


    /** The screen the activity started last, built as the program starts it. */
    private static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> cls) {
        // Reads the intent the source activity last started and asserts it targets cls. It then
        // builds cls from that same intent so its extras reach the new screen. If nothing was
        // started, the intent is null and getComponent throws.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, so the caller sees the result
        // before asserting on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the check box of question row g. */
    private static void tick(Activity a, int list, int g) {
        // Builds row g's group view fresh through the adapter, with no view to reuse, and clicks
        // the check box in it, so the row need not be on screen.
        ExpandableListView lv = a.findViewById(list);
        ((CheckBox) lv.getExpandableListAdapter().getGroupView(g, true, null, lv).findViewById(R.id.secheck1)).performClick();
    }

    /** Logs in (the seed's password is the id + "pw") and opens the quiz bank from the start screen. */
    private static Reflux_Quiz_Mainnew quizBank(String id) {
        // The quiz button on the start screen starts the bank screen, and opened() checks that
        // before building it.
        ActivityController<Xidstory_main> main = TestSupport.logIn(id, id + "pw");
        click(main.get(), R.id.quizbutton);
        return opened(main.get(), Reflux_Quiz_Mainnew.class).get();
    }

    private static void waitToast(String s) {
        // Polls until the newest toast equals s, since a send completes some time after its click
        // returns.
        TestSupport.waitUntil(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static JSONObject lastExam() throws Exception {
        // The last element of the server's exams array is the exam stored by the latest send.
        JSONArray exams = server.array("exams");
        return exams.getJSONObject(exams.length() - 1);
    }

    private static void pickDate(Activity a, int button, int y, int m, int d) {
        click(a, button);
        // The button opens a date dialog whose months count from zero, so updateDate(2026, 8, 1)
        // followed by the positive button makes the button read 2026-09-01.
        DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dlg.updateDate(y, m, d);
        dlg.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(Activity a, int button, int h, int m) {
        click(a, button);
        // The same pattern for time: the button opens the dialog, the time is set, and the
        // positive button writes it back to the button.
        TimePickerDialog dlg = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dlg.updateTime(h, m);
        dlg.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each question sent: number, text, check_min and check_max, example count and last example, answer. */
    private static List<String> questions(JSONObject exam) throws Exception {
        // check_min and check_max are joined with no space, so single choice reads 11 and free
        // text 00. The key is read from the same index of exam_AnswerList, and the assertion
        // requires its question_num to match. Example: "1. 큐에 자료를 넣는 연산은? 11 4:peek = 3" has four
        // examples ending in peek and key ex_num 3 with empty str_response. A missing exampleList
        // prints "-".
        List<String> out = new ArrayList<>();
        JSONArray qs = exam.getJSONArray("bank_qList");
        for (int i = 0; i < qs.length(); i++) {
            JSONObject q = qs.getJSONObject(i).getJSONObject("question");
            JSONObject answer = exam.getJSONArray("exam_AnswerList").getJSONObject(i);
            JSONObject an = answer.getJSONArray("answerList").getJSONObject(0);
            JSONArray ex = q.optJSONArray("exampleList");
            String num = qs.getJSONObject(i).getString("question_num");
            assertEquals(num, answer.getString("question_num"));
            out.add(num + ". " + q.getString("question") + " " + q.getString("check_min") + q.getString("check_max") + " "
                    + (ex == null ? "-" : ex.length() + ":" + ex.getJSONObject(ex.length() - 1).getString("example"))
                    + " = " + an.getString("ex_num") + an.getString("str_response"));
        }
        return out;
    }

    /** Saves n one-question banks as one group, as the AI question screen does; free text has one placeholder example. */
    private static void addGroup(String name, int n, boolean freeText) throws Exception {
        // Each pass saves a separate bank with category_1 and category_3 set to name, so a filter
        // on name finds the n banks as one group.
        for (int i = 1; i <= n; i++) {
            JSONArray ex = new JSONArray();
            // Choice questions get examples 1 to 3 named name+i+"-"+e, such as 큐 응용5-3. Free text
            // runs once with e = 0 and the example 주관식.
            for (int e = freeText ? 0 : 1; e <= (freeText ? 0 : 3); e++) {
                ex.put(new JSONObject().put("ex_num", "" + e).put("example", freeText ? "주관식" : name + i + "-" + e));
            }
            // Choice keys mark example 2 with empty text. Free-text keys leave ex_num empty and
            // carry 답 followed by i.
            JSONObject answer = new JSONObject().put("ex_num", freeText ? "" : "2").put("str_response", freeText ? "답" + i : "");
            JSONObject q = new JSONObject().put("question", name + " " + i).put("exampleList", ex).put("answerList", new JSONArray().put(answer));
            TestSupport.quiz("en_d_add_bank", new JSONObject().put("category_1", name).put("category_3", name).put("range_1", "PRIVATE")
                    .put("bank_qList", new JSONArray().put(q)));
        }
    }

    /** Opens Reflux_Quiz_New2 from the distributed list's new button, its courses loaded. */
    private static ActivityController<Reflux_Quiz_New2> new2(Reflux_Quiz_Mainnew bank) {
        // The new button on the bank screen starts New2. Waiting for one entry in list1 means
        // prof01's course has loaded before any send.
        click(bank, R.id.newbtn);
        ActivityController<Reflux_Quiz_New2> c = opened(bank, Reflux_Quiz_New2.class);
        TestSupport.waitUntil(() -> c.get().list1.getCount() == 1);
        return c;
    }

    /** Opens the question picker with its bank list loaded. */
    private static Reflux_Quiz_New2_Sub sub(Reflux_Quiz_New2 a) {
        // btn10 starts the picker. Waiting for a non-empty bank list keeps the filter from running
        // on a list that has not loaded.
        click(a, R.id.btn10);
        Reflux_Quiz_New2_Sub s = opened(a, Reflux_Quiz_New2_Sub.class).get();
        ListView banks = s.findViewById(R.id.mlist1);
        TestSupport.waitUntil(() -> banks.getAdapter() != null && banks.getAdapter().getCount() > 0);
        return s;
    }

    /** Filters the bank list by the text and taps the one group left. */
    private static void addFound(Reflux_Quiz_New2_Sub s, String filter) {
        // The search button filters by edit01's text. Exactly one row must remain, or the
        // assertion fails. Item 0 is then clicked without a view, which adds that group's
        // questions.
        ListView banks = s.findViewById(R.id.mlist1);
        ((TextView) s.findViewById(R.id.edit01)).setText(filter);
        click(s, R.id.btn01);
        assertEquals(1, banks.getAdapter().getCount());
        banks.performItemClick(null, 0, 0);
    }

    // ---- one test a job ----

    @Test
    public void newBuildsAndSendsAnExam() throws Exception {
        Reflux_Quiz_Mainnew bank = quizBank("prof01");
        click(bank, R.id.homebutton);
        ActivityController<Reflux_Quiz_New> c = opened(bank, Reflux_Quiz_New.class);
        Reflux_Quiz_New a = c.get();
        // Waits for both spinners to fill: the banks in list0 and prof01's single course in list1.
        TestSupport.waitUntil(() -> a.list0.getCount() > 0 && a.list1.getCount() == 1);
        assertEquals("2026-2학기-자료구조(CSE101-01)", a.list1.getSelectedItem());
        assertEquals("자료구조 기초-4문항", a.list0.getSelectedItem());

        // View2 lists the selected bank's four questions. Tapping row 2's box leaves three to
        // send, as the count line then shows, and the subject field takes the bank name.
        click(a, R.id.btn11);
        Reflux_Quiz_View2 v2 = opened(a, Reflux_Quiz_View2.class).get();
        tick(v2, R.id.mlist, 2);
        click(v2, R.id.sendbtn);
        c.pause().resume();
        assertEquals("선택된문항: 3 문항", text(a, R.id.text72));
        assertEquals("자료구조 기초", text(a, R.id.edit01));

        // View5 shows the questions already chosen, and tapping row 0 there drops one, taking the
        // count from 3 to 2.
        click(a, R.id.btn71);
        Reflux_Quiz_View5 v5 = opened(a, Reflux_Quiz_View5.class).get();
        tick(v5, R.id.mlist, 0);
        click(v5, R.id.sendbtn);
        c.pause().resume();
        assertEquals("선택된문항: 2 문항", text(a, R.id.text72));

        // Sending all four again adds only the two that are missing. The duplicate toast shows,
        // and the count becomes 4, not 6.
        click(a, R.id.btn11);
        click(opened(a, Reflux_Quiz_View2.class).get(), R.id.sendbtn);
        assertEquals("이미 추가된 문항입니다.", ShadowToast.getTextOfLatestToast());
        c.pause().resume();
        assertEquals("선택된문항: 4 문항", text(a, R.id.text72));

        // The member screen lists the course's two students, each shown as name(id).
        click(a, R.id.btn21);
        ListView members = opened(a, Reflux_Quiz_Member.class).get().findViewById(R.id.mlist);
        assertEquals(2, members.getAdapter().getCount());
        assertEquals("박학생(stu02)", ((TextView) members.getAdapter().getView(1, null, members)).getText().toString());

        // Month 8 is September because the dialog counts months from zero. The stored dates become
        // yyyyMMddHHmm strings, for example 202609010905 for the start.
        pickDate(a, R.id.btn41, 2026, 8, 1);
        pickTime(a, R.id.btn42, 9, 5);
        pickDate(a, R.id.btn51, 2026, 8, 8);
        pickTime(a, R.id.btn52, 18, 30);
        assertEquals("2026-09-01 09:05 2026-09-08 18:30", text(a, R.id.btn41) + " " + text(a, R.id.btn42) + " " + text(a, R.id.btn51) + " " + text(a, R.id.btn52));
        a.edit01.setText("1주차 퀴즈");
        click(a, R.id.sendbtn);
        waitToast("문제지가 배포 되었습니다.");
        // A successful send leaves the send button disabled.
        assertFalse(a.sendbtn.isEnabled());
        JSONObject exam = lastExam();
        // Subject, start and end, targets and owner are joined into one string so a single
        // assertion covers all the header fields.
        assertEquals("1주차 퀴즈 202609010905-202609081830 [\"stu01\",\"stu02\"] prof01", exam.getString("subject") + " "
                + exam.getString("start_date") + "-" + exam.getString("end_date") + " " + exam.getJSONArray("targetList") + " " + exam.getString("owner_id"));
        // The sent questions are numbered 1 to 4 in order, and each carries its key.
        assertEquals(List.of("1. 큐에 자료를 넣는 연산은? 11 4:peek = 3", "2. 연결 리스트의 각 노드가 가지는 것은? 11 4:해시값 = 1",
                "3. 스택의 자료 꺼내기 순서는? 11 4:무작위 = 2", "4. 이진 탐색의 시간 복잡도는? 11 4:O(n^2) = 2"), questions(exam));
    }

    @Test
    public void new2PicksQuestionsInSubAndSends() throws Exception {
        Reflux_Quiz_Mainnew bank = quizBank("prof01");
        // A second group makes the bank list longer than one row, so the filter in addFound has
        // something to remove.
        addGroup("정렬 알고리즘", 1, false);
        ActivityController<Reflux_Quiz_New2> c = new2(bank);
        Reflux_Quiz_New2 a = c.get();
        Reflux_Quiz_New2_Sub s = sub(a);
        ListView banks = s.findViewById(R.id.mlist1);
        assertTrue(banks.getAdapter().getCount() > 1);
        // Adding the four-question group ticks all of its questions. secheck1 on the picker then
        // clears every tick (4 to 0), and ticking rows 1 and 3 leaves 2.
        addFound(s, "기초");
        assertEquals("4문항이 추가되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("선택하기(4문항)", text(s, R.id.sendbtn));
        click(s, R.id.secheck1);
        assertEquals("선택하기(0문항)", text(s, R.id.sendbtn));
        tick(s, R.id.mlist2, 1);
        tick(s, R.id.mlist2, 3);
        assertEquals("선택하기(2문항)", text(s, R.id.sendbtn));
        click(s, R.id.sendbtn);
        // The pause and resume cycle lets New2 show the picker's result on btn10 before the
        // assertion.
        c.pause().resume();
        assertEquals("문제 선택(2 문항선택됨)", text(a, R.id.btn10));
        assertEquals("자료구조 기초", text(a, R.id.edit01));

        click(a, R.id.sendbtn);
        waitToast("문제지가 배포 되었습니다.");
        JSONObject exam = lastExam();
        // No dates were picked, so end_date is the default 299905200000 that the screen sends, in
        // the same yyyyMMddHHmm form.
        assertEquals("자료구조 기초 299905200000 [\"stu01\",\"stu02\"]", exam.getString("subject") + " " + exam.getString("end_date") + " " + exam.getJSONArray("targetList"));
        // The payload numbers questions from 1, whatever rows they were picked from.
        assertEquals(List.of("1. 큐에 자료를 넣는 연산은? 11 4:peek = 3", "2. 연결 리스트의 각 노드가 가지는 것은? 11 4:해시값 = 1"), questions(exam));
    }

    @Test
    public void mistakesAreToldAndNothingIsSent() throws Exception {
        ActivityController<Reflux_Quiz_New2> c = new2(quizBank("prof01"));
        Reflux_Quiz_New2 a = c.get();
        // The exam count before any attempt; every refused send must leave it unchanged.
        int exams = server.array("exams").length();
        // The subject is checked before the questions: with both missing, only the subject toast
        // appears.
        click(a, R.id.sendbtn);
        assertEquals("제목을 입력해 주세요", ShadowToast.getTextOfLatestToast());
        a.edit01.setText("퀴즈");
        click(a, R.id.sendbtn);
        assertEquals("문항을 선택해 주세요", ShadowToast.getTextOfLatestToast());
        Reflux_Quiz_New2_Sub s = sub(a);
        addFound(s, "기초");
        click(s, R.id.sendbtn);
        c.pause().resume();
        // A start of 2026-09-08 after an end of 2026-09-01 (months count from zero) is refused
        // with the order message.
        pickDate(a, R.id.btn41, 2026, 8, 8);
        pickDate(a, R.id.btn51, 2026, 8, 1);
        click(a, R.id.sendbtn);
        assertEquals("시작일시가 종료일시보다 큽니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(exams, server.array("exams").length());
    }

    @Test
    public void staffWithoutCoursesIsToldThereIsNoTarget() throws Exception {
        Reflux_Quiz_Mainnew bank = quizBank("staff01");
        click(bank, R.id.homebutton);
        Reflux_Quiz_New n = opened(bank, Reflux_Quiz_New.class).get();
        TestSupport.waitUntil(() -> n.list0.getCount() == 1);
        assertEquals("학사 안내-2문항", n.list0.getSelectedItem());
        n.edit01.setText("안내 퀴즈");
        // staff01's bank loads, but staff01 has no course, so the send is refused for lack of
        // targets.
        click(n, R.id.sendbtn);
        assertEquals("대상이 없습니다.", ShadowToast.getTextOfLatestToast());
    }

    // ---- the rules the jobs rest on ----

    /** Past nine questions each keeps its own examples; free text goes with its written answer; a group added twice adds nothing. */
    @Test
    public void payloadNumbersPastNineKeepsExamplesApartAndCarriesTheAnswerKey() throws Exception {
        Reflux_Quiz_Mainnew bank = quizBank("prof01");
        // Six choice questions and one free-text question join the four from 기초, giving 11
        // numbered questions.
        addGroup("큐 응용", 6, false);
        addGroup("서술 문제", 1, true);
        ActivityController<Reflux_Quiz_New2> c = new2(bank);
        Reflux_Quiz_New2_Sub s = sub(c.get());
        addFound(s, "기초");
        addFound(s, "큐 응용");
        addFound(s, "서술");
        // Adding 기초 a second time adds nothing, as the toast's count of 0 shows.
        addFound(s, "기초");
        assertEquals("0문항이 추가되었습니다.", ShadowToast.getTextOfLatestToast());
        click(s, R.id.sendbtn);
        c.pause().resume();
        // Setting only the start time to 00:00 keeps today's date, so start_date is today's
        // yyyyMMdd followed by 0000.
        pickTime(c.get(), R.id.btn42, 0, 0);
        click(c.get(), R.id.sendbtn);
        waitToast("문제지가 배포 되었습니다.");
        List<String> qs = questions(lastExam());
        assertEquals(11, qs.size());
        // Questions 9 and 10 keep their own three examples and key 2. Question 11, the free-text
        // one, is sent with check 0 and 0, no example list, and its written answer 답1, although
        // its bank held a placeholder example.
        assertEquals(List.of("4. 연결 리스트의 각 노드가 가지는 것은? 11 4:해시값 = 1", "9. 큐 응용 5 11 3:큐 응용5-3 = 2",
                "10. 큐 응용 6 11 3:큐 응용6-3 = 2", "11. 서술 문제 1 00 - = 답1"), List.of(qs.get(3), qs.get(8), qs.get(9), qs.get(10)));
        assertEquals(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "0000", lastExam().getString("start_date"));
    }

    /** A bank question without an answer is refused with the failure notice in both pickers, and the next group still goes in. */
    @Test
    public void aQuestionWithoutAnswerIsToldAndTheNextGroupStillGoesIn() throws Exception {
        Reflux_Quiz_Mainnew bank = quizBank("prof01");
        // A bank whose single question has an empty answerList and no examples.
        TestSupport.quiz("en_d_add_bank", new JSONObject().put("category_1", "답 없음").put("category_3", "답 없음").put("range_1", "PRIVATE")
                .put("bank_qList", new JSONArray().put(new JSONObject().put("question", "답 없는 문제").put("answerList", new JSONArray()))));
        Reflux_Quiz_New2_Sub s = sub(new2(bank).get());
        addFound(s, "답 없음");
        // The picker refuses that group with the all_message1 text, and the next group still adds
        // four.
        assertEquals(s.getString(R.string.all_message1), ShadowToast.getTextOfLatestToast());
        addFound(s, "기초");
        assertEquals("4문항이 추가되었습니다.", ShadowToast.getTextOfLatestToast());

        // In Reflux_Quiz_New the same bank sits last in list0 as 답 없음-1문항. With it selected, btn11
        // starts nothing, while the first bank opens View2 with four groups.
        click(bank, R.id.homebutton);
        Reflux_Quiz_New n = opened(bank, Reflux_Quiz_New.class).get();
        TestSupport.waitUntil(() -> n.list0.getCount() > 1);
        n.list0.setSelection(n.list0.getCount() - 1);
        // Idling lets the spinner's selection take effect before getSelectedItem is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("답 없음-1문항", n.list0.getSelectedItem());
        click(n, R.id.btn11);
        assertEquals(null, shadowOf(n).getNextStartedActivity());
        n.list0.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        click(n, R.id.btn11);
        assertEquals(4, ((ExpandableListView) opened(n, Reflux_Quiz_View2.class).get().findViewById(R.id.mlist)).getExpandableListAdapter().getGroupCount());
    }
}
