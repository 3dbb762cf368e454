/*
 * Shows the signed-in user's quiz papers from the last six months as a list, and refreshes it from
 * a server each time the screen resumes. onResume copies the saved login row into Xidstory_main's
 * static fields. getquizlist then posts a date window, rebuilds the local exam_info_simpleList
 * table from the reply, and calls listshow, which reads that table back into the static m_orders
 * list behind a FeedAdapter, or behind a one-row NoFeedAdapter when the list is empty. Tapping a
 * row opens its detail screen with its exam_num; a long press offers to stop distributing it, and
 * delexam then sets its status to "0" on the server and in m_orders. Every request sends a single
 * en_key parameter built by shinc.sencrypt, reads its reply through shinc.sdecrypt, and shares the
 * cookie store held in Xidstory_main.pscookiestore.
 */
package com.dalridor.smu_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * It is registered as a View.OnTouchListener, but onTouch returns false, so touches still reach
 * normal click handling.
 */
public class Reflux_Quiz_Sub1 extends Activity implements View.OnTouchListener {

    ListView mylistview;
   	/**
   	 * These fields are static, so every instance of this screen shares the adapters and lists.
   	 * m_adapter stays null while the placeholder row is shown, and both click listeners check for
   	 * that before reading a row.
   	 */
   	static FeedAdapter m_adapter;
   	static NoFeedAdapter m_adapterno;
   	/**
   	 * Backing list of m_adapter. listshow clears and refills it in place, and delexam edits its
   	 * entries, so the adapter only needs to be notified.
   	 */
   	static ArrayList<Feed> m_orders=null;
   	/**
   	 * Holds only the single dummy row that is shown when no papers were fetched.
   	 */
   	static ArrayList<Feed> m_ordersno=null;
   	Button newbtn;
    /**
     * One Toast is kept across calls. A new message replaces the text of the toast already on
     * screen instead of queueing another one.
     */
    static Toast t;
    Button backbutton;
    TextView mtext;
    LinearLayout titlebar;
    ProgressDialog dlgProgress;
    /**
     * Supplies sencrypt for every outgoing payload and sdecrypt for every reply body.
     */
    kisa shinc;
    public void toastshow(String message)
    {  
    	if(t==null)
    		t=Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT); 
    	else
    		t.setText(message);
		t.show(); 
    }
    /**
     * Dialog id that onCreateDialog answers with a spinner progress dialog.
     */
    final int DEFAULT_PROGRESS_BAR = 1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reflux_quiz_sub1);
        // From API 29, the root view R.id.main is padded by the system bar insets, so the list and
        // title are not drawn under the status or navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        }
        mtext=findViewById(R.id.maintext);
        mylistview=findViewById(R.id.mlist);
        mylistview.setOnItemClickListener(itemClickListener);
        mylistview.setOnItemLongClickListener(LitemClickListener);
        mtext.setText(getText(R.string.nnstring323).toString());
    	// The list starts empty; listshow fills it once getquizlist gets an Ok reply.
    	m_orders = new ArrayList<Feed>(1);
    	backbutton=findViewById(R.id.backbutton);
    	newbtn=findViewById(R.id.newbtn);
    	shinc=new kisa();
    	backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				}
			});
    	// Opens the new-paper screen. When the user comes back, onResume fetches the list again,
    	// so a newly created paper shows up.
    	newbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 Intent myIntent = new Intent(getApplicationContext(), Reflux_Quiz_New2.class);
		         startActivity(myIntent);
				}
			});
    }
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    	@SuppressWarnings("rawtypes")
		public void onItemClick(AdapterView parent, View v, int position, long id) {
        // 입력한 위치에 따라 알맞는 작업을 해줍니다.
    		if (m_adapter == null) {
                return;
            }
            
             // The adapter's items are m_orders, so the position maps straight to a fetched paper.
             // Its exam_num is the only extra the detail screen receives.
             Feed ent = m_adapter.getItem(position);
             Intent myIntent = new Intent(getApplicationContext(), Reflux_Quiz_Sub1_Sang.class);
				myIntent.putExtra("exam_num",ent.getexam_num());
				startActivity(myIntent);
    	}
    };
    private AdapterView.OnItemLongClickListener LitemClickListener = new AdapterView.OnItemLongClickListener() {
    	@SuppressWarnings("rawtypes")
		public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
			// 입력한 위치에 따라 알맞는 작업을 해줍니다.
			if (m_adapter == null) {
				// Returning true consumes the long press even on the placeholder row, so no
				// ordinary click follows it.
				return true;
			}
			
             final Feed ent = m_adapter.getItem(position);
 	       // The dialog asks whether to stop distributing the selected paper. Only the positive
 	       // button sends anything, by calling delexam; the negative button just closes the
 	       // dialog.
 	       AlertDialog.Builder builder = new AlertDialog.Builder(Reflux_Quiz_Sub1.this,
 	    	       AlertDialog.THEME_HOLO_LIGHT);
 	    	       builder.setTitle("안내")
 	    	       .setMessage("해당 문제지의 배포를 중지 하시겠습니까?")
 	    	       .setIcon(R.drawable.icon)
 	    	       .setPositiveButton(getText(R.string.nnstring341).toString(), new DialogInterface.OnClickListener() {
 	    	           public void onClick(DialogInterface dialog, int whichButton){
 	    	        	  delexam(ent.getexam_num());
 	    	           }
 	    	       })
 	    	       .setNegativeButton(getText(R.string.news_string3).toString(),new DialogInterface.OnClickListener() {
 	    				public void onClick(DialogInterface dialog, int whichButton) {
 	    					/* User clicked Cancel */
 	    				}
 	    			})
 	    	       .show();	    	
				
             return true;
		}
    };    	
    
     
    /**
     * One quiz paper. It holds the 13 text columns of exam_info_simpleList in table order, and the
     * constructor takes its parameters in the same order, which listshow relies on.
     */
    class Feed{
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
        public Feed(String exam_num, String sugang_student_id, String sugang_student_name, String subject, String memo, String memo_end, String status, String try_again,String score_result, String write_day, String modi_day, String start_date, String end_date) {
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
        public String getexam_num(){
        		return exam_num;}
        public String getsugang_student_id(){
        		return sugang_student_id;	}
        public String getsugang_student_name(){
        		return sugang_student_name;}
        public String getsubject(){
        		return subject;}
        public String getmemo(){
        		return memo;}
        public String getmemo_end(){
        		return memo_end;}
        public String getstatus(){
        		return status;}
        public String gettry_again(){
        		return try_again;}
        public String getscore_result(){
        		return score_result;}
        public String getwrite_day(){
        		return write_day;}
        public String getmodi_day(){
        		return modi_day;}
        public String getstart_date(){
        		return start_date;}
        public String getend_date(){
        		return end_date;}

        
        /**
         * Each setter replaces one field. Only settstatus is called in this screen, by delexam
         * after the server accepts a status change.
         */
        public void settexam_num(String exam_num){  this.exam_num= exam_num;}
        public void settsugang_student_id(String sugang_student_id){ this.sugang_student_id = sugang_student_id;  }
        public void settsugang_student_name(String sugang_student_name){ this.sugang_student_name = sugang_student_name; }
        public void settsubject(String subject){ this.subject = subject; }
        public void settmemo(String memo){ this.memo = memo; }
        public void settmemo_end(String memo_end){ this.memo_end = memo_end; }
        public void settstatus(String status){ this.status = status; }
        public void setttry_again(String try_again){ this.try_again = try_again; }
        public void settscore_result(String score_result){ this.score_result = score_result; }
        public void settwrite_day(String write_day){ this.write_day = write_day; }
        public void settmodi_day(String modi_day){ this.modi_day = modi_day; }
        public void settstart_date(String start_date){ this.start_date = start_date; }
        public void settend_date(String end_date){ this.end_date = end_date; }

    }
     
    /**
     * Draws one fetched paper per row, showing its creation time, subject and a status label.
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
                 // A recycled row view is reused when one is passed in; otherwise the item layout
                 // is inflated.
                 if (v == null) { 
                	 LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                     v = vi.inflate(R.layout.reflux_quiz_sub1_feed, null);
                 }
                 Feed o = items.get(position);
                 if (o != null) {
                	 	TextView tt;
                	 	TextView tt2;
                	 	TextView tt3;
                	 	
                         tt = v.findViewById(R.id.idtext);
                         tt2 = v.findViewById(R.id.contentmtext);
                         tt3 = v.findViewById(R.id.date1);
                         if (tt != null) {
                        	 // write_day must hold at least 12 characters in the yyyyMMddHHmm
                        	 // shape. For example, digits YYYYMMDDhhmm are shown as "YYYY-MM-DD
                        	 // hh:mm". A shorter or null value makes the substring calls throw.
                        	 String datestr = o.getwrite_day();
                        	 String d1 = datestr.substring(0, 4);
                   	        	String  d2 = datestr.substring(4,6);
                   	        	String  d3 = datestr.substring(6,8);
                   	        	String  d4 = datestr.substring(8,10);
                   	        	String  d5 = datestr.substring(10,12);

                        	 tt.setText(getText(R.string.news_string5).toString()+": "+d1+"-"+d2+"-"+d3+" "+d4+":"+d5);
                         }
                         if (tt2 != null) {
		      		    	 tt2.setText(o.getsubject());
		      		    }
                         if (tt3 != null) {
		      		    	 // The label depends on the status code: 0 shows 중지 (stopped, the
		      		    	 // value delexam sets), 1 shows 진행중 (in progress), 2 shows 마감 (closed)
		      		    	 // and 4 shows 삭제 (deleted). Any other code leaves whatever text the
		      		    	 // layout or a recycled row already had; code 3 never reaches here
		      		    	 // because getquizlist does not store those rows.
		      		    	 String t3 = o.getstatus();
		      		    	 
		      		    	 if(t3.equals("0")) tt3.setText("중지");
		      		    	else if(t3.equals("1")) tt3.setText("진행중");
		      		    	 else if(t3.equals("2")) tt3.setText("마감"); 
		      		    	else if(t3.equals("4")) tt3.setText("삭제");
		      		    	 
		      		    }
                        
             }
                 return v;
     }
         
         
    }
    /**
     * Adapter for the single dummy row shown when no papers exist. getView ignores the row data
     * and only inflates nofeeditem.
     */
    private class NoFeedAdapter extends ArrayAdapter<Feed> {
        private ArrayList<Feed> items;
       
        public NoFeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> items) {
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
    
    @Override
    public void onBackPressed()
    {
       // Calls the default back handling and also finishes this screen explicitly.
       super.onBackPressed();
       finish();
            

    }
    @Override
    public void onResume() {
    	 // Reloads the saved login from the local xid_log2 table, so the static id, password, name
    	 // and did fields in Xidstory_main are set before the request is built.
    	 SQLiteDatabase db = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
    	    Cursor results = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2",null);
    	    results.moveToFirst();
    	    
    	    // Only the first row is read. If the table is empty, the static values from earlier
    	    // are kept unchanged.
    	    if(results.getCount()>0) {
        	    Xidstory_main.xidid=results.getString(0);
        	    Xidstory_main.xidpass=results.getString(1);
        	    Xidstory_main.xidname=results.getString(2);
        	    Xidstory_main.did=results.getString(3);
        	}
    	  results.close();
    	  db.close();
    	  // This runs on every return to the screen, so changes made on the detail or new-paper
    	  // screens are fetched again.
    	  getquizlist();
       super.onResume();    //데이터를 리스트에 로드한다.
   
     }
	/**
	 * Requests this user's papers for the last six months and, on an Ok reply, replaces the local
	 * table with them and redraws the list.
	 */
	public void getquizlist()
    {
    // get_internet returns true when no connection is found, after it has already shown a toast,
    // so nothing is sent.
    if(this.get_internet())
    	return;
     
    String strurl=Xidstory_main.MainPSURL(getApplicationContext(),"")+"en_d_my_exam_info_list";
    // A quizgubun of STAFF uses the en_s_ endpoint; any other value keeps the en_d_ endpoint.
    if(Xidstory_main.quizgubun.equals("STAFF")) strurl=Xidstory_main.MainPSURL(getApplicationContext(),"")+"en_s_my_exam_info_list";
    JSONObject jObj = new JSONObject();
    try {
          	// strValue2 is today with the literal time 2359, and strValue is the same day six
          	// months earlier with 0000; both are yyyyMMddHHmm strings, because SimpleDateFormat
          	// copies digits in a pattern unchanged. Calendar clamps the month step, so the 31st
          	// moves back to the last day of a shorter month.
          	Calendar sDate = Calendar.getInstance();
          	Date date_ = new Date(sDate.getTimeInMillis());
	        SimpleDateFormat formatter_ = new SimpleDateFormat("yyyyMMdd0000",Locale.KOREA);
	        SimpleDateFormat formatter_2 = new SimpleDateFormat("yyyyMMdd2359",Locale.KOREA);
	        String strValue2 = formatter_2.format(date_);
	        //최대 6개월 
	        sDate.add (Calendar.MONTH, -6);
	        Date edate_ = new Date(sDate.getTimeInMillis());
	        String strValue = formatter_.format(edate_);
	      jObj.put("strValue", strValue);
	      jObj.put("strValue2", strValue2);
	      // strValue3 carries the column name write_day along with the window.
	      jObj.put("strValue3", "write_day");      
    } catch (JSONException e) {}
	  // If sencrypt throws, estr stays empty and the request is still posted with that value.
	  String estr="";
	  try
	  { estr=shinc.sencrypt(jObj.toString());}
	  catch (UnsupportedEncodingException e) {}
	  
	  		RequestParams params = new RequestParams();
	  		params.put("en_key", estr);
	  		AsyncHttpClient client = new AsyncHttpClient();
	  		
	  		// The shared cookie store makes this request carry the same session cookies as the
	  		// other requests, including those that en_login stores.
	  		client.setCookieStore( Xidstory_main.pscookiestore );
	  	client.post(strurl, params ,new AsyncHttpResponseHandler() {
		        @Override
		        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		        	//결과값 추출

		     	String a1="";
		        // A null body or an empty decoded string shows the generic error toast. Parsing
		        // still goes ahead, and new JSONObject fails on the empty text, which lands in the
		        // catch below.
		        if (responseBody != null)
		         {
		        	try {
		        		a1=shinc.sdecrypt(new String(responseBody));
		        	} catch (UnsupportedEncodingException e) {}
		         }
		        else
		        	a1="";
		        if(a1.equals("")){toastshow(getText(R.string.all_message1).toString());}

		        
		        
		        Log.e("aa",a1);
		     try {
		      	    JSONObject jObj = new JSONObject(a1);
		      	    String xmsg="";
		      	    JSONObject base = jObj.getJSONObject("base");
		    	    xmsg = base.getString("xmsg");
		    	    Log.e("xmsg",xmsg);
		    	    // Only an xmsg of Ok rebuilds the table; any other value leaves the old table
		    	    // and the shown list as they are.
		    	    if(xmsg.toString().equals("Ok"))
		    	    {
		    	    	SQLiteDatabase sqlDB = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		    	    	// Dropping and recreating the table on each success makes it mirror only
		    	    	// the latest reply, so papers missing from the reply disappear locally.
		    	    	sqlDB.execSQL("drop table if exists exam_info_simpleList");
		    	    	sqlDB.execSQL("CREATE TABLE if not exists exam_info_simpleList("+
		               		 " sun INTEGER PRIMARY KEY AUTOINCREMENT,"+
		               		 "	exam_num	TEXT,"+
		               		 "	sugang_student_id	TEXT,"+
		               		 "	sugang_student_name	TEXT,"+
		               		 "	subject	TEXT,"+
		               		 "	memo	TEXT,"+
		               		 "	memo_end	TEXT,"+
		               		 "	status	TEXT,"+
		               		 "	try_again	TEXT,"+
		               		 "	score_result	TEXT,"+
		                    "	write_day	TEXT,"+
		                    "	modi_day	TEXT,"+
		                    "	start_date	TEXT,"+
		                    "	end_date	TEXT"+
		               		 ")");
		    	    	JSONArray m_jArry=jObj.getJSONObject("result").getJSONArray("exam_info_simpleList"); 
		    	    	int ai=0;
		    	    	// Each array element becomes one row through bound parameters. Elements
		    	    	// with status 3 are skipped, and an element missing any of the 13 keys
		    	    	// throws inside the try, which skips only that element.
		    	    	while(ai<m_jArry.length())
		    			{
		    				try {
		    					String cont="insert into exam_info_simpleList(exam_num,sugang_student_id,sugang_student_name,subject,memo,memo_end,status,try_again,score_result,write_day,modi_day,start_date,end_date) values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
		    					Object[] vals=new Object[]{
		    							m_jArry.getJSONObject(ai).getString("exam_num"),
		    							m_jArry.getJSONObject(ai).getString("sugang_student_id"),
					               		m_jArry.getJSONObject(ai).getString("sugang_student_name"),
					               		m_jArry.getJSONObject(ai).getString("subject"),
					               		m_jArry.getJSONObject(ai).getString("memo"),
					               		m_jArry.getJSONObject(ai).getString("memo_end"),
					               		m_jArry.getJSONObject(ai).getString("status"),
					               		m_jArry.getJSONObject(ai).getString("try_again"),
					               		m_jArry.getJSONObject(ai).getString("score_result"),
					               		m_jArry.getJSONObject(ai).getString("write_day"), 
					               		m_jArry.getJSONObject(ai).getString("modi_day"), 
					               		m_jArry.getJSONObject(ai).getString("start_date"), 
					               		m_jArry.getJSONObject(ai).getString("end_date")};
		    								if(!m_jArry.getJSONObject(ai).getString("status").equals("3")) sqlDB.execSQL(cont, vals);
		    				} catch(Exception e){ }
		    				
		    				ai++;
		    			}
		    	    	sqlDB.close();
		    	    	// listshow reopens the database after it is closed here and rebuilds
		    	    	// m_orders from the rows just inserted.
		    	    	listshow();
		    	    	
		    	    }
		      }
		      catch (JSONException e) {
		    	  Log.e("er",e.getMessage().toString());
	    	  }
		      
		        }
		        @Override
		        public void onFinish()
		        {
		        }
		        @Override
		        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		        	// Network or HTTP failures show the same generic error message as an empty
		        	// reply.
		        	toastshow(getText(R.string.all_message1).toString());
		        }
		    });
		    
    }
    /**
     * Asks the server to set one paper's status to 0, then mirrors the change locally without
     * fetching the list again.
     */
    public void delexam(final String exam_num)
    {
    if(this.get_internet())
    	return;
     
    String strurl=Xidstory_main.MainPSURL(getApplicationContext(),"")+"en_d_set_exam_info_status";
    if(Xidstory_main.quizgubun.equals("STAFF")) strurl=Xidstory_main.MainPSURL(getApplicationContext(),"")+"en_s_set_exam_info_status";
    
    JSONObject jObj = new JSONObject();
    try {
    	
      // intValue carries the paper number and intValue2 the new status "0", which rows then show
      // as 중지.
      jObj.put("intValue", exam_num);
      jObj.put("intValue2", "0");                  
    } catch (JSONException e) {}
	  String estr="";
	  try
	  { estr=shinc.sencrypt(jObj.toString());}
	  catch (UnsupportedEncodingException e) {}
	  
	  		RequestParams params = new RequestParams();
	  		params.put("en_key", estr);
	  		AsyncHttpClient client = new AsyncHttpClient();
	  		
	  		client.setCookieStore( Xidstory_main.pscookiestore );
	  	client.post(strurl, params ,new AsyncHttpResponseHandler() {
		        @Override
		        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		        	//결과값 추출

		     	String a1="";
		        if (responseBody != null)
		         {
		        	try {
		        		a1=shinc.sdecrypt(new String(responseBody));
		        	} catch (UnsupportedEncodingException e) {}
		         }
		        else
		        	a1="";
		        if(a1.equals("")){toastshow(getText(R.string.all_message1).toString());}

		        
		        
		        Log.e("aa",a1);
		     try {
		      	    JSONObject jObj = new JSONObject(a1);
		      	    String xmsg="";
		      	    JSONObject base = jObj.getJSONObject("base");
		    	    xmsg = base.getString("xmsg");
		    	    Log.e("xmsg",xmsg);
		    	    if(xmsg.toString().equals("Ok"))
		    	    {
		    	    		// Every m_orders entry with this exam_num is set to "0" and the
		    	    		// adapter is redrawn. exam_info_simpleList itself is not updated here;
		    	    		// the next getquizlist replaces it with the server's data.
		    	    		for(int q=0;q<m_orders.size();q++)
		    	            {
		    	                if(exam_num.equals(m_orders.get(q).getexam_num()))
		    	                {
		    	                	m_orders.get(q).settstatus("0");
		    	                	m_adapter.notifyDataSetChanged();
		    	                }
		    	            }
		    	    		
		    	    	}
		      }
		      catch (JSONException e) {
		    	  Log.e("er",e.getMessage().toString());
	    	  }
		      
		        }
		        @Override
		        public void onFinish()
		        {
		        }
		        @Override
		        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		        	toastshow(getText(R.string.all_message1).toString());
		        }
		    });
		    
    }
    
    
    /**
     * Builds the shown list from exam_info_simpleList, choosing the real adapter or the
     * placeholder depending on the row count.
     */
    public void listshow(){
    		SQLiteDatabase db = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
     	
     	     if(m_orders!=null) m_orders.clear();
  	      // exam_num is cast to INTEGER so it sorts numerically. In descending order 10 comes
  	      // before 9, whereas as text 9 would come first.
  	      Cursor results = db.rawQuery("select * from exam_info_simpleList order by  CAST(exam_num as INTEGER) desc",null);
  	      results.moveToFirst();
  	      for(int i=0;i<results.getCount();i++) {
   			// Cursor columns 1 to 13 follow the CREATE TABLE order. Column 0 is sun, the
   			// autoincrement key, and is not part of a Feed.
   			Feed o = new Feed(results.getString(1),results.getString(2),results.getString(3),results.getString(4),results.getString(5),results.getString(6),results.getString(7),results.getString(8),results.getString(9),results.getString(10),results.getString(11),results.getString(12),results.getString(13));
   			m_orders.add(o);
   			results.moveToNext();
   	    	}
  	      
   	    // With no rows, a dummy Feed filled with "1" values is shown through NoFeedAdapter, and
   	    // m_adapter is set to null so both click listeners ignore that row.
   	    if(results.getCount()==0)
   	   {
   			m_ordersno = new ArrayList<Feed>(1);
   	    		m_ordersno.clear();
   	    	Feed o = new Feed("1","1","1","1","1","1","1","1","1","1","1","1","1");
   	    m_ordersno.add(o);
   	    m_adapter = null;
   		 m_adapterno = new NoFeedAdapter(getApplicationContext(), R.layout.nofeeditem, m_ordersno);
   		 mylistview.setDividerHeight(0);
   	        mylistview.setAdapter(m_adapterno); 
   		 m_adapterno.notifyDataSetChanged();
   		 
   	   }
   	   else
   	   {
   		
   	    		 // Each call sets a new FeedAdapter that wraps the refilled m_orders.
   	    		 m_adapter = new FeedAdapter(getApplicationContext(), R.layout.researchitem, m_orders);
   		    	mylistview.setDividerHeight(0);
   		        mylistview.setAdapter(m_adapter); 
   		 m_adapter.notifyDataSetChanged();
   	   }
   	  
  	   results.close();
   	  db.close();
    }
    /**
     * Posts the saved id and password from Xidstory_main to en_login. Before sending, it replaces
     * Xidstory_main.pscookiestore with a new PersistentCookieStore, so the cookies from this reply
     * are the ones later sent by getquizlist and delexam.
     */
    public void en_login()
    {
	    String strurl=Xidstory_main.MainPSURL(getApplicationContext(),"")+"en_login";
	    JSONObject jObj = new JSONObject();
	    try {
	        jObj.put("strValue", Xidstory_main.xidid);
	        jObj.put("strValue2", Xidstory_main.xidpass); 
	    } catch (JSONException e) {
	        e.printStackTrace();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
		  String estr="";
		  try
		  { estr=shinc.sencrypt(jObj.toString());}
		  catch (UnsupportedEncodingException e) {
			  e.printStackTrace();
		  }
		  		RequestParams params = new RequestParams();
		  		params.put("en_key", estr);
		  		AsyncHttpClient client = new AsyncHttpClient();
		  		
		  		try {
                    Xidstory_main.pscookiestore = new PersistentCookieStore(this.getApplicationContext());
                    client.setCookieStore(Xidstory_main.pscookiestore);
                }
                catch(Exception e) {
                    Log.e("shin4", e.getMessage());
                }
		  	client.post(strurl, params ,new AsyncHttpResponseHandler() {
			        @Override
			        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			        	//결과값 추출
			     	String a1="";
			        // The reply goes through the same decrypt, empty-check and parse steps as the
			        // list request. A parse failure is only logged.
			        if (responseBody != null)
			         {
			            try {
			                a1=shinc.sdecrypt(new String(responseBody));
			            } catch (UnsupportedEncodingException e) {
			                e.printStackTrace();
			            }
			         }
			        else
			        	a1="";
			        if(a1.equals("")){toastshow(getText(R.string.all_message1).toString());}
			        try {
			       	    JSONObject jObj = new JSONObject(a1);
			       	    String xmsg="";
                        JSONObject base = jObj.getJSONObject("base");
                        xmsg = base.getString("xmsg");
                        if(xmsg.toString().equals("Ok"))
                        {}
			        	}
			       	  catch (JSONException e) {
			       		Log.e("shinps",e.getMessage());
			       	          }
				}
			        @Override
			        public void onFinish()
			        {Log.e("shin5","FINISH");           }
			        @Override
			        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			        }
			    });
    }
    /**
     * Returns true when no usable connection is found, after showing the chmsg_str4 toast; returns
     * false when connected.
     */
    public boolean get_internet()
    {
    try {
    ConnectivityManager manager =(ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);

    // When a mobile network entry exists, the device counts as offline only if neither mobile nor
    // wifi is CONNECTED. For example, mobile DISCONNECTED with wifi CONNECTED returns false.
    if(manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null)
    {
    	if(	manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED 
    		&&  manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED )
    	{
    		toastshow(getText(R.string.chmsg_str4).toString());
    	   	return true;
    	}
    	return false;
    }
    // Without a mobile entry, the wifi state alone decides the result.
    if(manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED )	    	    
    	return false;
    toastshow(getText(R.string.chmsg_str4).toString());
    return true;
    } catch (Exception e) {
    	// connectivity could not be queried; treat as online
    	return false;
    }
    }
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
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
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}     
}
