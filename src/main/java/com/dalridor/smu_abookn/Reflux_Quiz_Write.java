package com.dalridor.smu_abookn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Reflux_Quiz_Write extends Activity {
	/**
	 * Spinners for, in order, course, question type, difficulty, question count and language; each
	 * listener copies its position into the matching listsun field.
	 */
	Spinner list0,list1,list2,list3,list4;
	ProgressDialog dlgProgress;
	/**
	 * Used only to decrypt the reply body in getinfokey before it is parsed as JSON.
	 */
	kisa shinc;
	//버튼,EditText,TextView
	static Button pbutton1, tebtn1,tebtn2;
	static ImageButton backbutton;
	static EditText contentedit, urledit,subjectedit;
	static LinearLayout contentline1,contentline2;
	/**
	 * Holds "content" or "youtube"; it picks which field the submit check validates and which text
	 * createq sends as problemDesc.
	 */
	String gubun="";
	static TextView codetext;	
	static ImageView qrimage;
	/**
	 * Last selected position of each spinner, read by createq to build the request; each starts at
	 * 0 until its listener fires.
	 */
	int listsun0 = 0,listsun1 = 0,listsun2 = 0,listsun3 = 0,listsun4 = 0;
	/**
	 * Set by createq to "type1", "type2" or "type3" and read later in its success callback to
	 * choose how each question and its choices are stored.
	 */
	String qtype="";
	/**
	 * One Toast is kept and its text replaced, so rapid messages update a single toast instead of
	 * queueing several.
	 */
	Toast t=null;
	/**
	 * One label per SuGangInfo row, in cursor order; listsun0 indexes it when the viewer is
	 * started.
	 */
	String b_list0[];
	/**
	 * Builds the toast on first use, then only swaps its text; every call re-centres it with a
	 * 100-pixel vertical offset.
	 */
	public void toastshow(String msg){
		if( t==null ) {
			t = Toast.makeText(Reflux_Quiz_Write.this,msg, Toast.LENGTH_SHORT);
		}else{
			t.setText(msg);
		}
		t.setGravity(Gravity.CENTER, 0, 100);
		t.show();
	}
	
	@SuppressLint("CutPasteId")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reflux_quiz_write);
		// From API 29 on, the system bar insets become padding on the root view, so content is not
		// drawn under the status or navigation bars.
		if (Build.VERSION.SDK_INT >= 29) {
			ViewCompat.setOnApplyWindowInsetsListener(
					findViewById(R.id.main),
					(v, insets) -> {
						Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
						v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
						return insets;
					});
		}
		pbutton1=findViewById(R.id.pbutton1);
		tebtn1=findViewById(R.id.tebtn1);
		tebtn2=findViewById(R.id.tebtn2);		
		contentedit=findViewById(R.id.contentedit);		
		urledit=findViewById(R.id.urledit);
		subjectedit=findViewById(R.id.subjectedit);	
		contentline1=findViewById(R.id.contentline1);
		contentline2=findViewById(R.id.contentline2);
		
		list0=findViewById(R.id.list0);
		list1=findViewById(R.id.list1);
		list2=findViewById(R.id.list2);
		list3=findViewById(R.id.list3);
		list4=findViewById(R.id.list4);
		qrimage=findViewById(R.id.qrimage);
		backbutton=findViewById(R.id.backbutton);
		
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		shinc=new kisa();
		SQLiteDatabase mydb=null;
		// Reads every stored course row to build the course spinner labels.
		mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		Cursor cursor=null;
		cursor=mydb.rawQuery("select * from SuGangInfo", null);
		cursor.moveToFirst();		
		b_list0=new String[cursor.getCount()];
		for(int ii = 0;ii<cursor.getCount();ii++){
			try{
				String gtxt=cursor.getString(2);
				// Codes "1"/"10" and "2"/"20" map to the two regular terms, "15" to the summer and
				// "25" to the winter session. Any other code is shown as it is.
				if(cursor.getString(2).equals("1") || cursor.getString(2).equals("10")){
					gtxt="1학기";
				}else if(cursor.getString(2).equals("15")){
					gtxt="여름계절학기";
				}else if(cursor.getString(2).equals("2") || cursor.getString(2).equals("20")){
					gtxt="2학기";
				}else if(cursor.getString(2).equals("25")){
					gtxt="겨울계절학기";
				}
				// Label layout is column1-term-column4(column3-column5); for a row with columns 1
				// to 5 of "X", "15", "P", "Q", "R" this gives "X-여름계절학기-Q(P-R)".
				b_list0[ii]=cursor.getString(1)+"-"+gtxt+"-"+cursor.getString(4)+"("+cursor.getString(3)+"-"+cursor.getString(5)+")";
				cursor.moveToNext();
			}catch(Exception e){}
		}
		cursor.close();
		mydb.close();
		
		
		
		// Question-count labels run from "3" to "40", one per position, so position i stands for
		// i+3 questions.
		final String[] list3_list_array = new String[38];
		String[] list4_list_array = new String[7];
		// The order of these three labels matches the type1, type2 and type3 codes chosen in
		// createq.
		String[] list1_list_array = {"객관식","참/거짓","주관식"};
		String[] list2_list_array = {"쉬움","중간","어려움"};
		for (int i=0; i<list3_list_array.length; i++) {
			list3_list_array[i] = Integer.toString(i+3);
		}
		list4_list_array[0]="한국어";
		list4_list_array[1]="영어";
		list4_list_array[2]="일본어";
		list4_list_array[3]="중국어";
		list4_list_array[4]="한국어-영어";
		list4_list_array[5]="한국어-일본어";
		list4_list_array[6]="한국어-중국어";
		ArrayAdapter adapter0 = new ArrayAdapter(this,R.layout.list_item,b_list0);
		adapter0.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		list0.setAdapter(adapter0);
		ArrayAdapter adapter1 = new ArrayAdapter(this,R.layout.list_item,list1_list_array);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		list1.setAdapter(adapter1);
		ArrayAdapter adapter2 = new ArrayAdapter(this,R.layout.list_item,list2_list_array);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		list2.setAdapter(adapter2);		
		ArrayAdapter adapter3 = new ArrayAdapter(this,R.layout.list_item,list3_list_array);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		list3.setAdapter(adapter3);
		ArrayAdapter adapter4 = new ArrayAdapter(this,R.layout.list_item,list4_list_array);
		adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		list4.setAdapter(adapter4);
		
		// Defaults are the first course, multiple choice, middle difficulty, position 2 (five
		// questions) and Korean.
		list0.setSelection(0);
		list1.setSelection(0);
		list2.setSelection(1);
		list3.setSelection(2);
		list4.setSelection(0);
		list0.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener () {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	        	listsun0 = position;
	        }
	        @Override
	        public void onNothingSelected(AdapterView<?> parent) {
	        }
	    });
		list1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener () {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	        	listsun1 = position;
	        }
	        @Override
	        public void onNothingSelected(AdapterView<?> parent) {
	        }
	    });
		list2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener () {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	        	listsun2 = position;
	        }
	        @Override
	        public void onNothingSelected(AdapterView<?> parent) {
	        }
	    });			


		list3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener () {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	        	listsun3 = position;
	        }
	        @Override
	        public void onNothingSelected(AdapterView<?> parent) {
	        }
	    });
		list4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener () {
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	        	listsun4 = position;
	        }
	        @Override
	        public void onNothingSelected(AdapterView<?> parent) {
	        }
	    });		
		// Checks run in order (subject, then the field for the current mode), and only the first
		// failing check shows a message. The URL test is a substring search, so the YouTube watch
		// prefix may appear anywhere in the text.
		pbutton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(subjectedit.getText().toString().equals("")==true){
					toastshow("제목을 입력해 주세요");
				}else if((gubun.equals("content") && contentedit.getText().toString().equals("")==true)){
					toastshow("내용을 입력해 주세요");
				}else if(gubun.equals("youtube") && urledit.getText().toString().equals("")==true){
					toastshow("URL을 입력해 주세요");
				}else if(gubun.equals("youtube") && urledit.getText().toString().indexOf("https://www.youtube.com/watch?")==-1){
					toastshow("https://www.youtube.com/watch? 형식의 URL을 사용해 주세요");
				}else{
					createq();
				}
			}
		});
		// Text mode: highlights this tab, greys the other and shows only the text input row.
		tebtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tebtn1.setTextColor(Color.parseColor("#fba227"));
				tebtn2.setTextColor(Color.parseColor("#bcbcbc"));
				gubun="content";
				contentline1.setVisibility(View.VISIBLE);
				contentline2.setVisibility(View.GONE);
			}
		});
		// YouTube mode: the mirror of the text tab, showing only the URL row.
		tebtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tebtn2.setTextColor(Color.parseColor("#fba227"));
				tebtn1.setTextColor(Color.parseColor("#bcbcbc"));
				gubun="youtube";
				contentline1.setVisibility(View.GONE);
				contentline2.setVisibility(View.VISIBLE);
			}
		});
	}
	/**
	 * Picks each character uniformly from the 52 ASCII letters using a new Random per call;
	 * createq asks for 10 characters.
	 */
	public String generateRandomString(int length) {
        // 사용할 문자 집합 선언
        String characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        
        // StringBuilder를 사용하여 문자열을 빌드
        StringBuilder sb = new StringBuilder();
        
        // Random 객체 생성
        Random random = new Random();
        
        // length번 반복하여 무작위 문자 선택 후 StringBuilder에 추가
        for (int i = 0; i < length; i++) {
            int randomIndex = random.nextInt(characters.length());
            char randomChar = characters.charAt(randomIndex);
            sb.append(randomChar);
        }
        
        return sb.toString();
    }
	/**
	 * Each return to the screen resets to text mode and restarts the key and session fetch, so
	 * createq gets a freshly created cookie store after every resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		tebtn1.setTextColor(Color.parseColor("#fba227"));
		tebtn2.setTextColor(Color.parseColor("#bcbcbc"));
		gubun="content";
		contentline1.setVisibility(View.VISIBLE);
		contentline2.setVisibility(View.GONE);	
		getinfokey();
	}
	/**
	 * Posts empty parameters to the main server with its shared cookie store. On a decrypted reply
	 * whose base.xmsg is "Ok", it passes the "result" string on to getmyinfo.
	 */
	public void getinfokey(){
		String serverURL="";
			
		
		String host = Xidstory_main.MainPSURL(getApplicationContext(), "");
		serverURL=host+"en_m_my_info_key";
		RequestParams params = new RequestParams();
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.pscookiestore);
		client.post(serverURL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response,
					Throwable e) {
				toastshow(getText(R.string.all_message1).toString());
			}
			@Override
			public void onFinish() {
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String response = "";
				try {
					if(arg2 != null){
						response = shinc.sdecrypt(new String(arg2));
					}
				} catch (UnsupportedEncodingException e1) {
				}
				// An empty reply shows the error toast; parsing the empty string then throws, and
				// the catch below only logs it.
				if(response.equals("")){
					toastshow(getText(R.string.all_message1).toString());
				}
				try {
					JSONObject jsonRootObject = new JSONObject(response);
					JSONObject base_json	= jsonRootObject.getJSONObject("base");
					String retmsg = base_json.getString("xmsg");
					if(retmsg.equals("Ok")){
						String result_key = jsonRootObject.getString("result");
						getmyinfo(result_key);
					}
				} catch (JSONException e) {
					Log.e("er",e.getMessage().toString());
				}
			}
		});
	}
	
	/**
	 * Sends the key string as the raw JSON body to the quiz server. The reply is only logged, and
	 * what this call leaves behind is the session cookie in the new store.
	 */
	public void getmyinfo(String result_key){
		String serverURL="";
		String host = getResources().getString(R.string.aiurl);
		serverURL=host+"d_p_my_info";
		AsyncHttpClient client = new AsyncHttpClient();
		try {
			// A new cookie store is created here each time the key lookup succeeds. It keeps the
			// session cookie of this reply, and createq later attaches it to its own client.
			Xidstory_main.smartquizcookiestore = new PersistentCookieStore(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		client.setCookieStore(Xidstory_main.smartquizcookiestore);
		HttpEntity entity = null;
		try {
			entity = new ByteArrayEntity(result_key.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The timeout is in milliseconds, so 600000 allows up to ten minutes.
		client.setTimeout(600000);
		client.setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36");
		client.addHeader("Content-Type", "application/json;charset=UTF-8");
		client.post(getApplicationContext(), serverURL, entity , "application/json", new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response,
					Throwable e) {
				toastshow(getText(R.string.all_message1).toString());
			}
			@Override
			public void onFinish() {
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String response = "";
				if(arg2 != null){
					response = new String(arg2);
				}
				Log.e("aa",response);
			}
		});
	}
	
	/**
	 * Builds {"params":{...}} from the current inputs. For example, text mode with positions 0, 1,
	 * 2 and 0 in the type, difficulty, count and language spinners sends problemType "type1",
	 * difficultyLevel "중간", problemNum "5" and problemLng "한국어-한국어".
	 */
	public void createq(){
		String serverURL="";		
		
		String host = getResources().getString(R.string.aiurl);
		serverURL=host+"d_d_content";
		
		JSONObject jsonRootObject = new JSONObject();
		HttpEntity entity = null;
		JSONObject filedata = new JSONObject();
		
		try {
			if(gubun.equals("youtube")){
				filedata.put("problemDesc", urledit.getText().toString()); //프롬프트 내용
			}else{
				filedata.put("problemDesc", contentedit.getText().toString()); //프롬프트 내용
			}
			// qtype is stored alongside the request because the asynchronous callback needs the
			// type that was requested, even if the spinner changes meanwhile.
			if(listsun1==0){
				filedata.put("problemType", "type1");
				qtype="type1";
			}else if(listsun1==1){
				filedata.put("problemType", "type2");
				qtype="type2";
			}else if(listsun1==2){
				filedata.put("problemType", "type3");
				qtype="type3";
			}
			
			
			if(listsun2==0){
				filedata.put("difficultyLevel", "쉬움");
			}
			else if(listsun2==1){
				filedata.put("difficultyLevel", "중간");
			}
			else if(listsun2==2){
				filedata.put("difficultyLevel", "어려움");
			}
			
			// Positions follow list3's labels, which start at 3, so position 2 sends "5" and
			// position 37 sends "40".
			if(listsun3==0){
				filedata.put("problemNum", "3");
			}else if(listsun3==1){
				filedata.put("problemNum", "4");
			}else if(listsun3==2){
					filedata.put("problemNum", "5");
			}else if(listsun3==3){
				filedata.put("problemNum", "6");
			}else if(listsun3==4){
				filedata.put("problemNum", "7");
			}else if(listsun3==5){
				filedata.put("problemNum", "8");
			}else if(listsun3==6){
				filedata.put("problemNum", "9");
			}else if(listsun3==7){
				filedata.put("problemNum", "10");
			}else{
				filedata.put("problemNum", Integer.toString(listsun3+3));
			}
			
			
			
			// Single-language choices are sent as a doubled pair, so "영어" becomes "영어-영어"; the
			// pair choices are sent as labelled.
			if(listsun4==0){
				filedata.put("problemLng", "한국어-한국어");
			}
			else if(listsun4==1){
				filedata.put("problemLng", "영어-영어");
			}
			else if(listsun4==2){
				filedata.put("problemLng", "일본어-일본어");
			}
			else if(listsun4==3){
				filedata.put("problemLng", "중국어-중국어");
			}
			else if(listsun4==4){
				filedata.put("problemLng", "한국어-영어");
			}
			else if(listsun4==5){
				filedata.put("problemLng", "한국어-일본어");
			}
			else if(listsun4==6){
				filedata.put("problemLng", "한국어-중국어");
			}			
			jsonRootObject.put("params", filedata);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		// Relies on the cookie store that getmyinfo assigned, so the quiz request carries the
		// session opened by that earlier post.
		client.setCookieStore(Xidstory_main.smartquizcookiestore);
		try {
			entity = new ByteArrayEntity(jsonRootObject.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		client.setTimeout(600000);
		client.setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36");
		client.addHeader("Content-Type", "application/json;charset=UTF-8");
		
		
		
		Log.e("param",jsonRootObject.toString());
		// This builds dlgProgress through onCreateDialog. It must run before the post, because
		// both callbacks dismiss it.
		showDialog(DEFAULT_PROGRESS_BAR);
		
		client.post(getApplicationContext(), serverURL, entity , "application/json", new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response,
					Throwable e) {
				dlgProgress.dismiss();
				// Removing the dialog, not just dismissing it, makes the next showDialog build
				// a fresh one and reassign dlgProgress.
				removeDialog(DEFAULT_PROGRESS_BAR);
				if(response != null){
					Log.e("errorr",new String(response));
				}
				toastshow(getText(R.string.all_message1).toString());
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dlgProgress.dismiss();
				removeDialog(DEFAULT_PROGRESS_BAR);
				String response = "";
				if(arg2 != null){
					response = new String(arg2);
				}
				Log.e("aazzzz",response);
				
				SQLiteDatabase mydb=null;
				try {
					 // The reply is nested: the outer object's web_res is itself a JSON string
					 // holding quiz_set_id and quiz_data, and quiz_data is another JSON string
					 // whose keys are "0", "1" and so on.
					 JSONObject jsonRootObject = new JSONObject(response);
					 String web_res = jsonRootObject.getString("web_res");
				        // web_res를 다시 JSON으로 변환
				        JSONObject web_res_json = new JSONObject(web_res);
				        
				        // 파싱된 데이터 출력
				        Log.e("web_res_json",web_res_json.toString());
				        
				        String quiz_data = web_res_json.getString("quiz_data");

				        // quiz_data를 다시 JSON으로 변환
				        JSONObject quiz_data_json = new JSONObject(quiz_data);

				        // 파싱된 데이터 출력
				        Log.e("quiz_data_json",quiz_data_json.toString());

						// Both tables are dropped and recreated, so after a successful reply they
						// hold only this quiz's questions and choices.
						mydb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
						mydb.execSQL("drop table if exists q_list");
						mydb.execSQL("create table if not exists q_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,mresearch_num TEXT,question_num TEXT,question TEXT,"
								+ "q_memo TEXT,check_min TEXT,check_max TEXT,etc_str TEXT,spare TEXT,qtime TEXT,qtime_nm TEXT);");
						mydb.execSQL("drop table if exists exampleList");
						mydb.execSQL("create table if not exists exampleList(sun INTEGER PRIMARY KEY AUTOINCREMENT,mresearch_num TEXT,"
								+ "mquestion_num TEXT,ex_num TEXT,example TEXT,ex_memo TEXT,question_num TEXT,is_stop TEXT);");
				        
				        
				        
					    String quiz_set_id = web_res_json.getString("quiz_set_id");
					    String strs[]={"a","b","c","d","e","f","g"};
					    // Only keys "0" to "49" are looked up; missing keys are skipped and any
					    // question under a higher key is not stored.
					    for (int ii = 0; ii < 50; ii++) {
					        // Key가 String이므로, i를 String으로 변환
					        String key = Integer.toString(ii);
					        
					        // quiz_data_json에서 key로 해당 데이터 가져오기
					        if (quiz_data_json.has(key)) {
					            JSONObject data = quiz_data_json.getJSONObject(key);
					            String no = data.getString("no");
					            String correct = data.getString("correct");
					            String question = data.getString("question");
					            // A correct answer given as a letter from a to g becomes its
					            // 1-based position, so "c" is stored as "3"; any other value is
					            // stored unchanged.
					            int intstr=-1;
					            for(int ss=0;ss<strs.length;ss++){
					            	if(correct.equals(strs[ss])){
					            		intstr=ss;
					            	}
					            }
					            if(intstr!=-1){
					            	intstr++;
					            	correct = Integer.toString(intstr);
					            }
					            String etc_str="";
					            // For short-answer questions the numeric answer is "0" and the
					            // answer text goes to etc_str instead.
					            if(qtype.equals("type3")==true){
					            	correct="0";
					            	etc_str=data.getString("correct");
					            }
								// Each question row takes quiz_set_id as mresearch_num, the loop
								// index as question_num, qtime and qtime_nm, the answer as q_memo
								// and qtype as spare; check_min and check_max are fixed at '1'.
								String query="insert into q_list(mresearch_num,question_num,question,q_memo,check_min,check_max,etc_str,spare,qtime,qtime_nm) values("
										+ "?,?,?,?,'1','1',?,?,?,?);";
								mydb.execSQL(query, new Object[]{quiz_set_id, Integer.toString(ii), question, correct,
										etc_str, qtype, Integer.toString(ii), Integer.toString(ii)});
								Log.e("que",query);
					            // Multiple choice stores one exampleList row per option letter
					            // present. ex_num is the letter's position plus one, ex_memo is
					            // the letter, and mquestion_num links the row to the question_num
					            // of its q_list row.
					            if(qtype.equals("type1")==true){
					            	JSONObject options = data.getJSONObject("options");
					            	for(int mm=0;mm<strs.length;mm++){
					            		if(options.has(strs[mm])) {
					                        String value = options.getString(strs[mm]);
					                        Log.e(strs[mm],value);

											String query1 = "insert into exampleList(mresearch_num,mquestion_num,ex_num,"
													+ "example,ex_memo,question_num,is_stop) values('0',?,?,?,?,'0','0');";
											Log.e("exe", query1);
											mydb.execSQL(query1, new Object[]{Integer.toString(ii), Integer.toString(mm + 1), value, strs[mm]});
					                    }
					            	}
					            }else if(qtype.equals("type2")==true){
									String query1="insert into exampleList(mresearch_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop) values"
											+ "('0','"+Integer.toString(ii)+"','1','True','1','0','0');";
									mydb.execSQL(query1);
									query1="insert into exampleList(mresearch_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop) values"
											+ "('0','"+Integer.toString(ii)+"','2','False','2','0','0');";
									mydb.execSQL(query1);
					            }
					        }
						 }
					    mydb.close();
				
						// The viewer receives the subject, the selected course label and a random
						// 10-letter string as its three categories.
						String randomStr=generateRandomString(10);
						Intent intent=new Intent(getApplicationContext(),Reflux_Quiz_View3.class);
						intent.putExtra("category_1", subjectedit.getText().toString());
						// A user with no courses has no label, and View3 sends the empty category_2
						// as "NONE".
						intent.putExtra("category_2", b_list0.length > 0 ? b_list0[listsun0] : "");
						intent.putExtra("category_3", randomStr);
						startActivity(intent);
				} catch (JSONException e) {
					// On a parse failure the progress dialog is already gone, so the only signs
					// are the log line and no new screen; the database is closed if it was opened.
					if(mydb != null) mydb.close();
					Log.e("err1",e.getMessage().toString());
				}

			
			}
		});
	}
	
	public void smartquizsave(String quiz_set_id,String result_key){
		String host = Xidstory_main.MainPSURL(getApplicationContext(), "");
		
		if(Xidstory_main.quizgubun.equals("STAFF")){
			host = Xidstory_main.MainPSURL(getApplicationContext(), "");
		}
		JSONObject rootObject=new JSONObject();
		try {
			JSONObject jsonRootObject = new JSONObject(result_key);
			Log.e("JSON",jsonRootObject.toString());
			JSONObject base_json	= jsonRootObject.getJSONObject("base");
			String retmsg = base_json.getString("xmsg");
		} catch (JSONException e) {
		}
	}
	/**
	 * Called by showDialog the first time the id is used after a removeDialog. It builds a
	 * cancelable spinner dialog and stores it in dlgProgress for the request callbacks to dismiss.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	      switch(id) {
	      case DEFAULT_PROGRESS_BAR: 
	          dlgProgress = new ProgressDialog(this);
	          dlgProgress.setMessage(getText(R.string.all_message3).toString());
	          dlgProgress.setIndeterminate(true);
	          dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	          dlgProgress.setCancelable(true);
	          return dlgProgress;
	      default:
	          return super.onCreateDialog(id);
	      }
	}
	/**
	 * Dialog id shared by showDialog, removeDialog and onCreateDialog.
	 */
	final int DEFAULT_PROGRESS_BAR= 0x0001;
}
