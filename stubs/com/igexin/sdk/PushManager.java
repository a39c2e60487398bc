// Stand-in for the Getui push SDK (PushManager), written from this app's callers; not the library's code.
// No push service is rebuilt: the device gets a client id (made once and kept in the preferences file
// "igexin"), handed to the app's GTIntentService subclass as the SDK would; no message ever arrives.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Gives the client id to every GTIntentService subclass declared in the app's manifest. */
    public void initialize(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("igexin", Context.MODE_PRIVATE);
        String clientId = preferences.getString("client_id", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("client_id", clientId).apply();
        }
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) {
                return;
            }
            for (ServiceInfo service : info.services) {
                Class<?> serviceClass = Class.forName(service.name, false, context.getClassLoader());
                if (GTIntentService.class.isAssignableFrom(serviceClass)) {
                    context.startService(new Intent().setClassName(context, service.name)
                            .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            // The app is in the background, where services may not be started: the id is given on a later start.
            e.printStackTrace();
        }
    }

    /** Acknowledges a pass-through message; there is no push server to tell. */
    public void sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
    }
}
