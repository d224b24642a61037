/*
 * Shows the fixed legal notice layout under the title "法律声明", with a back button.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.os.Bundle;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.R;

public class LegalNotices extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.yd_setup_legalnotices);
    setTitle2("法律声明");
    initBackButton();
  }

}
