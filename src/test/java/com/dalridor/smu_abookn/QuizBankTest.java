/*
 * Exercises the quiz bank screens against a stub server started fresh for each test, so exam
 * numbers run 1, 2, 3 in order of creation. Tests log in through TestSupport, create and change
 * exams by calling the quiz endpoints directly with makeExam, answer and setStatus, then open the
 * bank from the main screen's quiz button and read its list pages. Rows are compared as the
 * adapter draws them, the texts of each row's views joined by slashes. The tests cover listing,
 * stopping by long press, opening an exam or its result by tap, the pages a student or another
 * user gets, and replies that arrive late or malformed.
 */
package com.dalridor.smu_abookn;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class QuizBankTest {

    /**
     * Matches the start date makeExam sends, which is the current time, as received rows show it.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(new Date());
    private StubServer server;
    /**
     * Main screen controller from the latest login; openBank clicks its quiz button.
     */
    private ActivityController<Xidstory_main> main;

    /** A fresh server a test, so each test sees only the exams it made (numbered 1, 2, ...). */
    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Calls the quiz server as the logged-in user; the reply must be Ok. */
    private static void ok(String endpoint, JSONObject key) throws Exception {
        // Any base.xmsg other than Ok fails the test at once.
        assertEquals("Ok", TestSupport.quiz(endpoint, key).getJSONObject("base").getString("xmsg"));
    }

    /** Makes an exam of one two-choice question as the logged-in user, as the make-exam screens send it. */
    private static void makeExam(String subject, String scoreResult, String... targets) throws Exception {
        // Two examples numbered 1 and 2; the answer key below marks example 2 as the correct one,
        // worth allot 1.
        JSONArray examples = new JSONArray();
        for (String n : new String[]{"1", "2"}) {
            examples.put(new JSONObject().put("ex_num", n).put("example", "보기" + n).put("ex_memo", "").put("question_num", "0").put("is_stop", "0"));
        }
        // end_date is the fixed value that received rows show as 2999-05-20; scoreResult 0 makes
        // results private, as the tap test shows with its toast, while 2 lets them open.
        JSONObject key = new JSONObject().put("subject", subject)
                .put("start_date", new SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA).format(new Date()))
                .put("end_date", "299905200000").put("memo", "NONE").put("score_result", scoreResult)
                .put("bank_qList", new JSONArray().put(new JSONObject().put("question_num", "1").put("question",
                        new JSONObject().put("question", "1+1?").put("check_max", "1").put("check_min", "1").put("exampleList", examples))))
                .put("exam_AnswerList", new JSONArray().put(new JSONObject().put("question_num", "1").put("answerList",
                        new JSONArray().put(new JSONObject().put("ex_num", "2").put("is_answer", "1").put("allot", "1").put("str_response", "")))))
                .put("targetList", new JSONArray(Arrays.asList(targets))).put("status", "1");
        // targetList holds the ids that receive the exam; an exam aimed at prof01 also shows on
        // the maker's own received page.
        ok("en_d_make_exam_info", key);
    }

    /** Answers exam examNum as the logged-in user. */
    private static void answer(String examNum) throws Exception {
        // Always answers example 2 of question 1, and response_finish 1 completes the response so
        // the row reads 응답 완료.
        JSONObject q = new JSONObject().put("question_num", "1").put("answerList", new JSONArray().put(new JSONObject().put("ex_num", "2")));
        ok("en_m_exam_response", new JSONObject().put("exam_num", examNum).put("answerList", new JSONArray().put(q)).put("response_finish", "1"));
    }

    private static void setStatus(String examNum, String status) throws Exception {
        // intValue is the exam number and intValue2 the new status;
        // statusLabelsAndDeletedExamsHidden shows how each status is labelled or hidden.
        ok("en_d_set_exam_info_status", new JSONObject().put("intValue", examNum).put("intValue2", status));
    }

    /** The next started screen of that class (others passed over), or null. */
    private static Intent started(Class<?> c) {
        Intent i;
        // Started intents of other classes are consumed and dropped, so later calls no longer see
        // them.
        do {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (i != null && !i.getComponent().getClassName().equals(c.getName()));
        return i;
    }

    /** The quiz bank, opened by the main screen's button. */
    private ActivityController<Reflux_Quiz_Mainnew> openBank() {
        main.get().findViewById(R.id.quizbutton).performClick();
        // Building the bank from the intent the button started keeps that intent's extras.
        return Robolectric.buildActivity(Reflux_Quiz_Mainnew.class, started(Reflux_Quiz_Mainnew.class)).setup();
    }

    /** The list of the bank's page of that class once its first reply is shown. */
    private static ListView page(Reflux_Quiz_Mainnew bank, Class<? extends Fragment> c) {
        // A one-element array lets the lambda store the list it finds.
        ListView[] l = new ListView[1];
        TestSupport.waitUntil(() -> {
            // Fragments are searched on each poll because the pager may add them after setup; when
            // several match, the last one with a view wins.
            for (Fragment f : bank.getSupportFragmentManager().getFragments()) {
                if (c.isInstance(f) && f.getView() != null) {
                    l[0] = f.getView().findViewById(R.id.mlist);
                }
            }
            return l[0] != null && l[0].getAdapter() != null;
        });
        return l[0];
    }

    /** An old tab screen started as Reflux_Quiz_Main's tab intent does; its list once shown. */
    private static ListView tab(Class<? extends Activity> c) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("gubun", "0");
        ListView l = Robolectric.buildActivity(c, i).setup().get().findViewById(R.id.mlist);
        TestSupport.waitUntil(() -> l.getAdapter() != null);
        return l;
    }

    /**
     * A TextView gives its text; a group joins its children's texts with '/', putting no slash
     * before the first part or before an empty one, so children 'A', '' and 'B' give 'A/B'; any
     * other view gives an empty string.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            b.append(b.length() == 0 || t.isEmpty() ? "" : "/").append(t);
        }
        return b.toString();
    }

    /** Each row as drawn: its texts joined by '/'. */
    private static List<String> rows(ListView l) {
        List<String> out = new ArrayList<>();
        ListAdapter a = l.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Each row is drawn anew with no recycled view, so the texts come from the adapter's
            // current data.
            out.add(texts(a.getView(i, null, l)));
        }
        return out;
    }

    /** Taps the row drawn so. */
    private static void tap(ListView l, String row) {
        int pos = rows(l).indexOf(row);
        // Fails with the row text as message when no drawn row matches it exactly.
        assertTrue(row, pos >= 0);
        shadowOf(l).performItemClick(pos);
    }

    /** Long press on row pos and confirm; waits until the row's label changed. */
    private static void stop(ListView l, int pos) {
        // Lays out the child views so getChildAt(pos) exists for the long press.
        shadowOf(l).populateItems();
        assertTrue(l.getChildAt(pos).performLongClick());
        TestSupport.answerDialog(BUTTON_POSITIVE);
        // The label is the row's last slash part and turns to 중지 once the stop has gone through.
        TestSupport.waitUntil(() -> rows(l).get(pos).endsWith("/중지"));
    }

    private String written(String examNum) {
        // write_day is stored as yyyyMMddHHmm and is reformatted as the list shows it:
        // 202609011430 becomes 작성일: 2026-09-01 14:30.
        String d = server.find("exams", "exam_num", examNum).optString("write_day");
        return "작성일: " + d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8) + " " + d.substring(8, 10) + ":" + d.substring(10, 12);
    }

    private static String received(String label, String subject, String maker) {
        // A received row: answer label, subject, the maker's name and the period from today to the
        // fixed end date.
        return label + "/" + subject + "/이름: " + maker + "/(" + TODAY + " ~ 2999-05-20)";
    }

    // ---- one test a job ----

    @Test
    public void professorSeesTheExamsMadeAndTheExamsReceived() throws Exception {
        main = TestSupport.logIn("prof01", "prof01pw");
        makeExam("자료구조 퀴즈", "2", "stu01", "stu02");
        makeExam("교수 연수 퀴즈", "2", "prof01");
        Reflux_Quiz_Mainnew bank = openBank().get();
        // Sent exams are listed newest first; only the exam aimed at prof01 appears on the
        // received page, as unanswered.
        assertEquals(List.of("교수 연수 퀴즈/" + written("2") + "/진행중", "자료구조 퀴즈/" + written("1") + "/진행중"),
                rows(page(bank, Reflux_Quiz_Sub1new.class)));
        assertEquals(List.of(received("미응답", "교수 연수 퀴즈", "김교수")), rows(page(bank, Reflux_Quiz_Sub2new.class)));
    }

    @Test
    public void longPressAndConfirmStopsMyExam() throws Exception {
        main = TestSupport.logIn("prof01", "prof01pw");
        makeExam("중간 점검", "2", "stu01");
        // Row 0 is the only exam; stopping it must set its status to 0 on the server.
        stop(page(openBank().get(), Reflux_Quiz_Sub1new.class), 0);
        assertEquals("0", server.find("exams", "exam_num", "1").optString("status"));
    }

    @Test
    public void tapOpensTheExamItsResultOrSaysResultsAreNotOpen() throws Exception {
        main = TestSupport.logIn("prof01", "prof01pw");
        makeExam("새 퀴즈", "2", "stu01");
        makeExam("푼 퀴즈", "2", "stu01");
        makeExam("비공개 퀴즈", "0", "stu01");
        // The student answers exams 2 and 3 but leaves exam 1 unanswered.
        main = TestSupport.logIn("stu01", "stu01pw");
        answer("2");
        answer("3");
        ListView l = page(openBank().get(), Reflux_Quiz_Sub2new.class);
        tap(l, received("미응답", "새 퀴즈", "김교수"));
        // An unanswered exam opens Reflux_Quiz_View and an answered one with open results opens
        // Reflux_Quiz_View4, each given its exam_num.
        assertEquals("1", started(Reflux_Quiz_View.class).getStringExtra("exam_num"));
        tap(l, received("응답\n완료", "푼 퀴즈", "김교수"));
        assertEquals("2", started(Reflux_Quiz_View4.class).getStringExtra("exam_num"));
        tap(l, received("응답\n완료", "비공개 퀴즈", "김교수"));
        // An answered exam with private results shows only this toast and starts no screen.
        assertEquals("해당 문제지는 결과가 공개되지 않습니다.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void olderTabsListStopAndOpenTheSameWay() throws Exception {
        main = TestSupport.logIn("prof01", "prof01pw");
        makeExam("옛 화면 퀴즈", "2", "prof01");
        // The older received tab lists exams in the same row form as the new page.
        ListView received = tab(Reflux_Quiz_Sub2.class);
        assertEquals(List.of(received("미응답", "옛 화면 퀴즈", "김교수")), rows(received));
        shadowOf(received).performItemClick(0);
        assertEquals("1", started(Reflux_Quiz_View.class).getStringExtra("exam_num"));

        answer("1");
        // A new tab instance is built to see the answered state, and tapping it then opens the
        // result view.
        received = tab(Reflux_Quiz_Sub2.class);
        assertEquals(List.of(received("응답\n완료", "옛 화면 퀴즈", "김교수")), rows(received));
        shadowOf(received).performItemClick(0);
        assertEquals("1", started(Reflux_Quiz_View4.class).getStringExtra("exam_num"));

        ListView mine = tab(Reflux_Quiz_Sub1.class);
        assertEquals(List.of("옛 화면 퀴즈/" + written("1") + "/진행중"), rows(mine));
        // The older sent tab stops an exam by long press the same way, setting status 0.
        stop(mine, 0);
        assertEquals("0", server.find("exams", "exam_num", "1").optString("status"));
    }

    // ---- the rules they rest on ----

    @Test
    public void myExamsAreThoseWrittenFromSixMonthsAgoToToday() throws Exception {
        main = TestSupport.logIn("prof01", "prof01pw");
        makeExam("창 밖", "2", "stu01");
        makeExam("창 첫날", "2", "stu01");
        makeExam("오늘", "2", "stu01");
        // Exam 2 is moved to midnight six months ago, inside the window, and exam 1 to 23:59 the
        // day before, just outside; if today is 2026-09-15 they become 202603150000 and
        // 202603142359, so only exams 3 and 2 are listed.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -6);
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        server.find("exams", "exam_num", "2").put("write_day", day.format(c.getTime()) + "0000");
        c.add(Calendar.DATE, -1);
        server.find("exams", "exam_num", "1").put("write_day", day.format(c.getTime()) + "2359");
        assertEquals(List.of("오늘/" + written("3") + "/진행중", "창 첫날/" + written("2") + "/진행중"),
                rows(page(openBank().get(), Reflux_Quiz_Sub1new.class)));
    }

    @Test
    public void statusLabelsAndDeletedExamsHidden() throws Exception {
        main = TestSupport.logIn("prof01", "prof01pw");
        String[] status = {"0", "1", "2", "3", "4"};
        // Exams 1 to 5 get statuses 0 to 4 in order.
        for (int i = 0; i < status.length; i++) {
            makeExam("상태 " + status[i], "2", "stu01");
            setStatus(String.valueOf(i + 1), status[i]);
        }
        List<String> labels = new ArrayList<>();
        for (String r : rows(page(openBank().get(), Reflux_Quiz_Sub1new.class))) {
            // Keeps the subject and the last part, dropping the date: a row ending in 삭제 for 상태 4
            // becomes 상태 4/삭제.
            labels.add(r.substring(0, r.indexOf('/')) + r.substring(r.lastIndexOf('/')));
        }
        // Status 3 is not listed at all; the others are labelled 중지, 진행중, 마감 and 삭제 for 0, 1, 2
        // and 4, newest first.
        assertEquals(List.of("상태 4/삭제", "상태 2/마감", "상태 1/진행중", "상태 0/중지"), labels);
    }

    /** Page buttons' texts, page count, current page, and whether "새퀴즈" shows. */
    private static String pages(Reflux_Quiz_Mainnew bank) {
        ViewPager p = bank.findViewById(R.id.pager);
        return ((Button) bank.findViewById(R.id.lbtn)).getText() + "|" + ((Button) bank.findViewById(R.id.rbtn)).getText() + "|"
                + p.getAdapter().getCount() + "|" + p.getCurrentItem() + "|" + (bank.findViewById(R.id.homebutton).getVisibility() == View.VISIBLE);
    }

    @Test
    public void studentGetsOnlyTheReceivedPageOthersBothWithNewQuizOnTheLeft() throws Exception {
        main = TestSupport.logIn("prof01", "prof01pw");
        makeExam("학생용", "2", "stu01");
        Reflux_Quiz_Mainnew bank = openBank().get();
        // For a professor both pages exist and the new-quiz button shows only on page 0; rbtn
        // moves to page 1 and hides it.
        assertEquals("배포한문제|받은문제|2|0|true", pages(bank));
        bank.findViewById(R.id.rbtn).performClick();
        assertEquals("배포한문제|받은문제|2|1|false", pages(bank));

        main = TestSupport.logIn("stu01", "stu01pw");
        bank = openBank().get();
        // A student gets one page, an empty and disabled left button, no new-quiz button, and no
        // fragment but the received page.
        assertEquals("|받은문제|1|0|false", pages(bank));
        assertFalse(bank.findViewById(R.id.lbtn).isEnabled());
        assertEquals(List.of(received("미응답", "학생용", "김교수")), rows(page(bank, Reflux_Quiz_Sub2new.class)));
        for (Fragment f : bank.getSupportFragmentManager().getFragments()) {
            assertTrue(f instanceof Reflux_Quiz_Sub2new);
        }
    }

    @Test
    public void stoppedUnansweredExamLeavesTheListAndItsPlaceholderOpensNothing() throws Exception {
        main = TestSupport.logIn("prof01", "prof01pw");
        makeExam("곧 중지", "2", "prof01");
        ActivityController<Reflux_Quiz_Mainnew> bank = openBank();
        ListView l = page(bank.get(), Reflux_Quiz_Sub2new.class);
        assertEquals(1, rows(l).size());
        // Stopping an unanswered exam removes it from the received list; after a resume only the
        // 목록이 없습니다. placeholder remains.
        setStatus("1", "0");
        bank.pause().resume();
        TestSupport.waitUntil(() -> rows(l).equals(List.of("목록이 없습니다.")));
        // Tapping the placeholder must start nothing.
        shadowOf(l).performItemClick(0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void emptiedListsOfMyExamsAndOldTabsOpenNothingFromTheirPlaceholder() throws Exception {
        main = TestSupport.logIn("prof01", "prof01pw");
        makeExam("곧 삭제", "2", "prof01");
        ActivityController<Reflux_Quiz_Mainnew> bank = openBank();
        // The older tabs are opened here without any extras.
        ActivityController<Reflux_Quiz_Sub1> tab1 = Robolectric.buildActivity(Reflux_Quiz_Sub1.class).setup();
        ActivityController<Reflux_Quiz_Sub2> tab2 = Robolectric.buildActivity(Reflux_Quiz_Sub2.class).setup();
        List<ListView> lists = List.of(page(bank.get(), Reflux_Quiz_Sub1new.class),
                tab1.get().findViewById(R.id.mlist), tab2.get().findViewById(R.id.mlist));
        TestSupport.waitUntil(() -> lists.stream().allMatch(l -> l.getAdapter() != null));
        // Status 3 empties all three lists, each down to its placeholder.
        setStatus("1", "3");
        bank.pause().resume();
        tab1.pause().resume();
        tab2.pause().resume();
        for (ListView l : lists) {
            TestSupport.waitUntil(() -> rows(l).equals(List.of("목록이 없습니다.")));
            shadowOf(l).performItemClick(0);
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Lets the main looper run for ms (async replies included). */
    private static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // Waiting on a clock condition keeps the main looper running for the whole time, so late
        // replies are handled.
        TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void leavingTheBankBeforeItsListsArriveDoesNotCrash() throws Exception {
        main = TestSupport.logIn("prof01", "prof01pw");
        makeExam("떠난 뒤", "2", "prof01");
        CountDownLatch left = new CountDownLatch(1);
        // Each list endpoint's real reply is fetched first, then its route is replaced by one that
        // holds the request up to 5 s on left before sending that reply.
        for (String[] r : new String[][]{{"en_d_my_exam_info_list", "{strValue:'0',strValue2:'9',strValue3:'write_day'}"}, {"en_m_my_wait_exam", "{}"}}) {
            JSONObject reply = TestSupport.quiz(r[0], new JSONObject(r[1]));
            assertEquals("Ok", reply.getJSONObject("base").getString("xmsg"));
            server.route("quiz", r[0], req -> {
                left.await(5, TimeUnit.SECONDS);
                return StubServer.Reply.encrypted(server, reply);
            });
        }
        // The bank is torn down while both requests are held; releasing them delivers replies to a
        // destroyed screen, which must not crash during the idle second.
        openBank().pause().stop().destroy();
        left.countDown();
        idle(1000);
    }

    @Test
    public void receivedListReplyMissingAKeyKeepsTheStoredExamsAndTheNextReplyLoads() throws Exception {
        main = TestSupport.logIn("prof01", "prof01pw");
        makeExam("먼저", "2", "prof01");
        ActivityController<Reflux_Quiz_Mainnew> bank = openBank();
        ListView page = page(bank.get(), Reflux_Quiz_Sub2new.class);
        ActivityController<Reflux_Quiz_Sub2> tab = Robolectric.buildActivity(Reflux_Quiz_Sub2.class).setup();
        ListView old = tab.get().findViewById(R.id.mlist);
        TestSupport.waitUntil(() -> old.getAdapter() != null);
        makeExam("나중", "2", "prof01");
        JSONObject good = TestSupport.quiz("en_m_my_wait_exam", new JSONObject());
        // bad is a copy of the real reply with memo removed from the first received exam; the
        // first two calls, one from each screen, get bad and later calls get good.
        JSONObject bad = new JSONObject(good.toString());
        bad.getJSONObject("result").getJSONArray("wait_exam_responseList").getJSONObject(0).getJSONObject("exam_infoMapOne").remove("memo");
        int[] calls = {0};
        server.route("quiz", "en_m_my_wait_exam", req -> StubServer.Reply.encrypted(server, calls[0]++ < 2 ? bad : good));
        bank.pause().resume();
        tab.pause().resume();
        TestSupport.waitUntil(() -> calls[0] == 2);
        idle(500);
        // After the malformed replies exam_infoMapOne still holds only exam 1, so such a reply
        // does not replace the stored exams.
        assertEquals(List.of("1"), TestSupport.rows("select exam_num from exam_infoMapOne"));
        bank.pause().resume();
        tab.pause().resume();
        // The next resumes get the good reply and both lists then show both exams.
        TestSupport.waitUntil(() -> rows(page).size() == 2 && rows(old).size() == 2);
    }
}
