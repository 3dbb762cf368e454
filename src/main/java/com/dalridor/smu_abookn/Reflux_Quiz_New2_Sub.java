/*
 * Lets the user add questions from server-side question banks to a local quiz draft, then choose
 * which draft questions to keep. Bank data fetched in onResume is grouped by category_3 into
 * b_order and listed, filtered by the text in edit01. Tapping a group appends its questions to the
 * exam_question and exam_exampleList tables of the xid_menu database, and QuizGet then reloads
 * those tables into s_orders for the expandable list. Checkboxes set each question's check flag,
 * and the send button copies checked rows into se_question and se_exampleList, which onCreate
 * empties on every open, before closing the screen. A separate request fills sinfolist with course
 * entries, which the home button saves to the SuGangInfo table before opening Reflux_Quiz_Write;
 * most of this state sits in static fields shared by the listeners, the adapters and the network
 * callbacks.
 */
package com.dalridor.smu_abookn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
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

public class Reflux_Quiz_New2_Sub extends Activity {
	/**
	 * sdt and stt take the current date (yyyyMMdd) and time (HHmm) in onCreate; edt and ett get
	 * fixed values there.
	 */
	String sdt = "";
	String edt = "0";
	String stt = "0";
	String ett = "0";
	/**
	 * Every question bank from the last bank-data reply, in server order; rebuilt on each reply
	 * and scanned by category_3 when a group row is tapped.
	 */
	static ArrayList<Question_bank> q_order;
	/**
	 * q_order grouped by category_3, one Bank per distinct value; a list row's exam_num is an
	 * index into this list.
	 */
	static ArrayList<Bank> b_order;
	/**
	 * Course entries parsed from the course-info reply; the home button writes them to the
	 * SuGangInfo table.
	 */
	static ArrayList<SuGangInfo> sinfolist;
	static Button sendbtn;
	static EditText edit01;
	static CheckBox secheck1;
	static Button btn01;
	/**
	 * Encrypts the bank-data request payload and decrypts both server replies, so it has to exist
	 * before either request is sent.
	 */
	kisa shinc;
	/**
	 * Holds one empty string per exam_question row; it is resized each time QuizGet runs.
	 */
	static String[] juans;
	Calendar calDateTime = Calendar.getInstance();
	Calendar ecalDateTime = Calendar.getInstance();
	static ImageButton backbutton;
	static Button homebutton;
	/**
	 * Single Toast shared by every toastshow call.
	 */
	static Toast t;
	/**
	 * Adapter over m_orders for the bank-group list; it stays null until listshow2 first runs,
	 * which the row click checks.
	 */
	static FeedAdapter m_adapter;
	static MyExpandableListAdapter s_adapter;
	/**
	 * Draft questions loaded from exam_question by QuizGet; read by the expandable adapter, the
	 * select-all box, setbtitle and the send button.
	 */
	static ArrayList<QuestionFeed> s_orders;
	/**
	 * Visible bank-group rows; listshow2 clears and refills this same list.
	 */
	static ArrayList<Feed> m_orders;
	ListView mylistview1;
	ExpandableListView mylistview2;

	/**
	 * Because one Toast is reused, a new message replaces the text of the one on screen instead of
	 * queuing another toast.
	 */
	public void toastshow(String str) {
		if (t == null)
			t = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
		else
			t.setText(str);
		t.show();
	}

