/*
 * Main screen that keeps the app-wide login, course and cookie-store state in static fields that
 * other classes read and set directly. onCreate wires the quiz button, starts the push-token
 * service, schedules a broadcast to PushAlarmReceiver at every whole minute, and last opens the
 * login screen in auto mode; onResume then shows the stored name each time the screen returns to
 * the front.
 */
package com.dalridor.smu_abookn;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.PersistentCookieStore;

import java.util.ArrayList;

/*메인 화면: 로그인 정보를 공유하고 로그인, 푸시 토큰, 마감 알림을 시작하며, 퀴즈뱅크로 가는 버튼을 둔다*/

public class Xidstory_main extends Activity {

    static String did = null;
    static String mac_id = "";
    static String mac_name = null;
    static String xidid = "";
    static String xidpass = "";
    static String xidname = "";
    static String xiddeptnm = "";
    static String xidshinname = "";
    static int studentgubun = 0;
    static String psokchk = "0";
    static int groupmodi = 0;
    static String hyear = "";
    static String hsemester = "";
    static String sugang_semester = "";
    /**
     * Starts empty; the capacity of one only sizes the backing array.
     */
    static ArrayList<EditRuleClass> m_edit = new ArrayList<EditRuleClass>(1);
    static String autooff = "0";
    static long quiztime = 0;
    static String quizgubun = "";
    static String pssu = "0";
    static String organization_name = "";
    static String organization_code = "";
    static String org_gubun = "";
    static String org_status = "";
    static String org_grade = "";
    static String org_class = "";
    /**
     * The three cookie stores stay null until another class assigns them.
     */
    static PersistentCookieStore myCookieStoremain = null;
    static PersistentCookieStore pscookiestore = null;
    static PersistentCookieStore smartquizcookiestore = null;
    static long logouttime = 0;
    static String sortkey = "0";
    static String viewgubun = "text";

    TextView nametext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xidstory_main);
        nametext = findViewById(R.id.nametext);
        // 퀴즈뱅크(배포한문제/받은문제)를 연다
        findViewById(R.id.quizbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Reflux_Quiz_Mainnew.class));
            }
        });

        startService(new Intent(getApplicationContext(), CustomFirebaseInstanceIdService.class));

        // 매분 시작마다 출결 마감 알림을 확인한다
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with an equal intent yields the same PendingIntent, so each onCreate
        // replaces the earlier repeating alarm rather than adding a second one.
        PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(), 0,
                new Intent(getApplicationContext(), PushAlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        long now = System.currentTimeMillis();
        // Rounds up to the next whole minute: now 125000 gives 125000 - 5000 + 60000 = 180000,
        // then repeats every 60000 ms, waking the device.
        am.setRepeating(AlarmManager.RTC_WAKEUP, now - now % 60000 + 60000, 60000, sender);

        Intent intent = new Intent(getApplicationContext(), loginActivity.class);
        intent.putExtra("mode", "auto");
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads xidname on every resume, so a name set while the login screen was in front appears
        // once it closes.
        nametext.setText(xidname);
    }

    static String MainURL(Context ctx, String userid) {
        return ctx.getString(R.string.mainurl);
    }

    static String MainPSURL(Context ctx, String s) {
        return ctx.getString(R.string.psurl);
    }

    /**
     * String.valueOf turns a null msg into "null".
     */
    static void writedata(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
