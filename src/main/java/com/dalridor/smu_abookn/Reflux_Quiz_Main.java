/*
 * Shows a two-tab quiz screen whose tabs host Reflux_Quiz_Sub1 and Reflux_Quiz_Sub2 as child
 * activities, under a header that opens Reflux_Quiz_New or closes the screen. onCreate builds the
 * tabs and picks the starting one from Xidstory_main.studentgubun, while onTabChanged keeps the
 * left and right tab backgrounds in step with the selection. Each onResume reloads stored login
 * details into Xidstory_main, makes sure the local quiz tables exist, shows the quiz_infoList row
 * count as a badge on the second tab, and logs in again through en_login when
 * Xidstory_main.quiztime is old enough. onCreate must run first because shinc and tabWidget, which
 * onResume relies on, are set there.
 */
package com.dalridor.smu_abookn;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class Reflux_Quiz_Main extends TabActivity implements
        TabHost.OnTabChangeListener {

    /**
     * Static, so these views are shared by every instance of the activity, and a newly created
     * instance overwrites them.
     */
    static TabHost tabHost;
    static TabWidget tabs;
    static Toast toast;
    static BadgeTabWidget tabWidget;

    static Button homebutton;
    static ImageButton backbutton;

    static String glnum;
    static TextView maintext;

    kisa shinc;

    /**
     * Reuses one Toast: the first call creates it and later calls replace its text, so quick
     * successive messages update the visible toast instead of queueing.
     */
    public void toastshow(String query){
        if(toast==null) toast=Toast.makeText(getApplicationContext(),query,Toast.LENGTH_SHORT);
        else toast.setText(query);
        toast.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reflux_quiz_main);
        if (Build.VERSION.SDK_INT >= 29) { // 안드로이드 10(Q) 이상일 때
            // Pads the root view by the system bar insets so content is not drawn under the status
            // or navigation bar; returning the insets unconsumed lets child views see them as
            // well.
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, windowInsets) -> {
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            });
        }

        homebutton = findViewById(R.id.homebutton);
        backbutton=findViewById(R.id.backbutton);
        maintext =findViewById(R.id.maintext);

        maintext.setText("AI문제은행");
        homebutton.setText("새퀴즈");
        // Starts the new-quiz screen on top of this one, which stays on the back stack.
        homebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        getApplicationContext(),//현재제어권자
                        Reflux_Quiz_New.class); // 다음넘어갈 컴퍼턴트
                startActivity(intent);
            }
        });
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent ai1 = new Intent(
                getApplicationContext(),//현재제어권자
                Reflux_Quiz_Sub1.class); // 다음넘어갈 컴퍼턴트
        ai1.putExtra("gubun","0");

        Intent ai2 = new Intent(
                getApplicationContext(),//현재제어권자
                Reflux_Quiz_Sub2.class); // 다음넘어갈 컴퍼턴트
        ai2.putExtra("gubun","0");

            // Must exist before en_login runs, which uses it to encrypt the request and decrypt
            // the reply.
            shinc = new kisa();

            tabHost = getTabHost();

            // Registered before the tabs are added, so it already fires when the first addTab
            // makes tab 0 current while only one tab exists; the child-count checks in
            // onTabChanged cover that moment.
            tabHost.setOnTabChangedListener(this);
            tabs = new TabWidget(getApplicationContext());
            tabs.setId(android.R.id.tabs);

            // The layout's tab strip with id android.R.id.tabs must be a BadgeTabWidget or this
            // cast throws ClassCastException; onResume hands it to BadgeTabManager.
            tabWidget = (BadgeTabWidget) findViewById(android.R.id.tabs);


            LayoutInflater layoutInflater = getLayoutInflater();

            // Each indicator is a separately inflated atab layout whose TVCaption holds the label.
            View tabView1 = layoutInflater.inflate(R.layout.atab, null);
            TextView tvCaption = tabView1.findViewById(R.id.TVCaption);
            // When studentgubun is 1, the first tab gets no caption, is disabled, and the
            // screen opens on tab 1.
            if (Xidstory_main.studentgubun == 1)
                tvCaption.setText("");
            else
                tvCaption.setText("배포한문제");

            tabHost.addTab(tabHost.newTabSpec("Tab01").setIndicator(tabView1).setContent(ai1));

            View tabView2 = layoutInflater.inflate(R.layout.atab, null);
            TextView tvCaption2 = tabView2.findViewById(R.id.TVCaption);
            tvCaption2.setText(getText(R.string.chword_str32).toString());
            tvCaption2.setText("받은문제");

            tabHost.addTab(tabHost.newTabSpec("Tab02").setIndicator(tabView2).setContent(ai2));

            if(Xidstory_main.studentgubun ==1)
                tabHost.getTabWidget().getChildAt(0).setEnabled(false);

            // Every tab first gets the "off" look; tab 0 then gets the left-edge off drawable so
            // the two tabs read as left and right halves.
            for(int i=0;i<tabHost.getTabWidget().getChildCount();i++)
                tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.rn_cc_sellect_right_off);
            if(tabHost.getTabWidget().getChildCount()>0)
                tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.rn_cc_sellect_left_off);
            if(tabHost.getTabWidget().getChildCount()>1) tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.rn_cc_sellect_right_off);

            // TabHost.setCurrentTab skips its listener when the index is already current, and the
            // first addTab already made tab 0 current, so the selected background is set here by
            // hand instead of relying on onTabChanged.
            if(Xidstory_main.studentgubun ==1)
            {
                tabHost.getTabWidget().setCurrentTab(1);
                tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.rn_cc_sellect_right);
                tabHost.setCurrentTab(1);
            }
            else
            {
                tabHost.getTabWidget().setCurrentTab(0);
                tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.rn_cc_sellect_left);
                tabHost.setCurrentTab(0);
            }

    }
    @Override
    public void onTabChanged(String s) {

        for(int i=0;i<tabHost.getTabWidget().getChildCount();i++) tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_nonebg);
        if(tabHost.getTabWidget().getChildCount()>0) tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.rn_cc_sellect_left_off);
        if(tabHost.getTabWidget().getChildCount()>1) tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.rn_cc_sellect_right_off);

        if(tabHost.getCurrentTab() == 0) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.rn_cc_sellect_left);
        else tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.rn_cc_sellect_right);
    }
    /**
     * Posts the stored id and password, encrypted as one JSON string, to the en_login endpoint and
     * keeps the session cookies returned. The reply is only decrypted, parsed and logged; the
     * screen changes only by a toast when decryption yields an empty string.
     */
    public void en_login(){
        final Context appcontex=getApplicationContext();
        String urlinfo="";
        // MainPSURL receives an empty string and the endpoint name is appended to its result.
        String urlinfo1 = Xidstory_main.MainPSURL(appcontex, urlinfo) + "en_login";
        String encstr="";

        // strValue and strValue2 carry Xidstory_main.xidid and xidpass, which onResume loads
        // before calling this.
        JSONObject rjson = new JSONObject();
        try {
            rjson.put("strValue",Xidstory_main.xidid);
            rjson.put("strValue2",Xidstory_main.xidpass);

        } catch (JSONException e2) {
            e2.printStackTrace();
        }catch (Exception e1) {
            e1.printStackTrace();
        }



        try {
            // If encryption throws, encstr stays empty and the request is still sent with an empty
            // en_key.
            encstr= shinc.sencrypt(rjson.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        RequestParams params = new RequestParams();
        params.put("en_key",encstr);

        AsyncHttpClient httpClient = new AsyncHttpClient();
        try {
            // A fresh PersistentCookieStore is kept in Xidstory_main.pscookiestore so other
            // requests can reuse the cookies this login receives; the library stores them in
            // SharedPreferences, so they outlive the process.
            Xidstory_main.pscookiestore = new PersistentCookieStore(getApplicationContext());
            httpClient.setCookieStore(Xidstory_main.pscookiestore);
        } catch (Exception e) {
            Log.e("shin4", e.getMessage());
        }
        // The request is asynchronous: en_login returns at once and the callbacks below run later.
        httpClient.post(urlinfo1, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {

                String decstr ="";
                // A null body leaves decstr empty, which shows the toast and then fails JSON
                // parsing below.
                if(responseBody!=null){
                    try {
                        decstr=shinc.sdecrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if(decstr.equals("")) toastshow(getText(R.string.all_message1).toString());

                try {
                    // Expects a top-level "base" object holding an "xmsg" string; a missing key or
                    // non-JSON text throws JSONException, which is only logged.
                    JSONObject jsonSchedule = new JSONObject(decstr);
                    JSONObject base = jsonSchedule.getJSONObject("base");
                    String msg = base.getString("xmsg");
                    Log.e("aa",decstr);
                    if(msg.toString().equals("Ok"))
                    {
                    }
                } catch (JSONException e) {
                    Log.e("shinps",e.getMessage());
                }

            }

            // Failures are not reported; since onResume has already advanced quiztime, the next
            // try waits for the full interval again.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {
            }

            @Override
            public void onFinish() {
                Log.e("shin5","FINISH");
            }
        });
    }
    /**
     * Runs every time the screen comes back to the front, for example after Reflux_Quiz_New
     * finishes, so login data, tables and badge are refreshed each time.
     */
    @Override
    public void onResume()
    {

            SQLiteDatabase mDB2 = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

            // Only the first xid_log2 row is read; with no rows the Xidstory_main login fields
            // keep whatever they already held.
            Cursor Sell2 = mDB2.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
            Sell2.moveToFirst();

            if (Sell2.getCount() > 0) {


                Xidstory_main.xidid = Sell2.getString(0);
                Xidstory_main.xidpass = Sell2.getString(1);
                Xidstory_main.xidname = Sell2.getString(2);
                Xidstory_main.did = Sell2.getString(3);

            }
            Sell2.close();
            mDB2.close();
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            bd.getString("sfnum");
            // Removing the extra from the activity's own intent means a later onResume, which sees
            // the same intent, no longer finds "sfnum".
            getIntent().removeExtra("sfnum");
        }

        int quizcnt =0;
        SQLiteDatabase mDB = openOrCreateDatabase("xid_menu",MODE_PRIVATE,null);
        // Created here if absent so the count query below works even before any quiz row exists.
        mDB.execSQL("create table if not exists quiz_infoList(sun INTEGER PRIMARY KEY AUTOINCREMENT,quiz_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,"+
                "subject TEXT," + "memo TEXT,memo_end TEXT,kind1 TEXT,kind2 TEXT," + "status TEXT,target_list TEXT,write_day TEXT,modi_day TEXT,start_date TEXT,end_date TEXT,save_use TEXT,answer_open0000000000000000000 TEXT,score_complete TEXT,score_open TEXT," +
                "sugang_year TEXT,sugang_semester TEXT,sugang_sub_code TEXT,sugang_class TEXT,"+
                "etc TEXT,alpha TEXT,bravo TEXT,charlie TEXT,delta TEXT,echo TEXT)");

        mDB.execSQL("create table if not exists questionList(sun INTEGER PRIMARY KEY AUTOINCREMENT,quiz_info_num TEXT,question_num TEXT,"+
                "question_type TEXT,answer_max TEXT," + "question TEXT,q_memo TEXT,question_score TEXT,"+
                "etc TEXT,alpha TEXT,bravo TEXT,charlie TEXT,delta TEXT,echo);");

        mDB.execSQL("create table if not exists example_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,quiz_info_num TEXT,question_num TEXT,ex_num TEXT,ex_content TEXT);");

        Cursor tempcursor2 = mDB.rawQuery("select * from quiz_infoList", null);
        tempcursor2.moveToFirst();
        // The badge number is the total row count of quiz_infoList, with no filter applied.
        quizcnt = tempcursor2.getCount();

        tempcursor2.close();
        mDB.close();

        // Initialised again on each resume with the tab strip found in onCreate; index 1 is the
        // second tab.
        BadgeTabManager.init(tabWidget);


        BadgeTabManager.getInstance().setBadgeAtIndex(quizcnt,1);

        // re-login at most every 20 minutes
        if(System.currentTimeMillis()-Xidstory_main.quiztime>1000*60*20) {

            en_login();
            // quiztime is updated as soon as the request is sent, not when it succeeds, so a
            // failed login is not retried until the interval passes again.
            Xidstory_main.quiztime = System.currentTimeMillis();
        }


        // The superclass call comes last, after the database work and the login request have been
        // started.
        super.onResume();
    }

}
