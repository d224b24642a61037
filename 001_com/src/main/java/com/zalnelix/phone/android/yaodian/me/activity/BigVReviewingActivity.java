/*
 * Confirms that an application was submitted and shows the date string passed in the "date" extra.
 * The phone icon dials the service line. The back key and the title-bar back both start
 * MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which finishes the activities above an existing
 * MainActivity in the task instead of simply finishing this screen.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;

public class BigVReviewingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigv_reviewing);
        setBackListener(new ReviewBackListener(this));
        showTitle("提交审核");
        showRightMoreImage(R.drawable.icon_call_phone, new ReviewCallPhoneListener(this));
        setDateText();
    }

    /**
     * 设置显示时间
     */
    private void setDateText() {
        TextView date = (TextView) findViewById(R.id.tv_date);
        // If no "date" extra is passed, the string is null and the TextView shows empty.
        String dateText = getIntent().getStringExtra("date");
        date.setText(dateText);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish never runs and MainActivity
        // opens instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private long clickInterval = 500;
    private long lastClickTime = 0;

    /**
     * Accepts a click only when more than 500 ms have passed since the last accepted one, and only
     * accepted clicks reset the time.
     */
    final boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > clickInterval) {
            lastClickTime = currentTime;
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tracking label here must match the one in onPause for the page visit to be closed.
        AnalyticsTracker.startPageTracking(context, "认证提交审核");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTracking(context, "认证提交审核");
    }
    /** The title bar's back: the same as the back key, to MainActivity. */
    static class ReviewBackListener implements View.OnClickListener {
        private final BigVReviewingActivity activity;

        ReviewBackListener(BigVReviewingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // A synthetic key-down for back sends the title-bar tap through the same onKeyDown
            // path as the hardware key.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    }

    /** The phone icon dials the service line. */
    static class ReviewCallPhoneListener implements View.OnClickListener {
        private final BigVReviewingActivity activity;

        ReviewCallPhoneListener(BigVReviewingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // getServicePhone2 comes from BaseActivity.
            ActivityLauncher.dialPhone(activity, activity.getServicePhone2());
        }
    }
}
