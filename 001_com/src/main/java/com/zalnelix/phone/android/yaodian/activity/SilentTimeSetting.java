/*
 * Lets the user pick a daily quiet period from two seek bars, one for the start hour and one for
 * the duration in hours. setupViews restores both bars from the default SharedPreferences, and
 * every progress change redraws the three labels through updateLabels. initLogTag writes both
 * values back and hands an "HH:00-HH:00" string to GlobalUtil.setMuteTime. It runs when the user
 * lifts a thumb, presses the back key or taps the back button. initSeekBars has to run before
 * setupViews, because setupViews reads prefs and both bars.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.view.View;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalnelix.phone.android.pull.util.GlobalUtil;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.LogUtil;

public class SilentTimeSetting extends BaseActivity {
    
    private TextView startTimeText;
    private TextView durationText;
    private TextView muteTimeText;
    
    private SeekBar startTimeBar;
    private SeekBar durationBar;
    
    /**
     * Set by initSeekBars. initLogTag re-fetches it if it is null, because it can run from the
     * back key or a listener.
     */
    private SharedPreferences prefs;
    
    /**
     * 免扰设置
     * 有两组滑动条：开始时间和持续时间
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903368);
        
        initialize();

    }
    
    /**
     * 初始化SeekBar及显示文字
     */
    private void initialize() {
    	
    	// This order matters: setupViews calls methods on startTimeBar, durationBar and prefs,
    	// which are still null until initSeekBars assigns them.
    	initSeekBars();
    	
        setupViews();
        
    }
    
    /**
     * 初始化静音设置滑动块
     */
    private void initSeekBars() {
    	
    	prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	
    	startTimeBar = (SeekBar) this.findViewById(2131232402);
    	durationBar = (SeekBar) this.findViewById(2131232404);
    	
    }
    
    private void setupViews() {
    	setTitle2("免扰设置");
        setBackButtonListener(new BackButtonListener(this));
        
        startTimeText=(TextView) this.findViewById(2131232401);
        durationText=(TextView) this.findViewById(2131232403);
        muteTimeText = (TextView) this.findViewById(2131232400);
        
        // The listeners are attached before the progress is restored, so restoring a non-zero
        // value already fires onProgressChanged and redraws the labels.
        startTimeBar.setOnSeekBarChangeListener(new StartTimeSeekListener(this));
        
        durationBar.setOnSeekBarChangeListener(new DurationSeekListener(this));
        
        // 从配置中恢复Seekbar的进度
        startTimeBar.setProgress(prefs.getInt("pref_push_setting_silent_start_time", 0));
        // A missing key gives 0. A duration of 0 means no quiet period, and getTimeDescription
        // returns "" for it.
        durationBar.setProgress(prefs.getInt("pref_push_setting_silent_duration_time", 0));
        
        // Called directly because setProgress with the value the bar already holds (such as 0)
        // does not fire onProgressChanged, so the labels would stay blank.
        updateLabels();
    }

    /**
     * 界面关闭时，保存静音配置项
     */
    protected void initLogTag() {
		// 获取数据
		int startTime = startTimeBar.getProgress();
		// Both values are whole hours taken straight from the bars. They are saved under the same
		// keys that setupViews reads back.
		int overTime = durationBar.getProgress();
		
		if (null == prefs) {
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
		}
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("pref_push_setting_silent_start_time", startTime);
		editor.putInt("pref_push_setting_silent_duration_time", overTime);
		// commit writes synchronously, so the stored values are in place before setMuteTime runs
		// on the next line.
		editor.commit();
		
		// The description is computed from the bars as they are now. With a duration of 0 it is an
		// empty string.
		GlobalUtil.getInstance().setMuteTime(this, getTimeDescription());
	}

    /**
     * 更新显示的开始时间、持续时间
     */
    protected void updateLabels() {
        int startTime = startTimeBar.getProgress();
		int duration = durationBar.getProgress();
		// Hours 0 to 9 give startTime/10 == 0, so they get a leading "0": 7 becomes "07:00" and 15
		// stays "15:00".
		startTimeText.setText("开始时间："+(startTime / 10 >= 1 ? "" : "0") + startTime + ":00");
		durationText.setText("持续时间："+duration+"小时");
		// 根据开始时间和持续时间来计算结束时间
		if (duration == 0) {
			muteTimeText.setText("静音时段：无");
		} else if (duration == 24) {
			muteTimeText.setText("静音时段：全天");
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append("每日");
			sb.append((startTime / 10 >= 1 ? "" : "0") + startTime + ":00");
			sb.append("-");
			// An end past midnight wraps around with "次日". For example, start 22 with duration 5
			// gives 27, which becomes "每日22:00-次日03:00". Start 8 with duration 4 gives
			// "每日08:00-12:00".
			if (startTime + duration < 24) {
				sb.append((startTime + duration)/10 >= 1 ? "" : "0");
			    sb.append(startTime+duration);
				sb.append(":00");
				muteTimeText.setText(sb);
			} else {
				sb.append("次日");
				sb.append(((startTime + duration - 24)/10 >= 1 ? "" : "0") + (startTime + duration - 24));
				sb.append(":00");
				muteTimeText.setText(sb);
			}
		}
    }
    
    /**
     * 拼装每日显示的时间描述
     * 形式如：00:00-01:00
     */
    private String getTimeDescription() {
    	// Uses the same arithmetic as updateLabels, but without the "每日" and "次日" words. A period
    	// that wraps past midnight comes out as, for example, "22:00-03:00".
    	String timeDesc = "";
        int startTime = startTimeBar.getProgress();
		int duration = durationBar.getProgress();
		
		if (duration == 0) {
			timeDesc = "";
		} else if (duration == 24) {
			// A full day is always reported as "00:00-24:00", whatever the start hour.
			timeDesc = "00:00-24:00";
		} else {
			StringBuilder sb = new StringBuilder("");
			sb.append((startTime / 10 >= 1 ? "" : "0") + startTime + ":00");
			sb.append("-");
			if (startTime + duration < 24) {
				sb.append((startTime + duration)/10 >= 1 ? "" : "0");
				sb.append(startTime + duration);
				sb.append(":00");
				LogUtil.i("timeDesc: " + sb.toString());
				timeDesc = sb.toString();
			} else {
				sb.append(((startTime + duration - 24)/10 >= 1 ? "" : "0") + (startTime + duration - 24));
				sb.append(":00");
				LogUtil.i("timeDesc: " + sb.toString());
				timeDesc = sb.toString();
			}
		}
		
		return timeDesc;
    }
    
    /**
     * 捕获返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// The back key saves the settings and finishes the screen. The event still goes on to
		// super afterwards.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			initLogTag();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

    /** Back keeps the settings and closes. */
    static class BackButtonListener implements View.OnClickListener {
        private final SilentTimeSetting activity;

        BackButtonListener(SilentTimeSetting activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Does the same save-then-finish as the back key, so the on-screen back button and the
            // hardware key behave alike.
            activity.initLogTag();
            activity.finish();
        }
    }

    /** Moving a bar shows the quiet hours it makes. */
    static class LabelSeekListener implements SeekBar.OnSeekBarChangeListener {
        private final SilentTimeSetting activity;

        LabelSeekListener(SilentTimeSetting activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Runs for programmatic changes as well as drags, so restoring progress in setupViews
            // also refreshes the text.
            activity.updateLabels();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Saves only when the thumb is released, not on every step of a drag.
            activity.initLogTag();
        }
    }

    /**
     * Adds nothing to its parent, so both bars get exactly the same behaviour.
     */
    static class StartTimeSeekListener extends LabelSeekListener {
        StartTimeSeekListener(SilentTimeSetting activity) {
            super(activity);
        }
    }

    static class DurationSeekListener extends LabelSeekListener {
        DurationSeekListener(SilentTimeSetting activity) {
            super(activity);
        }
    }
}
