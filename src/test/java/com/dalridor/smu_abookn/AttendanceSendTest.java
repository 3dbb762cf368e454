/*
 * Tests the chsang_temp screen under Robolectric by writing roll rows straight into the local
 * roll_book_temp and roll_book_temp_sang tables, opening the screen, reading its counters and two
 * lists, and pressing send. Results are checked against the stub server's attendance records and
 * the rows left locally. Each test starts with the server's records and chsang_temp.t cleared and
 * prof01 logged in, and ends with the statics the tests change set back to their defaults.
 */
package com.dalridor.smu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** chsang_temp: the stored roll of one lecture in two lists, sent to the attendance server. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceSendTest extends ServerTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshScreen() {
        // Clears what an earlier test or screen left, since these are shared statics and server
        // data.
        server.data.remove("attendance");
        chsang_temp.t = null;
        Xidstory_main.logouttime = 0;
        TestSupport.logIn("prof01", "prof01pw");
    }

    @After
    public void defaults() {
        // Tests change these statics; resetting keeps them from carrying into later tests.
        chsang_temp.sgubun = "";
        Xidstory_main.sortkey = "0";
        Xidstory_main.viewgubun = "text";
    }

    /** The input the attendance screens leave: one lecture rno, its sub-rnos and students {rid, rname, rstatus, rsayu}. */
    private void store(String rno, String subrno, String[]... students) {
        SQLiteDatabase db = app.openOrCreateDatabase("xid_menu", 0, null);
        // One sub-rno row per call, so storing the same rno twice gives it two sub-rnos, e.g. R1
        // with 9001 and 9002.
        db.execSQL("insert into roll_book_temp_sang(rno,subrno,gl_num,gl_name) values(?,?,?,?)", new Object[]{rno, subrno, "1001", "자료구조 01분반"});
        for (String[] s : students) {
            db.execSQL("insert into roll_book_temp(rno,rid,rname,rdate,rtime,rstatus,rsayu) values(?,?,?,'20260907','0900',?,?)", new Object[]{rno, s[0], s[1], s[2], s[3]});
        }
        db.close();
    }

    private chsang_temp open() {
        return Robolectric.buildActivity(chsang_temp.class, new Intent(app, chsang_temp.class)).setup().get();
    }

    /** A list as shown: "name|icon", icon the drawable's name or "-" when hidden. */
    private List<String> shown(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row without a convertView, so rows are read whether or not they are on
            // screen.
            View v = list.getAdapter().getView(i, null, list);
            ImageView icon = v.findViewById(R.id.maincopy);
            // The icon's resource name is recovered from the shadow of its bitmap.
            out.add(((TextView) v.findViewById(R.id.nametext)).getText() + "|" + (icon.getVisibility() != View.VISIBLE ? "-"
                    : app.getResources().getResourceEntryName(shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getCreatedFromResId())));
        }
        return out;
    }

    /** The server's attendance records: "rno,rid,status,absent,season,mac_id", sorted. */
    private static List<String> held() {
        List<String> out = new ArrayList<>();
        for (JSONObject r : StubServer.list(server.array("attendance"))) {
            // optString gives "" for a missing field, as in the empty trailing mac_id.
            out.add(String.join(",", r.optString("rno"), r.optString("rid"), r.optString("status"), r.optString("absent"), r.optString("season"), r.optString("mac_id")));
        }
        // Sorted so assertions do not depend on the order records arrive.
        Collections.sort(out);
        return out;
    }

    private static List<String> rows(String sql) {
        return TestSupport.rows(sql);
    }

    @Test
    public void sendsTheStoredRollThenClearsItAndCloses() throws Exception {
        // R1 gets two sub-rnos and three students; R2 is a separate lecture that must survive R1's
        // send.
        store("R1", "9001", new String[]{"stu01", "이학생", "2", "0"}, new String[]{"stu02", "박학생", "1", "0"}, new String[]{"stu03", "최학생", "12", "0"});
        store("R1", "9002");
        store("R2", "9100", new String[]{"stu01", "이학생", "2", "0"});
        SQLiteDatabase db = app.openOrCreateDatabase("xid_menu", 0, null);
        // A MAC for stu01 in R1 only, expected on both of R1's sub-rno records.
        db.execSQL("insert into roll_book_mac(rno,rid,macid) values(?,?,?)", new Object[]{"R1", "stu01", "AA:BB:CC:DD:EE:01"});
        db.close();

        chsang_temp a = open();
        assertEquals("자료구조 01분반", chsang_temp.timetext.getText().toString());
        assertEquals("출석 : 2명", chsang_temp.chtext.getText().toString());
        assertEquals("미출석 : 1명", chsang_temp.gstext.getText().toString());
        // Status 2 shows auto_save_icon and 12 passive_save_icon; status 1 goes to the absent list
        // without an icon.
        assertEquals(List.of("이학생|auto_save_icon", "최학생|passive_save_icon"), shown(chsang_temp.c_mylistview));
        assertEquals(List.of("박학생|-"), shown(chsang_temp.g_mylistview));

        chsang_temp.pbutton.performClick();
        TestSupport.waitUntil(a::isFinishing);
        assertEquals(app.getString(R.string.all_message30), ShadowToast.getTextOfLatestToast());
        // Each student is sent once per sub-rno, so three students under two sub-rnos give six
        // records; here absent is 1 only for status 1, and season is 0 while sgubun is empty.
        assertEquals(List.of("9001,stu01,2,0,0,AA:BB:CC:DD:EE:01", "9001,stu02,1,1,0,", "9001,stu03,12,0,0,",
                "9002,stu01,2,0,0,AA:BB:CC:DD:EE:01", "9002,stu02,1,1,0,", "9002,stu03,12,0,0,"), held());
        JSONObject record = server.array("attendance").getJSONObject(0);
        assertEquals("1001|자료구조 01분반|prof01", record.getString("gl_num") + "|" + record.getString("gl_name") + "|" + record.getString("sender_id"));
        // Only R1's rows are deleted locally.
        assertEquals(List.of("R2|stu01"), rows("select rno,rid from roll_book_temp"));
        assertEquals(List.of("R2|9100"), rows("select rno,subrno from roll_book_temp_sang"));
    }

    @Test
    public void noLoginOpensTheLoginToRefreshAndKeepsTheRows() throws Exception {
        server.stop();
        server = StubServer.start();   // 서버가 다시 시작되어 출결 세션이 없다
        store("R1", "9001", new String[]{"stu01", "이학생", "2", "0"});
        chsang_temp a = open();
        chsang_temp.pbutton.performClick();
        // Without a session the send opens the login in prelogin mode instead of finishing, keeps
        // every row and sends nothing.
        TestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(loginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("prelogin", login.getStringExtra("mode"));
        assertFalse(a.isFinishing());
        assertEquals(List.of("R1|stu01"), rows("select rno,rid from roll_book_temp"));
        assertEquals(List.of("R1|9001"), rows("select rno,subrno from roll_book_temp_sang"));
        assertEquals(List.of(), held());

        // 로그인이 세션을 새로 열면 다시 보낼 수 있다
        loginActivity l = Robolectric.buildActivity(loginActivity.class, login).setup().get();
        // The login finishes after opening a new session; the same screen then sends and closes.
        TestSupport.waitUntil(l::isFinishing);
        chsang_temp.pbutton.performClick();
        TestSupport.waitUntil(a::isFinishing);
        // The MAC is empty since no roll_book_mac row was stored.
        assertEquals(List.of("9001,stu01,2,0,0,"), held());
        assertEquals(List.of(), rows("select rno from roll_book_temp"));
    }

    @Test
    public void firstStartAfterLoginShowsAnEmptyRoll() {
        // Opens with no stored rows: both counts are zero, and send shows all_message32 and
        // records nothing.
        open();
        assertEquals("출석 : 0명", chsang_temp.chtext.getText().toString());
        assertEquals("미출석 : 0명", chsang_temp.gstext.getText().toString());
        assertEquals(0, chsang_temp.c_mylistview.getAdapter().getCount() + chsang_temp.g_mylistview.getAdapter().getCount());
        chsang_temp.pbutton.performClick();
        assertEquals(app.getString(R.string.all_message32), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), held());
    }

    @Test
    public void aRollWithoutItsSubRnosIsNotSentUnderTheLastSentRoll() throws Exception {
        // After a good send, a roll_book_temp row for R2 with no sub-rno row is refused with
        // all_message32, kept locally, and not sent under 9001, the last sub-rno sent.
        store("R1", "9001", new String[]{"stu01", "이학생", "2", "0"});
        chsang_temp a = open();
        chsang_temp.pbutton.performClick();
        TestSupport.waitUntil(a::isFinishing);
        SQLiteDatabase db = app.openOrCreateDatabase("xid_menu", 0, null);
        db.execSQL("insert into roll_book_temp(rno,rid,rname,rdate,rtime,rstatus,rsayu) values('R2','stu02','박학생','20260914','0900','2','0')");
        db.close();
        a = open();
        chsang_temp.pbutton.performClick();
        assertEquals(app.getString(R.string.all_message32), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("9001,stu01,2,0,0,"), held());
        assertFalse(a.isFinishing());
        assertEquals(List.of("R2|stu02"), rows("select rno,rid from roll_book_temp"));
    }

    @Test
    public void statusesSplitTheListsAndTheSentAbsentListOnTheSeasonRoute() throws Exception {
        // Nine students, one per status, each named u plus its status.
        String[][] students = new String[9][];
        String[] statuses = {"2", "5", "12", "22", "NONE", "0", "1", "11", "3"};
        for (int i = 0; i < statuses.length; i++) {
            students[i] = new String[]{"u" + statuses[i], "u" + statuses[i], statuses[i], "0"};
        }
        store("R1", "9001", students);
        // season_ sets season to 1 on every record sent.
        chsang_temp.sgubun = "season_";
        chsang_temp a = open();
        // Statuses 2, 5, 12 and 22 are listed present, 2 and 5 with auto_save_icon, 12 with
        // passive_save_icon and 22 without; the other five are listed absent.
        assertEquals(List.of("u12|passive_save_icon", "u2|auto_save_icon", "u22|-", "u5|auto_save_icon"), shown(chsang_temp.c_mylistview));
        assertEquals(List.of("u0|-", "u1|-", "u11|-", "u3|-", "uNONE|-"), shown(chsang_temp.g_mylistview));
        assertEquals("출석 : 4명", chsang_temp.chtext.getText().toString());
        assertEquals("미출석 : 5명", chsang_temp.gstext.getText().toString());

        // NONE, 0, 1, 11 go in absentList; the rest (3 too, though listed as 미출석) in attendList
        chsang_temp.pbutton.performClick();
        TestSupport.waitUntil(a::isFinishing);
        assertEquals(List.of("9001,u0,0,1,1,", "9001,u1,1,1,1,", "9001,u11,11,1,1,", "9001,u12,12,0,1,", "9001,u2,2,0,1,",
                "9001,u22,22,0,1,", "9001,u3,3,0,1,", "9001,u5,5,0,1,", "9001,uNONE,NONE,1,1,"), held());
    }

    @Test
    public void orderedByRsayuAsNumberThenBySortkeyAndNamedByViewMode() {
        // rsayu 10, 9, 2, 2 must sort highest first as numbers, whereas in text order "9" would
        // precede "10"; the two 2s follow sortkey, 나학생 first under 0 and 라학생 first under 1.
        store("R1", "9001", new String[]{"s9", "가학생", "2", "10"}, new String[]{"s1", "다학생", "2", "9"},
                new String[]{"s2", "라학생\n컴퓨터공학과", "2", "2"}, new String[]{"s3", "나학생\n3학년\nA반", "2", "2"});
        open();
        // In text view a two-line rname shows its second line in parentheses and a three-line one
        // stays as stored; image view keeps only the first line.
        assertEquals(List.of("가학생|auto_save_icon", "다학생|auto_save_icon", "나학생\n3학년\nA반|auto_save_icon",
                "라학생\n( 컴퓨터공학과 )|auto_save_icon"), shown(chsang_temp.c_mylistview));
        // The new statics take effect when the screen is opened again.
        Xidstory_main.sortkey = "1";
        Xidstory_main.viewgubun = "image";
        open();
        assertEquals(List.of("가학생|auto_save_icon", "다학생|auto_save_icon", "라학생|auto_save_icon", "나학생|auto_save_icon"),
                shown(chsang_temp.c_mylistview));
    }
}
