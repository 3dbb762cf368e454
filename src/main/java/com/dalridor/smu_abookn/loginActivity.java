/*
 * Logs a user in and prepares local data. Login starts from the button, from onResume when the
 * intent extra "mode" is "auto" or "prelogin", or through outlogin for ids that equal "webtest" or
 * start with Z or z, which reads an XML reply. The other paths post encrypted JSON of credentials
 * and device identity to rb_login.php, then rebuild tables in the SQLite database "xid_menu" and
 * set static fields on Xidstory_main. Success starts getpsdata, which can chain through
 * getpsdata4, each step started from the previous success callback over one shared cookie store,
 * and ends by offering an update or finishing.
 */
package com.dalridor.smu_abookn;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.Base64;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/*공통 로그인*/

public class loginActivity extends Activity {

    EditText idedit;
    EditText passedit;
    Button loginbutton;
    LinearLayout imgline;
    TextView maintext1;
    /**
     * Version string reported by the server. It is compared numerically with oldversion through
     * Double.parseDouble, and "1.0" is used whenever it is null or empty. Being static, it keeps
     * its value across instances until the next successful login overwrites it.
     */
    static String newversion1 = "";
    /**
     * Package name taken from PackageInfo after a successful main login; newversion uses it to
     * build the store link.
     */
    static String packname = "";
    Handler handler3;
    /**
     * Holds the last permission dialog built by CALLDialog after it has been shown.
     */
    static AlertDialog ad = null;
    /**
     * Installed versionName. It is sent inside the "receive" field of every login payload and is
     * the left side of every update comparison; if the package lookup fails it keeps its earlier
     * value, which starts empty.
     */
    static String oldversion = "";
    /**
     * Read only in getpsdata: when it equals "prelogin" and psokchk is not "1", the chain stops
     * after en_login and the activity finishes.
     */
    static String gmode = "";
    /**
     * Shared helper: every request sends its sencrypt output, and its sdecrypt or sdecryptutf
     * turns each response body back into JSON text. It is created once in onCreate, so no request
     * may start before that.
     */
    kisa shinc;
    /**
     * Id and raw password of the last successful rb_login.php login; unlike Xidstory_main.xidpass,
     * the password here is not URL-encoded. outlogin does not set either of them.
     */
    static String g_idstr = "";
    static String g_passstr = "";
    /**
     * Guard for newversion: "0" until the update dialog is first requested, then "1" for the rest
     * of the process, so the chain's several version checks show at most one dialog.
     */
    static String popcnt = "0";
    /**
     * Set to 1 by pri while the privacy-consent dialog is pending; onResume skips automatic login
     * in that state.
     */
    int priv = 0;

