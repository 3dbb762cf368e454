/*
 * Lists the rows of the exam_member table from the app's private xid_menu SQLite database, and
 * shows each row as the name followed by the id in parentheses. onResume calls getmemberlist, so
 * the list is read again every time the screen comes back to the foreground. getmemberlist empties
 * the shared m_orders list, fills it from columns 1 to 3 of the query, and binds a new FeedAdapter
 * to the ListView. Student holds one row, and get_internet checks mobile and Wi-Fi state and shows
 * a toast when neither is connected.
 */
package com.dalridor.smu_abookn;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;

public class Reflux_Quiz_Member extends Activity implements OnTouchListener{

	ArrayList<Student> m_orders;
	NoFeedAdapter m_adapterno;
	FeedAdapter m_adapter;
	ListView mylistview;
	ImageButton backbutton;


	//토스트 메시지 띠우기
	static Toast t=null;
	/**
	 * This class's own shared Toast, separate from the one in Reflux_Quiz_Mainnew; a second call
	 * changes the text of the existing toast instead of stacking a new one.
	 */
	public void toastshow(String str) {

		if(t==null){
			t = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
		}else{
			t.setText(str);
		}

		t.show();

	}
	    /** Called when the activity is first created. */
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.reflux_quiz_member);

	       // 시스템 바 영역만큼 여백 적용
	        if (android.os.Build.VERSION.SDK_INT >= 29) {
	           // Pads the root view by the system bar insets and passes the insets on unconsumed.
	           ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
	               int top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets().top;
	               int left = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets().left;
	               int bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets().bottom;
	               int right = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets().right;
	               v.setPadding(left, top, right, bottom);
	               return insets;
	           });
	       }


	        mylistview = findViewById(R.id.mlist);
	       	// List shared with the adapter. getmemberlist refills it in place rather than
	       	// replacing it.
	       	m_orders = new ArrayList<Student>(1);
	       	backbutton = findViewById(R.id.backbutton);
	       	backbutton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

	    }
	    @Override
		public void onBackPressed() {
	    	super.onBackPressed();
	    	finish();
	    }

		@Override
		public void onResume() {
			// The reload runs before super.onResume, on every resume, including the first one
			// after onCreate.
			getmemberlist();

			super.onResume();
		}
	    public void getmemberlist(){

	    	SQLiteDatabase db;
	    	// The database is opened and closed on every call.
	    	db=openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

            if (m_orders != null)
			{
				m_orders.clear();
			}
	    	// "select *" returns columns in table order; the constructor below takes columns 1, 2
	    	// and 3 as name, id and device value, so column 0 is never read.
	    	Cursor c=db.rawQuery("select * from exam_member", null);
	    	// On an empty table getCount is 0, so the loop body never runs and the list stays
	    	// empty.
	    	c.moveToFirst();

	    	for(int i=0; i < c.getCount();i++){
	    		try{
					// If reading a row throws, the exception is caught and that row is not added.
					Student o = new Student(c.getString(1), c.getString(2),c.getString(3));

					m_orders.add(o);
					c.moveToNext();
				}catch(Exception e){
				}
			}
			c.close();
			db.close();
			// A new adapter wraps the same m_orders list on every call; setAdapter already
			// triggers a redraw, and notifyDataSetChanged requests another.
			m_adapter = new FeedAdapter(getApplicationContext(), R.layout.reflux_quiz_memberitem, m_orders);
			mylistview.setDividerHeight(0);
			mylistview.setAdapter(m_adapter);
			m_adapter.notifyDataSetChanged();

	    }

		/**
		 * Returns true, after showing chmsg_str4, when neither mobile nor Wi-Fi is connected. It
		 * returns false when either one is connected, or when any call throws. The mobile check
		 * runs only when the mobile NetworkInfo and its state are both present; otherwise only the
		 * Wi-Fi state decides.
		 */
		public boolean get_internet() {

			try{
				boolean flagnet=false;
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

					if(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null){
						if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {
							toastshow(getText(R.string.chmsg_str4).toString());
							flagnet=true;
						}
					}else{
						if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {
							toastshow(getText(R.string.chmsg_str4).toString());
							flagnet=true;
						}

					}


			return flagnet;
			}catch(Exception e){
				return false;
			}

		}
		/**
		 * One exam_member row, built from columns 1 to 3 in getmemberlist; each getter and setter
		 * reads or writes the field it is named after.
		 */
		class Student{
			private String sugang_user_name;
			private String sugang_user_id;
			private String device_gubun;

			public Student(String sugang_user_name,String sugang_user_id,String device_gubun){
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
		 * Inflates the nofeeditem layout for every position and never reads the item at that
		 * position.
		 */
		private class NoFeedAdapter extends ArrayAdapter<Student>
		{
			private ArrayList<Student> items;

			public NoFeedAdapter(Context context, int textViewResourceId, ArrayList<Student> items)
			{
				super(context, textViewResourceId, items);
				this.items = items;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				View v = convertView;
				if (v == null)
				{
					LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(R.layout.nofeeditem, null);
				}
				return v;
			}
		}
		private class FeedAdapter extends ArrayAdapter<Student>
		{
			/**
			 * The same list object as m_orders, so the clear and refill in getmemberlist is
			 * exactly what this adapter shows.
			 */
			private ArrayList<Student> items;
			public FeedAdapter(Context context, int textViewResourceId, ArrayList<Student> items)
			{
				super(context, textViewResourceId, items);
				this.items = items;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				View v = convertView;
				if (v == null)
				{
					LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(R.layout.reflux_quiz_memberitem, null);
				}
				Student o = items.get(position);
				if (o != null)
				{

						TextView username = v.findViewById(R.id.sname);

						if(username != null) {

							// For example, name "Alex" and id "a7" display as "Alex(a7)".
							username.setText(o.getsugang_user_name()+"("+o.getsugang_user_id()+")");
						}

					}

				return v;
			}
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false leaves the touch unconsumed, so it passes on to other handlers.
			return false;
		}
	}
