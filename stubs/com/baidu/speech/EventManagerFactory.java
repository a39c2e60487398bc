// Stand-in for the Baidu speech SDK's EventManagerFactory, written from its callers, which create
// the "asr" (recognition) manager only.
package com.baidu.speech;

import android.content.Context;

public class EventManagerFactory {

    public static EventManager create(Context context, String name) {
        return new EventManager();
    }
}
