// Stand-in for ZlwAudioRecorder's RecordHelper, written from its callers, which use only its
// RecordState enum. The order of the states is relied on: callers test ordinal() == 2 for PAUSE.
package com.zlw.main.recorderlib.recorder;

public class RecordHelper {

    public enum RecordState {
        IDLE,
        RECORDING,
        PAUSE,
        STOP,
        FINISH
    }
}
