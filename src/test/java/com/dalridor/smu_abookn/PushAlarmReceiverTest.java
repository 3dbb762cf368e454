/*
 * Checks the reminder for a session not yet attended: a chktime row in the xid_menu database ends
 * five minutes after the next whole minute, the autotime option is set to 1, and the next
 * scheduled alarm is fired before, at and after that minute. Only the firing at the target minute
 * may post a notification, titled with the course name, after which the row's chchk is 1 and a
 * further firing posts nothing. The test sleeps in real time until the target minute, so it can
 * take up to a minute.
 */
package com.dalridor.smu_abookn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PushAlarmReceiverTest {

    @Test
    public void remindsAtTheTargetMinuteOnceForAnOpenSession() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Setting up the main screen and creating the login screen it started must leave the
        // moptions table and a scheduled alarm in place, since the test creates neither.
        Xidstory_main main = Robolectric.buildActivity(Xidstory_main.class).setup().get();
        Robolectric.buildActivity(loginActivity.class, shadowOf(main).getNextStartedActivity()).create();

        // The session ends 5 minutes after the next minute begins; option "1" reminds 5 minutes before.
        long target = System.currentTimeMillis() / 60000 * 60000 + 60000;
        // target is the start of the next minute in milliseconds: at 10:23:40 it is 10:24:00, so
        // rstime is 10:23 and retime 10:29.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        SimpleDateFormat hm = new SimpleDateFormat("HHmm", Locale.KOREA);
        String end = hm.format(new Date(target + 5 * 60000));
        SQLiteDatabase db = app.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        db.execSQL("insert into moptions(okey,ovalue) values('autotime','1')");
        db.execSQL("create table if not exists chktime(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,"
                + "sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,"
                + "sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT,week_attend_detail2 TEXT,is_interlock TEXT,"
                + "sugang_dcode TEXT,chchk TEXT,sugang_name TEXT);");
        // chchk starts at 0, the state of a session not yet reminded, and is expected to be 1
        // after the reminder.
        db.execSQL("insert into chktime(rdate,rstime,retime,sugang_dcode,week_attend_detail2,chchk,sugang_name) values(?,?,?,?,?,?,?)",
                new Object[]{day.format(new Date(target)), hm.format(new Date(target - 60000)), end, "CSE101-01", "1", "0", "자료구조"});
        db.close();

        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fired before the target minute, more than five minutes remain to the end, so nothing may
        // be posted.
        fire(am);
        assertEquals("no reminder before the target minute", 0, shadowOf(nm).size());

        // Sleeps in steps of at most 200 ms, each ending about 2 ms short of the target, until the
        // clock reaches the target.
        while (System.currentTimeMillis() < target) {
            Thread.sleep(Math.max(0, Math.min(200, target - System.currentTimeMillis() - 2)));
        }
        fire(am);
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("자료구조 미출결 알림", n.extras.getString(Notification.EXTRA_TITLE));

        // Clearing first means a count of 0 proves the third firing posted nothing new.
        nm.cancelAll();
        fire(am);
        assertEquals("a marked session is not reminded again", 0, shadowOf(nm).size());
        db = app.openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery("select chchk from chktime", null);
        c.moveToFirst();
        assertEquals("1", c.getString(0));
        c.close();
        db.close();
    }

    private static void fire(AlarmManager am) throws Exception {
        // Sends the operation of the alarm that is next scheduled at each call, then drains the
        // main looper so the receiver's work is done before asserting.
        shadowOf(am).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
