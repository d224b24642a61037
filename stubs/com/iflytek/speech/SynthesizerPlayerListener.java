// Stand-in for the iFlytek speech SDK (com.iflytek.speech), not served: told when playing starts and ends (error
// null when the whole text was spoken).
package com.iflytek.speech;

public interface SynthesizerPlayerListener {
    void onPlayBegin();

    void onEnd(SpeechError error);
}
