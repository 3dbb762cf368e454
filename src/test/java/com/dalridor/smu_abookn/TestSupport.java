package com.dalridor.smu_abookn;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cz.msebera.android.httpclient.cookie.Cookie;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app as a user would: start, log in, wait for the async replies, read its tables. */
final class TestSupport {

    private TestSupport() {
    }

    static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        throw new AssertionError("timed out waiting for the app");
    }

    /** Robolectric keeps the app's statics between tests: start each test as a fresh process. */
    static void freshProcess() {
        Xidstory_main.did = null;
        Xidstory_main.mac_id = "";
        Xidstory_main.mac_name = null;
        Xidstory_main.xidid = "";
        Xidstory_main.xidname = "";
        Xidstory_main.xiddeptnm = "";
        Xidstory_main.psokchk = "0";
        Xidstory_main.studentgubun = 0;
        Xidstory_main.quizgubun = "";
        Xidstory_main.hyear = "";
        Xidstory_main.hsemester = "";
        loginActivity.popcnt = "0";
        loginActivity.newversion1 = "";
        loginActivity.t = null;
    }

    /** Starts the app: the main screen and, if pushToken, the token service it starts. */
    static ActivityController<Xidstory_main> startApp(boolean pushToken) {
        ActivityController<Xidstory_main> main = Robolectric.buildActivity(Xidstory_main.class).setup();
        Intent service = shadowOf(main.get()).getNextStartedService();
        if (pushToken) {
            Robolectric.buildService(CustomFirebaseInstanceIdService.class, service).create().startCommand(0, 1);
        }
        return main;
    }

    /** Clicks a button of the dialog on top. */
    static void answerDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The user's own phone (the app lets only one person log in on a phone), a fresh start, the privacy terms
     * agreed, a login by button; returns the main screen once the login screen closed.
     */
    static ActivityController<Xidstory_main> logIn(String id, String pw) {
        RuntimeEnvironment.getApplication().deleteDatabase("xid_menu");
        freshProcess();
        ActivityController<Xidstory_main> main = startApp(true);
        loginActivity a = Robolectric.buildActivity(loginActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        a.idedit.setText(id);
        a.passedit.setText(pw);
        a.loginbutton.performClick();
        waitUntil(a::isFinishing);
        return main;
    }

    /** The rows of a query on the app's database, columns joined by '|'. */
    static List<String> rows(String sql) {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", 0, null);
        List<String> out = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                StringBuilder b = new StringBuilder(String.valueOf(c.getString(0)));
                for (int i = 1; i < c.getColumnCount(); i++) {
                    b.append('|').append(c.getString(i));
                }
                out.add(b.toString());
            }
        }
        db.close();
        return out;
    }

    /** Calls the quiz server as the logged-in user (the app's session cookie), as the app does; returns the decrypted reply. */
    static JSONObject quiz(String endpoint, JSONObject key) throws Exception {
        kisa k = new kisa();
        HttpURLConnection c = (HttpURLConnection) new URL(Xidstory_main.MainPSURL(RuntimeEnvironment.getApplication(), "") + endpoint).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        StringBuilder cookies = new StringBuilder();
        for (Cookie cookie : Xidstory_main.pscookiestore.getCookies()) {
            cookies.append(cookie.getName()).append('=').append(cookie.getValue()).append("; ");
        }
        c.setRequestProperty("Cookie", cookies.toString());
        try (OutputStream os = c.getOutputStream()) {
            os.write(("en_key=" + URLEncoder.encode(k.sencrypt(key.toString()), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(k.sdecrypt(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)));
    }
}
