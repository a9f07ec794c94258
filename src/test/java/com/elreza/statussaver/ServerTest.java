/*
 * Runs a StatsServer over a temporary data file of tab-separated rows and launches the app against
 * it. The tests check device registration on first start, a retry after a start with the server
 * down, and the promoted apps on the exit screen. Registration is read from the flag stored by
 * SettingValue, and the server is stopped after each test.
 */
package com.elreza.statussaver;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elreza.statussaver.Activity.MainActivity;
import com.elreza.statussaver.Utils.SettingValue;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import statsapp.StatsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServerTest extends AppTest {

    private StatsServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Writes each app row as one line of a new temporary file and returns the API base URL on the
     * port the server reports through port().
     */
    private String startServer(int port, String... apps) throws Exception {
        File data = storage.newFile();
        Files.write(data.toPath(), Arrays.asList(apps));
        server = new StatsServer(port, data.toPath());
        return "http://127.0.0.1:" + server.port() + "/statsapp/api/operations/";
    }

    private static boolean registered() {
        return SettingValue.getInstance(null).getSetting(SettingValue.str_RegistrationStatus, false);
    }

    @Test
    public void theFirstStartRegistersTheDeviceAndTheNextSendsNothing() throws Exception {
        String url = startServer(0);
        Start.launch(storage.getRoot().getPath(), url);
        // Registration completes off the main thread, so the test waits until the flag is stored.
        await(() -> registered());

        assertTrue(registered());
        assertEquals(1, server.devices.size());
        Map<String, String> device = server.devices.get(0);
        assertEquals("android", device.get("platform"));
        assertEquals("105", device.get("app_name"));
        // The serial number is the ANDROID_ID that Start puts into Settings.Secure.
        assertEquals("5a1e7c0de0f1d2e3", device.get("serialnumber"));

        // Start drops the cached SettingValue instance, so only the stored flag carries over;
        // after half a second the server must still hold one device.
        Start.launch(storage.getRoot().getPath(), url);
        Thread.sleep(500);
        assertEquals(1, server.devices.size());
    }

    @Test
    public void withTheServerDownNothingIsStoredAndTheNextStartTriesAgain() throws Exception {
        startServer(0);
        // The port is taken from a started server that is then stopped, so the URL points at
        // nothing listening.
        int port = server.port();
        server.stop();
        String url = "http://127.0.0.1:" + port + "/";
        Start.launch(storage.getRoot().getPath(), url);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(registered());
        // A start with the server down leaves no promoted apps either.
        assertEquals(0, MainActivity.adList.size());

        // Restarting on the same port lets the same URL reach a server on the next launch.
        startServer(port);
        Start.launch(storage.getRoot().getPath(), url);
        await(() -> registered());
        assertEquals(1, server.devices.size());
    }

    @Test
    public void theExitScreenShowsThePromotedAppsUpToOneThatLacksAField() throws Exception {
        // The test expects two apps from these rows, Frames and then Cutter. The row starting 200
        // is left out, and the No icon row, which lacks its icon field, ends the list before
        // Quotes.
        String url = startServer(0, "105\tFrames\tcom.example.frames\thttp://127.0.0.1:9/f.png",
                "200\tOther\tcom.example.other\thttp://127.0.0.1:9/o.png",
                "105\tCutter\tcom.example.cutter\thttp://127.0.0.1:9/c.png",
                "105\tNo icon\tcom.example.noicon",
                "105\tQuotes\tcom.example.quotes\thttp://127.0.0.1:9/q.png");
        Activity main = Start.launch(storage.getRoot().getPath(), url);
        await(() -> MainActivity.adList.size() == 2);
        // After two apps arrive, a further 200 ms passes so the test can show that no third one
        // follows.
        Thread.sleep(200);
        assertEquals(2, MainActivity.adList.size());

        main.onBackPressed();
        Activity exit = Start.next(main);
        RecyclerView list = exit.findViewById(R.id.listAdv);
        settle();
        // The exit screen lays the apps out three to a row.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(2, list.getChildCount());
        assertEquals("Cutter", ((TextView) list.getChildAt(1).findViewById(R.id.lblName)).getText().toString());
        // Clicking the second app opens its store id as a market: link, and after noStoreApp the
        // same click opens its web page.
        list.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.cutter", shadowOf(exit).getNextStartedActivity().getDataString());
        noStoreApp(exit);
        list.getChildAt(1).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.cutter",
                shadowOf(exit).getNextStartedActivity().getDataString());
    }
}
