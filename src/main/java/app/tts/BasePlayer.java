/*
 * Abstract base that holds a Context and the EngineParams last assigned to it, plus a callback
 * type for reporting results.
 */
package app.tts;

import android.content.Context;

import app.model.EngineParams;

public abstract class BasePlayer {


    /**
     * TtsPlayer calls onSuccess when playback completes and onError on failure, each time with the
     * request handle.
     */
    public interface Listener {
        void onError(String handle, int errorCode, String errorMsg);
        void onSuccess(String handle);
    }

    public EngineParams request;
    public Context context;

    public BasePlayer(Context context) {
        this.context = context;
    }
}
