/*
 * Builds a quiz sheet and sends it to one course's students. On launch it resets four local SQLite
 * tables in xid_menu and fetches the user's courses, each with its student roster, into sinfolist
 * and the spinner. The chosen questions live in se_question and se_exampleList: btn10 copies them
 * into the exam_ tables, btn21 writes the chosen course's roster into exam_member, and homebutton
 * saves the course list to SuGangInfo. sendbtn checks the title, course and questions, turns the
 * picked start and end into 12-digit yyyyMMddHHmm numbers, and posts one JSON object through
 * shinc.sencrypt. The spinner index listsun1 ties every roster-based action to the same sinfolist
 * entry.
 */
package com.dalridor.smu_abookn;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.AdapterView;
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
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for setting up a quiz sheet. Every database step opens its own handle on xid_menu and
 * closes it before the step ends.
 */
public class Reflux_Quiz_New2 extends Activity {
	ImageButton  backbutton;
	Button homebutton;
	LinearLayout line4;
	LinearLayout line5;
	Button btn10;
	Button btn21;
	Button btn31;
	Button btn32;
	Button btn41;
	Button btn42;
	Button btn51;
	Button btn52;
	Button btn61;
	Button btn62;
	Button btn63;
	Button sendbtn;
	Spinner list1;
	EditText edit01;
	TextView text72;
	/**
	 * One Toast shared by every instance of this screen, so a new message replaces the text on
	 * screen instead of queueing behind the last one.
	 */
	static Toast t;
	/**
	 * Encodes the outgoing JSON and decodes server replies. It is assigned in onCreate before
	 * getsuganginfo runs, and every network callback relies on that order.
	 */
	kisa shinc;
	
	/**
	 * Courses from the server, in the same order as the spinner entries. Because the list starts
	 * empty in onCreate, a spinner position equals an index into this list.
	 */
	ArrayList<SuGangInfo> sinfolist;
	int listsun0=0;
	/**
	 * Spinner position of the chosen course, kept current by list1's listener. It starts at 0,
	 * matching the first spinner entry.
	 */
	int listsun1=0;

	ArrayList<Question_bank> q_order;
	ArrayList<Bank> b_order;
	
	/**
	 * Start date (sdt, yyyyMMdd), end date (edt), start time (stt) and end time (ett). onCreate
	 * overwrites these defaults, and the pickers overwrite them again. sendbtn joins them into
	 * 12-digit start and end numbers.
	 */
	String sdt="";
	String edt="0";
	String stt="0";
	String ett="0";
	/**
	 * Taken once when the screen is created. Both date pickers and both time pickers open on this
	 * moment rather than on the values already picked.
	 */
	Calendar calDateTime = Calendar.getInstance();
	Calendar ecalDateTime = Calendar.getInstance();
		/**
		 * Creates the shared Toast with the application context the first time it is needed. After
		 * that it only swaps the text, so a quick run of messages shows just the newest.
		 */
		public void toastshow(String msg_str)
		{
			if(t==null)
			{
				t=Toast.makeText(getApplicationContext(), msg_str, Toast.LENGTH_SHORT);
			}
			else
			{
				t.setText(msg_str);
			}
			t.show();	
		}

