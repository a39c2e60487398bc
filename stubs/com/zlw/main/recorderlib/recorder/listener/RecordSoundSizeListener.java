// Stand-in for ZlwAudioRecorder's RecordSoundSizeListener (the input level of each chunk, in dB),
// written from its callers. The recorder calls it on the Android main thread.
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordSoundSizeListener {

    void onSoundSize(int soundSize);
}
