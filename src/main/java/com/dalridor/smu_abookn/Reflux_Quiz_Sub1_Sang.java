/*
 * Shows an exam's questions with correct and incorrect rates, and each student's score, built from
 * two server requests that run one after the other. onCreate reads exam_num from the intent and
 * calls getquestionlist, which posts an encrypted request and builds m_orders from the questions,
 * their choices and the answer key. When at least one question comes back, it calls
 * getresponselist, which fills r_orders with each student's answers. getresponselist then scores
 * every student against the key and every question across all students, and writes the totals back
 * into the Question and exam_response objects. Finally it installs a header of names and scores
 * and a FeedAdapter over m_orders; an empty result shows NoFeedAdapter's single placeholder row
 * instead.
 */
package com.dalridor.smu_abookn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reflux_Quiz_Sub1_Sang extends Activity implements View.OnTouchListener {

	/**
	 * Adapter set on the list once at least one student submission exists; it binds rows straight
	 * from m_orders.
	 */
	static FeedAdapter m_adapter;
	/**
	 * Adapter for the empty cases, bound to m_ordersno, which holds a single placeholder question.
	 */
	static NoFeedAdapter m_adapterno;
	/**
	 * Dialog id for which onCreateDialog builds a spinner ProgressDialog.
	 */
	final int DEFAULT_PROGRESS_BAR = 1;
	ProgressDialog dlgProgress;
	TextView mtext;
	ListView mylistview;
	/**
	 * Questions of the exam in server order. getquestionlist appends to it, and getresponselist
	 * writes per-question totals and per-choice counts into its items, which the adapters then
	 * draw.
	 */
	static ArrayList<Question> m_orders;
	/**
	 * Holds only the one placeholder question that NoFeedAdapter renders.
	 */
	static ArrayList<Question> m_ordersno;
	/**
	 * One entry per student submission, rebuilt on each response-list reply and scored against
	 * m_orders.
	 */
	static ArrayList<exam_response> r_orders;
	/**
	 * Exam id taken from the launching intent; sent as intValue in both requests.
	 */
	static String exam_num="";
	/**
	 * Header view holding student names and scores; kept so the next response-list reply can
	 * remove the old header before adding a new one.
	 */
	static View header;
	/**
	 * Single shared Toast that toastshow reuses for every message.
	 */
	static Toast t;
	LinearLayout titlebar;
	ImageButton backbutton;
	/**
	 * Encrypts each request payload and decrypts each response body.
	 */
	kisa shinc;

	/**
	 * Reuses one Toast, so a new message replaces the text of the toast on screen instead of
	 * queuing another one; the first call creates it with the application context.
	 */
	public void toastshow(String str) {
		if (t==null) {
			t = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
		} else {
			t.setText(str);
		}
		t.show();
	}

	
	
    @SuppressLint("ClickableViewAccessibility")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reflux_quiz_sub1_sang);
		// On API 29 and above, pads the root view by the system bar insets so content is not drawn
		// under the status and navigation bars; the insets are returned unconsumed.
		if (Build.VERSION.SDK_INT >= 29) {
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
				androidx.core.graphics.Insets systemBars   = insets.getInsets(WindowInsetsCompat.Type.systemBars());
				android.graphics.Insets platformSystemBars = systemBars.toPlatformInsets();
				v.setPadding(platformSystemBars.left, platformSystemBars.top,
						platformSystemBars.right, platformSystemBars.bottom);
				return insets;
			});
		}

		mtext = findViewById(R.id.maintext);
		mylistview = findViewById(R.id.mlist);
    	// Fresh lists for each onCreate, because the static lists would otherwise still hold the
    	// questions and responses of an earlier instance in the same process.
    	m_orders = new ArrayList<Question>(1);
    	r_orders = new ArrayList<exam_response>(1);
    	titlebar = findViewById(R.id.titlebar);
		backbutton = findViewById(R.id.backbutton);
		shinc=new kisa();

        backbutton.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v){
        	   finish();
           }
        });

        // Without extras nothing is fetched and the list stays empty; with them, exam_num must be
        // set before getquestionlist runs, because the request sends it.
        Bundle extras = getIntent().getExtras();
        if(extras !=null)
        {
        	exam_num =extras.getString("exam_num");
        	getquestionlist();
        }
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
    
	/**
	 * On every resume, copies the first row of xid_log2 in the private xid_menu database into
	 * Xidstory_main's static login fields; with no row, those fields keep their previous values.
	 */
	@Override
	public void onResume() {
		SQLiteDatabase db;
		db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		Cursor results = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
		results.moveToFirst();
		// The count check guards the getString calls, which would throw on an empty cursor.
		if (results.getCount() > 0) {
			Xidstory_main.xidid =results.getString(0);
			Xidstory_main.xidpass =results.getString(1);
			Xidstory_main.xidname =results.getString(2);
			Xidstory_main.did =results.getString(3);
		}
		results.close();
		db.close();
		
		super.onResume();
	}

	
	
	/**
	 * Fetches the question list and answer key for exam_num and turns them into m_orders. The
	 * reply is handled in the callback, and only there does it start getresponselist, so scoring
	 * always sees the filled question list. Returns at once, with no request, when get_internet
	 * reports no connection.
	 */
	public void getquestionlist() {
		if (get_internet()) {
			return;
		}
	    	String url="";
			String en_key="";
			// The payload is {"intValue": exam_num}; its JSON text is encrypted and sent as the
			// single en_key form field.
			JSONObject responsesdata1 = new JSONObject();
			try { responsesdata1.put("intValue",exam_num);	} catch (JSONException e1) {}
			

			// If encryption throws, en_key stays empty and the request is still sent.
			try {
				en_key= shinc.sencrypt(responsesdata1.toString());
			} catch (UnsupportedEncodingException e) {	}
	    
	    // The value STAFF in Xidstory_main.quizgubun switches the request to the en_s_ endpoint;
	    // any other value uses en_d_.
	    url=Xidstory_main.MainPSURL(getApplicationContext(),"")+"en_d_exam_question_list";
	    if(Xidstory_main.quizgubun.equals("STAFF")) {
	    	url=Xidstory_main.MainPSURL(getApplicationContext(),"")+"en_s_exam_question_list";
	    }
	    
		RequestParams params = new RequestParams();
		params.put("en_key", en_key);
		

    	// A new client for each request, given Xidstory_main's cookie store so its cookies go with
    	// the post.
    	AsyncHttpClient client = new AsyncHttpClient();
 	 	client.setCookieStore(Xidstory_main.pscookiestore);
		client.post(url, params ,new AsyncHttpResponseHandler() {
		    @Override
		    public void onSuccess(int statusCode, Header[] headers, byte[] bb) {
				String str="";
				if (bb!=null) {
					try {str = shinc.sdecrypt(new String(bb));} catch (UnsupportedEncodingException e2) {}
				}
				// An empty decrypted body shows the error toast; the JSONObject parse below then
				// throws on the empty text and is only logged, so nothing is built.
				if (str.equals("")) {
					toastshow(getText(R.string.all_message1).toString());
				}

				try {
		        	JSONObject result;
		        	JSONObject responsesdata = new JSONObject(str);
	        		JSONObject base= responsesdata.getJSONObject("base");
	        		String xmsg=base.getString("xmsg");
					Log.e("xmsg",str);
	        		// Any other xmsg leaves m_orders untouched and the list empty, with no message
	        		// to the user.
	        		if (xmsg.toString().equals("Ok")) {
	        			result= responsesdata.getJSONObject("result");
	        			JSONArray exam_AnswerList = result.getJSONArray("exam_AnswerList");
	        			JSONArray exam_questionList  = result.getJSONArray("exam_questionList");
	        			// Each question is parsed inside its own try, so one malformed entry is
	        			// logged and skipped while the rest are still added.
	        			for (int i=0;i< exam_questionList.length();i++) {
	        				try{
	        					ArrayList<Exam> exampleList = new ArrayList<Exam>(1);
	        					// A question whose exampleList is null gets one placeholder
	        					// choice. A list of size one is what both adapters treat as a text
	        					// question, and they show the typed-answer field for it.
	        					if(exam_questionList.getJSONObject(i).getJSONObject("question").isNull("exampleList"))
	        					{
	        						exampleList.add(new Exam("1","","","0",""));
	        					}
	        					else {
	        					JSONArray ejs= exam_questionList.getJSONObject(i).getJSONObject("question").getJSONArray("exampleList");
	        					for (int ii=0;ii<ejs.length();ii++) {
	        						exampleList.add(new Exam(ejs.getJSONObject(ii).getString("ex_num"),ejs.getJSONObject(ii).getString("example"),ejs.getJSONObject(ii).getString("ex_memo"),ejs.getJSONObject(ii).getString("question_num"),ejs.getJSONObject(ii).getString("is_stop")));
	        					}
	        					}
	        					// Looks up this question's key in exam_AnswerList by question_num
	        					// and keeps ex_num and str_response from the first element of its
	        					// answerList. If several entries match, the last one wins; if none
	        					// match, both stay empty.
	        					String chkans="";
	        					String juans="";
	        					for (int jj=0;jj<exam_AnswerList.length();jj++) {
	        						if (exam_questionList.getJSONObject(i).getJSONObject("question").getString("question_num").equals(exam_AnswerList.getJSONObject(jj).getString("question_num"))) {
	        							chkans=exam_AnswerList.getJSONObject(jj).getJSONArray("answerList").getJSONObject(0).getString("ex_num");
	        							juans=exam_AnswerList.getJSONObject(jj).getJSONArray("answerList").getJSONObject(0).getString("str_response");
	        						}
	        	        		}


	        					// The key is stored in chkanswer for a choice and in juanswer for
	        					// text; the totals stay 0 until getresponselist scores them.
	        					m_orders.add (new Question(exam_questionList.getJSONObject(i).getJSONObject("question").getString("question_num"),exam_questionList.getJSONObject(i).getJSONObject("question").getString("question"),exam_questionList.getJSONObject(i).getJSONObject("question").getString("q_memo"),exam_questionList.getJSONObject(i).getJSONObject("question").getString("check_min"),exam_questionList.getJSONObject(i).getJSONObject("question").getString("check_max"),exam_questionList.getJSONObject(i).getJSONObject("question").getString("is_response"),exam_questionList.getJSONObject(i).getJSONObject("question").getString("etc_str"),exam_questionList.getJSONObject(i).getJSONObject("question").getString("spare"),exampleList,chkans,juans));
	        				} catch (Exception e3) {
								Log.e("errrr",e3.getMessage().toString());
							}
	        			}
	        			
    					// With no questions there is nothing to score, so one placeholder row is
    					// shown and the response request is skipped.
    					if (exam_questionList.length()==0) {
							m_ordersno = new ArrayList<Question>(1);
							if (m_ordersno != null) {
								m_ordersno.clear();
							}
							// The placeholder's values are never read, because NoFeedAdapter
							// ignores the item and inflates its fixed layout.
							Question o = new Question("1","1","1","1","1","1","1","1",null,"","");
							m_ordersno.add(o);
							m_adapterno = new NoFeedAdapter(getApplicationContext(), R.layout.nofeeditem, m_ordersno);
							mylistview.setDividerHeight(0);
							mylistview.setAdapter(m_adapterno);
							m_adapterno.notifyDataSetChanged();
						}
    					else
    					{
		        			// Called here rather than from onCreate, because every comparison in
		        			// the scoring looks questions up in m_orders.
		        			getresponselist();
    					}
	        		}

				} catch (JSONException e) {
					Log.e("er",e.getMessage().toString());
				}
				
		    	
		    }
		    // No work is done when the request ends, whether it succeeded or failed.
		    @Override
			public void onFinish() {
		    }
		    // A network or HTTP failure shows the generic error toast, and m_orders stays empty.
		    @Override
		    public void onFailure(int statusCode, Header[] headers, byte[] bb, Throwable e) {
		    	toastshow(getText(R.string.all_message1).toString());
		    }
		 });
	}
	
	/**
	 * Fetches all student submissions for exam_num and scores them in three passes: each student
	 * against the key, each question across all students, and each choice by how many students
	 * picked it. It then rebuilds the list header and adapter. It relies on getquestionlist having
	 * filled m_orders first.
	 */
	public void getresponselist() {
		if (get_internet()) {
			return;
		}
	    	String url="";
			String en_key="";
			// The payload adds strValue "sugang_student_id" to the exam id; the same
			// encrypt-and-post steps as the question list follow.
			JSONObject responsesdata1 = new JSONObject();
			try { 
				responsesdata1.put("intValue",exam_num);
				responsesdata1.put("strValue", "sugang_student_id");
			} catch (JSONException e1) {}
			

			try {
				en_key= shinc.sencrypt(responsesdata1.toString());
			} catch (UnsupportedEncodingException e) {	}
		    
		    url=Xidstory_main.MainPSURL(getApplicationContext(),"")+"en_d_exam_response_list";
			if (Xidstory_main.quizgubun.equals("STAFF")) {
				url = Xidstory_main.MainPSURL(getApplicationContext(), "") + "en_s_exam_response_list";
			}


			RequestParams params = new RequestParams();
			params.put("en_key", en_key);


			AsyncHttpClient client = new AsyncHttpClient();
	 	 	client.setCookieStore(Xidstory_main.pscookiestore);
			client.post(url, params ,new AsyncHttpResponseHandler() {
			    @Override
			    public void onSuccess(int statusCode, Header[] headers, byte[] bb) {
					String str="";
					if (bb!=null) {
						try {str = shinc.sdecrypt(new String(bb));} catch (UnsupportedEncodingException e3) {}
					}
					// An empty body shows the toast, and the parse below then throws and is
					// logged, leaving the screen as it was.
					if (str.equals("")) {
						toastshow(getText(R.string.all_message1).toString());
					}
					// Shared by the loops below: totcount holds the total, cokqo the correct count
					// and clqo the incorrect count. namestr and jumsu collect one line per student
					// for the header.
					int totcount=0;
					int cokqo=0;
					int clqo=0;
					String namestr="";
					String jumsu="";
					try {
						// Replaced rather than cleared, so a repeated reply starts from no
						// students. This happens before parsing, so a failed parse also leaves it
						// empty.
						r_orders=new ArrayList<exam_response>(1);
			        	JSONObject result;
			        	JSONObject responsesdata = new JSONObject(str);
		        		JSONObject base= responsesdata.getJSONObject("base");
		        		String xmsg=base.getString("xmsg");
						Log.e("aa",str);
		        		// Any other xmsg leaves r_orders empty and the screen unchanged.
		        		if (xmsg.toString().equals("Ok")) {
		        			result= responsesdata.getJSONObject("result");
		        			JSONArray exam_responseList  = result.getJSONArray("exam_responseList");
		        			// Each submission's answer field is itself JSON text holding an array,
		        			// so it is parsed separately. If any part of a submission fails, the
		        			// whole submission is logged and dropped.
		        			for (int i=0;i< exam_responseList.length();i++) {
		        				try{
									ArrayList<exam_answer> answer = new ArrayList<exam_answer>(1);
									String anstr=exam_responseList.getJSONObject(i).getString("answer");
									JSONArray answ=new JSONArray(anstr);
									for (int j=0;j<answ.length();j++) {
										// Only answerList[0] is read for each answered question; a
										// missing ex_num or str_response becomes "" instead of
										// throwing.
										String ex_num = answ.getJSONObject(j).getJSONArray("answerList").getJSONObject(0).has("ex_num") ? answ.getJSONObject(j).getJSONArray("answerList").getJSONObject(0).getString("ex_num") : "";
										String str_response = answ.getJSONObject(j).getJSONArray("answerList").getJSONObject(0).has("str_response") ? answ.getJSONObject(j).getJSONArray("answerList").getJSONObject(0).getString("str_response") : "";
										answer.add(new exam_answer(answ.getJSONObject(j).getString("question_num"),ex_num,str_response));
									}
									r_orders.add(new exam_response(exam_responseList.getJSONObject(i).getString("exam_num"),exam_responseList.getJSONObject(i).getString("sugang_student_id"),exam_responseList.getJSONObject(i).getString("sugang_student_name"),answer,exam_responseList.getJSONObject(i).getString("answerList"),exam_responseList.getJSONObject(i).getString("score"),exam_responseList.getJSONObject(i).getString("write_day"),exam_responseList.getJSONObject(i).getString("response_day"),exam_responseList.getJSONObject(i).getString("response_finish"),exam_responseList.getJSONObject(i).getString("fatal_reason")));
								}
		        				catch (Exception e) {
									Log.e("errrr", String.valueOf(e));
								}
		        			}
		        			
		        			
		        			// Score each student's response against the answer key
		        			for (int i=0;i< r_orders.size();i++) {
		        				// totsu is the number of questions, not the number answered, so
		        				// skipped questions lower the student's percentage. For example,
		        				// with 5 questions, 4 answered and 3 of them right, the result is
		        				// totsu 5, oksu 3, nosu 1.
		        				totcount=m_orders.size();
		        				cokqo=0; clqo=0;
		        				// The totals are stored inside this loop, so a student with no
		        				// answers keeps the constructor's zeros, including totsu.
		        				for (int j=0;j<r_orders.get(i).getanswer().size();j++) {
			        				String quenum=r_orders.get(i).getanswer().get(j).getquestion_num();
				        			
			        				String exenum=r_orders.get(i).getanswer().get(j).getex_num();
				        			String jueditstr=r_orders.get(i).getanswer().get(j).getstr_response();
			        				// An answer whose question_num matches no question counts as
			        				// neither right nor wrong.
			        				for(int k=0;k< m_orders.size();k++) {
				        				String tcoune= m_orders.get(k).getquestion_num();

			        					if (tcoune.equals(quenum)) {
					        				
			        						String chksueds = m_orders.get(k).getchkanswer();
						        			String jueds = m_orders.get(k).getjuanswer();
						        			// An empty key text, or the string "null", marks a
						        			// choice question, and the chosen ex_num must equal
						        			// chkanswer. Otherwise the typed str_response must
						        			// equal juanswer exactly, including case and spaces.
						        			if (jueds.equals("null") || jueds.equals("")) {
						        				if (chksueds.equals(exenum)) {
						        					cokqo=cokqo+1;
						        				} else {
						        					clqo=clqo+1;
						        				}
						        			} else {
						        				if (jueds.equals(jueditstr)) {
					        						cokqo=cokqo+1;
					        					} else {
					        						clqo=clqo+1;
					        					}	
							        		}
						        		}
				        			}
			        				r_orders.get(i).settotsu(totcount);
			        				r_orders.get(i).setoksu(cokqo);
			        				r_orders.get(i).setnosu(clqo);
		        				}
		        			}
		        			// Tally correct/incorrect answers per question and count chosen examples
		        			for (int i=0;i<m_orders.size();i++) {
		        				// Here totsu is the number of submissions, so a student who
		        				// skipped the question lowers its correct rate. For example, 4
		        				// submissions with 3 matching answers and 1 skip give totsu 4,
		        				// oksu 3, nosu 0.
		        				totcount=r_orders.size();
		        				String coune=m_orders.get(i).getquestion_num();
			        			String chksueds = m_orders.get(i).getchkanswer();
		        				String jueds = m_orders.get(i).getjuanswer();
		        				cokqo=0; clqo=0;	
			        			for (int j=0;j<r_orders.size();j++) {
			        				for (int k=0;k<r_orders.get(j).getanswer().size();k++) {
			        					String tcoune= r_orders.get(j).getanswer().get(k).getquestion_num();
			        					String tchksueds = r_orders.get(j).getanswer().get(k).getex_num();
			        					String tjueds = r_orders.get(j).getanswer().get(k).getstr_response();
					        			if (tcoune.equals(coune)) {
							        		// The key type picks the comparison, by the same rule
							        		// as in the student loop above.
							        		if (!jueds.equals("null") && !jueds.equals("")) {
							        			if (jueds.equals(tjueds)) {
						        					cokqo=cokqo+1;
						        				} else {
						        					clqo=clqo+1;
						        				}	
							        		} else {
							        			if (chksueds.equals(tchksueds)) {
						        					cokqo=cokqo+1;
						        				} else {
						        					clqo=clqo+1;
						        				}
							        			// Counts how often each choice was picked. ex_num is
							        			// 1-based, so "3" raises chkcount of exampleList
							        			// index 2. An ex_num that is not a number from 1 to the
							        			// list size, such as "" for no choice, counts no example.
							        			// Only choice questions reach this, because text
							        			// questions take the branch above.
							        			try { m_orders.get(i).getexampleList().get(Integer.parseInt(tchksueds)-1).setchkcount(m_orders.get(i).getexampleList().get(Integer.parseInt(tchksueds)-1).getchkcount()+1); } catch (NumberFormatException | IndexOutOfBoundsException e2) {}
							        		}
					        			} 				        			
			        				}
			        				// Stored inside the submission loop, so with no submissions
			        				// the question keeps its zeros. Each of several answers to the
			        				// same question within one submission is counted.
			        				m_orders.get(i).settotsu(totcount);		        				
				        			m_orders.get(i).setoksu(cokqo);
				        				
				        			m_orders.get(i).setnosu(clqo);			        				
			        			}
		        			}

		        			// Turns each student's totals into a whole percentage. An oksu of 0
		        			// gives 0 without dividing, which also covers totsu 0; otherwise
		        			// integer division truncates, so 3 of 7 gives 300/7 = 42.
		        			for (int i=0;i<r_orders.size();i++) {
		        				int totsu=r_orders.get(i).gettotsu();
		        				int ttk=r_orders.get(i).getoksu();
		        				int tmj=0;
		        				if (ttk==0) {
		        					tmj=0;
		        				} else {
		        					tmj=ttk*100/totsu;	
		        				}
		        				// Both strings get one line per student in the same order, so the
		        				// names and scores line up in the two header TextViews.
		        				namestr=namestr+r_orders.get(i).getsugang_student_name()+"("+r_orders.get(i).getsugang_student_id()+")"+"\n";
		        				jumsu=jumsu+Integer.toString(tmj)+"점\n";
		        				
		        			}
		        			Log.e("sustr",Integer.toString(r_orders.size()));
		        			Log.e("namestr",namestr);
		        			Log.e("jumsu",jumsu);
		        			
		        			// Removes the header added by an earlier reply before a new one is
		        			// inflated, so at most one header is shown.
		        			if(mylistview.getHeaderViewsCount() !=0 ) {
		        				mylistview.removeHeaderView(header);
		        			}
    				
		        			// The header is added even when there are no submissions, with both of
		        			// its texts empty.
		        			header = getLayoutInflater().inflate(R.layout.reflux_quiz_view_header2, null, false);
		        			TextView nameview = header.findViewById(R.id.nametext);
		        			TextView scoreview = header.findViewById(R.id.scoretext);
		        			nameview.setText(namestr);
		        			scoreview.setText(jumsu);
							mylistview.addHeaderView(header);
		        			
		        			// With no submissions there are no statistics to show, so the
		        			// placeholder row replaces the question list.
		        			if (r_orders.size()==0)
							{
								m_ordersno = new ArrayList<Question>(1);
								if (m_ordersno != null) {
									m_ordersno.clear();
								}
								Question o = new Question("1","1","1","1","1","1","1","1",null,"","");
								m_ordersno.add(o);
								m_adapterno = new NoFeedAdapter(getApplicationContext(), R.layout.nofeeditem, m_ordersno);
								mylistview.setDividerHeight(0);
								mylistview.setAdapter(m_adapterno);
								m_adapterno.notifyDataSetChanged();
							}
		        			else {
								// The adapter binds m_orders directly, so each row reads the
								// totals written above.
								m_adapter = new FeedAdapter(getApplicationContext(), R.layout.reflux_quiz_sub1_sang_feed2, m_orders);
								mylistview.setDividerHeight(1);
								mylistview.setAdapter(m_adapter);
								m_adapter.notifyDataSetChanged();
								// Rows size their bars from guline.getWidth(), which is 0 until
								// the row has been laid out. This second refresh runs later from
								// the list's queue, so rows can be bound again with a measured
								// width.
								mylistview.post(new Runnable() {
									@Override
									public void run() {
										m_adapter.notifyDataSetChanged();
									}
								});
							}
		        		}
						
						
					} catch (JSONException e1) {
						Log.e("er",e1.getMessage().toString());
					}
																	    	
			    }
			    @Override
				public void onFinish() {	    
			    }
			    @Override
			    public void onFailure(int statusCode, Header[] headers, byte[] bb, Throwable e3) {
			    	// A network or HTTP failure shows the generic error toast, and the screen
			    	// stays as it was.
			    	toastshow(getText(R.string.all_message1).toString());
			    }
			 });
	}
	
	
	/**
	 * Returns true only when neither the mobile nor the Wi-Fi network is CONNECTED. Any
	 * exception, such as a null NetworkInfo for Wi-Fi, is swallowed and returns false, so the
	 * request is still attempted.
	 */
	public boolean get_internet() {
		try {
 			ConnectivityManager conn = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
 			// When the mobile network info or its state is missing, Wi-Fi alone decides; otherwise
 			// either network being CONNECTED is enough.
 			if(conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)==null || conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()==null) {
 				if(conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED) {

 				} else {
 					// Both no-connection paths show the same toast before returning true.
 					toastshow(getText(R.string.chmsg_str4).toString());
 					return true;

 				}
 			} else if(conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()==NetworkInfo.State.CONNECTED || conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED) {

 			} else {
				toastshow(getText(R.string.chmsg_str4).toString());
				return true;
 			}

 		} catch(Exception ee) {

 		}
		return false;
	}
	
	
	
	
	/**
	 * Builds a cancellable spinner dialog with the loading text for the id DEFAULT_PROGRESS_BAR;
	 * other ids go to the default handling.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch( id ){
		case DEFAULT_PROGRESS_BAR:
			dlgProgress = new ProgressDialog(this);
			dlgProgress.setMessage(getText(R.string.all_message3).toString());
			dlgProgress.setIndeterminate( true );
			dlgProgress.setProgressStyle( ProgressDialog.STYLE_SPINNER );
			dlgProgress.setCancelable( true );
			return dlgProgress;
		default:
			return super.onCreateDialog(id);
		}
	}

	/**
	 * Returns false, so touch events are not consumed and the view keeps its normal handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}


	@SuppressWarnings("unused")
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {
			Context ctx;
		
		public MyExpandableListAdapter(Context context) {
			ctx=context;
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return m_orders.get(groupPosition).getexampleList().get(childPosition);
		}
		@Override
		public int getChildrenCount(int groupPosition) {
			return m_orders.get(groupPosition).getexampleList().size();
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
		 * Returns oldView when one is given; otherwise it inflates the layout with no parent.
		 */
		public View getConvertView(View oldView, int layout) {
            View newView;
            if (oldView == null) {
                LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                newView = inflater.inflate(layout, null);
            } else {
                newView = oldView;
            }
            return newView;
        }
		@SuppressLint({"InflateParams", "SetTextI18n"})
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.reflux_quiz_sub1_sang_header, null);
			}
			Question o = m_orders.get(groupPosition);
			
			if (o != null) {
				TextView quest = v.findViewById(R.id.question);
				quest.setText(o.getquestion_num() + "." + o.getquestion());
				int totsu = o.gettotsu();
				int tmj = 0;
				int fin = 0;
				int fnxo = 0;
				int fno = 0;
				int foso = o.getoksu();
				if (foso == 0) {
					fnxo = 0;
					fno = 100;
				} else {
					fnxo = foso * 100 / totsu;
					fno = 100 - fnxo;
				}
				Button obtok = v.findViewById(R.id.obtn);
				Button xbtok = v.findViewById(R.id.xbtn);
				LinearLayout guline = v.findViewById(R.id.guline);
				obtok.setText("정답률: " + Integer.toString(fnxo) + "%");
				xbtok.setText("오답률: " + Integer.toString(fno) + "%");
				// Bar widths are whole pixels per percent of guline's width. A 350 px guline gives
				// 3 px per percent, so 75% becomes 225 px and the leftover pixels stay blank; an
				// unmeasured guline gives zero-width bars.
				int totwid = guline.getWidth();
				int totheight = guline.getHeight();
				tmj = totwid / 100;
				fin = fnxo * tmj;
				LinearLayout.LayoutParams ppp = new LinearLayout.LayoutParams(fin, totheight); // width
				obtok.setLayoutParams(ppp);

				fin = fno * tmj;
				ppp = new LinearLayout.LayoutParams(fin, totheight);
				xbtok.setLayoutParams(ppp);

				obtok.setVisibility(View.VISIBLE);
				xbtok.setVisibility(View.VISIBLE);			
			}
			return v;
		}
		@SuppressLint({"InflateParams", "SetTextI18n"})
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.smartquiznewcell, null);
				EditText getjuanswer = v.findViewById(R.id.exe11);				
			}
			Question j = m_orders.get(groupPosition);
		        final ArrayList<Exam> dlist=j.getexampleList();

		        LinearLayout exl1 = v.findViewById(R.id.exl1);
		        CheckBox secheck1 = v.findViewById(R.id.secheck1);	
			     	TextView idtext1 = v.findViewById(R.id.idtext1);	
			     	EditText getjuanswer = v.findViewById(R.id.exe11);
			     	getjuanswer.setTag(j);
			     	
			     	exl1.setFocusable(false);
			     	secheck1.setFocusable(false);
			     	Log.e("dlist.size()",Integer.toString(dlist.size()));
			     	if (dlist==null || dlist.size()==1) {
			     		exl1.setVisibility(View.GONE);
			     		getjuanswer.setVisibility(View.VISIBLE);
			     		getjuanswer.setText(j.getjuanswer());
			     	} else {
			     		exl1.setVisibility(View.VISIBLE);
			     		getjuanswer.setVisibility(View.GONE);
			     	}
			     	
				Exam o = m_orders.get(groupPosition).exampleList.get(childPosition);
				if (o != null) {
					idtext1.setText(o.getexample());
					int chksu=0;
					try { chksu=Integer.parseInt(j.getchkanswer()); } catch (NumberFormatException e) {}
					// chkanswer is 1-based, while childPosition is 0-based. A key that is not a
					// number marks no row.
					if (chksu==childPosition+1) {
						exl1.setBackgroundColor(Color.parseColor("#1DAADD"));
						secheck1.setChecked(true);
						idtext1.setTextColor(Color.parseColor("#ffffff"));
					} else {
						exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));	
						secheck1.setChecked(false);
						idtext1.setTextColor(Color.parseColor("#000000"));
					}					
				}
			return v;
		}
		/**
		 * Ids are the positions themselves.
		 */
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		@Override
		public boolean hasStableIds() {
			return true;
		}
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
	
	/**
	 * Row adapter for the question list. Each row shows the title, a two-part correct/incorrect
	 * bar and up to ten choice rows with the key choice highlighted; a single-choice question also
	 * shows its key text.
	 */
	private class FeedAdapter extends ArrayAdapter<Question> {

		private ArrayList<Question> items;

	    public FeedAdapter(Context context, int textViewResourceId, ArrayList<Question> items) {
	            super(context, textViewResourceId, items);
	            this.items = items;
	    }

	    
	    @SuppressLint({"InflateParams", "SetTextI18n"})
		@Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	            View v = convertView;
	            Question j = items.get(position);
	            // The answer field is disabled once, when the row is inflated; recycled rows keep
	            // that state.
	            if (v == null) {
	                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                    v = vi.inflate(R.layout.reflux_quiz_sub1_sang_feed2, null);	                    
				     	EditText getjuanswer = v.findViewById(R.id.exe11);
				     	getjuanswer.setEnabled(false);	                    
	            }
	            if (j != null) {
	           
	                    TextView quest = v.findViewById(R.id.question);
	                    TextView gutext1 = v.findViewById(R.id.gutext);
	                    TextView otext1 = v.findViewById(R.id.otext);
	                    TextView xtext1 = v.findViewById(R.id.xtext);
	                    quest.setText(j.getquestion_num()+"."+j.getquestion());
	                
				     	LinearLayout guline = v.findViewById(R.id.guline);
				     	EditText getjuanswer = v.findViewById(R.id.exe11);
				     	getjuanswer.setTag(j);
				     	getjuanswer.setText(j.getjuanswer());
				     	guline.setVisibility(View.VISIBLE);
				     	
				     	// Same percentage rule as the statistics: an oksu of 0 shows 0% correct
				     	// and 100% incorrect; otherwise it shows oksu*100/totsu, truncated, and
				     	// 100 minus that.
				     	int totsu=j.gettotsu();
					     	int tmj=0;
					     	int fin=0;
					     	int fnxo=0;
					     	int fno=0;
					     	int foso=j.getoksu();
					     	if (foso==0) {
					     		fnxo=0;
					     		fno=100;
					     	} else {
					     		fnxo=foso*100/totsu;
					     		fno=100-fnxo;
					     	}
					     	otext1.setText("정답률: "+Integer.toString(fnxo)+"%");
					     	xtext1.setText("오답률: "+Integer.toString(fno)+"%");
					     	// Bar widths use whole pixels per percent of guline; for example, 480
					     	// px gives 4 px per percent, so 25% becomes 100 px.
					     	int totwid=guline.getWidth();				     	
					     	tmj=totwid/100;
					     	ViewGroup.LayoutParams paramsml = otext1.getLayoutParams();
					     	fin=tmj*fnxo;
					     	paramsml.width=fin;
					     	otext1.setLayoutParams(paramsml);
											     	
					     	// Each text is made visible only when its share is non-zero.
					     	if (fnxo!=0) {
					     		otext1.setVisibility(View.VISIBLE);
							}
					     	paramsml = xtext1.getLayoutParams();
					     	fin=tmj*fno;				     		
					     	paramsml.width=fin;					     		
					     	xtext1.setLayoutParams(paramsml);
					     		
					     	if (fno!=0) {
					     		xtext1.setVisibility(View.VISIBLE);
							}
				     	LinearLayout exl1 = v.findViewById(R.id.exl1);
				     	LinearLayout exl2 = v.findViewById(R.id.exl2);
				     	LinearLayout exl3 = v.findViewById(R.id.exl3);
				     	LinearLayout exl4 = v.findViewById(R.id.exl4);
				     	LinearLayout exl5 = v.findViewById(R.id.exl5);
				     	LinearLayout exl6 = v.findViewById(R.id.exl6);
				     	LinearLayout exl7 = v.findViewById(R.id.exl7);
				     	LinearLayout exl8 = v.findViewById(R.id.exl8);
				     	LinearLayout exl9 = v.findViewById(R.id.exl9);
				     	LinearLayout exl10 = v.findViewById(R.id.exl10);
				     	LinearLayout exl11 = v.findViewById(R.id.exl11);
				     	
						LinearLayout sai002 = v.findViewById(R.id.sai002);
						LinearLayout sai003 = v.findViewById(R.id.sai003);
						LinearLayout sai004 = v.findViewById(R.id.sai004);
						LinearLayout sai005 = v.findViewById(R.id.sai005);
						LinearLayout sai006 = v.findViewById(R.id.sai006);
						LinearLayout sai007 = v.findViewById(R.id.sai007);
						LinearLayout sai008 = v.findViewById(R.id.sai008);
						LinearLayout sai009 = v.findViewById(R.id.sai009);
						LinearLayout sai010 = v.findViewById(R.id.sai010);
						LinearLayout sai011 = v.findViewById(R.id.sai011);
				        CheckBox secheck1 = v.findViewById(R.id.secheck1);
				        CheckBox secheck2 = v.findViewById(R.id.secheck2);
				        CheckBox secheck3 = v.findViewById(R.id.secheck3);
				        CheckBox secheck4 = v.findViewById(R.id.secheck4);
				        CheckBox secheck5 = v.findViewById(R.id.secheck5);
				        CheckBox secheck6 = v.findViewById(R.id.secheck6);
				        CheckBox secheck7 = v.findViewById(R.id.secheck7);
				        CheckBox secheck8 = v.findViewById(R.id.secheck8);
				        CheckBox secheck9 = v.findViewById(R.id.secheck9);
				        CheckBox secheck10 = v.findViewById(R.id.secheck10);
				        CheckBox secheck11 = v.findViewById(R.id.secheck11);

					     	TextView idtext1 = v.findViewById(R.id.idtext1);
					     	TextView idtext2 = v.findViewById(R.id.idtext2);
					     	TextView idtext3 = v.findViewById(R.id.idtext3);
					     	TextView idtext4 = v.findViewById(R.id.idtext4);
					     	TextView idtext5 = v.findViewById(R.id.idtext5);
					     	TextView idtext6 = v.findViewById(R.id.idtext6);
					     	TextView idtext7 = v.findViewById(R.id.idtext7);
					     	TextView idtext8 = v.findViewById(R.id.idtext8);
					     	TextView idtext9 = v.findViewById(R.id.idtext9);
					     	TextView idtext10 = v.findViewById(R.id.idtext10);
					     	TextView idtext11 = v.findViewById(R.id.idtext11);
					     	// Every row is reset to unhighlighted, unchecked and hidden before the
					     	// current question is drawn, because a recycled convertView still
					     	// shows the previous question's choices and highlight.
					     	idtext1.setTextColor(Color.parseColor("#000000"));
					     	idtext2.setTextColor(Color.parseColor("#000000"));
					     	idtext3.setTextColor(Color.parseColor("#000000"));
					     	idtext4.setTextColor(Color.parseColor("#000000"));
					     	idtext5.setTextColor(Color.parseColor("#000000"));
					     	idtext6.setTextColor(Color.parseColor("#000000"));
					     	idtext7.setTextColor(Color.parseColor("#000000"));
					     	idtext8.setTextColor(Color.parseColor("#000000"));
					     	idtext9.setTextColor(Color.parseColor("#000000"));
					     	idtext10.setTextColor(Color.parseColor("#000000"));
					     	idtext11.setTextColor(Color.parseColor("#000000"));
					     	exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
					     	exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
					     	exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
					     	exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
					     	exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
					     	exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
					     	exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
					     	exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
					     	exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
					     	exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
					     	exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));
					     	secheck1.setChecked(false);
					     	secheck2.setChecked(false);
					      secheck3.setChecked(false);
					      secheck4.setChecked(false);
					      secheck5.setChecked(false);
					      secheck6.setChecked(false);
					      secheck7.setChecked(false);
					      secheck8.setChecked(false);
					      secheck9.setChecked(false);
					      secheck10.setChecked(false);
					      secheck11.setChecked(false);

				     		exl1.setVisibility(View.GONE);
				     		exl2.setVisibility(View.GONE);
				     		exl3.setVisibility(View.GONE);
				     		exl4.setVisibility(View.GONE);
				     		exl5.setVisibility(View.GONE);
				     		exl6.setVisibility(View.GONE);
				     		exl7.setVisibility(View.GONE);
				     		exl8.setVisibility(View.GONE);
				     		exl9.setVisibility(View.GONE);
				     		exl10.setVisibility(View.GONE);
				     		exl11.setVisibility(View.GONE);
				     		
				     		sai002.setVisibility(View.GONE);
				     		sai003.setVisibility(View.GONE);
				     		sai004.setVisibility(View.GONE);
				     		sai005.setVisibility(View.GONE);
				     		sai006.setVisibility(View.GONE);
				     		sai007.setVisibility(View.GONE);
				     		sai008.setVisibility(View.GONE);
				     		sai009.setVisibility(View.GONE);
				     		sai010.setVisibility(View.GONE);
				     		sai011.setVisibility(View.GONE);
						final ArrayList<Exam> dlist=j.getexampleList();
					      	
						// For a list of N choices, with N from 1 to 10, shows rows exl1 to exlN
						// with their texts in order, plus sai002 to saiN. A longer list matches no
						// case and leaves every choice row hidden.
						switch (dlist.size()) {
							case 10:
								exl1.setVisibility(View.VISIBLE);
								idtext1.setText(dlist.get(0).getexample());
								exl2.setVisibility(View.VISIBLE);
								idtext2.setText(dlist.get(1).getexample());
								exl3.setVisibility(View.VISIBLE);
								idtext3.setText(dlist.get(2).getexample());
								exl4.setVisibility(View.VISIBLE);
								idtext4.setText(dlist.get(3).getexample());
								exl5.setVisibility(View.VISIBLE);
								idtext5.setText(dlist.get(4).getexample());
								exl6.setVisibility(View.VISIBLE);
								idtext6.setText(dlist.get(5).getexample());
								exl7.setVisibility(View.VISIBLE);
								idtext7.setText(dlist.get(6).getexample());
								exl8.setVisibility(View.VISIBLE);
								idtext8.setText(dlist.get(7).getexample());
								exl9.setVisibility(View.VISIBLE);
								idtext9.setText(dlist.get(8).getexample());
								exl10.setVisibility(View.VISIBLE);
								idtext10.setText(dlist.get(9).getexample());
								sai010.setVisibility(View.VISIBLE);
								sai009.setVisibility(View.VISIBLE);
								sai008.setVisibility(View.VISIBLE);
								sai007.setVisibility(View.VISIBLE);
								sai006.setVisibility(View.VISIBLE);
								sai005.setVisibility(View.VISIBLE);
								sai004.setVisibility(View.VISIBLE);
								sai003.setVisibility(View.VISIBLE);
								sai002.setVisibility(View.VISIBLE);
								break;
							case 9:
								exl1.setVisibility(View.VISIBLE);
								idtext1.setText(dlist.get(0).getexample());
								exl2.setVisibility(View.VISIBLE);
								idtext2.setText(dlist.get(1).getexample());
								exl3.setVisibility(View.VISIBLE);
								idtext3.setText(dlist.get(2).getexample());
								exl4.setVisibility(View.VISIBLE);
								idtext4.setText(dlist.get(3).getexample());
								exl5.setVisibility(View.VISIBLE);
								idtext5.setText(dlist.get(4).getexample());
								exl6.setVisibility(View.VISIBLE);
								idtext6.setText(dlist.get(5).getexample());
								exl7.setVisibility(View.VISIBLE);
								idtext7.setText(dlist.get(6).getexample());
								exl8.setVisibility(View.VISIBLE);
								idtext8.setText(dlist.get(7).getexample());
								exl9.setVisibility(View.VISIBLE);
								idtext9.setText(dlist.get(8).getexample());



								sai009.setVisibility(View.VISIBLE);
								sai008.setVisibility(View.VISIBLE);
								sai007.setVisibility(View.VISIBLE);
								sai006.setVisibility(View.VISIBLE);
								sai005.setVisibility(View.VISIBLE);
								sai004.setVisibility(View.VISIBLE);
								sai003.setVisibility(View.VISIBLE);
								sai002.setVisibility(View.VISIBLE);
								break;
							case 8:
								exl1.setVisibility(View.VISIBLE);
								idtext1.setText(dlist.get(0).getexample());
								exl2.setVisibility(View.VISIBLE);
								idtext2.setText(dlist.get(1).getexample());
								exl3.setVisibility(View.VISIBLE);
								idtext3.setText(dlist.get(2).getexample());
								exl4.setVisibility(View.VISIBLE);
								idtext4.setText(dlist.get(3).getexample());
								exl5.setVisibility(View.VISIBLE);
								idtext5.setText(dlist.get(4).getexample());
								exl6.setVisibility(View.VISIBLE);
								idtext6.setText(dlist.get(5).getexample());
								exl7.setVisibility(View.VISIBLE);
								idtext7.setText(dlist.get(6).getexample());
								exl8.setVisibility(View.VISIBLE);
								idtext8.setText(dlist.get(7).getexample());

								sai008.setVisibility(View.VISIBLE);
								sai007.setVisibility(View.VISIBLE);
								sai006.setVisibility(View.VISIBLE);
								sai005.setVisibility(View.VISIBLE);
								sai004.setVisibility(View.VISIBLE);
								sai003.setVisibility(View.VISIBLE);
								sai002.setVisibility(View.VISIBLE);
								break;
							case 7:
								exl1.setVisibility(View.VISIBLE);
								idtext1.setText(dlist.get(0).getexample());
								exl2.setVisibility(View.VISIBLE);
								idtext2.setText(dlist.get(1).getexample());
								exl3.setVisibility(View.VISIBLE);
								idtext3.setText(dlist.get(2).getexample());
								exl4.setVisibility(View.VISIBLE);
								idtext4.setText(dlist.get(3).getexample());
								exl5.setVisibility(View.VISIBLE);
								idtext5.setText(dlist.get(4).getexample());
								exl6.setVisibility(View.VISIBLE);
								idtext6.setText(dlist.get(5).getexample());
								exl7.setVisibility(View.VISIBLE);
								idtext7.setText(dlist.get(6).getexample());

								sai007.setVisibility(View.VISIBLE);
								sai006.setVisibility(View.VISIBLE);
								sai005.setVisibility(View.VISIBLE);
								sai004.setVisibility(View.VISIBLE);
								sai003.setVisibility(View.VISIBLE);
								sai002.setVisibility(View.VISIBLE);
								break;
							case 6:
								exl1.setVisibility(View.VISIBLE);
								idtext1.setText(dlist.get(0).getexample());
								exl2.setVisibility(View.VISIBLE);
								idtext2.setText(dlist.get(1).getexample());
								exl3.setVisibility(View.VISIBLE);
								idtext3.setText(dlist.get(2).getexample());
								exl4.setVisibility(View.VISIBLE);
								idtext4.setText(dlist.get(3).getexample());
								exl5.setVisibility(View.VISIBLE);
								idtext5.setText(dlist.get(4).getexample());
								exl6.setVisibility(View.VISIBLE);
								idtext6.setText(dlist.get(5).getexample());

								sai006.setVisibility(View.VISIBLE);
								sai005.setVisibility(View.VISIBLE);
								sai004.setVisibility(View.VISIBLE);
								sai003.setVisibility(View.VISIBLE);
								sai002.setVisibility(View.VISIBLE);
								break;
							case 5:
								exl1.setVisibility(View.VISIBLE);
								idtext1.setText(dlist.get(0).getexample());
								exl2.setVisibility(View.VISIBLE);
								idtext2.setText(dlist.get(1).getexample());
								exl3.setVisibility(View.VISIBLE);
								idtext3.setText(dlist.get(2).getexample());
								exl4.setVisibility(View.VISIBLE);
								idtext4.setText(dlist.get(3).getexample());
								exl5.setVisibility(View.VISIBLE);
								idtext5.setText(dlist.get(4).getexample());

								sai005.setVisibility(View.VISIBLE);
								sai004.setVisibility(View.VISIBLE);
								sai003.setVisibility(View.VISIBLE);
								sai002.setVisibility(View.VISIBLE);
								break;
							case 4:
								exl1.setVisibility(View.VISIBLE);
								idtext1.setText(dlist.get(0).getexample());
								exl2.setVisibility(View.VISIBLE);
								idtext2.setText(dlist.get(1).getexample());
								exl3.setVisibility(View.VISIBLE);
								idtext3.setText(dlist.get(2).getexample());
								exl4.setVisibility(View.VISIBLE);
								idtext4.setText(dlist.get(3).getexample());

								sai004.setVisibility(View.VISIBLE);
								sai003.setVisibility(View.VISIBLE);
								sai002.setVisibility(View.VISIBLE);
								break;
							case 3:
								exl1.setVisibility(View.VISIBLE);
								idtext1.setText(dlist.get(0).getexample());
								exl2.setVisibility(View.VISIBLE);
								idtext2.setText(dlist.get(1).getexample());
								exl3.setVisibility(View.VISIBLE);
								idtext3.setText(dlist.get(2).getexample());

								sai003.setVisibility(View.VISIBLE);
								sai002.setVisibility(View.VISIBLE);
								break;
							case 2:
								exl1.setVisibility(View.VISIBLE);
								idtext1.setText(dlist.get(0).getexample());
								exl2.setVisibility(View.VISIBLE);
								idtext2.setText(dlist.get(1).getexample());

								sai002.setVisibility(View.VISIBLE);
								break;
							case 1:
								exl1.setVisibility(View.VISIBLE);
								idtext1.setText(dlist.get(0).getexample());
								break;
							case 0:
								exl11.setVisibility(View.VISIBLE);
								break;
						default:
							break;
						}
						
				     	// Only a list of exactly one choice, which marks a text question, leaves
				     	// exl11 visible with the key text in the answer field; every other size
				     	// ends with it hidden.
				     	if (dlist.size()==1) {
				     		exl11.setVisibility(View.VISIBLE);
				     		getjuanswer.setText(j.getjuanswer());
				     	} else {
				     		exl11.setVisibility(View.GONE);
				     	}

		                // chkanswer is parsed as an integer. Values 1 to 10 highlight that row. Any
		                // other value, or a key that is not a number ("" or "null"), highlights
		                // nothing.
		                int chksu=0;
		                try { chksu=Integer.parseInt(j.getchkanswer()); } catch (NumberFormatException e) {}
		                switch (chksu) {
		                case 1:
							exl1.setBackgroundColor(Color.parseColor("#BDBDBD"));
							secheck1.setChecked(true);
							idtext1.setTextColor(Color.parseColor("#ffffff"));
							break;
		                case 2:
							exl2.setBackgroundColor(Color.parseColor("#BDBDBD"));	
							secheck2.setChecked(true);
							idtext2.setTextColor(Color.parseColor("#ffffff"));
							break;
		                case 3:
							exl3.setBackgroundColor(Color.parseColor("#BDBDBD"));	
							secheck3.setChecked(true);
							idtext3.setTextColor(Color.parseColor("#ffffff"));
							break;
		                case 4:
							exl4.setBackgroundColor(Color.parseColor("#BDBDBD"));	
							secheck4.setChecked(true);
							idtext4.setTextColor(Color.parseColor("#ffffff"));
							break;
		                case 5:
							exl5.setBackgroundColor(Color.parseColor("#BDBDBD"));	
							secheck5.setChecked(true);
							idtext5.setTextColor(Color.parseColor("#ffffff"));
							break;
		                case 6:
							exl6.setBackgroundColor(Color.parseColor("#BDBDBD"));	
							secheck6.setChecked(true);
							idtext6.setTextColor(Color.parseColor("#ffffff"));
							break;
		                case 7:
							exl7.setBackgroundColor(Color.parseColor("#BDBDBD"));	
							secheck7.setChecked(true);
							idtext7.setTextColor(Color.parseColor("#ffffff"));
							break;
		                case 8:
							exl8.setBackgroundColor(Color.parseColor("#BDBDBD"));	
							secheck8.setChecked(true);
							idtext8.setTextColor(Color.parseColor("#ffffff"));
							break;
		                case 9:
							exl9.setBackgroundColor(Color.parseColor("#BDBDBD"));	
							secheck9.setChecked(true);
							idtext9.setTextColor(Color.parseColor("#ffffff"));
							break;
		                case 10:
							exl10.setBackgroundColor(Color.parseColor("#BDBDBD"));	
							secheck10.setChecked(true);
							idtext10.setTextColor(Color.parseColor("#ffffff"));
							break;
						default:
							break;
		                }
	            }
	            return v;
	    }
	}
	
	/**
	 * Shows the fixed no-feed layout for every item, ignoring the Question it is given. It is
	 * always bound to the one-item placeholder list, so the list shows a single message row.
	 */
	private class NoFeedAdapter extends ArrayAdapter<Question> {
        private ArrayList<Question> items;
        public NoFeedAdapter(Context context, int textViewResourceId, ArrayList<Question> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;

                if (v == null) {
                        LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        v = vi.inflate(R.layout.nofeeditem, null);
                }
                return v;
        }
    }
	
	

	
	/**
	 * One exam question with its choices, its answer key and the totals that getresponselist
	 * writes back. totsu is the number of submissions, and oksu and nosu are the correct and
	 * incorrect answers among them.
	 */
	class Question {
		private String question_num="";
		private String question="";
		private String q_memo="";
		private String check_min="";
		private String check_max="";
		private String is_response="";
		private String etc_str="";
		private String spare="";
		private ArrayList<Exam> exampleList;
		/**
		 * Key for choice questions: the ex_num of the right choice, or "" when exam_AnswerList has
		 * no entry for this question.
		 */
		private String chkanswer="";
		/**
		 * Key for text questions; when it is empty or the string "null", the question is scored as
		 * a choice question instead.
		 */
		private String juanswer="";
		private int totsu=0;
		private int oksu=0;
		private int nosu=0;
		
		/**
		 * The totals start at zero and are set only by the scoring in getresponselist.
		 */
		public Question(String question_num,String question,String q_memo,String check_min,String check_max,String is_response,String etc_str,String spare,ArrayList<Exam> exampleList,String chkanswer,String juanswer) {
			this.question_num=question_num;
			this.question=question;
			this.q_memo=q_memo;
			this.check_min=check_min;
			this.check_max=check_max;
			this.is_response=is_response;
			this.etc_str=etc_str;
			this.spare=spare;
			this.exampleList=exampleList;
			this.chkanswer=chkanswer;
			this.juanswer=juanswer;	
			this.totsu=0;
			this.oksu=0;
			this.nosu=0;
		}
		
		public String getquestion_num() {return question_num;}	
		public String getquestion() {return question;}
		public String getq_memo() {return q_memo;}
		public String getcheck_min() {return check_min;}
		public String getcheck_max() {return check_max;}
		public String getis_response() {return is_response;}
		public String getetc_str() {return etc_str;}
		public String getspare() {return spare;}
		public ArrayList<Exam> getexampleList() {return exampleList;}
		public String getchkanswer() {return chkanswer;}
		public String getjuanswer() {return juanswer;}
		public int gettotsu() {return totsu;}
		public int getoksu() {return oksu;}
		public int getnosu() {return nosu;}				
		
		public void settquestion_num(String getquestion_num) {this.question_num=getquestion_num;}
		public void settquestion(String getquestion) {this.question=getquestion;}	
		public void settq_memo(String getq_memo) {this.q_memo=getq_memo;}
		public void settcheck_min(String getcheck_min) {this.check_min=getcheck_min;}
		public void settcheck_max(String getcheck_max) {this.check_max=getcheck_max;}
		public void settis_response(String getis_response) {this.is_response=getis_response;}
		public void settetc_str(String getetc_str) {this.etc_str=getetc_str;}
		public void settspare(String getspare) {this.spare=getspare;}
		public void settexampleList(ArrayList<Exam> getexampleList) {this.exampleList=getexampleList;}
		public void setchkanswer(String chkanswer) {this.chkanswer=chkanswer;}
		public void setjuanswer(String juanswer) {this.juanswer=juanswer;}
		public void settotsu(int totsu) {this.totsu=totsu;}
		public void setoksu(int oksu) {this.oksu=oksu;}
		public void setnosu(int nosu) {this.nosu=nosu;}
	}
	
	/**
	 * One student's submission: the parsed answers plus the raw fields from the server. The
	 * scoring loop fills totsu, oksu and nosu with the number of questions in the exam and the
	 * answers that match and do not match the key.
	 */
	class exam_response {
		private String exam_num;
		private String sugang_student_id;
		private String sugang_student_name;
		private ArrayList<exam_answer> answer;
		private String answerList;
		private String score;
		private String write_day;
		private String response_day;
		private String response_finish;
		private String fatal_reason;
		
		private int totsu;
		private int oksu;
		private int nosu;
		
		public exam_response(String exam_num,String sugang_student_id,String sugang_student_name,ArrayList<exam_answer> answer,String answerList,String score,String write_day,String response_day,String response_finish,String fatal_reason) {
			this.exam_num=exam_num;
			this.sugang_student_id=sugang_student_id;
			this.sugang_student_name=sugang_student_name;
			this.answer=answer;
			this.answerList=answerList;
			this.score=score;
			this.write_day=write_day;
			this.response_day=response_day;
			this.response_finish=response_finish;
			this.fatal_reason=fatal_reason;
			this.totsu=0;
			this.oksu=0;
			this.nosu=0;
		}
		
		public String getexam_num() {return exam_num;}	
		public String getsugang_student_id() {return sugang_student_id;}
		public String getsugang_student_name() {return sugang_student_name;}
		public ArrayList<exam_answer> getanswer() {return answer;}
		public String getanswerList() {return answerList;}
		public String getscore() {return score;}
		public String getwrite_day() {return write_day;}
		public String getresponse_day() {return response_day;}
		public String getresponse_finish() {return response_finish;}
		public String getfatal_reason() {return fatal_reason;}
		public int gettotsu() {return totsu;}
		public int getoksu() {return oksu;}
		public int getnosu() {return nosu;}		
		
		
		public void setexam_num(String getexam_num) {this.exam_num=getexam_num;}
		public void setsugang_student_id(String getsugang_student_id) {this.sugang_student_id=getsugang_student_id;}	
		public void setsugang_student_name(String getsugang_student_name) {this.sugang_student_name=getsugang_student_name;}
		public void setanswer(ArrayList<exam_answer> getanswer) {this.answer=getanswer;}
		public void setanswerList(String getanswerList) {this.answerList=getanswerList;}
		public void setscore(String getscore) {this.score=getscore;}
		public void setwrite_day(String getwrite_day) {this.write_day=getwrite_day;}
		public void setresponse_day(String getresponse_day) {this.response_day=getresponse_day;}
		public void setresponse_finish(String getresponse_finish) {this.response_finish=getresponse_finish;}
		public void setfatal_reason(String getfatal_reason) {this.fatal_reason=getfatal_reason;}
		public void settotsu(int totsu) {this.totsu=totsu;}
		public void setoksu(int oksu) {this.oksu=oksu;}
		public void setnosu(int nosu) {this.nosu=nosu;}
	}
	
	/**
	 * One answered question inside a submission; ex_num and str_response are "" when the server
	 * left them out.
	 */
	class exam_answer {
		private String question_num;
		private String ex_num;
		private String str_response;
		
		public exam_answer(String question_num,String ex_num,String str_response) {
			this.question_num=question_num;
			this.ex_num=ex_num;
			this.str_response=str_response;
		}
		
		public String getquestion_num() {return question_num;}	
		public String getex_num() {return ex_num;}
		public String getstr_response() {return str_response;}
		
		public void setquestion_num(String question_num) {this.question_num=question_num;}
		public void setex_num(String ex_num) {this.ex_num=ex_num;}	
		public void setstr_response(String str_response) {this.str_response=str_response;}		
	}
	
	/**
	 * One choice of a question, with ex_num as the server sent it. chkcount starts at 0 and grows
	 * by one for each submission that chose this entry.
	 */
	class Exam {
		private String ex_num="";
		private String example="";
		private String ex_memo="";
		private String question_num="";
		private String is_stop="";
		private int chkcount=0;
		
		public Exam(String ex_num,String example,String ex_memo,String question_num,String is_stop) {
			this.ex_num=ex_num;
			this.example=example;
			this.ex_memo=ex_memo;
			this.question_num=question_num;
			this.is_stop=is_stop;
			this.chkcount=0;
		}
		
		public String getex_num() {return ex_num;}
		public String getexample() {return example;}
		public String getex_memo() {return ex_memo;}
		public String getquestion_num() {return question_num;}
		public String getis_stop() {return is_stop;}
		public int getchkcount() {return chkcount;}		
		
		public void settex_num(String ex_num) {this.ex_num=ex_num;}
		public void settexample(String example) {this.example=example;}
		public void settex_memo(String ex_memo) {this.ex_memo=ex_memo;}
		public void settquestion_num(String question_num) {this.question_num=question_num;}
		public void settis_stop(String is_stop) {this.is_stop=is_stop;}
		public void setchkcount(int chkcount) {this.chkcount=chkcount;}		
	}
}
