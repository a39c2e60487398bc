// Stand-in for ZlwAudioRecorder's RecordService, written from its callers, which only read the
// recorder's current configuration from it. The stand-in records on a thread of RecordManager, so it
// is not an Android service and needs no manifest entry.
package com.zlw.main.recorderlib.recorder;

import com.zlw.main.recorderlib.RecordManager;

public class RecordService {

    public static RecordConfig getRecordConfig() {
        return RecordManager.getInstance().getRecordConfig();
    }
}