		/**
		 * Title handed in through a static field. onResume uses it only when the title box is
		 * empty, then clears it so it is applied once.
		 */
		public static String tname = "";
		/**
		 * Binds the views and wires every listener before any data exists. The clicks can only
		 * fire after onCreate returns, which is why shinc, sinfolist and the tables can be set up
		 * further down.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			
			super.onCreate(savedInstanceState);
			setContentView(R.layout.reflux_quiz_new2);
			backbutton=findViewById(R.id.backbutton);
	    	homebutton=findViewById(R.id.homebutton);
	    	line4=findViewById(R.id.line4);
	    	line5=findViewById(R.id.line5);
	    	btn10=findViewById(R.id.btn10);
			btn21=findViewById(R.id.btn21);
			btn31=findViewById(R.id.btn31);
			btn32=findViewById(R.id.btn32);
			btn41=findViewById(R.id.btn41);
			btn42=findViewById(R.id.btn42);
			btn51=findViewById(R.id.btn51);
			btn52=findViewById(R.id.btn52);
			btn61=findViewById(R.id.btn61);
			btn62=findViewById(R.id.btn62);
			btn63=findViewById(R.id.btn63);
			sendbtn=findViewById(R.id.sendbtn);
			list1=findViewById(R.id.list1);
			edit01=findViewById(R.id.edit01);

			sendbtn.setEnabled(true);

			// Rebuilds exam_question and exam_exampleList as a copy of the current selection, then
			// opens the sub screen. Dropping the tables first makes each press start from an empty
			// copy.
			btn10.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					SQLiteDatabase db1 = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
					db1.execSQL("drop table if exists exam_question");
					db1.execSQL("create table if not exists exam_question(" +
							"sun INTEGER PRIMARY KEY AUTOINCREMENT," +		//고유번호
							"exam_num TEXT," +					//시험번호
							"question_num TEXT," +				//문제번호
							"question TEXT," +
							"q_memo TEXT," +					//메모
							"check_min TEXT," +
							"check_max TEXT," +
							"is_response TEXT," +
							"etc_str TEXT," +
							"spare TEXT," +						//예비용
							"answer TEXT," +
							"stranswer TEXT," +
							"bank_num TEXT);");
				   db1.execSQL("drop table if exists exam_exampleList");
					db1.execSQL("create table if not exists exam_exampleList(" +
							"sun INTEGER PRIMARY KEY AUTOINCREMENT," +		//고유번호
							"mexam_num TEXT," +					//시험번호
							"mquestion_num TEXT," +				//문제번호
							"ex_num TEXT," +
							"example TEXT," +
							"ex_memo TEXT," +					//메모
							"question_num TEXT," +
							"is_stop TEXT);");
				    
				    // The transaction wraps every insert, so the copy is committed at once when
				    // setTransactionSuccessful and endTransaction run.
				    db1.beginTransaction();
				    
					// CAST sorts question_num as a number, so for example 2 comes before 10; a
					// plain text sort would put 10 first.
					Cursor s_results = db1.rawQuery("select * from se_question "
							+ "  order by CAST(question_num as INTEGER) ",null);
		            s_results.moveToFirst();     
		            if (s_results.getCount()>0)
		            {
		               for(int i = 0; i < s_results.getCount(); i++)
		            	{
		            		// Examples are matched to their question by mquestion_num equal to
		            		// column 2 (question_num), and are ordered numerically by ex_num.
		            		Cursor ex_results = db1.rawQuery("select * from se_exampleList where   mquestion_num=? order by  CAST(ex_num as INTEGER) ",
		            				new String[]{String.valueOf(s_results.getString(2))});
		                    ex_results.moveToFirst();     
		                    // Only a question with more than one example gets its examples copied.
		                    // With a single example row, nothing reaches exam_exampleList.
		                    if (ex_results.getCount()>1)
				            {
		                    	  for(int j = 0; j < ex_results.getCount(); j++)
		                    	  {
				            		 // Cursor columns 1 to 7 are every column after the
				            		 // autoincrement sun at index 0, so the copy keeps the
				            		 // source's column order.
				            		 db1.execSQL("insert into exam_exampleList(mexam_num,mquestion_num,ex_num," +
	                    			 		"example,ex_memo,question_num,is_stop) " +
	                    			 		"values(?,?,?,?,?,?,?);",
	                    			 		new Object[]{ex_results.getString(1), ex_results.getString(2), ex_results.getString(3),
	                    			 		ex_results.getString(4), ex_results.getString(5), ex_results.getString(6), ex_results.getString(7)});
				            		 ex_results.moveToNext();
				            	  }
				            		
				            }
		                    ex_results.close();
		                    // Columns 1 to 12 of se_question map one-to-one onto exam_question,
		                    // whose layout is the same. The new rows get fresh sun values.
		                    db1.execSQL("insert into exam_question(exam_num,question_num,question,q_memo,check_min,check_max" +
		                    		",is_response,etc_str,spare,answer,stranswer,bank_num) " +
		                    		"values(?,?,?,?,?,?,?,?,?,?,?,?);",
		                    		new Object[]{s_results.getString(1), s_results.getString(2), s_results.getString(3),
		                    		s_results.getString(4), s_results.getString(5), s_results.getString(6),
		                    	    s_results.getString(7), s_results.getString(8), s_results.getString(9),
		                    	    s_results.getString(10), s_results.getString(11), s_results.getString(12)});
		            		s_results.moveToNext();
		            	}
		            }
		            s_results.close();
				
		           db1.setTransactionSuccessful();
				   db1.endTransaction();
				   db1.close();
				   Intent intent = new Intent(getApplicationContext(), Reflux_Quiz_New2_Sub.class);
				   startActivity(intent);
				}
			});
			
			// Writes the roster of the chosen course into a freshly recreated exam_member table,
			// then opens the member screen with exam_num "0".
			btn21.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
				
					// With no courses loaded there is no roster to read, so the press does
					// nothing.
					if(sinfolist.size()==0) return;
					SQLiteDatabase db1 = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
					db1.execSQL("drop table if exists exam_member");
					db1.execSQL("create table if not exists exam_member(" +
							"sun INTEGER PRIMARY KEY AUTOINCREMENT," +		//고유번호
							"sugang_user_name TEXT," +
							"sugang_user_id TEXT," +
							"device_gubun TEXT);");
					db1.beginTransaction();
			   
			   // Reads the roster at index listsun1, the spinner's current position. It depends on
			   // the spinner and sinfolist sharing the same order.
			   for(int i=0;i<sinfolist.get(listsun1).getstudentList().size();i++)
			   {
				   Student stu = sinfolist.get(listsun1).getstudentList().get(i);
				          String MemberSQL="insert into exam_member(" +
			    			 		"sugang_user_name,sugang_user_id,device_gubun) " +
			    			 		"values(?,?,?);";
				          db1.execSQL(MemberSQL, new Object[]{stu.getsugang_user_name(), stu.getsugang_user_id(), stu.getdevice_gubun()});
				          Log.e("sql12",MemberSQL);
			   }
			   db1.setTransactionSuccessful();
			   db1.endTransaction();
			   db1.close();
	   
			   Intent intent = new Intent(getApplicationContext(), Reflux_Quiz_Member.class);
			   intent.putExtra("exam_num", "0");
			   startActivity(intent);
					
				}
			});
			// btn31 and btn32 act as a pair: pressing one disables it and enables the other. btn31
			// hides line4 and line5, and btn32 shows them again.
			btn31.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {

					btn31.setEnabled(false);
					btn32.setEnabled(true);
					line4.setVisibility(View.GONE);
					line5.setVisibility(View.GONE);
				}
			});
			btn32.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					btn32.setEnabled(false);
					btn31.setEnabled(true);
					line4.setVisibility(View.VISIBLE);
					line5.setVisibility(View.VISIBLE);
				}
			});
			
			// btn61, btn62 and btn63 act as a three-way choice: the one pressed is disabled and
			// the other two are enabled. Exactly one of them is marked as chosen at any time.
			btn61.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {

					btn61.setEnabled(false);
					btn62.setEnabled(true);
					btn63.setEnabled(true);
				}
			});
			btn62.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					btn61.setEnabled(true);
					btn62.setEnabled(false);
					btn63.setEnabled(true);
				}
			});
			btn63.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					btn61.setEnabled(true);
					btn62.setEnabled(true);
					btn63.setEnabled(false);
				}
			});
			
			
			//시작날짜
			btn41.setOnClickListener(new View.OnClickListener(){
				@Override
				@SuppressWarnings("deprecation")
				public void onClick(View v) {
					// The picker opens on calDateTime, the moment the screen was created, whatever
					// was picked before.
					new DatePickerDialog(Reflux_Quiz_New2.this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener()
					{
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
					{
						
						// monthOfYear counts from 0, so +1 is needed. For example, month 0 day 5
						// gives the digits 0105 in sdt and 01-05 on the button.
						sdt=String.format("%04d", year)+String.format("%02d", monthOfYear+1)+String.format("%02d", dayOfMonth);
						btn41.setText(String.format("%04d", year)+"-"+String.format("%02d", monthOfYear+1)+"-"+String.format("%02d", dayOfMonth));
					 }
					}, calDateTime.get(Calendar.YEAR), calDateTime.get(Calendar.MONTH), calDateTime.get(Calendar.DATE)).show();
					  	 	    
				}
			});
			
			//종료날짜
			btn51.setOnClickListener(new View.OnClickListener(){
				@Override
				@SuppressWarnings("deprecation")
				public void onClick(View v) {
					// Same as the start date, but writes edt and btn51.
					new DatePickerDialog(Reflux_Quiz_New2.this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener()
					{
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
					{
						
						edt=String.format("%04d", year)+String.format("%02d", monthOfYear+1)+String.format("%02d", dayOfMonth);
						btn51.setText(String.format("%04d", year)+"-"+String.format("%02d", monthOfYear+1)+"-"+String.format("%02d", dayOfMonth));
					 }
					}, calDateTime.get(Calendar.YEAR), calDateTime.get(Calendar.MONTH), calDateTime.get(Calendar.DATE)).show();
					  	 	    
				}
			});
			
			//시작시간
			btn42.setOnClickListener(new View.OnClickListener(){
				@Override
				@SuppressWarnings("deprecation")
				public void onClick(View v) {
					// Opens on the creation hour with minute 0. Like the date pickers, it ignores
					// any earlier choice.
					new CustomTimePickerDialog(Reflux_Quiz_New2.this, new TimePickerDialog.OnTimeSetListener()
					{ 
					@Override 
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
					{ 
						// Appends "00" seconds, which gives six digits, for example 9:30 becomes
						// 093000. sendbtn later cuts the joined value back to 12 digits, which
						// drops these seconds.
						stt=String.format("%02d", hourOfDay)+String.format("%02d", minute)+"00";
						btn42.setText(String.format("%02d", hourOfDay)+":"+String.format("%02d", minute));
					}
					}, calDateTime.get(Calendar.HOUR_OF_DAY), 0, false).show(); 
	
				}
			});
			
			//종료시간
			btn52.setOnClickListener(new View.OnClickListener(){
				@Override
				@SuppressWarnings("deprecation")
				public void onClick(View v) {
					// Same as the start time, but writes ett and btn52.
					new CustomTimePickerDialog(Reflux_Quiz_New2.this, new TimePickerDialog.OnTimeSetListener()
					{ 
					@Override 
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
					{ 
						ett=String.format("%02d", hourOfDay)+String.format("%02d", minute)+"00";
						btn52.setText(String.format("%02d", hourOfDay)+":"+String.format("%02d", minute));
					 }
					}, calDateTime.get(Calendar.HOUR_OF_DAY), 0, false).show(); 
	
				}
			});
			// Checks run in order: a non-empty title, at least one course, then at least one row
			// in se_question. The first failure shows a message and stops before anything is sent.
			sendbtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
			    	if(edit01.getText().toString().equals("")) 
					{
						toastshow("제목을 입력해 주세요");
						return;
					}
					
				
					if(sinfolist.size()==0)
					{
						toastshow("대상이 없습니다.");
						return;
					}
					
				

					// Only counts se_question rows here. The question content is read again below
					// with its own handle.
					SQLiteDatabase db1 = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
					Cursor q_results=db1.rawQuery("select * from se_question",null);
					q_results.moveToFirst();
			       int q_cnt=q_results.getCount();
			       q_results.close();

			       db1.close();
					if(q_cnt==0)
					{
						toastshow("문항을 선택해 주세요");
						return;
					}
				    
			       // Joins date and time. An onCreate default is 8+4 = 12 digits. A picked time
			       // gives 8+6 = 14 digits, and the cut below removes the trailing seconds.
			       String sdt1 = sdt+stt;
			       String edt1 = edt+ett;
			       if(sdt1.length()>12)
			    	   sdt1=sdt1.substring(0,12);
			       if(edt1.length()>12)
			    	   edt1=edt1.substring(0,12);
			       Log.e("start", sdt1);
				   Log.e("end", edt1);
				   
				   
				   // All 12-digit numbers in yyyyMMddHHmm form, so comparing them as numbers gives
				   // chronological order. For example, 0930 on a day sorts below 1000 on the same
				   // day.
				   long st_tint = Long.parseLong(sdt1);							//시작시간
				   long en_tint = Long.parseLong(edt1);

				   // An equal start and end is also rejected.
				   if(st_tint>=en_tint)
				   {
					   toastshow("시작일시가 종료일시보다 큽니다.");
					   return;
				   }
				   
					// Declared outside the try so the catch can close it when building the JSON
					// fails part way.
					SQLiteDatabase db = null;
					try {	
					JSONObject jsonObj = new JSONObject();
				
					JSONArray exam_AnswerList = new JSONArray();
					JSONArray bank_qlist = new JSONArray();
					
					db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
					Cursor s_results = db.rawQuery("select * from se_question "
							+ "  order by CAST(question_num as INTEGER) ",null);
					s_results.moveToFirst();     
					
					if (s_results.getCount()>0)
					{
						for(int i = 0; i < s_results.getCount(); i++)
						{
							// A fresh list is made for each question. It stays empty unless the
							// question has more than one example.
							JSONArray example_List = new JSONArray();
							Cursor ex_results = db.rawQuery("select * from se_exampleList where   mquestion_num=? order by  CAST(ex_num as INTEGER) ",
									new String[]{String.valueOf(s_results.getString(2))});
							ex_results.moveToFirst();     
							if (ex_results.getCount()>1)
							{
								  for(int j = 0; j < ex_results.getCount(); j++)
		                    	  {
									 JSONObject exampleList = new JSONObject();
									 exampleList.put("ex_num", ex_results.getString(3));
									 // Example text is stored URL-encoded, so it is decoded as
									 // UTF-8 before it goes into the JSON. ex_memo, question_num
									 // and is_stop are sent as fixed values.
									 exampleList.put("example",URLDecoder.decode(ex_results.getString(4),"UTF-8"));
									 exampleList.put("ex_memo","");
									 exampleList.put("question_num","0");
									 exampleList.put("is_stop","0");
									 example_List.put(exampleList);
									 
		                    		ex_results.moveToNext();
		                    	  }
		            		
							}
							ex_results.close();
							// Each question gets exactly one answer entry. Its ex_num comes from
							// column 10 (answer) and its text response from column 11 (stranswer),
							// with is_answer and allot fixed at "1".
							JSONArray answerList = new JSONArray();
							
							JSONObject answerList0 = new JSONObject();
							answerList0.put("ex_num",s_results.getString(10));
							answerList0.put("is_answer","1");
							answerList0.put("allot","1");
							answerList0.put("str_response",s_results.getString(11));
							answerList.put(answerList0);
							//answerList배열
							JSONObject exam_Answer = new JSONObject();
							exam_Answer.put("question_num",s_results.getString(2));
							exam_Answer.put("answerList", answerList);
							exam_AnswerList.put(exam_Answer);
							
							
							//bank_question배열
							JSONObject bank_question = new JSONObject();
							// The question text is decoded the same way as the example text.
							bank_question.put("question", URLDecoder.decode(s_results.getString(3),"UTF-8"));
							 // A question with examples is marked as choose exactly one, with
							 // check_min and check_max "1", and carries its exampleList. A
							 // question without examples gets "0" for both and no exampleList key.
							 if(example_List.length()>0)
							 {
								 bank_question.put("check_max","1");
								 bank_question.put("check_min","1");	
								 bank_question.put("exampleList", example_List);	 
							 }
							 else
							 {
								 bank_question.put("check_max","0");
								 bank_question.put("check_min","0");
							 }
							 //bank_qlist
							 JSONObject q_bank_list = new JSONObject();
							 q_bank_list.put("question_num",s_results.getString(2));
							 q_bank_list.put("question",bank_question);
							 bank_qlist.put(q_bank_list);
								
							s_results.moveToNext();
		            	}
		            }
					s_results.close();
					db.close();
					// The recipients are the user ids of every student in the chosen course.
					JSONArray targetList = new JSONArray();
					
							for(int i=0;i<sinfolist.get(listsun1).getstudentList().size();i++)
							{
								Student stu = sinfolist.get(listsun1).getstudentList().get(i);
								targetList.put(stu.getsugang_user_id());
							}
					     
							// start_date and end_date are the validated 12-digit strings. memo,
							// score_result and status are fixed values.
							jsonObj.put("subject", edit01.getText().toString());
							jsonObj.put("start_date", sdt1);
							jsonObj.put("end_date", edt1);
							jsonObj.put("memo", "NONE");
							jsonObj.put("score_result", "2");
							jsonObj.put("bank_qList", bank_qlist);
							jsonObj.put("exam_AnswerList", exam_AnswerList);
							jsonObj.put("targetList", targetList);
							jsonObj.put("status", "1");
							Log.e("par",jsonObj.toString());
							String qstr="en_d_make_exam_info";
					        String url_send=Xidstory_main.MainPSURL(getApplicationContext(),"")+qstr;
					        // The STAFF value of Xidstory_main.quizgubun switches from the en_d_
					        // endpoint to the en_s_ one. Both URLs are built the same way on the
					        // same base.
					        if(Xidstory_main.quizgubun.equals("STAFF"))
						    {
					        	qstr="en_s_make_exam_info";
					        	url_send=Xidstory_main.MainPSURL(getApplicationContext(),"")+qstr;
						    }
							// The whole JSON text goes out encoded as the single form field
							// en_key. The shared cookie store keeps the request on the same
							// session as the rest of the app.
							String str = shinc.sencrypt(jsonObj.toString());
				            AsyncHttpClient client = new AsyncHttpClient();
				            RequestParams params = new RequestParams();
				            params.put("en_key",str);
				            client.setCookieStore(Xidstory_main.pscookiestore);
				            client.post(url_send, params, new AsyncHttpResponseHandler() {

				                @Override
				                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				                    String ret = "";
				                    if (response != null) {
				                        try {
											ret = shinc.sdecrypt(new String(response));
										} catch (UnsupportedEncodingException e) {
											ret = "";
										}
				                    }
					                // An empty ret shows the error toast but still falls through.
					                // The JSONObject constructor then throws on "", and the catch
					                // below shows the same toast.
					                if (ret.equals("")) {
										toastshow(getText(R.string.all_message1).toString());
									}
									Log.e("aa", ret);
									String xmsg = "";
									
									try {
										// The decoded reply must hold base.xmsg. Only the exact
										// text "Ok" counts as success, and any other value or a
										// parse error shows the generic message.
										JSONObject object = new JSONObject(ret);
										JSONObject baseobj = object.getJSONObject("base");
										xmsg=baseobj.getString("xmsg");
										Log.e("xmsg",xmsg);
										if(xmsg.toString().equals("Ok"))
										{
											toastshow("문제지가 배포 되었습니다.");
											// After a successful send the button stays disabled,
											// so the same sheet cannot be posted twice from this
											// screen.
											sendbtn.setEnabled(false);
										}
										else
										{
											toastshow(getText(R.string.all_message1).toString());
										}
									} catch (Exception e) {		
										toastshow(getText(R.string.all_message1).toString());
									}
				                }

				                @Override
				                public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
				                	// Network or HTTP failures show the same generic message as a
				                	// bad reply.
				                	toastshow(getText(R.string.all_message1).toString());
				                }

				                @Override
				                public void onFinish() {
				                }

				            });
				            
							
				        }
						catch (Exception e) {
							// Any failure while building the JSON or starting the request lands
							// here. The database is closed if it was opened, and nothing is sent.
							if (db != null) db.close();
							Log.e("err", e.getMessage().toString());
						}
					
				       }
			});
	
		    // Keeps listsun1 equal to the spinner position. btn21 and sendbtn read it to pick the
		    // roster.
		    list1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					listsun1=position;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
				     
			    	});
			shinc= new kisa();		
			
			// Closes this screen without touching the database.
			backbutton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {

					Reflux_Quiz_New2.this.finish();
				}
			});	
			
			
			// Saves the loaded course list, five fields per course, into a recreated SuGangInfo
			// table, then opens the write screen. This screen stays open underneath.
			homebutton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					
					SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
					db.execSQL("drop table if exists SuGangInfo");
					db.execSQL("create table if not exists SuGangInfo(" +
							"sun INTEGER PRIMARY KEY AUTOINCREMENT," +		//고유번호
							"sugang_year TEXT," +
							"sugang_semester TEXT," +
							"sugang_sub_code TEXT," +
							"sugang_sub_name TEXT," +
							"sugang_class TEXT);");				//수강분반
					db.beginTransaction();
			   
			   // With nothing loaded the table is left empty but is still recreated.
			   for(int i=0;i<sinfolist.size();i++)
			   {
				   	SuGangInfo sinfo = sinfolist.get(i);
				          String SuganfoSQL="insert into SuGangInfo(" +
			    			 		"sugang_year,sugang_semester,sugang_sub_code,sugang_sub_name,sugang_class) " +
			    			 		"values(?,?,?,?,?);";
				          db.execSQL(SuganfoSQL, new Object[]{sinfo.getsugang_year(), sinfo.getsugang_semester(), sinfo.getsugang_sub_code(), sinfo.getsugang_sub_name(), sinfo.getsugang_class()});
				          Log.e("sql12",SuganfoSQL);
			   }
			   
			   db.setTransactionSuccessful();
			   db.endTransaction();
			   db.close();
					
					Intent intent = new Intent(getApplicationContext(), Reflux_Quiz_Write.class);
					   startActivity(intent);
					
				}
			});
			
			// Defaults: the start is now, in yyyyMMdd and HHmm. The end date and time are fixed,
			// and btn51 and btn52 below show the same values.
			SimpleDateFormat CurDateFormat = new SimpleDateFormat("yyyyMMdd",Locale.KOREA);
			SimpleDateFormat CurtimeFormat = new SimpleDateFormat("HHmm",Locale.KOREA);
			
			long mNow = System.currentTimeMillis();
			Date mReDate = new Date(mNow);
			sdt = CurDateFormat.format(mReDate);
			edt = "29990520";
			stt = CurtimeFormat.format(mReDate);
			ett = "0000";
			
			// Every launch drops and recreates both the selection tables (se_) and the copy tables
			// (exam_), so a new screen always starts with no questions chosen.
			SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
			db.execSQL("drop table if exists se_question");
			db.execSQL("drop table if exists se_exampleList");
			
			db.execSQL("create table if not exists se_question(" +
					"sun INTEGER PRIMARY KEY AUTOINCREMENT," +		//고유번호
					"exam_num TEXT," +					//시험번호
					"question_num TEXT," +				//문제번호
					"question TEXT," +
					"q_memo TEXT," +					//메모
					"check_min TEXT," +
					"check_max TEXT," +
					"is_response TEXT," +
					"etc_str TEXT," +
					"spare TEXT," +						//예비용
					"answer TEXT," +
					"stranswer TEXT," +
					"bank_num TEXT);");
		    db.execSQL("create table if not exists se_exampleList(" +
					"sun INTEGER PRIMARY KEY AUTOINCREMENT," +		//고유번호
					"mexam_num TEXT," +					//시험번호
					"mquestion_num TEXT," +				//문제번호
					"ex_num TEXT," +
					"example TEXT," +
					"ex_memo TEXT," +					//메모
					"question_num TEXT," +
					"is_stop TEXT);");
			
		    
		    db.execSQL("drop table if exists exam_question");
			db.execSQL("drop table if exists exam_exampleList");
			
			db.execSQL("create table if not exists exam_question(" +
					"sun INTEGER PRIMARY KEY AUTOINCREMENT," +		//고유번호
					"exam_num TEXT," +					//시험번호
					"question_num TEXT," +				//문제번호
					"question TEXT," +
					"q_memo TEXT," +					//메모
					"check_min TEXT," +
					"check_max TEXT," +
					"is_response TEXT," +
					"etc_str TEXT," +
					"spare TEXT," +						//예비용
					"answer TEXT," +
					"stranswer TEXT," +
					"bank_num TEXT);");
		    db.execSQL("create table if not exists exam_exampleList(" +
					"sun INTEGER PRIMARY KEY AUTOINCREMENT," +		//고유번호
					"mexam_num TEXT," +					//시험번호
					"mquestion_num TEXT," +				//문제번호
					"ex_num TEXT," +
					"example TEXT," +
					"ex_memo TEXT," +					//메모
					"question_num TEXT," +
					"is_stop TEXT);");
			
		    db.close();
		    
		    long curt = System.currentTimeMillis();
			Date read_time = new Date(curt);
			SimpleDateFormat crt_sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
			String curr_time = crt_sdf.format(read_time);
		    // The labels show the defaults that are sent: now for the start, 2999-05-20 00:00 for the end.
		    btn41.setText(curr_time);
		    btn51.setText("2999-05-20");
		    btn42.setText(new SimpleDateFormat("HH:mm", Locale.KOREA).format(mReDate));
		    btn52.setText("00:00");
		    
			// These lists must exist before getsuganginfo, whose callback appends to sinfolist.
			sinfolist = new ArrayList<SuGangInfo>(1);
			q_order = new ArrayList<Question_bank>(1);
			b_order = new ArrayList<Bank>(1);
			// Fetched last, after shinc and sinfolist are ready.
			getsuganginfo();
		}
			
		/**
		 * Runs on every return to the foreground. It recounts se_question so btn10's label follows
		 * whatever the table holds at that moment.
		 */
		@Override
		public void onResume()
		{
			super.onResume();
			
			SQLiteDatabase db2 = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
			Cursor s_results=db2.rawQuery("select * from se_question",null);
			s_results.moveToFirst();
	       int s_cnt=s_results.getCount();
	       if(s_cnt==0)
	           {
	        	   btn10.setText("문제 선택");
		       }
		       else
		       {
		    	   btn10.setText("문제 선택"+"("+Integer.toString(s_cnt)+" 문항선택됨)");
	           }
				
			s_results.close();
			db2.close();
			
			// A handed-in title only fills an empty box, so text the user typed is never
			// overwritten.
			if(!tname.equals("")&&edit01.getText().toString().equals(""))
			{
				edit01.setText(tname);
				tname="";
			}
			
		}
	
