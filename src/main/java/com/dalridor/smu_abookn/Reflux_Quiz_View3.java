/*
 * Loads quiz questions and their options from the local SQLite tables q_list and exampleList into
 * m_orders. Each question is shown as a group of an expandable list, with its options as children,
 * and the answers are then uploaded. onCreate wires the buttons and calls QuizGet only when the
 * intent carries extras. The adapter reads m_orders directly, while the checkbox listener and
 * MyWatcher write the ticked option and the typed text back into the question objects.
 * sendquestion posts one encrypted request per question, and the static count tallies successful
 * replies until it reaches the number of questions, when the screen closes.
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
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the quiz questions loaded from the local database and uploads each one as a separate
 * request. The views and lists belong to the instance; the other fields are static, so they are
 * shared by every instance of this activity.
 */
public class    Reflux_Quiz_View3 extends Activity {

    ImageButton backbutton;
    MyExpandableListAdapter m_adapter;
    ExpandableListView mylistview;
    /**
     * One entry per q_list row, in numeric question order; adapter positions, the checkbox
     * listener and sendquestion all index into this same list.
     */
    ArrayList<QuestionFeed> m_orders ;
    TextView maintext ;
    static String exam_num = "";
    Button sendbtn ;
    /**
     * Successful replies received during the current send; static, so every instance of this
     * screen shares one tally.
     */
    static int count ;
    /**
     * Copied from the intent extras in onCreate and sent with every question.
     */
    static String category_1 = "" ;
    static String category_2 = "" ;
    static String category_3 = "";
    /**
     * A single Toast reused by toastshow, so a new message replaces the text of the one on screen
     * rather than queuing another.
     */
    Toast t = null;
    kisa shinc;

    LinearLayout jline ; //주관식라인
    /**
     * Sized to the number of question rows and filled with empty strings by QuizGet.
     */
    static String[] juans;

    /**
     * Creates the toast on the first call and only swaps its text afterwards; each call centres
     * it, offset 100 pixels down, and shows it.
     */
    public void toastshow(String a){
        if(t==null){
            t = Toast.makeText(this,a,Toast.LENGTH_SHORT);
        }else{
            t.setText(a);
        }

        t.setGravity(Gravity.CENTER, 0,100);
        t.show();
    }

