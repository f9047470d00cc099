package com.ixnerel.angle;

import QuaviVia.CameraManager;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

/**
 * Base of the calibration screens: speaks their instructions through TextToSpeech, and stop()
 * ends the speech and the face tracking, as Home, Back and leaving the screen do.
 */
public class SpeakBaseActivity extends Activity {
    private static final String TAG = "SpeakBaseActivity";
    private TextToSpeech mTts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instructions are Chinese, so the engine is set to Chinese once it is ready.
        mTts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    mTts.setLanguage(Locale.CHINA);
                } else {
                    Log.e(TAG, "TextToSpeech init failed: " + status);
                }
            }
        });
    }

    public void speak(String text) {
        speak(text, null);
    }

    /** Replaces whatever is being spoken. */
    public void speak(String text, String utteranceId) {
        mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }

    public void stop() {
        mTts.stop();
        CameraManager.stopFaceDetector();
    }

    @Override
    protected void onDestroy() {
        mTts.shutdown();
        super.onDestroy();
    }
}