	/**
	 * Wires the views and listeners, empties the se_ tables, starts the course-info request and
	 * loads the draft from exam_question; bank data follows in onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reflux_quiz_new2_sub);

		// Insets.toPlatformInsets needs API 29, hence the version check; on older versions the
		// root view gets no system-bar padding.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
				// The root is padded by the system-bar insets so content stays clear of the status
				// and navigation bars, and the insets are passed on unconsumed.
				Insets safeInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
				v.setPadding(safeInsets.left, safeInsets.top, safeInsets.right, safeInsets.bottom);
				return insets;
			});
		}

		backbutton = findViewById(R.id.backbutton);
		homebutton = findViewById(R.id.homebutton);
		btn01 = findViewById(R.id.btn01);
		sendbtn = findViewById(R.id.sendbtn);
		edit01 = findViewById(R.id.edit01);
		secheck1 = findViewById(R.id.secheck1);
		sendbtn.setEnabled(true);

		mylistview1 = findViewById(R.id.mlist1);
		mylistview2 = findViewById(R.id.mlist2);
		// Tapping a bank-group row appends that group's questions to the draft; see
		// itemClickListener.
		mylistview1.setOnItemClickListener(itemClickListener);
		// Created before QuizGet, which attaches it to mylistview2.
		s_adapter = new MyExpandableListAdapter(this);
		// m_orders must exist before listshow2 adds to it, since listshow2 only clears it when
		// non-null and never creates it.
		m_orders = new ArrayList<Feed>(1);
		homebutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int i = 0;
				SQLiteDatabase myDB = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
				myDB.execSQL("drop table if exists SuGangInfo");
				myDB.execSQL(
						"create table if not exists SuGangInfo(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_year TEXT,sugang_semester TEXT,sugang_sub_code TEXT,sugang_sub_name TEXT,sugang_class TEXT);");
				myDB.beginTransaction();
				for (i = 0; i < sinfolist.size(); i++) {
					SuGangInfo ginfo = sinfolist.get(i);
					String sql = "insert into SuGangInfo(sugang_year,sugang_semester,sugang_sub_code,sugang_sub_name,sugang_class) values(?,?,?,?,?);";
					myDB.execSQL(sql, new Object[] { ginfo.getsugang_year(), ginfo.getsugang_semester(),
							ginfo.getsugang_sub_code(), ginfo.getsugang_sub_name(), ginfo.getsugang_class() });
					Log.e("sql12", sql);
				}
				myDB.setTransactionSuccessful();
				myDB.endTransaction();
				myDB.close();
				Intent intent = new Intent(getApplicationContext(), Reflux_Quiz_Write.class);
				startActivity(intent);
			}
		});
		// Re-applies the edit01 filter to the groups already loaded; no request is sent.
		btn01.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				listshow2();
			}
		});

		// Select-all box: sets every draft question's check flag to match the box, then redraws
		// the list and recounts the send button label.
		secheck1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (secheck1.isChecked()) {
					for (int i = 0; i < s_orders.size(); i++) {
						s_orders.get(i).setcheck("true");
					}
				} else {
					for (int i = 0; i < s_orders.size(); i++) {
						s_orders.get(i).setcheck("false");
					}
				}
				s_adapter.notifyDataSetChanged();
				setbtitle();
			}
		});
		// Copies the checked draft questions and their options into se_question and
		// se_exampleList, renumbering them, all in one transaction, then closes the screen.
		sendbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SQLiteDatabase myDB = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
				myDB.beginTransaction();
				Cursor myCursor = myDB.rawQuery("select * from se_question", null);
				myCursor.moveToFirst();
				// count starts at the rows already in se_question so copied questions are numbered
				// after them; onCreate empties that table, so it is 0 unless rows were added
				// since.
				int count = myCursor.getCount();
				myCursor.close();
				// Walks the draft in the same numeric question_num order QuizGet used to build
				// s_orders.
				myCursor = myDB.rawQuery("select * from exam_question   order by CAST(question_num as INTEGER) ", null);
				myCursor.moveToFirst();
				if (myCursor.getCount() > 0) {
					for (int i = 0; i < myCursor.getCount(); i++) {
						int jdap = 0;// 0:미선택,1:선택,2:이미 추가된 문항
						QuestionFeed qfeed;
						// A row is marked for copying when the feed's question_num equals this
						// row's question_num, column 2, and the feed's check flag is "true"; the
						// feed read is s_orders entry i, the cursor's row index.
						for (int j = 0; j < s_orders.size(); j++) {
							qfeed = s_orders.get(i);
							if (qfeed.getquestion_num().equals(myCursor.getString(2)) && qfeed.getcheck().equals("true")) {
								jdap = 1;
							}
						}
						// A row whose bank_num, column 12, already appears in se_question gets
						// jdap 2, which overrides a selection, so that bank question is not copied
						// again and the user is told instead.
						Cursor cursor = myDB.rawQuery("select * from se_question where bank_num=?",
								new String[] { String.valueOf(myCursor.getString(12)) });
						cursor.moveToFirst();
						if (cursor.getCount() > 0) {
							jdap = 2;
						}
						cursor.close();
						if (jdap == 2) {
							toastshow("이미 추가된 문항입니다.");
						}
						// Copied rows are renumbered from count: with two rows already in
						// se_question and three new rows checked, they are stored as 3, 4 and 5.
						if (jdap == 1) {
							count++;
							cursor = myDB.rawQuery(
									"select * from exam_exampleList where  mquestion_num=? order by  CAST(ex_num as INTEGER) ",
									new String[] { String.valueOf(myCursor.getString(2)) });
							cursor.moveToFirst();
							// Options are copied only when there are at least two, matching
							// QuizGet, which treats zero or one option row as a free-text
							// question; mquestion_num gets the new number so the options stay
							// linked to the renumbered question.
							if (cursor.getCount() > 1) {
								for (int ii = 0; ii < cursor.getCount(); ii++) {
									myDB.execSQL(
											"insert into se_exampleList(mexam_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop) values(?,?,?,?,?,?,?);",
											new Object[] { cursor.getString(1), Integer.toString(count),
													cursor.getString(3), cursor.getString(4), cursor.getString(5),
													cursor.getString(6), cursor.getString(7) });
									cursor.moveToNext();
								}
							}
							cursor.close();
							// Cursor columns 1 to 12 map onto exam_num through bank_num;
							// question_num is replaced by the new number, and the question text
							// stays URL-encoded as stored.
							myDB.execSQL(
									"insert into se_question(exam_num,question_num,question,q_memo,check_min,check_max,is_response,etc_str,spare,answer,stranswer,bank_num) values(?,?,?,?,?,?,?,?,?,?,?,?);",
									new Object[] { myCursor.getString(1), Integer.toString(count),
											myCursor.getString(3), myCursor.getString(4), myCursor.getString(5),
											myCursor.getString(6), myCursor.getString(7), myCursor.getString(8),
											myCursor.getString(9), myCursor.getString(10), myCursor.getString(11),
											myCursor.getString(12) });
						}
						myCursor.moveToNext();
					}
				}
				myCursor.close();
				// Options and questions are committed together before the screen closes.
				myDB.setTransactionSuccessful();
				myDB.endTransaction();
				myDB.close();
				finish();
			}
		});
		// Must be created before getsuganginfo below and onResume's getbankdata, whose request
		// building and reply handling use it.
		shinc = new kisa();

		backbutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Replaces the SuGangInfo table with the entries in sinfolist, then opens
		// Reflux_Quiz_Write; if the course-info reply has not arrived yet, sinfolist is empty and
		// the table ends up empty.
		homebutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int i = 0;
				SQLiteDatabase myDB = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
				myDB.execSQL("drop table if exists SuGangInfo");
				myDB.execSQL(
						"create table if not exists SuGangInfo(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_year TEXT,sugang_semester TEXT,sugang_sub_code TEXT,sugang_sub_name TEXT,sugang_class TEXT);");
				// Dropping the table first means the saved rows are exactly the current sinfolist,
				// with sun numbered from 1 again.
				myDB.beginTransaction();
				for (i = 0; i < sinfolist.size(); i++) {
					SuGangInfo ginfo = sinfolist.get(i);
					String sql = "insert into SuGangInfo(sugang_year,sugang_semester,sugang_sub_code,sugang_sub_name,sugang_class) values(?,?,?,?,?);";
					myDB.execSQL(sql, new Object[] { ginfo.getsugang_year(), ginfo.getsugang_semester(),
							ginfo.getsugang_sub_code(), ginfo.getsugang_sub_name(), ginfo.getsugang_class() });
					Log.e("sql12", sql);
				}
				myDB.setTransactionSuccessful();
				myDB.endTransaction();
				myDB.close();
				Intent intent = new Intent(getApplicationContext(), Reflux_Quiz_Write.class);
				startActivity(intent);
			}
		});
		SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
		SimpleDateFormat mFormat2 = new SimpleDateFormat("HHmm", Locale.KOREA);
		long mNow = System.currentTimeMillis();
		Date mReDate = new Date(mNow);
		sdt = mFormat.format(mReDate);
		edt = "29990520";
		stt = mFormat2.format(mReDate);
		ett = "0000";
		// Drops and recreates the se_ tables so each visit starts with an empty selection, which
		// the send button then fills.
		SQLiteDatabase myDB = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		myDB.execSQL("drop table if exists se_question");
		myDB.execSQL("drop table if exists se_exampleList");
		myDB.execSQL(
				"create table if not exists se_question(sun INTEGER PRIMARY KEY AUTOINCREMENT,exam_num TEXT,question_num TEXT,question TEXT,q_memo TEXT,check_min TEXT,check_max TEXT,is_response TEXT,etc_str TEXT,spare TEXT,answer TEXT,stranswer TEXT,bank_num TEXT);");
		myDB.execSQL(
				"create table if not exists se_exampleList(sun INTEGER PRIMARY KEY AUTOINCREMENT,mexam_num TEXT,mquestion_num TEXT,ex_num TEXT,example TEXT,ex_memo TEXT,question_num TEXT,is_stop TEXT);");
		myDB.close();
		// The lists must exist before the requests start, because the course-info reply appends to
		// sinfolist.
		sinfolist = new ArrayList<SuGangInfo>(1);
		q_order = new ArrayList<Question_bank>(1);
		b_order = new ArrayList<Bank>(1);
		// Returns at once without a request when get_internet reports no connection.
		getsuganginfo();
		// Loads the existing draft from exam_question into the expandable list before any bank
		// data arrives.
		QuizGet();
	}

	/**
	 * Refetches bank data on every resume, including the first one after onCreate, so returning to
	 * the screen rebuilds q_order and b_order and redraws the groups.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getbankdata();
	}

	/**
	 * Posts an empty request with the shared session cookies and, on an Ok reply, appends one
	 * SuGangInfo per course, each with its student list, to sinfolist.
	 */
	public void getsuganginfo() {
		if (get_internet() == true) {
			return;
		}
		String addr = Xidstory_main.MainPSURL(getApplicationContext(), "") + "en_m_my_sugang_info";
		RequestParams params = new RequestParams();

		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.pscookiestore);
		client.post(addr, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// A missing body or a decryption failure leaves ret empty; the user is warned, and
				// parsing "" then throws a JSONException that is only logged.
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
				JSONArray sitemArray;
				try {
					JSONObject jObject = new JSONObject(ret);
					String xmsg = jObject.getJSONObject("base").getString("xmsg");
					Log.e("xmsg", xmsg);
					// Only xmsg equal to Ok is parsed; any other value is logged and the reply
					// ignored.
					if (xmsg.toString().equals("Ok")) {
						JSONObject b = jObject.getJSONObject("result");
						sitemArray = b.getJSONArray("my_SuGang_Stu_List");
						String[] items = new String[sitemArray.length()];
						for (int i = 0; i < sitemArray.length(); i++) {
							ArrayList<Student> slist = new ArrayList<Student>(1);
							// Each course carries its own studentList, turned into Student objects
							// before the course itself is built.
							JSONArray studentArray = sitemArray.getJSONObject(i).getJSONArray("studentList");
							for (int j = 0; j < studentArray.length(); j++) {
								slist.add(new Student(studentArray.getJSONObject(j).getString("sugang_user_name"),
										studentArray.getJSONObject(j).getString("sugang_user_id"),
										studentArray.getJSONObject(j).getString("device_gubun")));
							}
							String ssg = "";
							ssg = sitemArray.getJSONObject(i).getString("sugang_semester");
							// Maps the semester code to a label for items: year Y, code "15", name
							// N, subject code C and class K give "Y-여름계절학기-N(C-K)"; "1" or "10"
							// give 1학기, "2" or "20" give 2학기, "25" gives 겨울계절학기, and any other
							// code is shown as sent.
							if (ssg.equals("1") || ssg.equals("10")) {
								ssg = "1학기";
							} else if (ssg.equals("15")) {
								ssg = "여름계절학기";
							} else if (ssg.equals("2") || ssg.equals("20")) {
								ssg = "2학기";
							} else if (ssg.equals("25")) {
								ssg = "겨울계절학기";
							}
							items[i] = sitemArray.getJSONObject(i).getString("sugang_year") + "-" + ssg + "-"
									+ sitemArray.getJSONObject(i).getString("sugang_sub_name") + "("
									+ sitemArray.getJSONObject(i).getString("sugang_sub_code") + "-"
									+ sitemArray.getJSONObject(i).getString("sugang_class") + ")";
							// The stored SuGangInfo keeps the raw semester code from the reply,
							// not the label.
							SuGangInfo sinfo = new SuGangInfo(sitemArray.getJSONObject(i).getString("sugang_year"),
									sitemArray.getJSONObject(i).getString("sugang_semester"),
									sitemArray.getJSONObject(i).getString("sugang_sub_code"),
									sitemArray.getJSONObject(i).getString("sugang_sub_name"),
									sitemArray.getJSONObject(i).getString("sugang_class"),
									sitemArray.getJSONObject(i).getString("sugang_user_id"),
									sitemArray.getJSONObject(i).getString("sugang_user_name"),
									sitemArray.getJSONObject(i).getString("sugang_sub_code2"),
									sitemArray.getJSONObject(i).getString("row_count"),
									sitemArray.getJSONObject(i).getString("gubun"),
									sitemArray.getJSONObject(i).getString("row_number_1"), slist);
							sinfolist.add(sinfo);
						}
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(Reflux_Quiz_New2_Sub.this,
								R.layout.list_item, items);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					}
				} catch (JSONException e) {
					Log.e("er", e.getMessage().toString());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				toastshow(getText(R.string.all_message1).toString());
			}

			@Override
			public void onFinish() {
			}
		});
	}

	/**
	 * Fetches the private-range bank data, rebuilds q_order and b_order from the reply and redraws
	 * the group list.
	 */
	public void getbankdata() {
		if (get_internet() == true) {
			return;
		}
		String addr = Xidstory_main.MainPSURL(getApplicationContext(), "") + "en_d_get_bank_data";
		// Xidstory_main.quizgubun equal to STAFF selects the en_s endpoint; any other value keeps
		// en_d.
		if (Xidstory_main.quizgubun.equals("STAFF")) {
			addr = Xidstory_main.MainPSURL(getApplicationContext(), "") + "en_s_get_bank_data";
		}
		String jval = "";
		// The payload {"range_1":"PRIVATE"} is encrypted and posted as en_key; if building or
		// encrypting it throws, en_key is sent as an empty string.
		try {
			JSONObject jsonObjSend = new JSONObject();
			jsonObjSend.put("range_1", "PRIVATE");
			jval = shinc.sencrypt(jsonObjSend.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("en_key", jval);
		client.setCookieStore(Xidstory_main.pscookiestore);
		client.post(addr, params, new AsyncHttpResponseHandler() {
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
				// An empty ret warns the user, and the JSONObject parse below then throws and is
				// only logged.
				if (ret.equals("")) {
					toastshow(getText(R.string.all_message1).toString());
				}
				Log.e("aa", ret);
				JSONArray sitemArray;
				try {
					JSONObject jObject = new JSONObject(ret);
					String xmsg = jObject.getJSONObject("base").getString("xmsg");
					Log.e("xmsg", xmsg);
					if (xmsg.toString().equals("Ok")) {
						JSONObject b = jObject.getJSONObject("result");
						sitemArray = b.getJSONArray("question_bankList");
						// Both lists are replaced, not appended to, so repeated resumes do not
						// duplicate banks.
						q_order = new ArrayList<Question_bank>(1);
						b_order = new ArrayList<Bank>(1);
						// Each bank holds bank_qList entries, and each of those holds an
						// answerList and an exampleList; a missing key throws JSONException, which
						// stops the update before listshow2 runs and leaves q_order partly filled
						// and b_order empty.
						for (int i = 0; i < sitemArray.length(); i++) {
							ArrayList<Bank_q> bqlist = new ArrayList<Bank_q>(1);
							JSONArray qArray = sitemArray.getJSONObject(i).getJSONArray("bank_qList");
							for (int j = 0; j < qArray.length(); j++) {
								ArrayList<Answer> alist = new ArrayList<Answer>(1);
								JSONArray aArray = qArray.getJSONObject(j).getJSONArray("answerList");
								for (int k = 0; k < aArray.length(); k++) {
									alist.add(new Answer(aArray.getJSONObject(k).getString("ex_num"),
											aArray.getJSONObject(k).getString("is_answer"),
											aArray.getJSONObject(k).getString("allot"),
											aArray.getJSONObject(k).getString("str_response")));
								}
								ArrayList<Example> elist = new ArrayList<Example>(1);
								JSONArray xArray = qArray.getJSONObject(j).getJSONArray("exampleList");
								for (int k = 0; k < xArray.length(); k++) {
									elist.add(new Example(xArray.getJSONObject(k).getString("ex_num"),
											xArray.getJSONObject(k).getString("example"),
											xArray.getJSONObject(k).getString("ex_memo"),
											xArray.getJSONObject(k).getString("question_num"),
											xArray.getJSONObject(k).getString("is_stop")));
								}
								bqlist.add(new Bank_q(qArray.getJSONObject(j).getString("bank_num"), alist,
										qArray.getJSONObject(j).getString("question_num"),
										qArray.getJSONObject(j).getString("question"),
										qArray.getJSONObject(j).getString("q_memo"),
										qArray.getJSONObject(j).getString("check_min"),
										qArray.getJSONObject(j).getString("check_max"),
										qArray.getJSONObject(j).getString("is_response"),
										qArray.getJSONObject(j).getString("etc_str"),
										qArray.getJSONObject(j).getString("spare"), elist));
							}
							Question_bank qbank = new Question_bank(sitemArray.getJSONObject(i).getString("bank_num"),
									sitemArray.getJSONObject(i).getString("maker_id"),
									sitemArray.getJSONObject(i).getString("maker_name"),
									sitemArray.getJSONObject(i).getString("category_1"),
									sitemArray.getJSONObject(i).getString("category_2"),
									sitemArray.getJSONObject(i).getString("category_3"),
									sitemArray.getJSONObject(i).getString("section_1"),
									sitemArray.getJSONObject(i).getString("section_2"),
									sitemArray.getJSONObject(i).getString("range_1"),
									sitemArray.getJSONObject(i).getString("range_2"),
									sitemArray.getJSONObject(i).getString("term_validity"),
									sitemArray.getJSONObject(i).getString("i_stamp"),
									sitemArray.getJSONObject(i).getString("m_stamp"),
									sitemArray.getJSONObject(i).getString("question"),
									sitemArray.getJSONObject(i).getString("q_memo"),
									sitemArray.getJSONObject(i).getString("bank_question"), bqlist);
							q_order.add(qbank);
						}
						// Groups banks by category_3: a bank joins every Bank already holding its
						// category_3, or else starts a new one, so each value appears once and
						// keeps the category_1 and category_2 of its first bank; banks with
						// category_3 X, Y, X give two Banks, X holding the first and third.
						for (int i = 0; i < q_order.size(); i++) {
							String category_1 = q_order.get(i).getcategory_1();
							String category_2 = q_order.get(i).getcategory_2();
							String category_3 = q_order.get(i).getcategory_3();
							int jj = 0;
							for (int k = 0; k < b_order.size(); k++) {
								if (category_3.equals(b_order.get(k).getcategory_3())) {
									ArrayList<Question_bank> qlist = new ArrayList<Question_bank>(1);
									// getqbList hands back the Bank's own list, so the add changes
									// it in place and setqbList stores the same reference again.
									qlist = b_order.get(k).getqbList();
									qlist.add(q_order.get(i));
									b_order.get(k).setqbList(qlist);
									jj++;
								}
							}
							if (jj == 0) {
								ArrayList<Question_bank> qlist = new ArrayList<Question_bank>(1);
								qlist.add(q_order.get(i));
								Bank bank = new Bank(category_1, category_2, category_3, qlist);
								b_order.add(bank);
							}
						}
						// The group list is redrawn only after a complete, successful parse.
						listshow2();
					}
				} catch (JSONException e) {
					Log.e("er", e.getMessage().toString());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				toastshow(getText(R.string.all_message1).toString());
			}

			@Override
			public void onFinish() {
			}
		});
	}

	// 클릭 이벤트 처리 함수
	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		// Appends every question of the tapped group to the draft, skipping banks already present,
		// commits them in one transaction and reloads the draft with QuizGet.
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			int jj = 0;
			int qno = 0;
			String banknum;
			// Taps before listshow2 has first built an adapter are ignored.
			if (m_adapter == null) {
				return;
			}
			Feed item = m_adapter.getItem(position);
			banknum = "";
			SQLiteDatabase myDB = null;
			try {
				// exam_num holds the row's index in b_order, which stays valid when the edit01
				// filter hides other rows.
				banknum = b_order.get(Integer.parseInt(item.getexam_num())).getcategory_3();
				// Stores the group's category_1 in Reflux_Quiz_New2.tname.
				Reflux_Quiz_New2.tname = b_order.get(Integer.parseInt(item.getexam_num())).getcategory_1();
				myDB = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
				myDB.beginTransaction();
				// New questions are numbered after the highest numeric question_num already in
				// exam_question: with questions 1 to 5 present, the next ones inserted are 6, 7
				// and so on.
				Cursor myCursor = myDB.rawQuery("select max(CAST(question_num as INTEGER)) from exam_question", null);
				myCursor.moveToFirst();
				if (myCursor.getCount() > 0) {
					qno = myCursor.getInt(0);
				}
				myCursor.close();
				for (int i = 0; i < q_order.size(); i++) {
					// Matches banks in q_order by category_3, the same key b_order was grouped on.
					if (q_order.get(i).getcategory_3().equals(banknum)) {
						for (int j = 0; j < q_order.get(i).getbank_qList().size(); j++) {
							Bank_q bq = q_order.get(i).getbank_qList().get(j);
							// The first answer supplies the stored answer, its ex_num, and
							// stranswer, its str_response.
							Answer as = bq.answerList.get(0);
							// The duplicate check uses the bank's bank_num, so once any question
							// of a bank is in exam_question, every question of that bank is
							// skipped with a toast.
							Cursor cursor = myDB.rawQuery("select * from exam_question where bank_num=?",
									new String[] { String.valueOf(q_order.get(i).getbank_num()) });
							cursor.moveToFirst();
							int jdap = 0;// 2:이미 추가된 문항
							if (cursor.getCount() > 0) {
								jdap = 2;
							}
							cursor.close();
							if (jdap == 2) {
								toastshow("이미 추가된 문항입니다.");
							} else {
								jj++;
								qno++;
								// Question text is URL-encoded as UTF-8 for storage and decoded
								// again in QuizGet; exam_num is stored as "0".
								String xsql = "insert into exam_question(exam_num,question_num,question,q_memo,check_min,check_max,is_response,etc_str,spare,answer,stranswer,bank_num) values(?,?,?,?,?,?,?,?,?,?,?,?);";
								myDB.execSQL(xsql, new Object[] { "0", Integer.toString(qno),
										URLEncoder.encode(bq.getquestion(), "UTF-8"), bq.getq_memo(), bq.getcheck_min(),
										bq.getcheck_max(), bq.getis_response(), bq.getetc_str(), bq.getspare(),
										as.getex_num(), as.getstr_response(), q_order.get(i).getbank_num() });
								Log.e("sql12", xsql);
								// Each option is stored with mquestion_num set to the new number,
								// which QuizGet uses to find it, and its text is URL-encoded the
								// same way as the question.
								for (int l = 0; l <= bq.getexampleList().size() - 1; l++) {
									Example exm = bq.getexampleList().get(l);
									String ssql = "insert into exam_exampleList(mexam_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop) values(?,?,?,?,?,?,?);";
									myDB.execSQL(ssql, new Object[] { "0", Integer.toString(qno), exm.getex_num(),
											URLEncoder.encode(exm.getexample(), "UTF-8"), exm.getex_memo(),
											exm.getquestion_num(), exm.getis_stop() });
									Log.e("sql12", ssql);
								}
							}
						}
					}
				}
				myDB.setTransactionSuccessful();
				myDB.endTransaction();
				myDB.close();
				// jj counts only inserted questions, so tapping a group already in the draft
				// reports 0.
				toastshow(Integer.toString(jj) + "문항이 추가되었습니다.");
				// Reloads the draft so the new questions show, all checked, in the expandable
				// list.
				QuizGet();
			} catch (Exception e) {
				// A failed insert (for example a bank question without an answer) is rolled back,
				// the database released and the user told.
				if (myDB != null && myDB.isOpen()) {
					if (myDB.inTransaction()) myDB.endTransaction();
					myDB.close();
				}
				toastshow(getText(R.string.all_message1).toString());
			}
		}
	};

	/**
	 * Rebuilds m_orders from b_order, keeping rows whose label contains the edit01 text, and
	 * attaches a fresh FeedAdapter to mylistview1.
	 */
	void listshow2() {
		String category_1;
		String category_2;
		if (m_orders != null) {
			m_orders.clear();
		}
		for (int i = 0; i < b_order.size(); i++) {
			category_1 = b_order.get(i).getcategory_1();
			// The label is category_1, a dash and the bank count: category_1 A with 3 banks gives
			// "A-3문항".
			category_2 = category_1 + "-" + Integer.toString(b_order.get(i).getqbList().size()) + "문항";
			// The Feed keeps the b_order index i as text so a click can still find its Bank after
			// filtering.
			Feed feedi = new Feed(Integer.toString(i), category_2, category_1);
			// An empty filter keeps every row, since indexOf of an empty string is 0.
			if (category_2.indexOf(edit01.getText().toString()) != -1) {
				m_orders.add(feedi);
			}
		}
		m_adapter = new FeedAdapter(this.getApplicationContext(), R.layout.reflux_quiz_new2_sub_feed1, m_orders);
		mylistview1.setDividerHeight(1);
		mylistview1.setAdapter(m_adapter);
		m_adapter.notifyDataSetChanged();
	}

	/**
	 * Returns true when there is no connection, not when there is one; callers stop on true.
	 * Any exception yields false, so the caller goes ahead with the request anyway.
	 */
	public boolean get_internet() {
		boolean is_check = false;
		try {
			ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// When mobile info and its state are present, offline means neither mobile nor Wi-Fi
			// is connected; otherwise Wi-Fi alone decides.
			if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null) {
				if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED
						&& manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {
					is_check = true;
					toastshow(getText(R.string.chmsg_str4).toString());
				}
			} else if (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
			} else {
				is_check = true;
				toastshow(getText(R.string.chmsg_str4).toString());
			}
		} catch (Exception err) {
			return false;
		}
		return is_check;
	}

	/**
	 * Shows s_orders as groups, one per question, with that question's ExampleFeed options as
	 * children; list positions serve as the ids.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {
		Context ctx;

		public MyExpandableListAdapter(Context context) {
			ctx = context;
		}

		public Object getChild(int groupPosition, int childPosition) {
			// The child is the ExampleFeed at that position in the question's answer list.
			return s_orders.get(groupPosition).getanswer().get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public int getChildrenCount(int groupPosition) {
			return s_orders.get(groupPosition).getanswer().size();
		}

		public Object getGroup(int groupPosition) {
			return s_orders.get(groupPosition);
		}

		public int getGroupCount() {
			return s_orders.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public boolean hasStableIds() {
			return true;
		}

		public View getConvertView(View v, int resId) {
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(resId, null);
			}
			return v;
		}

		/**
		 * Binds the question's check flag to the row checkbox; a new listener is set on each bind,
		 * so a recycled row writes to the question it currently shows.
		 */
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.reflux_quiz_view_header3, null);
			}
			final QuestionFeed p = s_orders.get(groupPosition);
			TextView tb = v.findViewById(R.id.question);
			TextView bh = v.findViewById(R.id.description);
			final LinearLayout topline = v.findViewById(R.id.desline);
			final CheckBox chk = v.findViewById(R.id.secheck1);
			if (p.getcheck().equals("true")) {
				chk.setChecked(true);
			} else {
				chk.setChecked(false);
			}
			chk.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (chk.isChecked()) {
						p.setcheck("true");
					} else {
						p.setcheck("false");
					}
					// Recounts the send button label and ticks or clears the select-all box after
					// each toggle.
					setbtitle();
					s_adapter.notifyDataSetChanged();
				}
			});
			// The group row shows the draft number and the decoded question text, for example "3.
			// text".
			tb.setText(p.getquestion_num() + ". " + p.getquestion());
			// The description line is always hidden.
			topline.setVisibility(LinearLayout.GONE);
			return v;
		}

		/**
		 * Shows one option: a numbered line for a listed option or a text field for a free-text
		 * entry, with the option checkbox reflecting the stored answer.
		 */
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.reflux_quiz_view_feed, null);
			}
			final QuestionFeed p = s_orders.get(groupPosition);
			final LinearLayout tbt = v.findViewById(R.id.exl1); // example
			final LinearLayout tbit = v.findViewById(R.id.exl111); // example
			final TextView idtext1 = v.findViewById(R.id.idtext1);
			final EditText exe11 = v.findViewById(R.id.exe11);
			final CheckBox chk1 = v.findViewById(R.id.secheck1);

			// The option checkbox is display-only; it shows the stored answer and cannot be
			// toggled by the user.
			chk1.setEnabled(false);
			exe11.setTag(p);
			// gubun "0" shows the option as "ex_num. example"; gubun "1" hides that line and shows
			// the text field instead.
			if (p.getanswer().get(childPosition).getgubun().equals("0")) {
				idtext1.setText(s_orders.get(groupPosition).getanswer().get(childPosition).getex_num()
						+ ". " + s_orders.get(groupPosition).getanswer().get(childPosition).getexample());
				exe11.setVisibility(EditText.GONE);
				tbit.setVisibility(LinearLayout.VISIBLE);
			} else if (p.getanswer().get(childPosition).getgubun().equals("1")) {
				tbit.setVisibility(LinearLayout.GONE);
				exe11.setVisibility(EditText.VISIBLE);
			}
			// The text field always receives the question's juanswer, whichever kind of option it
			// is.
			exe11.setText(p.getjuanswer());

			// chkanswer holds comma-separated 1-based option positions: "1,3" checks children 0
			// and 2. Empty pieces count as 0 and match no child; any other non-number makes
			// parseInt throw.
			String chkstr = p.getchkanswer();
			String[] cke = chkstr.split(",");
			if (cke.length > 0 && !p.getchkanswer().equals("")) {
				int isak = 0;
				int chi = 0;
				for (int ii = 0; ii < cke.length; ii++) {
					chi = 0;
					if (cke[ii].equals("") == false) {
						chi = Integer.parseInt(cke[ii]);
					}
					if ((chi - 1) == childPosition) {
						isak = 1;
					}
				}
				// The text field is editable on a checked option, or when the question has only
				// one option.
				if (isak == 1) {
					if (chk1.isChecked() == false) {
						chk1.setChecked(true);
					}
					exe11.setEnabled(true);
				} else {
					chk1.setChecked(false);
					if (p.getanswer().size() == 1) {
						exe11.setEnabled(true);
					} else {
						exe11.setEnabled(false);
					}
				}
			} else {
				chk1.setChecked(false);
				if (p.getanswer().size() == 1) {
					exe11.setEnabled(true);
				} else {
					exe11.setEnabled(false);
				}
			}
			chk1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					QuestionFeed pp = s_orders.get(groupPosition);
					if (chk1.isChecked()) {
						pp.setchkanswer(Integer.toString(childPosition + 1));
					} else {
						pp.setchkanswer("");
					}
					s_adapter.notifyDataSetChanged();
				}
			});

			return v;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * Reloads the whole draft from exam_question into a new s_orders, rebinds mylistview2, expands
	 * every group and recounts the send button label.
	 */
	public void QuizGet() {
		SQLiteDatabase myDB = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		s_orders = new ArrayList<QuestionFeed>(1);
		s_orders.clear();

		// Questions are ordered by question_num read as an integer, so 10 follows 9 rather than 1.
		Cursor myCursor = myDB.rawQuery("select * from exam_question   order by CAST(question_num as INTEGER) ", null);
		myCursor.moveToFirst();
		// juans is resized to the row count, and each entry is set to an empty string in the loop.
		juans = new String[myCursor.getCount()];
		if (myCursor.getCount() > 0) {
			// setbtitle at the end replaces this total with the checked count.
			sendbtn.setText("선택하기(" + Integer.toString(myCursor.getCount()) + "문항)");
			for (int i = 0; i < myCursor.getCount(); i++) {
				ArrayList<ExampleFeed> examplelist = new ArrayList<ExampleFeed>(1);
				juans[i] = "";
				Cursor myCursor2 = myDB.rawQuery(
						"select * from exam_exampleList where mquestion_num=? order by  CAST(ex_num as INTEGER) ",
						new String[] { String.valueOf(myCursor.getString(2)) });
				myCursor2.moveToFirst();
				// With two or more option rows, each becomes a listed option, gubun "0", with its
				// text URL-decoded; with zero or one, the question gets a single free-text entry,
				// gubun "1", built from its own row.
				if (myCursor2.getCount() > 1) {
					for (int ii = 0; ii < myCursor2.getCount(); ii++) {
						ExampleFeed efeed = null;
						try {
							efeed = new ExampleFeed(myCursor2.getString(1), myCursor2.getString(2), myCursor2.getString(3),
									URLDecoder.decode(myCursor2.getString(4), "UTF-8"), myCursor2.getString(5), myCursor2.getString(6),
									myCursor2.getString(7), "0");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						examplelist.add(efeed);
						myCursor2.moveToNext();
					}
				} else {
					ExampleFeed efeed = null;
					try {
						efeed = new ExampleFeed(myCursor.getString(1), myCursor.getString(2), myCursor.getString(3), myCursor.getString(4),
								myCursor.getString(4), "1", "", "1");
					} catch (Exception e) {
						e.printStackTrace();
					}
					examplelist.add(efeed);
				}
				myCursor2.close();
				int chcnt = 0;
				chcnt = examplelist.size();
				QuestionFeed feedi = null;
				try {
					// Columns 10 and 11 become chkanswer and juanswer, the question text is
					// URL-decoded, and the check flag starts as "true", so every reloaded question
					// starts selected.
					feedi = new QuestionFeed(myCursor.getString(1), myCursor.getString(2),
							URLDecoder.decode(myCursor.getString(3), "UTF-8"), myCursor.getString(4), // memo
							myCursor.getString(5), myCursor.getString(6), myCursor.getString(7), myCursor.getString(8),
							myCursor.getString(9), examplelist, myCursor.getString(10), myCursor.getString(11));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				s_orders.add(feedi);
				examplelist = null;
				myCursor.moveToNext();
			}
		}// if
		myCursor.close();
		myDB.close();
		mylistview2.setDividerHeight(1);
		mylistview2.setAdapter(s_adapter);
		s_adapter.notifyDataSetChanged();
		// Every group is expanded so the options show without tapping.
		for (int i = 0; i < s_orders.size(); i++) {
			mylistview2.expandGroup(i);
		}
		setbtitle();
	}

	/**
	 * Counts questions flagged "true", shows that count on the send button and ticks the
	 * select-all box only when all of them are flagged; with an empty draft 0 equals 0, so the box
	 * is ticked.
	 */
	public void setbtitle() {
		int jj = 0;
		for (int i = 0; i < s_orders.size(); i++) {
			if (s_orders.get(i).getcheck().equals("true")) {
				jj++;
			}
		}
		sendbtn.setText("선택하기(" + Integer.toString(jj) + "문항)");
		if (jj == s_orders.size()) {
			secheck1.setChecked(true);
		} else {
			secheck1.setChecked(false);
		}
	}

	/**
	 * One row of the bank-group list: exam_num is the b_order index as text, exam_name the
	 * displayed label and exam_subname the group's category_1.
	 */
	class Feed {
		private String exam_num;
		private String exam_name;
		private String exam_subname;

		public Feed(String exam_num, String exam_name, String exam_subname) {
			this.exam_num = exam_num;
			this.exam_name = exam_name;
			this.exam_subname = exam_subname;
		}

		public String getexam_num() {
			return exam_num;
		}

		public String getexam_name() {
			return exam_name;
		}

		public String getexam_subname() {
			return exam_subname;
		}

		public void setexam_num(String exam_num) {
			this.exam_num = exam_num;
		}

		public void setexam_name(String exam_name) {
			this.exam_name = exam_name;
		}

		public void setexam_subname(String exam_subname) {
			this.exam_subname = exam_subname;
		}
	}

	/**
	 * Inflates reflux_quiz_new2_sub_feed1 when no recycled view is given and shows only exam_name.
	 */
	private class FeedAdapter extends ArrayAdapter<Feed> {
		private ArrayList<Feed> items;

		public FeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.reflux_quiz_new2_sub_feed1, null);
			}
			Feed feedi = items.get(position);
			if (feedi != null) {
				TextView ntxt = v.findViewById(R.id.ntext);
				if (ntxt != null) {
					ntxt.setText((feedi.getexam_name()));
				}
			}
			return v;
		}
	}

	/**
	 * A draft question as loaded by QuizGet: answer holds its options, chkanswer the
	 * comma-separated selected positions, juanswer the text answer and check the selection flag
	 * read by the send button.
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
		/**
		 * Either "true" or "false"; the constructor sets "true".
		 */
		private String check;

		public QuestionFeed(String exam_num, String question_num, String question, String q_memo, String check_min, String check_max,
				String is_response, String etc_str, String spare, ArrayList<ExampleFeed> answer, String chkanswer, String juanswer) {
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
			this.check = "true";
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
			this.exam_num = exam_num;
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
	 * One option of a draft question; gubun "0" marks a listed option with text, and "1" the
	 * single free-text entry QuizGet builds for questions with fewer than two option rows.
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

		public ExampleFeed(String mexam_num, String mquestion_num, String ex_num, String example, String ex_memo, String question_num,
				String is_stop, String gubun) {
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
			return question_num;
		}

		public String getis_stop() {
			return is_stop;
		}

		public String getgubun() {
			return gubun;
		}

		public void setmexam_num(String mexam_num) {
			this.mexam_num = mexam_num;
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
	 * A student from one course's studentList in the course-info reply.
	 */
	class Student {
		private String sugang_user_name;
		private String sugang_user_id;
		private String device_gubun;

		public Student(String sugang_user_name, String sugang_user_id, String device_gubun) {
			this.sugang_user_name = sugang_user_name;
			this.sugang_user_id = sugang_user_id;
			this.device_gubun = device_gubun;
		}

		public String getsugang_user_name() {
			return sugang_user_name;
		}

		public String getsugang_user_id() {
			return sugang_user_id;
		}

		public String getdevice_gubun() {
			return device_gubun;
		}

		public void setsugang_user_name(String sugang_user_name) {
			this.sugang_user_name = sugang_user_name;
		}

		public void setsugang_user_id(String sugang_user_id) {
			this.sugang_user_id = sugang_user_id;
		}

		public void setdevice_gubun(String device_gubun) {
			this.device_gubun = device_gubun;
		}
	}

	/**
	 * One course from the course-info reply; the home button saves only year, semester code,
	 * subject code, subject name and class.
	 */
	class SuGangInfo {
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
		private ArrayList<Student> studentList;

		public SuGangInfo(String sugang_year, String sugang_semester, String sugang_sub_code, String sugang_sub_name,
				String sugang_class, String sugang_user_id, String sugang_user_name, String sugang_sub_code2, String row_count,
				String gubun, String row_number_1, ArrayList<Student> studentList) {
			this.sugang_year = sugang_year;
			this.sugang_semester = sugang_semester;
			this.sugang_sub_code = sugang_sub_code;
			this.sugang_sub_name = sugang_sub_name;
			this.sugang_class = sugang_class;
			this.sugang_user_id = sugang_user_id;
			this.sugang_user_name = sugang_user_name;
			this.sugang_sub_code2 = sugang_sub_code2;
			this.row_count = row_count;
			this.gubun = gubun;
			this.row_number_1 = row_number_1;
			this.studentList = studentList;
		}

		public String getsugang_year() {
			return sugang_year;
		}

		public String getsugang_semester() {
			return sugang_semester;
		}

		public String getsugang_sub_code() {
			return sugang_sub_code;
		}

		public String getsugang_sub_name() {
			return sugang_sub_name;
		}

		public String getsugang_class() {
			return sugang_class;
		}

		public String getsugang_user_id() {
			return sugang_user_id;
		}

		public String getsugang_user_name() {
			return sugang_user_name;
		}

		public String getsugang_sub_code2() {
			return sugang_sub_code2;
		}

		public String getrow_count() {
			return row_count;
		}

		public String getgubun() {
			return gubun;
		}

		public String getrow_number_1() {
			return row_number_1;
		}

		public ArrayList<Student> getstudentList() {
			return studentList;
		}

		public void setsugang_year(String sugang_year) {
			this.sugang_year = sugang_year;
		}

		public void setsugang_semester(String sugang_semester) {
			this.sugang_semester = sugang_semester;
		}

		public void setsugang_sub_code(String sugang_sub_code) {
			this.sugang_sub_code = sugang_sub_code;
		}

		public void setsugang_sub_name(String sugang_sub_name) {
			this.sugang_sub_name = sugang_sub_name;
		}

		public void setsugang_class(String sugang_class) {
			this.sugang_class = sugang_class;
		}

		public void setsugang_user_id(String sugang_user_id) {
			this.sugang_user_id = sugang_user_id;
		}

		public void setsugang_user_name(String sugang_user_name) {
			this.sugang_user_name = sugang_user_name;
		}

		public void setsugang_sub_code2(String sugang_sub_code2) {
			this.sugang_sub_code2 = sugang_sub_code2;
		}

		public void setrow_count(String row_count) {
			this.row_count = row_count;
		}

		public void setgubun(String gubun) {
			this.gubun = gubun;
		}

		public void setrow_number_1(String row_number_1) {
			this.row_number_1 = row_number_1;
		}

		public void setstudentList(ArrayList<Student> studentList) {
			this.studentList = studentList;
		}
	}

	/**
	 * One bank from the bank-data reply; category_3 is the grouping key, bank_num the key for
	 * duplicate checks, and bank_qList its questions.
	 */
	class Question_bank {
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

		public Question_bank(String bank_num, String maker_id, String maker_name, String category_1, String category_2, String category_3,
				String section_1, String section_2, String range_1, String range_2, String term_validity, String i_stamp, String m_stamp,
				String question, String q_memo, String bank_question, ArrayList<Bank_q> bank_qList) {
			this.bank_num = bank_num;
			this.maker_id = maker_id;
			this.maker_name = maker_name;
			this.category_1 = category_1;
			this.category_2 = category_2;
			this.category_3 = category_3;
			this.section_1 = section_1;
			this.section_2 = section_2;
			this.range_1 = range_1;
			this.range_2 = range_2;
			this.term_validity = term_validity;
			this.i_stamp = i_stamp;
			this.m_stamp = m_stamp;
			this.question = question;
			this.q_memo = q_memo;
			this.bank_question = bank_question;
			this.bank_qList = bank_qList;
		}

		public String getbank_num() {
			return bank_num;
		}

		public String getmaker_id() {
			return maker_id;
		}

		public String getmaker_name() {
			return maker_name;
		}

		public String getcategory_1() {
			return category_1;
		}

		public String getcategory_2() {
			return category_2;
		}

		public String getcategory_3() {
			return category_3;
		}

		public String getsection_1() {
			return section_1;
		}

		public String getsection_2() {
			return section_2;
		}

		public String getrange_1() {
			return range_1;
		}

		public String getrange_2() {
			return range_2;
		}

		public String getterm_validity() {
			return term_validity;
		}

		public String geti_stamp() {
			return i_stamp;
		}

		public String getm_stamp() {
			return m_stamp;
		}

		public String getquestion() {
			return question;
		}

		public String getq_memo() {
			return q_memo;
		}

		public String getbank_question() {
			return bank_question;
		}

		public ArrayList<Bank_q> getbank_qList() {
			return bank_qList;
		}

		public void setbank_num(String bank_num) {
			this.bank_num = bank_num;
		}

		public void setmaker_id(String maker_id) {
			this.maker_id = maker_id;
		}

		public void setmaker_name(String maker_name) {
			this.maker_name = maker_name;
		}

		public void setcategory_1(String category_1) {
			this.category_1 = category_1;
		}

		public void setcategory_2(String category_2) {
			this.category_2 = category_2;
		}

		public void setcategory_3(String category_3) {
			this.category_3 = category_3;
		}

		public void setsection_1(String section_1) {
			this.section_1 = section_1;
		}

		public void setsection_2(String section_2) {
			this.section_2 = section_2;
		}

		public void setrange_1(String range_1) {
			this.range_1 = range_1;
		}

		public void setrange_2(String range_2) {
			this.range_2 = range_2;
		}

		public void setterm_validity(String term_validity) {
			this.term_validity = term_validity;
		}

		public void seti_stamp(String i_stamp) {
			this.i_stamp = i_stamp;
		}

		public void setm_stamp(String m_stamp) {
			this.m_stamp = m_stamp;
		}

		public void setquestion(String question) {
			this.question = question;
		}

		public void setq_memo(String q_memo) {
			this.q_memo = q_memo;
		}

		public void setbank_question(String bank_question) {
			this.bank_question = bank_question;
		}

		public void setbank_qList(ArrayList<Bank_q> bank_qList) {
			this.bank_qList = bank_qList;
		}
	}

	/**
	 * A question inside a bank, with its answers and options; a group tap stores it in
	 * exam_question and its options in exam_exampleList.
	 */
	class Bank_q {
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

		public Bank_q(String bank_num, ArrayList<Answer> answerList, String question_num, String question, String q_memo, String check_min,
				String check_max, String is_response, String etc_str, String spare, ArrayList<Example> exampleList) {
			this.bank_num = bank_num;
			this.answerList = answerList;
			this.question_num = question_num;
			this.question = question;
			this.q_memo = q_memo;
			this.check_min = check_min;
			this.check_max = check_max;
			this.is_response = is_response;
			this.etc_str = etc_str;
			this.spare = spare;
			this.exampleList = exampleList;
		}

		public String getbank_num() {
			return bank_num;
		}

		public ArrayList<Answer> getanswerList() {
			return answerList;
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

		public ArrayList<Example> getexampleList() {
			return exampleList;
		}

		public void setbank_num(String bank_num) {
			this.bank_num = bank_num;
		}

		public void setanswerList(ArrayList<Answer> answerList) {
			this.answerList = answerList;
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

		public void setexampleList(ArrayList<Example> exampleList) {
			this.exampleList = exampleList;
		}
	}

	/**
	 * One option of a bank question; a group tap stores it with the new question number as
	 * mquestion_num.
	 */
	class Example {
		private String ex_num;
		private String example;
		private String ex_memo;
		private String question_num;
		private String is_stop;

		public Example(String ex_num, String example, String ex_memo, String question_num, String is_stop) {
			this.ex_num = ex_num;
			this.example = example;
			this.ex_memo = ex_memo;
			this.question_num = question_num;
			this.is_stop = is_stop;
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
	}

	/**
	 * One answer of a bank question; only the first answer's ex_num and str_response are stored,
	 * as answer and stranswer.
	 */
	class Answer {
		private String ex_num;
		private String is_answer;
		private String allot;
		private String str_response;

		public Answer(String ex_num, String is_answer, String allot, String str_response) {
			this.ex_num = ex_num;
			this.is_answer = is_answer;
			this.allot = allot;
			this.str_response = str_response;
		}

		public String getex_num() {
			return ex_num;
		}

		public String getis_answer() {
			return is_answer;
		}

		public String getallot() {
			return allot;
		}

		public String getstr_response() {
			return str_response;
		}

		public void setex_num(String ex_num) {
			this.ex_num = ex_num;
		}

		public void setis_answer(String is_answer) {
			this.is_answer = is_answer;
		}

		public void setallot(String allot) {
			this.allot = allot;
		}

		public void setstr_response(String str_response) {
			this.str_response = str_response;
		}
	}

	/**
	 * A category_3 group in b_order; category_1 and category_2 come from the first bank placed in
	 * it, and qbList collects every bank sharing that category_3.
	 */
	class Bank {
		private String category_1;
		private String category_2;
		private String category_3;
		private ArrayList<Question_bank> qbList;
		private String chk;

		public Bank(String category_1, String category_2, String category_3, ArrayList<Question_bank> qbList) {
			this.category_1 = category_1;
			this.category_2 = category_2;
			this.category_3 = category_3;
			this.qbList = qbList;
			// chk starts as "false".
			this.chk = "false";
		}

		public String getcategory_1() {
			return category_1;
		}

		public String getcategory_2() {
			return category_2;
		}

		public String getcategory_3() {
			return category_3;
		}

		public ArrayList<Question_bank> getqbList() {
			return qbList;
		}

		public String getchk() {
			return chk;
		}

		public void setcategory_1(String category_1) {
			this.category_1 = category_1;
		}

		public void setcategory_2(String category_2) {
			this.category_2 = category_2;
		}

		public void setcategory_3(String category_3) {
			this.category_3 = category_3;
		}

		public void setqbList(ArrayList<Question_bank> qbList) {
			this.qbList = qbList;
		}

		public void setchk(String chk) {
			this.chk = chk;
		}
	}
}
