/*
 * Bridges Android's speech recognizer to the blind-mode screen. The recognizer calls these
 * listener methods, and the outcomes that matter are forwarded through the one RecognizerCallbacks
 * given at construction. That object must not be null, because every forwarding call uses it
 * directly. Volume, buffer, partial-result and event callbacks are left empty.
 */
package com.example.quraanapp.blindmode;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.Log;

import java.util.ArrayList;

/**
 * RecognitionListener that turns the speech recognizer's outcome into RecognizerCallbacks: the
 * audio, no-match and busy errors each get their callback, and the best (first) result is passed
 * to onResult. Other errors and events are only logged.
 */
public class SpeechRecognizerListeners implements RecognitionListener {

    /**
     * Logcat tag shared by every debug line here, so one recognition session can be followed by
     * filtering on it.
     */
    private static final String TAG = "SPEECH_RECOGNIZER";
    private final RecognizerCallbacks recognizerCallbacks;

    public SpeechRecognizerListeners(RecognizerCallbacks recognizerCallbacks) {
        this.recognizerCallbacks = recognizerCallbacks;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        Log.d(TAG, "onReadyForSpeech");
    }

    @Override
    public void onBeginningOfSpeech() {
        Log.d(TAG, "onBeginningOfSpeech");
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
        Log.d(TAG, "onEndOfSpeech");
    }

    @Override
    public void onError(int error) {
        Log.d(TAG, "onError: " + error);
        // Any code other than the three below, such as a network or timeout error, is only logged
        // above, so the callbacks hear nothing for it.
        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO:
                recognizerCallbacks.onAudioError();
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                recognizerCallbacks.onNoMatchesError();
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                recognizerCallbacks.onRecognizerBusyError();
                break;
            default:
                break;
        }
    }

    /**
     * A result bundle without any recognized text counts as no match.
     */
    @Override
    public void onResults(Bundle results) {
        // A null bundle and a bundle without RESULTS_RECOGNITION both leave matches null, and both
        // fall into the no-match branch.
        ArrayList<String> matches = results == null ? null
                : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        Log.d(TAG, "onResults: " + matches);
        if (matches == null || matches.isEmpty()) {
            recognizerCallbacks.onNoMatchesError();
            return;
        }
        // Later candidates are dropped; for ["Hafs", "Half"] only "Hafs" is passed on.
        recognizerCallbacks.onResult(matches.get(0));
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    /**
     * Implemented by the screen that asks for speech; each method is one outcome it must handle,
     * and onResult gets only the first candidate's text.
     */
    public interface RecognizerCallbacks {
        void onAudioError();

        void onNoMatchesError();

        void onRecognizerBusyError();

        void onResult(String spokenWord);
    }
}