    /**
     * Sets the layout, wires the back and send buttons, and creates shinc before anything can
     * send. The quiz is loaded only when extras are present, because QuizGet both fills m_orders
     * and attaches the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reflux_quiz_view3);

        // android.graphics.Insets and toPlatformInsets need API 29, so the padding listener is
        // installed only from that level on.
        if (Build.VERSION.SDK_INT >= 29) {

            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, windowInsets) -> {
                Insets systemBars=windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                // Padding the root by the system bar insets keeps the content clear of the status
                // and navigation bars.
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);

                // Returning the insets unconsumed lets child views still receive them.
                return windowInsets;
            });

        }


        backbutton = findViewById(R.id.backbutton);
        mylistview = findViewById(R.id.mlist);
        maintext = findViewById(R.id.maintext);
        sendbtn = findViewById(R.id.sendbtn);
        jline = findViewById(R.id.jline);

            // Hidden at start; nothing in this class makes it visible again.
            jline.setVisibility(View.GONE);

        // The adapter must exist before QuizGet, which attaches it to the list at its end.
        m_adapter = new MyExpandableListAdapter(this);

        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Reflux_Quiz_View3.this.finish();
            }

        });

        sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                    sendquestion();

            }
        });




        // shinc must exist before sendquestion, which passes the request and response strings
        // through it.
        shinc = new kisa();

        // Each category is replaced only when extras exist; a key missing from the bundle yields
        // null from getString.
        Bundle bun = getIntent().getExtras();
        if (bun != null) {
            category_1 = bun.getString("category_1");
            category_2 = bun.getString("category_2");
            category_3 = bun.getString("category_3");
            QuizGet();
        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Sends each loaded question as its own POST. The question, its options and the chosen answer
     * are packed into JSON with the categories, encrypted by shinc, and sent as the single form
     * field en_key. The posts are asynchronous, so the loop does not wait; replies may arrive in
     * any order, and only their number decides when the screen closes.
     */
    public void sendquestion(){

        // get_internet returns true when offline and has already shown its toast, so nothing is
        // sent.
        if(get_internet()){
            return;
        }

            // Reset before the loop so that only replies to this send count toward finishing.
            count = 0;

        for(int i = 0; i<m_orders.size(); i++)
        {

            String url = "";
            String strParams = "";

            // The endpoint is en_s_add_bank when Xidstory_main.quizgubun is "STAFF" and
            // en_d_add_bank otherwise; both use the same base from MainPSURL.
            url = Xidstory_main.MainPSURL(getApplicationContext(),"")+"en_d_add_bank";
            if(Xidstory_main.quizgubun.equals("STAFF")){

                url = Xidstory_main.MainPSURL(getApplicationContext(),"")+"en_s_add_bank";
            }

            try {
                QuestionFeed questiondata = m_orders.get(i);

                JSONArray exArray = new JSONArray();

                // Two or more options make a multiple-choice list, each option sent as ex_num and
                // example. With one option or none, a single placeholder entry with ex_num "0"
                // marks a free-text question instead.
                if(m_orders.get(i).getanswer().size()>1){

                for(int j =0; j<questiondata.getanswer().size(); j++) {

                    ExampleFeed exampledata = questiondata.getanswer().get(j);

                    JSONObject example = new JSONObject();
                    example.put("ex_num",  exampledata.getex_num());
                    example.put("example",  exampledata.getexample());

                    exArray.put(example);
                }

                }else { //서술형

                    JSONObject example = new JSONObject();
                    example.put("ex_num",  "0");
                    example.put("example",  "주관식");

                    exArray.put(example);


                }


                JSONArray response = new JSONArray();



                    // The answer list holds exactly one entry. It carries the ticked option number
                    // from chkanswer (a 1-based string such as "2", or empty when nothing is
                    // ticked), is_answer and allot set to "1", and the typed text as str_response.
                    JSONObject answer = new JSONObject();
                    answer.put("ex_num", questiondata.getchkanswer());

                answer.put("is_answer", "1");
                answer.put("allot", "1");

                    if(questiondata.getjuanswer().equals("")) {

                        answer.put("str_response", "");
                    } else {

                        answer.put("str_response", questiondata.getjuanswer());

                    }
                    response.put(answer);


                JSONArray qlist = new JSONArray();

                JSONObject question = new JSONObject();
                question.put("question",  questiondata.getquestion());
                question.put("qMakeSource",  "AI");
                question.put("exampleList",  exArray);
                question.put("answerList", response);

                qlist.put(question);


                JSONObject qdata = new JSONObject();
                qdata.put("category_1",  category_1);

                // An empty second category is sent as "NONE".
                if(category_2.equals("")) {

                    qdata.put("category_2",  "NONE");
                } else {

                    qdata.put("category_2",  category_2);

                }
                qdata.put("category_3",  category_3);
                // Section and range values are fixed for every upload.
                qdata.put("section_1",  "AI");
                qdata.put("section_2",  "NONE");
                qdata.put("range_1",  "PRIVATE");
                qdata.put("range_2",  "NONE");
                qdata.put("bank_qList",  qlist);

                Log.e("jsomain",qdata.toString());


                // The whole JSON object is encrypted, and the resulting string becomes the en_key
                // parameter below.
                strParams = shinc.sencrypt(qdata.toString());


            } catch (Exception e) {
                e.printStackTrace();
                // A question that cannot be built stops the sending here: the error toast shows
                // and, with fewer replies than questions, the screen stays open.
                toastshow(getText(R.string.all_message1).toString());
                return;
            }

            // A new client per question; all posts leave from the same loop without waiting for
            // one another.
            AsyncHttpClient client = new AsyncHttpClient();


            RequestParams params = new RequestParams();
            params.put("en_key", strParams);

            // Sharing Xidstory_main's cookie store sends whatever session cookies it holds with
            // each post.
            client.setCookieStore(Xidstory_main.pscookiestore);

            client.post(url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable throwable) {
                    // A failed post only shows the error toast; count is not raised, so the screen
                    // stays open when any request fails.
                    toastshow(getText(R.string.all_message1).toString());
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                    String sde_reply = "";
                    // A null body, or a decrypt that throws, leaves sde_reply empty, which
                    // shows the error toast below.
                    if (response != null) {

                        try {
                            sde_reply = shinc.sdecrypt(new String(response));

                        } catch (UnsupportedEncodingException e) {

                        }

                    }

                    // An empty reply shows the error toast but is still counted below, so it does
                    // not by itself keep the screen open.
                    if(sde_reply.equals("")){
                        toastshow(getText(R.string.all_message1).toString());
                    }

                    Log.e("aa",sde_reply);


                    // count is shared by all callbacks of this send. For example, with three
                    // questions the third successful reply raises count to 3, which meets
                    // m_orders.size(), so the saved message shows and the activity finishes.
                    count++;

                    if(count>=m_orders.size()){

                        toastshow("저장되었습니다.");

                        finish();

                    }

                }

                @Override
                public void onFinish() {
                }

            });
        }
    }

    /**
     * Reads every q_list row in numeric question_num order, and for each row its exampleList rows
     * matched by mquestion_num, building one QuestionFeed per row with its options. It then
     * attaches the adapter and expands every group, so it must run after m_adapter and mylistview
     * are set.
     */
    public void QuizGet(){

        SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

        // A fresh list on each call keeps a repeated load from appending to old rows.
        m_orders = new ArrayList<QuestionFeed>(1);

        m_orders.clear();
        // Casting to INTEGER sorts "10" after "9"; compared as text it would fall between "1" and
        // "2".
        Cursor c = db.rawQuery("select * from q_list  order by CAST(question_num as INTEGER) ", null);
        // On an empty result moveToFirst fails, and the count check below skips the loop, leaving
        // m_orders empty.
        c.moveToFirst();

        juans = new String[c.getCount()];

        if(c.getCount()>0) {
            for (int i = 0; i < c.getCount(); i++) {
                ArrayList<ExampleFeed> examplelist = new ArrayList<ExampleFeed>(1);

                ExampleFeed page = null;

                        juans[i] = "";

                        // Column 2 of the question row is the key matched against mquestion_num;
                        // options are ordered numerically by ex_num in the same way.
                        Cursor b = db.rawQuery("select * from exampleList where mquestion_num=? order by  CAST(ex_num as INTEGER) ", new String[]{String.valueOf(c.getString(2))});
                        b.moveToFirst();

                        // Two or more option rows make a multiple-choice question, and each row
                        // becomes a choice with gubun "0". The option text is shown as the AI
                        // wrote it (Write stores it unencoded).
                        if(b.getCount()>1) {
                            for (int j = 0; j < b.getCount(); j++) {
                                try {

                                    // Option columns 1 to 7 fill the ExampleFeed fields in order.
                                    page = new ExampleFeed(b.getString(1), b.getString(2), b.getString(3), b.getString(4), b.getString(5), b.getString(6),b.getString(7),"0");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    page = null;
                                }
                                examplelist.add(page);
                                b.moveToNext();
                            }
                        } else {

                            try {
                                // With one option row or none, the question gets a single child
                                // built from its own row, with gubun "1" so the child view shows a
                                // text box instead of a choice. Any single exampleList row is not
                                // used.
                                page = new ExampleFeed(c.getString(1), c.getString(2), c.getString(3), c.getString(4),c.getString(4),"1", "","1");
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                            examplelist.add(page);


                        }
                        // Each option cursor is closed inside the loop, one per question.
                        b.close();

                        QuestionFeed questiondata = null;
                        try {
                            // is_response is fixed at "0". chkanswer starts from column 4 (the
                            // same column as q_memo) and juanswer from column 7 (the same as
                            // etc_str), so stored values prefill the tick and the typed text. For
                            // example, a column 4 value of "2" shows the second option ticked.
                            questiondata = new QuestionFeed(c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6),"0", c.getString(7), c.getString(8), examplelist, c.getString(4),c.getString(7));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        m_orders.add(questiondata);


                c.moveToNext();
            }
        }
        c.close();

        db.close();

        //리스트뷰에 어댑터를 붙인다
        mylistview.setDividerHeight(1);
        // Attached only after m_orders is filled, so the first layout reads the loaded groups.
        mylistview.setAdapter(m_adapter);
        m_adapter.notifyDataSetChanged();

        // Expanding every group shows all options without a tap.
        for(int i = 0; i<m_orders.size(); i++)
        {
            mylistview.expandGroup(i);
        }
    }



    /**
     * Reads m_orders directly: each question is a group and each of its options a child, with list
     * positions serving as ids.
     */
    public class MyExpandableListAdapter extends BaseExpandableListAdapter {
        Context ctx;
        public MyExpandableListAdapter(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            ArrayList<ExampleFeed> selectedGroup = m_orders.get(groupPosition).getanswer();
            return selectedGroup.get(childPosition);
        }

        //차일드 뷰의 아이디를 구하는 메소드 입니다.
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }


        //차일드 뷰의 개수를 리턴
        @Override
        public int getChildrenCount(int arg0) {
            // A free-text question has one child, the text box row built in QuizGet.
            return m_orders.get(arg0).getanswer().size();
        }

        // 그룹의 아이디를 구하는 메서드입니다.
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        //해당하는 그룹 아이디에 해당하는 객체 리턴
        @Override
        public Object getGroup(int groupPosition) {
            return m_orders.get(groupPosition);
        }

        //전체 그룹의 수를 리턴
        @Override
        public int getGroupCount() {
            return m_orders.size();
        }


        //재사용할 뷰가 없으면 새로 inflate 한다
        public View getConvertView(View v, int id) {
            return (v == null) ? ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(id, null) : v;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

                // Shows the question number and text joined by ". ", so question_num "3" and
                // question "Q" give "3. Q"; the description line is hidden on every bind.
                View v = convertView;

                if (v == null) {
                    LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.reflux_quiz_view_header, null);
                }

                final QuestionFeed o = m_orders.get(groupPosition);

                TextView tt1 = v.findViewById(R.id.question);
                TextView tt3 = v.findViewById(R.id.description);
                LinearLayout desline = v.findViewById(R.id.desline);

                tt1.setText( o.getquestion_num() + ". " + o.getquestion() );

                desline.setVisibility(View.GONE);

                return v;
            }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        //차일드 뷰의 포지션에 따른 뷰 객체 만들기.
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            // Binds one option row. gubun chooses between a numbered choice and a text box, and
            // the question's chkanswer decides whether this row is ticked and highlighted. Views
            // are recycled, so each branch resets the checkbox, colours and enabled state.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.reflux_quiz_view_feed, null);
            }

            final QuestionFeed page = m_orders.get(groupPosition);


                LinearLayout exl1 = v.findViewById(R.id.exl1);
                LinearLayout exl111 = v.findViewById(R.id.exl111);
                TextView tt2 = v.findViewById(R.id.idtext1);
                EditText exe1 = v.findViewById(R.id.exe11);
                final CheckBox secheck1 = v.findViewById(R.id.secheck1); // 응답용 체크박스

                exe1.addTextChangedListener(new MyWatcher(exe1));
                // The tag is set before setText below, so the text written back during setText
                // goes to this row's question rather than to the one the recycled view showed
                // before.
                exe1.setTag(page);

                // gubun "0" shows "ex_num. example" and hides the text box; "1" hides the option
                // row and shows the text box.
                if(page.getanswer().get(childPosition).getgubun().equals("0")){

                    tt2.setText( m_orders.get(groupPosition).getanswer().get(childPosition).getex_num() + ". " + m_orders.get(groupPosition).getanswer().get(childPosition).getexample()); //번호
                    exe1.setVisibility(View.GONE);
                    exl111.setVisibility(View.VISIBLE);

                } else if(page.getanswer().get(childPosition).getgubun().equals("1")){

                    exl111.setVisibility(View.GONE);
                    exe1.setVisibility(View.VISIBLE);


                }

                exe1.setText(page.getjuanswer());

                // chkanswer is read as comma-separated 1-based numbers. "".split(",") still yields
                // one empty element, so the empty-string test is what skips an unticked question.
                // Example: chkanswer "2" matches childPosition 1, while empty parts become 0, and
                // their -1 matches no row.
                String[] ex_num = page.getchkanswer().split(",");
                if(ex_num.length>0&&!page.getchkanswer().equals("")) { // 체크한 체크박스 확인

                    int parse = 0;
                    int check= 0;
                    for(int j = 0; j<ex_num.length; j++){

                        if(!ex_num[j].equals("")) {
                            parse = Integer.parseInt(ex_num[j]);
                        } else {
                            parse = 0;
                        }

                        if(parse-1==childPosition){
                            check = 1;
                        }
                    }

                    if(check==1){ // 일치한것만.
                        if(!secheck1.isChecked()){
                            secheck1.setChecked(true);
                        }

                        // A matching row gets the highlight colours, and its text box is enabled.
                        exl1.setBackgroundColor(Color.parseColor("#1DAADD"));
                        exl111.setBackgroundColor(Color.parseColor("#1DAADD"));
                        tt2.setTextColor(Color.parseColor("#ffffff")); // 번호
                        exe1.setEnabled(true);

                    } else {
                        secheck1.setChecked(false);

                        exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                        exl111.setBackgroundColor(Color.parseColor("#F3F4F6"));
                        tt2.setTextColor(Color.parseColor("#000000"));
                        // An unticked row keeps its text box enabled only when the question has a
                        // single child, the free-text case; in multiple-choice questions the box
                        // is disabled.
                        if(page.getanswer().size()==1) {
                            exe1.setEnabled(true);
                        } else exe1.setEnabled(false);
                    }

                } else {
                    secheck1.setChecked(false);

                    exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                    exl111.setBackgroundColor(Color.parseColor("#F3F4F6"));
                    tt2.setTextColor(Color.parseColor("#000000"));
                    if(page.getanswer().size()==1) {
                        exe1.setEnabled(true);
                    } else exe1.setEnabled(false);

                }

                // A tick replaces chkanswer with this row's 1-based number, so only one choice is
                // held at a time, and unticking clears it. Example: ticking row 0 after row 1
                // changes "2" to "1". The refresh rebinds every row, so the previous choice loses
                // its highlight.
                secheck1.setOnClickListener(new View.OnClickListener() { //체크 박스
                    public void onClick(View v) { // 이벤트를 등록하여 체크 했을 경우, 체크 안했을 경우 구분


                        QuestionFeed page = m_orders.get(groupPosition);

                        if(secheck1.isChecked()) {

                            page.setchkanswer(Integer.toString(childPosition+1));

                        } else {

                            page.setchkanswer("");
                        }

                        m_adapter.notifyDataSetChanged();

                    }
                });

            return v;
        }


        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }

    }


     /**
      * Mutable record of one question row and its options. The checkbox listener writes chkanswer,
      * MyWatcher writes juanswer directly, and sendquestion reads both.
      */
     class QuestionFeed {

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
        /**
         * After a tick, this holds the option's 1-based number as a string; it is empty once the
         * option is unticked.
         */
        private String chkanswer;
        private String juanswer;

        public QuestionFeed(String exam_num,String question_num,String question,String q_memo,String check_min,String check_max,String is_response, String etc_str, String spare,  ArrayList<ExampleFeed> answer, String chkanswer, String juanswer ){

            this.exam_num = exam_num;
            this.question_num  = question_num ;
            this.question  = question ;
            this.q_memo  = q_memo ;
            this.check_min  = check_min ;
            this.check_max  = check_max ;
            this.is_response  = is_response ;
            this.etc_str = etc_str;
            this.spare  = spare ;
            this.answer  = answer ;
            this.chkanswer  = chkanswer ;
            this.juanswer  = juanswer ;

        }


        public String getexam_num(){
            return exam_num;
        }

        public String getquestion_num(){
            return question_num;
        }

        public String getquestion(){
            return question;
        }

        public String getq_memo(){
            return q_memo;
        }
        public String getcheck_min(){
            return check_min;
        }

        public String getcheck_max(){
            return check_max;
        }
        public String getis_response(){
            return is_response;
        }

        public String getetc_str(){
            return etc_str;
        }
        public String getspare(){
            return spare;
        }

        public ArrayList<ExampleFeed> getanswer(){
            return answer;
        }
        public String getchkanswer(){
            return chkanswer;
        }

        public String getjuanswer(){
            return juanswer;
        }


        public void setexam_num(String exam_num){
            this.exam_num = exam_num;
        }

        public void setquestion_num(String question_num){
            this.question_num = question_num;
        }

        public void setquestion(String question){
            this.question  = question ;
        }

        public void setq_memo(String q_memo){
            this.q_memo  = q_memo ;
        }
        public void setcheck_min(String check_min){
            this.check_min = check_min;
        }

        public void setcheck_max(String check_max){
            this.check_max = check_max;
        }
        public void setis_response(String is_response){
            this.is_response = is_response;
        }

        public void setetc_str(String etc_str){
            this.etc_str  = etc_str ;
        }
        public void setspare(String spare){
            this.spare  = spare;
        }


        public void setanswer(ArrayList<ExampleFeed> examplelist){
            this.answer  = examplelist ;
        }
        public void setchkanswer(String chkanswer){
            this.chkanswer = chkanswer ;
        }

        public void setjuanswer(String juanswer){
            this.juanswer = juanswer;
        }




    }

    /**
     * One option of a question. gubun "0" marks a selectable choice, and "1" marks the single
     * free-text child made in QuizGet.
     */
    class ExampleFeed {

        private String mexam_num;
        private String mquestion_num;
        private String ex_num;
        private String example;
        private String ex_memo;
        private String question_num;
        private String is_stop;
        private String gubun; // 객관식/ 주관식 구분


        public ExampleFeed(String mexam_num, String mquestion_num, String ex_num, String example, String ex_memo, String question_num, String is_stop, String gubun){

            this.mexam_num = mexam_num;
            this.mquestion_num = mquestion_num;
            this.ex_num = ex_num;
            this.example = example;
            this.ex_memo = ex_memo;
            this.question_num = question_num;
            this.is_stop = is_stop;
            this.gubun = gubun;
        }

        public String getmexam_num(){
            return mexam_num;
        }

        public String getmquestion_num(){
            return mquestion_num;
        }

        public String getex_num(){
            return ex_num;
        }

        public String getexample(){
            return example;
        }

        public String getex_memo(){
            return ex_memo;
        }
        public String getquestion_num(){
            return question_num;
        }
        public String getis_stop(){
            return is_stop;
        }
        public String getgubun(){
            return gubun;
        }



         public void setmexam_num(String mexam_num){
             this.mexam_num = mexam_num;
         }

         public void setmquestion_num(String mquestion_num){
             this.mquestion_num = mquestion_num;
         }

         public void setex_num(String ex_num){
             this.ex_num = ex_num;
         }

         public void setexample(String example){
             this.example = example;
         }

         public void setex_memo(String ex_memo){
             this.ex_memo = ex_memo;
         }
         public void setquestion_num(String question_num){
             this.question_num = question_num;
         }
         public void setis_stop(String is_stop){
             this.is_stop = is_stop;
         }
         public void setgubun(String gubun){
             this.gubun = gubun;
         }

    }



    /**
     * Returns true when offline, after showing a toast. It is offline only when neither the mobile
     * nor the Wi-Fi network is connected.
     */
    public boolean get_internet() {
        // When mobile network info exists, offline means neither mobile nor Wi-Fi is connected;
        // without it, the result rests on Wi-Fi alone.
        try {
            ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            if ((conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
                    && (conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null))
            {
                if ((conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED)
                        && (conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED)) {
                    toastshow(getText(R.string.all_message2).toString());
                    return true;
                }

            } else if (conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED ) {
                return false;
            } else {
                toastshow(getText(R.string.all_message2).toString());
                return true;
            }
        } catch (Exception e){
            // Any exception, such as absent Wi-Fi info, reports online, so sending goes ahead.
            return false;

        }

        // Reached when mobile info exists and at least one of the two networks is connected.
        return false;
    }

    //EditText에 입력하면 실시간으로 값을 가져오게 하는 메소드
    private class MyWatcher implements TextWatcher {

        /**
         * Copies each change in a text box into the juanswer of the question tagged on that box.
         * The tag is read on every change, because a recycled box may now belong to another
         * question.
         */
        private EditText edit;

        private QuestionFeed item;

        public MyWatcher(EditText edit) {
            this.edit = edit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }



        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            QuestionFeed item = (QuestionFeed) this.edit.getTag();


            Log.d("TAG", "onTextChanged: "+s);

            this.item = item;

            if(item!=null) {

                this.item.juanswer = s.toString();

                // Text over 200 characters shows a warning toast on each further change, but the
                // text is still stored; typing the 201st character stores all 201 and shows the
                // toast.
                if(s.toString().length()>200){
                    toastshow(getText(R.string.nnstring57).toString());

                }

            }





        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

}
