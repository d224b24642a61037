/*
 * Shows the outcome for a score received in the launching Intent, together with height and weight.
 * onCreate reads the extras before initView runs. initView either remaps a 0/1 evaluation score to
 * 10/20 and hides the dial, or rotates a needle image to an angle derived from the score and
 * labels it. The score then picks a low text with a warning section or a higher text with check
 * and suggestion sections, and compareTo fills that text's placeholders from height, weight and
 * score. The reload button and the back key both just finish the activity.
 */
package com.zalnelix.phone.android.plugin.evaluation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.plugin.evaluation.util.JarUtil;

import java.text.DecimalFormat;

public class ResultActivity extends Activity{

	private RelativeLayout result_framelayout;
	private ImageView iv;
	private TextView result_tv,comment_content,suggest_content,check_content,waring_content;
	private LinearLayout layout_waring,layout_check_project,layout_suggest;
	private int score;
	private String str_comment_mid_heigh,str_comment_low,str_comment_mid_heigh_nocheckout;
	private Double height,weight;
	private boolean no_checkout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(JarUtil.getResid(getApplicationContext(), "layout", "result"));
		Intent intent = getIntent();
		// Missing extras fall back to a false flag, score -2, and height and weight of -1.
		no_checkout = intent.getBooleanExtra("checkout", false);
		score = intent.getIntExtra("score", -2);
		weight = intent.getDoubleExtra("weight", -1);
		height = intent.getDoubleExtra("height", -1);
		initView();
	}

	private void initView(){
		ImageButton iv_btn = (ImageButton)findViewById(JarUtil.getResid(getApplicationContext(), "id", "main_reload"));
		iv_btn.setVisibility(View.VISIBLE);
		iv_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView tv_title = (TextView)findViewById(JarUtil.getResid(getApplicationContext(), "id", "title_txt"));
		tv_title.setText(getResources().getString(JarUtil.getResid(getApplicationContext(), "string", "evaluation_title")));
		result_framelayout = (RelativeLayout)findViewById(JarUtil.getResid(getApplicationContext(), "id", "result_framelayout"));
		iv = (ImageView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "result_zhizhen"));
		result_tv = (TextView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "result_tv_zhizhen"));
		comment_content = (TextView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "result_comment_content"));
		suggest_content = (TextView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "result_suggest_content"));
		check_content = (TextView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "result_checkProject_content"));
		waring_content = (TextView) findViewById(JarUtil.getResid(getApplicationContext(), "id", "result_waring_content"));
		
		layout_waring = (LinearLayout) findViewById(JarUtil.getResid(getApplicationContext(), "id", "result_waring"));
		layout_check_project = (LinearLayout) findViewById(JarUtil.getResid(getApplicationContext(), "id", "result_checkProject"));
		layout_suggest = (LinearLayout) findViewById(JarUtil.getResid(getApplicationContext(), "id", "result_suggest"));
		
		str_comment_low = getResources().getString(JarUtil.getResid(getApplicationContext(), "string", "comment_low"));
		str_comment_mid_heigh = getResources().getString(JarUtil.getResid(getApplicationContext(), "string", "comment_mid_heigh"));
		
		String str_suggest = getResources().getString(JarUtil.getResid(getApplicationContext(), "string", "suggest_content"));
		String str_check = getResources().getString(JarUtil.getResid(getApplicationContext(), "string", "check_content"));
		String str_waring = getResources().getString(JarUtil.getResid(getApplicationContext(), "string", "waring_content"));
		
		// initData_no writes the remapped value into the score field itself, so the threshold test
		// and compareTo below see 10 or 20 rather than 0 or 1.
		if(no_checkout){
			initData_no(score);
			result_framelayout.setVisibility(View.GONE);
		}else{
			// With a score of -1 the dial is neither set nor made visible, and the layout keeps
			// its own visibility.
			if(score != -1){
				initData(score);
				result_framelayout.setVisibility(View.VISIBLE);
			}
		}
		
		// Scores up to 13 take the low branch with the warning shown. A remapped 10 lands here,
		// and a remapped 20 goes to the other branch.
		if(score <= 13){
			str_comment_low = compareTo(height,weight,str_comment_low);
			comment_content.setText(str_comment_low);
			layout_waring.setVisibility(View.VISIBLE);
			waring_content.setText(str_waring);
			layout_check_project.setVisibility(View.GONE);
			layout_suggest.setVisibility(View.GONE);
		}else{
			str_comment_mid_heigh = compareTo(height,weight,str_comment_mid_heigh);
			// For score 20, the phrase stating a score of 20 and an 18% figure is cut from the
			// filled text.
			if(score == 20){
				comment_content.setText(str_comment_mid_heigh.replace("得分为20分，几率为18%，", ""));
			}else{
				comment_content.setText(str_comment_mid_heigh);
			}
			layout_waring.setVisibility(View.GONE);
			layout_check_project.setVisibility(View.VISIBLE);
			layout_suggest.setVisibility(View.VISIBLE);
		}
		suggest_content.setText(str_suggest);
		check_content.setText(str_check);
	}
	/**
	 * Rotates the needle from 0 to angle degrees over two seconds, with pivot values 0.98 and 0.5.
	 * Fill-after keeps it resting at the final angle.
	 */
	private void testZhiZhen(float angle){
		RotateAnimation rotateAnim = new RotateAnimation(
				0f, angle, 
				RotateAnimation.RESTART, 0.98f, 
				RotateAnimation.RESTART, 0.5f);
		rotateAnim.setDuration(2000);
		rotateAnim.setFillAfter(true);
		iv.startAnimation(rotateAnim);
	}
	
	private void initData(int score){
		// Angles follow three linear pieces. Scores 1 to 13 add 1.38 each (13 gives 17.94), 14 to
		// 16 add 12 each from 18 (16 gives 54), and 17 to 18 add 18 each from 54 (18 gives 90).
		// Scores above 18 or below 0 leave the dial untouched.
		if(score ==0 ){
			init_yibiaopan(0);
		}else if(score>0 && score<=13){
			init_yibiaopan(score*1.38f);
		}else if(13<score && score<=16){
			int temp = score -13;
			init_yibiaopan(18+temp*12);
		}else if(16<score &&score<=18){
			int temp = score -16;
			init_yibiaopan(54+temp*18);
		}
	}
	private void initData_no(int score){
		// Maps the evaluation screen's 0 to 10 and 1 to 20; any other value stays as it is.
		if(this.score == 0){
			this.score = 10;
		}else if(this.score == 1){
			this.score = 20;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate, so this reset does not change the texts initView has
		// already displayed.
		score = 0;
	}
	
	private void init_yibiaopan(float angle){
		testZhiZhen(angle);
		// The label scales the angle so that 180 degrees reads 1000; for example, 90 degrees gives
		// "500.00K".
		float f_result = (float)1000*angle/180;
		String str_result = to_string(f_result);
		result_tv.setText(new StringBuilder(str_result).append("K").toString());
	}
	
	private String compareTo(Double height,Double weight,String comment){
		// 计算A点和B点的值
		Double double_A = 24*height*height/10000;
		Double double_B = weight -24*height*height/10000;
		// This reads the score field, not a parameter, so it must run after any remapping by
		// initData_no.
		int int_F = score;
		int int_G = 0;
		// The *G* table covers scores 11 to 24; for scores up to 10 and from 25 up, fixed text
		// replaces *G* further down.
		if(score>10){
			if(score == 11){
				int_G = 4;
			}else if(score == 12){
				int_G = 4;
			}else if(score == 13){
				int_G = 5;
			}else if(score == 14){
				int_G = 6;
			}else if(score == 15){
				int_G = 7;
			}else if(score == 16){
				int_G = 9;
			}else if(score == 17){
				int_G = 11;
			}else if(score == 18){
				int_G = 13;
			}else if(score == 19){
				int_G = 15;
			}else if(score == 20){
				int_G = 18;
			}else if(score == 21){
				int_G = 21;
			}else if(score == 22){
				int_G = 25;
			}else if(score == 23){
				int_G = 29;
			}else if(score == 24){
				int_G = 33;
			}
		}
		String text = comment.replace("*A*", new StringBuilder().append(to_string(double_A)).toString()).replace("*B*", new StringBuilder().append(to_string(double_B)).toString()).replace("*F*", new StringBuilder().append(int_F).toString());
		if(score <=10){
			text = text.replace("*G*", "小于3");
		}else if(score >= 25){
			text = text.replace("*G*", "大于35");
		}else{
			text = text.replace("*G*", new StringBuilder().append(int_G).toString());
		}
		// *H* and *I* repeat the A and B values, so a template can show each of them twice.
		text = text.replace("*H*", new StringBuilder().append(to_string(double_A)).toString()).replace("*I*", new StringBuilder().append(to_string(double_B)).toString());
		return text;
	}
	
	private String to_string(Double number){
		// "##0.00" always gives two decimals and at least one integer digit; for example, 17.9
		// becomes "17.90" and 0.5 becomes "0.50".
		DecimalFormat format = new DecimalFormat("##0.00");
		return format.format(number);
	}
	private String to_string(float number){
		DecimalFormat format = new DecimalFormat("##0.00");
		return format.format(number);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish returns to whichever activity started this one, and the event still reaches
		// super.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
