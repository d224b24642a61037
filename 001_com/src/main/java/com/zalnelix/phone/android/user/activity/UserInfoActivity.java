/*
 * Shows a profile passed in as a serializable HashMap under the "data" extra, and finishes at once
 * when the map is missing or empty. bindUserInfo copies each field into its TextView and turns
 * coded values for gender, marriage and children into labels. onResume starts a UserInfoFetchTask
 * on every return. onDestroy clears the list held by the FamilyManager singleton and resets its
 * modified flag. The back key finishes with RESULT_OK.
 */
package com.zalnelix.phone.android.user.activity;

import com.zalnelix.phone.android.user.R;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.user.util.FamilyManager;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.HashMap;

/**
 * 个人资料
 */

public class UserInfoActivity extends BaseActivity {
	HashMap userData;
	ImageView avatarView;
	YaodianManager userManager;

	private TextView usernameText;
	private TextView residenceText;
	private TextView genderText;
	private TextView birthdayText;
	private TextView signatureText;
	private TextView emailText;
	private TextView professionText;
	private TextView marriageText;
	private TextView childrenText;
	private TextView telText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_activity);

		userManager = YaodianManager.getInstance(this);

		initLogTag();

		userData = (HashMap) getIntent().getSerializableExtra("data");
		if (userData != null && userData.size() != 0) {
			bindUserInfo(userData);
		} else {
			finish();
		}
	}

	private void bindUserInfo(HashMap data) {

		// The tag records which avatar URL this view is showing.
		avatarView.setTag(data.get("avatar"));

		ImageLoader loader = new ImageLoader();
		if (data.get("avatar") != null) {
			loader.loadImage(((String) data.get("avatar")).toString(),
					new AvatarLoadCallback(UserInfoActivity.this));
		}

		if (data.get("residecity") != null) {
			residenceText.setText(((String) data.get("residecity")).toString());
		}

		// A gender of "" or "3" leaves the text as laid out. "0" shows 男 and any other value shows
		// 女.
		if (data.get("gender") != null
				&& !((String) data.get("gender")).equals("")
				&& !((String) data.get("gender")).equals("3")) {
			if (data.get("gender") != null
					&& ((String) data.get("gender")).equals("0")) {
				genderText.setText("男");
			} else {
				genderText.setText("女");
			}
		}
		if (data.get("signature") != null
				&& !((String) data.get("signature")).equals("")) {
			signatureText.setText(((String) data.get("signature")).toString());
		} else {
			signatureText.setText("请介绍一下自己");
		}

		// String concatenation turns a missing part into "null", giving a date such as
		// "null-null-null".
		birthdayText.setText((String) data.get("birthyear") + "-"
				+ (String) data.get("birthmonth") + "-"
				+ (String) data.get("birthday"));

		// Username, email and profession are read without a null check, so the map must contain
		// them.
		usernameText.setText(((String) data.get("username")).toString());
		emailText.setText(((String) data.get("email")).toString());

		if (data.get("tel") == null) {
			telText.setText("");
		} else {
			telText.setText(((String) data.get("tel")).toString());
		}

		// For marriage and children, only "1" and "0" get a label. Any other value leaves the text
		// unchanged.
		if (data.get("marry") == null) {
			marriageText.setText("");
		} else if (((String) data.get("marry")).equals("1")) {
			marriageText.setText("已婚");
		} else if (((String) data.get("marry")).equals("0")) {
			marriageText.setText("未婚");
		}

		if (data.get("give_birth") == null) {
			childrenText.setText("");
		} else if (((String) data.get("give_birth")).equals("1")) {
			childrenText.setText("已生育");
		} else if (((String) data.get("give_birth")).equals("0")) {
			childrenText.setText("未生育");
		}

		professionText.setText(((String) data.get("profession")).toString());
	}

	@Override
	protected void onResume() {
		new UserInfoFetchTask(this).execute();
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void initLogTag() {
		avatarView = (ImageView) findViewById(R.id.user_avatar_image);
		usernameText = (TextView) findViewById(R.id.usernameText);
		residenceText = (TextView) findViewById(R.id.residenceText);
		genderText = (TextView) findViewById(R.id.genderText);
		signatureText = (TextView) findViewById(R.id.signatureText);
		birthdayText = (TextView) findViewById(R.id.birthdayText);
		emailText = (TextView) findViewById(R.id.emailText);
		professionText = (TextView) findViewById(R.id.professionText);
		marriageText = (TextView) findViewById(R.id.marriage_info);
		childrenText = (TextView) findViewById(R.id.children_info);
		telText = (TextView) findViewById(R.id.telText);

		setTitle2("资料详情");

		View backButton = findViewById(R.id.back_button);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new BackClickListener(this));

		setBottomButton("编辑", new EditClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// The list is shared through the singleton, so it is emptied when this screen is destroyed
		// rather than when it is left.
		FamilyManager.getInstance().getList().clear();
		FamilyManager.getInstance().setModified(false);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and sets RESULT_OK, so the caller gets an OK result even though
		// nothing was edited here.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
