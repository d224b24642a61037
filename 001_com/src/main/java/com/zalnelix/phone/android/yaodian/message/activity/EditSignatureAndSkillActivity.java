/*
 * Edits one text value whose kind is chosen by the "from" extra, "1" to "4", each with its own
 * title, hint and length limit of 30, 40, 20 or 20 characters. initViews prefills the field with
 * the "content" extra and sets a title back-button listener. That listener checks the length and
 * returns the text under "ss", using the "from" number as the result code. The hardware back key
 * instead finishes with result code -1 and no text.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;

public class EditSignatureAndSkillActivity extends BaseActivity {

	private Context activityContext;
	private EditText inputEditText;
	private TextView tipTextView;
	/**
	 * Any value other than "1" to "4", null included, leaves the title and hint unset, and the
	 * title back button then does nothing.
	 */
	private String from;
	private String content;

	private void initViews() {
		from = getIntent().getStringExtra("from");
		content = getIntent().getStringExtra("content");
		inputEditText = (EditText) findViewById(R.id.write_signature_or_skill);
		tipTextView = (TextView) findViewById(R.id.signature_or_skill_tip);
		inputEditText.setText(content);
		if ("1".equals(from)) {
			showTitle("个人签名");
			tipTextView.setText("例如：擅长疾病等信息（30字内）");
		} else if ("2".equals(from)) {
			showTitle("工作经历");
			tipTextView.setText("例如：药店工作10年等（40字内）");
		} else if("3".equals(from)){
			showTitle("医院名称");
			tipTextView.setText("请填写您就职医院的名字全称（20字内）");
		} else if("4".equals(from)){
			showTitle("其他单位");
			tipTextView.setText("请填写您就职单位的名字全称（20字内）");
		}
		// Focus is requested here so the text field is the active input as soon as the screen
		// opens.
		inputEditText.setFocusable(true);
		inputEditText.setFocusableInTouchMode(true);
		inputEditText.requestFocus();

		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("1".equals(from)) {
					Intent intent = new Intent();
					intent.putExtra("ss", inputEditText.getText().toString());
					// The limit is checked after the intent is built; 31 characters shows the
					// toast and keeps the screen open with nothing returned.
					if(inputEditText.getText().toString().length() > 30){
						ToastUtils.show("字数不能大于30");
						return;
					}
					// The caller can tell which field came back from the result code, which
					// matches the "from" value.
					setResult(1, intent);
					finish();
				} else if ("2".equals(from)) {
					Intent intent = new Intent();
					intent.putExtra("ss", inputEditText.getText().toString());
					if(inputEditText.getText().toString().length() > 40){
						ToastUtils.show("字数不能大于40");
						return;
					}
					setResult(2, intent);
					finish();
				}else if("3".equals(from)){
					Intent intent = new Intent();
					intent.putExtra("ss", inputEditText.getText().toString());
					if(inputEditText.getText().toString().length() > 20){
						ToastUtils.show("字数不能大于20");
						return;
					}
					setResult(3, intent);
					finish();
				}else if("4".equals(from)){
					Intent intent = new Intent();
					intent.putExtra("ss", inputEditText.getText().toString());
					if(inputEditText.getText().toString().length() > 20){
						ToastUtils.show("字数不能大于20");
						return;
					}
					setResult(4, intent);
					finish();
				}


			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_signature_and_skill);

		activityContext = this;

		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first press of a held key. -1 is the value of
		// Activity.RESULT_OK, but the intent carries no "ss" extra, so text typed here is not
		// returned.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			Intent intent = new Intent();
			setResult(-1, intent);
			finish();
			return true;

		}

		// Every other key keeps the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
