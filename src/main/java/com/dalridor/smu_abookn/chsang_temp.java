/*
 * Shows one stored attendance session (rno) from the local xid_menu SQLite database and uploads it
 * to the server. onResume picks an rno from roll_book_temp and loads its sub-rnos, class number
 * and class name from roll_book_temp_sang. cglistview then splits that rno's rows into two
 * ListViews by status and shows a count for each. A pbutton click runs sendresult, which builds a
 * JSON payload from roll_book_temp and roll_book_mac, encrypts it with the kisa instance made in
 * onCreate and posts it; an "Ok" reply deletes the temp rows and finishes the activity. Much of
 * this state is held in static fields, so onCreate's view lookups must run before onResume and the
 * upload callback use them.
 */
package com.dalridor.smu_abookn;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.polidea.rxandroidble2.RxBleClient;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class chsang_temp extends Activity {


    private BluetoothAdapter mBtAdapter;
    RxBleClient rxBleClient;

    /**
     * cglistview reads glistpos and clistpos as 0-based positions in the second and first lists,
     * adding 1 to form the 1-based row counters LLcnt and RLcnt.
     */
    static int glistpos;
    static int clistpos;
    /**
     * rid of the row to highlight and scroll to; cglistview and FeedAdapter.getView both compare
     * row ids against it.
     */
    static String LLstr="";
    static int LLcnt;
    static int RLcnt;
    static Button pbutton;
    static Button pbutton1;
    private ProgressDialog pDialog;
    static String spid;
    Handler handler;
    Handler handler1;
    Handler handler2;
    Handler handler3;
    Handler handler4;
    static TextView timetext;
    static TextView chtext;
    static TextView gstext;
    static TextView maintext;
    /**
     * sendresult checks sgubun for the text "season_" to choose the URL prefix.
     */
    static String cgubun="";
    static String sgubun="";
    static String twochk="";
    private static String haddress;
    /**
     * The c_ list holds rows whose status is 2, 12, 22 or 5; the g_ list holds every other row of
     * the same rno.
     */
    static ArrayList<ChFeed> c_m_orders;
    static FeedAdapter c_m_adapter;
    static ListView c_mylistview;
    static ArrayList<ChFeed> g_m_orders;
    static FeedAdapter g_m_adapter;
    static ListView g_mylistview;
    static int pbuttonchk;
    static int scnt1=3;
    static int scnt=30;
    long fnow;
    Handler planbhandler;
    int val=0;
    int val1=0;
    int val2=0;
    SQLiteDatabase db;
    Handler loginhandler;
    Handler directhandler;
    public static String my_mac_id="Android";
    private static String autochk="1";
    final int DEFAULT_PROGRESS_BAR = 1;
    //내가있는 방
    String gid="";
    static Button homebutton;
    ProgressDialog dlgProgress;
    //큰방 or 작은방을 구분
    public int bigroom=0;
    static int chksend=0;
    static int chksend1=0;
    static int chksend2=0;

    static int planbcount=0;

    static String classid;	//클래스아이디
    static String classname;	//클래스이름

    public static String noid="";
    public static String nostatus="";
    public int bchk=0;
    public short grssi=-100;
    static int endchk=0;
    /**
     * sendresult sets this to 3 when the absentList it builds is empty.
     */
    static int startcount=0;
    static int editcnt=0;
    static int bcnt=0;

    /**
     * onResume takes this from the first rno group in roll_book_temp, and every query and delete
     * in this class filters on it.
     */
    static String rno;			//출석id
    /**
     * Filled from roll_book_temp_sang.subrno; null tells sendresult there is nothing to send.
     */
    static String[] srno;		//학생id
    /**
     * Only element 0 is used; it holds the gl_num of the last roll_book_temp_sang row read.
     */
    static String[] sclass;

    static Toast t = null;
    /**
     * One static Toast is reused, so a new message replaces the text of the current one instead of
     * queueing behind it.
     */
    public void toastshow(String message){
        if(t == null){
            t = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        }else{
            t.setText(message);
        }
        t.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are kept in static fields because onResume, cglistview and the upload callback
        // all read them later.
        setContentView(R.layout.mainprofess2);

        timetext= findViewById(R.id.timetext);
        chtext= findViewById(R.id.chtext);
        gstext= findViewById(R.id.gstext);
        maintext= findViewById(R.id.maintext);
        pbutton= findViewById(R.id.pbutton);
        c_mylistview=findViewById(R.id.mlist1);
        g_mylistview=findViewById(R.id.mlist2);
        homebutton=findViewById(R.id.homebutton);

        pbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendresult();
            }
        });

        // shinc must exist before sendresult runs, since it encrypts the request and decrypts the
        // reply.
        shinc=new kisa();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    kisa shinc;

    /**
     * Removes every stored row for the current rno from both temp tables.
     */
    public void DeleteTemp()
    {
        SQLiteDatabase db;
        db=openOrCreateDatabase("xid_menu", android.content.Context.MODE_PRIVATE, null);
        // Creating roll_book_temp if it is missing keeps the first delete from failing on a fresh
        // database; roll_book_temp_sang must already exist for the second delete.
        db.execSQL("create table if not exists roll_book_temp(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,"
                + "rname TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");

        db.execSQL("delete  from roll_book_temp where rno='"+rno+"'");
        db.execSQL("delete  from roll_book_temp_sang where rno='"+rno+"'");

        db.close();
    }



    @Override
    public void onResume() {
        super.onResume();
        SQLiteDatabase db;
        db=openOrCreateDatabase("xid_menu", android.content.Context.MODE_PRIVATE, null);
        // Grouping by rno gives one row per stored session and only the first is used. With no
        // rows, rno keeps its previous static value; while that value is null the string
        // concatenation yields 'null', which matches no row.
        Cursor msc = db.rawQuery("select rno from roll_book_temp group by rno", null);
        msc.moveToFirst();
        if (msc.getCount() > 0) {
            rno=msc.getString(0);
        }
        msc.close();
        // Each row adds one sub-rno, while gl_num and gl_name are overwritten at every step. With
        // three rows, srno gets length 3 and sclass[0] and classname come from the third row.
        msc= db.rawQuery("select subrno,gl_num,gl_name from roll_book_temp_sang where rno='"+rno+"'", null);
        msc.moveToFirst();
        // srno stays null when this rno has no sub-rnos.
        srno = null;
        if (msc.getCount() > 0) {
            srno = new String[msc.getCount()];
            sclass = new String[1];
            for (int i = 0; i < msc.getCount(); i++) {
                srno[i] = msc.getString(0);
                sclass[0] = msc.getString(1);
                classname=msc.getString(2);
                msc.moveToNext();
            }
        }
        msc.close();
        db.close();

        timetext.setText(classname);
        cglistview();
    }

    /**
     * Sends the attendance for the current rno as one encrypted JSON value under the "key"
     * parameter. srno holds the sub-rnos onResume found for rno; with none, nothing is sent and
     * the failure message is shown.
     */
    public void sendresult()
    {
        // srno is allocated only when onResume found at least one row, so a non-null srno always
        // has element 0.
        if (srno == null) {
            toastshow(getText(R.string.all_message32).toString());
            return;
        }
        JSONArray nlist=new JSONArray();

        nlist.put(srno[0]);
        for (int i = 1; i < srno.length; i++) {
            nlist.put(srno[i]);
        }

        String subgubun="";
        // For example, sgubun "season_x" gives a URL ending in "season_resultrollbook2", and any
        // sgubun without "season_" gives "resultrollbook2".
        if(sgubun.indexOf("season_")==-1) {
            subgubun="";
        }else{
            subgubun="season_";
        }

        String serverURL = Xidstory_main.MainURL(getApplicationContext(), "")+subgubun+"resultrollbook2";
        RequestParams params = new RequestParams();
        String xidedu = "";
        JSONObject jobject = new JSONObject();
        JSONArray jlist=new JSONArray();
        JSONArray jlist2=new JSONArray();
        JSONArray jlist3=new JSONArray();
        JSONArray jlist4=new JSONArray();

        try {
            jobject.put("drnoList", nlist);
            jobject.put("gl_num", sclass[0]);
            try {
                // gl_name is URL-encoded as UTF-8 before it goes into the JSON; if encoding
                // throws, the key is left out.
                jobject.put("gl_name",URLEncoder.encode(classname, "UTF-8"));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            //사이즈
            db=openOrCreateDatabase("xid_menu",android.content.Context.MODE_PRIVATE,null);
            Cursor msc= db.rawQuery("select rno,rstatus,rid,rdate,rtime from roll_book_temp where rno=\""+rno+"\"",null);
            int rowcount=msc.getCount();
            msc.moveToFirst();
            int cnt=0;
            int cnt2=0;
            // Rows with status NONE, 0, 1 or 11 go to absentList and all others to attendList.
            // put(index, value) with the running counters cnt and cnt2 appends in order, so
            // statuses 2, 0, 12 give attendList two entries and absentList one.
            for (int i = 0; i < rowcount; i++) {
                JSONObject osc = new JSONObject();
                osc.put("drid",msc.getString(2));
                osc.put("dstatus",msc.getString(1));
                if(msc.getString(1).equals("NONE")||msc.getString(1).equals("0")||msc.getString(1).equals("1")||msc.getString(1).equals("11"))
                {
                    jlist2.put(cnt2,osc);
                    cnt2=cnt2+1;
                }else {
                    jlist.put(cnt,osc);
                    cnt=cnt+1;
                }
                msc.moveToNext();
            }
            msc.close();

            // Each roll_book_mac row for this rno pairs a rid with its mac_id in macList.
            msc= db.rawQuery("select rno,rid,macid from roll_book_mac where rno=\""+rno+"\"",null);
            rowcount=msc.getCount();
            msc.moveToFirst();
            for (int i = 0; i < rowcount; i++) {
                JSONObject osc = new JSONObject();
                osc.put("drid",msc.getString(1));
                osc.put("mac_id",msc.getString(2));
                jlist3.put(i,osc);
                msc.moveToNext();
            }
            msc.close();
            db.close();

            jobject.put("attendList",jlist);
            jobject.put("absentList",jlist2);
            jobject.put("macList",jlist3);
            // deleteList is always sent as an empty array.
            jobject.put("deleteList",jlist4);
        } catch (JSONException e) {
            // After a JSONException, the payload holds whatever keys were added before it.
            e.printStackTrace();
        }
        try {
            // The whole JSON text is encrypted and sent as the single form parameter "key"; if
            // encryption throws, xidedu stays empty and that empty string is posted.
            xidedu = shinc.sencrypt(jobject.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        params.put("key", xidedu);

        if(jlist2.length()==0)
        {
            startcount=3;
        }

        AsyncHttpClient client = new AsyncHttpClient();

        // Reusing the cookie store from Xidstory_main sends the existing server session cookies
        // with this request; the timeout is 25000 ms.
        client.setCookieStore(Xidstory_main.myCookieStoremain);
        client.setTimeout(25000);
        client.post(serverURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData,
                                  Throwable error) {
                // On failure only a message is shown; the temp rows stay, so the same data can be
                // sent again.
                toastshow(getText(R.string.all_message32).toString());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                String recdata = "";
                // A null body leaves recdata empty, which shows all_message1, and then new
                // JSONObject("") throws a JSONException that is only logged.
                if(binaryData != null) {
                    try {
                        recdata = shinc.sdecrypt(new String(binaryData));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                if(recdata.equals("")){

                    Log.e("rec","err11");
                    toastshow(getText(R.string.all_message1).toString());
                }
                try {

                    JSONObject jobject = new JSONObject(recdata);
                    jobject = jobject.getJSONObject("xidedu");
                    String mesg=jobject.getString("xmsg");

                    // "NoLogin" opens loginActivity in prelogin mode at most once per 10000 ms,
                    // timed from the shared Xidstory_main.logouttime; for example, a second
                    // NoLogin 4 seconds later does not open it again.
                    if (mesg.equals("NoLogin")&&(System.currentTimeMillis() - Xidstory_main.logouttime) > 10000) {
                        Xidstory_main.logouttime=System.currentTimeMillis();
                        Intent intent = new Intent(getApplicationContext(), loginActivity.class);
                        intent.putExtra("mode", "prelogin");
                        startActivity(intent);
                        pbutton.setEnabled(true);
                    }

                    // Stored rows are deleted only after the server answers "Ok", then the
                    // activity closes.
                    if(mesg.equals("Ok")) {
                        toastshow(getText(R.string.all_message30).toString());
                        timetext.setTextColor(Color.BLACK);
                        timetext.setText(getText(R.string.ch_string1).toString());
                        DeleteTemp();
                        finish();
                    }
                } catch (JSONException e) {
                    Log.e("shin", e.getMessage());
                }
            }
        });
    }

    /**
     * Rebuilds both lists from roll_book_temp for the current rno, sets their adapters and counts,
     * and scrolls each list to the row that matches LLstr.
     */
    public void cglistview() {

        SQLiteDatabase db;

        int attendcnt=0;
        int absentcnt=0;

        db=openOrCreateDatabase("xid_menu", android.content.Context.MODE_PRIVATE, null);

        // New lists are created on each call, so rows from an earlier call never carry over.
        c_m_orders = new ArrayList<ChFeed>(1);
        g_m_orders = new ArrayList<ChFeed>(1);
        if (c_m_orders != null) {
            c_m_orders.clear();
        }
        if (g_m_orders != null) {
            g_m_orders.clear();
        }
        String moregubun="";

        // Rows are ordered first by rsayu read as an integer, descending; ties are broken by rid
        // then rname when Xidstory_main.sortkey is "1", or by rname then rid otherwise.
        if(Xidstory_main.sortkey.equals("1")){
            moregubun="rid,rname";
        }else{
            moregubun="rname,rid";
        }
        Cursor msc1 = db.rawQuery("select rid ,rname,rstatus,rsayu from roll_book_temp where rno='"+ rno +"' order by CAST(rsayu AS INTEGER) DESC,"+moregubun,null);
        msc1.moveToFirst();
        if(msc1.getCount()>0){
            for(int i=0;i<msc1.getCount();i++){
                ChFeed CHfeed1=new ChFeed(msc1.getString(0),msc1.getString(1),"",msc1.getString(2),msc1.getString(3));
                if(msc1.getString(2).equals("2")||msc1.getString(2).equals("12")||msc1.getString(2).equals("22")||msc1.getString(2).equals("5")) {
                    c_m_orders.add(CHfeed1);
                    attendcnt++;

                    // LLcnt and RLcnt are 1-based positions used to scroll both lists to the row
                    // whose rid equals LLstr; the other list returns to its saved position.
                    if(msc1.getString(0).equals(LLstr)) {
                        LLcnt=attendcnt;
                        RLcnt=glistpos+1;
                    }

                }else{
                    g_m_orders.add(CHfeed1);
                    absentcnt++;

                    if(msc1.getString(0).equals(LLstr)) {
                        LLcnt=clistpos+1;
                        RLcnt=absentcnt;
                    }
                }
                msc1.moveToNext();
            }
        }
        msc1.close();

        c_m_adapter =new FeedAdapter(getApplicationContext(), R.layout.mainprofessitem, c_m_orders);
        g_m_adapter=new FeedAdapter(getApplicationContext(), R.layout.mainprofessitem, g_m_orders);

        c_mylistview.setDividerHeight(1);
        c_mylistview.setAdapter(c_m_adapter);
        c_m_adapter.notifyDataSetChanged();

        g_mylistview.setDividerHeight(1);
        g_mylistview.setAdapter(g_m_adapter);
        g_m_adapter.notifyDataSetChanged();

        db.close();

        // setSelection takes 0-based indexes, so the 1-based counters are reduced by one here.
        c_mylistview.setSelection(LLcnt-1);
        g_mylistview.setSelection(RLcnt-1);

        chtext.setText(getText(R.string.ch_string5).toString()+" : "+Integer.toString(attendcnt) + getText(R.string.sub3_string14).toString());
        gstext.setText(getText(R.string.ch_string6).toString()+" : "+Integer.toString(absentcnt) + getText(R.string.sub3_string14).toString());

    }

    /**
     * Builds each row from a ChFeed: a name taken from username, a highlight for LLstr, and a
     * status icon.
     */
    private class FeedAdapter extends ArrayAdapter<ChFeed> {

        private ArrayList<ChFeed> items;

        public FeedAdapter(Context context, int textViewResourceId,
                           ArrayList<ChFeed> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // The layout is chosen only when a new view is inflated; a recycled convertView keeps
            // the layout it was created with.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                if(Xidstory_main.viewgubun.equals("text"))
                {
                    v = vi.inflate(R.layout.mainprofessitem, null);
                }else{
                    v = vi.inflate(R.layout.mainprofessitemimage, null);
                }
            }
            ChFeed o = items.get(position);
            if (o != null) {
                TextView theme_profile = v.findViewById(R.id.nametext);
                ImageView selectimage=v.findViewById(R.id.maincopy);
                ImageView selectimage_image=v.findViewById(R.id.maincopy_image);
                LinearLayout stepimage=v.findViewById(R.id.stepimage);
                LinearLayout topline=v.findViewById(R.id.topline);

                // The background is set in both branches because a recycled view may still carry
                // the highlight from an earlier row.
                if(o.getuserid().equals(LLstr))
                {
                    topline.setBackgroundColor(Color.parseColor("#B2EBF4"));
                }else{
                    topline.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }

                if (theme_profile != null) {

                    String[] tempArray=o.getusername().split("\n");
                    if(tempArray.length!=0) {
                        theme_profile.setText(tempArray[0]);
                    }

                    if(Xidstory_main.viewgubun.equals("text"))
                    {
                        String str_temp="";

                        if(tempArray.length==2){
                            str_temp="\n( "+tempArray[1]+" )";
                        }else if(tempArray.length>=3){
                            str_temp="\n"+tempArray[1]+"\n"+tempArray[2];
                        }

                        SpannableStringBuilder spn2 = new SpannableStringBuilder(str_temp);
                        if (str_temp != null && str_temp.length() > 0) {
                            // The span starts at 1, after the leading newline, so only the extra
                            // lines are greyed.
                            spn2.setSpan(new ForegroundColorSpan(Color.parseColor("#ABABAB")), 1, str_temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        theme_profile.append(spn2);
                    }
                }

                Bitmap m_BitmapNfc =null;
                Bitmap m_BitmapNfc2 =null;
                m_BitmapNfc= BitmapFactory.decodeResource(getResources(), R.drawable.auto_save_icon);
                m_BitmapNfc2= BitmapFactory.decodeResource(getResources(), R.drawable.passive_save_icon);

                // Status 2 or 5 shows the auto_save icon, 12 shows the passive_save icon, and any
                // other status, 22 included, hides the icon.
                if(o.getstatus().equals("2")||o.getstatus().equals("5")){
                    selectimage.setVisibility(View.VISIBLE);
                    selectimage.setImageBitmap(m_BitmapNfc);
                }else if(o.getstatus().equals("12")){
                    selectimage.setImageBitmap(m_BitmapNfc2);
                    selectimage.setVisibility(View.VISIBLE);
                }else{
                    selectimage.setVisibility(View.GONE);
                }

                // maincopy_image is hidden for every row.
                selectimage_image.setVisibility(View.GONE);
            }
            return v;
        }
    }

    /**
     * One list row: cglistview fills it with rid, rname, an empty p_gubun, rstatus and rsayu as
     * step.
     */
    class ChFeed {

        private String userid;
        private String username;
        private String p_gubun;
        private String status;
        private String step;

        public ChFeed(String userid, String username, String p_gubun, String status, String step) {
            this.userid = userid;
            this.username = username;
            this.p_gubun = p_gubun;
            this.status= status;
            this.step= step;
        }
        public String getuserid() {
            return userid;
        }
        public String getusername() {
            return username;
        }
        public String getp_gubun() {
            return p_gubun;
        }
        public String getstatus() {
            return status;
        }
        public String getstep() {
            return step;
        }

        public void setuserid(String userid) {
            this.userid = userid;
        }
        public void setusername(String username) {
            this.username = username;
        }
        public void setp_gubun(String p_gubun) {
            this.p_gubun = p_gubun;
        }
        public void setstatus(String status) {
            this.status = status;
        }
        public void setstep(String step) {
            this.step = step;
        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch(id) {
            case DEFAULT_PROGRESS_BAR:
                dlgProgress = new ProgressDialog(this);
                dlgProgress.setMessage(getText(R.string.chmsg_str3).toString());
                dlgProgress.setIndeterminate(true);
                dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dlgProgress.setCancelable(true);
                return dlgProgress;
            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * Returns true after showing chmsg_str4 when neither the mobile nor the Wi-Fi network is
     * connected. It returns false when either one is connected, or when any exception is thrown
     * along the way. The mobile state is checked only when its NetworkInfo and state are non-null;
     * otherwise Wi-Fi alone decides.
     */
    public boolean get_internet() {
        try {
            ConnectivityManager cm = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
            if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null &&
                    cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null) {
                if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
                        cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {

                } else {
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }
            } else {
                if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {

                } else {
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    final static char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Writes each byte as two uppercase hex digits, high nibble first, so the output is twice the
     * input length; for example, byte -1 is masked to 0xFF and gives "FF", and 0x3C gives "3C".
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for ( int j = 0; j < bytes.length; j++ ) {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

}
