/*
 * Declares an activity that extends BaseActivity and adds nothing to it.
 */
package com.zalnelix.phone.android.yaodian.activity;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;

public class HealthTools extends BaseActivity{
	
}
