/*
 * Lets a user assemble a quiz from a server question bank and send it to the students of a chosen
 * course. onCreate clears the se_question and se_exampleList tables in the private xid_menu
 * database, sets default start and end times and requests the user's course list. onResume shows
 * how many rows se_question holds and requests the question bank, grouping it by category_3 for
 * the list0 spinner. The navigation buttons copy in-memory lists or se_ rows into other tables of
 * the same database before starting another activity. The send button reads se_question and
 * se_exampleList back and posts them with the schedule and student ids as one JSON request.
 */
package com.dalridor.smu_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance fields carry state from one handler to another. The spinner positions, the date and
 * time strings and the downloaded lists are written by one listener or callback and read later by
 * the click handlers.
 */
public class Reflux_Quiz_New extends Activity{
/**
 * The views and lists belong to the instance and are assigned in onCreate.
 */
ImageButton backbutton;
	Button homebutton;
	/**
	 * Buttons are paired by role. btn41/btn42 pick the start date and time and btn51/btn52 the
	 * end. btn31/btn32 and btn61–btn63 are groups in which the disabled button marks the current
	 * choice. btn10, btn11, btn21 and btn71 open other screens.
	 */
	Button btn10;
	Button btn11,btn21,btn31,btn32,btn41,btn42,btn51,btn52,btn61,btn62,btn63,btn71,sendbtn; 
	/**
	 * Rows shown by btn32 and hidden by btn31.
	 */
	LinearLayout line4,line5;
	/**
	 * Category spinner; getbankdata fills it with one label per Bank, in the same order as
	 * b_order.
	 */
	Spinner list0;
	/**
	 * Course spinner; getsuganginfo fills it with one label per course, in the same order as
	 * sinfolist.
	 */
	Spinner list1;
	TextView text72;
	/**
	 * Quiz title, sent as "subject". It must be non-empty before sendbtn sends, and btn11 fills it
	 * with the category name when it is empty.
	 */
	EditText edit01;
	/**
	 * Static, so every instance of this activity shares one Toast object. It is built from the
	 * application context, so it does not hold a reference to any one activity.
	 */
	static Toast t;	
	/**
	 * One Question_bank per entry of the server's question_bankList. Each successful getbankdata
	 * replaces it, and btn11 scans it for the entries of the selected category.
	 */
	ArrayList<Question_bank> q_order;
	/**
	 * Courses from getsuganginfo, each with its student list. Position n here matches position n
	 * of the list1 spinner because both are filled in the same loop.
	 */
	ArrayList<SuGangInfo> sinfolist;
	/**
	 * Question_bank entries grouped by category_3, one Bank per distinct value, in order of first
	 * appearance. Position n matches position n of list0.
	 */
	ArrayList<Bank> b_order;
	/**
	 * Last selected positions of list0 and list1. They start at 0, and each handler that reads
	 * them first checks that the backing list is non-empty.
	 */
	int listsun0=0,listsun1=0;
	/**
	 * Start and end date strings (yyyyMMdd) and time strings (HHmm, or HHmm00 after a picker).
	 * sendbtn concatenates them into the start and end values. The initial values are overwritten
	 * near the end of onCreate.
	 */
	String sdt="",edt="0",stt="0",ett="0";
	/**
	 * Captured once when the instance is created. A picker opened later still starts at that
	 * moment's date and hour, not at the current time.
	 */
	Calendar calDateTime = Calendar.getInstance();
	Calendar ecalDateTime = Calendar.getInstance();
	/**
	 * Created in onCreate before the first request. Its sencrypt output is posted as en_key, and
	 * its sdecrypt result is parsed as the JSON reply.
	 */
	kisa shinc;
	
	/**
	 * Creates the shared toast on the first call and only replaces its text afterwards. A rapid
	 * series of messages therefore updates one toast instead of queueing several.
	 */
	public void toastshow(String tmpdata){
		if(t==null){
			t = Toast.makeText(getApplicationContext(), tmpdata,Toast.LENGTH_SHORT);	
		}else{
			t.setText(tmpdata);
		}
		t.show();
	}
	
