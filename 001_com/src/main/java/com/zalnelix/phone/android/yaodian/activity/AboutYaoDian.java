package com.zalnelix.phone.android.yaodian.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.AppUtils;

public class AboutYaoDian extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, or the lookup returns null.
		setContentView(R.layout.about_yaodian);
		setTitle2("关于我们");
		this.initBackButton();
		TextView versionView = (TextView) findViewById(com.zalnelix.phone.android.yaodian.R.id.about_version_text);
		// The version name is read with this activity as context.
		versionView.setText("Android V" + AppUtils.getVersionName(this) + "\nCopyright@2011-2013");
	}
}
