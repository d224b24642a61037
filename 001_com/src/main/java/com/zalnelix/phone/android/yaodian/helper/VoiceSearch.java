/*
 * Starts the platform speech recognizer with a free-form model and a prompt. It registers the
 * screen with ActivityResultHandler first, so the result routed back under REQUEST_CODE can be
 * matched to it.
 */
package com.zalnelix.phone.android.yaodian.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.Toast;

/**
 * Voice input for an older search box: the recognizer's answer comes back as request 1000, which
 * the screen hands to ActivityResultHandler.
 */
public class VoiceSearch {
	public static final int REQUEST_CODE = 1000;

	public static void start(Activity activity) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "请说出要搜索的内容");
		try {
			// Registered before the start call, so the screen is already registered even when no
			// recognizer exists and the catch below runs.
			ActivityResultHandler.setActivity(activity);
			activity.startActivityForResult(intent, REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			// With no recognizer installed only a toast is shown and no result ever arrives.
			Toast.makeText(activity, "没有找到语音识别程序", Toast.LENGTH_SHORT).show();
		}
	}
}
