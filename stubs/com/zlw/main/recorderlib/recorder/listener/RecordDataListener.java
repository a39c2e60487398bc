// Stand-in for ZlwAudioRecorder's RecordDataListener (each chunk of recorded PCM), written from its
// callers. The recorder calls it on the Android main thread.
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordDataListener {

    void onData(byte[] data);
}
