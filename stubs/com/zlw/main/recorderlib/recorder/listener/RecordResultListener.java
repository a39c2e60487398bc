// Stand-in for ZlwAudioRecorder's RecordResultListener (the finished recording file), written from
// its callers. The recorder calls it on the Android main thread.
package com.zlw.main.recorderlib.recorder.listener;

import java.io.File;

public interface RecordResultListener {

    void onResult(File result);
}
