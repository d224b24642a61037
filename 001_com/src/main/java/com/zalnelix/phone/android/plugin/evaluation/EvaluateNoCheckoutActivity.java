/*
 * Collects age, height, weight and waist from text fields, sex from a radio group and yes/no
 * answers from paired radio buttons, then turns them into a score of 0 or 1 for ResultActivity.
 * initView binds every view through JarUtil.getResid name lookups and installs the listeners. The
 * compute button's listener does all validation and scoring. The score is 1 only when a
 * BMI-derived main factor and at least one secondary factor both hold. The reload button and the
 * back key both return to StartActivity and finish this screen.
 */
package com.zalnelix.phone.android.plugin.evaluation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.plugin.evaluation.util.JarUtil;

public class EvaluateNoCheckoutActivity extends Activity {
	private RadioGroup radioGroup_sex;
	private LinearLayout layout_baby_huge,layout_PCOS;
	/**
	 * Answers come in _true/_false pairs, and scoring only asks whether the _true button of a pair
	 * is checked, so an unanswered question counts the same as a no.
	 */
	private RadioButton sex_man,sex_woman,glycoregulation_true,glycoregulation_false,family_true,family_false,baby_huge_true,
			baby_huge_false,Hypertension_treating_true,Hypertension_treating_false,Dyslipidemia_true,Dyslipidemia_false,
			Cardiovascular_true,Cardiovascular_false,glucocorticoid_true,glucocorticoid_false,
			PCOS_true,PCOS_false,Depression_true,Depression_false,sitLife_true,sitLife_false;
	private Button compute;
	private EditText et_age,et_height,et_weight,et_waist;
	/**
	 * These hold the last values that passed the range checks; height and weight are the ones
	 * forwarded to the result screen.
	 */
	private Double age,waist,height,weight;
	
