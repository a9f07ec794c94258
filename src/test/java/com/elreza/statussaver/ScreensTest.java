/*
 * Drives the app's other screens from a launched main screen: the recent and saved tab screens,
 * the detail screen, the video player, the exit screen and the help page. Statuses are written
 * into the temporary storage first. Tabs are reached through ViewPagerAdapter, grid cells through
 * cell, and each screen a click opens is built with Start.next. Saved copies are compared byte for
 * byte with their sources, and scans are read from ShadowMediaScannerConnection.
 */
package com.elreza.statussaver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.elreza.statussaver.Activity.DetailActivity;
import com.elreza.statussaver.Activity.ExitActivity;
import com.elreza.statussaver.Activity.HomeActivity;
import com.elreza.statussaver.Activity.MainActivity;
import com.elreza.statussaver.Activity.SaveStatusActivity;
import com.elreza.statussaver.Activity.VideoViewActivity;
import com.elreza.statussaver.Adapter.ViewPagerAdapter;
import com.elreza.statussaver.Utils.UtilsFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTest {

    /**
     * Throws IndexOutOfBoundsException on an empty list.
     */
    private static String last(List<String> list) {
        return list.get(list.size() - 1);
    }

    /**
     * Checks the title of the tab at this position, then returns the grid inside the fragment at
     * the same position; getView needs that fragment's view to exist, so the screen must already
     * be set up.
     */
    private static GridView tab(Activity screen, String title, int position) {
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals(title, tabs.getTabAt(position).getText().toString());
        ViewPager pager = screen.findViewById(R.id.viewpager);
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.grid);
    }

    /**
     * download is a View visibility constant, VISIBLE or GONE, compared with the Download button's
     * visibility.
     */
    private static void assertScreen(Activity screen, String title, int download) {
        assertEquals(title, ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(download, screen.findViewById(R.id.btnDownload).getVisibility());
    }

    /** The button is the last view that shows its word. */
    private static View button(Activity screen, String word) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitively on text that contains the word, so a label
        // or title holding it can match too.
        screen.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // The last match in tree order is taken as the button; no match at all throws.
        return found.get(found.size() - 1);
    }

    private Activity recent() throws Exception {
        // Two images and two videos, so each tab is expected to hold two cells.
        statuses("a.jpg", "b.jpg", "c.mp4", "d.mp4");
        Activity main = launch();
        main.findViewById(R.id.txtRecent).performClick();
        // Recent opens the tab screen, which is returned.
        return Start.next(main);
    }

    @Test
    public void theRecentScreenOpensSharesAndGoesBack() throws Exception {
        Activity home = recent();
        GridView images = tab(home, "Images", 0);
        GridView videos = tab(home, "Videos", 1);
        assertEquals(2, images.getAdapter().getCount());
        assertEquals(2, videos.getAdapter().getCount());

        // Cell 0 shows the last entry of its list, so every share and open below is compared
        // against last(...).
        cell(images, 0, R.id.imgShare).performClick();
        assertShares(home, last(UtilsFile.strUrlOfImages), "image/*");
        cell(videos, 0, R.id.imgShare).performClick();
        assertShares(home, last(UtilsFile.strUrlOfVideos), "video/*");
        cell(images, 0, R.id.thumbImage).performClick();
        Activity detail = Start.next(home);
        // A detail screen opened from the recent grid is titled Recent Stories and keeps Download
        // visible.
        assertScreen(detail, "Recent Stories", View.VISIBLE);
        detail.findViewById(R.id.btnShare).performClick();
        assertShares(detail, last(UtilsFile.strUrlOfImages), "image/*");

        cell(videos, 0, R.id.thumbImage).performClick();
        Activity player = Start.next(home);
        assertScreen(player, "Recent Stories", View.VISIBLE);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(last(UtilsFile.strUrlOfVideos), video.getVideoPath());
        // The player is expected to start the video as soon as it is set up.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        player.findViewById(R.id.btnShare).performClick();
        assertShares(player, last(UtilsFile.strUrlOfVideos), "video/*");

        // Back opens the main screen again and finishes this one.
        home.findViewById(R.id.btnBack).performClick();
        assertTrue(Start.next(home) instanceof MainActivity);
        assertTrue(home.isFinishing());
    }

    @Test
    public void savedCopiesFromTheGridsTheDetailAndThePlayerShowOnTheSavedScreen() throws Exception {
        Activity home = recent();
        GridView images = tab(home, "Images", 0);
        GridView videos = tab(home, "Videos", 1);

        // Each of the four files is saved once by a different route: the grid button for image 0,
        // the detail Download for image 1, the grid button for video 0 and the player Download for
        // video 1.
        cell(images, 0, R.id.imgDownload).performClick();
        assertEquals("Image Downloaded", ShadowToast.getTextOfLatestToast());
        cell(images, 1, R.id.thumbImage).performClick();
        Start.next(home).findViewById(R.id.btnDownload).performClick();
        cell(videos, 0, R.id.imgDownload).performClick();
        // Video copies finish off the main thread, so the test waits for their toast.
        await(() -> "Video Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        cell(videos, 1, R.id.thumbImage).performClick();
        // The reset makes the second wait see the second video's toast rather than the first
        // one's.
        ShadowToast.reset();
        Start.next(home).findViewById(R.id.btnDownload).performClick();
        await(() -> "Video Downloaded".equals(ShadowToast.getTextOfLatestToast()));

        List<String> all = new ArrayList<>(UtilsFile.strUrlOfImages);
        all.addAll(UtilsFile.strUrlOfVideos);
        for (String path : all) {
            // Each copy lands in Status Images or Status Videos under StatusSaverPro, keeps its
            // file name and must hold its source's bytes.
            File copy = saved(path.endsWith(".jpg") ? "Status Images" : "Status Videos", path);
            assertArrayEquals(path, Files.readAllBytes(new File(path).toPath()), Files.readAllBytes(copy.toPath()));
        }
        // Only the image copies are checked for a media scan.
        for (String path : UtilsFile.strUrlOfImages) {
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved("Status Images", path).getPath()));
        }

        home.onBackPressed();
        Activity main = Start.next(home);
        main.findViewById(R.id.txtSaved).performClick();
        Activity saved = Start.next(main);
        GridView savedImages = tab(saved, "Images", 0);
        GridView savedVideos = tab(saved, "Videos", 1);
        // The saved screen reads both image copies back from storage.
        assertEquals(2, savedImages.getAdapter().getCount());
        // Cells on the saved screen hide their download button.
        assertEquals(View.GONE, cell(savedImages, 0, R.id.imgDownload).getVisibility());
        cell(savedImages, 0, R.id.thumbImage).performClick();
        // Opened from the saved screen, the detail screen and the player are titled Saved Stories
        // and hide Download.
        assertScreen(Start.next(saved), "Saved Stories", View.GONE);
        cell(savedVideos, 0, R.id.thumbImage).performClick();
        assertScreen(Start.next(saved), "Saved Stories", View.GONE);
        cell(savedImages, 0, R.id.imgShare).performClick();
        assertShares(saved, last(UtilsFile.strSavedUrlOfImages), "image/*");
        cell(savedVideos, 0, R.id.imgShare).performClick();
        assertShares(saved, last(UtilsFile.strSavedUrlOfVideos), "video/*");
        // Back from the saved screen also returns to the main screen.
        saved.onBackPressed();
        assertTrue(Start.next(saved) instanceof MainActivity);
    }

    @Test
    public void aStatusGoneBeforeItsDownloadIsNotReportedAsSaved() throws Exception {
        Activity home = recent();
        GridView images = tab(home, "Images", 0);
        GridView videos = tab(home, "Videos", 1);
        // The grids are already built, so deleting every source leaves them pointing at missing
        // files.
        for (String path : UtilsFile.strAll) {
            new File(path).delete();
        }

        cell(images, 0, R.id.imgDownload).performClick();
        cell(images, 1, R.id.thumbImage).performClick();
        Start.next(home).findViewById(R.id.btnDownload).performClick();
        cell(videos, 0, R.id.imgDownload).performClick();
        // The latest dialog is the progress of the video download, so the test waits for it to
        // close.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());

        assertFalse(progress.isShowing());
        // Nothing could be copied, so no toast and no scan are expected.
        assertNull(ShadowToast.getLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void theDetailChoosesItsListTitleAndDownloadByWhereItWasOpened() throws Exception {
        statuses("a.jpg", "b.jpg", "c.mp4");
        new File(storage.getRoot(), "StatusSaverPro/Status Images").mkdirs();
        // The saved image gets bytes of its own, so its share can be compared byte for byte.
        Files.write(saved("Status Images", "s.jpg").toPath(), "s".getBytes());
        launch();
        // Is_From picks the list and the title. "true" uses the saved images under Saved Stories,
        // "recent" the recent images under Recent Stories, and "false" strAll, also under Recent
        // Stories. Only "recent" shows Download.
        String[][] cases = {
                {"true", "Saved Stories", last(UtilsFile.strSavedUrlOfImages)},
                {"recent", "Recent Stories", last(UtilsFile.strUrlOfImages)},
                {"false", "Recent Stories", last(UtilsFile.strAll)}};
        for (String[] c : cases) {
            // The screen is built directly, so its intent carries only Is_From.
            Activity detail = Robolectric.buildActivity(DetailActivity.class,
                    new Intent().putExtra("Is_From", c[0])).setup().get();
            assertScreen(detail, c[1], c[0].equals("recent") ? View.VISIBLE : View.GONE);
            detail.findViewById(R.id.btnShare).performClick();
            assertShares(detail, c[2], "image/*");
        }
        // The player hides Download only for saved videos.
        for (String from : new String[]{"true", "false"}) {
            // The path comes in the intent, so both cases play the same recent video and differ
            // only in Is_From.
            Activity player = Robolectric.buildActivity(VideoViewActivity.class,
                    new Intent().putExtra("path", last(UtilsFile.strUrlOfVideos)).putExtra("Is_From", from)).setup().get();
            assertScreen(player, from.equals("true") ? "Saved Stories" : "Recent Stories",
                    from.equals("true") ? View.GONE : View.VISIBLE);
        }
    }

    @Test
    public void theExitScreenCancelsExitsAndRatesButIgnoresBack() throws Exception {
        Activity main = launch();
        // Each pass opens a fresh exit screen from the main one, because Cancel and Exit finish
        // the one before.
        for (String button : new String[]{"Cancel", "Exit", "Rate us"}) {
            main.onBackPressed();
            Activity exit = Start.next(main);
            exit.onBackPressed();
            // Back on the exit screen is expected to be ignored, leaving it unfinished.
            assertFalse(exit.isFinishing());
            button(exit, button).performClick();
            // Rate us opens the store instead, so the exit screen is not checked for finishing.
            if (button.equals("Rate us")) {
                assertEquals("market://details?id=com.elreza.statussaver", shadowOf(exit).getNextStartedActivity().getDataString());
            } else {
                assertTrue(exit.isFinishing());
            }
        }
    }

    @Test
    public void withNoStoreAppEachRateButtonOpensTheStorePageOnTheWeb() throws Exception {
        // noStoreApp is set on the application and its package manager, so it holds for every
        // screen built after it: market: links fail, and each rate button must fall back to the
        // web page.
        noStoreApp(launch());
        for (Class<? extends Activity> type : Arrays.asList(MainActivity.class, HomeActivity.class,
                SaveStatusActivity.class, ExitActivity.class)) {
            // Each screen is built bare, with no intent.
            Activity screen = Robolectric.buildActivity(type).setup().get();
            // The exit screen's button is found by its label, the others by their id.
            View button = type == ExitActivity.class ? button(screen, "Rate us") : screen.findViewById(R.id.btnRateus);
            button.performClick();
            assertEquals("https://play.google.com/store/apps/details?id=com.elreza.statussaver",
                    shadowOf(screen).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void theHelpPageShowsAndBackLeaves() throws Exception {
        Activity main = launch();
        main.findViewById(R.id.txtHowtouse).performClick();
        Activity help = Start.next(main);
        // The help screen loads its page from the app's assets.
        assertEquals("file:///android_asset/aboutus.html",
                shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
        // The asset itself is read, to show that it holds the help text.
        assertTrue(new String(help.getAssets().open("aboutus.html").readAllBytes()).contains("How to use"));
        help.findViewById(R.id.btnBack).performClick();
        // Back finishes the help screen.
        assertTrue(help.isFinishing());
    }
}
