// Stand-in for ZlwAudioRecorder's RecordFftDataListener (the spectrum of each recorded chunk, for a
// waveform view), written from its callers. The recorder calls it on the Android main thread.
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordFftDataListener {

    void onFftData(byte[] data);
}
