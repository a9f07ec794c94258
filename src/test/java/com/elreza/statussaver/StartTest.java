/*
 * Drives the splash screen under Robolectric in three cases: status files in the scanned folder,
 * no status files, and a permission that is denied once and then for good. Each test advances the
 * main looper's clock so that the splash's delayed work runs. It then checks the flip transition,
 * whether the splash is finishing, and the grid of the screen that follows. Scanned paths are
 * reduced to bare file names, so the expected sets do not depend on the storage folder.
 */
package com.elreza.statussaver;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.TextView;

import com.elreza.statussaver.Activity.MainActivity;
import com.elreza.statussaver.Activity.SplashActivity;
import com.elreza.statussaver.Utils.UtilsFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void theSplashScansTheStatusesAndFlipsToTheMainScreen() throws Exception {
        statuses("a.jpg", "b.PNG", "c.jpeg", "d.mp4", "e.gif");
        Activity splash = Start.splash(storage.getRoot().getPath(), NO_SERVER);
        // Runs the tasks posted to the main looper within the next second; without it the splash
        // would not have moved on yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(R.anim.flip_horizontal_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.flip_horizontal_out, shadowOf(splash).getPendingTransitionExitAnimationResourceId());
        assertTrue(splash.isFinishing());
        Activity main = Start.next(splash);
        assertTrue(main instanceof MainActivity);

        // Images by extension, whatever its case; every other file counts as a video.
        assertEquals(new HashSet<>(Arrays.asList("a.jpg", "b.PNG", "c.jpeg")), names(UtilsFile.strUrlOfImages));
        assertEquals(new HashSet<>(Arrays.asList("d.mp4", "e.gif")), names(UtilsFile.strUrlOfVideos));
        // Five is the three images plus the two videos, so the full list holds both groups.
        assertEquals(5, UtilsFile.strAll.size());
        // The main screen's grid shows every scanned status, not only one group.
        assertEquals(5, ((GridView) main.findViewById(R.id.listStatus)).getAdapter().getCount());
    }

    @Test
    public void withoutStatusesTheDialogShowsAndNoGoesOnToAnEmptyMainScreen() throws Exception {
        // No status files are created here, so the scan finds nothing and the dialog appears
        // instead of the transition.
        Activity splash = Start.splash(storage.getRoot().getPath(), NO_SERVER);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("WhatsApp not Found !", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button is clicked while the splash is still open, and the looper is only
        // advanced after that.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        Activity main = Start.next(splash);
        assertTrue(main instanceof MainActivity);
        // An empty scan gives an empty grid, not a missing one.
        assertEquals(0, ((GridView) main.findViewById(R.id.listStatus)).getAdapter().getCount());
    }

    @Test
    public void theSplashAsksAgainUntilEveryPermissionIsGrantedAndClosesWhenOneIsDeniedForGood() throws Exception {
        statuses("a.jpg");
        // The splash is built directly here, so its own runtime permission request is the one
        // recorded.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(3, asked.requestedPermissions.length);

        // A rationale for the second permission marks a denial after which the app may still ask
        // again.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(asked.requestedPermissions[1], true);
        // The results line up with the asked permissions in order: only the second one is denied.
        Start.answerPermissions(splash, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        ShadowActivity.PermissionsRequest again = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(again);
        // A new request object shows that the splash asked again instead of closing.
        assertNotSame(asked, again);
        assertFalse(splash.isFinishing());

        // "Never ask again": the phone answers every new request with a denial at once.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(asked.requestedPermissions[1], false);
        Start.answerPermissions(splash, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The same last request shows that no new request was made after the permanent denial.
        assertSame(again, shadowOf(splash).getLastRequestedPermission());
        assertTrue(splash.isFinishing());
        // Only the permission requests started: the main screen did not open.
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            // A started intent that names a component would be an explicit start, such as the main
            // screen.
            assertNull(started.getComponent());
        }
    }

    /**
     * Keeps only the last path segment, so "/x/y/a.jpg" becomes "a.jpg", and the set drops any
     * duplicates.
     */
    private static HashSet<String> names(List<String> paths) {
        HashSet<String> names = new HashSet<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        return names;
    }
}
