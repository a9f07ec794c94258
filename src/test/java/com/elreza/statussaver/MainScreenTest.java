/*
 * Launches the app from its launcher on a temporary storage, with nothing answering at the server
 * address, and drives the main screen: the status grid, its buttons, back, the ad banner and the
 * interstitial counter. Each screen that a click starts is opened with Start.next. Each share is
 * opened through the chooser and read back by assertShares.
 */
package com.elreza.statussaver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.elreza.statussaver.Activity.DetailActivity;
import com.elreza.statussaver.Activity.ExitActivity;
import com.elreza.statussaver.Activity.HomeActivity;
import com.elreza.statussaver.Activity.HowtouseActivity;
import com.elreza.statussaver.Activity.SaveStatusActivity;
import com.elreza.statussaver.Utils.UtilsFile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    @Test
    public void theGridOpensTheLastFileFirstAndTheButtonsOpenTheirScreens() throws Exception {
        statuses("a.jpg", "b.jpg", "c.mp4");
        // One saved image and no saved video, so the test can check that launching fills the saved
        // lists.
        new File(storage.getRoot(), "StatusSaverPro/Status Images").mkdirs();
        new File(storage.getRoot(), "StatusSaverPro/Status Images/s.jpg").createNewFile();
        Activity main = launch();

        // On resume the saved lists are read again.
        assertEquals(1, UtilsFile.strSavedUrlOfImages.size());
        assertEquals("s.jpg", new File(UtilsFile.strSavedUrlOfImages.get(0)).getName());
        assertEquals(0, UtilsFile.strSavedUrlOfVideos.size());

        // The grid lists strAll from its last entry, so with three statuses the cell at position 0
        // opens and shares strAll.get(2).
        cell((GridView) main.findViewById(R.id.listStatus), 0, R.id.imageView).performClick();
        Activity detail = Start.next(main);
        assertTrue(detail instanceof DetailActivity);
        detail.findViewById(R.id.btnShare).performClick();
        assertShares(detail, UtilsFile.strAll.get(2), "image/*");

        main.findViewById(R.id.btnRateus).performClick();
        // With a store app present, rate opens a market: link; the web fallback is covered in
        // ScreensTest.
        assertEquals("market://details?id=com.elreza.statussaver", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.btnShare).performClick();
        assertTrue(shared(main).getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.elreza.statussaver"));
        main.findViewById(R.id.txtHowtouse).performClick();
        assertTrue(Start.next(main) instanceof HowtouseActivity);
        // Back does not leave the app here but opens the exit screen.
        main.onBackPressed();
        assertTrue(Start.next(main) instanceof ExitActivity);
        main.findViewById(R.id.txtRecent).performClick();
        assertTrue(Start.next(main) instanceof HomeActivity);
        // By the time Saved has opened its screen, the main screen is expected to be finishing.
        main.findViewById(R.id.txtSaved).performClick();
        assertTrue(Start.next(main) instanceof SaveStatusActivity);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theBannerFallsBackToGoogleAndHidesWithoutAConnection() throws Exception {
        // With no answer from the server address, the banner is expected to hold a single AdView.
        RelativeLayout banner = launch().findViewById(R.id.layoutAdv);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network, wifi and mobile are all cleared, so no connection of any kind is
        // reported and a fresh launch hides the banner.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals(View.GONE, launch().findViewById(R.id.layoutAdv).getVisibility());
    }

    @Test
    public void theInterstitialComesEverySecondScreen() throws Exception {
        Activity main = launch();
        // AdvFlag counts screens opened from the main screen: it is 1 after launch and 2 after the
        // first Help screen, and the second Help screen resets it to 1.
        assertEquals(1, UtilsFile.Preference.getInt("AdvFlag", -1));
        main.findViewById(R.id.txtHowtouse).performClick();
        Start.next(main);
        assertEquals(2, UtilsFile.Preference.getInt("AdvFlag", -1));
        main.findViewById(R.id.txtHowtouse).performClick();
        Start.next(main);
        // The second screen shows the interstitial and counts again from one.
        assertEquals(1, UtilsFile.Preference.getInt("AdvFlag", -1));
    }
}
