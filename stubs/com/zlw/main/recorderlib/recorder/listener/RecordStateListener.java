// Stand-in for ZlwAudioRecorder's RecordStateListener (recorder state changes), written from its
// callers. The recorder calls it on the Android main thread.
package com.zlw.main.recorderlib.recorder.listener;

import com.zlw.main.recorderlib.recorder.RecordHelper;

public interface RecordStateListener {

    void onStateChange(RecordHelper.RecordState state);

    void onError(String error);
}
