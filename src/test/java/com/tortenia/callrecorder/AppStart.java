/*
 * Starts the app once on the JVM and prints what the main screen shows. It creates three empty
 * recordings with staggered times, launches Main, lets background work post back to the main
 * thread, prints the titles, then lays the window out at a fixed size and draws it to a PNG file.
 */
package com.tortenia.callrecorder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): Robolectric, the app's host here, creates the Application from the manifest
 * and starts Main as a launcher would. The host's storage is empty, so three recordings named as
 * the recorder names them are put in the recordings folder first. Prints the action-bar title and
 * the tab titles, and writes a PNG of the window to the path in -Dshot (default target/main.png).
 * Not part of the test run (surefire leaves it out); it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The folder the app reads recordings from, under the emulated external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), "SkyCallRecorder");
        folder.mkdirs();
        // Names follow the recorder's pattern of direction, number, date and time, with three
        // different extensions.
        String[] names = { "Incoming_5551234_20261201_101500.mp3", "Outgoing_5559876_20261202_113000.wav",
                "Incoming_5550000_20261203_120000.amr" };
        for (int i = 0; i < names.length; i++) {
            File f = new File(folder, names[i]);
            // The files are empty; only their names and times matter for the list.
            new FileOutputStream(f).close();
            // Each file is an hour older than the one before: i=0 is now and i=2 is two hours
            // earlier, so their order by time is fixed.
            f.setLastModified(System.currentTimeMillis() - i * 3600000L);
        }

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
        // Twenty passes 100 ms apart give background loaders about two seconds to post their
        // results, each pass running what they posted.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        // The tab count comes from Main's static pager adapter, which exists once setup has run.
        for (int i = 0; i < Main.pagerAdapter.getCount(); i++) {
            System.out.println("Tab " + i + ": " + Main.pagerAdapter.getPageTitle(i));
        }

        View root = main.getWindow().getDecorView();
        // EXACTLY specs force a 480 by 800 layout, the same size as the bitmap drawn below.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path comes from the shot system property, relative to the working directory unless
        // it is given as absolute.
        String shot = System.getProperty("shot", "target/main.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + new File(shot).getAbsolutePath());
    }
}