    private BluetoothAdapter mBluetoothAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rn_login);

        // android.graphics.Insets and toPlatformInsets need API 29, so the padding listener is
        // installed only from Q on; older versions get no system-bar padding on the root view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insetsCompat) -> {
                Insets insets = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return insetsCompat;
            });
        }

        try {
            loginbutton = findViewById(R.id.loginbuttonb);
            idedit = findViewById(R.id.idedit);
            passedit = findViewById(R.id.passedit);
            imgline = findViewById(R.id.main);
            maintext1 = findViewById(R.id.maintext1);
            // Html.fromHtml renders the underline tags so the Q&A label reads like a link; its
            // click handler is attached further down.
            maintext1.setText(Html.fromHtml("<u>Q&A 바로가기</u>"));
            CookieSyncManager.createInstance(this);
        } catch (Exception e) {
            toastshow(e.getMessage());
        }

        shinc = new kisa();

        // Reads the versionName of this application's own package; a NameNotFoundException leaves
        // oldversion as it was.
        try {
            oldversion = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // The filter caps both fields at 20 characters and the watchers below cut them to 19.
        // Pasting 25 characters: the filter keeps 20, onTextChanged sees 20 > 19, toasts, and
        // resets the text to the first 19. That setText fires the watcher again with 19, so it
        // stops.
        idedit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        passedit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        // 19자를 넘으면 안내 후 19자로 자른다
        idedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only over-length text triggers anything. setSelection moves the cursor back to
                // the end because setText would otherwise leave it at the start.
                if (s.length() > 19) {
                    toastshow(getText(R.string.all_message17).toString());
                    idedit.setText(idedit.getText().toString().substring(0, 19));
                    idedit.setSelection(idedit.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        passedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same trimming as the id field, but with the password message all_message18.
                if (s.length() > 19) {
                    toastshow(getText(R.string.all_message18).toString());
                    passedit.setText(passedit.getText().toString().substring(0, 19));
                    passedit.setSelection(passedit.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        // Opens the Q&A page in whichever app handles ACTION_VIEW for web addresses.
        maintext1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://qna.example/index.html?scCode=10024"));
                startActivity(intent);
            }
        });

        // 바깥 영역을 누르면 키보드를 내린다
        imgline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Any view's window token works here because both edit fields share the activity
                // window, so this hides the keyboard whichever field has focus.
                imm.hideSoftInputFromWindow(passedit.getWindowToken(), 0);
            }
        });

        // Checks run in a fixed order before anything touches the network: connectivity, empty id,
        // empty password, then length. Each failing check shows its own toast and returns.
        loginbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // get_internet returns true when there is no connection and has already shown its
                // message, so true means abort.
                if (get_internet()) {
                    return;
                }
                if (idedit.getText().length() < 1) {
                    toastshow(getText(R.string.all_message19).toString());
                    return;
                }
                if (passedit.getText().length() < 1) {
                    toastshow(getText(R.string.all_message20).toString());
                    return;
                }
                // These length checks mirror the 20-character filter on both fields.
                if (idedit.getText().length() > 20) {
                    toastshow(getText(R.string.all_message17).toString());
                    return;
                }
                if (passedit.getText().length() > 20) {
                    toastshow(getText(R.string.all_message18).toString());
                    return;
                }

                // Taking the first character is safe because the empty-id check above guarantees
                // at least one. Ids equal to "webtest" or starting with Z or z skip rb_login.php
                // entirely and go to outlogin.
                String firstchar = idedit.getText().toString().substring(0, 1);
                if (idedit.getText().toString().equals("webtest") || firstchar.equals("Z") || firstchar.equals("z")) {
                    outlogin();
                    return;
                }

                try {
                    // Restores the Bluetooth identity saved in xid_log3 before building the
                    // payload. Column 1 is mac_id and column 2 is mac_nm, column 0 being the
                    // autoincrement key. Only the first row is read, and any failure is only
                    // logged, leaving the static values as they were.
                    SQLiteDatabase db2 = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                    db2.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
                    Cursor c22 = db2.rawQuery("select * from xid_log3", null);
                    c22.moveToFirst();
                    if (c22.getCount() != 0) {
                        Xidstory_main.mac_id = c22.getString(1);
                        Xidstory_main.mac_name = c22.getString(2);
                    }
                    c22.close();
                    db2.close();
                } catch (Exception e) {
                    Log.e("error2", e.getMessage());
                }

                if (!Xidstory_main.mac_id.equals("-1") && !Xidstory_main.mac_id.equals("0") || Xidstory_main.mac_id != null) {
                    // A missing device name becomes "Android", so the URL-encoding step below has
                    // a value to encode.
                    if (Xidstory_main.mac_name == null) {
                        Xidstory_main.mac_name = "Android";
                    }

                    // Spaces and double quotes are removed from the id, so ` a"b c ` is sent as
                    // abc. The password on this path is kept exactly as typed, unlike the
                    // automatic login in onResume, which strips it the same way.
                    final String idstr = idedit.getText().toString().replaceAll(" ", "").replaceAll("\"", "");
                    // The base address comes from Xidstory_main.MainURL, which receives the
                    // cleaned id as well as the context.
                    String url = Xidstory_main.MainURL(getApplicationContext(), idstr) + "rb_login.php";
                    final String passstr = passedit.getText().toString();
                    final String destr = Xidstory_main.did;

                    // Without a device id in Xidstory_main.did the request is never sent and the
                    // user only sees the message.
                    if (destr == null) {
                        toastshow(getText(R.string.all_message21).toString());
                        return;
                    }

                    // 02:00:00:00:00:00 is the fixed address Android reports when an app may not
                    // read the real Bluetooth address. Placeholder, "Android" and empty ids are
                    // all normalised to "Android", and the login id becomes the device name so the
                    // server still receives a per-user name.
                    if (Xidstory_main.mac_id.equals("02:00:00:00:00:00") || Xidstory_main.mac_id.equals("Android") || Xidstory_main.mac_id.equals("")) {
                        Xidstory_main.mac_id = "Android";
                        Xidstory_main.mac_name = idstr;
                    }

                    JSONObject jso = new JSONObject();
                    try {
                        jso.put("duser_id", idstr);
                        // The password is URL-encoded before encryption, so p&ss w travels as
                        // p%26ss+w. The same encoded form is what gets stored in xid_log2,
                        // XidPreference and Xidstory_main.xidpass after success.
                        jso.put("duser_pw", URLEncoder.encode(passstr, "UTF-8"));
                        // A xidshinname of "pctester" switches the device fields to an empty id
                        // with type "pc"; otherwise the real device id is sent with type
                        // "Android".
                        if (Xidstory_main.xidshinname != null && Xidstory_main.xidshinname.equals("pctester")) {
                            jso.put("device_id", "");
                            jso.put("device_gubun", "pc");
                        } else {
                            jso.put("device_id", destr);
                            jso.put("device_gubun", "Android");
                        }
                        jso.put("mac_id", Xidstory_main.mac_id);
                        // Joined with hyphens: versionName 3.2 on a device model X1 running
                        // Android 14 gives "3.2-X1-14".
                        jso.put("receive", oldversion + "-" + android.os.Build.MODEL + "-" + android.os.Build.VERSION.RELEASE);

                        // The device name is URL-encoded and then cut to 40 characters of the
                        // encoded text. A name of 15 Hangul characters encodes to 135 characters,
                        // nine per character, and only the first 40 are sent.
                        String nname = "";
                        if (Xidstory_main.mac_name != null) {
                            nname = URLEncoder.encode(Xidstory_main.mac_name, "UTF-8");
                        }
                        if (nname.length() > 40) {
                            nname = nname.substring(0, 40);
                        }
                        jso.put("mac_name", nname);
                    } catch (JSONException e) {
                        Log.e("error3", e.getMessage());
                    } catch (UnsupportedEncodingException e) {
                        Log.e("error4", e.getMessage());
                    }

                    // If encryption throws, key2 stays empty and the post still goes out carrying
                    // an empty value.
                    String key2 = "";
                    try {
                        key2 = shinc.sencrypt(jso.toString());
                    } catch (UnsupportedEncodingException e) {
                        Log.e("error5", e.getMessage());
                    }

                    // Trace entries written through Xidstory_main.writedata record the click and
                    // the identity values being sent.
                    Xidstory_main.writedata("login", "loginclick");
                    Xidstory_main.writedata("login", "device_id" + destr);
                    Xidstory_main.writedata("login", "mac_name" + Xidstory_main.mac_name);
                    Xidstory_main.writedata("login", "mac_id" + Xidstory_main.mac_id);

                    RequestParams params = new RequestParams();
                    // The encrypted payload is the only form field posted, under the name "key".
                    params.put("key", key2);

                    AsyncHttpClient client = new AsyncHttpClient();
                    try {
                        // A fresh PersistentCookieStore is placed on
                        // Xidstory_main.myCookieStoremain before the post because the success
                        // handler copies cookies out of that same static store into XidPreference.
                        Xidstory_main.myCookieStoremain = new PersistentCookieStore(getApplicationContext());
                        client.setCookieStore(Xidstory_main.myCookieStoremain);
                    } catch (Exception e) {
                        Log.e("xlog", e.getMessage());
                    }

                    // A 25-second timeout is set only on this path; the other posts in this class
                    // keep the client's default.
                    client.setTimeout(25000);
                    // showDialog creates dlgProgress through onCreateDialog. Both callbacks
                    // dismiss it and call removeDialog, so the next showDialog builds a new
                    // spinner instead of reusing a dismissed one.
                    showDialog(DEFAULT_PROGRESS_BAR);

                    client.post(url, params, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            dlgProgress.dismiss();
                            removeDialog(DEFAULT_PROGRESS_BAR);

                            // An absent body leaves the response empty. The empty case still
                            // reaches new JSONObject, which throws and is logged by the outer
                            // catch, so the user sees only the toast.
                            String response = "";
                            if (responseBody != null) {
                                try {
                                    response = shinc.sdecrypt(new String(responseBody));
                                } catch (UnsupportedEncodingException e) {
                                    Log.e("error6", e.getMessage());
                                }
                            }

                            if (response.equals("")) {
                                toastshow(getText(R.string.all_message1).toString());
                            }
                            Log.e("login", response);

                            try {
                                JSONObject jo = new JSONObject(response);
                                JSONObject xidedu = jo.getJSONObject("xidedu");
                                String xmsg = xidedu.getString("xmsg");

                                // NoUser and NoIdPass share one message. Any status other than Ok
                                // or PsOk simply ends the handler with the screen still open.
                                if (xmsg.equals("NoUser")) {
                                    toastshow(getText(R.string.all_message22).toString());
                                } else if (xmsg.equals("NoIdPass")) {
                                    toastshow(getText(R.string.all_message22).toString());
                                }

                                if (xmsg.equals("Ok") || xmsg.equals("PsOk")) {

                                    String sname;
                                    String gubun;
                                    String deptnm;
                                    // PsOk replies carry no xuser object. The user is marked with
                                    // psokchk "1", the server version comes from
                                    // rollbooksang.android_version when present and is "1.0"
                                    // otherwise, and name, type and department stay empty.
                                    if (xmsg.equals("PsOk")) {
                                        Xidstory_main.studentgubun = 0;
                                        Xidstory_main.psokchk = "1";
                                        newversion1 = "1.0";
                                        if (jo.has("rollbooksang")) {
                                            JSONObject rollbooksang = jo.getJSONObject("rollbooksang");
                                            if (rollbooksang.has("android_version")) {
                                                newversion1 = rollbooksang.getString("android_version");
                                            }
                                        }
                                        sname = "";
                                        gubun = "";
                                        deptnm = "";
                                    } else {
                                        // For Ok, xuser must hold USER_NM, CLSF1_NM, DEPT_NM,
                                        // android_version and device_Info. Any missing key throws
                                        // JSONException and abandons the rest of the success path.
                                        JSONObject xuser = jo.getJSONObject("xuser");
                                        sname = xuser.getString("USER_NM");
                                        gubun = xuser.getString("CLSF1_NM");
                                        deptnm = xuser.getString("DEPT_NM");

                                        // Names are compared only up to the first "(": "NAME(2)"
                                        // and "NAME" both give "NAME". An empty xidname means
                                        // nobody is logged in yet, so the check is skipped.
                                        String[] split_name = sname.split("\\(");
                                        String[] split_xidname = Xidstory_main.xidname.split("\\(");

                                        Log.e("name", Xidstory_main.xidname);
                                        Log.e("sname", split_name[0]);
                                        // 이미 로그인된 사람과 이름이 다르면 막는다
                                        if (!Xidstory_main.xidname.equals("") && !split_name[0].equals(split_xidname[0])) {
                                            toastshow("다른사람으로 로그인할수 없습니다.");
                                            // Returning here leaves every static, table and cookie
                                            // untouched; the spinner was already dismissed at the
                                            // top of the handler.
                                            return;
                                        }

                                        // The value is discarded, but the call still makes mcount
                                        // mandatory: if it is absent, getString throws and the
                                        // login is not applied.
                                        xidedu.getString("mcount");
                                        Xidstory_main.psokchk = "0";
                                        newversion1 = xuser.getString("android_version");
                                        // CLSF1_NM maps to studentgubun: "직원" (staff) gives 0,
                                        // "교수" (professor) gives 2, and anything else gives 1.
                                        if (gubun.equals("직원")) {
                                            Xidstory_main.studentgubun = 0;
                                        } else if (gubun.equals("교수")) {
                                            Xidstory_main.studentgubun = 2;
                                        } else {
                                            Xidstory_main.studentgubun = 1;
                                        }

                                        // The local id may be a placeholder while the server
                                        // remembers a real address for this user. In that case the
                                        // server's address is adopted, and xid_log3 is dropped and
                                        // recreated with it as the only row, so the next login
                                        // sends it directly.
                                        JSONObject device_Info = xuser.getJSONObject("device_Info");
                                        String mac_jaseok = device_Info.getString("mac_id");
                                        if ((Xidstory_main.mac_id.equals("02:00:00:00:00:00") || Xidstory_main.mac_id.equals("Android") || Xidstory_main.mac_id.equals("")) && !mac_jaseok.equals("02:00:00:00:00:00") && !mac_jaseok.equals("Android")) {
                                            Xidstory_main.mac_id = mac_jaseok;

                                            SQLiteDatabase db6 = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                                            db6.execSQL("drop table if exists xid_log3");
                                            db6.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
                                            db6.execSQL("insert into xid_log3(mac_id,mac_nm) values(?,?);", new Object[]{Xidstory_main.mac_id, String.valueOf(Xidstory_main.mac_name)});
                                            db6.close();
                                        }

                                        // muser_num_info is dropped and recreated so that it
                                        // always holds exactly one row with the current id, number
                                        // and user type; muser_num_list is only created here.
                                        String muser_num = device_Info.getString("muser_num");
                                        SQLiteDatabase db2 = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                                        db2.execSQL("create table if not exists muser_num_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,usernum TEXT,gita TEXT);");
                                        db2.execSQL("drop table if exists muser_num_info;");
                                        db2.execSQL("create table if not exists muser_num_info(sun INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,usernum TEXT,usergubun TEXT);");
                                        String numstr = "insert into muser_num_info(userid,usernum,usergubun) values(?,?,?);";
                                        Log.e("numstr", numstr);
                                        db2.execSQL(numstr, new Object[]{idstr, muser_num, Integer.toString(Xidstory_main.studentgubun)});
                                        db2.close();
                                    }

                                    // A second mapping with one extra case: "테스트" (test) gives 9.
                                    // It runs for both Ok and PsOk replies, and the value it
                                    // leaves is the one stored in every table and preference
                                    // below.
                                    if (gubun.equals("직원")) {
                                        Xidstory_main.studentgubun = 0;
                                    } else if (gubun.equals("교수")) {
                                        Xidstory_main.studentgubun = 2;
                                    } else if (gubun.equals("테스트")) {
                                        Xidstory_main.studentgubun = 9;
                                    } else {
                                        Xidstory_main.studentgubun = 1;
                                    }

                                    // Dropping these four tables means each login starts them
                                    // empty. Tables created below with "if not exists" and never
                                    // dropped keep rows from earlier sessions; these include
                                    // roll_book_user2, roll_book_mac, roll_book_temp and offline.
                                    SQLiteDatabase db2 = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                                    db2.execSQL("drop table if exists xid_log2");
                                    db2.execSQL("drop table if exists xid_mgroup");
                                    db2.execSQL("drop table if exists xid_sosok");
                                    db2.execSQL("drop table if exists roll_book_subject");

                                    db2.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT);");
                                    db2.execSQL("create table if not exists xid_push(sun INTEGER PRIMARY KEY AUTOINCREMENT,gubun TEXT,val TEXT);");
                                    db2.execSQL("create table if not exists roll_book_subject(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,sedit TEXT);");          //과목 값 저장 테이블

                                    // iam is dropped and recreated, so it holds only the current
                                    // user.
                                    db2.execSQL("drop table if exists iam");
                                    db2.execSQL("CREATE TABLE if not exists iam (sun INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,name TEXT,device_id TEXT,device_gubun TEXT)");

                                    db2.execSQL("create table if not exists roll_book_user2(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT,did TEXT,dgubun TEXT);");
                                    db2.execSQL("create table if not exists roll_book_mac(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");          //출석부 정보 저장 테이블
                                    db2.execSQL("create table if not exists roll_book_macdel(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");          //출석부 정보 저장 테이블
                                    db2.execSQL("create table if not exists roll_book_temp(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");          //전송할 출석 결과 저장 테이블
                                    db2.execSQL("create table if not exists roll_book_temp_sang(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,subrno TEXT,gl_num TEXT,gl_name TEXT);");

                                    db2.execSQL("CREATE TABLE if not exists hnoticedbs1 (sun INTEGER PRIMARY KEY AUTOINCREMENT,subject TEXT,g_num TEXT,gl_num TEXT,gl_name TEXT,deadline TEXT,notice_num TEXT,notice_contents TEXT,read_state TEXT,userid TEXT,wuid TEXT,wutel TEXT)");     //쪽지정보저장 테이블
                                    db2.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);");
                                    db2.execSQL("CREATE TABLE if not exists moption4(okey TEXT,ovalue1 TEXT,ovalue2 TEXT,ovalue3 TEXT,ovalue4 TEXT,ovalue5 TEXT,ovalue6 TEXT,ovalue7 TEXT,ovalue8 TEXT,ovalue9 TEXT,ovalue10 TEXT,ovalue11 TEXT,ovalue12 TEXT,ovalue13 TEXT,ovalue14 TEXT,ovalue15 TEXT)");            //공통메뉴 on off 저장 테이블
                                    db2.execSQL("create table if not exists offline(sun INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,time TEXT,url TEXT,param TEXT,result TEXT,gita TEXT);");

                                    XidPreference shinmenu = new XidPreference(getApplicationContext());
                                    // Copies every cookie the login response left in the shared
                                    // store into XidPreference, as name, value, domain and path.
                                    for (int i = 0; i < Xidstory_main.myCookieStoremain.getCookies().size(); i++) {
                                        shinmenu.put_cookie(Xidstory_main.myCookieStoremain.getCookies().get(i).getName(), Xidstory_main.myCookieStoremain.getCookies().get(i).getValue(), Xidstory_main.myCookieStoremain.getCookies().get(i).getDomain(), Xidstory_main.myCookieStoremain.getCookies().get(i).getPath());

                                        Log.e("name", Xidstory_main.myCookieStoremain.getCookies().get(i).getName());
                                    }
                                    // Persists the login: id, URL-encoded password, name, device
                                    // id, user type as text, department, and the Bluetooth id and
                                    // name.
                                    shinmenu.put_main_value(idstr, URLEncoder.encode(passstr, "UTF-8"), sname, destr, Integer.toString(Xidstory_main.studentgubun), deptnm, Xidstory_main.mac_id, Xidstory_main.mac_name);

                                    Log.e("id1", idstr);
                                    Log.e("id2", Xidstory_main.xidid);

                                    // 다른 아이디로 로그인하면 쪽지 정보를 비운다
                                    if (!Xidstory_main.xidid.equals("") && !Xidstory_main.xidid.equals(idstr)) {
                                        // This check must come before Xidstory_main.xidid is
                                        // reassigned just below, because it compares the previous
                                        // id with the new one. Logging in again with the same id
                                        // keeps the stored notes.
                                        db2.execSQL("drop table if exists hnoticedbs1");
                                        db2.execSQL("CREATE TABLE if not exists hnoticedbs1 (sun INTEGER PRIMARY KEY AUTOINCREMENT,subject TEXT,g_num TEXT,gl_num TEXT,gl_name TEXT,deadline TEXT,notice_num TEXT,notice_contents TEXT,read_state TEXT,userid TEXT,wuid TEXT,wutel TEXT)");
                                    }

                                    // groupmodi is set to 1 by every successful login path in this
                                    // class.
                                    Xidstory_main.xidid = idstr;
                                    Xidstory_main.xidname = sname;
                                    Xidstory_main.xidpass = URLEncoder.encode(passstr, "UTF-8");
                                    Xidstory_main.xiddeptnm = deptnm;
                                    Xidstory_main.groupmodi = 1;
                                    g_idstr = idstr;
                                    g_passstr = passstr;

                                    db2.execSQL("create table if not exists roll_book_edit(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,current_modify_date_num TEXT,modify_start_date TEXT,modify_end_date TEXT,modify_sugang_start_date TEXT,modify_sugang_end_date TEXT);");

                                    // xid_log2 was dropped above, so this is its only row:
                                    // xid_reid holds the device id, xid_gubun the department name
                                    // and xid_sgubun the user type.
                                    String sqlstr = "insert into xid_log2(xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun) values(?,?,?,?,?,?);";                //로그인 한 사람의 정보 저장
                                    db2.execSQL(sqlstr, new Object[]{idstr, Xidstory_main.xidpass, sname, destr, Xidstory_main.xiddeptnm, Integer.toString(Xidstory_main.studentgubun)});

                                    // device_gubun is always the literal "Android" here, even for
                                    // a "pctester" login.
                                    db2.execSQL("insert into iam(id ,name,device_id,device_gubun) values(?,?,?,\"Android\");", new Object[]{idstr, sname, destr});

                                    // xid_push is never dropped, so its three defaults ("vave",
                                    // "sound", "soundfile", all "1") are inserted only when the
                                    // table is empty. Existing values survive later logins.
                                    Cursor cc = db2.rawQuery("select * from xid_push", null);
                                    cc.moveToFirst();
                                    if (cc.getCount() == 0) {
                                        db2.execSQL("insert into xid_push(gubun,val) values(\"vave\",\"1\");");
                                        db2.execSQL("insert into xid_push(gubun,val) values(\"sound\",\"1\");");
                                        db2.execSQL("insert into xid_push(gubun,val) values(\"soundfile\",\"1\");");
                                    }

                                    // optJSONObject returns null when the key is missing, which
                                    // skips the semester block instead of throwing.
                                    JSONObject rollbooksang = jo.optJSONObject("rollbooksang");

                                    // Semester data is read only for non-staff users on an Ok
                                    // login, that is, when psokchk is "0".
                                    if (rollbooksang != null && Xidstory_main.studentgubun != 0 && Xidstory_main.psokchk.equals("0")) {
                                        Xidstory_main.hyear = rollbooksang.getString("sugang_year");
                                        String shinsemester = rollbooksang.getString("sugang_semester");
                                        String snum = rollbooksang.getString("sugang_semester_num");
                                        Xidstory_main.sugang_semester = shinsemester;
                                        // 학기번호의 5~6번째 자리로 학기를 구분한다
                                        String matnum = shinsemester;
                                        // Digits at index 4 and 5 of the semester number decide
                                        // the term: "202410" gives "10" and term "1", "202415"
                                        // gives the summer session, "202420" term "2", and
                                        // "202425" the winter session. Numbers of five characters
                                        // or fewer fall back to sugang_semester itself, and an
                                        // unmatched value leaves hsemester unchanged.
                                        if (snum.length() > 5) {
                                            matnum = snum.substring(4, 6);
                                        }
                                        if (matnum != null) {
                                            if (matnum.equals("1") || matnum.equals("10") || matnum.equals("11")) {
                                                Xidstory_main.hsemester = "1";
                                            } else if (matnum.equals("15") || matnum.equals("12")) {
                                                Xidstory_main.hsemester = "여름계절";
                                            } else if (matnum.equals("2") || matnum.equals("20") || matnum.equals("21")) {
                                                Xidstory_main.hsemester = "2";
                                            } else if (matnum.equals("25") || matnum.equals("22")) {
                                                Xidstory_main.hsemester = "겨울계절";
                                            }
                                        } else {
                                            Xidstory_main.hsemester = "1";
                                        }

                                        // m_edit is replaced rather than appended to, so after
                                        // this loop it holds only the current semester's edit
                                        // periods.
                                        JSONArray currentModifyDateDBList = rollbooksang.getJSONArray("currentModifyDateDBList");
                                        int modarr_len = currentModifyDateDBList.length();
                                        Xidstory_main.m_edit = new ArrayList<EditRuleClass>(1);

                                        for (int i1 = 0; i1 < modarr_len; i1++) {
                                            String sugang_semester_num = currentModifyDateDBList.getJSONObject(i1).getString("sugang_semester_num");
                                            String current_modify_date_num = currentModifyDateDBList.getJSONObject(i1).getString("current_modify_date_num");
                                            String modify_start_date = currentModifyDateDBList.getJSONObject(i1).getString("modify_start_date");
                                            String modify_end_date = currentModifyDateDBList.getJSONObject(i1).getString("modify_end_date");
                                            String modify_sugang_start_date = currentModifyDateDBList.getJSONObject(i1).getString("modify_sugang_start_date");
                                            String modify_sugang_end_date = currentModifyDateDBList.getJSONObject(i1).getString("modify_sugang_end_date");

                                            // Dates are cut to their first eight characters, so
                                            // "20240301093000" is stored as "20240301"; shorter
                                            // values are kept as they are.
                                            if (modify_start_date.length() > 8)
                                                modify_start_date = modify_start_date.substring(0, 8);

                                            if (modify_end_date.length() > 8)
                                                modify_end_date = modify_end_date.substring(0, 8);

                                            if (modify_sugang_start_date.length() > 8)
                                                modify_sugang_start_date = modify_sugang_start_date.substring(0, 8);

                                            if (modify_sugang_end_date.length() > 8)
                                                modify_sugang_end_date = modify_sugang_end_date.substring(0, 8);

                                            // Only entries for the current semester number are
                                            // kept. Others are skipped, and rows for past
                                            // semesters already in roll_book_edit are left alone.
                                            if (snum.equals(sugang_semester_num)) {
                                                EditRuleClass erc = new EditRuleClass(sugang_semester_num, current_modify_date_num, modify_start_date, modify_end_date, modify_sugang_start_date, modify_sugang_end_date);
                                                Xidstory_main.m_edit.add(erc);

                                                // Acts as an upsert keyed on semester number plus
                                                // current_modify_date_num: a new pair is inserted,
                                                // and an existing pair gets its four dates updated.
                                                Cursor cc2 = db2.rawQuery("select * from roll_book_edit where sugang_semester_num=? and current_modify_date_num=?", new String[]{sugang_semester_num, current_modify_date_num});
                                                cc2.moveToFirst();
                                                if (cc2.getCount() == 0) {
                                                    db2.execSQL("insert into roll_book_edit (sugang_semester_num ,current_modify_date_num ,modify_start_date ,modify_end_date ,modify_sugang_start_date ,modify_sugang_end_date) values(?,?,?,?,?,?);", new Object[]{sugang_semester_num, current_modify_date_num, modify_start_date, modify_end_date, modify_sugang_start_date, modify_sugang_end_date});
                                                } else {
                                                    db2.execSQL("update roll_book_edit set modify_start_date=? ,modify_end_date=? ,modify_sugang_start_date=? ,modify_sugang_end_date=? where sugang_semester_num=? and current_modify_date_num=? ", new Object[]{modify_start_date, modify_end_date, modify_sugang_start_date, modify_sugang_end_date, sugang_semester_num, current_modify_date_num});
                                                }
                                                cc2.close();
                                            }
                                        }
                                    }

                                    // Staff (studentgubun 0) get no course rows. Everyone else
                                    // must receive all three arrays; a missing one throws, and the
                                    // catch at the end then skips the database close and the
                                    // getpsdata chain.
                                    if (Xidstory_main.studentgubun != 0) {
                                        JSONArray sarr = jo.getJSONArray("rollbook");
                                        JSONArray sarrseason = jo.getJSONArray("seasonSugangInfoList");
                                        JSONArray sarrProfessor = jo.getJSONArray("seasonSugangInfoListForProAndStu");

                                        int arr_len = sarr.length();

                                        for (int i = 0; i < arr_len; i++) {
                                            String sgubun = "rollbook";
                                            // 과목코드의 마지막 구간(분반)을 뺀다
                                            String bskey = sarr.getJSONObject(i).getString("sugang_code");
                                            // Splitting "ABC-101-02" gives three parts, and the
                                            // loop rejoins parts 0 and 1 into "ABC-101". A code
                                            // without a hyphen keeps its value. String.split drops
                                            // trailing empty parts, so "ABC-101-" becomes "ABC".
                                            String[] split_bskey = bskey.split("-");
                                            if (split_bskey.length > 0) {
                                                bskey = split_bskey[0];
                                                for (int i2 = 1; i2 < split_bskey.length - 1; i2++) {
                                                    bskey = bskey + "-" + split_bskey[i2];
                                                }
                                            }

                                            // is_complete is optional and goes into the sedit
                                            // column; when it is absent an empty string is stored.
                                            String is_complete = "";
                                            if (sarr.getJSONObject(i).has("is_complete")) {
                                                is_complete = sarr.getJSONObject(i).getString("is_complete");
                                            }

                                            // Regular courses are inserted with sgubun "rollbook",
                                            // and the sdcode column receives the shortened code.
                                            db2.execSQL("insert into roll_book_subject (sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode,sedit) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
                                                    new Object[]{sarr.getJSONObject(i).getString("sugang_info_num"), sarr.getJSONObject(i).getString("sugang_code"), sarr.getJSONObject(i).getString("sugang_name"), sarr.getJSONObject(i).getString("professor_id"), sarr.getJSONObject(i).getString("professor_name"), sarr.getJSONObject(i).getString("class_room"), sarr.getJSONObject(i).getString("sugang_week"), sarr.getJSONObject(i).getString("sugang_starttime"), sarr.getJSONObject(i).getString("sugang_endtime"), sarr.getJSONObject(i).getString("sugang_startdate"), sarr.getJSONObject(i).getString("sugang_enddate"), sarr.getJSONObject(i).getString("sugang_class"), sgubun, bskey, is_complete});
                                        }

                                        int arr_len2 = sarrseason.length();

                                        // Season courses are stored with sgubun
                                        // "seasonSugangInfoList", their full code in sdcode, and
                                        // no sedit value.
                                        for (int i = 0; i < arr_len2; i++) {
                                            String sgubun = "seasonSugangInfoList";
                                            String bskey = sarrseason.getJSONObject(i).getString("sugang_code");
                                            db2.execSQL("insert into roll_book_subject (sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
                                                    new Object[]{sarrseason.getJSONObject(i).getString("sugang_info_num"), sarrseason.getJSONObject(i).getString("sugang_code"), sarrseason.getJSONObject(i).getString("sugang_name"), sarrseason.getJSONObject(i).getString("professor_id"), sarrseason.getJSONObject(i).getString("professor_name"), sarrseason.getJSONObject(i).getString("class_room"), sarrseason.getJSONObject(i).getString("sugang_week"), sarrseason.getJSONObject(i).getString("sugang_starttime"), sarrseason.getJSONObject(i).getString("sugang_endtime"), sarrseason.getJSONObject(i).getString("sugang_startdate"), sarrseason.getJSONObject(i).getString("sugang_enddate"), sarrseason.getJSONObject(i).getString("sugang_class"), sgubun, bskey});
                                        }

                                        int arr_len3 = sarrProfessor.length();

                                        // Only this login path stores the third list, with sgubun
                                        // "seasonSugangInfoListForProAndStu"; the automatic login
                                        // in onResume reads just the first two lists.
                                        for (int i = 0; i < arr_len3; i++) {
                                            String sgubun = "seasonSugangInfoListForProAndStu";
                                            String bskey = sarrProfessor.getJSONObject(i).getString("sugang_code");
                                            db2.execSQL("insert into roll_book_subject (sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
                                                    new Object[]{sarrProfessor.getJSONObject(i).getString("sugang_info_num"), sarrProfessor.getJSONObject(i).getString("sugang_code"), sarrProfessor.getJSONObject(i).getString("sugang_name"), sarrProfessor.getJSONObject(i).getString("professor_id"), sarrProfessor.getJSONObject(i).getString("professor_name"), sarrProfessor.getJSONObject(i).getString("class_room"), sarrProfessor.getJSONObject(i).getString("sugang_week"), sarrProfessor.getJSONObject(i).getString("sugang_starttime"), sarrProfessor.getJSONObject(i).getString("sugang_endtime"), sarrProfessor.getJSONObject(i).getString("sugang_startdate"), sarrProfessor.getJSONObject(i).getString("sugang_enddate"), sarrProfessor.getJSONObject(i).getString("sugang_class"), sgubun, bskey});
                                        }
                                    }

                                    cc.close();
                                    db2.close();
                                    // Package info is read again so that oldversion and packname
                                    // are current before the chain starts. If the lookup fails,
                                    // getpsdata is never called and the screen stays open.
                                    PackageInfo pi = null;
                                    try {
                                        pi = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        Log.e("error7", e.getMessage());
                                    }

                                    if (pi != null) {
                                        oldversion = pi.versionName;
                                        packname = pi.packageName;
                                        // An empty server version is treated as "1.0" before the
                                        // numeric comparison that comes later in the chain.
                                        if (newversion1 == null || newversion1.equals("")) {
                                            newversion1 = "1.0";
                                        }
                                        getpsdata();
                                    }
                                }
                            } catch (JSONException e) {
                                Log.e("xlog", e.getMessage());
                            } catch (UnsupportedEncodingException e) {
                                Log.e("error8", e.getMessage());
                            }
                        }

                        // On a network failure or error status only the spinner is removed and a
                        // message shown, so the user can retry from the same screen.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            dlgProgress.dismiss();
                            removeDialog(DEFAULT_PROGRESS_BAR);
                            toastshow(getText(R.string.all_message1).toString());
                        }
                    });
                    return;
                }

                toastshow(getText(R.string.all_message16).toString());
            }
        });

        // 실제 블루투스 주소 형식이면 저장해 둔다
        if (Xidstory_main.mac_id != null) {
            // Counts colons to recognise an address format: "AA:BB:CC:DD:EE:FF" has five and is
            // saved, while "Android" has none and is not. The placeholder 02:00:00:00:00:00 also
            // has five, hence the extra comparison below.
            int colon = 0;
            for (int i = 0; i < Xidstory_main.mac_id.length(); i++) {
                if (Xidstory_main.mac_id.substring(i, i + 1).equals(":")) {
                    colon++;
                }
            }
            try {
                // Saving rewrites xid_log3 with a single row, so a later login restores this
                // address.
                if (colon >= 4 && !Xidstory_main.mac_id.equals("02:00:00:00:00:00")) {
                    SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                    db.execSQL("drop table if exists xid_log3");
                    db.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
                    db.execSQL("insert into xid_log3(mac_id,mac_nm) values(?,?);", new Object[]{Xidstory_main.mac_id, String.valueOf(Xidstory_main.mac_name)});
                    db.close();
                }
            } catch (Exception e) {
                Log.e("error9", e.getMessage());
            }
        }

        // moptions seeds "autooff" with "1" on first run. Otherwise the ovalue of its first row is
        // copied into Xidstory_main.autooff, whatever that row's key is.
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)");
        Cursor c = db.rawQuery("select * from moptions", null);
        c.moveToFirst();
        if (c.getCount() == 0) {
            db.execSQL("insert into moptions(okey,ovalue) values(\"autooff\",\"1\");");
        } else {
            Xidstory_main.autooff = c.getString(1);
        }
        c.close();
        db.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case Activity.RESULT_CANCELED:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT)
                            != PackageManager.PERMISSION_GRANTED) {
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back on this screen exits the app: the task moves to the background, the activity finishes
     * and the process is killed, so no activity behind it is resumed.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
        finish(); // 어플리케이션 종료
        android.os.Process.killProcess(android.os.Process.myPid());    // 프로세스 종료
        return;
    }


    /**
     * Asks for permissions one group at a time, always with request code 99. If fine location is
     * denied, it asks for fine and coarse location and stops there. Otherwise, from Q on it asks
     * for background location and, from S on, for Bluetooth scan, connect and advertise, each only
     * if denied. Below Q it checks only for Bluetooth LE support and finishes the activity without
     * it.
     */
    private void checkPermission() {
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            //위치 권한없음
            Log.e("check1", "권한없음");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissionList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                requestPermissions(permissionList, 99);
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] permissionList = new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                        requestPermissions(permissionList, 99);
                    }
                }

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_DENIED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String[] permissionList = new String[]{Manifest.permission.BLUETOOTH_SCAN};
                            requestPermissions(permissionList, 99);
                        }
                    }

                    if (checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String[] permissionList = new String[]{Manifest.permission.BLUETOOTH_CONNECT};
                            requestPermissions(permissionList, 99);
                        }
                    }

                    if (checkSelfPermission(Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_DENIED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String[] permissionList = new String[]{Manifest.permission.BLUETOOTH_ADVERTISE};
                            requestPermissions(permissionList, 99);
                        }
                    }
                }
            } else {
                if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    toastshow("비콘지원안함");
                    finish();
                }
            }
        }

    }

    /**
     * pchk is 1 while a settings dialog from CALLDialog is pending, so repeated denials do not
     * stack dialogs; the dialog's settings button sets it back to 0.
     */
    static int pchk = 0;
    static int pchk1 = 0;
    static int pchk2 = 0;
    static int pchk3 = 0;
    static int pchk4 = 0;
    static int pchk5 = 0;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request codes 95 through 99 are handled; results for any other code are ignored.
        if (!(requestCode >= 95 && requestCode <= 99)) {
            return;
        }

        // Only the first result is checked. A request for fine and coarse location together
        // therefore counts as granted when fine location is granted, whatever the answer for
        // coarse.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e("check", Integer.toString(requestCode) + "권한허용");
            pchk1 = 0;
            pchk2 = 0;
            pchk3 = 0;
            pchk4 = 0;
            pchk5 = 0;
        } else {
            // 승인이 거부되었을 시
            Log.e("check", Integer.toString(requestCode) + "권한거부");

            if (pchk == 0) {
                pchk = 1;
                CALLDialog(requestCode);
            }
        }
    }

    /**
     * Builds the settings prompt for a denied permission, choosing the text by request code.
     */
    public void CALLDialog(int requestCode) {
        PackageInfo pI = null;
        try {
            pI = this.getApplicationContext().getPackageManager().getPackageInfo(this.getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        String packname2 = "";
        if (pI != null) {
            packname2 = pI.packageName;
        }

        final String packname = packname2;

        AlertDialog.Builder b = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);

        b.setTitle("앱 권한");
        // Codes 95 and 96 explain the location "always allow" setting. Every other code, including
        // the 99 used by checkPermission, explains nearby-device access.
        if (requestCode == 95 || requestCode == 96) {
            b.setMessage("해당 앱의 원할한 기능을 이용하시려면 " + getText(R.string.app_name).toString() + "-> 권한 -> 위치 -> 항상허용 으로 설정해주세요");
        } else {
            b.setMessage("해당 앱의 원할한 기능을 이용하시려면 " + getText(R.string.app_name).toString() + "-> 권한 -> 근처 기기 액세스권한 -> 허용 으로 설정해주세요");
        }

        // The settings button opens this app's details page in system settings and clears the pchk
        // flags, so a later denial can prompt again.
        b.setPositiveButton("권한설정", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.parse("package:" + packname));
                startActivity(i);
                pchk = 0;
                pchk1 = 0;
                pchk2 = 0;
                pchk3 = 0;
                pchk4 = 0;
                pchk5 = 0;
                arg0.cancel();
            }
        });
        // Cancel exits the app the same way as the back button.
        b.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.cancel();
                moveTaskToBack(true);
                finish(); // 어플리케이션 종료
                android.os.Process.killProcess(android.os.Process.myPid());    // 프로세스 종료
            }
        });
        ad = b.create();
        ad.show();
    }

    /**
     * Refills the form from the saved login and runs the privacy check. Depending on the intent
     * extras, it may then start an automatic login.
     */
    @Override
    public void onResume() {
        super.onResume();

        android.provider.Settings.System.getString(getContentResolver(), "bluetooth_discoverability_timeout");
        // Every row of xid_log2 is applied in order, so the last one wins; the login paths keep
        // the table to a single row.
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
        db.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT);");
        Cursor c = db.rawQuery("select * from xid_log2", null);
        c.moveToFirst();

        for (int i = 0; i < c.getCount(); i++) {
            idedit.setText(c.getString(1));

            try {
                // Stored passwords are URL-encoded, so "p%26ss+w" is shown as "p&ss w"; if
                // decoding throws, the stored text is shown unchanged.
                passedit.setText(URLDecoder.decode(c.getString(2)));
            } catch (Exception e) {
                passedit.setText(c.getString(2));
            }

            c.moveToNext();
        }
        c.close();
        db.close();

        // pri sets priv to 1 when consent has never been given. That blocks the automatic login
        // below until a later resume after consent.
        if (priv != 1) {
            pri();
        }
        if (priv == 1) {
            Log.e("xlog", "priv");
        } else {

            // Automatic login needs both saved fields filled and some intent extras, so a first
            // launch with an empty form never reaches the network.
            if (!idedit.getText().toString().equals("") && !passedit.getText().toString().equals("")) {

                Bundle extras = getIntent().getExtras();
                if (extras != null) {

                    // Same routing as the button: "webtest" or a Z/z id always goes to outlogin,
                    // whatever the mode.
                    String firstchar = idedit.getText().toString().substring(0, 1);
                    if (idedit.getText().toString().equals("webtest") || firstchar.equals("Z") || firstchar.equals("z")) {
                        outlogin();
                    } else {
                        String mode = extras.getString("mode");

                        // Mode "prelogin" runs prelogin, "auto" runs the full login inline below,
                        // and any other value does nothing.
                        if (mode.equals("prelogin")) {
                            prelogin();
                        } else if (mode.equals("auto")) {
                            /*
                            로그인 체크를 한다.
                             */
                            if (get_internet()) {
                                super.onResume();
                                return;
                            } else {
                                // The spinner is shown before the remaining checks, so the
                                // null-device branch below has to dismiss it itself.
                                showDialog(DEFAULT_PROGRESS_BAR);
                            }

                            final String idstr = idedit.getText().toString().replaceAll(" ", "").replaceAll("\"", "");
                            String url = Xidstory_main.MainURL(getApplicationContext(), idstr) + "rb_login.php";
                            // Unlike the button path, the password here is stripped of spaces and
                            // double quotes before use.
                            final String passstr = passedit.getText().toString().replaceAll(" ", "").replaceAll("\"", "");
                            final String destr = Xidstory_main.did;

                            if (destr == null) {
                                dlgProgress.dismiss();
                                removeDialog(DEFAULT_PROGRESS_BAR);
                                toastshow(getText(R.string.all_message21).toString());
                                return;
                            }

                            try {
                                SQLiteDatabase db2 = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                                db2.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
                                Cursor c22 = db2.rawQuery("select * from xid_log3", null);
                                c22.moveToFirst();
                                if (c22.getCount() != 0) {
                                    Xidstory_main.mac_id = c22.getString(1);
                                    Xidstory_main.mac_name = c22.getString(2);
                                    Log.e("Xidstory_main.mac_id", Xidstory_main.mac_id);
                                }
                                c22.close();
                                db2.close();
                            } catch (Exception e) {
                                Log.e("error10", e.getMessage());
                            }

                            Log.e("Xidstory_main.mac_id", Xidstory_main.mac_id);

                            // Same placeholder normalisation as the button path, so both paths
                            // send identical mac fields for the same device.
                            if (Xidstory_main.mac_id.equals("02:00:00:00:00:00") || Xidstory_main.mac_id.equals("Android") || Xidstory_main.mac_id.equals("")) {
                                Xidstory_main.mac_name = idstr;
                                Xidstory_main.mac_id = "Android";
                            }

                            JSONObject jso = new JSONObject();

                            try {
                                jso.put("duser_id", idstr);
                                jso.put("duser_pw", URLEncoder.encode(passstr, "UTF-8"));
                                if (Xidstory_main.xidshinname != null && Xidstory_main.xidshinname.equals("pctester")) {
                                    jso.put("device_id", "");
                                    jso.put("device_gubun", "pc");
                                } else {
                                    jso.put("device_id", destr);
                                    jso.put("device_gubun", "Android");
                                }
                                jso.put("mac_id", Xidstory_main.mac_id);
                                jso.put("receive", oldversion + "-" + android.os.Build.MODEL + "-" + android.os.Build.VERSION.RELEASE);

                                String nname = "";
                                if (Xidstory_main.mac_name != null) {
                                    nname = URLEncoder.encode(Xidstory_main.mac_name, "UTF-8");
                                }

                                if (nname.length() > 40) {
                                    nname = nname.substring(0, 40);
                                }
                                jso.put("mac_name", nname);

                            } catch (JSONException e) {
                                Log.e("error11", e.getMessage());
                            } catch (UnsupportedEncodingException e) {
                                Log.e("error12", e.getMessage());
                            }

                            String key2 = "";
                            try {
                                key2 = shinc.sencrypt(jso.toString());
                            } catch (UnsupportedEncodingException e) {
                                Log.e("error13", e.getMessage());
                            }

                            Xidstory_main.writedata("login", "resume gnu");
                            Xidstory_main.writedata("login", "device_id" + destr);
                            Xidstory_main.writedata("login", "mac_name" + Xidstory_main.mac_name);
                            Xidstory_main.writedata("login", "mac_id" + Xidstory_main.mac_id);

                            RequestParams params = new RequestParams();
                            params.put("key", key2);

                            // Here "this" is the activity itself, so the entry is tagged with the
                            // class's simple name.
                            Xidstory_main.writedata(this.getClass().getSimpleName(), "resume");

                            // No timeout is set on this client, unlike the 25 seconds on the
                            // button path.
                            AsyncHttpClient client = new AsyncHttpClient();

                            try {
                                Xidstory_main.myCookieStoremain = new PersistentCookieStore(getApplicationContext());
                                client.setCookieStore(Xidstory_main.myCookieStoremain);

                            } catch (Exception e) {
                                Log.e("xlog", e.getMessage());
                            }

                            client.post(url, params, new AsyncHttpResponseHandler() {

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    dlgProgress.dismiss();
                                    removeDialog(DEFAULT_PROGRESS_BAR);
                                    toastshow(getText(R.string.all_message1).toString());
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    dlgProgress.dismiss();
                                    removeDialog(DEFAULT_PROGRESS_BAR);

                                    String response = "";
                                    if (responseBody != null) {
                                        try {
                                            response = shinc.sdecrypt(new String(responseBody));
                                        } catch (UnsupportedEncodingException e) {
                                            Log.e("error14", e.getMessage());
                                        }
                                    }

                                    if (response.equals("")) {
                                        toastshow(getText(R.string.all_message1).toString());
                                    }
                                    Log.e("login", response);

                                    try {
                                        JSONObject jo = new JSONObject(response);

                                        String xmsg = jo.getJSONObject("xidedu").getString("xmsg");

                                        if (xmsg.equals("NoUser")) {
                                            toastshow(getText(R.string.all_message22).toString());
                                        } else if (xmsg.equals("NoIdPass")) {
                                            toastshow(getText(R.string.all_message22).toString());
                                        }

                                        // This Ok/PsOk branch differs from the button path in four
                                        // ways. There is no check against an already logged-in
                                        // name, and mcount is not read. "테스트" is not mapped to 9,
                                        // and a different id does not clear hnoticedbs1.
                                        if (xmsg.equals("Ok") || xmsg.equals("PsOk")) {

                                            String sname;
                                            String deptnm;
                                            if (xmsg.equals("PsOk")) {
                                                Xidstory_main.studentgubun = 0;
                                                Xidstory_main.psokchk = "1";
                                                newversion1 = "1.0";
                                                if (jo.has("rollbooksang")) {
                                                    JSONObject rollbooksang = jo.getJSONObject("rollbooksang");
                                                    if (rollbooksang.has("android_version")) {
                                                        newversion1 = rollbooksang.getString("android_version");
                                                    }
                                                }
                                                sname = "";
                                                deptnm = "";
                                            } else {
                                                Xidstory_main.psokchk = "0";
                                                JSONObject xuser = jo.getJSONObject("xuser");
                                                sname = xuser.getString("USER_NM");
                                                String gubun = xuser.getString("CLSF1_NM");
                                                deptnm = xuser.getString("DEPT_NM");
                                                newversion1 = xuser.getString("android_version");
                                                if (gubun.equals("직원")) {
                                                    Xidstory_main.studentgubun = 0;
                                                } else if (gubun.equals("교수")) {
                                                    Xidstory_main.studentgubun = 2;
                                                } else {
                                                    Xidstory_main.studentgubun = 1;
                                                }

                                                JSONObject device_Info = xuser.getJSONObject("device_Info");
                                                String mac_jaseok = device_Info.getString("mac_id");
                                                if ((Xidstory_main.mac_id.equals("02:00:00:00:00:00") || Xidstory_main.mac_id.equals("Android") || Xidstory_main.mac_id.equals("")) && !mac_jaseok.equals("02:00:00:00:00:00") && !mac_jaseok.equals("Android")) {
                                                    Xidstory_main.mac_id = mac_jaseok;

                                                    SQLiteDatabase db6 = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                                                    db6.execSQL("drop table if exists xid_log3");
                                                    db6.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
                                                    db6.execSQL("insert into xid_log3(mac_id,mac_nm) values(?,?);", new Object[]{Xidstory_main.mac_id, String.valueOf(Xidstory_main.mac_name)});
                                                    db6.close();
                                                }

                                                String muser_num = device_Info.getString("muser_num");
                                                SQLiteDatabase db2 = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                                                db2.execSQL("create table if not exists muser_num_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,usernum TEXT,gita TEXT);");
                                                db2.execSQL("drop table if exists muser_num_info;");
                                                db2.execSQL("create table if not exists muser_num_info(sun INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,usernum TEXT,usergubun TEXT);");
                                                String numstr = "insert into muser_num_info(userid,usernum,usergubun) values(?,?,?);";
                                                Log.e("numstr", numstr);
                                                db2.execSQL(numstr, new Object[]{idstr, muser_num, Integer.toString(Xidstory_main.studentgubun)});
                                                db2.close();
                                            }

                                            // The statics are assigned before the tables are
                                            // rebuilt, the reverse of the button path's order.
                                            // Both paths leave the same values behind.
                                            Xidstory_main.xidid = idstr;
                                            Xidstory_main.xidname = sname;
                                            Xidstory_main.xidpass = URLEncoder.encode(passstr, "UTF-8");
                                            Xidstory_main.xiddeptnm = deptnm;
                                            Xidstory_main.groupmodi = 1;
                                            g_idstr = idstr;
                                            g_passstr = passstr;

                                            SQLiteDatabase db2 = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                                            db2.execSQL("drop table if exists xid_log2");
                                            db2.execSQL("drop table if exists xid_mgroup");
                                            db2.execSQL("drop table if exists xid_sosok");
                                            db2.execSQL("drop table if exists roll_book_subject");

                                            db2.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT);");
                                            db2.execSQL("create table if not exists xid_push(sun INTEGER PRIMARY KEY AUTOINCREMENT,gubun TEXT,val TEXT);");
                                            db2.execSQL("drop table if exists iam");
                                            db2.execSQL("CREATE TABLE if not exists iam (sun INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,name TEXT,device_id TEXT,device_gubun TEXT)");
                                            // roll_book_user2 is dropped and recreated, so
                                            // automatic login clears its rows while the button
                                            // login keeps them. This path does not create
                                            // roll_book_macdel, roll_book_temp,
                                            // roll_book_temp_sang or offline.
                                            db2.execSQL("drop table if exists roll_book_user2");
                                            db2.execSQL("create table if not exists roll_book_subject(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,sedit TEXT);");          //과목 값 저장 테이블
                                            db2.execSQL("CREATE TABLE if not exists hnoticedbs1 (sun INTEGER PRIMARY KEY AUTOINCREMENT,subject TEXT,g_num TEXT,gl_num TEXT,gl_name TEXT,deadline TEXT,notice_num TEXT,notice_contents TEXT,read_state TEXT,userid TEXT,wuid TEXT,wutel TEXT)");     //쪽지정보저장 테이블
                                            db2.execSQL("create table if not exists roll_book_mac(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");          //출석부 정보 저장 테이블
                                            db2.execSQL("create table if not exists roll_book_user2(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT,did TEXT,dgubun TEXT);");
                                            db2.execSQL("create table if not exists roll_book_edit(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,current_modify_date_num TEXT,modify_start_date TEXT,modify_end_date TEXT,modify_sugang_start_date TEXT,modify_sugang_end_date TEXT);");
                                            db2.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);");
                                            db2.execSQL("CREATE TABLE if not exists moption4(okey TEXT,ovalue1 TEXT,ovalue2 TEXT,ovalue3 TEXT,ovalue4 TEXT,ovalue5 TEXT,ovalue6 TEXT,ovalue7 TEXT,ovalue8 TEXT,ovalue9 TEXT,ovalue10 TEXT,ovalue11 TEXT,ovalue12 TEXT,ovalue13 TEXT,ovalue14 TEXT,ovalue15 TEXT)");            //공통메뉴 on off 저장 테이블

                                            XidPreference shinmenu = new XidPreference(getApplicationContext());

                                            for (int i = 0; i < Xidstory_main.myCookieStoremain.getCookies().size(); i++) {
                                                shinmenu.put_cookie(Xidstory_main.myCookieStoremain.getCookies().get(i).getName(), Xidstory_main.myCookieStoremain.getCookies().get(i).getValue(), Xidstory_main.myCookieStoremain.getCookies().get(i).getDomain(), Xidstory_main.myCookieStoremain.getCookies().get(i).getPath());

                                                Log.e("name", Xidstory_main.myCookieStoremain.getCookies().get(i).getName());
                                            }
                                            shinmenu.put_main_value(idstr, URLEncoder.encode(passstr, "UTF-8"), sname, destr, Integer.toString(Xidstory_main.studentgubun), deptnm, Xidstory_main.mac_id, Xidstory_main.mac_name);

                                            db2.execSQL("insert into iam(id ,name,device_id,device_gubun) values(?,?,?,\"Android\");", new Object[]{idstr, sname, destr});

                                            String sqlstr = "insert into xid_log2(xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun) values(?,?,?,?,?,?);";                //로그인 한 사람의 정보 저장
                                            db2.execSQL(sqlstr, new Object[]{idstr, Xidstory_main.xidpass, sname, destr, Xidstory_main.xiddeptnm, Integer.toString(Xidstory_main.studentgubun)});

                                            Cursor cc = db2.rawQuery("select * from xid_push", null);
                                            cc.moveToFirst();
                                            if (cc.getCount() == 0) {
                                                db2.execSQL("insert into xid_push(gubun,val) values(\"vave\",\"1\");");
                                                db2.execSQL("insert into xid_push(gubun,val) values(\"sound\",\"1\");");
                                                db2.execSQL("insert into xid_push(gubun,val) values(\"soundfile\",\"1\");");
                                            }

                                            JSONObject rollbooksang = jo.optJSONObject("rollbooksang");

                                            if (rollbooksang != null && Xidstory_main.studentgubun != 0 && Xidstory_main.psokchk.equals("0")) {
                                                Xidstory_main.hyear = rollbooksang.getString("sugang_year");
                                                String shinsemester = rollbooksang.getString("sugang_semester");
                                                String snum = rollbooksang.getString("sugang_semester_num");
                                                Xidstory_main.sugang_semester = shinsemester;
                                                // 학기번호의 5~6번째 자리로 학기를 구분한다
                                                String matnum = shinsemester;
                                                if (snum.length() > 5) {
                                                    matnum = snum.substring(4, 6);
                                                }
                                                if (matnum != null) {
                                                    if (matnum.equals("1") || matnum.equals("10") || matnum.equals("11")) {
                                                        Xidstory_main.hsemester = "1";
                                                    } else if (matnum.equals("15") || matnum.equals("12")) {
                                                        Xidstory_main.hsemester = "여름계절";
                                                    } else if (matnum.equals("2") || matnum.equals("20") || matnum.equals("21")) {
                                                        Xidstory_main.hsemester = "2";
                                                    } else if (matnum.equals("25") || matnum.equals("22")) {
                                                        Xidstory_main.hsemester = "겨울계절";
                                                    }

                                                } else {
                                                    Xidstory_main.hsemester = "1";
                                                }

                                                JSONArray currentModifyDateDBList = rollbooksang.getJSONArray("currentModifyDateDBList");
                                                int modarr_len = currentModifyDateDBList.length();
                                                Xidstory_main.m_edit = new ArrayList<EditRuleClass>(1);

                                                for (int i1 = 0; i1 < modarr_len; i1++) {
                                                    String sugang_semester_num = currentModifyDateDBList.getJSONObject(i1).getString("sugang_semester_num");
                                                    String current_modify_date_num = currentModifyDateDBList.getJSONObject(i1).getString("current_modify_date_num");
                                                    String modify_start_date = currentModifyDateDBList.getJSONObject(i1).getString("modify_start_date");
                                                    String modify_end_date = currentModifyDateDBList.getJSONObject(i1).getString("modify_end_date");
                                                    String modify_sugang_start_date = currentModifyDateDBList.getJSONObject(i1).getString("modify_sugang_start_date");
                                                    String modify_sugang_end_date = currentModifyDateDBList.getJSONObject(i1).getString("modify_sugang_end_date");

                                                    if (modify_start_date.length() > 8)
                                                        modify_start_date = modify_start_date.substring(0, 8);

                                                    if (modify_end_date.length() > 8)
                                                        modify_end_date = modify_end_date.substring(0, 8);

                                                    if (modify_sugang_start_date.length() > 8)
                                                        modify_sugang_start_date = modify_sugang_start_date.substring(0, 8);

                                                    if (modify_sugang_end_date.length() > 8)
                                                        modify_sugang_end_date = modify_sugang_end_date.substring(0, 8);

                                                    if (snum.equals(sugang_semester_num)) {
                                                        EditRuleClass erc = new EditRuleClass(sugang_semester_num, current_modify_date_num, modify_start_date, modify_end_date, modify_sugang_start_date, modify_sugang_end_date);
                                                        Xidstory_main.m_edit.add(erc);

                                                        Cursor cc2 = db2.rawQuery("select * from roll_book_edit where sugang_semester_num=? and current_modify_date_num=?", new String[]{sugang_semester_num, current_modify_date_num});
                                                        cc2.moveToFirst();
                                                        if (cc2.getCount() == 0) {
                                                            db2.execSQL("insert into roll_book_edit (sugang_semester_num ,current_modify_date_num ,modify_start_date ,modify_end_date ,modify_sugang_start_date ,modify_sugang_end_date) values(?,?,?,?,?,?);", new Object[]{sugang_semester_num, current_modify_date_num, modify_start_date, modify_end_date, modify_sugang_start_date, modify_sugang_end_date});
                                                        } else {
                                                            db2.execSQL("update roll_book_edit set modify_start_date=? ,modify_end_date=? ,modify_sugang_start_date=? ,modify_sugang_end_date=? where sugang_semester_num=? and current_modify_date_num=? ", new Object[]{modify_start_date, modify_end_date, modify_sugang_start_date, modify_sugang_end_date, sugang_semester_num, current_modify_date_num});
                                                        }
                                                        cc2.close();
                                                    }
                                                }

                                            }

                                            // Only the regular list and the first season list are
                                            // stored here; seasonSugangInfoListForProAndStu is
                                            // neither required nor read on this path.
                                            if (Xidstory_main.studentgubun != 0) {
                                                JSONArray sarr = jo.getJSONArray("rollbook");
                                                JSONArray sarrseason = jo.getJSONArray("seasonSugangInfoList");

                                                int arr_len = sarr.length();

                                                for (int i = 0; i < arr_len; i++) {
                                                    String sgubun = "rollbook";
                                                    // 과목코드의 마지막 구간(분반)을 뺀다
                                                    String bskey = sarr.getJSONObject(i).getString("sugang_code");
                                                    // Only codes of five to eight hyphen-separated parts
                                                    // are shortened, by dropping the last part:
                                                    // "A-B-C-D-01" becomes "A-B-C-D". Codes with four
                                                    // parts or fewer keep their full text, so
                                                    // "ABC-101-02" is stored unchanged here, while the
                                                    // button path would store "ABC-101".
                                                    String[] split_bskey = bskey.split("-");
                                                    if (split_bskey.length == 8) {
                                                        bskey = split_bskey[0] + "-" + split_bskey[1] + "-" + split_bskey[2] + "-" + split_bskey[3] + "-" + split_bskey[4] + "-" + split_bskey[5] + "-" + split_bskey[6];
                                                    } else if (split_bskey.length == 7) {
                                                        bskey = split_bskey[0] + "-" + split_bskey[1] + "-" + split_bskey[2] + "-" + split_bskey[3] + "-" + split_bskey[4] + "-" + split_bskey[5];
                                                    } else if (split_bskey.length == 6) {
                                                        bskey = split_bskey[0] + "-" + split_bskey[1] + "-" + split_bskey[2] + "-" + split_bskey[3] + "-" + split_bskey[4];
                                                    } else if (split_bskey.length == 5) {
                                                        bskey = split_bskey[0] + "-" + split_bskey[1] + "-" + split_bskey[2] + "-" + split_bskey[3];
                                                    }

                                                    String is_complete = "";
                                                    if (sarr.getJSONObject(i).has("is_complete")) {
                                                        is_complete = sarr.getJSONObject(i).getString("is_complete");
                                                    }

                                                    String subjectsql = "insert into roll_book_subject (sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode,sedit) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                                                    Object[] subjectargs = new Object[]{sarr.getJSONObject(i).getString("sugang_info_num"), sarr.getJSONObject(i).getString("sugang_code"), sarr.getJSONObject(i).getString("sugang_name"), sarr.getJSONObject(i).getString("professor_id"), sarr.getJSONObject(i).getString("professor_name"), sarr.getJSONObject(i).getString("class_room"), sarr.getJSONObject(i).getString("sugang_week"), sarr.getJSONObject(i).getString("sugang_starttime"), sarr.getJSONObject(i).getString("sugang_endtime"), sarr.getJSONObject(i).getString("sugang_startdate"), sarr.getJSONObject(i).getString("sugang_enddate"), sarr.getJSONObject(i).getString("sugang_class"), sgubun, bskey, is_complete};
                                                    Log.e("xlog", subjectsql);
                                                    db2.execSQL(subjectsql, subjectargs);
                                                }

                                                int arr_len2 = sarrseason.length();

                                                for (int i = 0; i < arr_len2; i++) {
                                                    String sgubun = "seasonSugangInfoList";
                                                    String bskey = sarrseason.getJSONObject(i).getString("sugang_code");
                                                    db2.execSQL("insert into roll_book_subject (sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
                                                            new Object[]{sarrseason.getJSONObject(i).getString("sugang_info_num"), sarrseason.getJSONObject(i).getString("sugang_code"), sarrseason.getJSONObject(i).getString("sugang_name"), sarrseason.getJSONObject(i).getString("professor_id"), sarrseason.getJSONObject(i).getString("professor_name"), sarrseason.getJSONObject(i).getString("class_room"), sarrseason.getJSONObject(i).getString("sugang_week"), sarrseason.getJSONObject(i).getString("sugang_starttime"), sarrseason.getJSONObject(i).getString("sugang_endtime"), sarrseason.getJSONObject(i).getString("sugang_startdate"), sarrseason.getJSONObject(i).getString("sugang_enddate"), sarrseason.getJSONObject(i).getString("sugang_class"), sgubun, bskey});
                                                }
                                            }

                                            cc.close();
                                            db2.close();
                                            PackageInfo pi = null;
                                            try {
                                                pi = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                                            } catch (PackageManager.NameNotFoundException e) {
                                                Log.e("error15", e.getMessage());
                                            }

                                            // As in the button path, the chain starts only if the
                                            // package lookup succeeds.
                                            if (pi != null) {
                                                oldversion = pi.versionName;
                                                packname = pi.packageName;
                                                if (newversion1 == null || newversion1.equals("")) {
                                                    newversion1 = "1.0";
                                                }

                                                getpsdata();
                                            }
                                        }

                                    } catch (JSONException e) {
                                        Log.e("xlog1", e.getMessage());
                                    } catch (UnsupportedEncodingException e) {
                                        Log.e("error16", e.getMessage());
                                    }
                                }

                            });
                        }
                    }
                }
            }
        }
    }


    /**
     * Opens SignActivity when the sign table has no rows. The table is created first, so the count
     * query works on a fresh database.
     */
    public void sign() {

        SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE if not exists sign(privacy TEXT,gita TEXT)");

        Cursor c2 = db.rawQuery("select * from sign", null);
        int chk = 0;
        if (c2.getCount() == 0) {
            chk = 1;
        }
        c2.close();
        db.close();
        if (chk == 1) {
            Intent intent = new Intent(getApplicationContext(), SignActivity.class);
            startActivity(intent);
        }

    }


    /**
     * Checks for a recorded privacy consent. If there is none, it hides the login form and shows a
     * consent dialog.
     */
    public void pri() {
        int pricnt = 0;
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE if not exists privacy(privacy TEXT,gita TEXT)");
        Cursor c2 = db.rawQuery("select * from privacy", null);
        // 개인정보 동의 전에는 입력창을 숨긴다
        if (c2.getCount() == 0) {
            priv = 1;
            idedit.setVisibility(View.GONE);
            passedit.setVisibility(View.GONE);
            loginbutton.setVisibility(View.GONE);
            pricnt = 1;

        } else {
            priv = 0;
        }
        c2.close();
        db.close();
        // Agreeing shows the form again, records "ok" in privacy and clears priv; declining
        // finishes the activity. Automatic login is not started from the dialog and waits for the
        // next onResume.
        if (pricnt == 1) {
            String message = getText(R.string.pstring).toString();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle(getText(R.string.login_string4).toString()).setMessage(message).setIcon(R.drawable.icon).setPositiveButton(getText(R.string.login_string2).toString(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            idedit.setVisibility(View.VISIBLE);
                            passedit.setVisibility(View.VISIBLE);
                            loginbutton.setVisibility(View.VISIBLE);

                            SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                            db.execSQL("CREATE TABLE if not exists privacy(privacy TEXT,gita TEXT)");
                            db.execSQL("insert into privacy(privacy) values(\"ok\")");
                            db.close();

                            priv = 0;

                        }
                    }).setNegativeButton(getText(R.string.login_string3).toString(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).show();

        }

    }

    /**
     * First step of the secondary chain. It signs in to the address from MainPSURL with the stored
     * id and URL-encoded password, and keeps the session in Xidstory_main.pscookiestore for the
     * next three steps.
     */
    public void getpsdata() {

        String url = Xidstory_main.MainPSURL(getApplicationContext(), "") + "en_login";

        // strValue carries Xidstory_main.xidid and strValue2 carries Xidstory_main.xidpass, so
        // every caller must set both before calling this.
        JSONObject jso = new JSONObject();
        try {
            jso.put("strValue", Xidstory_main.xidid);
            jso.put("strValue2", Xidstory_main.xidpass);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String key2 = "";
        try {
            key2 = shinc.sencrypt(jso.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.put("en_key", key2);

        AsyncHttpClient client = new AsyncHttpClient();
        try {
            // getpsdata2 to getpsdata4 reuse this store without creating their own, so they must
            // run after this call has replaced it.
            Xidstory_main.pscookiestore = new PersistentCookieStore(getApplicationContext());
            client.setCookieStore(Xidstory_main.pscookiestore);

        } catch (Exception e) {
            Log.e("xlog4", e.getMessage());
        }

        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jsonStr = "";
                if (responseBody != null) {
                    try {
                        jsonStr = shinc.sdecrypt(new String(responseBody));

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    jsonStr = "";
                }

                if (jsonStr.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                }

                Log.e("ps", jsonStr);
                try {
                    JSONObject baseObj;
                    JSONObject topObject = new JSONObject(jsonStr);
                    baseObj = topObject.getJSONObject("base");
                    String xmsg = baseObj.getString("xmsg");

                    // On Ok, the current time in milliseconds goes into quiztime, and any role
                    // named "STAFF" sets quizgubun; other roles leave quizgubun as it was.
                    if (xmsg.equals("Ok")) {

                        Xidstory_main.quiztime = System.currentTimeMillis();

                        JSONObject resultObject = topObject.getJSONObject("result");
                        JSONObject userObject = resultObject.getJSONObject("user");
                        JSONArray quiz_staff = userObject.getJSONArray("roles");
                        int arr_len2 = quiz_staff.length();
                        for (int i = 0; i < arr_len2; i++) {
                            String staff = quiz_staff.getJSONObject(i).getString("role_name");
                            Log.e("role", staff);
                            if (staff.equals("STAFF")) {
                                Xidstory_main.quizgubun = "STAFF";
                            }
                        }
                        // A prelogin without a PsOk reply stops after this step and closes the
                        // screen; every other case continues to getpsdata2.
                        if (gmode.equals("prelogin") && !Xidstory_main.psokchk.equals("1")) {
                            finish();
                        } else {
                            getpsdata2();
                        }
                    } else {
                        String alpha = baseObj.getString("alpha");
                        // ParamError with alpha NoUser closes the screen. Any other non-Ok reply
                        // removes the spinner and goes straight to the version check.
                        if (xmsg.equals("ParamError") && alpha.equals("NoUser")) {
                            toastshow("사용자가 없습니다.");
                            finish();
                        } else {
                            if (dlgProgress != null && dlgProgress.isShowing()) {
                                dlgProgress.dismiss();
                                removeDialog(DEFAULT_PROGRESS_BAR);
                            }

                            if (newversion1 == null || newversion1.equals("")) {
                                newversion1 = "1.0";
                            }

                            // Versions are compared as decimals: installed "2.0" against server
                            // "2.1" gives 2.0 < 2.1 and shows the update dialog. Equal or lower
                            // server versions finish the activity.
                            if (Double.parseDouble(oldversion) < Double.parseDouble(newversion1)) {
                                newversion(packname);
                            } else {
                                finish();
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.e("xlogps", e.getMessage());
                }
            }

            // Any network failure in this step closes the login screen, even though the main login
            // already succeeded and was stored.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                toastshow(getText(R.string.all_message1).toString());
                finish();
            }

            @Override
            public void onFinish() {
                Log.e("xlog5", "FINISH");
            }
        });
    }

    /**
     * Fetches the user profile using the session from getpsdata. It refreshes the name and
     * organisation, and for PsOk logins also the user type.
     */
    public void getpsdata2() {

        String url = Xidstory_main.MainPSURL(getApplicationContext(), "") + "en_m_my_user_info";

        AsyncHttpClient client = new AsyncHttpClient();

        Log.e("보낸값(ps2)", "ps2 start");

        client.setCookieStore(Xidstory_main.pscookiestore);
        // No parameters are posted; the request relies on the session cookies alone.
        client.post(url, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jsonStr = "";
                Log.e("보낸값(ps2)", "ps2 end");
                if (responseBody != null) {
                    try {
                        jsonStr = shinc.sdecrypt(new String(responseBody));

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    jsonStr = "";
                }

                if (jsonStr.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                }

                Log.e("ps2", jsonStr);
                try {
                    JSONObject baseObj;
                    JSONObject topObject = new JSONObject(jsonStr);
                    baseObj = topObject.getJSONObject("base");
                    String xmsg = baseObj.getString("xmsg");

                    if (xmsg.equals("Ok")) {

                        JSONObject resultObject2 = topObject.getJSONObject("result");

                        JSONObject userinfo = resultObject2.getJSONObject("user_info");
                        String org_name = userinfo.getString("sugang_student_name");

                        // The five organisation names run from broadest to narrowest, and "NONE"
                        // marks a level that is not set. Each block below fires only when its
                        // level is set and the next level is NONE. With base "U", t "C" and the
                        // rest NONE, only the second block runs and the department becomes "C".
                        // depth5 wins whenever it is set.
                        String org_gubun_name = userinfo.getString("org_gubun");
                        String organization_base_name = userinfo.getString("organization_base_name");       //대학
                        String organization_t_name = userinfo.getString("organization_t_name");       //대
                        String organization_m_name = userinfo.getString("organization_m_name");       //학
                        String organization_name = userinfo.getString("organization_name");       //부
                        String organization_depth5_name = userinfo.getString("organization_depth5_name");       //과

                        // 가장 깊은 소속을 사용한다
                        if (!organization_base_name.equals("NONE") && organization_t_name.equals("NONE")) {
                            Xidstory_main.xiddeptnm = organization_base_name;
                            Xidstory_main.organization_name = organization_base_name;
                            Xidstory_main.organization_code = userinfo.getString("organization_base_code");
                            Xidstory_main.org_gubun = userinfo.getString("org_gubun");
                            Xidstory_main.org_status = userinfo.getString("org_status");
                            Xidstory_main.org_grade = userinfo.getString("org_grade");
                            Xidstory_main.org_class = userinfo.getString("org_class");
                        }
                        if (!organization_t_name.equals("NONE") && organization_m_name.equals("NONE")) {
                            Xidstory_main.xiddeptnm = organization_t_name;
                            Xidstory_main.organization_name = organization_t_name;
                            Xidstory_main.organization_code = userinfo.getString("organization_t_code");
                            Xidstory_main.org_gubun = userinfo.getString("org_gubun");
                            Xidstory_main.org_status = userinfo.getString("org_status");
                            Xidstory_main.org_grade = userinfo.getString("org_grade");
                            Xidstory_main.org_class = userinfo.getString("org_class");
                        }
                        if (!organization_m_name.equals("NONE") && organization_name.equals("NONE")) {
                            Xidstory_main.xiddeptnm = organization_m_name;
                            Xidstory_main.organization_name = organization_m_name;
                            Xidstory_main.organization_code = userinfo.getString("organization_m_code");
                            Xidstory_main.org_gubun = userinfo.getString("org_gubun");
                            Xidstory_main.org_status = userinfo.getString("org_status");
                            Xidstory_main.org_grade = userinfo.getString("org_grade");
                            Xidstory_main.org_class = userinfo.getString("org_class");
                        }
                        if (!organization_name.equals("NONE") && organization_depth5_name.equals("NONE")) {
                            Xidstory_main.xiddeptnm = organization_name;
                            Xidstory_main.organization_name = organization_name;
                            Xidstory_main.organization_code = userinfo.getString("organization_code");
                            Xidstory_main.org_gubun = userinfo.getString("org_gubun");
                            Xidstory_main.org_status = userinfo.getString("org_status");
                            Xidstory_main.org_grade = userinfo.getString("org_grade");
                            Xidstory_main.org_class = userinfo.getString("org_class");
                        }
                        if (!organization_depth5_name.equals("NONE")) {
                            Xidstory_main.xiddeptnm = organization_depth5_name;
                            Xidstory_main.organization_name = organization_depth5_name;
                            Xidstory_main.organization_code = userinfo.getString("organization_depth5_code");
                            Xidstory_main.org_gubun = userinfo.getString("org_gubun");
                            Xidstory_main.org_status = userinfo.getString("org_status");
                            Xidstory_main.org_grade = userinfo.getString("org_grade");
                            Xidstory_main.org_class = userinfo.getString("org_class");
                        }

                        // The user type is re-derived from org_gubun only for PsOk logins. Listed
                        // staff titles give 0. Any title containing 교수 (professor) or 교원
                        // (faculty), and the listed lecturer titles, give 2. Anything else gives
                        // 1.
                        if (Xidstory_main.psokchk.equals("1")) {
                            if (org_gubun_name.equals("직원") || org_gubun_name.equals("계약직")
                                    || org_gubun_name.equals("학군단") || org_gubun_name.equals("교육조교")
                                    || org_gubun_name.equals("연구소직") || org_gubun_name.equals("연봉계약직")
                                    || org_gubun_name.equals("일반직") || org_gubun_name.equals("정규연봉직")
                                    || org_gubun_name.equals("행정사무원") || org_gubun_name.equals("총장") || org_gubun_name.equals("계약직")) {
                                Xidstory_main.studentgubun = 0;
                            } else if (org_gubun_name.contains("교수") || org_gubun_name.contains("교원")
                                    || org_gubun_name.equals("전임교수") || org_gubun_name.equals("겸임교수")
                                    || org_gubun_name.equals("초빙교수") || org_gubun_name.equals("시간강사")
                                    || org_gubun_name.equals("연구교원") || org_gubun_name.equals("객원교원")
                                    || org_gubun_name.equals("겸임교원") || org_gubun_name.equals("전임교원")
                                    || org_gubun_name.equals("계약제교원") || org_gubun_name.equals("명예교원")
                                    || org_gubun_name.equals("산학협력교원") || org_gubun_name.equals("석좌교원") || org_gubun_name.equals("정년교원")
                                    || org_gubun_name.equals("강의중점교원") || org_gubun_name.equals("예우교수") || org_gubun_name.equals("강사")) {
                                Xidstory_main.studentgubun = 2;
                            } else {
                                Xidstory_main.studentgubun = 1;
                            }
                        }

                        // The display name comes from sugang_student_name and replaces the one set
                        // by the main login.
                        Xidstory_main.xidname = org_name;
                        Xidstory_main.groupmodi = 1;

                        Log.e("name", Xidstory_main.xidname);
                        SQLiteDatabase db2 = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

                        // xid_log2 is dropped and recreated with an extra jwaseok column set to
                        // "0", replacing the schema the login paths create. String.valueOf turns a
                        // null id, password, device id or department into the text "null".
                        String sqlstr = "insert into xid_log2(xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun,jwaseok) values(?,?,?,?,?,?,\"0\");";                //로그인 한 사람의 정보 저장
                        db2.execSQL("drop table if exists xid_log2");
                        db2.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT,jwaseok TEXT);");
                        db2.execSQL(sqlstr, new Object[]{String.valueOf(Xidstory_main.xidid), String.valueOf(Xidstory_main.xidpass), org_name, String.valueOf(Xidstory_main.did), String.valueOf(Xidstory_main.xiddeptnm), Integer.toString(Xidstory_main.studentgubun)});
                        db2.close();

                        Log.e("namesss", Xidstory_main.xidname);

                        // The chain continues only after the local row has been saved.
                        getpsdata3();

                    } else {
                        if (dlgProgress != null && dlgProgress.isShowing()) {
                            dlgProgress.dismiss();
                            removeDialog(DEFAULT_PROGRESS_BAR);
                        }

                        if (newversion1 == null || newversion1.equals("")) {
                            newversion1 = "1.0";
                        }

                        // Same version decision as in getpsdata when the profile reply is not Ok.
                        if (Double.parseDouble(oldversion) < Double.parseDouble(newversion1)) {
                            newversion(packname);
                        } else {
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    Log.e("xlog7", e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                toastshow(getText(R.string.all_message1).toString());
                finish();
            }

            @Override
            public void onFinish() {
                Log.e("xlog6", "FINISH");
            }
        });
    }

    /**
     * Reads the push notice list through the shared session and keeps only its size.
     */
    public void getpsdata3() {

        String url = Xidstory_main.MainPSURL(getApplicationContext(), "") + "en_m_my_push_info";

        AsyncHttpClient client = new AsyncHttpClient();

        Log.e("보낸값(ps3)", "ps3 start");

        client.setCookieStore(Xidstory_main.pscookiestore);
        client.post(url, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jsonStr = "";
                if (responseBody != null) {
                    try {
                        jsonStr = shinc.sdecrypt(new String(responseBody));

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    jsonStr = "";
                }

                try {
                    JSONObject baseObj;
                    JSONObject topObject = new JSONObject(jsonStr);
                    baseObj = topObject.getJSONObject("base");
                    String xmsg = baseObj.getString("xmsg");

                    if (xmsg.equals("Ok")) {

                        JSONObject resultObject = topObject.getJSONObject("result");

                        JSONArray sarr = resultObject.getJSONArray("push_Info_List");

                        int arr_len = sarr.length();

                        // Stored as text: a list of three entries sets pssu to "3".
                        Xidstory_main.pssu = Integer.toString(arr_len);

                        getpsdata4();

                    } else {
                        // A non-Ok reply skips device registration and goes straight to the
                        // version check.
                        if (dlgProgress != null && dlgProgress.isShowing()) {
                            dlgProgress.dismiss();
                            removeDialog(DEFAULT_PROGRESS_BAR);
                        }

                        if (newversion1 == null || newversion1.equals("")) {
                            newversion1 = "1.0";
                        }

                        if (Double.parseDouble(oldversion) < Double.parseDouble(newversion1)) {
                            newversion(packname);
                        } else {
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    Log.e("xlog9", e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                toastshow(getText(R.string.all_message1).toString());
                finish();
            }

            @Override
            public void onFinish() {
                Log.e("xlog8", "FINISH");
            }
        });
    }

    /**
     * Last step. It reports this device's id with type "Android" to the secondary server, then
     * ends the flow with the version check.
     */
    public void getpsdata4() {

        String url = Xidstory_main.MainPSURL(getApplicationContext(), "") + "en_m_modify_my_device";

        JSONObject jso = new JSONObject();
        try {
            jso.put("device_gubun", "Android");
            jso.put("device_id", Xidstory_main.did);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("보낸값(ps4)", jso.toString());
        String key2 = "";
        try {
            key2 = shinc.sencrypt(jso.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        params.put("en_key", key2);

        AsyncHttpClient client = new AsyncHttpClient();

        client.setCookieStore(Xidstory_main.pscookiestore);
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jsonStr = "";
                if (responseBody != null) {
                    try {
                        jsonStr = shinc.sdecrypt(new String(responseBody));

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    jsonStr = "";
                }

                if (jsonStr.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                }

                Log.e("ps4", jsonStr);
                try {
                    // The spinner is removed before parsing, so it does not outlive the chain even
                    // if parsing fails.
                    if (dlgProgress != null && dlgProgress.isShowing()) {
                        dlgProgress.dismiss();
                        removeDialog(DEFAULT_PROGRESS_BAR);
                    }
                    JSONObject baseObj;
                    JSONObject topObject = new JSONObject(jsonStr);
                    baseObj = topObject.getJSONObject("base");
                    String xmsg = baseObj.getString("xmsg");

                    // Ok and non-Ok replies end the same way, so the registration result does not
                    // change what the user sees. Only an unparsable reply skips the version check
                    // and leaves the screen open.
                    if (xmsg.equals("Ok")) {

                        Log.e("version", newversion1);

                        if (newversion1 == null || newversion1.equals("")) {
                            newversion1 = "1.0";
                        }

                        if (Double.parseDouble(oldversion) < Double.parseDouble(newversion1)) {
                            newversion(packname);
                        } else {
                            finish();
                        }
                    } else {
                        if (newversion1 == null || newversion1.equals("")) {
                            newversion1 = "1.0";
                        }

                        if (Double.parseDouble(oldversion) < Double.parseDouble(newversion1)) {
                            newversion(packname);
                        } else {
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    Log.e("xlog11", e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                toastshow(getText(R.string.all_message1).toString());
                finish();
            }

            // onFinish runs after success and failure alike, so it also removes a spinner left
            // behind by a failed request.
            @Override
            public void onFinish() {
                Log.e("xlog10", "FINISH");
                if (dlgProgress != null && dlgProgress.isShowing()) {
                    dlgProgress.dismiss();
                    removeDialog(DEFAULT_PROGRESS_BAR);
                }
            }
        });
    }

    /**
     * Fetches the user's research list and caches it in sresearch. It also starts getpsdata
     * whenever the reply parses far enough to read a status.
     */
    public void getresearchdata() {
        String url = getResources().getString(R.string.researchurl) + "aresearchuserlist";

        String idstr = Xidstory_main.xidid;
        String passstr = Xidstory_main.xidpass;
        String destr = Xidstory_main.did;

        String dgubun = "Android";

        if (Xidstory_main.xidshinname != null && Xidstory_main.xidshinname.equals("pctester")) {
            dgubun = "pc";
        }

        String key2 = "";

        // The credentials are wrapped under "xidps" as user_id, user_pass, device_id and
        // device_gubun, and are posted in the "param" field rather than "key".
        JSONObject jso = new JSONObject();
        JSONObject jso2 = new JSONObject();

        try {
            jso.put("user_id", idstr);
            jso.put("user_pass", passstr);
            if (Xidstory_main.xidshinname != null && Xidstory_main.xidshinname.equals("pctester")) {
                jso.put("device_id", "");
                jso.put("device_gubun", "pc");
            } else {
                jso.put("device_id", destr);
                jso.put("device_gubun", dgubun);
            }
            jso2.put("xidps", jso);

        } catch (JSONException e) {
            Log.e("error23", e.getMessage());
        }

        try {
            key2 = shinc.sencrypt(jso2.toString());
        } catch (UnsupportedEncodingException e) {
            Log.e("error24", e.getMessage());
        }

        RequestParams params = new RequestParams();
        params.put("param", key2);

        AsyncHttpClient client1 = new AsyncHttpClient();
        client1.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jsonStr = "";
                if (responseBody != null) {
                    try {
                        // Replies here go through sdecryptutf instead of sdecrypt.
                        jsonStr = shinc.sdecryptutf(new String(responseBody));

                    } catch (UnsupportedEncodingException e) {
                        Log.e("error26", e.getMessage());
                    }
                } else {
                    jsonStr = "";
                }

                if (jsonStr.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                }

                Log.e("!!!research", jsonStr);
                try {

                    JSONObject topObject = new JSONObject(jsonStr);
                    JSONObject baseObj = topObject.getJSONObject("xidps");
                    String status = baseObj.getString("status");

                    // getpsdata runs before the status is checked, so the secondary chain starts
                    // even when the research list is not returned.
                    getpsdata();

                    if (status.equals("200")) {
                        SQLiteDatabase db2 = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                        // sresearch is dropped and rebuilt each time, so the researchnum lookup
                        // below only filters duplicates within this one reply.
                        db2.execSQL("drop table if exists sresearch");
                        db2.execSQL("CREATE TABLE if not exists sresearch(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,user_id TEXT,subject TEXT,kind TEXT,regdate TEXT,user_name TEXT)");
                        JSONArray rarr = baseObj.getJSONArray("resultList");
                        int arr_len = rarr.length();
                        for (int i = 0; i < arr_len; i++) {
                            Cursor cc2 = db2.rawQuery("select * from sresearch where researchnum=?", new String[]{rarr.getJSONObject(i).getString("researchnum")});
                            cc2.moveToFirst();
                            if (cc2.getCount() == 0) {
                                String subject;
                                try {
                                    // Subjects are stored URL-encoded; if encoding fails, the row
                                    // is stored with a null subject.
                                    subject = URLEncoder.encode(rarr.getJSONObject(i).getString("subject"), "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    Log.e("error27", e.getMessage());
                                    subject = null;
                                }
                                db2.execSQL("insert into sresearch(researchnum,user_id,subject,kind,regdate,user_name) values(?,?,?,?,?,?);",
                                        new Object[]{rarr.getJSONObject(i).getString("researchnum"), rarr.getJSONObject(i).getString("user_id"), subject, rarr.getJSONObject(i).getString("kind"), rarr.getJSONObject(i).getString("regdate"), rarr.getJSONObject(i).getString("user_name")});
                            }
                            cc2.close();
                        }

                        db2.close();
                    }
                } catch (JSONException e) {
                    Log.e("xlog", e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                toastshow(getText(R.string.all_message1).toString());
                finish();
            }

            @Override
            public void onFinish() {
                Log.e("xlog", "FINISH");

            }
        });


    }

    /**
     * Quiet login used when onResume receives mode "prelogin". It sends the saved credentials like
     * the other paths, but only updates statics, cookies and XidPreference before starting
     * getpsdata, without rebuilding the course tables.
     */
    public void prelogin() {
        final String idstr = idedit.getText().toString().replaceAll(" ", "").replaceAll("\"", "");
        String url = Xidstory_main.MainURL(getApplicationContext(), idstr) + "rb_login.php";
        final String passstr = passedit.getText().toString().replaceAll(" ", "").replaceAll("\"", "");
        String destr = Xidstory_main.did;

        try {
            SQLiteDatabase db2 = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
            db2.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
            Cursor c22 = db2.rawQuery("select * from xid_log3", null);
            c22.moveToFirst();
            if (c22.getCount() != 0) {
                Xidstory_main.mac_id = c22.getString(1);
                Xidstory_main.mac_name = c22.getString(2);
            }
            c22.close();
            db2.close();
        } catch (Exception e) {
            Log.e("error28", e.getMessage());
        }

        // With a placeholder Bluetooth id, the adapter's name is changed to the login id, so the
        // advertised name matches mac_name. On S and later this needs BLUETOOTH_CONNECT; without
        // it the method returns before any request and the screen stays as it is.
        if (Xidstory_main.mac_id.equals("02:00:00:00:00:00") || Xidstory_main.mac_id.equals("Android") || Xidstory_main.mac_id.equals("")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            mBluetoothAdapter.setName(idstr);
            Xidstory_main.mac_name = idstr;
            Xidstory_main.mac_id = "Android";
        }

        // For "pctester", the device id is blanked and the type set to "pc" up front, and the JSON
        // block below makes the same choice.
        String dgubun = "Android";
        if (Xidstory_main.xidshinname != null && Xidstory_main.xidshinname.equals("pctester")) {
            destr = "";
            dgubun = "pc";
        }

        JSONObject jso = new JSONObject();
        String key2 = "";

        try {
            jso.put("duser_id", idstr);
            jso.put("duser_pw", URLEncoder.encode(passstr, "UTF-8"));
            if (Xidstory_main.xidshinname != null && Xidstory_main.xidshinname.equals("pctester")) {
                jso.put("device_id", "");
                jso.put("device_gubun", "pc");
            } else {
                jso.put("device_id", destr);
                jso.put("device_gubun", dgubun);
            }

            jso.put("mac_id", Xidstory_main.mac_id);

            String nname = "";
            if (Xidstory_main.mac_name != null) {
                nname = URLEncoder.encode(Xidstory_main.mac_name, "UTF-8");
            }

            if (nname.length() > 40) {
                nname = nname.substring(0, 40);
            }

            jso.put("mac_name", nname);
            // The payload carries the same fields as the other login paths, with receive added
            // last.
            jso.put("receive", oldversion + "-" + android.os.Build.MODEL + "-" + android.os.Build.VERSION.RELEASE);
        } catch (JSONException e) {
            Log.e("error29", e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Log.e("error30", e.getMessage());
        }

        try {
            key2 = shinc.sencrypt(jso.toString());
        } catch (UnsupportedEncodingException e) {
            Log.e("error31", e.getMessage());
        }

        Xidstory_main.writedata("login", "prelogin");
        Xidstory_main.writedata("login", "device_id" + destr);
        Xidstory_main.writedata("login", "mac_name" + Xidstory_main.mac_name);
        Xidstory_main.writedata("login", "mac_id" + Xidstory_main.mac_id);

        RequestParams params = new RequestParams();
        params.put("key", key2);

        AsyncHttpClient client = new AsyncHttpClient();

        try {
            Xidstory_main.myCookieStoremain = new PersistentCookieStore(getApplicationContext());
            client.setCookieStore(Xidstory_main.myCookieStoremain);

        } catch (Exception e) {
            Log.e("xlog", e.getMessage());
        }

        client.post(url, params, new AsyncHttpResponseHandler() {

            // Failure closes the login screen, since this path runs without any form interaction.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                toastshow(getText(R.string.all_message1).toString());
                finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jsonStr = "";
                if (responseBody != null) {
                    try {
                        jsonStr = shinc.sdecrypt(new String(responseBody));

                    } catch (UnsupportedEncodingException e) {
                        Log.e("error32", e.getMessage());
                    }
                } else {
                    jsonStr = "";
                }

                if (jsonStr.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                }
                Log.e("받은값:", jsonStr);
                try {
                    JSONObject baseObj;
                    JSONObject topObject = new JSONObject(jsonStr);
                    baseObj = topObject.getJSONObject("xidedu");
                    String xmsg = baseObj.getString("xmsg");

                    if (xmsg.equals("NoUser")) {
                        toastshow(getText(R.string.all_message22).toString());
                    } else if (xmsg.equals("NoIdPass")) {
                        toastshow(getText(R.string.all_message22).toString());
                    }

                    // Any reply other than Ok or PsOk returns with nothing stored and the screen
                    // left open.
                    if (!xmsg.equals("Ok") && !xmsg.equals("PsOk")) {
                        return;
                    }

                    try {
                        // PsOk carries no xuser and no mcount, as in the button login: empty name and department
                        JSONObject xuser = xmsg.equals("PsOk") ? new JSONObject().put("USER_NM", "").put("DEPT_NM", "") : topObject.getJSONObject("xuser");
                        String sname = xuser.getString("USER_NM");
                        // For Ok, the mcount key must exist; its value is discarded.
                        if (!xmsg.equals("PsOk"))
                            baseObj.getString("mcount");
                        String deptnm = xuser.getString("DEPT_NM");

                        // Only statics, cookies and XidPreference are refreshed. studentgubun,
                        // psokchk and the xid_log2 row keep their values from an earlier login,
                        // and the studentgubun passed to put_main_value is that earlier value.
                        Xidstory_main.xidid = idstr;
                        Xidstory_main.xidname = sname;
                        Xidstory_main.xidpass = URLEncoder.encode(passstr, "UTF-8");
                        Xidstory_main.xiddeptnm = deptnm;
                        Xidstory_main.groupmodi = 1;
                        g_idstr = idstr;
                        g_passstr = passstr;

                        XidPreference shinmenu = new XidPreference(getApplicationContext());
                        for (int i = 0; i < Xidstory_main.myCookieStoremain.getCookies().size(); i++) {
                            shinmenu.put_cookie(Xidstory_main.myCookieStoremain.getCookies().get(i).getName(), Xidstory_main.myCookieStoremain.getCookies().get(i).getValue(), Xidstory_main.myCookieStoremain.getCookies().get(i).getDomain(), Xidstory_main.myCookieStoremain.getCookies().get(i).getPath());

                            Log.e("name", Xidstory_main.myCookieStoremain.getCookies().get(i).getName());
                        }
                        shinmenu.put_main_value(idstr, URLEncoder.encode(passstr, "UTF-8"), sname, Xidstory_main.did, Integer.toString(Xidstory_main.studentgubun), Xidstory_main.xiddeptnm, Xidstory_main.mac_id, Xidstory_main.mac_name);

                        JSONObject rollbooksang = topObject.optJSONObject("rollbooksang");

                        Log.e("start1", "start1");
                        // Only the year and term are refreshed here, using the same digit rule as
                        // the main login; edit periods and course lists stay as stored.
                        if (rollbooksang != null && Xidstory_main.studentgubun != 0 && Xidstory_main.psokchk.equals("0")) {
                            Log.e("start1", "start2");
                            Xidstory_main.hyear = rollbooksang.getString("sugang_year");
                            String shinsemester = rollbooksang.getString("sugang_semester");
                            String snum = rollbooksang.getString("sugang_semester_num");
                            Xidstory_main.sugang_semester = shinsemester;
                            // 학기번호의 5~6번째 자리로 학기를 구분한다
                            String matnum = shinsemester;
                            if (snum.length() > 5) {
                                matnum = snum.substring(4, 6);
                            }
                            if (matnum != null) {
                                if (matnum.equals("1") || matnum.equals("10") || matnum.equals("11")) {
                                    Xidstory_main.hsemester = "1";
                                } else if (matnum.equals("15") || matnum.equals("12")) {
                                    Xidstory_main.hsemester = "여름계절";
                                } else if (matnum.equals("2") || matnum.equals("20") || matnum.equals("21")) {
                                    Xidstory_main.hsemester = "2";
                                } else if (matnum.equals("25") || matnum.equals("22")) {
                                    Xidstory_main.hsemester = "겨울계절";
                                }

                            } else {
                                Xidstory_main.hsemester = "1";
                            }
                            Log.e("start1", matnum);
                            Log.e(" Xidstory_main.hyear", Xidstory_main.hyear);
                            Log.e("Xidstory_main.hsemester", Xidstory_main.hsemester);
                        }
                    } catch (Exception e) {
                        // Errors inside the store step are only logged, and control still falls
                        // through to the version lookup and getpsdata below.
                        Log.e("error_prelogin", e.getMessage());
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed as JSON, or that lacks xidedu.xmsg, returns
                    // before getpsdata.
                    Log.e("xlog", e.getMessage());
                    return;
                }
                PackageInfo pi = null;
                try {
                    pi = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                }

                if (pi != null) {
                    oldversion = pi.versionName;
                    packname = pi.packageName;
                    if (newversion1 == null || newversion1.equals("")) {
                        newversion1 = "1.0";
                    }
                    getpsdata();
                }
            }

        });
    }

    /**
     * Logs in against a separate server for "webtest" and Z/z ids, posting an AES/CBC-encrypted
     * password and reading the result from XML.
     */
    public void outlogin() {
        String passstr = passedit.getText().toString();
        passstr = passstr.replaceAll(" ", "");
        passstr = passstr.replaceAll("\"", "");

        try {
            // If encryption throws, the stripped plain password is sent instead, still marked with
            // encUse "Y".
            passstr = EncryptN(passstr, "KEY_PLACEHOLDER_");
        } catch (Exception e) {
            Log.e("Passerror", e.getMessage());
        }

        final String idstr = idedit.getText().toString().replaceAll(" ", "").replaceAll("\"", "");

        RequestParams params = new RequestParams();
        params.put("id", idstr);
        params.put("password", passstr);
        // encUse and encType tell the server that the password field is encrypted and in which
        // mode.
        params.put("encUse", "Y");
        params.put("encType", "cbc");

        AsyncHttpClient client = new AsyncHttpClient();

        try {
            Xidstory_main.myCookieStoremain = new PersistentCookieStore(getApplicationContext());
            client.setCookieStore(Xidstory_main.myCookieStoremain);

        } catch (Exception e) {
            Log.e("xlog", e.getMessage());
        }


        client.post(getString(R.string.liburl) + "apiLoginXML", params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[]
                    responseBody, Throwable error) {
                // 인터넷 상태가 좋지 않을 경우나 404/501 에러가 났을 경우
                toastshow(getText(R.string.all_message1).toString());
                finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = "";

                String xmlStr = "";
                if (responseBody != null) {
                    xmlStr = new String(responseBody);
                } else {
                    xmlStr = "";
                }

                if (xmlStr.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                }
                Log.e("받은값:", xmlStr);
                try {

                    String userNm = "";
                    String userGroup = "";
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    XmlPullParser parser = factory.newPullParser();
                    parser.setInput(new StringReader(xmlStr));


                    // Walks the document event by event. nextText on a start tag returns the
                    // element's text and moves to its end tag, so the loop's next call continues
                    // after that element.
                    int eventType = parser.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {

                        if (eventType == XmlPullParser.START_TAG) {

                            String startTag = parser.getName();

                            // Only these four tags are handled. user_status_name is read past and
                            // discarded, and every other tag is skipped.
                            if ("user_nm".equals(startTag)) {
                                userNm = parser.nextText();
                            }
                            if ("user_group_name".equals(startTag)) {
                                userGroup = parser.nextText();
                            }

                            if ("user_status_name".equals(startTag)) {
                                parser.nextText();
                            }
                            if ("result".equals(startTag)) {
                                result = parser.nextText();
                            }
                        }

                        eventType = parser.next();
                    }

                    // Only a result of exactly "false" rejects the login; any other text, or no
                    // result tag at all, is taken as success.
                    if (result.equals("false")) {
                        toastshow(getText(R.string.all_message22).toString());
                    } else {
                        Xidstory_main.xidid = idstr;
                        Xidstory_main.xidname = userNm;
                        // xidpass keeps the URL-encoded plain password, not the encrypted one that
                        // was sent.
                        Xidstory_main.xidpass = URLEncoder.encode(passedit.getText().toString().replaceAll(" ", "").replaceAll("\"", ""), "UTF-8");
                        Xidstory_main.xiddeptnm = userGroup;
                        Xidstory_main.groupmodi = 1;
                        // psokchk "2" and studentgubun 8 mark this kind of login. xid_log2 gets
                        // one row with an empty device field, and the screen closes.
                        Xidstory_main.psokchk = "2";
                        Xidstory_main.studentgubun = 8;
                        SQLiteDatabase db2 = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
                        db2.execSQL("drop table if exists xid_log2");
                        db2.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT);");
                        db2.execSQL("insert into xid_log2(xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun) values(?,?,?,\"\",?,?);",
                                new Object[]{Xidstory_main.xidid, Xidstory_main.xidpass, Xidstory_main.xidname, Xidstory_main.xiddeptnm, Integer.toString(Xidstory_main.studentgubun)});

                        db2.close();

                        finish();
                    }

                } catch (Exception e) {
                    // Parse errors are only logged, leaving the screen open without a message.
                    Log.e("error", e.getMessage().toString());
                }

            }
        });

    }

    /**
     * AES in ECB mode with PKCS5 padding. The key's UTF-8 bytes are cut or zero-padded to 16: a
     * 3-byte key fills three bytes and leaves 13 zeros, while a 20-byte key uses only its first
     * 16. The ciphertext is returned as Base64 text.
     */
    public static String Encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        byte[] keyBytes = new byte[16];
        byte[] b = key.getBytes("UTF-8");
        int len = b.length;
        if (len > keyBytes.length) len = keyBytes.length;
        System.arraycopy(b, 0, keyBytes, 0, len);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");

        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        byte[] results = cipher.doFinal(text.getBytes("UTF-8"));
        return Base64.encodeToString(results, Base64.DEFAULT);
    }

    /**
     * AES/CBC with PKCS5 padding, where the key's UTF-8 bytes serve as both the key and the IV.
     * Because the IV must be 16 bytes, the key has to encode to exactly 16 bytes or init throws,
     * and outlogin then falls back to the plain password.
     */
    public static String EncryptN(String text, String key) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.DEFAULT);
    }

    /**
     * Spinner created by onCreateDialog and shared by every request in this class; the chain
     * methods check it for null and isShowing before dismissing it.
     */
    ProgressDialog dlgProgress;
    /**
     * Dialog id passed to showDialog and removeDialog; onCreateDialog builds the spinner only for
     * this id.
     */
    final int DEFAULT_PROGRESS_BAR = 1;

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DEFAULT_PROGRESS_BAR) {
            dlgProgress = new ProgressDialog(this);
            dlgProgress.setMessage(getText(R.string.all_message3).toString());
            dlgProgress.setIndeterminate(true);
            dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Cancelable, so back can close the spinner while a request is still running; the
            // later dismiss calls then do nothing.
            dlgProgress.setCancelable(true);
            return dlgProgress;
        } else
            return super.onCreateDialog(id);
    }


    public void toastshow(String str) {

        // A single static Toast is reused, so a new message replaces the one on screen instead of
        // queueing behind it. It is built with the application context.
        if (t == null) t = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
        else t.setText(str);

        t.show();
    }


    static Toast t;

    /**
     * Returns true when there is no usable connection, after showing a message, and false when
     * mobile data or Wi-Fi is connected. Any exception while checking, such as missing Wi-Fi info,
     * yields false, so the caller goes ahead and the request itself may fail.
     */
    public boolean get_internet() {
        try {
            ConnectivityManager cm = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE));

            // When mobile info and its state exist, either mobile or Wi-Fi being connected counts
            // as online; otherwise only Wi-Fi is checked.
            if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null) {
                // check Internet connection
                if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                    return false;
                } else {
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }
            } else {
                // there is no connection
                if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                    return false;
                } else {
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shows the update dialog at most once per process, because popcnt is set before anything else
     * happens.
     */
    public void newversion(final String packname) {
        if (!popcnt.equals("0")) return;

        popcnt = "1";

        AlertDialog alertDialog;

        String message = getText(R.string.all_message23).toString();

        // The dialog is built only while the activity is not finishing, since showing a window for
        // a finishing activity can fail.
        if (!isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);

            // AlertDialog 셋팅
            alertDialogBuilder
                    .setTitle(getText(R.string.login_string1).toString())
                    .setMessage(message)
                    .setIcon(R.drawable.icon)
                    .setPositiveButton(getText(R.string.login_string2).toString(),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Opens the store listing for the given package through the
                                    // market: scheme.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packname));
                                    startActivity(intent);
                                }
                            })
                    .setNegativeButton(getText(R.string.login_string3).toString(), new DialogInterface.OnClickListener() {

                        // Declining the update exits the app the same way as the back button.
                        public void onClick(DialogInterface dialog, int id) {
                            // 프로그램을 종료한다
                            moveTaskToBack(true);
                            finish();
                            android.os.Process.killProcess(android.os.Process.myPid());    // 프로세스 종료
                            return;
                        }
                    });

            // 다이얼로그 생성
            alertDialog = alertDialogBuilder.create();
            // 다이얼로그 보여주기
            alertDialog.show();
        }
    }

}
