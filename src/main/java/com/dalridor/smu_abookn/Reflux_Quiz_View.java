/*
 * Shows one exam's questions from the local xid_menu database as an expandable list, lets the user
 * pick one example or type text for each question, and posts the answers to the server. onCreate
 * reads exam_num from the intent extras and calls QuizGet, which fills the static m_orders list
 * that the adapter renders as groups (questions) and children (examples). Clicks in the rows and
 * the MyWatcher text listener write each answer back into its QuestionFeed. The send button checks
 * that every question is answered, then QuizSend checks connectivity, builds the answer JSON,
 * encrypts it with shinc and posts it, closing the screen when the reply says Ok. QuizGet must
 * have run before a send, since both the check and QuizSend loop over m_orders.
 */
package com.dalridor.smu_abookn;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data fields are static and shared by every instance, so opening this screen again overwrites
 * the state left by an earlier one.
 */
public class Reflux_Quiz_View extends Activity {
    ImageButton backbutton;
    MyExpandableListAdapter m_adapter;
    ExpandableListView mylistview;
    Button sendbtn;
    TextView maintext;
    LinearLayout jline;
    static String[] juans;
    kisa shinc;
    /**
     * One QuestionFeed per exam_question row, in numeric question order; the adapter, the send
     * check and QuizSend all read it, and the row listeners and MyWatcher store the user's answers
     * in its items.
     */
    static ArrayList<QuestionFeed> m_orders;
    /**
     * Set from the "exam_num" intent extra and used both as the SQL filter in QuizGet and as the
     * exam_num field of the posted JSON.
     */
    static String exam_num="";
    static String lecture_list_num="";
    static String researchnum="";
    static String response_usernum="";
    static String sugang_class="";
    static String sugang_semester="";
    static String sugang_year="";
    static String sugang_sub_code="";
    static String sugang_sub_name="";

    /**
     * Kept across calls so toastshow can reuse one Toast.
     */
    Toast t = null;

    /**
     * Reusing the single Toast makes a new message replace the one on screen instead of queueing
     * behind it; each message is centred and shifted 100 pixels down.
     */
    public void toastshow(String mess){
        if(t==null) {
            t = Toast.makeText(Reflux_Quiz_View.this, mess, Toast.LENGTH_SHORT);
        }else{
            t.setText(mess);
        }
        t.setGravity(Gravity.CENTER, 0, 100);
        t.show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reflux_quiz_view);
        // On API 29 and up the root view is padded by the system bar insets, so the list and
        // buttons are not drawn under the status or navigation bars.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        }
        backbutton = findViewById(R.id.backbutton);
        mylistview = findViewById(R.id.mlist);
        sendbtn = findViewById(R.id.sendbtn);
        maintext = findViewById(R.id.maintext);
        jline = findViewById(R.id.jline);
        jline.setVisibility(View.GONE);

        // Created before QuizGet runs, because QuizGet attaches this adapter to mylistview once
        // the data is loaded.
        m_adapter = new MyExpandableListAdapter(Reflux_Quiz_View.this);

        backbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });

        sendbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Counts questions still unanswered, meaning no example is chosen (chkanswer "")
                // and no text is typed. Any such question blocks the send.
                int unanswered = 0;
                for(int i=0 ; i< m_orders.size() ; i++ ){
                    QuestionFeed item = m_orders.get(i);
                    if(item.getchkanswer().equals("")) {
                        if(item.getjuanswer()==null||item.getjuanswer().equals("")){
                            unanswered++;
                        }
                    }
                }

                if(unanswered==0){
                    // Disabled before sending so a second tap cannot post the answers twice.
                    // QuizSend turns it back on when offline or when the send fails.
                    sendbtn.setEnabled(false);
                    QuizSend();
                }else{
                    toastshow(getText(R.string.chmsg_str32).toString());
                }
            }
        });

        shinc = new kisa();

        // Without extras QuizGet is not called, so m_orders keeps whatever an earlier instance of
        // this screen left in the static field.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            exam_num = extras.getString("exam_num");
            QuizGet();
        }
    }

    @Override
    public void onResume(){
        super.onResume();

    }

    /**
     * Builds the answer payload from m_orders, encrypts it and posts it asynchronously; the
     * outcome is handled only in the response callbacks below.
     */
    public void QuizSend(){
        // get_internet returns true when no connection was found and has already shown the network
        // toast, so the send stops here and the button is re-enabled.
        if(get_internet()){
            sendbtn.setEnabled(true);
            return;
        }

        String return_value = "";
        JSONObject obj = new JSONObject();

        try {
            JSONArray arr = new JSONArray();

            // Each question becomes an object with question_num and an answerList holding exactly
            // one entry.
            for (int i = 0; i < m_orders.size(); i++) {
                JSONArray arr2 = new JSONArray();
                QuestionFeed item = m_orders.get(i);
                // A list of exactly one example only comes from QuizGet's free-text case, so such
                // a question is sent as ex_num "0" with the typed text; every other question sends
                // the chosen example number from chkanswer.
                if(item.getanswer().size()==1){
                    JSONObject obj2 = new JSONObject();
                    obj2.put("ex_num", "0");
                    obj2.put("str_response", item.getjuanswer());
                    arr2.put(obj2);

                    JSONObject obj3 = new JSONObject();
                    obj3.put("question_num", item.getquestion_num());
                    obj3.put("answerList", arr2);

                    arr.put(obj3);
                }else{
                    JSONObject obj2 = new JSONObject();
                    // chkanswer holds the 1-based position of the chosen example; for instance,
                    // tapping the third example stores "3", which is sent here as ex_num "3".
                    obj2.put("ex_num", item.getchkanswer());
                    arr2.put(obj2);

                    JSONObject obj3 = new JSONObject();
                    obj3.put("question_num", item.getquestion_num());
                    obj3.put("answerList", arr2);

                    arr.put(obj3);
                }
            }

            obj.put("exam_num", exam_num);

            obj.put("answerList", arr);
            // Sent with response_finish "1", so the server receives the exam as a finished
            // submission.
            obj.put("response_finish", "1");
            Log.e("보낸값", obj.toString());

            try {
                // The JSON text goes out as the encrypted string in the en_key parameter, not as
                // plain form fields.
                return_value = shinc.sencrypt(obj.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The endpoint is en_m_exam_response appended to the base URL that Xidstory_main.MainPSURL
        // returns.
        String url = Xidstory_main.MainPSURL(getApplicationContext(), "");
        String pushurl = url + "en_m_exam_response";

        AsyncHttpClient mClient = new AsyncHttpClient();
        try {
            // A PersistentCookieStore is stored in the shared Xidstory_main.pscookiestore and
            // attached, so the request carries the cookies that store holds.
            Xidstory_main.pscookiestore = new PersistentCookieStore(getApplicationContext());
            mClient.setCookieStore(Xidstory_main.pscookiestore);
        }catch(Exception x){}
        RequestParams rparams = new RequestParams();

        rparams.put("en_key", return_value);

        mClient.setCookieStore(Xidstory_main.pscookiestore);
        // The timeout is 25000 ms, so a slow server reaches onFailure after about 25 seconds.
        mClient.setTimeout(25000);

        mClient.post(pushurl, rparams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String content = "";
                if (responseBody != null) {
                    try {
                        // The reply body is decrypted with shinc.sdecrypt before parsing; a null
                        // body leaves content empty.
                        content = shinc.sdecrypt(new String(responseBody));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                Log.e("받은값", content);

                // An empty reply shows the error toast here, and parsing it below then throws
                // JSONException, which turns the send button back on.
                if(content.equals("")){
                    toastshow(getText(R.string.all_message1).toString());
                }

                try {
                    JSONObject content2 = new JSONObject(content);
                    JSONObject base = content2.getJSONObject("base");

                    // The server's verdict is read from base.xmsg; a reply without "base" or
                    // "xmsg" also goes to the JSONException branch.
                    String return_value = base.getString("xmsg").toString();

                    // Only xmsg "Ok" closes the screen. Any other value shows the failure message;
                    // it, or a reply that is not valid JSON, leaves the screen open with the send
                    // button on again.
                    if (return_value.equals("Ok")) {

                        toastshow(getText(R.string.nnstring249).toString());

                        finish();
                    } else {
                        toastshow(getText(R.string.all_message1).toString());
                        sendbtn.setEnabled(true);
                    }
                } catch (JSONException e1) {
                    sendbtn.setEnabled(true);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any transport failure shows the network error toast and turns the send button
                // back on.
                toastshow(getText(R.string.all_message2).toString());
                sendbtn.setEnabled(true);
            }
        });
    }
    /**
     * Loads the exam from SQLite into m_orders, making one QuestionFeed per question row and one
     * child list per question, then binds the adapter and expands every group.
     */
    public void QuizGet(){

        SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

        // Replaced with a new list on each load, so the questions of the previous exam are
        // dropped.
        m_orders = new ArrayList<QuestionFeed>(1);
        m_orders.clear();
        Cursor cs = null;

        // The CAST sorts question numbers numerically, so "10" comes after "9" rather than after
        // "1".
        String question_query = "select * from exam_question where exam_num=?  order by CAST(question_num as INTEGER) ";
        cs = db.rawQuery(question_query, new String[]{String.valueOf(exam_num)});
        cs.moveToFirst();

        // Sized to the number of questions and filled with one empty string per question as the
        // loop runs.
        juans = new String[cs.getCount()];

        if(cs.getCount() > 0){
            for(int i = 0 ; i< cs.getCount() ; i++ ){
                ArrayList<ExampleFeed>	to_add_ex	= null;
                to_add_ex	= new ArrayList<ExampleFeed>(1);
                ExampleFeed	eitem = null;

                juans[i] = "";

                String example_query = "select * from exam_exampleList where mexam_num=?  and  mquestion_num=? order by  CAST(ex_num as INTEGER) ";

                Cursor cs2 = null;
                // Examples are matched on this exam and on column 2 of the question row, the same
                // column that becomes question_num below.
                cs2 = db.rawQuery(example_query, new String[]{String.valueOf(exam_num), String.valueOf(cs.getString(2))});
                cs2.moveToFirst();

                // Only a question with two or more example rows becomes a choice question, each
                // example being an ExampleFeed with gubun "0" and URL-decoded text; a question
                // with zero or one rows goes to the else branch and is answered by typing.
                if(cs2.getCount() > 1){
                    for(int j = 0 ; j< cs2.getCount() ; j++ ){

                        try {
                            String mexam_num = cs2.getString(1);
                            String mquestion_num = cs2.getString(2);
                            String ex_num = cs2.getString(3);
                            String example = URLDecoder.decode(cs2.getString(4),"UTF-8");
                            String ex_memo = cs2.getString(5);
                            String question_num = cs2.getString(6);
                            String is_stop = cs2.getString(7);
                            eitem = new	ExampleFeed(mexam_num, mquestion_num, ex_num, example, ex_memo, question_num, is_stop, "0");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            // When decoding fails, a null is added in place of the example,
                            // keeping the child positions aligned with the rows.
                            eitem = null;
                        }

                        to_add_ex.add(eitem);

                        cs2.moveToNext();
                    }
                }else{
                    // The single free-text child is built from the question row itself, not from
                    // an example row, and is marked gubun "1" so getChildView shows an edit box
                    // for it.
                    try {
                        String mexam_num = cs.getString(1);
                        String mquestion_num = cs.getString(2);
                        String ex_num = cs.getString(3);
                        String example = cs.getString(4);
                        String ex_memo = cs.getString(4);
                        String question_num = "1";
                        String is_stop = "";
                        eitem = new	ExampleFeed(mexam_num, mquestion_num, ex_num, example, ex_memo, question_num, is_stop, "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                        eitem = null;
                    }
                    to_add_ex.add(eitem);
                }
                cs2.close();

                int cscount = to_add_ex.size();

                QuestionFeed  to_add	= null;
                try {
                    String exam_num = cs.getString(1);
                    String question_num = cs.getString(2);
                    // The question text is stored URL-encoded in the database and is decoded here;
                    // on failure a null is added to m_orders for this question.
                    String question = URLDecoder.decode(cs.getString(3),"UTF-8");
                    String q_memo = cs.getString(4);
                    String check_min = cs.getString(5);
                    String check_max = cs.getString(6);
                    String is_response = cs.getString(7);
                    String etc_str = cs.getString(8);
                    String spare = cs.getString(9);
                    to_add	= new QuestionFeed(exam_num, question_num, question, q_memo, check_min, check_max, is_response, etc_str, spare, to_add_ex);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    to_add = null;
                }

                m_orders.add(to_add);
                cs.moveToNext();
            }
        }
        cs.close();
        db.close();

        mylistview.setDividerHeight(1);
        // Set only after m_orders is filled, because the adapter reads m_orders directly for every
        // count and view.
        mylistview.setAdapter(m_adapter);
        m_adapter.notifyDataSetChanged();

        // Every group is expanded so each question shows its examples or text box without a tap.
        for (int ix = 0; ix < m_orders.size(); ix++) {
            mylistview.expandGroup(ix);
        }
    }
    /**
     * The return value means "offline": true when neither mobile nor Wi-Fi reports CONNECTED,
     * after the network toast has been shown; false when either is connected.
     */
    public boolean get_internet(){
        boolean end_value = false;
        try {
            ConnectivityManager connect = (ConnectivityManager) Reflux_Quiz_View.this.getSystemService(Context.CONNECTIVITY_SERVICE);
            // When the mobile network info exists, the result is decided in this block from mobile
            // or Wi-Fi being connected.
            if (connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null) {
                if ((connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED)
                        || (connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
                    end_value = false;
                }else {
                    end_value = true;
                    toastshow(getText(R.string.all_message2).toString());
                }
                return end_value;
            }
            else if(connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED){
                return false;
            }
            end_value = true;
            toastshow(getText(R.string.all_message2).toString());
            return end_value;
        } catch (Exception e) {
            end_value = false;
        }
        return end_value;
    }

    /**
     * One question row plus its child examples and the user's answer: chkanswer is the chosen
     * example as a 1-based number string and juanswer is the typed text.
     */
    class QuestionFeed{
        private String exam_num;
        private String question_num;
        private String question;
        private String q_memo;
        private String check_min;
        private String check_max;
        private String is_response;
        private String etc_str;
        private String spare;
        private ArrayList<ExampleFeed> answer;
        private String chkanswer;
        private String juanswer;

        public QuestionFeed(	String _exam_num, String _question_num, String _question,
                                String _q_memo,  String _check_min, String _check_max, String _is_response,
                                String _etc_str, String _spare, ArrayList<ExampleFeed> _answer) {

            this.exam_num = _exam_num;
            this.question_num = _question_num;
            this.question = _question;
            this.q_memo = _q_memo;

            this.check_min = _check_min;
            this.check_max = _check_max;
            this.is_response = _is_response;
            this.etc_str = _etc_str;
            this.spare = _spare;
            this.answer = _answer;
            // Both answers start empty, which the send button's check counts as unanswered until a
            // choice is made or text is typed.
            this.chkanswer = "";
            this.juanswer = "";
        }

        public String getexam_num() { return exam_num;}
        public String getquestion_num() { return question_num;}
        public String getquestion() { return question;}
        public String getq_memo() { return q_memo;}
        public String getcheck_min() { return check_min;}
        public String getcheck_max() { return check_max;}
        public String getis_response() { return is_response;}
        public String getetc_str() { return etc_str;}
        public String getspare() { return spare;}
        public ArrayList<ExampleFeed> getanswer() { return answer;}
        public String getchkanswer() { return chkanswer;}
        public String getjuanswer() { return juanswer;}

        public void setexam_num(String item) { this.exam_num = item;}
        public void setquestion_num(String item) { this.question_num = item;}
        public void setquestion(String item) { this.question = item;}
        public void setq_memo(String item) { this.q_memo = item;}
        public void setcheck_min(String item) { this.check_min = item;}
        public void setcheck_max(String item) { this.check_max = item;}
        public void setis_response(String item) { this.is_response = item;}
        public void setetc_str(String item) { this.etc_str = item;}
        public void setspare(String item) { this.spare = item;}
        public void setanswer(ArrayList<ExampleFeed> item) { this.answer = item;}
        public void setchkanswer(String item) { this.chkanswer = item;}
        public void setjuanswer(String item) { this.juanswer = item;}
    }

    /**
     * One child row of a question; gubun "0" marks a selectable example and gubun "1" marks the
     * single free-text entry made from the question row.
     */
    class ExampleFeed{
        private String mexam_num;
        private String mquestion_num;
        private String ex_num;
        private String example;
        private String ex_memo;
        private String question_num;
        private String is_stop;
        private String gubun;

        public ExampleFeed(	String _mexam_num, String _mquestion_num, String _ex_num,
                               String _example,  String _ex_memo, String _question_num, String _is_stop,
                               String _gubun) {

            this.mexam_num = _mexam_num;
            this.mquestion_num = _mquestion_num;
            this.ex_num = _ex_num;
            this.example = _example;

            this.ex_memo = _ex_memo;
            this.question_num = _question_num;
            this.is_stop = _is_stop;
            this.gubun = _gubun;
        }

        public String getmexam_num() { return mexam_num;}
        public String getmquestion_num() { return mquestion_num;}
        public String getex_num() { return ex_num;}
        public String getexample() { return example;}
        public String getex_memo() { return ex_memo;}
        public String getquestion_num() { return question_num;}
        public String getis_stop() { return is_stop;}
        public String getgubun() { return gubun;}

        public void setmexam_num(String item) { this.mexam_num = item;}
        public void setmquestion_num(String item) { this.mquestion_num = item;}
        public void setex_num(String item) { this.ex_num = item;}
        public void setexample(String item) { this.example = item;}
        public void setex_memo(String item) { this.ex_memo = item;}
        public void setquestion_num(String item) { this.question_num = item;}
        public void setis_stop(String item) { this.is_stop = item;}
        public void setgubun(String item) { this.gubun = item;}
    }

    /**
     * Maps m_orders onto the expandable list: group positions index questions and child positions
     * index that question's example list.
     */
    public class MyExpandableListAdapter extends BaseExpandableListAdapter {
        Context ctx;

        public MyExpandableListAdapter(Context  _ctx) { ctx = _ctx; }
        public Object getChild(int groupPosition, int childPosition) {
            ArrayList<ExampleFeed> chList = m_orders.get(groupPosition).getanswer();
            return chList.get(childPosition);
        }
        /**
         * Child and group ids are their positions, which hasStableIds reports as stable while
         * m_orders is unchanged.
         */
        public long getChildId(int groupPosition, int childPosition) {
            return (long)childPosition;
        }

        public int getChildrenCount(int groupPosition) {
            ArrayList<ExampleFeed> chList = m_orders.get(groupPosition).getanswer();
            return chList.size();
        }

        public Object getGroup(int groupPosition) {
            return m_orders.get(groupPosition);
        }

        public int getGroupCount() {
            return m_orders.size();
        }
        public long getGroupId(int groupPosition) {
            return (long)groupPosition;
        }
        /**
         * Inflates the given layout only when there is no view to recycle; otherwise it returns
         * the recycled view as is.
         */
        public View getConvertView(View v, int type){
            if(v==null){
                LayoutInflater lInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = lInflater.inflate(type, null);
            }
            return v;
        }

        /**
         * Shows the question number and text as "3. question" and always hides the description
         * line.
         */
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.reflux_quiz_view_header,null);
            }
            QuestionFeed o = m_orders.get(groupPosition);

            TextView	question = v.findViewById(R.id.question);
            TextView	description = v.findViewById(R.id.description);
            LinearLayout jline	= v.findViewById(R.id.desline);

            question.setText(o.getquestion_num() + ". "+ o.getquestion());

            jline.setVisibility(View.GONE);

            return v;
        }

        /**
         * Draws one example or the text box of a question, colours it by whether it is the
         * selected example, and installs the listeners that write the user's choice back into the
         * question.
         */
        public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, ViewGroup parent) {
            View v = convertView;

            if(v == null){
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.reflux_quiz_view_feed,null);
            }
            QuestionFeed o = m_orders.get(groupPosition);

            final LinearLayout exl1	= v.findViewById(R.id.exl1);
            final LinearLayout exl111	= v.findViewById(R.id.exl111);
            final TextView idtext1	= v.findViewById(R.id.idtext1);
            final EditText exe11	= v.findViewById(R.id.exe11);
            final CheckBox secheck1	= v.findViewById(R.id.secheck1);

            // The tag is set right after the watcher is added and before setText below, so text
            // events from that setText are written to this question rather than to the one the
            // recycled view showed before.
            exe11.addTextChangedListener(new MyWatcher(exe11));
            exe11.setTag(o);

            // gubun "0" shows the numbered example text with the edit box hidden; gubun "1" hides
            // the example row and shows the edit box.
            if(o.getanswer().get(childPosition).getgubun().equals("0")){
                idtext1.setText(o.getanswer().get(childPosition).getex_num() + ". "+ o.getanswer().get(childPosition).getexample());
                exe11.setVisibility(View.GONE);
                exl111.setVisibility(View.VISIBLE);
            }else if(o.getanswer().get(childPosition).getgubun().equals("1")){
                exl111.setVisibility(View.GONE);
                exe11.setVisibility(View.VISIBLE);
            }

            // Restores the typed answer each time the row is redrawn, since recycled views would
            // otherwise show another question's text.
            exe11.setText(o.getjuanswer());

            // chkanswer is read as a comma-separated list of 1-based positions; an empty part
            // parses to 0, whose position -1 matches no child.
            String[] sparr = o.getchkanswer().split(",");
            if(sparr.length>0&&!o.getchkanswer().equals("")) {
                boolean is_sel = false;
                for(int a=0;a < sparr.length ; a++){
                    int uindex = 0;
                    if(!sparr[a].equals("")){
                        uindex = Integer.parseInt(sparr[a]);
                    }

                    // Example: chkanswer "2" gives uindex 2, so only the child at position 1 is
                    // drawn as selected.
                    if(uindex - 1 == childPosition){
                        is_sel = true;
                    }
                }

                if(is_sel){
                    if(!secheck1.isChecked()) {
                        secheck1.setChecked(true);
                    }
                    exl1.setBackgroundColor(Color.parseColor("#1DAADD"));
                    exl111.setBackgroundColor(Color.parseColor("#1DAADD"));
                    idtext1.setTextColor(Color.parseColor("#ffffff"));
                    // The edit box is enabled on the selected example, or on a question with a
                    // single child, which is the free-text case; otherwise it stays disabled.
                    exe11.setEnabled(true);
                }else{
                    secheck1.setChecked(false);
                    exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                    exl111.setBackgroundColor(Color.parseColor("#F3F4F6"));
                    idtext1.setTextColor(Color.parseColor("#000000"));
                    if(o.getanswer().size()==1) {
                        exe11.setEnabled(true);
                    }else {
                        exe11.setEnabled(false);
                    }
                }
            }else{
                secheck1.setChecked(false);
                exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl111.setBackgroundColor(Color.parseColor("#F3F4F6"));
                idtext1.setTextColor(Color.parseColor("#000000"));
                if(o.getanswer().size()==1) {
                    exe11.setEnabled(true);
                }else {
                    exe11.setEnabled(false);
                }
            }

            // A tap anywhere on the row toggles the checkbox itself and then stores the new state,
            // so it behaves like tapping the checkbox.
            exl1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(secheck1.isChecked()){
                        secheck1.setChecked(false);
                    }else{
                        secheck1.setChecked(true);
                    }

                    QuestionFeed o = m_orders.get(groupPosition);

                    if(secheck1.isChecked()){
                        // Each tap stores just one number, so picking another example replaces the
                        // earlier choice, and the redraw unchecks the other children of the
                        // question.
                        o.setchkanswer(Integer.toString(childPosition + 1));
                    }else{
                        o.setchkanswer("");
                    }
                    m_adapter.notifyDataSetChanged();
                }
            });

            // The checkbox has already toggled itself when this runs, so its new state decides
            // whether the position is stored or cleared.
            secheck1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuestionFeed o = m_orders.get(groupPosition);

                    if(secheck1.isChecked()){
                        o.setchkanswer(Integer.toString(childPosition + 1));
                    }else{
                        o.setchkanswer("");
                    }
                    m_adapter.notifyDataSetChanged();
                }
            });

            return v;
        }
        public boolean hasStableIds() {
            return true;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
    /**
     * Writes the text of one edit box into the QuestionFeed found in the box's tag.
     */
    private class MyWatcher implements TextWatcher {
        //해당 뷰를 감시한다.
        private EditText edit;
        private QuestionFeed	item;

        public MyWatcher(EditText edit) {
            this.edit = edit;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start,int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {
            Log.d("TAG","onTextChanged: " + s);
            // The tag is read on every change rather than kept from construction, because
            // getChildView retags recycled edit boxes for other questions.
            item = (QuestionFeed)edit.getTag();
            if(item!=null){
                item.setjuanswer(s.toString());
                Log.d("TAG1","onTextChanged: " + s);

                // Text over 200 characters only shows a warning toast; the full text is still
                // stored and sent.
                if(s.toString().length() > 200){
                    toastshow(getText(R.string.nnstring57).toString());
                }
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
