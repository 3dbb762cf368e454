/*
 * Lets the user pick questions from one exam stored in the local SQLite database "xid_menu" and
 * copy the picked ones into the se_question and se_exampleList tables. onCreate reads the exam
 * number from the intent extras. QuizGet then loads that exam's questions and example rows into
 * the static m_orders list, which the nested expandable-list adapter reads directly: each question
 * is a group with a selection checkbox and each example is a child. Selection, the chosen example
 * number and typed text live in the QuestionFeed objects, which the checkbox listeners and
 * MyWatcher update. The send button rereads the exam, appends each selected question whose bank
 * number is not already present, gives it a new sequential number, and closes the screen.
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
import android.text.Editable;
import android.text.TextWatcher;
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * The static fields hold the views and the loaded list, so they are shared by every instance of
 * this screen and are replaced by each onCreate and QuizGet call.
 */
public class Reflux_Quiz_View2  extends Activity {
	static ImageButton backbutton;
	static Button sendbtn;

	static Button homebutton;

	/**
	 * Set from the "exam_num" extra and used as the query parameter both in QuizGet and in the
	 * send handler.
	 */
	static String exam_num="";

	static ExpandableListView mylistview;
	static MyExpandableListAdapter m_adapter;
	/**
	 * Holds one QuestionFeed per exam_question row, in numeric question_num order; the adapter
	 * indexes it by group position.
	 */
	static ArrayList<QuestionFeed> m_orders;
	static String[] juans;
	static TextView maintext;
	static LinearLayout jline;
	kisa shinc;
	/**
	 * A single toast, created on first use and reused afterwards.
	 */
	Toast t=null;
	/**
	 * Updates the text of the one existing Toast instead of creating a new one for each message;
	 * the toast is centered and shifted 100 pixels down.
	 */
	public void toastshow(String data)
	{
		if(t==null)
		{
			t=Toast.makeText(Reflux_Quiz_View2.this, data, Toast.LENGTH_SHORT);
		}
		else
		{
			t.setText(data);
		}
		t.setGravity(Gravity.CENTER,0,100);
		t.show();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reflux_quiz_view2);
		// toPlatformInsets returns android.graphics.Insets, which exists only from API 29, so the
		// padding for the system bars is applied only on those versions.
		if (Build.VERSION.SDK_INT >= 29) {
			View rootView = findViewById(R.id.main);
			ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
				Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets();
				v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
				return insets;
			});
		}
		backbutton = findViewById(R.id.backbutton);
		sendbtn  = findViewById(R.id.sendbtn);
		homebutton =findViewById(R.id.homebutton);
		mylistview=findViewById(R.id.mlist);
		maintext=findViewById(R.id.maintext);
		jline=findViewById(R.id.jline);
		// This line is hidden here and is not made visible anywhere else in this class.
		jline.setVisibility(View.GONE);

		// The adapter is created before QuizGet, which attaches it to the list once m_orders has
		// been filled.
		m_adapter = new MyExpandableListAdapter(Reflux_Quiz_View2.this);

		backbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		sendbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Every insert runs inside one transaction and is committed all at once by
				// setTransactionSuccessful followed by endTransaction.
				SQLiteDatabase myTable = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);


				myTable.beginTransaction();
				Cursor cur;

				cur = myTable.rawQuery("select * from se_question",null);
				cur.moveToFirst();

				// lastIndex starts at the number of rows already in se_question and is incremented
				// before each copied question: with 3 existing rows, two copied questions get the
				// numbers 4 and 5.
				int lastIndex = cur.getCount();
				cur.close();
				// The rows come back in the same order QuizGet used, so row i lines up with
				// m_orders entry i.
				cur = myTable.rawQuery("select * from exam_question where exam_num=?  order by CAST(question_num as INTEGER) ",new String[]{String.valueOf(exam_num)});
				cur.moveToFirst();
				if(cur.getCount() >0)
				{

					for(int i=0;i<cur.getCount();i++)
					{
						// check is 0 to skip, 1 to copy, or 2 if the question is already present.
						// It becomes 1 when the m_orders entry at the current row's position is
						// selected and its question_num equals column 2.
						int check=0;
						for(int j=0;j<m_orders.size();j++)
						{

							QuestionFeed _qdata = m_orders.get(i);

							if(_qdata.getquestion_num().equals(cur.getString(2)) && _qdata.getcheck().equals("true"))
							{
								check=1;
							}
						}

						// A row whose column 12 value, which is copied as bank_num, already exists
						// in se_question gets check 2. That overrides a selection, so the row is
						// skipped and the toast is shown instead.
						Cursor cur1= myTable.rawQuery("select * from se_question where bank_num=?",new String[]{String.valueOf(cur.getString(12))});
						cur1.moveToFirst();
						if(cur1.getCount()>0)
						{
							check=2;
						}
						cur1.close();
						if(check==2)
						{
							toastshow("이미 추가된 문항입니다.");
						}
						if(check==1)
						{
							// The new number becomes both the copied question's question_num and
							// the mquestion_num of its copied examples, which is what links them.
							lastIndex++;
							Cursor cur2= myTable.rawQuery("select * from exam_exampleList where mexam_num=?  and  mquestion_num=? order by  CAST(ex_num as INTEGER) ",
									new String[]{String.valueOf(exam_num),String.valueOf(cur.getString(2))});
							cur2.moveToFirst();
							// Examples are copied only for questions with more than one example
							// row. This is the same threshold QuizGet uses to show choices instead
							// of a text field.
							if(cur2.getCount()>1)
							{
								for(int j=0;j<cur2.getCount();j++)
								{
									// Column 2 is replaced by the new number, and columns 1 and 3
									// to 7 are copied by position. The example text is copied as
									// stored, without the URL decoding that is applied for
									// display.
									myTable.execSQL("insert into se_exampleList(mexam_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop) values(?,?,?,?,?,?,?);",
											new Object[]{
											String.valueOf(cur2.getString(1)),
											Integer.toString(lastIndex),
											String.valueOf(cur2.getString(3)),

											String.valueOf(cur2.getString(4)),
											String.valueOf(cur2.getString(5)),

											String.valueOf(cur2.getString(6)),
											String.valueOf(cur2.getString(7))
											});
									cur2.moveToNext();
								}
							}
							cur2.close();

							// Columns 1 and 3 to 12 are copied by position into the listed
							// columns, with column 2 replaced by lastIndex. The question text also
							// stays in its stored, undecoded form.
							myTable.execSQL("insert into se_question(exam_num,question_num,question,q_memo,check_min,check_max,is_response,etc_str,spare,answer,stranswer,bank_num) values(?,?,?,?,?,?,?,?,?,?,?,?);",
									new Object[]{
									String.valueOf(cur.getString(1)),


									Integer.toString(lastIndex),
									String.valueOf(cur.getString(3)),
									String.valueOf(cur.getString(4)),
									String.valueOf(cur.getString(5)),

									String.valueOf(cur.getString(6)),
									String.valueOf(cur.getString(7)),
									String.valueOf(cur.getString(8)),

									String.valueOf(cur.getString(9)),
									String.valueOf(cur.getString(10)),
									String.valueOf(cur.getString(11)),
									String.valueOf(cur.getString(12))
									});
						}


						cur.moveToNext();
					}
				}
				cur.close();

				myTable.setTransactionSuccessful();
				myTable.endTransaction();
				myTable.close();
				// The screen closes after the commit whether or not anything was copied.
				finish();

			}
		});
		homebutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reselects every question, matching the default each QuestionFeed starts with,
				// then refreshes the count label and the checkboxes.
				for(int i=0;i<m_orders.size();i++)
				{
					QuestionFeed _qdata = m_orders.get(i);
					_qdata.setcheck("true");
				}
				setbtitle();
				m_adapter.notifyDataSetChanged();
			}
		});
		shinc = new kisa();

		// Without extras QuizGet is not called, so the list gets no adapter and m_orders keeps
		// whatever the static field already held.
		Bundle bundle = this.getIntent().getExtras();
		if( bundle != null)
		{
			exam_num=bundle.getString("exam_num");

			QuizGet();

		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

	}
	/**
	 * Rebuilds m_orders from exam_question, running one exam_exampleList query per question
	 * ordered numerically by ex_num, then binds the adapter and expands the list.
	 */
	public void QuizGet()
	{


		SQLiteDatabase myTable = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

		// A new list is assigned to the field. Because the adapter reads the field on every call,
		// it sees the new list after the notify call below.
		m_orders = new ArrayList<QuestionFeed>(1);
		m_orders.clear();
		Log.e("exam_num",exam_num) ;
		Cursor cur = myTable.rawQuery("select * from exam_question where exam_num=?  order by CAST(question_num as INTEGER) ",new String[]{String.valueOf(exam_num)});
		cur.moveToFirst();
		juans = new String[cur.getCount()];
		if(cur.getCount() >0)
		{


			for(int i=0;i<cur.getCount();i++)
			{

				ArrayList<ExampleFeed> answer = new ArrayList<ExampleFeed>(1);
				juans[i]="";
				Cursor cur1= myTable.rawQuery("select * from exam_exampleList where mexam_num=?  and  mquestion_num=? order by  CAST(ex_num as INTEGER) ",
						new String[]{String.valueOf(exam_num),String.valueOf(cur.getString(2))});
				cur1.moveToFirst();
				// With more than one example row, every row becomes a choice child with gubun "0"
				// and URL-decoded text; for example, three rows give three checkable choices.
				if(cur1.getCount()>1)
				{
					for(int j=0;j<cur1.getCount();j++)
					{
						ExampleFeed mdata = null;

						try {
							mdata = new ExampleFeed(cur1.getString(1),cur1.getString(2),cur1.getString(3),URLDecoder.decode(cur1.getString(4),"UTF-8"),cur1.getString(5),cur1.getString(6),
									cur1.getString(7),"0");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						answer.add(mdata);

						cur1.moveToNext();
					}

				}else
				{
					// With zero or one example rows, a single child with gubun "1" is built from
					// the question row itself, using column 4 twice, question_num "1" and an empty
					// is_stop. getChildView shows this child as a text field.
					ExampleFeed mdata = null;
					try {
						mdata = new ExampleFeed(cur.getString(1),cur.getString(2),cur.getString(3),cur.getString(4),cur.getString(4),"1","","1");
					} catch (Exception e) {
						e.printStackTrace();
					}
					answer.add(mdata);




				}
				cur1.close();


				QuestionFeed mdata = null;
				try {
					// Columns 10 and 11 become chkanswer and juanswer: the comma-separated 1-based
					// choice numbers and the typed text that getChildView restores. The question
					// text is URL-decoded for display.
					mdata = new QuestionFeed(cur.getString(1),cur.getString(2),URLDecoder.decode(cur.getString(3),"UTF-8"),cur.getString(4),cur.getString(5),cur.getString(6),
							cur.getString(7),cur.getString(8),cur.getString(9),answer,cur.getString(10),cur.getString(11));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				m_orders.add(mdata);


				cur.moveToNext();
			}


		}
		cur.close();

		myTable.close();

		mylistview.setDividerHeight(1);
		mylistview.setAdapter(m_adapter);
		m_adapter.notifyDataSetChanged();
		// Every group is expanded so that all children show without tapping; this has to come
		// after setAdapter.
		for(int i=0;i<m_orders.size();i++)
		{
			mylistview.expandGroup(i);
		}

	}



	/**
	 * Reads m_orders on every call instead of keeping a copy, so any change to the list or its
	 * items appears after notifyDataSetChanged.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {
		Context ctx;


		public MyExpandableListAdapter(Context context) {
			ctx = context;
		}
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return m_orders.get(groupPosition).getanswer().get(childPosition);

		}
		@Override
		public int getChildrenCount(int groupPosition) {
			return m_orders.get(groupPosition).getanswer().size();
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
		 * Inflates resId only when no recycled view is supplied; otherwise it returns the recycled
		 * view unchanged.
		 */
		public View   getConvertView(View convertView, int resId)
		{
			View v = convertView;
			if (v == null) {

				LayoutInflater vi = (LayoutInflater) ctx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(resId, null);
			}
			return v;

		}
		/**
		 * Shows the question as "number. text" with a checkbox bound to its check flag; the
		 * description row is always hidden.
		 */
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.reflux_quiz_view_header3, null);
			}

			final QuestionFeed _qdata = m_orders.get(groupPosition);



			final TextView	question = v.findViewById(R.id.question);
			TextView	description = v.findViewById(R.id.description);
			LinearLayout desline=v.findViewById(R.id.desline);
			final CheckBox chk = v.findViewById(R.id.secheck1);
			if(_qdata.getcheck().equals("true"))
			{
				chk.setChecked(true);
			}
			else
			{
				chk.setChecked(false);
			}
			// The listener is reattached on every bind so that it captures the question a recycled
			// header now shows. After a toggle, the label recount and the refresh keep the views
			// in step.
			chk.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(chk.isChecked()==true)
					{
						_qdata.setcheck("true");
					}
					else
					{
						_qdata.setcheck("false");
					}

					setbtitle();
					m_adapter.notifyDataSetChanged();


				}
			});

			question.setText(_qdata.getquestion_num()+". "+_qdata.getquestion() );
			desline.setVisibility(View.GONE);
			return v;
		}

		/**
		 * Binds one child: either a choice line for gubun "0" or a text field for gubun "1", plus
		 * a checkbox whose state comes from the question's chkanswer.
		 */
		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean arg2, View convertView, ViewGroup arg4) {

			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.reflux_quiz_view_feed, null);
			}
			QuestionFeed _qdata = m_orders.get(groupPosition);

			LinearLayout exl1= v.findViewById(R.id.exl1);
			LinearLayout exl111 = v.findViewById(R.id.exl111);
			TextView  idtext1 = v.findViewById(R.id.idtext1);
			final EditText exe11=v.findViewById(R.id.exe11);
			final  CheckBox chk1 = v.findViewById(R.id.secheck1);
			// The watcher reads the view's tag on every change. A recycled field therefore writes
			// into whichever question it is currently showing. It is added once, while the field
			// has no tag yet.
			if(exe11.getTag()==null) exe11.addTextChangedListener(new MyWatcher(exe11));
			exe11.setTag(_qdata);


			if(_qdata.getanswer().get(childPosition).getgubun().equals("0"))
			{
				idtext1.setText(m_orders.get(groupPosition).getanswer().get(childPosition).getex_num()+". "+m_orders.get(groupPosition).getanswer().get(childPosition).getexample());
				exe11.setVisibility(View.GONE);
				exl111.setVisibility(View.VISIBLE);
			}else
			if(_qdata.getanswer().get(childPosition).getgubun().equals("1"))
			{
				exl111.setVisibility(View.GONE);
				exe11.setVisibility(View.VISIBLE);
			}

			// Because the tag is set before this call, the watcher fired by setText writes the
			// same text back into the same question, not into the one the recycled field showed
			// before.
			exe11.setText(_qdata.getjuanswer());
			// chkanswer holds comma-separated 1-based positions; for "1,3", children 0 and 2 are
			// checked. Empty tokens count as 0, which matches no child. An empty chkanswer splits
			// into one empty token, so it is the equals test that sends it to the else branch.
			String[] tok=_qdata.getchkanswer().split(",");

			if(tok.length>0 && _qdata.getchkanswer().equals("")==false)
			{
				int ck=0;
				for(int i=0;i<tok.length;i++)
				{

					int num=0;
					if(tok[i].equals("")==false)
					{
						num=Integer.parseInt(tok[i]);
					}
					if((num-1)==childPosition)
					{
						ck=1;
					}
				}

				// The field is enabled for a checked child, or for a question with a single child,
				// which is the free-text case.
				if(ck==1)
				{
					if(chk1.isChecked()==false)
					{
						chk1.setChecked(true);
					}
					exe11.setEnabled(true);

				}else
				{
					chk1.setChecked(false);
					if(_qdata.getanswer().size()==1)
					{

						exe11.setEnabled(true);
					}else
					{
						exe11.setEnabled(false);
					}
				}
			}else
			{
				chk1.setChecked(false);
				if(_qdata.getanswer().size()==1)
				{

					exe11.setEnabled(true);
				}else
				{
					exe11.setEnabled(false);
				}
			}

			// A click replaces chkanswer with only this child's 1-based position, or clears it;
			// for example, tapping the second choice stores "2". The refresh then unchecks the
			// other children.
			chk1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					QuestionFeed _qdata = m_orders.get(groupPosition);


					if(chk1.isChecked()==true)
					{
						_qdata.setchkanswer(Integer.toString(childPosition+1));
					}
					else
					{
						_qdata.setchkanswer("");
					}
					m_adapter.notifyDataSetChanged();

				}
			});

			return v;
		}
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
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}













	}




	/**
	 * Holds one exam_question row, its children, and the user's state in check, chkanswer and
	 * juanswer. check is a string compared with "true" and starts as "true", so every newly loaded
	 * question begins selected.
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


		public QuestionFeed(String exam_num,String question_num,String question,String q_memo,String check_min,String check_max,
							String is_response,String etc_str,String spare,ArrayList<ExampleFeed> answer,String chkanswer,String juanswer)
		{
			this.exam_num=exam_num;
			this.question_num=question_num;
			this.question=question;
			this.q_memo=q_memo;
			this.check_min=check_min;
			this.check_max=check_max;
			this.is_response=is_response;
			this.etc_str=etc_str;

			this.spare=spare;
			this.answer=answer;
			this.chkanswer=chkanswer;
			this.juanswer=juanswer;
			this.check="true";
		}
		public String getexam_num()
		{
			return exam_num;
		}
		public String getquestion_num()
		{
			return question_num;
		}
		public String getquestion()
		{
			return question;
		}
		public String getq_memo()
		{
			return q_memo;
		}
		public String getcheck_min()
		{
			return check_min;
		}
		public String getcheck_max()
		{
			return check_max;
		}
		public String getis_response()
		{
			return is_response;
		}
		public String getetc_str()
		{
			return etc_str;
		}

		public String getspare()
		{
			return spare;
		}
		public ArrayList<ExampleFeed> getanswer()
		{
			return answer;
		}
		public String getchkanswer()
		{
			return chkanswer;
		}
		public String getjuanswer()
		{
			return juanswer;
		}
		public String getcheck()
		{
			return check;
		}

		public void setexam_num(String exam_num)
		{
			this.exam_num=exam_num;
		}
		public void setquestion_num(String question_num)
		{
			this.question_num=question_num;
		}
		public void setquestion(String question)
		{
			this.question=question;
		}
		public void setq_memo(String q_memo)
		{
			this.q_memo=q_memo;
		}
		public void setcheck_min(String check_min)
		{
			this.check_min=check_min;
		}

		public void setcheck_max(String check_max)
		{
			this.check_max=check_max;
		}
		public void setis_response(String is_response)
		{
			this.is_response=is_response;
		}
		public void setetc_str(String etc_str)
		{
			this.etc_str=etc_str;
		}

		public void setspare(String spare)
		{
			this.spare=spare;
		}
		public void setanswer(ArrayList<ExampleFeed> answer)
		{
			this.answer=answer;
		}
		public void setchkanswer(String chkanswer)
		{
			this.chkanswer=chkanswer;
		}
		public void setjuanswer(String juanswer)
		{
			this.juanswer=juanswer;
		}
		public void setcheck(String check)
		{
			this.check=check;
		}


	}

	/**
	 * Represents one child: gubun "0" marks a listed choice and "1" marks the single free-text
	 * entry, as set in QuizGet and read by getChildView.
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

		public ExampleFeed(String mexam_num,String mquestion_num,String ex_num,String example,String ex_memo,String question_num,
						   String is_stop,String gubun)
		{
			this.mexam_num=mexam_num;
			this.mquestion_num=mquestion_num;
			this.ex_num=ex_num;
			this.example=example;
			this.ex_memo=ex_memo;
			this.question_num=question_num;
			this.is_stop=is_stop;
			this.gubun=gubun;

		}
		public String getmexam_num()
		{
			return mexam_num;
		}
		public String getmquestion_num()
		{
			return mquestion_num;
		}
		public String getex_num()
		{
			return ex_num;
		}
		public String getexample()
		{
			return example;
		}
		public String getex_memo()
		{
			return ex_memo;
		}
		public String getquestion_num()
		{
			return question_num;
		}
		public String getis_stop()
		{
			return is_stop;
		}
		public String getgubun()
		{
			return gubun;
		}

		public void setmexam_num(String mexam_num)
		{
			this.mexam_num=mexam_num;
		}
		public void setmquestion_num(String mquestion_num)
		{
			this.mquestion_num=mquestion_num;
		}
		public void setex_num(String ex_num)
		{
			this.ex_num=ex_num;
		}
		public void setexample(String example)
		{
			this.example=example;
		}
		public void setex_memo(String ex_memo)
		{
			this.ex_memo=ex_memo;
		}
		public void setquestion_num(String question_num)
		{
			this.question_num=question_num;
		}
		public void setis_stop(String is_stop)
		{
			this.is_stop=is_stop;
		}
		public void setgubun(String gubun)
		{
			this.gubun=gubun;
		}

	}

	/**
	 * On each change, copies the field's text into the QuestionFeed held in the field's tag; only
	 * onTextChanged does any work.
	 */
	private class MyWatcher implements TextWatcher
	{
		private EditText edit;
		private     QuestionFeed item;
		public MyWatcher(EditText edit) {
			this.edit = edit;
		}
		@Override
		public void afterTextChanged(Editable arg0) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			Log.d("TAG", "onTextChanged: "+s);
			item=(QuestionFeed) edit.getTag();
			// The text is stored even past 200 characters. The length only triggers the toast,
			// which repeats on every change while the text is over the limit.
			if(item!=null)
			{
				item.juanswer=s.toString();
				if(s.toString().length()>200)

				{
					toastshow(getText(R.string.nnstring57).toString());
				}
			}
		}
	}
	/**
	 * Returns true and shows a toast when no connection is found, and false when mobile or Wi-Fi
	 * reports CONNECTED. If mobile info exists, both networks are checked; otherwise Wi-Fi alone
	 * decides. Any exception, such as missing Wi-Fi info, yields false without a toast.
	 */
	public boolean get_internet() {

		try {

			ConnectivityManager cm = (ConnectivityManager) getSystemService(
					Context.CONNECTIVITY_SERVICE);
			if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
					&& cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null) {
				if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED
						&& cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {
					// 인터넷 연결 안됨
					toastshow(getText(R.string.all_message2).toString()); return true;
				}
				// 인터넷 연결 됨
				return false;
			}
			if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
				// 인터넷 연결 됨
				return false;
			}
			// 인터넷 연결 안됨
			toastshow(getText(R.string.all_message2).toString()); return true;
		} catch (Exception ex) {
			return false;
		}


	}

	/**
	 * Counts the selected questions and writes the count into the send button label. The label is
	 * set inside the loop, so its last write carries the full count; with an empty list the label
	 * is left unchanged.
	 */
	public void setbtitle()
	{
		int cou=0;
		for(int i=0;i<m_orders.size();i++)
		{

			QuestionFeed _qdata = m_orders.get(i);
			if(_qdata.getcheck().equals("true"))
			{
				cou++;
			}
			sendbtn.setText("선택문항에추가("+Integer.toString(cou)+"문항)");
		}

	}

}
