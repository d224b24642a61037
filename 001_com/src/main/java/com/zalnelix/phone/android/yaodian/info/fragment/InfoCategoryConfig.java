/*
 * Activity that only sets its layout when created, on top of the base activity's set-up; it keeps
 * no state of its own.
 */
package com.zalnelix.phone.android.yaodian.info.fragment;

import android.os.Bundle;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;

public class InfoCategoryConfig extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_category_config);
    }
}
