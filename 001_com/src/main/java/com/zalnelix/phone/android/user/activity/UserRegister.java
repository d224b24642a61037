package com.zalnelix.phone.android.user.activity;

import com.zalnelix.phone.android.user.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.user.manager.UserManager;

import java.util.ArrayList;

public class UserRegister extends BaseActivity {

	static final String TAG = "UserRegister";
	private static final int REQUEST_LOGIN = 3005;
	String flag;

	ArrayAdapter suggestAdapter;

	UserManager userSession = UserManager.getInstance();

	AutoCompleteTextView usernameInput = null;
	EditText passwordInput = null;
	AutoCompleteTextView phoneInput = null;
	private Button registerButton = null;
	Handler workerHandler = null;
	private HandlerThread workerThread = null;
	EditText codeInput = null;
	ConfirmDialog progressDialog21 = null;
	// 建议列表
	ArrayList suggestions = null;

	Runnable suggestRunnable = new AutoCompleteRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_register);
        setTitle2("用户注册");
		initBackButton();
		progressDialog21 = new ConfirmDialog(this);
		progressDialog21.setTitle(R.string.indicator_title);
		progressDialog21.setMessage(getResources().getString(R.string.indicator_default_message));

		flag = this.getIntent().getStringExtra("flag");

		workerThread = new HandlerThread("user_register");
		workerThread.start();
		workerHandler = new Handler(workerThread.getLooper());

		usernameInput = (AutoCompleteTextView) findViewById(R.id.username);
		passwordInput = (EditText) findViewById(R.id.password_et);
		codeInput = (EditText) findViewById(R.id.code_et);
		phoneInput = (AutoCompleteTextView) findViewById(R.id.phone);
		registerButton = (Button) findViewById(R.id.register_bt);

		initLogTag();

		registerButton.setOnClickListener(new RegisterClickListener(this));

	}

	private void initLogTag() {

		suggestions = new ArrayList();
		suggestAdapter = new ArrayAdapter(this, R.layout.user_dropdown_item_1line, suggestions);
		phoneInput.setAdapter(suggestAdapter);
		suggestAdapter.notifyDataSetChanged();
		phoneInput.setThreshold(1);
		phoneInput.addTextChangedListener(new UsernameTextWatcher(this));
		phoneInput.setOnClickListener(new UsernameClickListener(this));
		phoneInput.setOnItemClickListener(new UsernameItemClickListener(this));

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (REQUEST_LOGIN == requestCode) {
			if (RESULT_OK == resultCode) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
    		finish();
    	}
    	return super.onKeyDown(keyCode, event);
    }
	
}
