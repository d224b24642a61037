// Stand-in for the iFlytek speech SDK (com.iflytek.speech), not served: the speech engine can't be had, so text is
// spoken through Android's own TextToSpeech; the voice name is not used.
package com.iflytek.speech;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

public class SynthesizerPlayer {

    private final TextToSpeech tts;
    private float volume = 1f;
    private SynthesizerPlayerListener listener;

    private SynthesizerPlayer(Context context) {
        tts = new TextToSpeech(context.getApplicationContext(), status -> {
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                if (listener != null) listener.onPlayBegin();
            }

            @Override
            public void onDone(String utteranceId) {
                if (listener != null) listener.onEnd(null);
            }

            @Override
            public void onError(String utteranceId) {
                if (listener != null) listener.onEnd(new SpeechError("synthesis failed"));
            }
        });
    }

    /** The params (such as "appid=...") name an account of the speech service; Android's engine needs none. */
    public static SynthesizerPlayer createSynthesizerPlayer(Context context, String params) {
        return new SynthesizerPlayer(context);
    }

    public void setVoiceName(String voiceName) {
    }

    /** 0..100, 50 is the normal rate. */
    public void setSpeed(int speed) {
        tts.setSpeechRate(Math.max(1, speed) / 50f);
    }

    /** 0..100. */
    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume)) / 100f;
    }

    public void playText(String text, String params, SynthesizerPlayerListener listener) {
        this.listener = listener;
        Bundle bundle = new Bundle();
        bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume);
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, bundle, "SynthesizerPlayer");
    }

    public void cancel() {
        tts.stop();
    }

    public void destory() {
        tts.shutdown();
    }
}
