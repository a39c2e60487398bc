package com.yz.android.wzx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.util.NetworkUtils;

import com.yz.android.wzx.mvvm.view.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command of the README (`mvn -q test -Dtest=AppStart`): starts the app as a user would, in Robolectric
 * with the stand-in server, prints the texts Main shows and saves a picture of it (path in -Dapp.screenshot,
 * default target/app-start.png). Not one of the tests: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class AppStart {

    @Test
    public void start() throws IOException {
        MainActivity main = AppRun.launch().get();
        AppRun.await(() -> NetworkUtils.isLoggedIn(RuntimeEnvironment.getApplication()), 10000);
        AppRun.await(() -> main.homeFragment != null && main.homeFragment.adapter != null
                && (!main.homeFragment.adapter.getData().isEmpty() || main.homeFragment.footerView.isShown()), 10000);
        AppRun.await(() -> false, 1500);

        View screen = AppRun.content(main);
        System.out.println("Screen: " + main.getClass().getSimpleName() + " (server " + AppRun.server().baseUrl() + ")");
        for (String text : AppRun.texts(screen)) {
            System.out.println("  " + text);
        }
        File png = new File(System.getProperty("app.screenshot", "target/app-start.png"));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
