// Stand-in for the iFlytek speech SDK (com.iflytek.speech), not served: why a synthesis ended early.
package com.iflytek.speech;

public class SpeechError extends Exception {

    public SpeechError(String message) {
        super(message);
    }
}
