/*
 * Loads the questions of one exam from the local SQLite database "xid_menu" and shows them in an
 * expandable list, with each question as a group and its example rows as children. On send, it
 * writes the questions that are still checked into freshly recreated se_question and
 * se_exampleList tables, then closes. The activity and its adapter share the static fields:
 * onCreate finds the views and creates the adapter, then QuizGet fills m_orders and attaches the
 * adapter, and setbtitle shows the count of checked questions. The checkbox listeners change
 * QuestionFeed objects in place and then call notifyDataSetChanged so the rows are drawn again.
 */
package com.dalridor.smu_abookn;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class Reflux_Quiz_View5 extends Activity {

    /**
     * Shows str through a single Toast that is created on first use and then only gets new text,
     * so repeated calls update one toast instead of building a new one each time. It is placed at
     * the center with a vertical offset of 100.
     */
    public void toastshow(String str) {
        if (t == null) {
            t = Toast.makeText(Reflux_Quiz_View5.this, str, Toast.LENGTH_SHORT);
        } else {
            t.setText(str);
        }
        t.setGravity(Gravity.CENTER, 0, 100);
        t.show();
    }

    /**
     * Stays null until the first toastshow call.
     */
    Toast t=null;

    /**
     * These view fields are static and are assigned in onCreate. The adapter and the click
     * handlers read them, so onCreate must finish before any of those run.
     */
    static TextView maintext;

    static ImageButton backbutton;
    static Button sendbtn;
    static Button homebutton;

    static LinearLayout jline;

    static ExpandableListView mylistview;
    /**
     * Holds one QuestionFeed per exam_question row, in the order of the query in QuizGet. The
     * adapter, setbtitle and the send handler all depend on that order.
     */
    static ArrayList<QuestionFeed> m_orders;
    static MyExpandableListAdapter m_adapter;

    /**
     * Set from the "exam_num" intent extra and bound as a parameter in every query. Because the
     * field is static, it keeps the last value across instances of this activity.
     */
    static String exam_num="";
    /**
     * QuizGet sizes this array to the number of question rows and fills every entry with an empty
     * string.
     */
    static String [] juans;

    kisa shinc;

    /**
     * The adapter is created before QuizGet runs because QuizGet attaches it to mylistview and
     * calls notifyDataSetChanged on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reflux_quiz_view2);

        // On API 29 and above, pad the root view by the system bar insets
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        }

        backbutton = findViewById(R.id.backbutton);
        sendbtn = findViewById(R.id.sendbtn);
        homebutton = findViewById(R.id.homebutton);
        mylistview = findViewById(R.id.mlist);
        maintext=findViewById(R.id.maintext);

        jline= findViewById(R.id.jline);
        // jline is always hidden here, so the shared layout shows without that row.
        jline.setVisibility(View.GONE);

        m_adapter = new MyExpandableListAdapter(Reflux_Quiz_View5.this);

        backbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Replaces any earlier selection. The se_ tables are dropped and rebuilt, and only the
        // checked questions and their examples are copied from exam_question and exam_exampleList.
        sendbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SQLiteDatabase menuDB = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

                // The drops, creates and inserts run in one transaction, so they are committed
                // together when endTransaction follows setTransactionSuccessful.
                menuDB.beginTransaction();
                // Dropping first means each send starts from empty tables rather than adding to
                // rows from an earlier send.
                menuDB.execSQL("drop table if exists se_question");
                menuDB.execSQL("drop table if exists se_exampleList");

                menuDB.execSQL("create table if not exists se_question(sun INTEGER PRIMARY KEY AUTOINCREMENT,exam_num TEXT,question_num TEXT,question TEXT,q_memo TEXT,check_min TEXT,check_max TEXT,is_response TEXT,etc_str TEXT,spare TEXT,answer TEXT,stranswer TEXT,bank_num TEXT);");
                menuDB.execSQL("create table if not exists se_exampleList(sun INTEGER PRIMARY KEY AUTOINCREMENT,mexam_num TEXT,mquestion_num TEXT,ex_num TEXT,example TEXT,ex_memo TEXT,question_num TEXT,is_stop TEXT);");

                // Uses the same query and ordering as QuizGet, so cursor row r lines up with
                // m_orders entry r.
                Cursor mycur = menuDB.rawQuery("select * from exam_question where exam_num=?  order by CAST(question_num as INTEGER) ", new String[]{String.valueOf(exam_num)});
                mycur.moveToFirst();

                if (mycur.getCount() > 0) {
                    // Copied questions are renumbered one after another from 1. For example, with
                    // questions 1, 2 and 3 where 2 is unchecked, they are stored as question_num 1
                    // and 2, and their example rows get the same new numbers in mquestion_num.
                    int ins_index=0;
                    for(int r=0;r<mycur.getCount();r++)
                    {
                        // Copy only the questions that are checked
                        boolean is_check=false;
                        // The flag is taken from the m_orders entry at position r, and only when
                        // its question_num equals column 2 of the current row.
                        for (int i = 0; i < m_orders.size(); i++)
                        {
                            QuestionFeed _orders = m_orders.get(r);
                            if(_orders.getquestion_num().equals(mycur.getString(2)))
                            {
                                if(_orders.getcheck().equals("true"))
                                    is_check=true;
                            }

                        }
                        if(is_check==true)
                        {
                            ins_index++;

                            Cursor mycur2 = menuDB.rawQuery("select * from exam_exampleList where mexam_num=?  and  mquestion_num=? order by  CAST(ex_num as INTEGER) ", new String[]{String.valueOf(exam_num), String.valueOf(mycur.getString(2))});
                            mycur2.moveToFirst();
                            // Examples are copied only when a question has more than one example
                            // row. This matches QuizGet, which treats questions with zero or one
                            // row as free-text questions, so those get no se_exampleList rows.
                            if (mycur2.getCount() > 1) {
                                for(int a=0;a<mycur2.getCount();a++)
                                {
                                    // The copied row keeps the source columns 1 and 3 to 7 but
                                    // replaces mquestion_num with the new ins_index.
                                    menuDB.execSQL("insert into se_exampleList(mexam_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop) values(?,?,?,?,?,?,?);",
                                            new Object[]{String.valueOf(mycur2.getString(1)), Integer.toString(ins_index), String.valueOf(mycur2.getString(3)),
                                                    String.valueOf(mycur2.getString(4)), String.valueOf(mycur2.getString(5)), String.valueOf(mycur2.getString(6)), String.valueOf(mycur2.getString(7))});
                                    mycur2.moveToNext();
                                }
                            }
                            mycur2.close();

                            // Copies columns 1 to 12 of exam_question in order, with ins_index in
                            // place of question_num. String.valueOf turns a null column into the
                            // text "null", so empty source values are stored as that string.
                            menuDB.execSQL("insert into se_question(exam_num,question_num,question,q_memo,check_min,check_max,is_response,etc_str,spare,answer,stranswer,bank_num) values(?,?,?,?,?,?,?,?,?,?,?,?);",
                                    new Object[]{String.valueOf(mycur.getString(1)), Integer.toString(ins_index), String.valueOf(mycur.getString(3)),
                                            String.valueOf(mycur.getString(4)), String.valueOf(mycur.getString(5)), String.valueOf(mycur.getString(6)), String.valueOf(mycur.getString(7)),
                                            String.valueOf(mycur.getString(8)), String.valueOf(mycur.getString(9)), String.valueOf(mycur.getString(10)), String.valueOf(mycur.getString(11)), String.valueOf(mycur.getString(12))});
                        }
                        mycur.moveToNext();
                    }
                }
                mycur.close();

                menuDB.setTransactionSuccessful();
                menuDB.endTransaction();

                menuDB.close();
                // The activity closes right after the commit, and the se_ tables are left for
                // whichever screen reads them.
                finish();
            }
        });

        // Marks every question as checked, then refreshes the button label and the list.
        homebutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                for (int i = 0; i < m_orders.size(); i++)
                {
                    QuestionFeed _orders = m_orders.get(i);
                    _orders.setcheck("true");
                }
                setbtitle();
                m_adapter.notifyDataSetChanged();
            }
        });
        shinc = new kisa();
        Bundle extras = getIntent().getExtras();
        // QuizGet runs only when extras exist. Without them, the list never gets an adapter and
        // m_orders is not built by this instance.
        if (extras != null) {
            exam_num=(extras.getString("exam_num"));
            QuizGet();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Rebuilds m_orders from exam_question for exam_num. Rows are ordered by question_num cast to
     * an integer, so "10" comes after "9" instead of after "1". Each question gets a list of
     * ExampleFeed children taken from exam_exampleList, and then the list view is attached and
     * refreshed.
     */
    public void QuizGet()
    {
        SQLiteDatabase menuDB = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

        // A new list replaces the old one, so the adapter, which reads the static field, sees only
        // this exam's questions.
        m_orders = new ArrayList<QuestionFeed>(1);
        m_orders.clear();

        Cursor mycur = menuDB.rawQuery("select * from exam_question where exam_num=?  order by CAST(question_num as INTEGER) ", new String[]{String.valueOf(exam_num)});
        mycur.moveToFirst();
        juans =new String[mycur.getCount()];
        if (mycur.getCount() > 0) {
            QuestionFeed sg;
            for(int r=0;r<mycur.getCount();r++)
            {
                ArrayList<ExampleFeed> temp = new ArrayList<ExampleFeed>(1);
                juans[r]="";

                // Looks up the example rows that belong to the current question by exam number and
                // the question's question_num (column 2), in numeric ex_num order.
                Cursor mycur2 = menuDB.rawQuery("select * from exam_exampleList where mexam_num=?  and  mquestion_num=? order by  CAST(ex_num as INTEGER) ", new String[]{String.valueOf(exam_num), String.valueOf(mycur.getString(2))});
                mycur2.moveToFirst();
                // When there are two or more example rows, each becomes a choice child with gubun
                // "0". Its example text is URL-decoded as UTF-8, which also turns '+' into a
                // space. If decoding throws, a null child is still added.
                if (mycur2.getCount() > 1) {
                    for(int a=0;a<mycur2.getCount();a++)
                    {
                        ExampleFeed sg2 = null;
                        try {
                            sg2 = new ExampleFeed(mycur2.getString(1),	mycur2.getString(2),	 mycur2.getString(3),	URLDecoder.decode(mycur2.getString(4),"UTF-8"),mycur2.getString(5),mycur2.getString(6),mycur2.getString(7),"0");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        temp.add(sg2);
                        mycur2.moveToNext();
                    }
                }
                else {
                    // Without multiple examples the question is answered as free text
                    ExampleFeed sg2 = null;
                    try {
                        // Builds the single free-text child (gubun "1") from the question row's
                        // own columns. getChildView shows only the EditText for gubun "1", so
                        // these text values are not displayed.
                        sg2 = new ExampleFeed(mycur.getString(1),	mycur.getString(2),	 mycur.getString(3),	mycur.getString(4),mycur.getString(4),"1","","1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    temp.add(sg2);
                }
                mycur2.close();

                int tecount=temp.size();
                try {
                    // The question text is URL-decoded. Columns 10 and 11 become chkanswer (the
                    // stored choice numbers) and juanswer (the stored free text). If decoding
                    // fails, null is added in place of the question.
                    sg = new QuestionFeed(mycur.getString(1),	mycur.getString(2),   URLDecoder.decode(mycur.getString(3),"UTF-8"),mycur.getString(4),		mycur.getString(5),		mycur.getString(6),		mycur.getString(7),		mycur.getString(8),		mycur.getString(9),		temp,		mycur.getString(10),		mycur.getString(11));
                } catch (UnsupportedEncodingException e) {
                    sg=null;
                    e.printStackTrace();
                }

                m_orders.add(sg);
                mycur.moveToNext();
            }
        }
        mycur.close();
        menuDB.close();

        mylistview.setDividerHeight(1);
        mylistview.setAdapter(m_adapter);
        m_adapter.notifyDataSetChanged();

        // Every group is expanded so the examples are visible without tapping each question.
        for(int i =0; i < m_orders.size(); i++){
            mylistview.expandGroup(i);
        }

        setbtitle();
    }

    /**
     * Returns true, and shows the all_message2 toast, when neither the mobile network nor Wi-Fi
     * reports CONNECTED. It returns false when one of them is connected or when any exception is
     * thrown. If there is no mobile NetworkInfo, or its state is null, only Wi-Fi is checked.
     */
    public boolean get_internet()
    {
        try{
            boolean is_value=false;
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if(connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null)
            {
                if(connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!=null)
                {
                    if(connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED && connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED)
                    {
                        is_value=true;
                        toastshow(getText(R.string.all_message2).toString());
                    }
                }
                else
                {
                    if(connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()!= NetworkInfo.State.CONNECTED)
                    {
                        is_value=true;
                        toastshow(getText(R.string.all_message2).toString());
                    }
                }
            }
            else
            {
                if(connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()!= NetworkInfo.State.CONNECTED)
                {
                    is_value=true;
                    toastshow(getText(R.string.all_message2).toString());
                }
            }
            return is_value;
        }catch(Exception e){ return false; }
    }

    /**
     * Counts the questions whose check is "true" and puts that count into the send button's label.
     * The label is set inside the loop, so the last pass writes the full count. When m_orders is
     * empty, the label is not changed.
     */
    public void setbtitle()
    {
        int temp_count=0;
        for (int i = 0; i < m_orders.size(); i++)
        {
            QuestionFeed _orders = m_orders.get(i);
            if(_orders.getcheck().equals("true"))
                temp_count++;
            sendbtn.setText("\uc120\ud0dd\ud55c\ubb38\ud56d\uc800\uc7a5("+Integer.toString(temp_count)+"\ubb38\ud56d)");
        }
    }

    /**
     * Groups are the m_orders entries, and children are each entry's answer list. The adapter
     * reads the outer static m_orders directly, so that field must be non-null before the list
     * asks for counts. QuizGet assigns it before it calls setAdapter.
     */
    public class MyExpandableListAdapter extends BaseExpandableListAdapter {


        public MyExpandableListAdapter(Context con) {
            super();
            ctx = con;
        }

        Context ctx;
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // childPosition indexes the question's answer list. For a free-text question that list
            // has exactly one element, so only position 0 exists.
            return m_orders.get(groupPosition).getanswer().get(childPosition);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return m_orders.get(groupPosition).getanswer().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return m_orders.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return m_orders.size();
        }

        /**
         * Returns the recycled view when there is one. Otherwise it inflates resID using the
         * adapter's stored context.
         */
        public View getConvertView(View convertView, int resID) {
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(resID, null);
            }
            return convertView;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {

            // Recycled header views are reused, so the checkbox state and listener are set again
            // on every bind to match the item at this position.
            if (convertView == null) {
                convertView = ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.reflux_quiz_view_header3, null);
            }

            final QuestionFeed item = m_orders.get(groupPosition);

            TextView tview = convertView.findViewById(R.id.question );
            TextView detailview = convertView.findViewById(R.id.description);

            LinearLayout desline = convertView.findViewById(R.id.desline);
            final CheckBox checkBox = convertView.findViewById(R.id.secheck1);

            // setChecked does not trigger the OnClickListener, so restoring the state here does
            // not change the item.
            if(item.getcheck().equals("true"))
                checkBox.setChecked(true);
            else
                checkBox.setChecked(false);

            // A user tap stores the new state as the string "true" or "false", updates the send
            // count, and redraws the list.
            checkBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if(checkBox.isChecked())
                        item.setcheck("true");
                    else
                        item.setcheck("false");
                    setbtitle();
                    m_adapter.notifyDataSetChanged();
                }
            });

            tview.setText(item.getquestion_num()+". "+item.getquestion());
            // The description row is hidden for every question.
            desline.setVisibility(View.GONE);
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.reflux_quiz_view_feed, null);
            }

            final QuestionFeed item = m_orders.get(groupPosition);
            final LinearLayout exl1 = convertView.findViewById(R.id.exl1);
            final LinearLayout exl111 = convertView.findViewById(R.id.exl111);
            final TextView tt1 = convertView.findViewById(R.id.idtext1);
            final  EditText tt2 = convertView.findViewById(R.id.exe11);
            final CheckBox checkBox = convertView.findViewById(R.id.secheck1);

            // gubun "0": choice example, "1": free text answer
            if(item.getanswer().get(childPosition).getgubun().equals("0"))
            {
                tt1.setText(m_orders.get(groupPosition).getanswer().get(childPosition).getex_num()+ ". "+m_orders.get(groupPosition).getanswer().get(childPosition).getexample());
                tt2.setVisibility(View.GONE);
                exl111.setVisibility(View.VISIBLE);
            }
            else if(item.getanswer().get(childPosition).getgubun().equals("1"))
            {
                exl111.setVisibility(View.GONE);
                tt2.setVisibility(View.VISIBLE);
            }

            // The EditText is filled from juanswer on every bind, so a recycled view never keeps
            // text from another question.
            tt2.setText(item.getjuanswer());

            // chkanswer holds the chosen example numbers, 1-based and comma separated
            String [] aar=item.getchkanswer().split(",");

            if(aar.length >0 && !item.getchkanswer().equals(""))
            {
                boolean ischeck=false;

                for(int p=0;p<aar.length;p++)
                {
                    int temp=0;
                    // Empty parts stay 0, which becomes -1 after the shift and so never matches a
                    // child position.
                    if(!aar[p].equals("")){    temp=Integer.parseInt(aar[p]);	}
                    temp=temp-1;
                    if(temp==childPosition)
                    {
                        ischeck=true;
                    }
                }
                if(ischeck==true)
                {
                    if(!checkBox.isChecked())
                        checkBox.setChecked(true);
                    tt2.setEnabled(true);
                }
                else
                {
                    checkBox.setChecked(false);
                    // A question with a single child is free text, so its EditText stays enabled.
                    // With several examples, the EditText is enabled only on a checked child.
                    if(item.getanswer().size()==1)
                        tt2.setEnabled(true);
                    else
                        tt2.setEnabled(false);
                }
            }
            else
            {
                checkBox.setChecked(false);
                if(item.getanswer().size()==1)
                    tt2.setEnabled(true);
                else
                    tt2.setEnabled(false);
            }

            // Tapping a child replaces chkanswer with only that child's 1-based number, so one
            // choice is kept at a time. For example, tapping the third child stores "3".
            // Unchecking clears the whole value. The redraw then unchecks the other children of
            // the group.
            checkBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    QuestionFeed groupitem = m_orders.get(groupPosition);
                    if(checkBox.isChecked())
                        groupitem.setchkanswer(Integer.toString(childPosition+1));
                    else
                        groupitem.setchkanswer("");
                    m_adapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }

        /**
         * Ids are just positions, and hasStableIds returns true on that basis.
         */
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public boolean hasStableIds() {
            return true;
        }

        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }
    }

    /**
     * Holds one exam_question row, its children, and the user's state: chkanswer for choices,
     * juanswer for typed text, and check for whether the question is selected for sending.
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

        /**
         * The children shown under this question, either several choice examples or one free-text
         * entry.
         */
        private ArrayList<ExampleFeed> answer;
        private String chkanswer;
        private String juanswer;

        /**
         * Holds the string "true" or "false". Every comparison in this activity is against "true".
         */
        private String check;

        public QuestionFeed(String exam_num, String question_num, String question, String q_memo, String check_min, String check_max, String is_response, String etc_str,String spare,ArrayList<ExampleFeed>	answer,	String chkanswer,	String juanswer) {
            this.exam_num = exam_num;
            this.question_num = question_num;
            this.question = question;
            this.q_memo = q_memo;
            this.check_min = check_min;
            this.check_max = check_max;
            this.is_response = is_response;
            this.etc_str = etc_str;
            this.spare=spare;

            this.answer=answer;
            this.chkanswer=chkanswer;
            this.juanswer=juanswer;

            // Every question starts selected, so a send without any changes copies all of them.
            this.check="true";
        }



        public String getexam_num() {
            return exam_num;
        }
        public String getquestion_num() {
            return question_num;
        }
        public String getquestion() {
            return question;
        }
        public String getq_memo() {
            return q_memo;
        }
        public String getcheck_min() {
            return check_min;
        }
        public String getcheck_max() {
            return check_max;
        }
        public String getis_response() {
            return is_response;
        }
        public String getetc_str() {
            return etc_str;
        }
        public String getspare() {
            return spare;
        }
        public ArrayList<ExampleFeed> getanswer() {
            return answer;
        }
        public String getchkanswer() {
            return chkanswer;
        }
        public String getjuanswer() {
            return juanswer;
        }
        public String getcheck() {
            return check;
        }


        public void setexam_num(String exam_num) {
            this.exam_num =exam_num;
        }
        public void setquestion_num(String question_num) {
            this.question_num = question_num;
        }
        public void setquestion(String question) {
            this.question = question;
        }

        public void setq_memo(String q_memo) {
            this.q_memo = q_memo;
        }

        public void setcheck_min(String check_min) {
            this.check_min = check_min;
        }

        public void setcheck_max(String check_max) {
            this.check_max = check_max;
        }

        public void setis_response(String is_response) {
            this.is_response = is_response;
        }

        public void setetc_str(String etc_str) {
            this.etc_str = etc_str;
        }

        public void setspare(String spare) {
            this.spare = spare;
        }
        public void setanswer(ArrayList<ExampleFeed> answer) {
            this.answer = answer;
        }
        public void setchkanswer(String chkanswer) {
            this.chkanswer = chkanswer;
        }
        public void setjuanswer(String juanswer) {
            this.juanswer = juanswer;
        }
        public void setcheck(String check) {
            this.check = check;
        }
    }

    /**
     * Holds one example row. gubun tells getChildView how to draw it: "0" for a choice and "1" for
     * a free-text entry.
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



        public ExampleFeed(String mexam_num, String mquestion_num, String ex_num,  String example, String ex_memo, String question_num,
                           String is_stop,String gubun) {
            this.mexam_num = mexam_num;
            this.mquestion_num = mquestion_num;
            this.ex_num = ex_num;
            this.example = example;
            this.ex_memo = ex_memo;
            this.question_num = question_num;
            this.is_stop = is_stop;
            this.gubun=gubun;
        }

        public String getmexam_num() {
            return mexam_num;
        }
        public String getmquestion_num() {
            return mquestion_num;
        }
        public String getex_num() {
            return ex_num;
        }
        public String getexample() {
            return example;
        }
        public String getex_memo() {
            return ex_memo;
        }
        public String getquestion_num() {
            return question_num;
        }
        public String getis_stop() {
            return is_stop;
        }
        public String getgubun() {
            return gubun;
        }



        public void setmexam_num(String mexam_num) {
            this.mexam_num =mexam_num;
        }
        public void setmquestion_num(String mquestion_num) {
            this.mquestion_num = mquestion_num;
        }
        public void setex_num(String ex_num) {
            this.ex_num = ex_num;
        }

        public void setexample(String example) {
            this.example = example;
        }

        public void setex_memo(String ex_memo) {
            this.ex_memo = ex_memo;
        }

        public void setquestion_num(String question_num) {
            this.question_num = question_num;
        }

        public void setis_stop(String is_stop) {
            this.is_stop = is_stop;
        }
        public void setgubun(String gubun) {
            this.gubun = gubun;
        }

    }

    /**
     * Keeps a QuestionFeed's typed answer in step with an EditText. The item is read from the
     * EditText's tag on every change, so the tag must hold the QuestionFeed that is currently
     * bound. When the tag is null, nothing is stored.
     */
    private class MyWatcher implements TextWatcher {

        private QuestionFeed item;
        private EditText edit;

        public MyWatcher(EditText edit) {
            this.edit=edit;
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d("TAG", "onTextChanged: " + s);
            item = (QuestionFeed) edit.getTag();
            if (item != null) {
                // Store the typed text as the free text answer
                item.juanswer = s.toString();
                // Text over 200 characters shows the nnstring57 toast but is still stored in full.
                if(s.toString().length()>200)
                    toastshow(getText(R.string.nnstring57).toString());
            }
        }
    }

}
