/*
 * Lets the user switch message notification sound and vibration on or off, saving each choice as
 * "1" or "0" under the preference keys message_sound and message_vibrate. onCreate fetches the
 * vibrator and then calls initCheckBoxes, which restores the saved state and links the three check
 * boxes. A user click on the master box sets both child boxes. Each child box saves its own
 * preference, plays a sample sound or vibration when switched on, and checks or unchecks the
 * master box so that it stays on while either child is on. Page tracking starts in onResume and
 * ends in onPause under the same page name.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import java.io.IOException;

/**
 * 消息提醒
 *
 */
public class MessageReminderSettingActivity extends BaseActivity {

    private CheckBox messageCheckBox, soundCheckBox, vibrateCheckBox;
    private Vibrator vibrator;

    /**
     * Vibrator timings in milliseconds, alternating wait and vibrate: wait 100, buzz 200, wait
     * 100, buzz 200; with repeat index -1 in the vibrate call the pattern plays once.
     */
    private long[] vibratePattern = { 100, 200, 100, 200 };

    private void initCheckBoxes() {
        messageCheckBox = (CheckBox) findViewById(R.id.cb_message);
        soundCheckBox = (CheckBox) findViewById(R.id.cb_sound);
        vibrateCheckBox = (CheckBox) findViewById(R.id.cb_vibrate);

        // Saved state is restored before any listener is attached, so these setChecked calls write
        // no preferences, play no sound and send no analytics event. Only an explicit "0" unchecks
        // a box; a missing value leaves the box as the layout defines it.
        if ("0".equals(PrefsUtils.getString2("message_sound"))) {
            soundCheckBox.setChecked(false);
        }
        if ("0".equals(PrefsUtils.getString2("message_vibrate"))) {
            vibrateCheckBox.setChecked(false);
        }
        // The master box is cleared only when both sound and vibration are saved as off.
        if ("0".equals(PrefsUtils.getString2("message_sound")) && "0".equals(PrefsUtils.getString2("message_vibrate"))) {
            messageCheckBox.setChecked(false);
        }
        // A click listener fires only for user taps, unlike a checked-change listener. So when a
        // child listener sets the master box in code, this handler does not run and the other
        // child is left unchanged.
        messageCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    soundCheckBox.setChecked(true);
                    vibrateCheckBox.setChecked(true);
                } else {
                    soundCheckBox.setChecked(false);
                    vibrateCheckBox.setChecked(false);
                }
            }
        });

        // This listener fires on every change of the master box, including changes made by the
        // child listeners, so each of those also sends an event.
        messageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AnalyticsTracker.onEventNoop(activity, "打开新消息通知点击量", "");
                } else {
                    AnalyticsTracker.onEventNoop(activity, "关闭新消息通知点击量", "");
                }
            }
        });

        soundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Playback errors are caught here, so the preference below is still saved when
                    // the sound cannot be played.
                    try {
                        playDefaultSound();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    messageCheckBox.setChecked(true);
                    PrefsUtils.putString2("message_sound", "1");
                    if (vibrateCheckBox.isChecked()) {
                        messageCheckBox.setChecked(true);
                    }
                } else {
                    PrefsUtils.putString2("message_sound", "0");
                    // The master box goes off only when the other child is also off; e.g. turning
                    // sound off while vibration stays on leaves the master box checked.
                    if (!vibrateCheckBox.isChecked()) {
                        messageCheckBox.setChecked(false);
                    }

                }
            }
        });

        vibrateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Gives a one-off sample of the pattern, which needs vibrator to be set;
                    // onCreate assigns it before initCheckBoxes.
                    vibrator.vibrate(vibratePattern, -1);
                    messageCheckBox.setChecked(true);
                    PrefsUtils.putString2("message_vibrate", "1");
                    if (soundCheckBox.isChecked()) {
                        messageCheckBox.setChecked(true);
                    }
                } else {
                    PrefsUtils.putString2("message_vibrate", "0");
                    if (!soundCheckBox.isChecked()) {
                        messageCheckBox.setChecked(false);
                    }

                }
            }
        });
    }

    /**
     * 播放提示音
     */
    private MediaPlayer playDefaultSound() throws Exception, IOException {
        // 播放系统默认铃声
        Uri defaultRintone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Loads the system default notification sound, but sets the stream, prepares and starts it
        // only when the notification stream volume is above 0; at volume 0 the player is returned
        // without playing.
        MediaPlayer defaultPlayer = new MediaPlayer();
        defaultPlayer.setDataSource(this, defaultRintone);
        int volume = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        if (volume != 0) {
            defaultPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            defaultPlayer.setLooping(false);
            defaultPlayer.prepare();
            defaultPlayer.start();
        }
        return defaultPlayer;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_reminder);
        showTitle("通知设置");
        showBackButton();
        LogUtils.w("sound" + PrefsUtils.getString2("message_sound"));
        LogUtils.w("sound" + PrefsUtils.getString2("message_vibrate"));
        // Fetched before initCheckBoxes so the vibrate listener has a vibrator when it later runs.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        initCheckBoxes();
    }

    @Override protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTracking(this, "通知设置");
    }

    @Override protected void onResume() {
        super.onResume();
        AnalyticsTracker.startPageTracking(this, "通知设置");
    }

}