	// 主要因素： 身体质量指数大于25
	private boolean main_condition;
	// 次要因素： 
	private boolean second_condition; 
	// 得分
	private int score;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layouts, ids and strings are resolved by name at runtime, so each string here must match
		// the resource name exactly, for example the height field is looked up as "et_heigh".
		setContentView(JarUtil.getResid(getApplicationContext(), "layout", "envaluate_no_checkout"));
		initView();
	}
	private void initView(){
		ImageButton iv_btn = (ImageButton)findViewById(JarUtil.getResid(getApplicationContext(), "id", "main_reload"));
		iv_btn.setVisibility(View.VISIBLE);
		// Reload starts StartActivity and finishes this screen, so it does not stay underneath on
		// the back stack.
		iv_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EvaluateNoCheckoutActivity.this,StartActivity.class);
				startActivity(intent);
				finish();
			}
		});
		TextView tv_title = (TextView)findViewById(JarUtil.getResid(getApplicationContext(), "id", "title_txt"));
		tv_title.setText(getResources().getString(JarUtil.getResid(getApplicationContext(), "string", "evaluation_title")));
		radioGroup_sex = (RadioGroup)findViewById(JarUtil.getResid(getApplicationContext(), "id", "sex_group_no_checkout"));
		
		layout_baby_huge = (LinearLayout)findViewById(JarUtil.getResid(getApplicationContext(), "id", "baby_huge"));
		layout_PCOS =(LinearLayout)findViewById(JarUtil.getResid(getApplicationContext(), "id", "PCOS"));
		
		sex_man = (RadioButton)findViewById(JarUtil.getResid(getApplicationContext(), "id", "sex_true"));
		sex_woman = (RadioButton)findViewById(JarUtil.getResid(getApplicationContext(), "id", "sex_false"));
		glycoregulation_true = (RadioButton)findViewById(JarUtil.getResid(getApplicationContext(), "id", "glycoregulation_true"));
		glycoregulation_false = (RadioButton)findViewById(JarUtil.getResid(getApplicationContext(), "id", "glycoregulation_false"));
		family_true = (RadioButton)findViewById(JarUtil.getResid(getApplicationContext(), "id", "family_true"));
		family_false = (RadioButton)findViewById(JarUtil.getResid(getApplicationContext(), "id", "family_false"));
		baby_huge_true = (RadioButton)findViewById(JarUtil.getResid(getApplicationContext(), "id", "baby_huge_true"));
		baby_huge_false = (RadioButton)findViewById(JarUtil.getResid(getApplicationContext(), "id", "baby_huge_false"));
		Hypertension_treating_true = (RadioButton)findViewById(JarUtil.getResid(getApplicationContext(), "id", "Hypertension_treating_true"));
		Hypertension_treating_false = (RadioButton)findViewById(JarUtil.getResid(getApplicationContext(), "id", "Hypertension_treating_false"));
		Dyslipidemia_true = (RadioButton)findViewById(JarUtil.getResid(getApplicationContext(), "id", "Dyslipidemia_true"));
		Dyslipidemia_false = (RadioButton)findViewById(JarUtil.getResid(getApplicationContext(), "id", "Dyslipidemia_false"));
		Cardiovascular_true = (RadioButton)findViewById(JarUtil.getResid(getApplicationContext(), "id", "Cardiovascular_true"));
		Cardiovascular_false = (RadioButton)findViewById(JarUtil.getResid(getApplicationContext(), "id", "Cardiovascular_false"));
		glucocorticoid_true = (RadioButton)findViewById(JarUtil.getResid(getApplicationContext(), "id", "glucocorticoid_true"));
		glucocorticoid_false = (RadioButton)findViewById(JarUtil.getResid(getApplicationContext(), "id", "glucocorticoid_false"));
		PCOS_true = (RadioButton)findViewById(JarUtil.getResid(getApplicationContext(), "id", "PCOS_true"));
		PCOS_false = (RadioButton)findViewById(JarUtil.getResid(getApplicationContext(), "id", "PCOS_false"));
		Depression_true = (RadioButton)findViewById(JarUtil.getResid(getApplicationContext(), "id", "Depression_true"));
		Depression_false = (RadioButton)findViewById(JarUtil.getResid(getApplicationContext(), "id", "Depression_false"));
		sitLife_true = (RadioButton)findViewById(JarUtil.getResid(getApplicationContext(), "id", "sitLife_true"));
		sitLife_false = (RadioButton)findViewById(JarUtil.getResid(getApplicationContext(), "id", "sitLife_false"));
   
		et_age = (EditText)findViewById(JarUtil.getResid(getApplicationContext(), "id", "et_age"));
		et_height = (EditText)findViewById(JarUtil.getResid(getApplicationContext(), "id", "et_heigh"));
		et_waist = (EditText)findViewById(JarUtil.getResid(getApplicationContext(), "id", "et_waist"));
		et_weight = (EditText)findViewById(JarUtil.getResid(getApplicationContext(), "id", "et_weight"));
		
		compute = (Button)findViewById(JarUtil.getResid(getApplicationContext(), "id", "no_checkout_compute"));
		// Only choosing woman shows the two rows for the baby and PCOS questions. Hiding them does
		// not clear their buttons, and scoring still reads baby_huge_true and PCOS_true, so an
		// answer checked before switching to man still counts.
		radioGroup_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(sex_man.isChecked()){
					layout_baby_huge.setVisibility(View.GONE);
					layout_PCOS.setVisibility(View.GONE);
				}else if(sex_woman.isChecked()){
					layout_baby_huge.setVisibility(View.VISIBLE);
					layout_PCOS.setVisibility(View.VISIBLE);
				}
			}
		});
		
		compute.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean waist_bool = false;
				// Only age, height and weight are checked for being empty here. Each field is then
				// validated in turn. The first failing one shows a toast and stops the chain
				// without opening the result.
				if(et_age.getText().length()>0 &&et_height.getText().length()>0 &&et_weight.getText().length()>0){
					Double d_height = Double.parseDouble(et_height.getText().toString());
					Double d_weight = Double.parseDouble(et_weight.getText().toString());
					// Accepted ranges are inclusive: height 73 to 300 (centimetres, as the /10000
					// in the BMI step implies) and weight 25 to 283.
					if(d_height <73 || d_height>300 || d_weight <25 ||d_weight>283){
						showToast("请输入正确的身高和体重");
					}else{
						height = d_height;
						weight = d_weight;
						// BMI is kg divided by metres squared, truncated to int. For example, 170
						// cm and 80 kg give 80 / 2.89 = 27.68, which is stored as 27.
						int BMI_result = (int) (d_weight/(d_height*d_height/10000));
						if(et_age.getText().length()>0){
							Double d_age = Double.parseDouble(et_age.getText().toString());
							// Ages from 0 to 120 inclusive are accepted.
							if(d_age<0 ||d_age >120){
								showToast("请输入正确的年龄");
							}else{
								age = d_age;
								if(et_waist.getText().length()>0){
									Double d_waist = Double.parseDouble(et_waist.getText().toString());
									// Waist values from 20 to 350 inclusive are accepted.
									if(d_waist<20 || d_waist>350){
										showToast("请输入正确的腰围");
									}else{
										waist = d_waist;
										// When no sex is chosen the toast is shown but the branch
										// does not return: waist_bool stays false, and the scoring
										// and result launch below still run.
										if(!sex_man.isChecked() && !sex_woman.isChecked()){
											 showToast("请选择性别");
										}else if(sex_man.isChecked()){
											// The waist limits are strict, above 90 for men and
											// above 85 for women, so a waist of exactly 90 or 85
											// does not count.
											if(waist > 90){
												waist_bool = true;
											}else{
												waist_bool = false;
											}
										}else if(sex_woman.isChecked()){
											if(waist > 85){
												waist_bool =true;
											}else{
												waist_bool = false;
											}
										}
										
										// 首先判断主要因素，BMI
										if(BMI_result>25){
											main_condition = true;
										}else{
											main_condition = false;
										}
										
										// 其次判断次要因素
										if(glycoregulation_true.isChecked() || family_true.isChecked() || Hypertension_treating_true.isChecked()
												|| Dyslipidemia_true.isChecked() || Cardiovascular_true.isChecked() || glucocorticoid_true.isChecked()
												|| Depression_true.isChecked() || sitLife_true.isChecked() ||baby_huge_true.isChecked() || PCOS_true.isChecked()
												|| age>=45 ||waist_bool){
											second_condition = true;
										}else{
											second_condition = false;
										}
										
										// Only main and secondary together give 1. For example,
										// BMI 27 with age 50 scores 1, while BMI 27 at age 30 with
										// no risk answers scores 0.
										if(main_condition){
											if(second_condition){
												score  = 1;
											}else{
												score = 0;
											}
										}else{
											score =0 ;
										}
										Intent intent = new Intent(EvaluateNoCheckoutActivity.this,ResultActivity.class);
										// Setting "checkout" to true sends ResultActivity down its
										// branch that remaps 0 and 1 and hides the dial. This
										// activity is not finished, so leaving the result screen
										// comes back here with the inputs still filled in.
										intent.putExtra("checkout", true);
										intent.putExtra("score", score);
										intent.putExtra("weight", weight);
										intent.putExtra("height", height);
										startActivity(intent);
									}
								}else{
									showToast("请输入腰围");
								}
							}
						}else{
							showToast("请输入年龄");
						}
					}
				}else{
					showToast("请输入身高和体重");
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Short toast used for every validation message above.
	 */
	private void showToast(String str){
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the reload button, and the key event is still passed to super
		// afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(EvaluateNoCheckoutActivity.this,StartActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
