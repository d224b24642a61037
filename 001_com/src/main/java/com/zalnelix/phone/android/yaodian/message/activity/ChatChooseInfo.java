/*
 * An activity that only extends BaseActivity and declares no members.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;

public class ChatChooseInfo extends BaseActivity {
}
