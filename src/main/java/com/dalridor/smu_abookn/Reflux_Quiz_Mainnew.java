/*
 * Shows a two-page pager of quiz lists under a top bar, with two segment buttons that switch pages
 * and mirror where the pager rests. When Xidstory_main.studentgubun is 1, CONTENT is cut to one
 * title, so the adapter reports a single page, the left button is blanked and disabled, and every
 * page request yields Reflux_Quiz_Sub2new. Otherwise page 0 holds Reflux_Quiz_Sub1new and page 1
 * holds Reflux_Quiz_Sub2new. btnstatchange is the one place that paints the buttons and toggles
 * the home button, and the click handlers, the scroll listener and onCreate all go through it.
 */
package com.dalridor.smu_abookn;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class Reflux_Quiz_Mainnew extends FragmentActivity{

	
	/**
	 * Taken from the launching intent's "gubun" extra; being static, it keeps the last value
	 * across instances and is left unchanged when the intent carries no extras.
	 */
	static String gubun;
	ViewPager pager;
    private String[] CONTENT;
	ImageButton backbutton;
	TextView maintext;
	Button lbtn,rbtn;
	Button homebutton ;
	/**
	 * Context handed to each page fragment; it is assigned in the GoogleMusicAdapter constructor,
	 * so it stays null until onCreate builds the adapter.
	 */
	private Context _context;
	

	/**
	 * One Toast shared by every instance of this class; reusing it swaps the text of a toast
	 * already showing instead of queuing another.
	 */
	static Toast t=null;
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
        setContentView(R.layout.reflux_quiz_mainnew);
        // Titles for the non-student case; the student branch below replaces this array, and
        // getCount uses its length as the page count.
        CONTENT=new String[] {"배포한문제", "받은문제"};
        // 시스템 바 영역만큼 상단바에 여백 적용
        if (android.os.Build.VERSION.SDK_INT >= 29) {
           // Pads the top bar by the system bar insets on all four sides and returns the insets
           // unconsumed, so other views still receive them.
           ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.topbarline), (v, insets) -> {
               int top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets().top;
               int left = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets().left;
               int bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets().bottom;
               int right = insets.getInsets(WindowInsetsCompat.Type.systemBars()).toPlatformInsets().right;
               v.setPadding(left, top, right, bottom);
               return insets;
           });
       }
        lbtn=findViewById(R.id.lbtn);
        rbtn=findViewById(R.id.rbtn);
        //학생이면
        
    	if(Xidstory_main.studentgubun==1){
    		lbtn.setText("");
    		rbtn.setText(CONTENT[1]);
    		lbtn.setEnabled(false);
        	// With one element, getCount returns 1, so only position 0 exists, and getItem maps it
        	// to Reflux_Quiz_Sub2new.
        	CONTENT=new String[] {"받은문제"};
    		
    	}else{
    		lbtn.setText(CONTENT[0]);
    		rbtn.setText(CONTENT[1]);
    		
    	}
    	Intent i= this.getIntent();
		Bundle b=i.getExtras();
		if(b!=null){
			gubun=b.getString("gubun");
		}
        // The adapter reads CONTENT for its count and titles, so it must be created after the
        // student branch has settled the array.
        GoogleMusicAdapter adapter = new GoogleMusicAdapter(getApplicationContext(),getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		pager.setAdapter(adapter);
		
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			/**
			 *  이 메소드가 잘못 경우가 있다. 두 페이지 사이를 이동하고 있을 때 이 메소드가 호출된다.
			 *  그래서 0일때만 페이지를 체크한다.
			 */
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// 0 is ViewPager.SCROLL_STATE_IDLE, so the buttons are repainted only once the
				// pager has come to rest on a page.
				if(arg0 == 0){
					if(Xidstory_main.studentgubun==1){
						btnstatchange("rbtn");
		    	}else if(pager.getCurrentItem() == 0){
						btnstatchange("lbtn");
	            }else{
						btnstatchange("rbtn");
	            }
				}
			}
		});
        
        lbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				btnstatchange("lbtn");
				pager.setCurrentItem(0);
				
			}
		});
        
				
		rbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				btnstatchange("rbtn");
				pager.setCurrentItem(1);
				
				
			}
		});                
		// 버튼 설정
		
		homebutton = findViewById(R.id.homebutton);
		homebutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), Reflux_Quiz_New.class);
				startActivity(i);
				
			}
		});
		homebutton.setText("새퀴즈");
		backbutton = findViewById(R.id.backbutton);
		maintext=findViewById(R.id.maintext);
		
		maintext.setText("AI문제은행");
		backbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				finish();
			}
		});  
		
		// Hidden here; the btnstatchange call just below shows it again when the left page is
		// chosen, so it is visible only on page 0 for non-students.
		homebutton.setVisibility(View.GONE); 
		if(Xidstory_main.studentgubun==1){
			// In the student case there is one page, and ViewPager clamps index 1 down to the last
			// page, 0.
			pager.setCurrentItem(1);
			btnstatchange("rbtn");
		}else{
			pager.setCurrentItem(0);
			btnstatchange("lbtn");
			
		}
        
		
    }

    /**
     * Fills the chosen button and draws it in white, and draws the other in the accent colour; any
     * argument other than "lbtn" selects the right button. It needs lbtn, rbtn and homebutton to
     * be found already, which is why onCreate calls it only at the end.
     */
    public void btnstatchange(String lbtngubun){

    	if(lbtngubun.equals("lbtn")){
			
			lbtn.setBackgroundResource(R.drawable.rn_cc_sellect_left);
			lbtn.setTextColor(Color.parseColor("#ffffff"));
			rbtn.setBackgroundResource(R.drawable.rn_cc_sellect_right_off);
			rbtn.setTextColor(Color.parseColor("#25758E"));				
			homebutton.setVisibility(View.VISIBLE); 
		}else{
			lbtn.setBackgroundResource(R.drawable.rn_cc_sellect_left_off);
			lbtn.setTextColor(Color.parseColor("#25758E"));
			rbtn.setBackgroundResource(R.drawable.rn_cc_sellect_right);
			rbtn.setTextColor(Color.parseColor("#ffffff"));		
			homebutton.setVisibility(View.GONE); 
		}
    	
    	
    }
  @Override
	public void onResume() {
		
		super.onResume();
	}
	/**
	 * FragmentPagerAdapter keeps the fragments it creates in the FragmentManager, so getItem runs
	 * only the first time a position is needed.
	 */
	class GoogleMusicAdapter extends FragmentPagerAdapter{

		/**
		 * @param context
		 * @param fragmentmanager
		 */
		public GoogleMusicAdapter(Context context,FragmentManager fragmentmanager)
		{
			super(fragmentmanager);
			_context = context;
			
		}
		//프래그먼트를 반환
		//이 클래스는 프래그먼트에 대한 정보를 가지고 있다. 각각의 프래그먼트가 페이지에 해당된다.
		@Override
		public Fragment getItem(int position) {
			// Placeholder only; every branch below replaces it before returning.
			Fragment fragment = new Fragment();
			Log.e("position", Integer.toString(position));
			if(Xidstory_main.studentgubun==1 ){
				
				fragment = Reflux_Quiz_Sub2new.newInstance(_context);
				
				return fragment;
			
			}else if(position==0){
				
				fragment = Reflux_Quiz_Sub1new.newInstance(_context);
				
				return fragment;
				
				
			}else{
				
				
				fragment = Reflux_Quiz_Sub2new.newInstance(_context);
				
				return fragment;
				
			}
		}
		
		//페이지타이틀
		@Override
		public CharSequence getPageTitle(int position)
		{
			Log.e("pager", "gettitle");
			// The modulo keeps the index inside CONTENT; for example, with one title, position 1
			// gives 1 % 1 = 0.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}
		//페이지갯수
		@Override
		public int getCount() {
			return CONTENT.length;
		}

	}

	   


	    
	
}
