/*
 * Collects height, weight, sex and four two-choice health answers, turns them into an integer risk
 * score and hands it to ResultActivity. The compute button's listener validates each input in a
 * fixed order and stops at the first gap with a toast. It adds points through result_plun to the
 * shared result field, and getBMI converts height and weight into 0, 2 or 5 points. onResume
 * clears the score, and both the title-bar button and the back key open StartActivity and close
 * this screen.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.plugin.evaluation.util.JarUtil;

public class EvaluateActivity extends Activity {

	private Button compute;
	private EditText et_stature;
	private EditText et_weight;
	private RadioGroup sex_group;
	private RadioButton sex_man;
	private RadioButton sex_woman;
	private RadioButton ill_true;
	private RadioButton ill_false;
	private RadioButton protein_above;
	private RadioButton protein_blow;
	private RadioButton tg_above;
	private RadioButton tg_blow;
	private RadioButton bp_noZero;
	private RadioButton bp_zero;

	/**
	 * Last accepted inputs, saved as soon as they pass the range check and sent along with the
	 * score.
	 */
	private Double weight;
	private Double height;
	/**
	 * Running score; written only through result_plun and reset at the start of each compute click
	 * and in onResume.
	 */
	private int result = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(JarUtil.getResid(getApplicationContext(), "layout",
				"evaluate"));
		init();
	}

	private void init() {

		ImageButton iv_btn = (ImageButton) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "main_reload"));
		iv_btn.setVisibility(View.VISIBLE);

		iv_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(EvaluateActivity.this,
						StartActivity.class);
				startActivity(intent);
				finish();
			}
		});

		TextView tv_title = (TextView) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "title_txt"));
		tv_title.setText(getResources().getString(
				JarUtil.getResid(getApplicationContext(), "string",
						"evaluation_title")));
		sex_group = (RadioGroup) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "sex_group"));
		et_stature = (EditText) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "stature"));
		et_weight = (EditText) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "weight"));

		sex_man = (RadioButton) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "sex_man"));
		sex_woman = (RadioButton) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "sex_women"));
		compute = (Button) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "btn_compute"));
		ill_true = (RadioButton) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "ill_true"));
		ill_false = (RadioButton) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "ill_false"));
		protein_above = (RadioButton) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "protein_above"));
		protein_blow = (RadioButton) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "protein_blow"));
		tg_above = (RadioButton) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "tg_above"));
		tg_blow = (RadioButton) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "tg_blow"));
		bp_noZero = (RadioButton) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "bp_no_zero"));
		bp_zero = (RadioButton) findViewById(JarUtil.getResid(
				getApplicationContext(), "id", "bp_zero"));

		// The lipoprotein threshold printed on the two options depends on sex: 50 mg/dl for women,
		// 40 mg/dl for men. Only the labels change, and whichever option was already picked stays
		// selected.
		sex_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == sex_woman.getId()) {
							protein_above.setText("大于50mg/dl");
							protein_blow.setText("小于等于50mg/dl");

							if (protein_above.isChecked()) {
								protein_above.setChecked(true);
							} else if (protein_blow.isChecked()) {
								protein_blow.setChecked(true);
							}
						} else if (checkedId == sex_man.getId()) {
							protein_above.setText("大于40mg/dl");
							protein_blow.setText("小于等于40mg/dl");

							if (protein_above.isChecked()) {
								protein_above.setChecked(true);
							} else if (protein_blow.isChecked()) {
								protein_blow.setChecked(true);
							}
						}
					}
				});

		compute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 判断性别是否选择
				if (!sex_man.isChecked() && !sex_woman.isChecked()) {
					showToast("请选择性别");
					return;
				}
				// 1.判断身高和体重的合法性
				if (!(et_stature.getText().length() > 0)
						|| !(et_weight.getText().length() > 0)) {
					showToast("请输入正确的身高和体重");
					return;
				}
				Double staDouble;
				Double weiDouble;
				try {
					// Parse failures from string_to_int surface as NumberFormatException and
					// become a toast instead of a crash.
					staDouble = string_to_int(et_stature.getText()
							.toString());
					weiDouble = string_to_int(et_weight.getText().toString());
				} catch (NumberFormatException e) {
					showToast("请输入正确的身高和体重");
					return;
				}
				// Height is taken in centimetres from 73 to 300 and weight in kilograms from 25 to
				// 283; anything outside gets the same toast as empty or non-numeric input.
				if (staDouble < 73 || staDouble > 300 || weiDouble < 25
						|| weiDouble > 283) {
					showToast("请输入正确的身高和体重");
					return;
				}
				// 每次计算从零分开始
				result = 0;
				// BMI points come first. Each later factor adds only after its question is
				// answered, and any early return sends no intent.
				int bmi_result = getBMI(staDouble, weiDouble);
				result = result_plun(bmi_result);
				weight = weiDouble;
				height = staDouble;
				// 2.看患病史
				if (!ill_true.isChecked() && !ill_false.isChecked()) {
					showToast("请选择患病史");
					return;
				}
				if (ill_true.isChecked()) {
					result = result_plun(3);
				}
				// 3.看脂蛋白
				if (!protein_above.isChecked() && !protein_blow.isChecked()) {
					showToast("请选择脂蛋白");
					return;
				}
				// Here points go to the lower lipoprotein answer (+5), whereas the other factors
				// score the yes or above answer.
				if (protein_blow.isChecked()) {
					result = result_plun(5);
				}
				// 4.看甘油三酯
				if (!tg_above.isChecked() && !tg_blow.isChecked()) {
					showToast("请选择甘油三酯");
					return;
				}
				if (tg_above.isChecked()) {
					result = result_plun(3);
				}
				// 5.看血压
				if (!bp_noZero.isChecked() && !bp_zero.isChecked()) {
					showToast("请选择血压");
					return;
				}
				// With every risk answer chosen the score reaches 5 + 3 + 5 + 3 + 2 = 18; with
				// none it stays 0.
				if (bp_noZero.isChecked()) {
					result = result_plun(2);
				}
				// 6.携带分数和身高体重跳转
				Intent intent = new Intent(EvaluateActivity.this,
						ResultActivity.class);
				// Sent as an int extra and two Double extras under the keys score, weight and
				// height.
				intent.putExtra("score", result);
				intent.putExtra("weight", weight);
				intent.putExtra("height", height);
				startActivity(intent);

			}

		});
	}

	/**
	 * Height is in centimetres, so dividing its square by 10000 gives square metres, and the
	 * quotient is truncated before banding. Example: 170 cm and 80 kg give 80 / 2.89 = 27.68, cast
	 * to 27, which scores 2; a BMI of 25.9 truncates to 25 and scores 0.
	 */
	private int getBMI(Double heigh, Double weight) {

		int result = (int) (weight / ((heigh * heigh) / 10000));
		if (result <= 25) {
			return 0;
		} else if (25 < result && result <= 29) {
			return 2;
		} else {
			return 5;
		}
	}

	/**
	 * Returns a Double despite its name; Double.parseDouble throws NumberFormatException on text
	 * that is not a number, and the caller catches it.
	 */
	private static Double string_to_int(String str) {

		Double value = Double.parseDouble(str);

		return value;
	}

	private void showToast(String str) {
		Toast.makeText(EvaluateActivity.this, str, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the score whenever the screen comes back to the foreground, for example after
		// returning from ResultActivity.
		result = 0;
	}

	/**
	 * Adds to the field and returns the new total, so result = result_plun(x) stores the same
	 * value again.
	 */
	private int result_plun(int result_onec) {
		return result += result_onec;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back opens StartActivity and finishes this screen, the same as the title-bar button; the
		// key event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(this, StartActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
