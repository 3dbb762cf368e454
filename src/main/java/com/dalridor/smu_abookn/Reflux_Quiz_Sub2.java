/*
 * Shows the signed-in user's waiting quiz sheets as a list and opens the matching screen when one
 * is tapped. Each onResume copies the stored login from the local xid_log2 table into
 * Xidstory_main, then getquizlist posts to the server with the shared cookie store and passes the
 * reply through shinc.sdecrypt. On an "Ok" reply it drops and refills four local exam tables, then
 * calls listshow. listshow reads only exam_infoMapOne back into m_orders and binds either
 * FeedAdapter or, when that table has no rows, NoFeedAdapter with one placeholder row. A tap sends
 * the user, by response_finish and score_result, to Reflux_Quiz_View or Reflux_Quiz_View4 with
 * exam_num.
 */
package com.dalridor.smu_abookn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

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

public class Reflux_Quiz_Sub2 extends Activity implements View.OnTouchListener {
	static LinearLayout titlebar;
	static ListView mylistview;
	/**
	 * First visible list position saved on the last tap; listshow restores it with setSelection so
	 * the list keeps its scroll position after a reload.
	 */
	static int gpos;
	static String gubun="";
	String Lurl="list";
	/**
	 * lastpos is reset to "0" in onCreate and overwritten by listshow with the student id of the
	 * last row it decodes.
	 */
	static String lastpos,hpos,dpos;
	static TextView mtext;
	static Button backbutton;
	/**
	 * The static adapters and lists are shared by every instance of this activity; each listshow
	 * call replaces them.
	 */
	static FeedAdapter m_adapter;
	static NoFeedAdapter m_adapterno;
	static ArrayList<QuizList> m_orders;
	static ArrayList<QuizList> m_ordersno;
	static Toast t;
	/**
	 * Turns the encrypted reply body into the JSON text that getquizlist parses.
	 */
	kisa shinc;
	String glnum;		

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			// Taps are ignored while listshow() shows no FeedAdapter (m_adapter is null then).
			if (m_adapter == null) {
				return;
			}
			gpos=mylistview.getFirstVisiblePosition();
			QuizList o = m_adapter.getItem(position);
			
