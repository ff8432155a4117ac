/*
 * Shared setup for the Robolectric tests. recordingsFolder points AppSettings at a folder in the
 * host's external storage. recording writes small files there, and their ages set the list order.
 * grantAllPermissions grants the permissions the app checks, and idleUntil polls the main looper
 * while the app's loaders work on other threads.
 */
package com.tortenia.callrecorder;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

/** What the tests share: the host's recordings folder, recordings in it, waiting for worker threads. */
final class TestSupport {

    private TestSupport() {
    }

    /**
     * AppSettings keeps the recordings path in a static field, which outlives the host's storage of an
     * earlier test: each test points it at this test's storage first.
     */
    static File recordingsFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "SkyCallRecorder");
        folder.mkdirs();
        AppSettings.recordingPath = folder.getAbsolutePath();
        return folder;
    }

    /** A recording file named as CallRecorder names them, last modified the given minutes ago. */
    static File recording(String name, int minutesAgo) throws IOException {
        File file = new File(recordingsFolder(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Sixteen zero bytes. Tests that need a duration register it with the shadow player
            // instead.
            out.write(new byte[16]);
        }
        // The ages order the lists: 30 minutes gives a timestamp 1800000 ms before now.
        file.setLastModified(System.currentTimeMillis() - minutesAgo * 60000L);
        return file;
    }

    static void grantAllPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_CONTACTS);
    }

    /** Runs the main looper until the condition holds (the app's loaders post back from threads). */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // 100 rounds with a 50 ms sleep give the 5 s limit. Each round first runs posted
        // main-thread work, which is where results from worker threads arrive.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not reached in 5 s");
    }
}
