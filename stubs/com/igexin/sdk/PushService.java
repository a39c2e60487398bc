// Stand-in for the Getui push SDK (PushService), written from this app's callers; not the library's code.
// No push connection is rebuilt: the service does nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