		/**
		 * Fetches the user's courses and their rosters. It adds them to sinfolist and fills the
		 * spinner with one label per course. It posts no parameters and relies on the shared
		 * cookie store for the session.
		 */
		public void getsuganginfo ()
		{
			// get_internet returns true when there is no connection. In that case it has already
			// shown a message, and nothing is fetched.
			if(get_internet())
			{
				return;
			}
			String qstr="en_m_my_sugang_info";
	        String url_send=Xidstory_main.MainPSURL(getApplicationContext(),"")+qstr;
	        RequestParams params = new RequestParams();

	        AsyncHttpClient client = new AsyncHttpClient();

            client.setCookieStore(Xidstory_main.pscookiestore);

            client.post(url_send, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    String ret = "";
                    if (response != null) {
                        try {
                            ret = shinc.sdecrypt(new String(response));
                        } catch (UnsupportedEncodingException e) {
                            ret = "";
                        }
                    }
                    if (ret.equals("")) {
                        toastshow(getText(R.string.all_message1).toString());
                    }
                    
                   
					Log.e("aa", ret);
					String xmsg = "";
					try {
						JSONObject object = new JSONObject(ret);
						JSONObject baseobj = object.getJSONObject("base");
						xmsg=baseobj.getString("xmsg");
						Log.e("xmsg",xmsg);

						// Courses are read only when base.xmsg is "Ok". Otherwise the spinner
						// stays empty and sinfolist has no entries, which blocks btn21 and
						// sendbtn.
						if(xmsg.toString().equals("Ok"))
						{
							JSONObject resultobj = object.getJSONObject("result");
							JSONArray jsonArray = resultobj.getJSONArray("my_SuGang_Stu_List");
							String[] strlist=new String[jsonArray.length()]; 
							for (int i = 0; i < jsonArray.length(); i++) 
							{
				
							 // Builds each course's roster from its studentList array before the
							 // course record itself.
							 ArrayList<Student> students = new ArrayList<Student>(1);
							 JSONArray jsonArray2 = jsonArray.getJSONObject(i).getJSONArray("studentList");
							 for (int j = 0; j < jsonArray2.length(); j++) {
							 Student student = new Student (
									 jsonArray2.getJSONObject(j).getString("sugang_user_name"),	
									 jsonArray2.getJSONObject(j).getString("sugang_user_id"),					
									 jsonArray2.getJSONObject(j).getString("device_gubun")
									 );
							 students.add(student);
							}
							String semester_str = "";
							semester_str = jsonArray.getJSONObject(i).getString("sugang_semester");
							// Turns semester codes into labels: 1 and 10 are the first semester, 2
							// and 20 the second, 15 summer and 25 winter. Any other code is shown
							// as it came.
							switch(semester_str)
							{
								case "1" : case "10": semester_str="1학기";  break;
								case "2" : case "20": semester_str="2학기";  break;
								case "15" : semester_str="여름계절학기";  break;
								case "25" : semester_str="겨울계절학기";  break;
							}
							
							// The label has the form year-semester-name(code-class). The label is
							// built from the mapped semester, while SuGangInfo keeps the raw code.
							strlist[i]=jsonArray.getJSONObject(i).getString("sugang_year")+"-"+
									semester_str+"-"+
									jsonArray.getJSONObject(i).getString("sugang_sub_name")+"("+
						    		jsonArray.getJSONObject(i).getString("sugang_sub_code")+"-"+
						    		jsonArray.getJSONObject(i).getString("sugang_class")+")";
							SuGangInfo sinfo = new SuGangInfo (
									 jsonArray.getJSONObject(i).getString("sugang_year"),	
									 jsonArray.getJSONObject(i).getString("sugang_semester"),					
									 jsonArray.getJSONObject(i).getString("sugang_sub_code"),
									 jsonArray.getJSONObject(i).getString("sugang_sub_name"),	
									 jsonArray.getJSONObject(i).getString("sugang_class"),					
									 jsonArray.getJSONObject(i).getString("sugang_user_id"),
									 jsonArray.getJSONObject(i).getString("sugang_user_name"),	
									 jsonArray.getJSONObject(i).getString("sugang_sub_code2"),					
									 jsonArray.getJSONObject(i).getString("row_count"),	
									 jsonArray.getJSONObject(i).getString("gubun"),					
									 jsonArray.getJSONObject(i).getString("row_number_1"),
									 students);	
							
							
							// strlist[i] and sinfolist entry i come from the same loop pass, so
							// spinner positions line up with list indices.
							sinfolist.add(sinfo);
							 
						    } 
							ArrayAdapter<String> typeAdapter1 = new ArrayAdapter<String>(Reflux_Quiz_New2.this,R.layout.list_item, strlist);
							typeAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							list1.setAdapter(typeAdapter1);
							list1.setSelection(0);
						}
					} catch (JSONException e) {
						toastshow(getText(R.string.all_message1).toString());
						Log.e("er",e.getMessage().toString());			
					}
					
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                	toastshow(getText(R.string.all_message1).toString());
                }

                @Override
                public void onFinish() {
                }

            });
		}
		
		
		//네트워크 연결이 없으면 true
	    public boolean get_internet()
		{

		
			boolean networkBool = false;
		    
		    ConnectivityManager connectivityManager = null;
		    try {
		        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		        // If the mobile network info and its state are present, the device counts as
		        // offline only when both mobile and Wi-Fi are disconnected. Without mobile info,
		        // the Wi-Fi state alone decides.
		        if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null&&connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!=null)
		        {
			        if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED
			        		&&connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()!= NetworkInfo.State.CONNECTED)
			        {

			        	toastshow(getText(R.string.chmsg_str4).toString());
			        	return true;
			        }
		        }
		        else
		        {
		        	if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()!= NetworkInfo.State.CONNECTED)
			        {
			        	toastshow(getText(R.string.chmsg_str4).toString());
			        	return true;
			        }   	
		        }
		            
		    } catch (Exception e) {

		        // Any exception during the checks reports a connection, so the fetch is still
		        // attempted.
		        return networkBool;
		    }


		    return networkBool;
			
		}
	
	    
	    
		/**
		 * One student on a course roster. The user id fills targetList in sendbtn, and all three
		 * fields fill exam_member in btn21.
		 */
		class Student
		{
  
			private String sugang_user_name;
   
			private String sugang_user_id;
   
			private String device_gubun;
   
			public Student(String sugang_user_name,String sugang_user_id,String device_gubun)
   			{						
      
				this.sugang_user_name=sugang_user_name;
				this.sugang_user_id=sugang_user_id;
				this.device_gubun=device_gubun;
 
			}
			public String getsugang_user_name(){
				return sugang_user_name;
			}
			public String getsugang_user_id(){
				return sugang_user_id;
			}
			public String getdevice_gubun(){
				return device_gubun;
			}
 
			public void setsugang_user_name(String sugang_user_name){
				this.sugang_user_name=sugang_user_name;
			}
			public void setsugang_user_id(String sugang_user_id){
				this.sugang_user_id=sugang_user_id;
			}
			public void setdevice_gubun(String device_gubun){
				this.device_gubun=device_gubun;
			}
		}
		
		/**
		 * One course as the server returns it, with its roster. Only year, semester, sub code, sub
		 * name and class are saved to the SuGangInfo table.
		 */
		class SuGangInfo
		{
   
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
			 * The same list object built in getsuganginfo. It is kept as is, not copied.
			 */
			private ArrayList<Student> studentList;
			public SuGangInfo(String sugang_year,String sugang_semester,String sugang_sub_code,String sugang_sub_name,String sugang_class,String sugang_user_id,String sugang_user_name,String sugang_sub_code2,String row_count,String gubun,String row_number_1 ,ArrayList<Student> studentList)
 			{						
      
				this.sugang_year=sugang_year;
				this.sugang_semester=sugang_semester;
				this.sugang_sub_code=sugang_sub_code;
				this.sugang_sub_name=sugang_sub_name;
				this.sugang_class=sugang_class;
				this.sugang_user_id=sugang_user_id;
				this.sugang_user_name=sugang_user_name;
				this.sugang_sub_code2=sugang_sub_code2;
				this.row_count=row_count;
				this.gubun=gubun;
				this.row_number_1=row_number_1;
				this.studentList=studentList;
 
			}
			public String getsugang_year(){
				return sugang_year;
			}
			public String getsugang_semester(){
				return sugang_semester;
			}
			public String getsugang_sub_code(){
				return sugang_sub_code;
			}
			public String getsugang_sub_name(){
				return sugang_sub_name;
			}
			public String getsugang_class(){
				return sugang_class;
			}
			public String getsugang_user_id(){
				return sugang_user_id;
			}
			public String getsugang_user_name(){
				return sugang_user_name;
			}
			public String getsugang_sub_code2(){
				return sugang_sub_code2;
			}
			public String getrow_count(){
				return row_count;
			}
			public String getgubun(){
				return gubun;
			}
			public String getrow_number_1(){
				return row_number_1;
			}
			public ArrayList<Student> getstudentList(){
				return studentList;
			}
 
			public void setsugang_year(String sugang_year){
				this.sugang_year=sugang_year;
			}
			public void setsugang_sub_name(String sugang_sub_name){
				this.sugang_sub_name=sugang_sub_name;
			}
			public void setsugang_semester(String sugang_semester){
				this.sugang_semester=sugang_semester;
			}
			public void setsugang_sub_code(String sugang_sub_code){
				this.sugang_sub_code=sugang_sub_code;
			}
			public void setsugang_class(String sugang_class){
				this.sugang_class=sugang_class;
			}
			public void setsugang_user_id(String sugang_user_id){
				this.sugang_user_id=sugang_user_id;
			}
			public void setsugang_user_name(String sugang_user_name){
				this.sugang_user_name=sugang_user_name;
			}
			public void setsugang_sub_code2(String sugang_sub_code2){
				this.sugang_sub_code2=sugang_sub_code2;
			}
			public void setrow_count(String row_count){
				this.row_count=row_count;
			}
			public void setgubun(String gubun){
				this.gubun=gubun;
			}
			public void setrow_number_1(String row_number_1){
				this.row_number_1=row_number_1;
			}
			public void setstudentList(ArrayList<Student> studentList){
				this.studentList=studentList;
			}
		}
		
		/**
		 * Holds the same fields as the keys of each exampleList entry that sendbtn builds.
		 */
		class Example
		{
   
			private String ex_num;
   
			private String example;
   
			private String ex_memo;
   
			private String question_num;
   
			private String is_stop;
			public Example(String ex_num,String example,String ex_memo,String question_num,String is_stop )
 			{						
				this.ex_num=ex_num;
				this.example=example;
				this.ex_memo=ex_memo;
				this.question_num=question_num;
				this.is_stop=is_stop;
 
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
 
			public void setex_num(String ex_num){
				this.ex_num=ex_num;
			}
			public void setexample(String example){
				this.example=example;
			}
			public void setex_memo(String ex_memo){
				this.ex_memo=ex_memo;
			}
			public void setquestion_num(String question_num){
				this.question_num=question_num;
			}
			public void setis_stop(String is_stop){
				this.is_stop=is_stop;
			}
		}

		/**
		 * Holds the same fields as the keys of each answerList entry that sendbtn builds.
		 */
		class Answer
		{
   
			private String ex_num;
   
			private String is_answer;
   
			private String allot;
   
			private String str_response;
			public Answer(String ex_num,String is_answer,String allot,String str_response )
 			{						
				this.ex_num=ex_num;
				this.is_answer=is_answer;
				this.allot=allot;
				this.str_response=str_response;
 
			}
			public String getex_num(){
				return ex_num;
			}
			public String getis_answer(){
				return is_answer;
			}
			public String getallot(){
				return allot;
			}
			public String getstr_response(){
				return str_response;
			}
 
			public void setex_num(String ex_num){
				this.ex_num=ex_num;
			}
			public void setis_answer(String is_answer){
				this.is_answer=is_answer;
			}
			public void setallot(String allot){
				this.allot=allot;
			}
			public void setstr_response(String str_response){
				this.str_response=str_response;
			}
		}
		/**
		 * One question with its answer and example lists, alongside the plain text fields of a
		 * question row.
		 */
		class Bank_q
		{  
			private String bank_num;
			private ArrayList<Answer> answerList;
			private String question_num;
			private String question;
			private String q_memo;
			private String check_min;
			private String check_max;
			private String is_response;
			private String etc_str;
			private String spare;
			private ArrayList<Example> exampleList;
			public Bank_q(String bank_num,ArrayList<Answer> answerList,String question_num,String question,String q_memo,String check_min,
					String check_max,String is_response,String etc_str,String spare,ArrayList<Example> exampleList)
			{						
			this.bank_num=bank_num;
			this.answerList=answerList;
			this.question_num=question_num;
			this.question=question;
			this.q_memo=q_memo;
			this.check_min=check_min;
			this.check_max=check_max;
			this.is_response=is_response;
			this.etc_str=etc_str;
			this.spare=spare;
			this.exampleList=exampleList;
			}
			public String getbank_num(){
				return bank_num;
			}
			public ArrayList<Answer> getanswerList(){
				return answerList;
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
			public ArrayList<Example> getexampleList(){
				return exampleList;
			}
			public void setbank_num(String bank_num){
				this.bank_num=bank_num;;
			}
			public void setanswerList(ArrayList<Answer> answerList){
				this.answerList=answerList;;
			}
			public void setquestion_num(String question_num){
				this.question_num=question_num;;
			}
			public void setquestion(String question){
				this.question=question;;
			}
			public void setq_memo(String q_memo){
				this.q_memo=q_memo;;
			}
			public void setcheck_min(String check_min){
				this.check_min=check_min;;
			}
			public void setcheck_max(String check_max){
				this.check_max=check_max;;
			}
			public void setis_response(String is_response){
				this.is_response=is_response;;
			}
			public void setetc_str(String etc_str){
				this.etc_str=etc_str;;
			}
			public void setspare(String spare){
				this.spare=spare;;
			}
			public void setexampleList(ArrayList<Example> exampleList){
				this.exampleList=exampleList;;
			}
		}

		/**
		 * Question bank record with category, section and range fields, its own question text and
		 * a list of Bank_q questions. It is the element type of q_order.
		 */
		class Question_bank
		{  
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
			private String m_stamp;
			private String question;
			private String q_memo;
			private String bank_question;
			private ArrayList<Bank_q> bank_qList;
			public Question_bank(String bank_num,String maker_id,String maker_name,String category_1,String category_2,String category_3,
					String section_1,String section_2,String range_1,String range_2,String term_validity,
					String i_stamp,String m_stamp,String question,String q_memo,String bank_question,ArrayList<Bank_q> bank_qList)
			{						
				this.bank_num=bank_num;
				this.maker_id=maker_id;
				this.maker_name=maker_name;
				this.category_1=category_1;
				this.category_2=category_2;
				this.category_3=category_3;
				this.section_1=section_1;
				this.section_2=section_2;
				this.range_1=range_1;
				this.range_2=range_2;
				this.term_validity=term_validity;
				this.i_stamp=i_stamp;
				this.m_stamp=m_stamp;
				this.question=question;
				this.q_memo=q_memo;
				this.bank_question=bank_question;
				this.bank_qList=bank_qList;
			}
			public String getbank_num(){
				return bank_num;
			}
			public String getmaker_id(){
				return maker_id;
			}
			public String getmaker_name(){
				return maker_name;
			}
			public String getcategory_1(){
				return category_1;
			}
			public String getcategory_2(){
				return category_2;
			}
			
			public String getcategory_3(){
				return category_3;
			}
			
			public String getsection_1(){
				return section_1;
			}
			
			public String getsection_2(){
				return section_2;
			}
			
			public String getrange_1(){
				return range_1;
			}
			
			public String getrange_2(){
				return range_2;
			}
			public String getterm_validity(){
				return term_validity;
			}
			
			public String geti_stamp(){
				return i_stamp;
			}
			
			public String getm_stamp(){
				return m_stamp;
			}
			
			public String getquestion(){
				return question;
			}
			
			public String getq_memo(){
				return q_memo;
			}

			
			public String getbank_question(){
				return bank_question;
			}
			public ArrayList<Bank_q> getbank_qList(){
				return bank_qList;
			}
			
			
			public void setbank_num(String bank_num){
				this.bank_num=bank_num;
			}
			public void setmaker_id(String maker_id){
				this.maker_id=maker_id;
			}	
			public void setmaker_name(String maker_name){
				this.maker_name=maker_name;
			}
			public void setcategory_1(String category_1){
				this.category_1=category_1;
			}
			public void setcategory_2(String category_2){
				this.category_2=category_2;
			}
			public void setcategory_3(String category_3){
				this.category_3=category_3;
			}
			public void setsection_1(String section_1){
				this.section_1=section_1;
			}
			public void setsection_2(String section_2){
				this.section_2=section_2;
			}
			public void setrange_1(String range_1){
				this.range_1=range_1;
			}
			public void setrange_2(String range_2){
				this.range_2=range_2;
			}
			public void setterm_validity(String term_validity){
				this.term_validity=term_validity;
			}
			public void seti_stamp(String i_stamp){
				this.i_stamp=i_stamp;
			}
			public void setm_stamp(String m_stamp){
				this.m_stamp=m_stamp;
			}
			public void setquestion(String question){
				this.question=question;
			}
			public void setq_memo(String q_memo){
				this.q_memo=q_memo;
			}
			
			public void setbank_question(String bank_question){
				this.bank_question=bank_question;
			}
			public void setbank_qList(ArrayList<Bank_q> bank_qList){
				this.bank_qList=bank_qList;
			}
			
		}
		/**
		 * Groups Question_bank records under three category fields. It is the element type of
		 * b_order.
		 */
		class Bank
		{
			  
			  private String category_1;
			  
			  private String category_2;
			  
			  private String category_3;
			  
			  private ArrayList<Question_bank> qbList;
			  
			  private String chk;
			  
			  public Bank(String category_1,String category_2,String category_3,ArrayList<Question_bank> qbList)
			  {
			    this.category_1 = category_1;
			    this.category_2 = category_2;
			    this.category_3 = category_3;
			    this.qbList = qbList;
			    // chk starts as the text "false", not a boolean, and setchk can replace it with
			    // any string.
			    this.chk = "false";
			  }
			  
			  public String getcategory_1()
			  {
			    return this.category_1;
			  }
			  
			  public String getcategory_2()
			  {
			    return this.category_2;
			  }
			  
			  public String getcategory_3()
			  {
			    return this.category_3;
			  }
			  
			  public ArrayList<Question_bank> getqbList()
			  {
			    return this.qbList;
			  }
			  
			  public String getchk()
			  {
			    return this.chk;
			  }
			  
			  public void setcategory_1(String category_1)
			  {
			    this.category_1 = category_1;
			  }
			  
			  public void setcategory_2(String category_2)
			  {
			    this.category_2 = category_2;
			  }
			  
			  public void setcategory_3(String category_3)
			  {
			    this.category_3 = category_3;
			  }
			  
			  public void setqbList(ArrayList<Question_bank> qbList)
			  {
			    this.qbList = qbList;
			  }
			  
			  public void setchk(String chk)
			  {
			    this.chk = chk;
			  }
		}
	}
