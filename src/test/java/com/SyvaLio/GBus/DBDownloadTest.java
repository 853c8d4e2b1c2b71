/*
 * Drives MainActivity under Robolectric against the local test server to check how the route
 * database is fetched, versioned and kept. Each test starts the server in setUp and finishes it in
 * tearDown. DB versions live in the "preferences" SharedPreferences, which storeVersions seeds
 * before a launch so the app finds a DB already installed. The tests expect the server to offer
 * version 3. First run, the update dialog and the 기타 tab all end with localDBVersion 3, while a
 * refused connection or a cut download must leave the stored version and the working DB as they
 * were.
 */
package com.SyvaLio.GBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;


import com.SyvaLio.GBus.Common.DBManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/** The DB jobs: first-run download, the update dialog, a failed download, the 기타 tab. */
@RunWith(RobolectricTestRunner.class)
public class DBDownloadTest {
    /**
     * Handle returned by TestServer.start; a test sets its cutDownload flag to change how the
     * server answers.
     */
    private StubServer server;
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The same preferences file the app reads its DB versions and skip value from, so edits
        // made here are seen by the next launch.
        prefs = app.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        TestServer.finish();
    }

    /** A DB of the given version is already in place (after the first-run reset). */
    private void storeVersions(int local, int serverVersion, int skip) {
        // Setting sdk35_check to true marks the first-run reset as done, so these values survive
        // the launch. commit() writes them synchronously, before the activity starts reading. A
        // skip equal to the server version keeps the update dialog away, while 0 lets it show.
        prefs.edit().putBoolean("sdk35_check", true).putInt("localDBVersion", local)
                .putInt("serverDBVersion", serverVersion).putInt("skipDBVersion", skip).commit();
    }

    @Test
    public void firstRunDownloadsTheDBAndBroadcastsItsEnd() throws Exception {
        // Counts DBDownloadEnd local broadcasts; waiting for exactly 1 shows the download ended
        // once.
        AtomicInteger broadcasts = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.incrementAndGet();
            }
        }, new IntentFilter("DBDownloadEnd"));

        // No versions are stored, so this launch is a first run and the download proceeds without
        // any dialog being answered.
        MainActivity activity = TestServer.launch(MainActivity.class, null);
        TestServer.waitFor(() -> broadcasts.get() == 1);

        assertEquals(3, prefs.getInt("localDBVersion", 0));
        assertEquals(3, prefs.getInt("serverDBVersion", 0));
        assertEquals("DB가 적용되었습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getDatabasePath("GBus.sqlite").exists());
        // The downloaded file must also be usable by DBManager: a search for 수원역 returns it first.
        assertEquals("수원역", DBManager.getStationList("수원역").get(0).getProperty("station_name"));
    }

    @Test
    public void updateDialogShowsBothVersionsAndOkDownloads() throws Exception {
        // Local 2 with skip 0 means the server's 3 is newer and not skipped, so the update dialog
        // appears on launch.
        storeVersions(2, 2, 0);
        TestServer.launch(MainActivity.class, null);
        Dialog dialog = TestServer.waitForDialogAfter(null);
        String message = ((TextView) dialog.findViewById(R.id.messageTextView)).getText().toString();
        assertTrue(message, message.contains("최신버전 : 3") && message.contains("현재버전 : 2"));

        dialog.findViewById(R.id.okButton).performClick();
        // Okay starts the download; the stored version reaching 3 marks its end, by which time the
        // dialog is dismissed.
        TestServer.waitFor(() -> prefs.getInt("localDBVersion", 0) == 3);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelledUpdateIsSkippedOnTheNextStart() throws Exception {
        storeVersions(2, 2, 0);
        TestServer.launch(MainActivity.class, null);
        Dialog dialog = TestServer.waitForDialogAfter(null);
        dialog.findViewById(R.id.cancelButton).performClick();
        // Cancel stores the declined server version, 3, as skipDBVersion.
        assertEquals(3, prefs.getInt("skipDBVersion", 0));

        // A second launch idles for 2 s. The latest dialog is still the cancelled one, so no new
        // update dialog appeared and the local version stays 2.
        TestServer.launch(MainActivity.class, null);
        TestServer.idleFor(2000);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(2, prefs.getInt("localDBVersion", 0));
    }

    /** The 기타 tab's DB row, answered 확인. */
    private static void downloadFromTheEtcTab(MainActivity activity) throws InterruptedException {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(4).select();
        // The tab's view may not exist right after select, so the DB row is looked up only once it
        // is there.
        TestServer.waitFor(() -> activity.findViewById(R.id.dbLayout) != null);
        activity.findViewById(R.id.dbLayout).performClick();
        // Answers okay on the confirm dialog that the row click just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
    }

    @Test
    public void failedDownloadToastsAndStoresNothing() throws Exception {
        // Skip equals the server version, so launch shows no update dialog and the only dialog is
        // the one from the tab.
        storeVersions(2, 3, 3);
        MainActivity activity = TestServer.launch(MainActivity.class, null);
        // Binds a free port and closes it again, then points http.proxyPort at it. Nothing listens
        // there, so the download's request fails as the test expects.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        downloadFromTheEtcTab(activity);

        TestServer.waitFor(() -> "DB 다운로드 실패".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the stored version is still 2.
        assertEquals(2, prefs.getInt("localDBVersion", 0));
    }

    @Test
    public void aDownloadCutPartwayKeepsTheWorkingDB() throws Exception {
        MainActivity activity = TestServer.launchMainWithDB();
        // Makes the server stop partway through sending the DB file.
        server.cutDownload = true;
        downloadFromTheEtcTab(activity);

        TestServer.waitFor(() -> "DB 다운로드 실패".equals(ShadowToast.getTextOfLatestToast()));
        // The old DB still answers: an empty search finds all 6 rows, so the partial file did not
        // replace it.
        assertEquals(6, DBManager.getStationList("").size());
    }

    @Test
    public void etcTabShowsVersionsDownloadsAndOpensTheReferenceSite() throws Exception {
        storeVersions(2, 3, 3);
        MainActivity activity = TestServer.launch(MainActivity.class, null);
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(4).select();
        TestServer.waitFor(() -> activity.findViewById(R.id.dbLayout) != null);
        // dbVersionTextView1 shows the server version and dbVersionTextView2 the local one, both
        // taken from the stored versions.
        TextView server = activity.findViewById(R.id.dbVersionTextView1);
        TextView local = activity.findViewById(R.id.dbVersionTextView2);
        assertEquals("최신버전 : 3", server.getText().toString());
        assertEquals("현재버전 : 2", local.getText().toString());

        activity.findViewById(R.id.dbLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("노선정보 DB를 다운로드하시겠습니까?",
                ((TextView) dialog.findViewById(R.id.messageTextView)).getText().toString());
        dialog.findViewById(R.id.okButton).performClick();
        // The tab's own text changes to 3 after the download, without the tab being reopened.
        TestServer.waitFor(() -> local.getText().toString().equals("현재버전 : 3"));
        // The latest dialog is no longer the confirm, so another dialog was shown after okay.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.refLayout).performClick();
        // The reference row starts an ACTION_VIEW intent with the site address as its data.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://m.gbis.go.kr"), intent.getData());
    }
}