			// A finished sheet ("1") opens the result view only when score_result is "2". Any
			// other score_result shows a toast saying this sheet's results are not released, and
			// nothing is opened. An unfinished sheet opens the answering view.
			if(o.getresponse_finish().equals("1")){
				if(o.getscore_result().equals("2")) {
					Intent i = new Intent(getApplicationContext(),Reflux_Quiz_View4.class);
					i.putExtra("exam_num",o.getexam_num());
					startActivity(i);
				} else {
					toastshow("해당 문제지는 결과가 공개되지 않습니다.");
				}												
			} else {
				Intent i = new Intent(getApplicationContext(),Reflux_Quiz_View.class);
				i.putExtra("exam_num",o.getexam_num());
				startActivity(i);
			}	
		}
	};
	
	public void toastshow(String str){
		// One static Toast is reused, so a new message replaces the text of the one on screen
		// instead of queueing behind it.
		if(t==null){
			t=Toast.makeText(getApplicationContext(),str, Toast.LENGTH_SHORT);
		}else{
			t.setText(str);
		}
		t.show();				
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reflux_quiz_sub2);
		// From Android Q on, the root view is padded by the system bar insets so content is not
		// drawn under the status or navigation bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
				Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();

				v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
				return insets;
			});
		}
		lastpos="0";
		hpos="0";
		dpos="0";
		
		mtext=findViewById(R.id.maintext);

		mylistview = findViewById(R.id.mlist);
		mylistview.setOnItemClickListener(itemClickListener);

		// This is the backing list that listshow clears and refills, so it must exist before the
		// first listshow call.
		m_orders = new ArrayList<QuizList>(1);
		titlebar=findViewById(R.id.titlebar);
		backbutton=findViewById(R.id.backbutton);
		backbutton.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View arg0){
				finish();
			}
		});
		shinc=new kisa();
		gpos=0;
	}
	public void onBackPressed(){
		super.onBackPressed();

			finish();

	}

	/**
	 * Runs on every return to the screen, so the list is fetched again each time. If xid_log2 has
	 * no rows, the Xidstory_main login values are left as they were.
	 */
	public void onResume() {		
		SQLiteDatabase db;
		db=openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		Cursor cursor=db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
		// Only the first row is read, and only its first four columns are copied.
		cursor.moveToFirst();
		if(cursor.getCount()>0){			
			Xidstory_main.xidid=cursor.getString(0);
			Xidstory_main.xidpass=cursor.getString(1);
			Xidstory_main.xidname=cursor.getString(2);
			Xidstory_main.did=cursor.getString(3);	
		}	
		cursor.close();
		db.close();
		getquizlist();
		super.onResume();

	}

	public void getquizlist(){
		// get_internet returns true when the device is offline, so the request is sent only on a
		// false result.
		if(get_internet()){
	
		}else{
			String Suburl=Xidstory_main.MainPSURL(getApplicationContext(),"");
			String clisturl=Suburl+"en_m_my_wait_exam";
			RequestParams param=new RequestParams();
			AsyncHttpClient client=new AsyncHttpClient();
			client.setCookieStore(Xidstory_main.pscookiestore);
			
			client.post(clisturl,param,new AsyncHttpResponseHandler() {
				public void onFinish(){

				}
				public void onSuccess(int statusCode,Header[] headers,byte[] tesponseBody){
					String str="";
					if(tesponseBody!=null){
						try{
							// The body is turned into text with the platform default charset
							// before it is decrypted. An encoding failure falls back to an empty
							// string.
							str=shinc.sdecrypt(new String(tesponseBody));
						} catch(UnsupportedEncodingException e){		

							str="";
						}						
					} else{
						str="";
					}
					// An empty string also reaches new JSONObject below, which throws. The catch
					// then only logs, because db is still null.
					if(str.equals("")){
						toastshow(getText(R.string.all_message1).toString());
					}
					Log.e("aa", str);
					SQLiteDatabase db=null;
					try{
						JSONObject jObject=new JSONObject(str);
						JSONObject base=jObject.getJSONObject("base");
						String xmsg=base.getString("xmsg");
						Log.e("xmsg", xmsg);
						// Any xmsg other than "Ok" leaves the cache and the list unchanged and
						// shows no message.
						if(xmsg.toString().equals("Ok")){
							JSONObject arrResult=jObject.getJSONObject("result");
							JSONArray arrWait=arrResult.getJSONArray("wait_exam_responseList");
							// exam_infoMapOne, exam_bank_qList, exam_question, exam_exampleList
							db=openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null);
							// The whole rebuild runs in one transaction, so a reply that fails to
							// parse leaves the cache as it was.
							db.beginTransaction();
							// Every table is dropped and recreated, so after a successful fetch
							// the cache holds exactly the exams of the latest reply.
							db.execSQL("drop table if exists exam_infoMapOne");	
							db.execSQL("create table if not exists exam_infoMapOne(sun INTEGER PRIMARY KEY AUTOINCREMENT,exam_num "
									+ "TEXT,sugang_student_id TEXT,sugang_student_name TEXT,subject TEXT,memo TEXT,"
									+ "memo_end TEXT,status TEXT,try_again TEXT,score_result TEXT,write_day "
									+ "TEXT,modi_day TEXT,start_date TEXT,end_date TEXT,response_finish TEXT);");
							
							db.execSQL("drop table if exists exam_bank_qList");	
							db.execSQL("create table if not exists exam_bank_qList(sun INTEGER PRIMARY KEY AUTOINCREMENT,exam_num "
									+ "TEXT,question_num TEXT,bank_num TEXT,question_json TEXT);");
							
							db.execSQL("drop table if exists exam_question");	
							db.execSQL("create table if not exists exam_question(sun INTEGER PRIMARY KEY AUTOINCREMENT,exam_num "
									+ "TEXT,question_num TEXT,question TEXT,q_memo TEXT,check_min TEXT,check_max TEXT,is_response TEXT,"
									+ "etc_str TEXT,spare TEXT,bank_num TEXT);");
							
							db.execSQL("drop table if exists exam_exampleList");	
							db.execSQL("create table if not exists exam_exampleList(sun INTEGER PRIMARY KEY AUTOINCREMENT,mexam_num "
									+ "TEXT,mquestion_num TEXT,ex_num TEXT,example TEXT,ex_memo TEXT,question_num TEXT,is_stop TEXT);");

							// Each wait entry yields one exam_infoMapOne row, and each of its
							// bank_qList items yields one exam_bank_qList row and one
							// exam_question row. For example, one entry with 3 items of 4 examples
							// each writes 1 + 3 + 3 + 12 rows.
							for(int is=0; is<arrWait.length(); is++){
								JSONObject Obs=arrWait.getJSONObject(is);
								JSONObject Exam_info=Obs.getJSONObject("exam_infoMapOne");
								
								db.execSQL("insert into exam_infoMapOne(exam_num,sugang_student_id,sugang_student_name,subject,memo,"
										+ "memo_end,status,try_again,score_result,write_day,modi_day,start_date,end_date,response_finish"
										+ ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
										new Object[]{
										Exam_info.getString("exam_num"),
										Exam_info.getString("sugang_student_id"),
										Exam_info.getString("sugang_student_name"),
										Exam_info.getString("subject"),
										Exam_info.getString("memo"),
										Exam_info.getString("memo_end"),
										Exam_info.getString("status"),
										Exam_info.getString("try_again"),
										Exam_info.getString("score_result"),
										Exam_info.getString("write_day"),
										Exam_info.getString("modi_day"),
										Exam_info.getString("start_date"),
										Exam_info.getString("end_date"),
										Obs.getString("response_finish")});
								// response_finish above comes from the outer wait entry, while
								// bank_qList and the other fields come from its nested
								// exam_infoMapOne object.
								JSONArray arrBank_q=Exam_info.getJSONArray("bank_qList");
								
								for(int i=0; i<arrBank_q.length(); i++){
									
									db.execSQL("insert into exam_bank_qList(exam_num,question_num,bank_num,question_json"
											+ ") values(?,?,?,?);",
											new Object[]{
											arrBank_q.getJSONObject(i).getString("exam_num"),
											arrBank_q.getJSONObject(i).getString("question_num"),
											arrBank_q.getJSONObject(i).getString("bank_num"),
											arrBank_q.getJSONObject(i).getString("question_json")});
									JSONObject Que=arrBank_q.getJSONObject(i).getJSONObject("question");
									
									// bank_num is not in the column list, so it stays null in
									// exam_question.
									db.execSQL("insert into exam_question(exam_num,question_num,question,"
											+ "q_memo,check_min,check_max,is_response,"
											+ "etc_str,spare"
											+ ") values(?,?,?,?,?,?,?,?,?);",
											new Object[]{
											arrBank_q.getJSONObject(i).getString("exam_num"),
											arrBank_q.getJSONObject(i).getString("question_num"),
											Que.getString("question"),
											Que.getString("q_memo"),
											Que.getString("check_min"),
											Que.getString("check_max"),
											Que.getString("is_response"),
											Que.getString("etc_str"),
											Que.getString("spare")});
									// A question whose exampleList is missing or JSON null is
									// still stored, just with no example rows.
									if(!Que.isNull("exampleList")){
										JSONArray arrExam=Que.getJSONArray("exampleList");
										for(int j=0; j<arrExam.length();j++){
											// mexam_num and mquestion_num come from the enclosing
											// bank item, while question_num comes from the example
											// object itself.
											db.execSQL("insert into exam_exampleList(mexam_num,mquestion_num,ex_num,example,"
													+ "ex_memo,question_num,is_stop) values(?,?,?,?,?,?,?);",
													new Object[]{
													arrBank_q.getJSONObject(i).getString("exam_num"),
													arrBank_q.getJSONObject(i).getString("question_num"),
													arrExam.getJSONObject(j).getString("ex_num"),
													arrExam.getJSONObject(j).getString("example"),
													arrExam.getJSONObject(j).getString("ex_memo"),
													arrExam.getJSONObject(j).getString("question_num"),
													arrExam.getJSONObject(j).getString("is_stop")});
										}
									}
								}
							}
							// The commit happens before the connection closes, so listshow, which
							// opens its own connection, reads the new rows.
							db.setTransactionSuccessful();
							db.endTransaction();

							db.close();
							listshow();
						}
					} catch (JSONException e){
						Log.e("er", e.getMessage().toString());
						// db is non-null only once the database has been opened, so a parse
						// failure before that point has nothing to roll back or close.
						if(db!=null){ db.endTransaction(); db.close(); }
					}					
				}
				public void onFailure(int statusCode,Header[] headers,byte[] tesponseBody,Throwable error){
					toastshow(getText(R.string.all_message1).toString());
				}
			});			
		}
	}
	
	public void listshow(){
		// Called only after a successful rebuild in getquizlist, so exam_infoMapOne exists when it
		// is queried.
		SQLiteDatabase db=openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE, null);
		if(m_orders!=null){
			m_orders.clear();
		}
		// start_date is compared as text, so fixed-width yyyyMMdd values sort newest first.
		Cursor cursor=db.rawQuery("select " +
				"exam_num,sugang_student_id,sugang_student_name,subject,start_date,"+
				"end_date,response_finish,score_result from exam_infoMapOne order by start_date desc", null);
		cursor.moveToFirst();
		// A subject that URLDecoder rejects throws, and that row is skipped. The cursor still
		// advances, so the loop runs once per row either way.
		for(int i=0; i<cursor.getCount();i++){
			try{	
				QuizList oo=new QuizList(cursor.getString(0),cursor.getString(1),cursor.getString(2),URLDecoder.decode(cursor.getString(3),"UTF-8"),
						cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7));
				lastpos=cursor.getString(1);
				m_orders.add(oo);
				cursor.moveToNext();
			}catch(Exception e){
				cursor.moveToNext();
			}
		}
		Log.e("count", Integer.toString(cursor.getCount()));
		// The branch follows the cursor's row count, not m_orders. If rows exist but all fail
		// decoding, FeedAdapter is bound to an empty list.
		if(cursor.getCount()==0){
			m_ordersno = new ArrayList<QuizList>(1);
			m_ordersno.clear();
			// The placeholder values are never shown, because NoFeedAdapter ignores its items.
			QuizList oo=new QuizList("1","1","1","1","1","1","1","1");
			m_ordersno.add(oo);		
			// Clearing m_adapter makes onItemClick ignore taps on the placeholder row.
			m_adapter = null;
			m_adapterno = new NoFeedAdapter(getApplicationContext(), R.layout.nofeeditem, m_ordersno);
			mylistview.setDividerHeight(0);
			mylistview.setAdapter(m_adapterno);		
			m_adapterno.notifyDataSetChanged();			
		} else {
			m_adapter = new FeedAdapter(getApplicationContext(), R.layout.reflux_quiz_sub2_feed, m_orders);
			mylistview.setDividerHeight(0);
			mylistview.setAdapter(m_adapter);		
			m_adapter.notifyDataSetChanged();			
		}
		cursor.close();
		db.close();		
		mylistview.setSelection(gpos);
	}

	/**
	 * Returns true, after a chmsg_str4 toast, only when neither mobile nor Wi-Fi is connected. For
	 * example, mobile info null and Wi-Fi connected gives false. Any exception, such as a null
	 * Wi-Fi NetworkInfo, also returns false, so the request is still attempted.
	 */
	public boolean get_internet(){
		try{
			boolean isWifiConn=false;
			boolean isMobileAvailable=false;
			boolean isMobileConn=false;
			ConnectivityManager connMgr=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			if(connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)==null
					|| connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()==null){
				isMobileAvailable=false;
				isMobileConn=false;
			}else{
				isMobileAvailable=true;
			}
			if(isMobileAvailable){
				if(connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()==NetworkInfo.State.CONNECTED){
					isMobileConn=true;
				}
			}
			// Wi-Fi is checked only when mobile is not connected.
			if(!isMobileConn){
				if(connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED){
					isWifiConn=true;
				}
			}
			if(isWifiConn||isMobileConn){
				return false;
			}else{
				toastshow(getText(R.string.chmsg_str4).toString());
				return true;
			}
		}catch(Exception e){
			return false;
		}		
		
	}	

	/**
	 * Returning false leaves every touch event to the other handlers.
	 */
	public boolean onTouch(View v,MotionEvent event){
		return false;
	}	
	
	/**
	 * Ignores position and items and always returns the nofeeditem layout, reusing convertView
	 * when one is given.
	 */
	private class NoFeedAdapter extends ArrayAdapter<QuizList>{
		private ArrayList<QuizList> items;
		public NoFeedAdapter(Context context, int textViewResourceId,ArrayList<QuizList> items){
			super(context,textViewResourceId, items);
			this.items=items;
		}		
		
		@Override
		public View getView(int position,View convertView,ViewGroup parent){
			View v=convertView;
			if(v==null){
				LayoutInflater vi=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v=vi.inflate(R.layout.nofeeditem, null);
			}
			
			return v;
		}
	}	
	
	private class FeedAdapter extends ArrayAdapter<QuizList>{
		private ArrayList<QuizList> items;
		public FeedAdapter(Context context,int textViewReourceId, ArrayList<QuizList> items){
			super(context,textViewReourceId,items);
			this.items=items;			
		}
		@Override
		public View getView(int position,View convertView,ViewGroup parent){
			View v=convertView;
			if(v==null){
				LayoutInflater vi=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v=vi.inflate(R.layout.reflux_quiz_sub2_feed, null);
			}
			QuizList o=items.get(position);
			if(o!=null){
				TextView oo_txt1=v.findViewById(R.id.date1);
				TextView oo_txt2=v.findViewById(R.id.idtext);
				TextView oo_txt3=v.findViewById(R.id.contentmtext);
				TextView oo_txt4=v.findViewById(R.id.datetext);
				if(oo_txt2!=null){
					String sdate=o.getstart_date(),edate=o.getend_date();
					oo_txt2.setText(getText(R.string.news_string4).toString()+": "+o.getsugang_student_name());
					// Both dates must be at least eight characters long, or substring throws. For
					// example, "12345678" is shown as "1234-56-78".
					oo_txt4.setText("("+sdate.substring(0,4)+"-"+sdate.subSequence(4,6)+"-"+sdate.substring(6,8)+" ~ "+
					edate.substring(0,4)+"-"+edate.subSequence(4,6)+"-"+edate.substring(6,8)+")");
				}
				if(oo_txt3!=null){
					oo_txt3.setText(o.getsubject());
				}
				if(oo_txt1!=null){
					// A finished sheet gets a red two-line "response complete" label, and any
					// other value gets the gray nnstring80 text.
					if(o.getresponse_finish().equals("1")){
						oo_txt1.setTextColor(Color.parseColor("#ff0000"));
						oo_txt1.setText("응답\n완료");
					} else {
						oo_txt1.setTextColor(Color.parseColor("#99A3B0"));
						oo_txt1.setText(getText(R.string.nnstring80).toString());
					}
				}			
			}
			return v;		
		}
	}
	
	/**
	 * Holds one exam_infoMapOne row for the list. The constructor's argument order matches the
	 * column order in listshow's query, so the two must change together.
	 */
	class QuizList{
		private String exam_num;
		private String sugang_student_id;
		private String sugang_student_name;
		private String subject;
		private String start_date;
		private String end_date;
		private String response_finish;
		private String score_result;
		public QuizList(String exam_num,String sugang_student_id,String sugang_student_name,String subject,String start_date,
				String end_date,String response_finish,String score_result){
			this.exam_num=exam_num;
			this.sugang_student_id=sugang_student_id;
			this.sugang_student_name=sugang_student_name;
			this.subject=subject;
			this.start_date=start_date;
			this.end_date=end_date;
			this.response_finish=response_finish;
			this.score_result=score_result;
		}
		public String getexam_num(){
			return exam_num;
		}
		public String getsugang_student_id(){
			return sugang_student_id;
		}
		public String getsugang_student_name(){
			return sugang_student_name;
		}
		public String getsubject(){
			return subject;
		}
		public String getstart_date(){
			return start_date;
		}
		public String getend_date(){
			return end_date;
		}
		public String getresponse_finish(){
			return response_finish;
		}
		public String getscore_result(){
			return score_result;
		}
		public void setexam_num(String exam_num){
			this.exam_num=exam_num;
		}
		public void setsugang_student_id(String sugang_student_id){
			this.sugang_student_id=sugang_student_id;
		}
		public void setsugang_student_name(String sugang_student_name){
			this.sugang_student_name=sugang_student_name;
		}
		public void setsubject(String subject){
			this.subject=subject;
		}
		public void setstart_date(String start_date){
			this.start_date=start_date;
		}
		public void setend_date(String end_date){
			this.end_date=end_date;
		}
		public void setresponse_finish(String response_finish){
			this.response_finish=response_finish;
		}
		public void setscore_result(String score_result){
			this.score_result=score_result;
		}
	}
}
