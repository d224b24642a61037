/*
 * Runs a letter-recognition eyesight test for one eye, chosen by the "on_eye" extra (1, the
 * default, is the right eye; 0 is the left). Each round, get_a_random_letter reshuffles four
 * candidate alphabet indexes in current_data_index, picks one of them as the target and shows it
 * at the current FONT_SIZE step. Tapping the letter reveals a grid of the four candidates. A grid
 * choice or the "not clear" button goes to oprateWithLogic, which raises scores[on_eye] and
 * shrinks the font on a correct answer. The smallest size or two misses in a row end the eye. A
 * right-eye run reports back to ReadyActivity with setResult, while a left-eye run opens
 * ScoreActivity.
 */
package com.zalnelix.phone.android.plugin.eyesight;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalnelix.phone.android.plugin.evaluation.util.JarUtil;

import java.util.Random;

public class EyesightTestActivity extends BaseActivity{

	/**
	 * 显示字母
	 */
	private TextView txt_letter;
	/**
	 * 看不清
	 */
	private Button btn_no_clear;
	/**
	 * 字母表
	 */
	public static final String[] ALPHBET = { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };
	/**
	 * 记录当前显示字母的index
	 */
	private int curLetterIndex = 2;
	/**
	 * 记录当前字母字体大小的index
	 */
	private int curFontSizeIndex = 0;
	/**
	 * 字体大小数组
	 */
	private float[] FONT_SIZE = { 23f, 15, 13, 10, 7, 5, 3.5f };
	/**
	 * 显示字母的view
	 */
	private FrameLayout test_view;
	/**
	 * 显示备选项的view
	 */
	private FrameLayout answer_view;
	/**
	 * 里面的gridview
	 */
	private GridView gridView;
	/**
	 * inflate layout
	 */
	LayoutInflater inflater = null;
	/**
	 * 缩放
	 */
	private float scr_heigtScale = 0, scr_widthScale = 0;

	/**
	 * 记录当前进行的是哪只眼睛
	 */
	private int on_eye = 1;
	
	/**
	 * Shows current_data_index as the four answer cells; notifyDataSetChanged after each reshuffle
	 * redraws them.
	 */
	private GridAdapter adapter;
	
	/**
	 * Shared score array, indexed by on_eye: slot 1 holds the right eye and slot 0 the left. It is
	 * assigned only in onResume, which runs before any click can reach oprateWithLogic.
	 */
	private int[] scores;
	
