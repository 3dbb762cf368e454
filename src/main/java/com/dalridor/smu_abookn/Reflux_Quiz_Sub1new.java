/*
 * Shows the signed-in user's quiz sheets from the last six months as a list, lets them open one,
 * start a new one, or long-press to stop one being handed out. onResume loads the saved account
 * into Xidstory_main's static fields, then getquizlist posts a kisa-encrypted request, rebuilds
 * the local SQLite table exam_info_simpleList from the decrypted JSON, and calls listshow to
 * rebuild the ListView from that table. delexam posts a status change and patches the in-memory
 * rows. The list, adapters and Toast are static, so they are shared by every instance of this
 * fragment.
 */
package com.dalridor.smu_abookn;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reflux_Quiz_Sub1new extends Fragment {
	ListView mylistview;
	Button newbtn;
	/**
	 * Encrypts every outgoing request body and decrypts every response; it is created in
	 * onCreateView, which the fragment lifecycle runs before onResume first calls getquizlist.
	 */
	kisa shinc;
	// feed arrayList
	static ArrayList<Feed> m_orders = null;
	/**
	 * Null while the "no sheets" placeholder is shown (listshow sets it so); both click listeners
	 * test this before reading a row.
	 */
	static FeedAdapter m_adapter = null;
	static NoFeedAdapter m_adapterno = null;
	static ArrayList<Feed> m_ordersno = null;
	/**
	 * One shared Toast, so a new message replaces the text of the one on screen instead of queuing
	 * another.
	 */
	static Toast t;

	/**
	 * Builds the Toast from the application context on first use, then only swaps its text,
	 * centring it 100 px below the middle.
	 */
	public void toastshow(String text) {//안내창
		if (t == null)
			t = Toast.makeText(getActivity().getApplicationContext(), text, Toast.LENGTH_SHORT);
		else
			t.setText(text);
		t.setGravity(Gravity.CENTER, 0, 100);
		t.show();

	}

	/**
	 * The context argument is not used; this just returns a fresh fragment.
	 */
	public static Fragment newInstance(Context context) {
		Reflux_Quiz_Sub1new f = new Reflux_Quiz_Sub1new();
		return f;
	}

	//목록클릭시 결과물 조회 이동
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position,
								long id) {
			// Clicks are ignored while no non-empty list is shown (m_adapter is null then).
			if (m_adapter == null)
				return;
			// 현재 글의 정보를 담고 있는 객체를 가져오기
			Feed lidata = m_adapter.getItem(position);

			// The detail screen gets only the sheet's exam_num under the "exam_num" extra and must
			// look the rest up itself.
			Intent intent = new Intent(getActivity().getBaseContext(),
					Reflux_Quiz_Sub1_Sang.class);
			intent.putExtra("exam_num", lidata.getexam_num());

			startActivity(intent);
		}
	};

	//설문지 중지
	private AdapterView.OnItemLongClickListener LitemClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
									   int position, long id) {
			// Returning true here still consumes the long press, so the placeholder row opens no
			// dialog.
			if (m_adapter == null)
				return true;
			// 현재 글의 정보를 담고 있는 객체를 가져오기
			final Feed ent = m_adapter.getItem(position);
			// Confirming calls delexam with this row's exam_num; the negative button does nothing
			// beyond closing the dialog.
			new android.app.AlertDialog.Builder(getContext(),
					AlertDialog.THEME_HOLO_LIGHT)
					.setTitle("안내")
					.setMessage(
							"해당 문제지의 배포를 중지 하시겠습니까?")
					.setIcon(R.drawable.icon)
					.setPositiveButton(
							getText(R.string.nnstring341).toString(),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									delexam(ent.getexam_num());
								}
							})
					.setNegativeButton(
							getText(R.string.news_string3).toString(),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).show();
			// Returning true consumes the long press, so onItemClick does not also fire for the
			// same touch.
			return true;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.reflux_quiz_sub1new, null);
		mylistview = rootView.findViewById(R.id.mlist);
		mylistview.setOnItemClickListener(itemClickListener);
		mylistview.setOnItemLongClickListener(LitemClickListener);

		// listshow later clears and refills this same list, and FeedAdapter holds a reference to
		// it.
		m_orders = new ArrayList<Feed>(1);

		newbtn = rootView.findViewById(R.id.newbtn);//신규 버튼

		shinc = new kisa();//암호화
		newbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(
						getActivity().getBaseContext(),
						Reflux_Quiz_New2.class);
				startActivity(intent);
			}

		});
		return rootView;
	}

	@Override
	public void onResume() {
		// Copies the first row of xid_log2 into Xidstory_main's static account fields; with no
		// rows the fields keep their earlier values.
		SQLiteDatabase kdb = getActivity().openOrCreateDatabase("xid_menu",
				Context.MODE_PRIVATE, null);

		Cursor kcursor = kdb.rawQuery(
				"select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2",
				null);
		// moveToFirst is needed before getString; on an empty cursor it returns false and the
		// getCount check skips the reads.
		kcursor.moveToFirst();
		if (kcursor.getCount() > 0) {
			Xidstory_main.xidid = kcursor.getString(0);
			Xidstory_main.xidpass = kcursor.getString(1);
			Xidstory_main.xidname = kcursor.getString(2);
			Xidstory_main.did = kcursor.getString(3);
		}
		kcursor.close();
		kdb.close();

		// The list is refetched on every resume, so returning from the new-sheet or detail screen
		// shows the current server state.
		this.getquizlist();
		super.onResume();
	}


	public void getquizlist() {//설문문제지 리스트 조회
		// get_internet returns true when there is no connection (after showing a toast), so this
		// returns without sending anything.
		if (get_internet()) {
			return;
		}

		String url = Xidstory_main.MainPSURL(getActivity().getBaseContext(),
				"")
				+ "en_d_my_exam_info_list";
		// Staff users get the en_s_ endpoint, everyone else the en_d_ one; the same split is used
		// in delexam.
		if (Xidstory_main.quizgubun.equals("STAFF"))
			url = Xidstory_main.MainPSURL(getActivity().getBaseContext(), "")
					+ "en_s_my_exam_info_list";
		String params = "";
		final JSONObject in_data = new JSONObject();
		try {
			// The digits in "0000" and "2359" are not pattern letters, so SimpleDateFormat copies
			// them literally, giving yyyyMMdd0000 and yyyyMMdd2359 strings that cover whole days.
			Calendar cal = Calendar.getInstance();
			Date d = new Date(cal.getTimeInMillis());// CurrentTime
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd0000",
					Locale.KOREA);

			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd2359",
					Locale.KOREA);

			String currentTime_2 = sdf2.format(d);
			// Moving back six months clamps the day of month, so day 31 of a month becomes day 30
			// when the month six months earlier has 30 days.
			cal.add(Calendar.MONTH, -6);

			in_data.put("strValue", sdf.format(new Date(cal.getTimeInMillis())));
			in_data.put("strValue2", currentTime_2);
			in_data.put("strValue3", "write_day");
		} catch (JSONException e) {
		}
		try {
			// If encryption throws, params stays "" and an empty en_key is still posted.
			params = shinc.sencrypt(in_data.toString());
		} catch (UnsupportedEncodingException e) {
		}

		RequestParams ps_params = new RequestParams();
		ps_params.put("en_key", params);

		AsyncHttpClient client = new AsyncHttpClient();
		// Shares the cookie store that en_login replaces, so these requests carry whatever cookies
		// that store holds.
		client.setCookieStore(Xidstory_main.pscookiestore);
		client.post(url, ps_params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
								  Throwable arg3) {
				// The response arrives asynchronously and the fragment may be detached by then;
				// getText and the database calls below need an attached activity.
				if (getActivity() == null) return;
				toastshow(getText(R.string.all_message1).toString());

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (getActivity() == null) return;
				String sresult = "";
				try {
					if (arg2 != null) sresult = shinc.sdecrypt(new String(arg2));
				} catch (UnsupportedEncodingException e) {

				}
				// An empty result still falls through: new JSONObject("") throws and the catch
				// below only logs it.
				if (sresult.equals(""))
					toastshow(getText(R.string.all_message1).toString());

				Log.e("aa", sresult);
				// json파싱

				try {
					JSONObject jstmp = new JSONObject(sresult);
					String xmsg = jstmp.getJSONObject("base").getString("xmsg");
					Log.e("xmsg", xmsg);
					if (xmsg.toString().equals("Ok")) {
						SQLiteDatabase kdb = getActivity().openOrCreateDatabase(
								"xid_menu", Context.MODE_PRIVATE, null);
						// Dropping and recreating the table on each "Ok" reply makes the local
						// copy hold exactly this response, with no rows left from earlier fetches.
						kdb.execSQL("drop table if exists exam_info_simpleList");
						kdb.execSQL("CREATE TABLE if not exists exam_info_simpleList(sun INTEGER PRIMARY KEY AUTOINCREMENT,exam_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT," +
								"subject TEXT,memo TEXT,memo_end TEXT,status TEXT,try_again TEXT,score_result TEXT,write_day TEXT,modi_day TEXT,start_date TEXT,end_date TEXT)");

						JSONArray jsonarray = jstmp.getJSONObject("result")
								.getJSONArray("exam_info_simpleList");
						int exam_cnt = jsonarray.length();
						// Each row is inserted on its own; if any of the 13 keys is missing,
						// getString throws and the inner catch skips just that row.
						for (int i = 0; i < exam_cnt; i++) {
							try {
								String kquery = "insert into exam_info_simpleList(exam_num,sugang_student_id," +
										"sugang_student_name,subject,memo,memo_end,status,try_again,score_result,write_day,modi_day,start_date,end_date) values("
										+ "?,?,?,?,?,?,?,?,?,?,?,?,?)";
								Object[] kargs = new Object[] {
										jsonarray.getJSONObject(i).getString(
										"exam_num"),
										jsonarray.getJSONObject(i).getString(
										"sugang_student_id"),
										jsonarray.getJSONObject(i).getString(
										"sugang_student_name"),
										jsonarray.getJSONObject(i).getString(
										"subject"),
										jsonarray.getJSONObject(i).getString(
										"memo"),
										jsonarray.getJSONObject(i).getString(
										"memo_end"),
										jsonarray.getJSONObject(i).getString(
										"status"),
										jsonarray.getJSONObject(i).getString(
										"try_again"),
										jsonarray.getJSONObject(i).getString(
										"score_result"),
										jsonarray.getJSONObject(i).getString(
										"write_day"),
										jsonarray.getJSONObject(i).getString(
										"modi_day"),
										jsonarray.getJSONObject(i).getString(
										"start_date"),
										jsonarray.getJSONObject(i).getString(
										"end_date") };

								// Rows whose status is "3" are never stored, so they never reach
								// the list.
								if (!jsonarray.getJSONObject(i)
										.getString("status").equals("3"))
									kdb.execSQL(kquery, kargs);

							} catch (Exception e) {

							}
						}

						kdb.close();

						// Runs only on an "Ok" reply; any other xmsg leaves the current list on
						// screen.
						listshow();
					}

				} catch (JSONException e) {
					Log.e("er", e.getMessage().toString());

				}

			}

			@Override
			public void onFinish() {

			}

		});

	}

	public void delexam(final String exam_num) {//설문지 중지처리 UPDATE
		// Same offline early return as getquizlist; nothing is sent and the row is unchanged.
		if (get_internet()) {
			return;
		}

		String url = Xidstory_main.MainPSURL(getActivity().getBaseContext(),
				"")
				+ "en_d_set_exam_info_status";
		if (Xidstory_main.quizgubun.equals("STAFF"))
			url = Xidstory_main.MainPSURL(getActivity().getBaseContext(), "")
					+ "en_s_set_exam_info_status";
		String params = "";
		final JSONObject in_data = new JSONObject();
		try {

			in_data.put("intValue", exam_num);
			// The new status is always "0", the value FeedAdapter shows as 중지.
			in_data.put("intValue2", "0");
		} catch (JSONException e) {
		}
		try {
			params = shinc.sencrypt(in_data.toString());
		} catch (UnsupportedEncodingException e) {
		}

		RequestParams ps_params = new RequestParams();
		ps_params.put("en_key", params);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.pscookiestore);
		client.post(url, ps_params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
								  Throwable arg3) {
				toastshow(getText(R.string.all_message1).toString());

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String sresult = "";
				try {
					if (arg2 != null) sresult = shinc.sdecrypt(new String(arg2));
				} catch (UnsupportedEncodingException e) {

				}
				if (sresult.equals(""))
					toastshow(getText(R.string.all_message1).toString());

				Log.e("aa", sresult);
				// json파싱

				try {
					JSONObject jstmp = new JSONObject(sresult);
					String xmsg = jstmp.getJSONObject("base").getString("xmsg");
					Log.e("xmsg", xmsg);
					if (xmsg.toString().equals("Ok")) {
						// Every row with a matching exam_num gets status "0" and the adapter
						// redraws. The SQLite table is not touched, so the stored rows change only
						// on the next getquizlist.
						for (int i = 0; i < m_orders.size(); i++) {
							if (exam_num
									.equals(m_orders.get(i).getexam_num())) {
								m_orders.get(i).settstatus("0");

								m_adapter.notifyDataSetChanged();
							}
						}
					}
				} catch (JSONException e) {
					Log.e("er", e.getMessage().toString());

				}

			}

			@Override
			public void onFinish() {

			}

		});

	}



	//목록설정
	public void listshow() {
		// Reads exam_info_simpleList back into m_orders and picks the real adapter or a one-row
		// placeholder, depending on whether any rows were stored.
		SQLiteDatabase kdb = getActivity().openOrCreateDatabase("xid_menu",
				Context.MODE_PRIVATE, null);
		if (m_orders != null) {
			m_orders.clear();
		}

		// The CAST sorts numerically, so exam_num "10" comes before "9"; as plain text "9" would
		// sort first.
		Cursor kcursor = kdb
				.rawQuery(
						"select * from exam_info_simpleList order by  CAST(exam_num as INTEGER) desc",
						null);
		kcursor.moveToFirst();

		// Walks exactly getCount rows, moving forward once per pass after reading.
		for (int i = 0; i < kcursor.getCount(); i++) {//리스트값

			// Column 0 is the autoincrement sun key, so columns 1 to 13 are passed in the same
			// order as the Feed constructor's parameters.
			Feed t = new Feed(kcursor.getString(1), kcursor.getString(2),
					kcursor.getString(3), kcursor.getString(4),
					kcursor.getString(5), kcursor.getString(6),
					kcursor.getString(7), kcursor.getString(8),
					kcursor.getString(9), kcursor.getString(10),
					kcursor.getString(11), kcursor.getString(12),
					kcursor.getString(13));
			m_orders.add(t);
			kcursor.moveToNext();
		}

		if (kcursor.getCount() == 0) {
			m_ordersno = new ArrayList<Feed>(1);
			m_ordersno.clear();
			// The "1" values are never shown; NoFeedAdapter needs one element only so that one row
			// is drawn.
			Feed tno = new Feed("1", "1", "1", "1", "1", "1", "1", "1", "1",
					"1", "1", "1", "1");
			m_ordersno.add(tno);
			// Clearing m_adapter tells both click listeners to ignore taps on the placeholder row.
			m_adapter = null;
			m_adapterno = new NoFeedAdapter(getActivity().getBaseContext(),
					R.layout.nofeeditem, m_ordersno);
			mylistview.setDividerHeight(0);
			mylistview.setAdapter(m_adapterno);
			m_adapterno.notifyDataSetChanged();
		} else {
			m_adapter = new FeedAdapter(getActivity().getBaseContext(),
					R.layout.researchitem, m_orders);
			mylistview.setDividerHeight(0);
			mylistview.setAdapter(m_adapter);
			m_adapter.notifyDataSetChanged();
		}

		kcursor.close();
		kdb.close();
	}

	// 저장된 계정으로 재로그인
	public void en_login() {

		// Posts the saved xidid and xidpass, encrypted, to en_login, and on an "Ok" reply does
		// nothing further.
		String url = Xidstory_main.MainPSURL(getActivity().getBaseContext(),
				"") + "en_login";
		String params = "";

		final JSONObject in_data = new JSONObject();

		try {
			in_data.put("strValue", Xidstory_main.xidid);
			in_data.put("strValue2", Xidstory_main.xidpass);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			params = shinc.sencrypt(in_data.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		RequestParams ps_params = new RequestParams();
		ps_params.put("en_key", params);

		AsyncHttpClient client = new AsyncHttpClient();
		try {
			// A new PersistentCookieStore is stored in the shared static, so cookies set by this
			// login reply are the ones later getquizlist and delexam requests send.
			Xidstory_main.pscookiestore = new PersistentCookieStore(
					getActivity().getBaseContext());
			client.setCookieStore(Xidstory_main.pscookiestore);
		} catch (Exception e) {
			Log.e("shin4", e.getMessage());
		}
		client.post(url, ps_params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String sresult = "";
				try {
					if (arg2 != null) sresult = shinc.sdecrypt(new String(arg2));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				if (sresult.equals(""))
					toastshow(getText(R.string.all_message1).toString());
				// json파싱

				try {

					JSONObject jstmp = new JSONObject(sresult);

					String xmsg = jstmp.getJSONObject("base").getString("xmsg");
					if (xmsg.toString().equals("Ok")) {

					}
				} catch (JSONException e) {
					Log.e("shinps", e.getMessage());
				}

			}

			@Override
			public void onFinish() {

				Log.e("shin5", "FINISH");
			}

		});
	}

	// feed데이터 클래스
	class Feed {
		private String exam_num;
		private String sugang_student_id;
		private String sugang_student_name;
		private String subject;
		private String memo;
		private String memo_end;
		private String status;
		private String try_again;
		private String score_result;
		private String write_day;
		private String modi_day;
		private String start_date;
		private String end_date;

		/**
		 * Fields match the 13 stored columns one to one, which is what lets listshow build a Feed
		 * positionally from the cursor.
		 */
		public Feed(String exam_num, String sugang_student_id,
				String sugang_student_name, String subject, String memo,
				String memo_end, String status, String try_again,
				String score_result, String write_day, String modi_day,
				String start_date, String end_date) {
			this.exam_num = exam_num;
			this.sugang_student_id = sugang_student_id;
			this.sugang_student_name = sugang_student_name;
			this.subject = subject;
			this.memo = memo;
			this.memo_end = memo_end;
			this.status = status;
			this.try_again = try_again;
			this.score_result = score_result;
			this.write_day = write_day;
			this.modi_day = modi_day;
			this.start_date = start_date;
			this.end_date = end_date;
		}

		public String getexam_num() {
			return exam_num;
		}

		public String getsugang_student_id() {
			return sugang_student_id;
		}

		public String getsugang_student_name() {
			return sugang_student_name;
		}

		public String getsubject() {
			return subject;
		}

		public String getmemo() {
			return memo;
		}

		public String getmemo_end() {
			return memo_end;
		}

		public String getstatus() {
			return status;
		}

		public String gettry_again() {
			return try_again;
		}

		public String getscore_result() {
			return score_result;
		}

		public String getwrite_day() {
			return write_day;
		}

		public String getmodi_day() {
			return modi_day;
		}

		public String getstart_date() {
			return start_date;
		}

		public String getend_date() {
			return end_date;
		}

		public void settexam_num(String exam_num) {
			this.exam_num = exam_num;
		}

		public void settsugang_student_id(String sugang_student_id) {
			this.sugang_student_id = sugang_student_id;
		}

		public void settsugang_student_name(String sugang_student_name) {
			this.sugang_student_name = sugang_student_name;
		}

		public void settsubject(String subject) {
			this.subject = subject;
		}

		public void settmemo(String memo) {
			this.memo = memo;
		}

		public void settmemo_end(String memo_end) {
			this.memo_end = memo_end;
		}

		public void settstatus(String status) {
			this.status = status;
		}

		public void setttry_again(String try_again) {
			this.try_again = try_again;
		}

		public void settscore_result(String score_result) {
			this.score_result = score_result;
		}

		public void settwrite_day(String write_day) {
			this.write_day = write_day;
		}

		public void settmodi_day(String modi_day) {
			this.modi_day = modi_day;
		}

		public void settstart_date(String start_date) {
			this.start_date = start_date;
		}

		public void settend_date(String end_date) {
			this.end_date = end_date;
		}
	}

	// 문제지가 없을때 없다고 알리는 리스트
	private class NoFeedAdapter extends ArrayAdapter<Feed> {
		private ArrayList<Feed> items;

		public NoFeedAdapter(Context context, int textViewResourceId,
				ArrayList<Feed> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		/**
		 * Ignores position and items: every row is the same nofeeditem layout.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getActivity()
						.getBaseContext().getSystemService(
								Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.nofeeditem, null);
			}

			return v;
		}
	}

	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	// feed adapter
	private class FeedAdapter extends ArrayAdapter<Feed> {
		private ArrayList<Feed> items;

		public FeedAdapter(Context context, int textViewResourceId,
				ArrayList<Feed> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused when the ListView offers one, and is inflated only
			// when convertView is null.
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getActivity()
						.getBaseContext().getSystemService(
								Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.reflux_quiz_sub1_feed, null);
			}

			// items is the same list as m_orders, so status changes made in delexam show up on the
			// next redraw.
			Feed f = items.get(position);

			if (f != null) {
				TextView ttext = v.findViewById(R.id.idtext);
				TextView ctext = v.findViewById(R.id.contentmtext);
				TextView dtext = v.findViewById(R.id.date1);
				if (ttext != null) {
					String dd = f.getwrite_day();
					String inmstr = "";

					// Needs write_day to have at least 12 characters, or substring throws;
					// characters 0–3, 4–5, 6–7, 8–9 and 10–11 become "yyyy-MM-dd HH:mm" after the
					// label.
					inmstr = getText(R.string.news_string5).toString()
							+ ": " + dd.substring(0, 4) + "-"
							+ dd.substring(4, 6) + "-" + dd.substring(6, 8)
							+ " " + dd.substring(8, 10) + ":"
							+ dd.substring(10, 12);

					ttext.setText(inmstr);
				}
				if (ctext != null) {
					ctext.setText(f.getsubject());
				}
				if (dtext != null) {
					// Status "0", "1", "2" and "4" get 중지, 진행중, 마감 and 삭제; any other value sets no
					// text.
					String inm = f.getstatus();
					if (inm.equals("0"))
						dtext.setText("중지");
					else if (inm.equals("1"))
						dtext.setText("진행중");
					else if (inm.equals("2"))
						dtext.setText("마감");
					else if (inm.equals("4"))
						dtext.setText("삭제");
				}

			}
			return v;
		}
	}

	/**
	 * Returns true for "no connection" and false for "connected", so callers return early on true.
	 */
	public boolean get_internet() {
		boolean is_ret = true;
		try {
			ConnectivityManager cm = (ConnectivityManager) getActivity()
					.getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			// When mobile network info exists, either mobile or Wi-Fi being connected counts as
			// online.
			if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
					&& cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null) {

				if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
						|| cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {

					is_ret = false;

				} else {
					toastshow(getText(R.string.chmsg_str4).toString());
					is_ret = true;
				}
			} else {
				// With no mobile network info, only Wi-Fi is checked.
				if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {
					toastshow(getText(R.string.chmsg_str4).toString());
					is_ret = true;
				} else {
					is_ret = false;
				}
			}
		} catch (Exception e) {
			// Any exception yields false, so callers go on and send the request.
			is_ret = false;
		}

		return is_ret;

	}
}
