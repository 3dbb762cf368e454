/*
 * Fetches a list of exams from the server, stores it in local SQLite tables and shows it as a
 * list; tapping a row opens an exam screen. On each resume it copies login fields from the local
 * xid_menu database into Xidstory_main, checks connectivity, and posts to en_m_my_wait_exam using
 * the shared cookie store. A successful reply goes through shinc.sdecrypt and is parsed as JSON.
 * It is then written in one transaction into four tables that are dropped and rebuilt every time,
 * and listshow reads exam_infoMapOne back to bind FeedAdapter or a one-row placeholder. The list
 * view, adapters, scroll position and toast are static, so all instances of the fragment share
 * them, and onCreateView must run before onResume because it creates the list view and shinc.
 */
package com.dalridor.smu_abookn;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reflux_Quiz_Sub2new extends Fragment {

    static LinearLayout titlebar;

    public static Fragment newInstance(Context context) {
        Reflux_Quiz_Sub2new f = new Reflux_Quiz_Sub2new();
        return f;
    }

    /**
     * Transforms every response body in onSuccess before JSON parsing; it is created in
     * onCreateView, so a reply cannot be handled before that.
     */
    kisa shinc;

    /**
     * Holds the real list adapter only while exam rows exist; listshow sets it to null when the
     * placeholder adapter is shown instead.
     */
    static FeedAdapter m_adapter;
    static NoFeedAdapter m_adapterno;
    static Toast t;
    static ArrayList<QuizList> m_ordersno;

    static String gubun = "";

    /**
     * First visible list position, saved when a row is tapped and restored by listshow via
     * setSelection. The next resume re-fetches the list, so the user comes back to the same scroll
     * spot.
     */
    static int gpos;
    static ListView mylistview;
    /**
     * Backing list shared with FeedAdapter; listshow clears and refills this same object rather
     * than replacing it.
     */
    static ArrayList<QuizList> m_orders;
    String Lurl = "list";

    String glnum;
    static int spos;

    /**
     * Set by listshow to the student id of the last row it read; onCreateView resets it and hpos
     * and dpos to "0".
     */
    static String lastpos;
    static String hpos;
    static String dpos;


    //list item click
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            // m_adapter is set only while a non-empty list is shown, so taps before that, or on
            // the placeholder row, do nothing.
            if (m_adapter == null)
                return;
            // Captured before opening the next screen, because onResume triggers getquizlist and
            // then listshow, which scrolls back to this position.
            gpos = mylistview.getFirstVisiblePosition();

            QuizList o = m_adapter.getItem(position);

            // response_finish "1" marks an exam as answered. For such a row, score_result "2"
            // opens the result screen and any other value only shows a toast. Rows with any other
            // response_finish open the answering screen with the exam number.
            if (o.getresponse_finish().equals("1")) {
                if (o.getscore_result().equals("2")) {
                    Intent c_list3 = new Intent(getActivity().getBaseContext(), Reflux_Quiz_View4.class);
                    c_list3.putExtra("exam_num", o.getexam_num());
                    startActivity(c_list3);
                } else {
                    toastshow("해당 문제지는 결과가 공개되지 않습니다.");
                }
            } else {
                Intent c_list2 = null;

                String rightnow = o.getstart_date();
                String end_long = o.getend_date();

                c_list2 = new Intent(getActivity().getBaseContext(), Reflux_Quiz_View.class);
                c_list2.putExtra("exam_num", o.getexam_num());
                startActivity(c_list2);
            }
        }

    };

    /**
     * One list row built from a single exam_infoMapOne record; every field is kept as the raw
     * string read from the database.
     */
    class QuizList {
        private String exam_num;

        public String getexam_num() {
            return exam_num;
        }

        public void setexam_num(String se) {
            this.exam_num = se;
        }

        private String sugang_student_id;

        public String getsugang_student_id() {
            return sugang_student_id;
        }

        public void setsugang_student_id(String se) {
            this.sugang_student_id = se;
        }


        private String sugang_student_name;

        public String getsugang_student_name() {
            return sugang_student_name;
        }

        public void setsugang_student_name(String se) {
            this.sugang_student_name = se;
        }

        private String subject;

        public String getsubject() {
            return subject;
        }

        public void setsubject(String se) {

            this.subject = se;
        }

        private String start_date;

        public String getstart_date() {
            return start_date;
        }

        public void setstart_date(String se) {

            this.start_date = se;
        }

        private String end_date;

        public String getend_date() {
            return end_date;
        }

        public void setend_date(String se) {

            this.end_date = se;
        }

        private String response_finish;

        public String getresponse_finish() {
            return response_finish;
        }

        public void setresponse_finish(String se) {

            this.response_finish = se;
        }

        private String score_result;

        public String getscore_result() {
            return score_result;
        }

        public void setscore_result(String se) {

            this.score_result = se;
        }

        public QuizList(String exam_num, String sugang_student_id, String sugang_student_name, String subject, String start_date, String end_date, String response_finish, String score_result
        )  //Construct 함수
        {
            this.exam_num = exam_num;
            this.sugang_student_id = sugang_student_id;
            this.sugang_student_name = sugang_student_name;
            this.subject = subject;
            this.start_date = start_date;
            this.end_date = end_date;
            this.response_finish = response_finish;
            this.score_result = score_result;
        }

    }

    /**
     * Keeps one static Toast and only swaps its text on later calls, so rapid messages replace
     * each other instead of queuing. It is built from the application context, so it can outlive
     * the fragment that created it.
     */
    public void toastshow(String take) {
        if (t == null) {
            t = Toast.makeText(getActivity().getApplicationContext(), take, Toast.LENGTH_SHORT);
        } else {
            t.setText(take);
        }
        t.setGravity(Gravity.CENTER, 0, 100);
        t.show();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the fragment container does not apply layout params from
        // the root here.
        View v = inflater.inflate(R.layout.reflux_quiz_sub2new, null);
        lastpos = "0";
        hpos = "0";
        dpos = "0";
        mylistview = v.findViewById(R.id.mlist);
        mylistview.setOnItemClickListener(itemClickListener);
        // A fresh list each time the view is created; listshow later fills this list, and it
        // becomes FeedAdapter's data.
        m_orders = new ArrayList<QuizList>(1);
        titlebar = v.findViewById(R.id.titlebar);

        shinc = new kisa();

        gpos = 0;

        return v;
    }

    @Override
    public void onResume() {

        // Reads only the first row of xid_log2. If the table is empty, Xidstory_main keeps
        // whatever values it already held, and the fetch still runs.
        SQLiteDatabase db2 = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        Cursor cursor = db2.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            Xidstory_main.xidid = cursor.getString(0);
            Xidstory_main.xidpass = cursor.getString(1);
            Xidstory_main.xidname = cursor.getString(2);
            Xidstory_main.did = cursor.getString(3);
        }
        cursor.close();
        db2.close();
        // Runs on every resume, so returning from an exam screen re-downloads the list and
        // rebuilds the local tables.
        getquizlist();


        super.onResume();

    }


    public void getquizlist() {

        // get_internet returns true only when neither mobile nor Wi-Fi is connected. It has
        // already shown its toast by then, so nothing more happens here and the current list stays
        // on screen.
        if (get_internet()) {
            return;
        }

        // The path is appended to whatever base Xidstory_main.MainPSURL returns for this context;
        // the POST carries no parameters and relies on the session cookies set at 271.
        String url = Xidstory_main.MainPSURL(getActivity().getBaseContext(), "") + "en_m_my_wait_exam";

        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();

        client.setCookieStore(Xidstory_main.pscookiestore);
        // Callbacks can arrive after the fragment is detached, which is why each handler first
        // checks getActivity for null.
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // called when response HTTP status is "200 OK"
                if (getActivity() == null) return;
                String result = "";
                if (response != null) {
                    try {
                        // Raw bytes become a String with the platform default charset before being
                        // passed on. An UnsupportedEncodingException leaves result empty.
                        result = shinc.sdecrypt(new String(response));
                    } catch (UnsupportedEncodingException e) {
                        result = "";
                    }
                }

                // With an empty result the toast is shown, then new JSONObject("") throws a
                // JSONException. The catch below handles it while db is still null, so no tables
                // are touched and the list is not redrawn.
                if (result.equals("")) {
                    toastshow(getText(R.string.all_message1).toString());
                }
                Log.e("aa", result);

                //db 저장하기
                SQLiteDatabase db = null;
                try {

                    JSONObject json = new JSONObject(result);
                    String xmsg = json.getJSONObject("base").getString("xmsg");
                    Log.e("xmsg", xmsg);
                    // Only the exact value "Ok" in base.xmsg leads to storing data; any other
                    // value ends the callback with no message and no redraw.
                    if (xmsg.toString().equals("Ok")) {
                        JSONArray jsonarr = json.getJSONObject("result").getJSONArray("wait_exam_responseList");
                        db = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                        // The drops, creates and inserts run in one transaction, so a reply that
                        // fails to parse leaves the local copy as it was.
                        db.beginTransaction();
                        // Each table is dropped and recreated, so the stored data is a full
                        // replacement of the previous reply, never a merge. Dropping also brings
                        // any older table layout up to these column lists.
                        db.execSQL("drop table if exists exam_infoMapOne");
                        db.execSQL("create table if not exists exam_infoMapOne(sun INTEGER PRIMARY KEY AUTOINCREMENT,exam_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,subject TEXT,memo TEXT,memo_end TEXT,status TEXT,try_again TEXT,score_result TEXT,write_day TEXT,modi_day TEXT,start_date TEXT,end_date TEXT,response_finish TEXT);");
                        db.execSQL("drop table if exists exam_bank_qList");
                        db.execSQL("create table if not exists exam_bank_qList(sun INTEGER PRIMARY KEY AUTOINCREMENT,exam_num TEXT,question_num TEXT,bank_num TEXT,question_json TEXT);");
                        db.execSQL("drop table if exists exam_question");
                        db.execSQL("create table if not exists exam_question(sun INTEGER PRIMARY KEY AUTOINCREMENT,exam_num TEXT,question_num TEXT,question TEXT,q_memo TEXT,check_min TEXT,check_max TEXT,is_response TEXT,etc_str TEXT,spare TEXT,bank_num TEXT);");
                        db.execSQL("drop table if exists exam_exampleList");
                        db.execSQL("create table if not exists exam_exampleList(sun INTEGER PRIMARY KEY AUTOINCREMENT,mexam_num TEXT,mquestion_num TEXT,ex_num TEXT,example TEXT,ex_memo TEXT,question_num TEXT,is_stop TEXT);");

                        // Each element holds an exam_infoMapOne object and a response_finish value
                        // beside it; a missing key makes getString throw, which rolls back the
                        // whole batch.
                        for (int i = 0; i < jsonarr.length(); i++) {
                            JSONObject exam_info = jsonarr.getJSONObject(i).getJSONObject("exam_infoMapOne");
                            String exam_num = exam_info.getString("exam_num");
                            String sugang_student_id = exam_info.getString("sugang_student_id");
                            String sugang_student_name = exam_info.getString("sugang_student_name");
                            String subject = exam_info.getString("subject");
                            String memo = exam_info.getString("memo");
                            String memo_end = exam_info.getString("memo_end");
                            String status = exam_info.getString("status");
                            String try_again = exam_info.getString("try_again");
                            String score_result = exam_info.getString("score_result");
                            String write_day = exam_info.getString("write_day");
                            String modi_day = exam_info.getString("modi_day");
                            String start_date = exam_info.getString("start_date");
                            String end_date = exam_info.getString("end_date");
                            // Read from the array element itself, not from exam_info, and stored
                            // alongside the exam fields so listshow can tell answered exams apart.
                            String response_finish = jsonarr.getJSONObject(i).getString("response_finish");

                            String insquery = "insert into exam_infoMapOne(exam_num,sugang_student_id,sugang_student_name,subject,memo,memo_end,status,try_again,score_result,write_day,modi_day,start_date,end_date,response_finish) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                            db.execSQL(insquery, new Object[]{exam_num, sugang_student_id, sugang_student_name, subject, memo, memo_end, status, try_again, score_result, write_day, modi_day, start_date, end_date, response_finish});

                            // Question rows are nested inside each exam. For every entry one
                            // exam_bank_qList row and one exam_question row are written, both
                            // keyed by that entry's exam_num and question_num.
                            JSONArray bank_qList = exam_info.getJSONArray("bank_qList");
                            for (int a = 0; a < bank_qList.length(); a++) {
                                String exam_num2 = bank_qList.getJSONObject(a).getString("exam_num");
                                String question_num2 = bank_qList.getJSONObject(a).getString("question_num");
                                String bank_num2 = bank_qList.getJSONObject(a).getString("bank_num");
                                String question_json2 = bank_qList.getJSONObject(a).getString("question_json");

                                String insquery2 = "insert into exam_bank_qList(exam_num,question_num,bank_num,question_json) values(?,?,?,?);";
                                db.execSQL(insquery2, new Object[]{exam_num2, question_num2, bank_num2, question_json2});

                                JSONObject question = bank_qList.getJSONObject(a).getJSONObject("question");
                                String quest = question.getString("question");
                                String q_memo = question.getString("q_memo");
                                String check_min = question.getString("check_min");
                                String check_max = question.getString("check_max");
                                String is_response = question.getString("is_response");
                                String etc_str = question.getString("etc_str");
                                String spare = question.getString("spare");

                                String insquery3 = "insert into exam_question(exam_num,question_num,question,q_memo,check_min,check_max,is_response,etc_str,spare) values(?,?,?,?,?,?,?,?,?);";
                                db.execSQL(insquery3, new Object[]{exam_num2, question_num2, quest, q_memo, check_min, check_max, is_response, etc_str, spare});

                                //exam_exampleList
                                if (question.isNull("exampleList")) {

                                } else {
                                    JSONArray exampleList = question.getJSONArray("exampleList");
                                    for (int q = 0; q < exampleList.length(); q++) {
                                        String is_stop = exampleList.getJSONObject(q).getString("is_stop");
                                        // mexam_num and mquestion_num come from the parent bank
                                        // entry and tie each choice row to its question. The
                                        // choice's own question_num is stored separately beside
                                        // them.
                                        String mexam_num = bank_qList.getJSONObject(a).getString("exam_num");
                                        String mquestion_num = bank_qList.getJSONObject(a).getString("question_num");
                                        String exampleList_ex_num = exampleList.getJSONObject(q).getString("ex_num");
                                        String exampleList_example = exampleList.getJSONObject(q).getString("example");
                                        String exampleList_ex_memo = exampleList.getJSONObject(q).getString("ex_memo");
                                        String exampleList_question_num = exampleList.getJSONObject(q).getString("question_num");
                                        String insquery4 = "insert into exam_exampleList(mexam_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop) values(?,?,?,?,?,?,?);";
                                        db.execSQL(insquery4, new Object[]{mexam_num, mquestion_num, exampleList_ex_num, exampleList_example, exampleList_ex_memo, exampleList_question_num, is_stop});
                                    }
                                }


                            }
                        }
                        // Marking success before endTransaction is what commits the drops and
                        // inserts. listshow then reads the freshly written exam_infoMapOne.
                        db.setTransactionSuccessful();
                        db.endTransaction();
                        db.close();

                        listshow();
                    }

                } catch (JSONException e) {
                    Log.e("er", e.getMessage().toString());
                    if (db != null) {
                        // Ending without setTransactionSuccessful rolls back. If the failure
                        // happened before openOrCreateDatabase, db is null and there is nothing to
                        // undo.
                        db.endTransaction();
                        db.close();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                if (getActivity() == null) return;
                toastshow(getText(R.string.all_message1).toString());
            }

            @Override
            public void onFinish() {
                // called when request is finished
            }
        });


    }

    // 리스트에 출력
    public void listshow() {
        // Opens the same xid_menu database that getquizlist just wrote. The whole list is rebuilt
        // from it on each call rather than from the parsed JSON.
        SQLiteDatabase db1 = getActivity().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        if (m_orders != null) {
            m_orders.clear();
        }

        // start_date is a TEXT column, so the descending order is by string comparison. For
        // fixed-length digit strings such as "12345678" this matches numeric order.
        Cursor cursor = db1.rawQuery("select exam_num,sugang_student_id,sugang_student_name,subject,start_date,end_date,response_finish,score_result from exam_infoMapOne order by start_date desc", null);
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            try {
                // The subject is URL-decoded as UTF-8. A row that throws while being read is
                // skipped.
                QuizList quiz = new QuizList(cursor.getString(0), cursor.getString(1), cursor.getString(2), URLDecoder.decode(cursor.getString(3), "UTF-8"), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7));
                // Overwritten on every successful row, so after the loop it holds the
                // sugang_student_id of the last row in start_date-descending order.
                lastpos = cursor.getString(1);
                m_orders.add(quiz);
                cursor.moveToNext();
            } catch (Exception e) {
                cursor.moveToNext();
            }
        }

        Log.e("counttttt", Integer.toString(cursor.getCount()));

        // The branch goes by the cursor's row count, not by m_orders. If every row was skipped
        // while being decoded, FeedAdapter is still chosen, with an empty list.
        if (cursor.getCount() == 0) {
            m_ordersno = new ArrayList<QuizList>(1);
            m_ordersno.clear();
            // A dummy row whose fields are all "1" gives NoFeedAdapter one item to draw. Its
            // getView ignores the item, so these values never reach the screen.
            QuizList m = new QuizList("1", "1", "1", "1", "1", "1", "1", "1");
            m_ordersno.add(m);
            m_adapter = null;
            m_adapterno = new NoFeedAdapter(getActivity().getBaseContext(), R.layout.nofeeditem, m_ordersno);
            mylistview.setDividerHeight(0);
            mylistview.setAdapter(m_adapterno);
            m_adapterno.notifyDataSetChanged();
        } else {
            m_adapter = new FeedAdapter(getActivity().getBaseContext(), R.layout.reflux_quiz_sub2_feed, m_orders);
            mylistview.setDividerHeight(0);
            mylistview.setAdapter(m_adapter);
            m_adapter.notifyDataSetChanged();
        }

        cursor.close();
        db1.close();

        // Restores the position saved in the click listener. After onCreateView it is 0, so a new
        // view starts at the top.
        mylistview.setSelection(gpos);
    }

    /**
     * Draws only the nofeeditem layout for each position, reusing convertView when given. It never
     * binds item data.
     */
    private class NoFeedAdapter extends ArrayAdapter<QuizList> {

        private ArrayList<QuizList> items;

        public NoFeedAdapter(Context context, int textViewResourceId, ArrayList<QuizList> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.nofeeditem, null);
            }
            return v;
        }
    }

    //리스트 어댑터
    private class FeedAdapter extends ArrayAdapter<QuizList> {

        /**
         * Same list object as m_orders, so clearing and refilling m_orders in listshow changes
         * what this adapter reads.
         */
        private ArrayList<QuizList> items;

        public FeedAdapter(Context context, int textViewResourceId, ArrayList<QuizList> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getActivity().getBaseContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.reflux_quiz_sub2_feed, null);
            }
            //현재 position 의 QuizList Item
            QuizList o = items.get(position);
            if (o != null) {

                TextView tt1 = v.findViewById(R.id.date1); //응답상태
                TextView tt2 = v.findViewById(R.id.idtext); //학생명
                TextView t1 = v.findViewById(R.id.contentmtext); //과목명
                TextView tt3 = v.findViewById(R.id.datetext); //기간


                if (tt2 != null) {
                    String start_day = o.getstart_date();
                    String end_day = o.getend_date();
                    tt2.setText(getText(R.string.news_string4).toString() + ": " + o.getsugang_student_name());
                    // Both dates must have at least eight characters; characters 0-3, 4-5 and 6-7
                    // are joined with dashes. For example, start "12345678" and end "87654321"
                    // render as "(1234-56-78 ~ 8765-43-21)". Shorter strings throw
                    // StringIndexOutOfBoundsException inside getView.
                    tt3.setText("(" + start_day.substring(0, 4) + "-" + start_day.subSequence(4, 6) + "-" + start_day.substring(6, 8) + " ~ " + end_day.substring(0, 4) + "-" + end_day.subSequence(4, 6) + "-" + end_day.substring(6, 8) + ")");
                }

                if (t1 != null) {
                    t1.setText(o.getsubject());


                }

                if (tt1 != null) {
                    //응답상태
                    if (o.getresponse_finish().equals("1")) {
                        tt1.setTextColor(Color.parseColor("#ff0000"));
                        tt1.setText("응답\n완료");
                    } else {
                        tt1.setTextColor(Color.parseColor("#99A3B0"));
                        tt1.setText(getText(R.string.nnstring80).toString());
                    }
                }
            }
            return v;
        }
    }

    //touch
    public boolean onTouch(View v, MotionEvent event) {
        // Always returns false, so a touch passed here is never consumed.
        return false;
    }

    //인터넷연결확인하기
    public boolean get_internet() {
        // The result is true only for "not connected", and callers stop on true.
        boolean getinternet = false;
        try {
            ConnectivityManager conMan = (ConnectivityManager) getActivity().getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Connected means the state is CONNECTED on either the mobile or the Wi-Fi network.
            // Mobile info is null-checked but Wi-Fi info is not, so a device without Wi-Fi info
            // throws and lands in the catch.
            if ((conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null && conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) || conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                getinternet = false;
            } else if ((conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) || conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                getinternet = false;
            } else {
                // Only this branch both reports no connection and shows the chmsg_str4 toast to
                // the user.
                getinternet = true;
                toastshow(getText(R.string.chmsg_str4).toString());
            }
        } catch (Exception e) {
            // Any exception counts as connected, so getquizlist still sends the request and leaves
            // the outcome to the HTTP callbacks.
            getinternet = false;
        }

        return getinternet;
    }

}
