/*
 * Fires a one-time local notification shortly before a class session's attendance deadline.
 * onReceive reads the reminder lead time from the moptions table and finds a not-yet-alerted
 * chktime row whose time window contains the current minute. It widens that row to the whole
 * session (same sugang_dcode, rdate and week_attend_detail2) and takes the session end minus the
 * lead time as the deadline. Only when the current moment matches that deadline does it post the
 * notification and flag every row of the session with chchk='1', which stops later broadcasts from
 * alerting for the same session again.
 */
package com.dalridor.smu_abookn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PushAlarmReceiver extends BroadcastReceiver{


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("push","push1");
        // Opens the same private "xid_menu" database that Reflux_Quiz_Main uses; creating chktime
        // if absent keeps the query below from failing when the table was never made.
        SQLiteDatabase mDB = context.getApplicationContext().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        mDB.execSQL("create table if not exists chktime(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,"
                    + "sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,"
                    + "sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT,week_attend_detail2 TEXT,is_interlock TEXT,"
                    + "sugang_dcode TEXT,chchk TEXT,sugang_name TEXT);");


        long now = System.currentTimeMillis();
        Date mDate = new Date(now);
        // Both strings are zero-padded (9:05 becomes "0905"), so the text comparisons against
        // rdate, rstime and retime in the query below order the same way as the times they stand
        // for.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd",Locale.KOREA);
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HHmm",Locale.KOREA);
        String getTime = simpleDateFormat.format(mDate);
        String getTim1 = simpleTimeFormat.format(mDate);
        int attendopt =0;
        // minutes before the attendance deadline at which to notify
        Cursor autotime = mDB.rawQuery("select ovalue from moptions where okey='autotime'",null);
        // moveToFirst does no harm on an empty cursor, and getCount guards the read, so with no
        // autotime row attendopt stays 0.
        autotime.moveToFirst();
        if(autotime.getCount()!=0)
        {
            if(!autotime.getString(0).equals("0"))
            {
                // Stored codes map to lead minutes: "1" gives 5, "2" gives 10, "3" gives 20; "0"
                // or any other value gives 0, so the alert targets the session end itself.
                if(autotime.getString(0).equals("1"))
                        attendopt = 5;
                else if(autotime.getString(0).equals("2"))
                        attendopt = 10;
                else if(autotime.getString(0).equals("3"))
                        attendopt = 20;
                else {
                    attendopt = 0;
                   }
            }
            else{
                attendopt = 0;
               }
         }
        autotime.close();
        Log.e("bangchk",Integer.toString(attendopt));
        // Only the first matching row is used; rows already alerted (chchk not '0') and rows whose
        // window does not contain the current HHmm are skipped.
        Cursor datark = mDB.rawQuery("select sugang_name,rdate,retime,sugang_dcode,week_attend_detail2 from chktime where rdate='" + getTime + "' and ( rstime <='" + getTim1 + "' and retime >='" + getTim1 + "') and chchk='0' ", null);
        datark.moveToFirst();
        if (datark.getCount() != 0) {
            Log.e("push","push2");
            String sugang_name = datark.getString(0);
            String rdate = datark.getString(1);
            String retime = datark.getString(2);
            retime.substring(0, 2);
            retime.substring(2, 4);

            // The earliest start and latest end over all rows sharing course code, date and
            // week_attend_detail2 give the span of the whole session, which may cover several
            // chktime rows.
            Cursor sessiontime = mDB.rawQuery("select min(rstime),max(retime) from chktime where sugang_dcode='" + datark.getString(3) + "' and rdate = '" + rdate + "' and week_attend_detail2 = '" + datark.getString(4) + "' ", null);
            sessiontime.moveToFirst();
            if (sessiontime.getCount() != 0)
            {
                String startchk = sessiontime.getString(0);
                String endchk = sessiontime.getString(1);

                int y = Integer.parseInt(rdate.substring(0, 4));
                // Calendar months are zero-based, so a stored month "03" becomes 2.
                int m = Integer.parseInt(rdate.substring(4, 6)) - 1;
                int d = Integer.parseInt(rdate.substring(6, 8));
                int hour = Integer.parseInt(endchk.substring(0, 2));
                int min = Integer.parseInt(endchk.substring(2, 4));
                Calendar myCalendar = Calendar.getInstance();
                myCalendar.set(Calendar.YEAR, y);
                myCalendar.set(Calendar.MONTH, m);
                myCalendar.set(Calendar.DAY_OF_MONTH, d);
                myCalendar.set(Calendar.HOUR_OF_DAY, hour);
                myCalendar.set(Calendar.MINUTE, min);
                myCalendar.set(Calendar.SECOND, 0);
                // Example: endchk "1050" with attendopt 10 sets the calendar to 10:50:00 on rdate,
                // then moves it back to 10:40:00.
                myCalendar.add(Calendar.MINUTE, attendopt*(-1));
                Log.e("cal", Long.toString(myCalendar.getTimeInMillis()));
                Log.e("sys", Long.toString(System.currentTimeMillis()));
                // Positive while the deadline is still ahead, negative once it has passed.
                long chasu = myCalendar.getTimeInMillis() - System.currentTimeMillis();
                Log.e("chasu", Long.toString(chasu));
                // The notification is posted only when deadline and current time differ by under
                // 10 milliseconds either way; otherwise nothing is posted and the rows stay
                // unflagged for a later broadcast.
                if(Math.abs(chasu)<10)
                {
                    // The body shows the session date, its start and end as hours and minutes, and
                    // how many minutes remain before automatic attendance closes.
                    String msgchk = rdate.substring(0, 4) + "년 " + rdate.substring(4, 6) + "월 " + rdate.substring(6, 8) + "일 "
                            + startchk.substring(0, 2) + "시" + startchk.substring(2, 4) + "분 ~ " + endchk.substring(0, 2) + "시" + endchk.substring(2, 4) + "분\n" +
                            "위 수업의 자동출결 마감시간이 "+Integer.toString(attendopt)+"분 남았습니다.\n\n출석체크를 진행해 주세요";

                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    // Notification channels exist only from API 26; on older versions the channel
                    // id given to the builder is ignored.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel("xidstory_channel",
                                "xidstory_channel",
                                NotificationManager.IMPORTANCE_HIGH
                        );
                        notificationManager.createNotificationChannel(channel);
                    }

                    Intent intent1 = new Intent(context.getApplicationContext(), Xidstory_main.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // FLAG_IMMUTABLE is required from Android 12 on; with request code 0 and
                    // FLAG_UPDATE_CURRENT every alert shares one PendingIntent that opens
                    // Xidstory_main.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
                    bigStyle.setBigContentTitle(sugang_name + " 미출결 알림");
                    bigStyle.bigText(msgchk);

                    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                    Notification notification = new NotificationCompat.Builder(context, "xidstory_channel")
                            .setSmallIcon(R.drawable.icon)
                            .setContentTitle(sugang_name + " 미출결 알림")
                            .setStyle(bigStyle)
                            .setAutoCancel(true)
                            .setSound(soundUri)
                            .setContentIntent(pendingIntent)
                            .build();

                    // The fixed id 0 makes a newer alert replace one still shown instead of
                    // stacking.
                    notificationManager.notify(0, notification);

                    // Flags every row of the session, not just the matched one, so none of them
                    // matches the chchk='0' query again.
                    mDB.execSQL("update chktime set chchk='1' where sugang_dcode='" + datark.getString(3) + "' and rdate = '" + rdate + "' and week_attend_detail2 = '" + datark.getString(4) + "'  and chchk='0'");
                }
            }
            sessiontime.close();
            }
        datark.close();
        mDB.close();
    }
}
