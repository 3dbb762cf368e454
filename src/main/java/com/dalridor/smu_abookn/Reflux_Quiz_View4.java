/*
 * Shows the result of one exam: each question with its examples, marked correct or wrong. onCreate
 * reads exam_num from the intent extras and calls QuizGet. QuizGet loads the questions and their
 * examples from the local SQLite database into the static m_orders list, binds that list to the
 * expandable view through MyExpandableListAdapter, and then calls getresponselist. getresponselist
 * posts the encrypted exam number to the server. It compares each entry of exam_AnswerList with
 * the "answer" array and writes the outcome into the same QuestionFeed objects, so the adapter
 * redraws headers as correct or wrong and ticks the chosen example. The adapter reads m_orders
 * directly, so QuizGet must fill it before the list is drawn.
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
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The views, adapter, question list and exam number are static fields. The adapter and the HTTP
 * callback reach them directly, and each new onCreate or QuizGet call overwrites them.
 */
public class Reflux_Quiz_View4 extends Activity {
	static ImageButton backbutton;
	static Button sendbtn,homebutton;
	kisa shinc;
	static ExpandableListView mylistview;
	static MyExpandableListAdapter m_adapter;
	/**
	 * Holds one QuestionFeed per question row, in question_num order. List group positions are
	 * indexes into it, while getresponselist finds entries by question_num, not by index.
	 */
	static ArrayList<QuestionFeed> m_orders;
	Toast t = null;
	static TextView maintext;
    static LinearLayout jline;
    /**
     * Reuses a single Toast, so a new message replaces the text of the current one instead of
     * queueing another toast. It is shown centred, 100 pixels down.
     */
    public void  toastshow(String ptext) {
		if (t==null) {

			t=Toast.makeText(this, ptext, Toast.LENGTH_SHORT);

		} else {
			t.setText(ptext);

		}
		 t.setGravity(Gravity.CENTER,0,100);

        t.show();
	}
	static String juans[];
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reflux_quiz_view2);

		// On API 29 and above, pads the root view by the system bar insets so content stays clear
		// of the status and navigation bars. The insets are returned unchanged so child views
		// still receive them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, windowInsets) -> {
                Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return windowInsets;
            });
        }

        backbutton =findViewById(R.id.backbutton);
		sendbtn=findViewById(R.id.sendbtn);
		sendbtn.setText("확인");
		homebutton=findViewById(R.id.homebutton);
		homebutton.setVisibility(Button.GONE);
		mylistview = findViewById(R.id.mlist);
		maintext =findViewById(R.id.maintext);
		jline=findViewById(R.id.jline);

		jline.setVisibility(LinearLayout.GONE);
		m_adapter = new MyExpandableListAdapter(this);

		backbutton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();

			}
		});
        // The confirm button only closes the screen, like the back button.
        sendbtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();


            }
        });


        homebutton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				}
		});

        // Must be created before QuizGet runs, because QuizGet ends in getresponselist, which
        // encrypts and decrypts with it.
        shinc = new kisa();
        Bundle extras = getIntent().getExtras();
        // Without extras, exam_num stays "" and QuizGet never runs, so the list gets no adapter
        // and stays empty.
        if (extras != null) {

			exam_num = extras.getString("exam_num");

            QuizGet();

		}


	}
	public void onResume() {
		super.onResume();
	}


 	/**
 	 * Fetches the stored response for exam_num and marks each question in m_orders. The request
 	 * body is the JSON {"exam_num": ...} encrypted by shinc and posted as en_key, and the reply is
 	 * decrypted with the same object.
 	 */
 	public void getresponselist() {
		// get_internet returns true when no network is connected, after it has shown its own
		// toast. The request is then skipped and every header keeps its default correct button.
		if (get_internet()) {
			return;
		}
		String en_key="";


		String setUrl =Xidstory_main.MainPSURL(getApplicationContext(),"")+"en_m_exam_score_result";
		JSONObject nParams = new JSONObject();
		try {
			nParams.put("exam_num",exam_num);


		} catch (JSONException e) {
		}
		try {
			// If encryption throws, en_key stays "" and is still posted.
			en_key=shinc.sencrypt(nParams.toString());
		} catch (UnsupportedEncodingException e) {
		}
		RequestParams params = new RequestParams();

		params.put("en_key", en_key);
        AsyncHttpClient client = new AsyncHttpClient();
        // Uses the cookie store kept by Xidstory_main, so this request sends the same cookies as
        // other clients sharing that store.
        client.setCookieStore(Xidstory_main.pscookiestore);
        client.post(setUrl, params, new AsyncHttpResponseHandler() {


			public void onFinish() {
			}

			// Runs on any 2xx reply. A null body or a failed decryption leaves strResponse as "",
			// and that case is handled below.
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String strResponse="";
				if (responseBody != null) {
					try {
						strResponse=shinc.sdecrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e) {

						strResponse="";
					}
				}

				// Parsing continues after the toast. new JSONObject("") throws JSONException,
				// which the outer catch only logs, so m_orders stays unchanged.
				if (strResponse.equals("")) {
					// 서버와연결에문제가있는경우

					toastshow(getText(R.string.all_message1).toString());


				}

				JSONArray mMdata = null;
				try {
					JSONObject json = new JSONObject(strResponse);
					// fails when the response carries no base message
					json.getJSONObject("base").getString("xmsg");
					Log.e("aa",strResponse);
					JSONObject results = json.getJSONObject("result");

					// "answer" is a string field holding JSON text, so it is parsed a second time
					// into jarr.
					String jvalue=results.getJSONObject("exam_response").getString("answer");

					Log.e ("answer",jvalue);

					JSONArray jarr = new JSONArray(jvalue);
					Log.e ("answer2",jvalue);

					mMdata = results.getJSONArray("exam_AnswerList");

					for (int i = 0; i < mMdata.length(); i++) {
						// a malformed entry is skipped without touching the list
						try {

					// Only the first element of each answerList is read. For an entry
					// {question_num:"3", answerList:[{ex_num:"2", str_response:""}]}, qnum is "3",
					// anum "2" and etcans_str "".
					String qnum=mMdata.getJSONObject(i).getString("question_num");


							JSONArray aarr = mMdata.getJSONObject(i).getJSONArray("answerList");

					String anum=aarr.getJSONObject(0).getString("ex_num");
					     String response="";
                        String etcans_str = aarr.getJSONObject(0).getString("str_response");
							Log.e("정답arr",Integer.toString(jarr.length()));
                             int crct=0;
						String qnum_c="";
						String anum_c="";
						String response_c="";
						// Scans every entry of the "answer" array for the same question_num. crct
						// becomes 1 when ex_num matches on a question whose key has no text, or when
						// a non-empty str_response matches, and never resets to 0. If a question_num
						// appears twice, response takes the value from the last match.
						for (int j = 0; j < jarr.length(); j++) {
							qnum_c=jarr.getJSONObject(j).getString("question_num");
							JSONArray aarr_c = jarr.getJSONObject(j).getJSONArray("answerList");
							anum_c="";
							if (aarr_c.getJSONObject(0).has("ex_num")) {
								anum_c=aarr_c.getJSONObject(0).getString("ex_num");
							}
							response_c="";
                            if (aarr_c.getJSONObject(0).has("str_response")) {
								response_c=aarr_c.getJSONObject(0).getString("str_response");
							}
							Log.e("정답n",anum_c+":"+response_c);
							if (qnum.equals(qnum_c)) {
								if ((etcans_str.equals("") || etcans_str.equals("null")) && anum.equals(anum_c)) {
									crct=1;
								}
								if (!etcans_str.equals("")) {
									if (etcans_str.equals(response_c)) {
										crct=1;
									}
								}
								if (!etcans_str.equals("") && !etcans_str.equals("null")) {
									response=response_c;
								} else {
									response=anum_c;
								}
							}

						}
						Log.e("정답chk",Integer.toString(crct));
                        // Writes the outcome into every QuestionFeed whose question_num matches.
                        // Continuing the example: if the "answer" entry for question 3 also has
                        // ex_num "2", crct is 1. check becomes "true" and chkanswer "2", so
                        // getChildView ticks child index 1. spare receives the value taken from
                        // the "answer" array.
                        for (int j = 0; j < m_orders.size(); j++) {

							if (m_orders.get(j).getquestion_num().equals(qnum)) {

							    if (crct==1) {
                                    m_orders.get(j).setcheck("true");
								} else {
									m_orders.get(j).setcheck("false");
								}
								m_orders.get(j).setchkanswer(anum);
								m_orders.get(j).setjuanswer(etcans_str);
								m_orders.get(j).setspare(response);
								Log.e("정답",anum+":"+etcans_str);
							}


						}
						// Refreshes the list after each processed entry, not once after the loop.
						m_adapter.notifyDataSetChanged();

						} catch (Exception e) {
						}

					}



				} catch (JSONException e) {
					Log.e("er",e.getMessage().toString());

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Any failed request shows the same message as an empty reply, and the list keeps
				// its default state.
				toastshow(getText(R.string.all_message1).toString());
			}
		});



	}
	static String exam_num="";
	/**
	 * Holds one question row plus the fields getresponselist fills in. check ("true" or "false")
	 * picks the header button. chkanswer holds comma-separated 1-based example numbers to tick.
	 * juanswer is the text put in the EditText, and spare is shown in the wrong-answer label.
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
		private String chkanswer;
		private String juanswer;

		private String check;

		public QuestionFeed(String exam_num, String question_num, String question, String q_memo, String check_min, String check_max, String is_response, String etc_str, String spare, ArrayList <ExampleFeed> answer, String chkanswer, String juanswer) {
			super();
			this.exam_num = exam_num;
			this.question_num = question_num;
			this.question = question;
			this.q_memo = q_memo;
			this.check_min = check_min;
			this.check_max = check_max;
			this.is_response = is_response;
			this.etc_str = etc_str;
			this.spare = spare;
			this.answer = answer;
			this.chkanswer = chkanswer;
			this.juanswer = juanswer;
            // check starts as "true", so until getresponselist updates it, the header shows the
            // correct button.
            check="true";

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

		public void setexam_num(String ptxt){
			exam_num =ptxt;
		}
		public void setquestion_num(String ptxt) {
			question_num = ptxt;
		}
		public void setquestion(String ptxt) {
			question = ptxt;
		}
		public void setq_memo(String ptxt) {
			q_memo = ptxt;
		}
		public void setcheck_min(String ptxt) {
			check_min = ptxt;
		}
		public void setcheck_max(String ptxt) {
			check_max = ptxt;
		}
		public void setis_response(String ptxt) {
			is_response = ptxt;
		}
		public void setetc_str(String ptxt) {
			etc_str = ptxt;
		}
		public void setspare(String ptxt) {
			spare = ptxt;
		}
		public void setanswer(ArrayList<ExampleFeed> ptxt) {
			answer = ptxt;
		}
		public void setchkanswer(String ptxt) {
			chkanswer = ptxt;
		}
		public void setjuanswer(String ptxt) {
			juanswer = ptxt;
		}
		public void setcheck(String ptxt) {
			check = ptxt;
		}



	}
	/**
	 * Holds one child row of a question. gubun "0" marks a row from exam_exampleList, shown as
	 * numbered text. gubun "1" marks the single entry built from the question row itself, shown as
	 * an EditText.
	 */
	class ExampleFeed {
		private String mexam_num;
		private String mquestion_num;
		private String ex_num;
		private String example;
		private String ex_memo;
		private String question_num;
		private String is_stop;
		private String gubun;




		public ExampleFeed(String mexam_num, String mquestion_num, String ex_num, String example, String ex_memo, String question_num, String is_stop, String gubun) {
			super();
			this.mexam_num = mexam_num;
			this.mquestion_num = mquestion_num;
			this.ex_num = ex_num;
			this.example = example;
			this.ex_memo = ex_memo;
			this.question_num = question_num;
			this.is_stop = is_stop;
			this.gubun = gubun;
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
			return  question_num;
		}
		public String getis_stop() {
			return is_stop;
		}
		public String getgubun() {
			return gubun;
		}


		public void setmexam_num(String ptxt){
			mexam_num =ptxt;
		}
		public void setmquestion_num(String ptxt) {
			mquestion_num = ptxt;
		}
		public void setex_num(String ptxt) {
			ex_num = ptxt;
		}
		public void setexample(String ptxt) {
			example = ptxt;
		}
		public void setex_memo(String ptxt) {
			ex_memo = ptxt;
		}
		public void setquestion_num(String ptxt) {
			question_num = ptxt;
		}
		public void setis_stop(String ptxt) {
			is_stop = ptxt;
		}
		public void setgubun(String ptxt) {
			gubun = ptxt;
		}




	}
	/**
	 * Builds m_orders from the tables exam_question and exam_exampleList for exam_num, then binds
	 * and expands the list and starts the server request. Every column is read by position, so the
	 * table column order must match the indexes used here.
	 */
	public void QuizGet() {
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		m_orders = new ArrayList<QuestionFeed>(1);
		m_orders.clear();


		// The CAST sorts question numbers numerically, so "10" comes after "9" rather than after
		// "1".
		Cursor c2 = db.rawQuery("select * from exam_question" + " where exam_num=?" + "  order by CAST(question_num as INTEGER) ", new String[] { String.valueOf(exam_num) });
		c2.moveToFirst();
		juans= new String[c2.getCount()];
		if (c2.getCount() > 0) {
			for (int i = 0; i < c2.getCount(); i++) {


				ArrayList  <ExampleFeed> exarar;

				QuestionFeed qdata = null;

				exarar = new ArrayList<ExampleFeed>(1);
				juans[i]="";

				// The question row's column 2 is the question number used to select its examples.
				Cursor c3 = db.rawQuery("select * from exam_exampleList" + " where mexam_num=?" + "  and  mquestion_num=?"
						+ " order by  CAST(ex_num as INTEGER) ", new String[] { String.valueOf(exam_num), String.valueOf(c2.getString(2)) });

				c3.moveToFirst();
				ExampleFeed exdata = null;
				// One example row takes the else branch just like zero rows. Such a question gets
				// a single gubun "1" child and is shown as text entry.
				if (c3.getCount()>1) {
					for (int j = 0; j < c3.getCount(); j++) {

						try {
							exdata = new ExampleFeed(c3.getString(1), c3.getString(2), c3.getString(3), URLDecoder.decode(c3.getString(4), "UTF-8"), c3.getString(5), c3.getString(6), c3.getString(7), "0");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							exdata = null;
						}

						exarar.add(exdata);

						c3.moveToNext();
					}
				} else {

					try {
						// Fills the fields from question columns 1 to 4 (column 4 twice), with
						// question_num "1" and gubun "1". getChildView reads the gubun "1" to show
						// the EditText.
						exdata = new ExampleFeed(c2.getString(1), c2.getString(2), c2.getString(3), c2.getString(4), c2.getString(4), "1", "", "1");
					} catch (Exception e) {
						e.printStackTrace();
					}
					exarar.add(exdata);
				}
				c3.close();

                int exarj=0;
				exarj=exarar.size();


				try {
					// The question text is URL-decoded. chkanswer "0" parses to 0 and becomes -1
					// in getChildView, so no checkbox is ticked. juanswer "" leaves the EditText
					// empty.
					qdata = new QuestionFeed(c2.getString(1), c2.getString(2), URLDecoder.decode(c2.getString(3), "UTF-8"), c2.getString(4), c2.getString(5), c2.getString(6), c2.getString(7), c2.getString(8), c2.getString(9), exarar, "0", "");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}



				m_orders.add(qdata);
				c2.moveToNext();
			}
		}
		c2.close();

		db.close();


		mylistview.setDividerHeight(1);


		mylistview.setAdapter(m_adapter);
		m_adapter.notifyDataSetChanged();
		// Expands every group so all examples are visible without tapping.
		for(int i=0; i < m_orders.size(); i++){
			mylistview.expandGroup(i);
		}





		// Called last, after the adapter is bound. The callback edits m_orders entries in place
		// and calls notifyDataSetChanged, which needs the adapter already attached.
		getresponselist();
	}
	/**
	 * Exposes m_orders as groups and each question's example list as that group's children.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {



		Context ctx;

		public MyExpandableListAdapter(Context ctx_) {

			ctx = ctx_;

		}


		public Object getChild(int groupPosition, int childPosition) {

			return m_orders.get(groupPosition).getanswer().get(childPosition);

		}



		public int getChildrenCount(int groupPosition) {
			return m_orders.get(groupPosition).getanswer().size();
		}



		public Object getGroup(int groupPosition) {

			return m_orders.get(groupPosition);

		}



		public int getGroupCount() {

			return m_orders.size();
		}



		public long getChildId(int groupPosition, int childPosition) {

			return childPosition;
		}



		/**
		 * Inflates res with the stored context only when no recycled view is given; otherwise it
		 * returns convertView unchanged.
		 */
		public View getConvertView(View convertView, int res) {

			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(res, null);
			}

			return convertView;
		}

		public long getGroupId(int groupPosition) {

			return groupPosition;
		}

		/**
		 * Shows "question_num. question" and exactly one of two buttons. obtn appears when check
		 * is "true"; otherwise xbtn appears, labelled with spare.
		 */
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.reflux_quiz_sub1_sang_header, null);
			}

			QuestionFeed ldata = m_orders.get(groupPosition);
			TextView tt = v.findViewById(R.id.question);
			TextView tt2 = v.findViewById(R.id.description);

			tt.setText(ldata.getquestion_num()+". "+ldata.getquestion());
			Button obtn = v.findViewById(R.id.obtn);
			Button xbtn = v.findViewById(R.id.xbtn);
			LinearLayout   jline=v.findViewById(R.id.guline);
			obtn.setText("정답");
			xbtn.setText("오답 ( 선택한답: "+ldata.getspare()+" )");
			int jwidth=jline.getWidth();
			jwidth=jline.getHeight();
			if (ldata.getcheck().equals("true")) {
				obtn.setVisibility(Button.VISIBLE);
				xbtn.setVisibility(Button.GONE);
			} else {
				xbtn.setVisibility(Button.VISIBLE);
				obtn.setVisibility(Button.GONE);
			}


            return v;
		}

		/**
		 * Draws one example of a question. It shows the numbered example text or an EditText
		 * depending on gubun, and ticks the disabled checkbox when the child's number appears in
		 * chkanswer.
		 */
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			View v = convertView;


			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.reflux_quiz_view_feed, null);
			}

			QuestionFeed ldata = m_orders.get(groupPosition);
			LinearLayout exmline1=v.findViewById(R.id.exl1);
			LinearLayout exmline2=v.findViewById(R.id.exl111);
			TextView idtext1=v.findViewById(R.id.idtext1);
			EditText exe11=v.findViewById(R.id.exe11);
			CheckBox secheck1=v.findViewById(R.id.secheck1);

			exe11.setTag(ldata);


			// gubun "0" shows the example line and hides the EditText, and "1" does the reverse. A
			// recycled view with any other gubun keeps its previous visibility.
			if (ldata.getanswer().get(childPosition).getgubun().equals("0")) {

				idtext1.setText(m_orders.get(groupPosition).getanswer().get(childPosition).getex_num()+". "+m_orders.get(groupPosition).getanswer().get(childPosition).getexample());
				exe11.setVisibility(EditText.GONE);
				exmline2.setVisibility(LinearLayout.VISIBLE);
			} else if (ldata.getanswer().get(childPosition).getgubun().equals("1")) {
				exmline2.setVisibility(LinearLayout.GONE);
				exe11.setVisibility(EditText.VISIBLE);
			}



			exe11.setText(ldata.getjuanswer());

			secheck1.setEnabled(false);
			// chkanswer numbers are 1-based. For chkanswer "2,4", the items become 1 and 3, so
			// children 1 and 3 are ticked and every other child is unticked.
			String[] chkt = ldata.getchkanswer().split(",") ;
			boolean checkon=false;
			int bjumu=0;
			if (chkt.length>0 && !ldata.getchkanswer().equals("")) {
				for (int i = 0; i < chkt.length; i++) {
					bjumu = 0;
					// An empty item between commas counts as 0 and becomes -1, which matches no
					// child. A non-numeric item makes parseInt throw NumberFormatException.
					if (!chkt[i].equals("")) bjumu=Integer.parseInt(chkt[i]);
					bjumu=bjumu-1;
					if (bjumu == childPosition) {
						checkon = true;
					}
				}
				if (checkon) {
					if (!secheck1.isChecked()) {
						secheck1.setChecked(true);
					}

					exe11.setEnabled(true);

				}else {
					secheck1.setChecked(false);
					// A question with exactly one child keeps its EditText enabled even when
					// unticked, so text-entry questions stay editable.
					if (ldata.getanswer().size()==1) {
						exe11.setEnabled(true);
					} else {
						exe11.setEnabled(false);
					}
				}
			}else {
				secheck1.setChecked(false);
				if (ldata.getanswer().size()==1) {
					exe11.setEnabled(true);
				} else {
					exe11.setEnabled(false);
				}
			}




			return v;
		}





		/**
		 * Ids are plain positions. This holds because getresponselist only edits entries in place
		 * and never reorders or removes them.
		 */
		public boolean hasStableIds() {

			return true;
		}



		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;

		}

	}

	/**
	 * Returns true, after showing the no-network toast, when neither the mobile nor the wifi
	 * network is connected. Returns false when either one is connected.
	 */
	public  boolean get_internet() {
		try {
			ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netmobile=cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Three paths: mobile info with a state, mobile info with a null state, and no mobile
			// info at all, which checks wifi alone.
			if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
				if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null) {
					if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
							|| cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
						return false;
					} else {
						toastshow(getText(R.string.all_message2).toString());
						return true;
					}
				} else {
					if (netmobile==null) {

					} else {
						if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
								|| cm
								.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
							return false;
						}

					}
					toastshow(getText(R.string.all_message2).toString());
					return true;
				}
			} else {


				if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
						.getState() == NetworkInfo.State.CONNECTED) {
					return false;
				}
				toastshow(getText(R.string.all_message2).toString());
				return true;
			}
		} catch (Exception e) {
			// Any exception, such as a null NetworkInfo for a network type the device lacks,
			// returns false. The caller then goes ahead with the request.
			return false;
		}

	}

}
