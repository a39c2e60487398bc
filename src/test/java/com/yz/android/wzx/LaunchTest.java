/*
 * Starts the app through the launcher with AppRun.launch and waits for the device to be signed in.
 * It then posts two recordings to the server and checks that Home's list picks them up after Main
 * is paused and resumed. The list is polled because its data arrives from background requests.
 * Last, the first recording must appear in the row drawn below the list's header.
 */
package com.yz.android.wzx;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.util.NetworkUtils;

import com.yz.android.wzx.mvvm.model.AudioResponse;
import com.yz.android.wzx.mvvm.view.activity.MainActivity;
import com.yz.android.wzx.mvvm.view.fragment.HomeFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** From the launcher activity to Main's first tab, its list of recordings filled from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensMainWhoseHomeListComesFromTheServer() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = AppRun.launch();
        // Sign-in finishes off the main thread, so it is polled while the main looper runs.
        assertTrue("device activated", AppRun.await(() -> NetworkUtils.isLoggedIn(context), 10000));

        // two recordings the signed-in device already has on the server
        String stamp = AppRun.unique("");
        AppRun.post("v2app/peiyin/work/crtrecordwork", "create_audio_request", "[{\"wkname\":\"会议记录" + stamp
                + "\",\"type\":\"0\",\"audiosc\":61},{\"wkname\":\"课堂" + stamp + "\",\"type\":\"1\",\"audiosc\":5}]");
        main.pause().resume();

        HomeFragment home = main.get().homeFragment;
        assertTrue(home.isVisible());
        List<String> names = new ArrayList<>();
        assertTrue(AppRun.await(() -> {
            names.clear();
            for (Object item : home.adapter.getData()) {
                names.add(((AudioResponse) item).getWkname());
            }
            return names.contains("会议记录" + stamp) && names.contains("课堂" + stamp);
        }, 10000));
        List<String> shown = AppRun.texts(AppRun.rowView(home.mRecyclerView, 1));  // the first row below the header
        assertTrue(shown.toString(), shown.contains(names.get(0)));
    }
}