	/**
	 * Counts misses since the last correct answer; a correct answer resets it, and the second miss
	 * ends the eye.
	 */
	private int errorCount = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(JarUtil.getResid(getApplicationContext(), "layout", "eye_sight_test_activity"));
		init();
		// Scales are set here, before the grid lays out its cells in getView after onCreate
		// returns.
		initScr_Scale();
		on_eye = getIntent().getIntExtra("on_eye", 1);//默认是1，右眼；0 为左眼
		// The left eye mirrors the answer panel: answer_view's left padding moves to its right
		// side, and the "not clear" button takes its right padding on the left, with left gravity.
		if(on_eye==0){//左眼
			answer_view.setPadding(0, 0, answer_view.getPaddingLeft(), 0);
			btn_no_clear.setPadding(btn_no_clear.getPaddingRight(), 0, 0, 0);
			btn_no_clear.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		}
	}

	private void init() {

		TextView tv_title = (TextView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "title_txt"));
        String str_title = getResources().getString(
				JarUtil.getResid(getApplicationContext(), "string", "eyesight_title"));
		tv_title.setText(str_title);
		
		test_view = (FrameLayout) findViewById(JarUtil.getResid(getApplicationContext(), "id", "test_to_test_view"));
		answer_view = (FrameLayout) findViewById(JarUtil.getResid(getApplicationContext(), "id", "test_to_answer_view"));
		txt_letter = (TextView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "test_txt_letter"));
		gridView = (GridView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "test_girdView"));
		btn_no_clear = (Button) findViewById(JarUtil.getResid(getApplicationContext(), "id", "test_btn_tooSmall_to_see_clear"));

		// Tapping the letter area reveals the answer grid; oprateWithLogic hides it again after
		// every answer.
		test_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer_view.setVisibility(View.VISIBLE);
				
			}
		});
		
		btn_no_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				answer_view.setVisibility(View.GONE);
				// Passed as the answer, so "not clear" goes through the same scoring path as a
				// grid choice.
				oprateWithLogic("");
			}
		});
		
		inflater = LayoutInflater.from(this);
		adapter = new GridAdapter();
		gridView.setAdapter(adapter);
		
		get_a_random_letter();
		
		ImageButton btn_go_back = (ImageButton) findViewById(JarUtil.getResid(getApplicationContext(), "id", "main_reload"));
		btn_go_back.setVisibility(View.VISIBLE);
		btn_go_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A right-eye run was started for result, so it returns code 1002, which
				// ReadyActivity does not treat as done. A left-eye run had no caller waiting, so
				// it starts a new ReadyActivity.
				if(on_eye==1){
					Intent intent = new Intent(EyesightTestActivity.this,ReadyActivity.class);
					setResult(1002, intent);
					finish();
				}else{
					Intent intent = new Intent(EyesightTestActivity.this,ReadyActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
	}

	/**
	 * Always shows four cells, one per entry of current_data_index. Clicks read the letter back
	 * from the cell's TextView rather than using getItem.
	 */
	private class GridAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int location, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = inflater.inflate(JarUtil.getResid(getApplicationContext(), "layout", "grid_view_item"), null);
				// Cells are 134 units on a 320x480 reference screen, scaled per axis. For example,
				// a 720x1280 display gives scales of 2.25 and about 2.67, so cells are 301 by 357
				// pixels.
				convertView.setLayoutParams(new AbsListView.LayoutParams((int) (134 * scr_widthScale), (int) (134 * scr_heigtScale)));
				TextView view = ((TextView) convertView.findViewById(JarUtil.getResid(getApplicationContext(), "id", "txt_grid_letter")));
			}
			// Maps the grid position to an alphabet index; initOther3LetterRandom only stores
			// values from 0 to 25.
			int position = current_data_index[location];
			String letter = "N";
			if(position != -1){
				letter = ALPHBET[position];
			}else{
				ALPHBET[position] = letter;
			}
			TextView txt_grid_letter = ((TextView) convertView.findViewById(JarUtil.getResid(getApplicationContext(), "id", "txt_grid_letter")));
			txt_grid_letter.setText(letter);
			// The listener is set again on every bind, so a cell always reports the letter it is
			// showing now.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						String choiced = ((TextView) v.findViewById(JarUtil.getResid(getApplicationContext(), "id", "txt_grid_letter"))).getText().toString();
						oprateWithLogic(choiced);
				}
			});
			return convertView;
		}
	}

	/**
	 * Four candidate indexes into ALPHBET, distinct at the start and replaced in place each round.
	 */
	private int[] current_data_index = {3,9,15,24};
	private Random random = new Random();

	/**
	 * 得到一个随机的字母
	 */
	private void get_a_random_letter() {
		initOther3LetterRandom(current_data_index);//更换备选字母
		adapter.notifyDataSetChanged();
		// The unsigned shift clears the sign bit, so the modulo is 0 to 3 and the target is always
		// one of the grid letters. For example, nextInt -5 becomes 2147483645, and % 4 gives 1.
		curLetterIndex = current_data_index[(random.nextInt()>>>1)%4];//更换一个
		txt_letter.setText(ALPHBET[curLetterIndex]);
		txt_letter.setTextSize(FONT_SIZE[curFontSizeIndex]);
	}
	
	/**
	 * A slot gets the new random index only if that index is not already one of the four;
	 * otherwise it keeps its old value. This keeps the four distinct, but some slots can stay the
	 * same from one round to the next.
	 */
	private void initOther3LetterRandom(int[] indexArray) {
		for (int i = 0; i < indexArray.length; i++) {
			// Same sign-clearing shift, giving an index from 0 to 25.
			int randomIndex = ((random.nextInt())>>>1)%26;
			if(isNotInArray(indexArray,randomIndex)){
				indexArray[i] = randomIndex;
			}
		}
	}
	
	/**
	 * Linear scan that returns false at the first match.
	 */
	private boolean isNotInArray(int[] indexArray,int index) {
		boolean b = true;
		for (int i = 0; i < indexArray.length; i++) {
			if(index==indexArray[i]){
				return b = false;
			}
		}
		return b;
		
	}

	/**
	 * 屏幕缩放
	 */
	private void initScr_Scale() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Factors relative to a 320x480 reference screen; getView uses them to size the grid
		// cells.
		scr_widthScale = dm.widthPixels / 320f;
		scr_heigtScale = dm.heightPixels / 480f;
	}
	
	private void oprateWithLogic(String answer){
		answer_view.setVisibility(View.GONE);
		if (answer.equals(ALPHBET[curLetterIndex])) {
			// Correct above the smallest size: add a point, step down a size, draw a new letter
			// and clear the miss count.
			if(curFontSizeIndex<FONT_SIZE.length-1){
				Log.d("zhongk", "");
				scores[on_eye] ++;
				curFontSizeIndex ++;
				get_a_random_letter();
				errorCount = 0;
			}else{
				// Correct at the smallest size ends the eye without adding a point. Result 1001
				// tells ReadyActivity to switch to the left eye.
				if(on_eye==1){
					Intent intent = new Intent(this,ReadyActivity.class);
					setResult(1001, intent);
					finish();
				}else{
					//计算成绩
					Intent intent = new Intent(this,ScoreActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}else {
			// A miss draws a new letter at the same size. For example, two misses in a row at size
			// index 3 end the eye, keeping the three points already earned.
			get_a_random_letter();
			errorCount++;
			if(errorCount==2&&on_eye==1){
				reduceOne();
				Intent intent = new Intent(this,ReadyActivity.class);
				setResult(1001, intent);
				finish();
			}else if(errorCount==2&&on_eye==0){
				reduceOne();
				Intent intent = new Intent(this,ScoreActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}
	
	private void reduceOne() {
		// Reaching index 6 takes six correct answers and adds six points; two misses there take
		// one back, for a net gain of five.
		if(curFontSizeIndex == FONT_SIZE.length-1){//错了两次，并且最后一个大小
			scores[on_eye] -- ;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetched again on every resume from the ApplicationContext instance, so both eyes write
		// into the same shared array.
		scores = ApplicationContext.getInstance().getScores();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the title-bar back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(on_eye==1){
				Intent intent = new Intent(EyesightTestActivity.this,ReadyActivity.class);
				setResult(1002, intent);
				finish();
			}else{
				Intent intent = new Intent(EyesightTestActivity.this,ReadyActivity.class);
				startActivity(intent);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
