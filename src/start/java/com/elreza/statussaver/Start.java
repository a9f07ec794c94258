package com.elreza.statussaver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.widget.GridView;

import com.elreza.statussaver.Activity.MainActivity;
import com.elreza.statussaver.Model.AdItem;
import com.elreza.statussaver.Utils.Constants;
import com.elreza.statussaver.Utils.SettingValue;
import com.elreza.statussaver.Utils.UtilsFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric stands in for the phone, and this does the phone's part. It gives the app
 * external storage at -Dstorage, points Constants.Url at -Dserver, launches the launcher activity of
 * AndroidManifest.xml, grants the permissions that it asks for, lets the splash hand over and prints
 * the screen it reached and what that screen lists.
 *
 * mvn -q test -Dtest=Start -Dstorage=/path/to/storage [-Dserver=http://127.0.0.1:8080/]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Activity screen = launch(System.getProperty("storage", "storage"),
                System.getProperty("server", "http://127.0.0.1:8080/"));
        // Lets the main screen's requests to the server come back.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        if (screen instanceof MainActivity) {
            GridView grid = screen.findViewById(R.id.listStatus);
            System.out.println("Statuses listed: " + grid.getAdapter().getCount() + ", last file first:");
            for (int i = UtilsFile.strAll.size() - 1; i >= 0; i--) {
                System.out.println("  " + UtilsFile.strAll.get(i));
            }
            System.out.println("Device registered: "
                    + SettingValue.getInstance(screen).getSetting(SettingValue.str_RegistrationStatus, false));
            System.out.println("Promoted apps: " + MainActivity.adList.size());
            for (AdItem item : MainActivity.adList) {
                System.out.println("  " + item.getName() + " (" + item.getLink() + ")");
            }
        }
    }

    /**
     * Starts the app in a fresh process on this storage and server, as the phone's launcher does,
     * and returns the screen that the splash hands over to.
     */
    public static Activity launch(String storage, String server) throws Exception {
        Activity splash = splash(storage, server);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return next(splash);
    }

    /**
     * Starts the launcher activity in a fresh process and grants what it asks for.
     */
    public static Activity splash(String storage, String server) throws Exception {
        // A new process starts with the app's static state as its classes give it.
        Field instance = SettingValue.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UtilsFile.strUrlOfImages = new ArrayList<>();
        UtilsFile.strUrlOfVideos = new ArrayList<>();
        UtilsFile.strAll = new ArrayList<>();
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();

        ShadowEnvironment.setExternalStorageDirectory(Paths.get(storage).toAbsolutePath());
        Constants.Url = server;

        Application app = RuntimeEnvironment.getApplication();
        // The phone's own identity, which the app sends when it registers.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e7c0de0f1d2e3");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launcher);

        // The user grants each permission that the app asks for.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request != null) {
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            answerPermissions(splash, granted);
        }
        return splash;
    }

    /**
     * The user answers the permissions that the screen asked for last, as the phone hands the
     * answer back: each is granted where its result says so.
     */
    public static void answerPermissions(Activity screen, int... results) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        for (int i = 0; i < results.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                shadowOf(screen.getApplication()).grantPermissions(request.requestedPermissions[i]);
            }
        }
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(screen).internalCallDispatchActivityResult("@android:requestPermissions:",
                request.requestCode, Activity.RESULT_OK, answer);
    }

    /**
     * Opens the screen that this one started last, as the phone does, or returns null.
     */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : open(intent);
    }

    private static Activity open(Intent intent) {
        try {
            return Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