    /**
     * Binds the views and installs every listener, then sets the default schedule and recreates
     * the se_ tables. It then creates the three lists and requests the course list. The lists must
     * exist before getsuganginfo, because its callback appends to sinfolist. Click handlers cannot
     * run before onCreate returns, so they always see initialised lists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reflux_quiz_new);
        
        backbutton = findViewById(R.id.backbutton);
        homebutton = findViewById(R.id.homebutton);
        line4 = findViewById(R.id.line4);
        line5 = findViewById(R.id.line5);
        
        btn10 = findViewById(R.id.btn10);
        btn11 = findViewById(R.id.btn11);
        btn21 = findViewById(R.id.btn21);
        btn31 = findViewById(R.id.btn31);
        btn32 = findViewById(R.id.btn32);
        btn41 = findViewById(R.id.btn41);
        btn42 = findViewById(R.id.btn42);
        btn51 = findViewById(R.id.btn51);
        btn52 = findViewById(R.id.btn52);
        btn61 = findViewById(R.id.btn61);
        btn62 = findViewById(R.id.btn62);
        btn63 = findViewById(R.id.btn63);
        btn71 = findViewById(R.id.btn71);
        sendbtn = findViewById(R.id.sendbtn);
        text72 =findViewById(R.id.text72);
        list0 =findViewById(R.id.list0);
        list1 =findViewById(R.id.list1);
        edit01 =findViewById(R.id.edit01);
        
        // The button starts enabled and is disabled only after the server accepts a quiz, so one
        // screen instance sends at most one accepted quiz.
        sendbtn.setEnabled(true);
        
        // Stores the course list in SuGangInfo and opens Reflux_Quiz_Write. Only the five course
        // columns are stored, not the student lists. An empty sinfolist still recreates the table,
        // leaving it empty.
        btn10.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);  
				// Dropping and recreating the table removes rows from any earlier visit, so the
				// table mirrors sinfolist exactly.
				db.execSQL("drop table if exists SuGangInfo");
				db.execSQL("create table if not exists SuGangInfo(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_year TEXT,sugang_semester TEXT,sugang_sub_code TEXT,sugang_sub_name TEXT,sugang_class TEXT);");
				// The inserts are committed together only because setTransactionSuccessful runs
				// before endTransaction. Without that call, endTransaction rolls every insert
				// back.
				db.beginTransaction();	
			   for(int dt=0;dt<sinfolist.size();dt++){
				   SuGangInfo row = sinfolist.get(dt);
			       String q22="insert into SuGangInfo(sugang_year,sugang_semester,sugang_sub_code,sugang_sub_name,sugang_class) values"+
		                               "(?,?,?,?,?);";
			       db.execSQL(q22, new Object[]{row.getsugang_year(),row.getsugang_semester(),row.getsugang_sub_code(),row.getsugang_sub_name(),row.getsugang_class()});
			       Log.e("sql12",q22);    		   
			   }
			   
			   db.setTransactionSuccessful();
			   db.endTransaction(); 
			   db.close();
			   
			   Intent intent = new Intent(getApplicationContext(), Reflux_Quiz_Write.class);
 			   startActivity(intent);
		       	
			}
		});
        
        // Copies every question of the selected category into freshly recreated exam_question and
        // exam_exampleList tables under exam_num "0". It then opens Reflux_Quiz_View2 for exam
        // "0".
        btn11.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				// b_order is empty until getbankdata succeeds with at least one bank, and listsun0
				// would then index nothing.
				if(b_order.size()==0){return;}
				// An empty title takes the category_1 name of the selected group as a default.
				if(edit01.getText().toString().equals("")){edit01.setText(b_order.get(listsun0).getcategory_1());}
				
				SQLiteDatabase db = null;
				try{
				// The group key. Each Question_bank whose category_3 equals it contributes all of
				// its questions, which matches how getbankdata built the group.
				String q12=b_order.get(listsun0).getcategory_3();
				db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);  
				db.execSQL("drop table if exists exam_question");
				db.execSQL("create table if not exists exam_question(sun INTEGER PRIMARY KEY AUTOINCREMENT,exam_num TEXT,question_num TEXT,question TEXT,q_memo TEXT,check_min TEXT,check_max TEXT,is_response TEXT,etc_str TEXT,spare TEXT,answer TEXT,stranswer TEXT,bank_num TEXT);");
		        db.execSQL("drop table if exists exam_exampleList");
		        db.execSQL("create table if not exists exam_exampleList(sun INTEGER PRIMARY KEY AUTOINCREMENT,mexam_num TEXT,mquestion_num TEXT,ex_num TEXT,example TEXT,ex_memo TEXT,question_num TEXT,is_stop TEXT);");
				   
				db.beginTransaction();	
				// Running question number across all matching banks, starting at 1. Banks with 3
				// and 2 questions give numbers 1 to 5. Each example row stores the same number in
				// mquestion_num to tie it to its question.
				int qq12=0;
				
				for(int d=0;d<q_order.size();d++){
				       if(q_order.get(d).getcategory_3().equals(q12)){
				//선택한 분류의 문항들을 DB에 저장
				for(int dt1=0;dt1<q_order.get(d).getbank_qList().size();dt1++){
				    qq12++;
				    Bank_q row1= q_order.get(d).getbank_qList().get(dt1);
				    // Only the first answer is stored: its ex_num goes to the answer column and
				    // its str_response to stranswer.
				    Answer row3 = row1.answerList.get(0);


				    String q11="insert into exam_question(exam_num,question_num,question,q_memo,check_min,check_max,is_response,etc_str,spare,answer,stranswer,bank_num) values"+
				               "(\"0\",?,?,?,?,?,?,?,?,?,?,?);";
				    // Question text is stored URL-encoded as UTF-8, so "a b" becomes "a+b" and
				    // non-ASCII characters become %XX sequences.
				    db.execSQL(q11, new Object[]{Integer.toString(qq12),URLEncoder.encode(row1.getquestion(),"UTF-8"),row1.getq_memo(),row1.getcheck_min(),row1.getcheck_max(),row1.getis_response(),row1.getetc_str(),row1.getspare(),row3.getex_num(),row3.getstr_response(),q_order.get(d).getbank_num()});
				    Log.e("sql12",q11);
				    
				    for(int dt2=0;dt2<row1.getexampleList().size();dt2++){
					    Example row2= row1.getexampleList().get(dt2);
					    String q21="insert into exam_exampleList(mexam_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop) values"+
					                  "(\"0\",?,?,?,?,?,?);";
					     // Example text is encoded the same way. mexam_num is the fixed "0", and
					     // mquestion_num carries qq12.
					     db.execSQL(q21, new Object[]{Integer.toString(qq12),row2.getex_num(),URLEncoder.encode(row2.getexample(),"UTF-8"),row2.getex_memo(),row2.getquestion_num(),row2.getis_stop()});
					     Log.e("sql12",q21);
					 }				    
				}
				}
				}
				
				db.setTransactionSuccessful();
				db.endTransaction(); 
				db.close();
				
				Intent intent = new Intent(getApplicationContext(), Reflux_Quiz_View2.class);
				intent.putExtra("exam_num","0");
	 			startActivity(intent);
		
				}catch(Exception e){
					// A failure, such as a question without an answer, rolls back and releases
					// the database.
					if(db!=null && db.isOpen()){if(db.inTransaction()){db.endTransaction();} db.close();}
				}
			}
		});

        // Copies all current se_question rows and their se_exampleList rows into recreated
        // exam_question and exam_exampleList tables in one transaction. It then opens
        // Reflux_Quiz_View5 for exam "0".
        btn71.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				if(b_order.size()==0){return;}
				b_order.get(listsun0).getcategory_3();
				SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);  
				db.execSQL("drop table if exists exam_question");
				db.execSQL("create table if not exists exam_question(sun INTEGER PRIMARY KEY AUTOINCREMENT,exam_num TEXT,question_num TEXT,question TEXT,q_memo TEXT,check_min TEXT,check_max TEXT,is_response TEXT,etc_str TEXT,spare TEXT,answer TEXT,stranswer TEXT,bank_num TEXT);");
		        db.execSQL("drop table if exists exam_exampleList");
		        db.execSQL("create table if not exists exam_exampleList(sun INTEGER PRIMARY KEY AUTOINCREMENT,mexam_num TEXT,mquestion_num TEXT,ex_num TEXT,example TEXT,ex_memo TEXT,question_num TEXT,is_stop TEXT);");
				   
				db.beginTransaction(); 
				Cursor q1;
				
				// CAST sorts question numbers numerically, so "10" follows "9". As text, it would
				// sort after "1".
				q1 = db.rawQuery("select * from se_question   order by CAST(question_num as INTEGER) ",null);
				q1.moveToFirst();
				if(q1.getCount()>0){
					for(int cir=0;cir<q1.getCount();cir++){ 
					  // Index 2 of se_question is question_num, per the table's column order (sun,
					  // exam_num, question_num, …). It is matched against mquestion_num to find
					  // that question's examples.
					  Cursor q2 = db.rawQuery("select * from se_exampleList where   mquestion_num=? order by  CAST(ex_num as INTEGER) ",new String[]{String.valueOf(q1.getString(2))});
					  q2.moveToFirst();
					  // Examples are copied only when a question has two or more of them, and then
					  // in numeric ex_num order.
					  if(q2.getCount()>1){
						  for(int cir1=0;cir1<q2.getCount();cir1++){
					// The source and target tables share one column layout, so indexes 1 to 7 copy
					// each column except sun to the column of the same name. The target assigns
					// new sun values.
					db.execSQL("insert into exam_exampleList(mexam_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop) values"+
				               "(?,?,?,?,?,?,?);",
				               new Object[]{q2.getString(1),q2.getString(2),q2.getString(3),q2.getString(4),q2.getString(5),q2.getString(6),q2.getString(7)});
						      q2.moveToNext(); 
						  }
					  }
					  q2.close();
					  
					  // Indexes 1 to 12 copy exam_num through bank_num unchanged. The question row
					  // is inserted after its examples, but both rows go into the same
					  // transaction.
					  db.execSQL("insert into exam_question(exam_num,question_num,question,q_memo,check_min,check_max,is_response,etc_str,spare,answer,stranswer,bank_num) values"+
				               "(?,?,?,?,?,?,?,?,?,?,?,?);",
				               new Object[]{q1.getString(1),q1.getString(2),q1.getString(3),q1.getString(4),q1.getString(5),q1.getString(6),q1.getString(7),q1.getString(8),q1.getString(9),q1.getString(10),q1.getString(11),q1.getString(12)});
					
					  q1.moveToNext();
					}
				}
				q1.close();
			
				
				db.setTransactionSuccessful();
				db.endTransaction(); 
				db.close();
				
				Intent intent = new Intent(getApplicationContext(), Reflux_Quiz_View5.class);
				intent.putExtra("exam_num","0");
	 			startActivity(intent);
			}
		});

        // Replaces exam_member with the students of the course selected in list1, then opens
        // Reflux_Quiz_Member for exam "0".
        btn21.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				// Without a course list, listsun1 has nothing to index.
				if(sinfolist.size()==0){return;}
				SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);  
				db.execSQL("drop table if exists exam_member");
				db.execSQL("create table if not exists exam_member(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_user_name TEXT,sugang_user_id TEXT,device_gubun TEXT);");
				db.beginTransaction();	
			   for(int dt=0;dt<sinfolist.get(listsun1).getstudentList().size();dt++){
				   Student row2 = sinfolist.get(listsun1).getstudentList().get(dt);
			       String q22="insert into exam_member(sugang_user_name,sugang_user_id,device_gubun) values"+
		                               "(?,?,?);";
			       db.execSQL(q22, new Object[]{row2.getsugang_user_name(),row2.getsugang_user_id(),row2.getdevice_gubun()});
			       Log.e("sql12",q22);    		   
			   }
			   
			   db.setTransactionSuccessful();
			   db.endTransaction(); 
			   db.close();
			   
			   Intent intent = new Intent(getApplicationContext(), Reflux_Quiz_Member.class);
			   intent.putExtra("exam_num","0");
 			   startActivity(intent);
			}
		});		
		
        // btn31 and btn32 form a two-way choice. The pressed button is disabled to mark it
        // selected, and the other is re-enabled.
        btn31.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				btn31.setEnabled(false);btn32.setEnabled(true);
				line4.setVisibility(View.GONE);
				line5.setVisibility(View.GONE);
			}
		});
        
        btn32.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				btn32.setEnabled(false);btn31.setEnabled(true);
				line4.setVisibility(View.VISIBLE);
				line5.setVisibility(View.VISIBLE);
			}
		});
        
        // btn61, btn62 and btn63 form a three-way choice. After any press, exactly one of them is
        // disabled, marking the selection.
        btn61.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				btn61.setEnabled(false);btn62.setEnabled(true);btn63.setEnabled(true);
			}
		});
        
        btn62.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				btn61.setEnabled(true);btn62.setEnabled(false);btn63.setEnabled(true);
			}
		});
        
        btn63.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				btn61.setEnabled(true);btn62.setEnabled(true);btn63.setEnabled(false);
			}
		});
                
        // Opens a date picker seeded with the date captured in calDateTime. Only the chosen value
        // changes sdt.
        btn41.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				  DatePickerDialog dialog = new DatePickerDialog(Reflux_Quiz_New.this, AlertDialog.THEME_HOLO_LIGHT, new OnDateSetListener() {
		                @Override
		                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		                	  // DatePicker months run from 0, hence the +1. The zero padding keeps
		                	  // sdt at exactly 8 digits, so a later numeric comparison orders
		                	  // dates correctly.
		                	  sdt=String.format("%04d",year)+String.format("%02d",monthOfYear+1)+String.format("%02d",dayOfMonth);
		                	  btn41.setText(String.format("%04d",year)+"-"+String.format("%02d",monthOfYear+1)+"-"+String.format("%02d",dayOfMonth));
		                }
		            }, calDateTime.get(Calendar.YEAR), calDateTime.get(Calendar.MONTH), calDateTime.get(Calendar.DAY_OF_MONTH));
		           
		            dialog.show();
			}
		});

        // Same as the start-date picker, but it sets edt and the btn51 label.
        btn51.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				  DatePickerDialog dialog = new DatePickerDialog(Reflux_Quiz_New.this, AlertDialog.THEME_HOLO_LIGHT, new OnDateSetListener() {
		                @Override
		                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		                	edt=String.format("%04d",year)+String.format("%02d",monthOfYear+1)+String.format("%02d",dayOfMonth);
		                	btn51.setText(String.format("%04d",year)+"-"+String.format("%02d",monthOfYear+1)+"-"+String.format("%02d",dayOfMonth));
		                }
		            }, calDateTime.get(Calendar.YEAR), calDateTime.get(Calendar.MONTH), calDateTime.get(Calendar.DAY_OF_MONTH));
		           
		            dialog.show();
			}
		});
        
        // Opens the time picker at the captured hour with minute 0. The chosen time is written to
        // stt and to the btn42 label.
        btn42.setOnClickListener(new OnClickListener() {
	        public void onClick(View v) {
	            new CustomTimePickerDialog(Reflux_Quiz_New.this, new TimePickerDialog.OnTimeSetListener(){
	                @Override
	                public void onTimeSet(TimePicker view, int hourOfDay,
	                        int minute) { 
		                	// Appends "00" seconds, so 9:05 gives "090500". sendbtn later cuts the
		                	// combined string back to 12 characters, which removes these seconds.
		                	stt=String.format("%02d",hourOfDay)+String.format("%02d",minute)+"00";
		                	btn42.setText(String.format("%02d",hourOfDay)+":"+String.format("%02d",minute));
	                }
	            }, calDateTime.get(Calendar.HOUR_OF_DAY), 0, false)
	            .show();
	        }
	   	});

        btn52.setOnClickListener(new OnClickListener() {
	        public void onClick(View v) {
	            new CustomTimePickerDialog(Reflux_Quiz_New.this, new TimePickerDialog.OnTimeSetListener(){
	                @Override
	                public void onTimeSet(TimePicker view, int hourOfDay,
	                        int minute) { 
		                	// End time in the same six-character form, e.g. 17:30 gives "173000".
		                	ett=String.format("%02d",hourOfDay)+String.format("%02d",minute)+"00";
		                	btn52.setText(String.format("%02d",hourOfDay)+":"+String.format("%02d",minute));
	                }
	            }, calDateTime.get(Calendar.HOUR_OF_DAY), 0, false)
	            .show();
	        }
	   	});
        
        // Checks the title, the course list, the number of selected questions and the schedule in
        // that order. The first failed check shows a toast and stops. Otherwise it builds and
        // posts the quiz.
        sendbtn.setOnClickListener(new OnClickListener() {
  			public void onClick(View v) {
  				if(edit01.getText().toString().equals("")){toastshow("제목을 입력해 주세요");
                    return;}
  				
  				if(sinfolist.size()==0){
  					toastshow("대상이 없습니다.");return;
  				}
  				
  				// se_question is counted here; zero rows means no questions have been chosen yet.
  				SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
  				 Cursor c=db.rawQuery("select * from se_question",null);
  				 c.moveToFirst();
  				 int rowcount = c.getCount();
  				 c.close();
  				 db.close();
  				 if(rowcount==0){toastshow("문항을 선택해 주세요");return;} 
                
  				 String start,end;
                 // With the defaults, date plus HHmm is 12 digits. After a picker sets stt, the
                 // result is 14 digits, e.g. yyyyMMdd + "090500". Trimming to 12 digits gives
                 // yyyyMMddHHmm in both cases.
                 start=sdt+stt;end=edt+ett;
  				 if(start.length()>12){start=start.substring(0,12);}
  				 if(end.length()>12){end=end.substring(0,12);}
  				 
  				 Log.e("start",start);
  				 Log.e("end",end);
  				 
  				 // As fixed-width digit strings, the parsed numbers compare in the same order as
  				 // the moments they encode. A start equal to or later than the end is rejected.
  				 long nstart = Long.parseLong(start);
  				 long nend = Long.parseLong(end);
  				 if(nstart>=nend){toastshow("시작일시가 종료일시보다 큽니다.");return;}
                  
                 //서버 전송
  			     try{
                    // exam_AnswerList and bank_qList receive one entry per question, in the same
                    // numeric order, each keyed by question_num.
                    JSONArray exam_AnswerList = new JSONArray();
                    JSONArray bank_qList = new JSONArray();
                  
                    // Reopened because the database was closed after the row count above.
                    db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);  
                    Cursor q1,q2;
                    q1 = db.rawQuery("select * from se_question   order by CAST(question_num as INTEGER) ",null);
                    q1.moveToFirst();
                    if(q1.getCount()>0){
                        for(int cir=0;cir<q1.getCount();cir++){
                          JSONArray exampleList = new JSONArray();
                          // Examples are grouped per question exactly as btn71 does: matched by
                          // mquestion_num, sorted numerically and kept only when there are at
                          // least two.
                          q2 = db.rawQuery("select * from se_exampleList where   mquestion_num=? order by  CAST(ex_num as INTEGER) ",new String[]{String.valueOf(q1.getString(2))});
                          q2.moveToFirst();
                          if(q2.getCount()>1){                              
                              for(int cir1=0;cir1<q2.getCount();cir1++){
                            	  JSONObject exampleList2 = new JSONObject();
                                  exampleList2.put("ex_num", q2.getString(3));
                                  // Stored example text is URL-decoded back to plain text.
                                  // ex_memo, question_num and is_stop are sent as the fixed values
                                  // "", "0" and "0".
                                  exampleList2.put("example", URLDecoder.decode(q2.getString(4),"UTF-8"));
                                  exampleList2.put("ex_memo","");
                                  exampleList2.put("question_num","0");
                                  exampleList2.put("is_stop","0");
                                  exampleList.put(exampleList2);
                                  q2.moveToNext();
                              }
                          }                         
                          q2.close();                          
                          JSONArray answerList = new JSONArray();

                            // Each question gets exactly one answer, built from the answer column
                            // (index 10) and the stranswer column (index 11), marked correct with
                            // an allot of "1".
                            JSONObject answerList2 = new JSONObject();
                            answerList2.put("ex_num", q1.getString(10));
                            answerList2.put("is_answer","1");
                            answerList2.put("allot", "1");
                            answerList2.put("str_response", q1.getString(11));
                            answerList.put(answerList2);

                          JSONObject exam_AnswerList2= new JSONObject();
                          exam_AnswerList2.put("question_num", q1.getString(2));
                          exam_AnswerList2.put("answerList", answerList);
                          exam_AnswerList.put(exam_AnswerList2);
                          
                          JSONObject question = new JSONObject();
                          // The question text is decoded the same way as the examples.
                          question.put("question", URLDecoder.decode(q1.getString(3),"UTF-8"));
                          // A question with examples is sent with check_min and check_max of "1"
                          // plus its exampleList. A question without examples gets "0" for both
                          // and no exampleList key.
                          if(exampleList.length()>0){
                        	  question.put("check_max", "1");
                        	  question.put("check_min", "1");
                        	  question.put("exampleList", exampleList); 
                          }else{
                        	  question.put("check_max", "0");
                        	  question.put("check_min", "0");
                          }                          

                          JSONObject bank_qList2 = new JSONObject();
                          bank_qList2.put("question_num", q1.getString(2));
                          bank_qList2.put("question",question);
                          bank_qList.put(bank_qList2);
                          
                          q1.moveToNext();
                        }
                    }         
                    q1.close();
                                        
                    // The database is closed before the network call, so no cursor or connection
                    // stays open while the request is in flight.
                    db.close();
                     
                    // The targets are the user ids of every student in the course selected in
                    // list1.
                    JSONArray targetList = new JSONArray();                    
                    for(int dt2=0;dt2<sinfolist.get(listsun1).getstudentList().size();dt2++){
  					   targetList.put(sinfolist.get(listsun1).getstudentList().get(dt2).getsugang_user_id());
  				    }
                    // memo, score_result and status are fixed values. start_date and end_date are
                    // the 12-digit strings validated above.
                    JSONObject par = new JSONObject();
                    par.put("subject", edit01.getText().toString());
                    par.put("start_date", start);
                    par.put("end_date", end);
                    par.put("memo", "NONE");
                    par.put("score_result", "2");
                    par.put("bank_qList", bank_qList);
                    par.put("exam_AnswerList", exam_AnswerList);
                    par.put("targetList", targetList);
                    par.put("status", "1");
                    
                    Log.e("par",par.toString());
                    // The path depends on Xidstory_main.quizgubun: "STAFF" selects the en_s_
                    // endpoint, and any other value selects en_d_.
                    String urlLink=Xidstory_main.MainPSURL(getApplicationContext(),"")+"en_d_make_exam_info";
                    if(Xidstory_main.quizgubun.equals("STAFF")==true){
                        urlLink=Xidstory_main.MainPSURL(getApplicationContext(),"")+"en_s_make_exam_info";
                    }
                    
                    // The whole JSON text passes through shinc.sencrypt and goes out as the single
                    // form field en_key. The session cookies come from the shared
                    // Xidstory_main.pscookiestore.
                    String mpar=shinc.sencrypt(par.toString());
                    final AsyncHttpClient client = new AsyncHttpClient();
                    RequestParams params = new RequestParams();
                    params.put("en_key", mpar);
                    client.setCookieStore(Xidstory_main.pscookiestore);        
                             // The post returns at once. The handlers below run after onClick has
                             // finished, so they read sendbtn and the toast, not local state from
                             // the click.
                             client.post(urlLink, params, new AsyncHttpResponseHandler() {
                    			    @Override		        
                                	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    		          	String response="";
                    		          	if(responseBody != null){
                          		    		try {
                      							// The body is turned into a String with the platform
                      							// default charset before sdecrypt. An
                      							// UnsupportedEncodingException leaves the response
                      							// empty.
                      							response = shinc.sdecrypt(new String(responseBody));
                      						} catch (UnsupportedEncodingException e) {
                      							response="";
                      						}            	    
                    		          	}
                    		          	// A missing or undecodable body shows the generic failure
                    		          	// message. Parsing the empty string then fails inside the
                    		          	// catch below, which shows the same message.
                    		          	if(response.equals("")){toastshow(getText(R.string.all_message1).toString());}
                    			            		
                    		          	Log.e("aa",response);
                                			
                                	try {
                                			    JSONObject elements = new JSONObject(response);

                                				JSONObject base=elements.getJSONObject("base");
                                				String xmsg = base.getString("xmsg");
                                			    Log.e("xmsg",xmsg);
                                			    
                                				// The quiz counts as sent only when base.xmsg is
                                				// exactly "Ok". Any other xmsg, or JSON without base
                                				// or xmsg, shows the generic failure message.
                                				if(xmsg.toString().equals("Ok")==true){
                                					toastshow("문제지가 배포 되었습니다.");
                                					sendbtn.setEnabled(false);
                                				}else{toastshow(getText(R.string.all_message1).toString());}
                    				        }catch(Exception e){
                    				        	toastshow(getText(R.string.all_message1).toString());
                    				        }
                                     }
                    	 
                    	             @Override
                    	             public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    	            	// Transport failures and error statuses show the same
                    	            	// generic message as a rejected reply.
                    	            	toastshow(getText(R.string.all_message1).toString());
                    	             }

                    	             @Override
                                     public void onFinish() {
                                     }
                    	        });		    
                        
  		         }catch(Exception e){
  			         // This catch handles errors thrown while the tables are read or the JSON is
  			         // built. When the error comes before client.post, nothing is sent.
  			         db.close();
  			         Log.e("err",e.getMessage().toString());
  			    }
  			}
  		});        
        
        // Records the category position that btn11 and btn71 read. getbankdata's setSelection(0)
        // also sets it through this listener.
        list0.setOnItemSelectedListener(new OnItemSelectedListener() {			
		    @Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		    	listsun0=position;
		     }
		    @Override
		    public void onNothingSelected(AdapterView<?> arg0) {
		    }
	    });
        
        // Records the course position that btn21 and sendbtn read.
        list1.setOnItemSelectedListener(new OnItemSelectedListener() {			
		    @Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		    	listsun1=position;
		     }
		    @Override
		    public void onNothingSelected(AdapterView<?> arg0) {
		    }
	    });
        
        // Must be assigned before getsuganginfo runs at the end of onCreate and before getbankdata
        // in onResume. Both encrypt or decrypt through it.
        shinc=new kisa();
        
        // Closes this screen and returns to the previous activity.
        backbutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
			 
			// Performs the same steps as btn10: it stores the course list in SuGangInfo and opens
			// Reflux_Quiz_Write.
			homebutton.setOnClickListener(new OnClickListener() {			   
			public void onClick(View v) {		
				//수강 정보 저장
				SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);  
				db.execSQL("drop table if exists SuGangInfo");
				db.execSQL("create table if not exists SuGangInfo(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_year TEXT,sugang_semester TEXT,sugang_sub_code TEXT,sugang_sub_name TEXT,sugang_class TEXT);");
				db.beginTransaction();	
			   for(int dt=0;dt<sinfolist.size();dt++){
			       SuGangInfo row = sinfolist.get(dt);
			       String q22="insert into SuGangInfo(sugang_year,sugang_semester,sugang_sub_code,sugang_sub_name,sugang_class) values"+
		                      "(?,?,?,?,?);";
			       db.execSQL(q22, new Object[]{row.getsugang_year(),row.getsugang_semester(),row.getsugang_sub_code(),row.getsugang_sub_name(),row.getsugang_class()});
			       Log.e("sql12",q22);
				}
			   db.setTransactionSuccessful();
			   db.endTransaction();  
			   db.close();
			   
			   Intent intent = new Intent(getApplicationContext(), Reflux_Quiz_Write.class);
 			   startActivity(intent);
			}
		});
			
			 
			 // The default start is the current date and minute as 8 + 4 digits. The default end
			 // is edt with ett "0000". Both are 12 characters, so sendbtn's trimming leaves them
			 // unchanged.
			 long now = System.currentTimeMillis();
			 Date nd = new Date(now);
		     SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMdd",Locale.KOREA);
		     SimpleDateFormat sdfNow2 = new SimpleDateFormat("HHmm",Locale.KOREA);
		     sdt=sdfNow.format(nd);edt="29990520";
		     stt=sdfNow2.format(nd);ett="0000";
		     
		     //DB 생성
			 SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
			 // Each new instance drops both se_ tables, so the screen starts with zero selected
			 // questions. onResume then counts an empty table.
			 db.execSQL("drop table if exists se_question");
             db.execSQL("drop table if exists se_exampleList");
             db.execSQL("create table if not exists se_question(sun INTEGER PRIMARY KEY AUTOINCREMENT,exam_num TEXT,question_num TEXT,question TEXT,q_memo TEXT,check_min TEXT,check_max TEXT,is_response TEXT,etc_str TEXT,spare TEXT,answer TEXT,stranswer TEXT,bank_num TEXT);");
             db.execSQL("create table if not exists se_exampleList(sun INTEGER PRIMARY KEY AUTOINCREMENT,mexam_num TEXT,mquestion_num TEXT,ex_num TEXT,example TEXT,ex_memo TEXT,question_num TEXT,is_stop TEXT);");
             db.close();
             
             long now1 = System.currentTimeMillis();
			 Date nd1 = new Date(now1);
		     SimpleDateFormat sdfNow1 = new SimpleDateFormat("yyyy-MM-dd",Locale.KOREA);
		     String nowtime1=sdfNow1.format(nd1);
		     
		     // The labels show the defaults that are sent: now for the start, 2999-05-20 00:00 for the end.
		     btn41.setText(nowtime1);
		     btn51.setText("2999-05-20");
		     btn42.setText(new SimpleDateFormat("HH:mm",Locale.KOREA).format(nd));
		     btn52.setText("00:00");
		     
		     // The lists replace the null field values before any request is made. getbankdata
		     // later swaps q_order and b_order for new lists on each successful reply.
		     sinfolist= new ArrayList<SuGangInfo>(1);
	         q_order= new ArrayList<Question_bank>(1);
	         b_order= new ArrayList<Bank>(1);
	         
	         //수강 정보 가져오기
	         getsuganginfo();
    }
    
    /**
     * Runs after onCreate and whenever the user returns from another screen. It refreshes the
     * selected-question count and downloads the question bank again, replacing q_order and
     * b_order.
     */
    @Override
	public void onResume(){
    super.onResume();
   
    SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
	 Cursor c=db.rawQuery("select * from se_question",null);
	 c.moveToFirst();
	 // The count is the number of se_question rows.
	 text72.setText("선택된문항: "+Integer.toString(c.getCount())+" 문항");
	 c.close();
	 db.close();     
     
    //문제은행 가져오기
    getbankdata();
}
    
