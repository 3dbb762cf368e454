/*
 * Drives the login screen under Robolectric against the stub server field inherited from
 * ServerTest, and checks what each kind of account leaves in Xidstory_main's static fields, in the
 * local SQLite tables and on the server. A test starts the app through start, which builds the
 * login activity from the intent the main screen started, then answers the privacy dialog and
 * types credentials. logIn does a whole first login; logInAgain opens a bare login screen for a
 * second login in the same test, relying on the privacy agreement already saved. Tests that change
 * server data or routes put them back in finally blocks so later tests see the defaults.
 */
package com.dalridor.smu_abookn;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTest {

    /**
     * Main screen controller from the latest start; shownName pauses and resumes it to read the
     * name it shows.
     */
    private ActivityController<Xidstory_main> main;

    @Before
    public void freshProcess() {
        // Also called in the middle of some tests before a second start, which then logs in from
        // what the first login saved.
        TestSupport.freshProcess();
    }

    /**
     * The pushToken flag goes to TestSupport.startApp; with false,
     * loginErrorsLeaveNoSpinnerAndSayWhy expects all_message21 at start. Building loginActivity
     * from the main screen's next started intent keeps any extras that intent carries.
     */
    private loginActivity start(boolean pushToken) {
        main = TestSupport.startApp(pushToken);
        return Robolectric.buildActivity(loginActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
    }

    /**
     * Presses a button of the latest dialog, so it also answers the update dialog, not only the
     * privacy one.
     */
    private static void answerPrivacy(int button) {
        TestSupport.answerDialog(button);
    }

    /**
     * Replies to a click can arrive later, so callers wait for a toast or for the screen to finish
     * after this.
     */
    private static void type(loginActivity a, String id, String pw) {
        a.idedit.setText(id);
        a.passedit.setText(pw);
        a.loginbutton.performClick();
    }

    /**
     * Success shows as the login screen finishing, so this returns only once isFinishing is true.
     */
    private loginActivity logIn(String id, String pw) {
        loginActivity a = start(true);
        answerPrivacy(BUTTON_POSITIVE);
        type(a, id, pw);
        TestSupport.waitUntil(a::isFinishing);
        return a;
    }

    /** A later login by button on a login screen opened without a mode. */
    private static void logInAgain(String id, String pw) {
        // No privacy answer is given here; this works only after an earlier start in the same test
        // has agreed, since the agreement is remembered.
        loginActivity a = Robolectric.buildActivity(loginActivity.class).setup().get();
        type(a, id, pw);
        TestSupport.waitUntil(a::isFinishing);
    }

    private String shownName() {
        // Pausing and resuming makes the main screen fill nametext again from the current login.
        main.pause().resume();
        return ((TextView) main.get().findViewById(R.id.nametext)).getText().toString();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void waitForToast(int id) {
        // For messages shown after a server reply, the latest toast is polled until it equals the
        // string resource.
        TestSupport.waitUntil(() -> text(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static List<String> rows(String sql) {
        return TestSupport.rows(sql);
    }

    // ---- one test a job ----

    @Test
    public void privacyRefuseClosesAgreeShowsTheFormAndIsRemembered() {
        loginActivity a = start(true);
        assertEquals(View.GONE, a.idedit.getVisibility());
        answerPrivacy(BUTTON_NEGATIVE);
        // Refusing the privacy dialog closes the login screen.
        assertTrue(a.isFinishing());

        a = start(true);
        answerPrivacy(BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, a.idedit.getVisibility());
        // This third start answers no dialog yet shows the button, which proves the earlier
        // agreement was saved.
        assertEquals(View.VISIBLE, start(true).loginbutton.getVisibility());
    }

    @Test
    public void professorLogsInByButton() throws Exception {
        logIn("prof01", "prof01pw");
        assertEquals(2, Xidstory_main.studentgubun);
        assertEquals("컴퓨터공학과", Xidstory_main.xiddeptnm);
        assertEquals("E11", Xidstory_main.organization_code);
        assertEquals("2026", Xidstory_main.hyear);
        // TestSupport.rows joins a row's columns with '|'; the stored device id must be the one in
        // Xidstory_main.did.
        assertEquals(List.of("prof01|prof01pw|김교수|" + Xidstory_main.did + "|컴퓨터공학과|2|0"),
                rows("select xid_id,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun,jwaseok from xid_log2"));
        assertEquals(List.of("1001|CSE101-01-2026-20|CSE101-01-2026|rollbook|prof01"), rows("select sno,scode,sdcode,sgubun,spid from roll_book_subject"));
        // Only the modify rule of the stub's semester 202620 is stored, with its start and end day
        // numbers.
        assertEquals(List.of("202620|1|20260901|20260915"), rows("select sugang_semester_num,current_modify_date_num,modify_start_date,modify_end_date from roll_book_edit"));
        // the address of the professor's registered device is taken over
        assertEquals(List.of("A4:5E:60:C1:22:33"), rows("select mac_id from xid_log3"));
        // For a professor the device is recorded under push_devices; a student's goes under
        // devices instead, as the next test checks.
        JSONArray pushDevices = server.user("prof01").getJSONArray("push_devices");
        assertEquals(Xidstory_main.did, pushDevices.getJSONObject(0).getString("device_id"));
        assertEquals("김교수", shownName());
    }

    @Test
    public void studentLogsInByButton() throws Exception {
        logIn("stu01", "stu01pw");
        assertEquals(1, Xidstory_main.studentgubun);
        assertEquals("", Xidstory_main.quizgubun);
        assertEquals(List.of("1001|자료구조|김교수"), rows("select sno,sname,spname from roll_book_subject"));
        JSONArray devices = server.user("stu01").getJSONArray("devices");
        // The newest entry of devices is the one this login added; mac_id is expected to be
        // Android and mac_name the user id.
        JSONObject device = devices.getJSONObject(devices.length() - 1);
        assertEquals(Xidstory_main.did + "|Android|stu01", device.getString("device_id") + "|" + device.getString("mac_id") + "|" + device.getString("mac_name"));
        assertEquals("이학생", shownName());
    }

    @Test
    public void staffLogsInByButton() {
        logIn("staff01", "staff01pw");
        assertEquals(0, Xidstory_main.studentgubun);
        assertEquals("STAFF", Xidstory_main.quizgubun);
        assertEquals("교무처", Xidstory_main.xiddeptnm);
        assertEquals("", Xidstory_main.hyear);
        // A staff login stores no course rows yet still reaches the main screen with the name.
        assertEquals(List.of(), rows("select * from roll_book_subject"));
        assertEquals("최직원", shownName());
    }

    @Test
    public void wrongPasswordOrUnknownIdShowsAllMessage22() {
        loginActivity a = start(true);
        answerPrivacy(BUTTON_POSITIVE);
        // A wrong password for a known id and an unknown id must give the same all_message22 and
        // leave the screen open.
        for (String id : new String[]{"stu01", "nobody"}) {
            // Clearing toasts stops the wait from matching the previous round's message.
            ShadowToast.reset();
            type(a, id, "wrongpw");
            waitForToast(R.string.all_message22);
            assertFalse(a.isFinishing());
        }
        // No login succeeded in either round, so the static user id stays empty.
        assertEquals("", Xidstory_main.xidid);
    }

    @Test
    public void emptyIdShowsAllMessage19EmptyPasswordAllMessage20() {
        loginActivity a = start(true);
        answerPrivacy(BUTTON_POSITIVE);
        type(a, "", "stu01pw");
        // Empty fields are checked before any server call: the toast is asserted right after the
        // click, with no wait.
        assertEquals(text(R.string.all_message19), ShadowToast.getTextOfLatestToast());
        type(a, "stu01", "");
        assertEquals(text(R.string.all_message20), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoLoginWithSavedCredentialsAtStart() {
        logIn("stu02", "stu02pw");
        freshProcess();
        loginActivity a = start(true);
        // After the fresh process, neither a privacy answer nor typing is done, yet the screen
        // finishes logged in as stu02 from the saved login.
        TestSupport.waitUntil(a::isFinishing);
        assertEquals("stu02", Xidstory_main.xidid);
        assertEquals(1, Xidstory_main.studentgubun);
        assertEquals("박학생", shownName());
    }

    @Test
    public void preloginRefreshesTheSession() {
        logIn("prof01", "prof01pw");
        // Clearing these shows that the prelogin mode really logs in again and fills them.
        Xidstory_main.xidid = "";
        Xidstory_main.quiztime = 0;
        // With mode prelogin the login screen logs in by itself and finishes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), loginActivity.class).putExtra("mode", "prelogin");
        loginActivity a = Robolectric.buildActivity(loginActivity.class, intent).setup().get();
        TestSupport.waitUntil(a::isFinishing);
        assertEquals("prof01", Xidstory_main.xidid);
        assertTrue(Xidstory_main.quiztime > 0);
    }

    @Test
    public void libraryLoginForWebtestAndZIds() {
        loginActivity a = start(true);
        answerPrivacy(BUTTON_POSITIVE);
        // This id with a wrong password still gets all_message22 and keeps the screen open.
        type(a, "Z2026001", "wrongpw");
        waitForToast(R.string.all_message22);
        assertFalse(a.isFinishing());

        type(a, "webtest", "webtest1");
        TestSupport.waitUntil(a::isFinishing);
        assertEquals("웹테스트", Xidstory_main.xidname);
        assertEquals(8, Xidstory_main.studentgubun);
        assertEquals("2", Xidstory_main.psokchk);
        // Unlike a student's button login, the stored row for webtest has an empty xid_reid.
        assertEquals(List.of("webtest|웹테스트||외부이용자|8"), rows("select xid_id,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2"));
    }

    @Test
    public void updatePromptWhenTheServerVersionIsNewerOpensTheStore() throws Exception {
        // A server version above 1.75 makes the app show the update dialog instead of finishing;
        // finally restores 1.75 so other tests get no prompt.
        server.data.put("app_version", "1.80");
        try {
            loginActivity a = start(true);
            answerPrivacy(BUTTON_POSITIVE);
            type(a, "stu01", "stu01pw");
            // Waits for the dialog whose title is login_string1, not merely for any dialog that is
            // showing.
            TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                    && text(R.string.login_string1).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
            assertFalse(a.isFinishing());
            // Accepting the update dialog starts a store view intent for this app's package.
            answerPrivacy(BUTTON_POSITIVE);
            Intent store = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.dalridor.smu_abookn", store.getDataString());
        } finally {
            server.data.put("app_version", "1.75");
        }
    }

    @Test
    public void qnaLinkOpensItsPage() {
        loginActivity a = start(true);
        // The QnA link works before any privacy answer and opens its page as an ACTION_VIEW
        // intent.
        a.maintext1.performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://qna.example/index.html?scCode=10024", page.getDataString());
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void roleFollowsClsf1NmTestIs9AnyOtherKindIsStudent() throws Exception {
        // The stub user's kind drives the role: 테스트 gives studentgubun 9 and another kind such as
        // 조교 gives 1; finally puts back 학생.
        JSONObject user = server.user("stu02");
        try {
            user.put("kind", "테스트");
            logIn("stu02", "stu02pw");
            assertEquals(9, Xidstory_main.studentgubun);
            user.put("kind", "조교");
            // logInAgain allows a second login with the changed kind without a fresh process.
            logInAgain("stu02", "stu02pw");
            assertEquals(1, Xidstory_main.studentgubun);
        } finally {
            user.put("kind", "학생");
        }
    }

    @Test
    public void semesterNumberPicksTheTermAndOnlyItsModifyRules() throws Exception {
        JSONObject semester = server.data.getJSONObject("semester");
        // Each case is the semester number the server sends, the hsemester expected and how many
        // modify rules m_edit should keep; for example 202615 gives 여름계절 and no rules.
        String[][] cases = {{"202610", "1", "1"}, {"202615", "여름계절", "0"}, {"202625", "겨울계절", "0"}};
        try {
            for (String[] c : cases) {
                semester.put("sugang_semester_num", c[0]);
                // Only the first case needs the full login with the privacy answer; later ones
                // reuse the remembered agreement.
                if (c == cases[0]) {
                    logIn("stu01", "stu01pw");
                } else {
                    logInAgain("stu01", "stu01pw");
                }
                assertEquals(c[1], Xidstory_main.hsemester);
                assertEquals(Integer.parseInt(c[2]), Xidstory_main.m_edit.size());
            }
        } finally {
            // Restores 202620, the semester the other tests' assertions expect.
            semester.put("sugang_semester_num", "202620");
        }
    }

    @Test
    public void psOkWithoutRollbooksangSignsInByButtonAndAutomatically() throws Exception {
        // a quiz-server-only user: rb_login.php answers PsOk with no xuser and no rollbooksang
        server.route("attend", "rb_login.php", req -> StubServer.Reply.encrypted(server, new JSONObject()
                .put("xidedu", new JSONObject().put("xmsg", "PsOk")).put("rollbook", new JSONArray())
                .put("seasonSugangInfoList", new JSONArray()).put("seasonSugangInfoListForProAndStu", new JSONArray())));
        try {
            logIn("staff01", "staff01pw");
            // This reply shape gives psokchk 1, where the webtest login gives 2.
            assertEquals("1", Xidstory_main.psokchk);
            assertEquals("최직원", shownName());
            // The same reply must also let the saved login sign in again at start after a restart.
            freshProcess();
            loginActivity a = start(true);
            TestSupport.waitUntil(a::isFinishing);
            assertEquals("staff01", Xidstory_main.xidid);
        } finally {
            // The replaced route stays on this server, so it is stopped and a new default server
            // started for later tests.
            server.stop();
            server = StubServer.start();
        }
    }

    @Test
    public void loginErrorsLeaveNoSpinnerAndSayWhy() throws Exception {
        logIn("stu01", "stu01pw");
        freshProcess();
        // Without a push token, the automatic login at start shows all_message21 and leaves no
        // progress dialog up.
        loginActivity a = start(false);
        assertEquals(text(R.string.all_message21), ShadowToast.getTextOfLatestToast());
        assertFalse(a.dlgProgress.isShowing());

        // Running the token service once lets the next click get past the token check to the
        // network.
        Robolectric.buildService(CustomFirebaseInstanceIdService.class).create().startCommand(0, 1);
        // With the server down, the click must end in all_message1, no spinner and an open screen;
        // finally starts a new server for later tests.
        server.stop();
        try {
            a.loginbutton.performClick();
            waitForToast(R.string.all_message1);
            assertFalse(a.dlgProgress.isShowing());
            assertFalse(a.isFinishing());
        } finally {
            server = StubServer.start();
        }
    }
}
