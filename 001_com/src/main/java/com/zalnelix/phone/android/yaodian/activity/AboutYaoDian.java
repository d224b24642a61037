package com.zalnelix.phone.android.yaodian.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ant.liao.R;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.AppInfo;

public class AboutYaoDian extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.string.hello);
		setTitle2("关于我们");
		this.initBackButton();
		TextView versionView = (TextView) findViewById(com.zalnelix.phone.android.yaodian.R.id.about_version_text);
		versionView.setText("Android V" + AppInfo.getVersionName(this) + "\nCopyright@2011-2013");
	}
}
