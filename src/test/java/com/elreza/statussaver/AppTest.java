package com.elreza.statussaver;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A phone with its own storage, on which each test starts the app from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Nothing listens here: tests that are not about the server leave it out. */
    static final String NO_SERVER = "http://127.0.0.1:9/";

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /** Puts these files, each holding its own name, into the statuses folder. */
    void statuses(String... names) throws IOException {
        File folder = new File(storage.getRoot(), "WhatsApp/Media/.Statuses");
        folder.mkdirs();
        for (String name : names) {
            Files.write(new File(folder, name).toPath(), name.getBytes());
        }
    }

    Activity launch() throws Exception {
        return Start.launch(storage.getRoot().getPath(), NO_SERVER);
    }

    File saved(String folder, String path) {
        return new File(storage.getRoot(), "StatusSaverPro/" + folder + "/" + new File(path).getName());
    }

    /** Lets the screen lay itself out. */
    static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets work off the main thread finish, for up to five seconds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    static View cell(GridView grid, int position, int id) {
        settle();
        return grid.getChildAt(position).findViewById(id);
    }

    /** What the screen offered through its chooser. */
    static Intent shared(Activity screen) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The screen shared this file as this type, so that the app that takes it can read it. */
    static void assertShares(Activity screen, String path, String type) throws IOException {
        Intent share = shared(screen);
        assertEquals(type, share.getType());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        try (InputStream in = screen.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(new File(path).toPath()), in.readAllBytes());
        }
    }

    /** A phone with a browser but no app for market: links, which then fail to open. */
    static void noStoreApp(Activity screen) throws Exception {
        shadowOf(screen.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(browser, web);
    }
}