    /**
     * Requests the user's courses and their student lists once per instance. It appends one
     * SuGangInfo per course to sinfolist and fills list1 with matching labels. It returns without
     * a request when get_internet reports no connection.
     */
    public void getsuganginfo(){
  		if(get_internet()==true){return;}
  		String urlLink=Xidstory_main.MainPSURL(getApplicationContext(),"")+"en_m_my_sugang_info";
  		RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        
        client.setCookieStore(Xidstory_main.pscookiestore);        
        client.post(urlLink, params, new AsyncHttpResponseHandler() {	                
        	    @Override		        
            	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

		          	String response="";
		          	
		          	if(responseBody != null){
      		    		try {
  							response = shinc.sdecrypt(new String(responseBody));
  						} catch (UnsupportedEncodingException e) {
  							response="";
  						}            	    
		          	}
		          	
		          	// An empty reply shows the generic message here. The JSON parse below then
		          	// fails on the empty text, and the catch shows the message a second time.
		          	if(response.equals("")){
		          		toastshow(getText(R.string.all_message1).toString());
		          	}
			            		
		          	Log.e("aa",response);
        			
          	        try {
       			    JSONObject elements = new JSONObject(response);

       				JSONObject base=elements.getJSONObject("base");
       				String xmsg = base.getString("xmsg");
       				
			    	Log.e("xmsg",xmsg);
			    
       				if(xmsg.toString().equals("Ok")==true){
               		    JSONObject result=elements.getJSONObject("result");	
               		    JSONArray my_SuGang_Stu_List=result.getJSONArray("my_SuGang_Stu_List");
               		    // Labels are built in the same loop that appends to sinfolist, so label d
               		    // and sinfolist entry d describe the same course.
               		    String[] suganginfo=new String[my_SuGang_Stu_List.length()]; 
                		String semes1="";         		    

               		    for(int d=0;d<my_SuGang_Stu_List.length();d++){
                   			
                			ArrayList<Student> studentlist= new ArrayList<Student>(1);
                		    JSONArray studentList=my_SuGang_Stu_List.getJSONObject(d).getJSONArray("studentList");

                		    for(int dt=0;dt<studentList.length();dt++){
                                Student astudent = new Student(
                                		studentList.getJSONObject(dt).getString("sugang_user_name"),
                                		studentList.getJSONObject(dt).getString("sugang_user_id"),
                                		studentList.getJSONObject(dt).getString("device_gubun"));
                                studentlist.add(astudent);
                    		}
                    	   
                		    // Maps semester codes to display names. "1" or "10" becomes the first
                		    // semester and "15" the summer session. "2" or "20" becomes the second
                		    // semester and "25" the winter session. Any other code is shown as
                		    // received.
                		    semes1=my_SuGang_Stu_List.getJSONObject(d).getString("sugang_semester");
                		    String semes=my_SuGang_Stu_List.getJSONObject(d).getString("sugang_semester");
                		    if(semes.equals("1") || semes.equals("10")){semes1="1학기";
                			}else if(semes.equals("15")){semes1="여름계절학기";
                			}else if(semes.equals("2") || semes.equals("20")){semes1="2학기";
                			}else if(semes.equals("25")){semes1="겨울계절학기";}
                		 
                		    // Label format is year-semester-name(code-class). Year Y, code "15",
                		    // name N, subject code C and class "01" give "Y-여름계절학기-N(C-01)".
                		    suganginfo[d]=my_SuGang_Stu_List.getJSONObject(d).getString("sugang_year")+"-"+semes1+"-"+
                    			               my_SuGang_Stu_List.getJSONObject(d).getString("sugang_sub_name")+"("+my_SuGang_Stu_List.getJSONObject(d).getString("sugang_sub_code")+"-"+my_SuGang_Stu_List.getJSONObject(d).getString("sugang_class")+")";
		   
                		    SuGangInfo row = new SuGangInfo(
                		    		my_SuGang_Stu_List.getJSONObject(d).getString("sugang_year"),
                		    		my_SuGang_Stu_List.getJSONObject(d).getString("sugang_semester"),
                		    		my_SuGang_Stu_List.getJSONObject(d).getString("sugang_sub_code"),
                		    		my_SuGang_Stu_List.getJSONObject(d).getString("sugang_sub_name"),
                		    		my_SuGang_Stu_List.getJSONObject(d).getString("sugang_class"),
                		    		my_SuGang_Stu_List.getJSONObject(d).getString("sugang_user_id"),
                		    		my_SuGang_Stu_List.getJSONObject(d).getString("sugang_user_name"),
                		    		my_SuGang_Stu_List.getJSONObject(d).getString("sugang_sub_code2"),
                		    		my_SuGang_Stu_List.getJSONObject(d).getString("row_count"),
                		    		my_SuGang_Stu_List.getJSONObject(d).getString("gubun"),
                		    		my_SuGang_Stu_List.getJSONObject(d).getString("row_number_1"),
                		    		studentlist);
                		    // Rows are appended without clearing the list first. Alignment with
                		    // the spinner relies on this method running once per instance, from
                		    // onCreate.
                		    sinfolist.add(row);
		                }  
               		    
               		    // setSelection(0) fires the list1 listener, which resets listsun1 to 0.
               		    ArrayAdapter<String> listspin = new ArrayAdapter<String>(Reflux_Quiz_New.this,
      			                R.layout.list_item,
      			                suganginfo);
      			           listspin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      			       list1.setAdapter(listspin);
        			   list1.setSelection(0);	
       		    }
       				}catch(JSONException e){
       					toastshow(getText(R.string.all_message1).toString());
       		        	Log.e("er",e.getMessage().toString());
       		    }
                }

	             @Override
	             public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	            	toastshow(getText(R.string.all_message1).toString());
	             }

	             @Override
                 public void onFinish() {
                 }
	        });		
    }
    
    /**
     * Requests the question bank with range_1 set to "PRIVATE", using the en_s_ or en_d_ path
     * chosen by quizgubun. A successful reply rebuilds q_order, then groups it into b_order and
     * fills list0.
     */
    public void getbankdata(){
    	if(get_internet()==true){return;}
    	
    	String urlLink=Xidstory_main.MainPSURL(getApplicationContext(),"")+"en_d_get_bank_data";
  		if(Xidstory_main.quizgubun.equals("STAFF")==true){
  			urlLink=Xidstory_main.MainPSURL(getApplicationContext(),"")+"en_s_get_bank_data";
  		}
  		
  		String mpar="";
  		// If building or encrypting the parameter throws, mpar stays "" and the request is still
  		// posted with an empty en_key.
  		try{
		    JSONObject par = new JSONObject();
		    par.put("range_1", "PRIVATE");
		    mpar=shinc.sencrypt(par.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
		
	    AsyncHttpClient client = new AsyncHttpClient();
		
		RequestParams params = new RequestParams();
		params.put("en_key", mpar);
        
        client.setCookieStore(Xidstory_main.pscookiestore);        
        client.post(urlLink, params, new AsyncHttpResponseHandler() {
        	           
    	    @Override		        
        	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
      	    	String response="";
      	    	
            	if(responseBody != null){
            		try {
							response = shinc.sdecrypt(new String(responseBody));
						} catch (UnsupportedEncodingException e) {
							response="";
						}      	    
            	}

            	if(response.equals("")){
            		toastshow(getText(R.string.all_message1).toString());
            	}
    	                   		
	          	Log.e("aa",response);
    			
      	        try {
   			    JSONObject elements = new JSONObject(response);
   				JSONObject base=elements.getJSONObject("base");
   				String xmsg = base.getString("xmsg");
   				
   				Log.e("xmsg",xmsg);
   				   				
   				if(xmsg.toString().equals("Ok")==true){
	   		        JSONObject result=elements.getJSONObject("result");	            		    
       	            JSONArray question_bankList=result.getJSONArray("question_bankList");
       	            // Both lists are replaced, not cleared, so repeated onResume calls never
       	            // accumulate duplicates. Other code holds no references to the old lists.
       	            q_order=null;q_order= new ArrayList<Question_bank>(1);
       	            b_order=null;b_order= new ArrayList<Bank>(1);
       	            
       	            // The JSON is parsed three levels deep. Each bank holds bank_qList questions,
       	            // and each question holds its answerList and exampleList. Both inner lists are
       	            // built before the Bank_q that owns them.
       	            for(int dt=0;dt<question_bankList.length();dt++){
       	            	ArrayList<Bank_q> bank_qList= new ArrayList<Bank_q>(1);
       	                JSONArray qb=question_bankList.getJSONObject(dt).getJSONArray("bank_qList");
       	                for(int qbq=0;qbq<qb.length();qbq++){
       	                	ArrayList<Answer> answerList= new ArrayList<Answer>(1);
                    	    JSONArray qbqa=qb.getJSONObject(qbq).getJSONArray("answerList");
                    	    for(int qbqaa=0;qbqaa<qbqa.length();qbqaa++){
                      	        Answer row = new Answer(
                      	        		qbqa.getJSONObject(qbqaa).getString("ex_num"),
                      	        		qbqa.getJSONObject(qbqaa).getString("is_answer"),
                      	        		qbqa.getJSONObject(qbqaa).getString("allot"),
                      	        		qbqa.getJSONObject(qbqaa).getString("str_response"));
                      	        answerList.add(row);
                    	    }
                    	    ArrayList<Example> exampleList= new ArrayList<Example>(1);
                    	    JSONArray qbqb=qb.getJSONObject(qbq).getJSONArray("exampleList");
                    	    for(int qbqbb=0;qbqbb<qbqb.length();qbqbb++){
                                Example row2 = new Example(qbqb.getJSONObject(qbqbb).getString("ex_num"),
                                		                   qbqb.getJSONObject(qbqbb).getString("example"),
                                		                   qbqb.getJSONObject(qbqbb).getString("ex_memo"),
                                		                   qbqb.getJSONObject(qbqbb).getString("question_num"),
                                		                   qbqb.getJSONObject(qbqbb).getString("is_stop"));
                                exampleList.add(row2);
                    	    }
                    	    
                    	    // Each value is looked up again from question_bankList. This reaches
                    	    // the same object as qb.getJSONObject(qbq), so the values are
                    	    // identical.
                    	    Bank_q row1 = new Bank_q(
                    	    		question_bankList.getJSONObject(dt).getJSONArray("bank_qList").getJSONObject(qbq).getString("bank_num"),
                    	    		answerList,
                    	    		question_bankList.getJSONObject(dt).getJSONArray("bank_qList").getJSONObject(qbq).getString("question_num"),
                    	    		question_bankList.getJSONObject(dt).getJSONArray("bank_qList").getJSONObject(qbq).getString("question"),
                    	    		question_bankList.getJSONObject(dt).getJSONArray("bank_qList").getJSONObject(qbq).getString("q_memo"),
                    	    		question_bankList.getJSONObject(dt).getJSONArray("bank_qList").getJSONObject(qbq).getString("check_min"),
                    	    		question_bankList.getJSONObject(dt).getJSONArray("bank_qList").getJSONObject(qbq).getString("check_max"),
                    	    		question_bankList.getJSONObject(dt).getJSONArray("bank_qList").getJSONObject(qbq).getString("is_response"),
                    	    		question_bankList.getJSONObject(dt).getJSONArray("bank_qList").getJSONObject(qbq).getString("etc_str"),
                    	    		question_bankList.getJSONObject(dt).getJSONArray("bank_qList").getJSONObject(qbq).getString("spare"),
                    	    		exampleList);
                    	    bank_qList.add(row1);
                        }
                            
                        Question_bank row = new Question_bank(
                        		question_bankList.getJSONObject(dt).getString("bank_num"),
                        		question_bankList.getJSONObject(dt).getString("maker_id"),
                        		question_bankList.getJSONObject(dt).getString("maker_name"),
                        		question_bankList.getJSONObject(dt).getString("category_1"),
                        		question_bankList.getJSONObject(dt).getString("category_2"),
                        		question_bankList.getJSONObject(dt).getString("category_3"),
                        		question_bankList.getJSONObject(dt).getString("section_1"),
                        		question_bankList.getJSONObject(dt).getString("section_2"),
                        		question_bankList.getJSONObject(dt).getString("range_1"),
                        		question_bankList.getJSONObject(dt).getString("range_2"),
                        		question_bankList.getJSONObject(dt).getString("term_validity"),
                        		question_bankList.getJSONObject(dt).getString("i_stamp"),
                        		question_bankList.getJSONObject(dt).getString("m_stamp"),
                        		question_bankList.getJSONObject(dt).getString("question"),
                        		question_bankList.getJSONObject(dt).getString("q_memo"),
                        		question_bankList.getJSONObject(dt).getString("bank_question"),
                        		bank_qList);
                        q_order.add(row);
                    }
                        
                    // Groups q_order by category_3, keeping first-seen order. The values A, B, A
                    // give two Banks: A with two entries and B with one. A new Bank is created
                    // only when no existing one matched, so at most one Bank holds each
                    // category_3.
                    for(int d=0;d<q_order.size();d++){
                    String c1=q_order.get(d).getcategory_1(); 
                    String c2=q_order.get(d).getcategory_2();
                    String c3=q_order.get(d).getcategory_3();
 
                    int aaa=0;
         	        for(int a=0;a<b_order.size();a++){                  
                    
                        if(c3.equals(b_order.get(a).getcategory_3())){
                    	   ArrayList<Question_bank> qb= new ArrayList<Question_bank>(1);
                    	   // qb is reassigned to the Bank's own list, so add changes that Bank in
                    	   // place. The new ArrayList created just before it is discarded, and
                    	   // setqbList stores the same list again.
                    	   qb=b_order.get(a).getqbList();
                           qb.add(q_order.get(d));
                           
                           b_order.get(a).setqbList(qb);
                           aaa++;
                        } 
                    }
         	       if(aaa==0){ArrayList<Question_bank> qb= new ArrayList<Question_bank>(1);
    						  qb.add(q_order.get(d));
    						// The group's category_1 and category_2 come from its first
    						// Question_bank. Later members with other category_1 values do not
    						// change the label.
    						Bank row = new Bank(c1,c2,c3,qb);
                            b_order.add(row);
    				   }
                    				   
                    }
                        
                   // Each label is the category name plus the number of Question_bank entries in
                   // the group, not the number of their questions. A group of two banks named M
                   // reads "M-2문항".
                   String[] category1=new String[b_order.size()]; 
                   for(int d=0;d<b_order.size();d++){
                       category1[d]=b_order.get(d).getcategory_1()+"-"+Integer.toString(b_order.get(d).getqbList().size())+"문항";
                   }
                   
                   ArrayAdapter<String> listspin = new ArrayAdapter<String>(Reflux_Quiz_New.this,
 			                R.layout.list_item,
 			                category1);
 			      listspin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
 			      // Resets the selection to the first group; the list0 listener then sets listsun0
 			      // to 0.
 			      list0.setAdapter(listspin);
	 		      list0.setSelection(0);	                        		    
       	            }
       }catch(JSONException e){
    	        	Log.e("er",e.getMessage().toString());
       }
    	               
	    }

	    @Override
	    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	    	toastshow(getText(R.string.all_message1).toString());
	    }

	    @Override
	    public void onFinish() {
	    }
	        });		
    }
        
   /**
    * Returns true when no connection is found and false when one is, after showing chmsg_str4 in
    * the offline case. Callers skip their request on true. When the system has no mobile network
    * entry, or that entry's state is null, only Wi-Fi is checked. Otherwise mobile is checked
    * first, then Wi-Fi.
    */
   public boolean get_internet(){
	boolean netState = false; 
 
	try{
    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

    if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)==null){
        	if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED){
        		netState = false;
        	}else{
            	  toastshow(getText(R.string.chmsg_str4).toString());
            	  netState = true;
        	}
    }else{
    	if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()==null){	
    		if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED){
        		netState = false;
        	}else{
            	  toastshow(getText(R.string.chmsg_str4).toString());
            	  netState = true;
        	}
    	}else{
    		if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()==NetworkInfo.State.CONNECTED){
        		netState = false;
        	}else if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED){     		
        		netState = false;
        	}else{
          	    toastshow(getText(R.string.chmsg_str4).toString());
          	    netState = true;
        	}
    	}
    }
	}catch(Exception e){
		netState=false;
	}
	
    return netState;
   }
   
   /**
    * One course from my_SuGang_Stu_List, together with its students. As a non-static inner class,
    * each instance keeps a reference to the enclosing activity.
    */
   class SuGangInfo{
	   private String sugang_year;
	   private String sugang_semester;
	   private String sugang_sub_code;
	   private String sugang_sub_name;
	   private String sugang_class;
	   private String sugang_user_id;
	   private String sugang_user_name;
	   private String sugang_sub_code2;
	   private String row_count;
	   private String gubun;
	   private String row_number_1;
	   /**
	    * Stores the reference it receives. btn21 and sendbtn read this list through the course
	    * selected in list1.
	    */
	   private ArrayList<Student> studentList;
	   
	   public SuGangInfo(String sugang_year,String sugang_semester,String sugang_sub_code,String sugang_sub_name,
			             String sugang_class,String sugang_user_id,String sugang_user_name,
			             String sugang_sub_code2,String row_count,String gubun,String row_number_1,ArrayList<Student> studentList){
			 
			 this.sugang_year=sugang_year;this.sugang_semester=sugang_semester;this.sugang_sub_code=sugang_sub_code;this.sugang_sub_name=sugang_sub_name;
			 this.sugang_class=sugang_class;this.sugang_user_id=sugang_user_id;this.sugang_user_name=sugang_user_name;
			 this.sugang_sub_code2=sugang_sub_code2;this.row_count=row_count;this.gubun=gubun;this.row_number_1=row_number_1;this.studentList=studentList;
	   }
	   
	   public String getsugang_year(){return sugang_year;}
	   public String getsugang_semester(){return sugang_semester;}
	   public String getsugang_sub_code(){return sugang_sub_code;}
	   public String getsugang_sub_name(){return sugang_sub_name;}
	   public String getsugang_class(){return sugang_class;}
	   public String getsugang_user_id(){return sugang_user_id;}
	   public String getsugang_user_name(){return sugang_user_name;}
	   public String getsugang_sub_code2(){return sugang_sub_code2;}
	   public String getrow_count(){return row_count;}
	   public String getgubun(){return gubun;}
	   public String getrow_number_1(){return row_number_1;}
	   public ArrayList<Student> getstudentList(){return studentList;}
	   
	   public void setsugang_year(String sugang_year){this.sugang_year=sugang_year;}
	   public void setsugang_semester(String sugang_semester){this.sugang_semester=sugang_semester;}
	   public void setsugang_sub_code(String sugang_sub_code){this.sugang_sub_code=sugang_sub_code;}
	   public void setsugang_sub_name(String sugang_sub_name){this.sugang_sub_name=sugang_sub_name;}
	   public void setsugang_class(String sugang_class){this.sugang_class=sugang_class;}
	   public void setsugang_user_id(String sugang_user_id){this.sugang_user_id=sugang_user_id;}
	   public void setsugang_user_name(String sugang_user_name){this.sugang_user_name=sugang_user_name;}
	   public void setsugang_sub_code2(String sugang_sub_code2){this.sugang_sub_code2=sugang_sub_code2;}
	   public void setrow_count(String row_count){this.row_count=row_count;}
	   public void setgubun(String gubun){this.gubun=gubun;}
	   public void setrow_number_1(String row_number_1){this.row_number_1=row_number_1;}
	   public void setstudentList(ArrayList<Student> studentList){this.studentList=studentList;}
   }
   
   /**
    * One enrolled student. btn21 writes all three fields to exam_member, and sendbtn sends only
    * sugang_user_id in targetList.
    */
   class Student{
	   private String sugang_user_name;
	   private String sugang_user_id;
	   private String device_gubun;
	   
   public Student(String sugang_user_name,String sugang_user_id,String device_gubun){
	   this.sugang_user_name=sugang_user_name;this.sugang_user_id=sugang_user_id;this.device_gubun=device_gubun;}
   
   public String getsugang_user_name(){return sugang_user_name;} 
   public String getsugang_user_id(){return sugang_user_id;}
   public String getdevice_gubun(){return device_gubun;}
   
   public void setsugang_user_name(String sugang_user_name){this.sugang_user_name=sugang_user_name;} 
   public void setsugang_user_id(String sugang_user_id){this.sugang_user_id=sugang_user_id;}
   public void setdevice_gubun(String device_gubun){this.device_gubun=device_gubun;}
   }
   
   /**
    * A group of Question_bank entries that share category_3. category_1 and category_2 come from
    * the group's first entry. list0 shows one Bank per row.
    */
   class Bank{
	   private String category_1;
	   private String category_2;
	   private String category_3;
	   /**
	    * Grows in place while getbankdata groups q_order. Its size is the count shown in the
	    * spinner label.
	    */
	   private ArrayList<Question_bank> qbList; 
	   private String chk;
	   
	   public Bank(String category_1,String category_2,String category_3,ArrayList<Question_bank> qbList){
		   this.category_1=category_1;this.category_2=category_2;this.category_3=category_3;this.qbList=qbList;chk="false";
	   }
	   
	   public String getcategory_1(){return category_1;} 
	   public String getcategory_2(){return category_2;} 
	   public String getcategory_3(){return category_3;}
	   public ArrayList<Question_bank> getqbList(){return qbList;}
	   public String getchk(){return chk;}
	   
	   public void setcategory_1(String category_1){this.category_1=category_1;} 
	   public void setcategory_2(String category_2){this.category_2=category_2;} 
	   public void setcategory_3(String category_3){this.category_3=category_3;}
	   public void setqbList(ArrayList<Question_bank> qbList){this.qbList=qbList;}
	   public void setchk(String chk){this.chk=chk;}
   }
   
   /**
    * One question bank from the server. category_3 decides its group, category_1 can name that
    * group, and btn11 stores bank_num with each of its questions.
    */
   class Question_bank{
	   private String bank_num;
	   private String maker_id;
	   private String maker_name;
	   private String category_1;
	   private String category_2;
	   private String category_3;
	   private String section_1;
	   private String section_2;
	   private String range_1;
	   private String range_2;
	   private String term_validity;
	   private String i_stamp;
	   private String m_stamp ;
	   private String question;
	   private String q_memo;
	   private String bank_question;
	   /**
	    * The bank's questions in server order. btn11 numbers them continuously across all banks of
	    * the selected group.
	    */
	   private ArrayList<Bank_q> bank_qList;
	   
	   public Question_bank(String bank_num,String maker_id,String maker_name,String category_1,String category_2,String category_3,
			                String section_1,String section_2,String range_1,String range_2,String term_validity,String i_stamp,
			                String m_stamp,String question,String q_memo,String bank_question,ArrayList<Bank_q> bank_qList){ 
		 this.bank_num=bank_num;this.maker_id=maker_id;this.maker_name=maker_name;this.category_1=category_1;this.category_2=category_2;this.category_3=category_3;
		 this.section_1=section_1;this.section_2=section_2;this.range_1=range_1;this.range_2=range_2;this.term_validity=term_validity;this.i_stamp=i_stamp;
		 this.m_stamp=m_stamp;this.question=question;this.q_memo=q_memo;this.bank_question=bank_question;this.bank_qList=bank_qList;
	   }
	   
	   public String getbank_num(){return bank_num;} 
	   public String getmaker_id(){return maker_id;}
	   public String getmaker_name(){return maker_name;}
	   public String getcategory_1(){return category_1;} 
	   public String getcategory_2(){return category_2;} 
	   public String getcategory_3(){return category_3;} 
	   public String getsection_1(){return section_1;}
	   public String getsection_2(){return section_2;}
	   public String getrange_1(){return range_1;} 
	   public String getrange_2(){return range_2;} 
	   public String getterm_validity(){return term_validity;} 
	   public String geti_stamp(){return i_stamp;} 
	   public String getm_stamp(){return m_stamp;}
	   public String getquestion(){return question;} 
	   public String getq_memo(){return q_memo;} 
	   public String getbank_question(){return bank_question;} 
	   public ArrayList<Bank_q> getbank_qList(){return bank_qList;}
	   
	   public void setbank_num(String bank_num){this.bank_num=bank_num;}
	   public void setmaker_id(String maker_id){this.maker_id=maker_id;}
	   public void setmaker_name(String maker_name){this.maker_name=maker_name;}
	   public void setcategory_1(String category_1){this.category_1=category_1;} 
	   public void setcategory_2(String category_2){this.category_2=category_2;} 
	   public void setcategory_3(String category_3){this.category_3=category_3;} 
	   public void setsection_1(String section_1){this.section_1=section_1;}
	   public void setsection_2(String section_2){this.section_2=section_2;}
	   public void setrange_1(String range_1){this.range_1=range_1;} 
	   public void setrange_2(String range_2){this.range_2=range_2;} 
	   public void setterm_validity(String term_validity){this.term_validity=term_validity;} 
	   public void seti_stamp(String i_stamp){this.i_stamp=i_stamp;} 
	   public void setm_stamp(String m_stamp){this.m_stamp=m_stamp;}
	   public void setquestion(String question){this.question=question;} 
	   public void setq_memo(String q_memo){this.q_memo=q_memo;} 
	   public void setbank_question(String bank_question){this.bank_question=bank_question;} 
	   public void setbank_qList(ArrayList<Bank_q> bank_qList){this.bank_qList=bank_qList;} 
   }
   
   /**
    * One question inside a bank. btn11 stores its text URL-encoded, its check and response fields,
    * and the first entry of answerList.
    */
   class Bank_q{
	   private String bank_num;
	   /**
	    * btn11 reads this field directly rather than through the getter, which Java allows because
	    * the classes are nested in the same outer class.
	    */
	   private ArrayList<Answer> answerList;
	   private String question_num;
	   private String question;
	   private String q_memo;
	   private String check_min;
	   private String check_max;
	   private String is_response;
	   private String etc_str;
	   private String spare;
	   /**
	    * The question's choices. btn11 copies each one to exam_exampleList under the question's
	    * running number.
	    */
	   private ArrayList<Example> exampleList;
	   
	   public Bank_q(String bank_num,ArrayList<Answer> answerList,String question_num,String question,String q_memo,
			         String check_min,String check_max,String is_response,String etc_str,String spare,ArrayList<Example> exampleList){
		 this.bank_num=bank_num;this.answerList=answerList;this.question_num=question_num;this.question=question;this.q_memo=q_memo;
		 this.check_min=check_min;this.check_max=check_max;this.is_response=is_response;this.etc_str=etc_str;this.spare=spare;this.exampleList=exampleList;
	   }
	   
	   public String getbank_num(){return bank_num;} 
	   public ArrayList<Answer> getanswerList(){return answerList;}
	   public String getquestion_num(){return question_num;} 
	   public String getquestion(){return question;} 
	   public String getq_memo(){return q_memo;}
	   public String getcheck_min(){return check_min;} 
	   public String getcheck_max(){return check_max;} 
	   public String getis_response(){return is_response;} 
	   public String getetc_str(){return etc_str;} 
	   public String getspare(){return spare;}
	   public ArrayList<Example> getexampleList(){return exampleList;}
	   
	   public void setbank_num(String bank_num){this.bank_num=bank_num;} 
	   public void setanswerList(ArrayList<Answer> answerList){this.answerList=answerList;}
	   public void setquestion_num(String question_num){this.question_num=question_num;} 
	   public void setquestion(String question){this.question=question;} 
	   public void setq_memo(String q_memo){this.q_memo=q_memo;}
	   public void setcheck_min(String check_min){this.check_min=check_min;} 
	   public void setcheck_max(String check_max){this.check_max=check_max;} 
	   public void setis_response(String is_response){this.is_response=is_response;} 
	   public void setetc_str(String etc_str){this.etc_str=etc_str;} 
	   public void setspare(String spare){this.spare=spare;}
	   public void setexampleList(ArrayList<Example> exampleList){this.exampleList=exampleList;}
   }
   
   /**
    * One answer entry of a question. btn11 keeps ex_num and str_response for the first answer
    * only.
    */
   class Answer{
	   private String ex_num;
	   private String is_answer;
	   private String allot;
	   private String str_response;
	   
	   public Answer(String ex_num,String is_answer,String allot,String str_response){
		 this.ex_num=ex_num;this.is_answer=is_answer;this.allot=allot;this.str_response=str_response;
	   }
	   
	   public String getex_num(){return ex_num;} 
	   public String getis_answer(){return is_answer;}
	   public String getallot(){return allot;} 
	   public String getstr_response(){return str_response;}
	   
	   public void setex_num(String ex_num){this.ex_num=ex_num;} 
	   public void setis_answer(String is_answer){this.is_answer=is_answer;}
	   public void setallot(String allot){this.allot=allot;} 
	   public void setstr_response(String str_response){this.str_response=str_response;}
   }
   
   /**
    * One choice of a question. btn11 URL-encodes its text before storage and copies the other
    * fields unchanged.
    */
   class Example{
	   private String ex_num;
	   private String example;
	   private String ex_memo;
	   private String question_num;
	   private String is_stop;
	   
	   public Example(String ex_num,String example,String ex_memo,String question_num,String is_stop){
		 this.ex_num=ex_num;this.example=example;this.ex_memo=ex_memo;this.question_num=question_num;this.is_stop=is_stop;
	   }
	   
	   public String getex_num(){return ex_num;} 
	   public String getexample(){return example;} 
	   public String getex_memo(){return ex_memo;}
	   public String getquestion_num(){return question_num;} 
	   public String getis_stop(){return is_stop;}
	   
	   public void setex_num(String ex_num){this.ex_num=ex_num;} 
	   public void setexample(String example){this.example=example;} 
	   public void setex_memo(String ex_memo){this.ex_memo=ex_memo;}
	   public void setquestion_num(String question_num){this.question_num=question_num;} 
	   public void setis_stop(String is_stop){this.is_stop=is_stop;}
   }
   
}
