package com.SyvaLio.GBus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the stand-in server once and points the JVM's HTTP proxy at it; waits on the main looper. */
public final class TestServer {
    private static StubServer server;
    private static final ArrayList<ActivityController<?>> launched = new ArrayList<>();

    public static StubServer start() throws Exception {
        if (server == null) {
            server = new StubServer();
        }
        server.ad1 = "admob";
        server.ad2 = "adfit";
        server.dbVersion = 3;
        server.downHosts.clear();
        server.cutDownload = false;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /** Starts the activity as the system does; finish() destroys it after the test. */
    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    /** Starts the app with the location permission granted and waits for its first-run DB download. */
    public static MainActivity launchMainWithDB() throws Exception {
        StubServer server = start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = launch(MainActivity.class, null);
        SharedPreferences prefs = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        waitFor(() -> prefs.getInt("localDBVersion", 0) == server.dbVersion);
        return activity;
    }

    /** Shows the tab and returns its fragment's view. */
    public static View showTab(MainActivity activity, int position) throws InterruptedException {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(position).select();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f" + position) != null
                && activity.getSupportFragmentManager().findFragmentByTag("f" + position).getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
    }

    /** A list row as its adapter binds it. */
    public static View row(ListView listView, int position) {
        return listView.getAdapter().getView(position, null, listView);
    }

    /** A TextView's text. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits for a screen's load (its pull-to-refresh spinner) to start and end. */
    public static void waitForLoad(Activity activity) throws InterruptedException {
        SwipeRefreshLayout swipeRefreshLayout = activity.findViewById(R.id.swipeRefreshLayout);
        waitFor(swipeRefreshLayout::isRefreshing);
        waitFor(() -> !swipeRefreshLayout.isRefreshing());
    }

    /** Destroys what the test launched, so that no screen of it keeps calling the servers. */
    public static void finish() {
        for (ActivityController<?> controller : launched) {
            controller.pause().stop().destroy();
        }
        launched.clear();
    }

    /** Runs the main looper (its clock too, so that frames are drawn) until the condition holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** Idles the main looper for the given time, for a check that nothing more happens. */
    public static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Waits for a dialog other than the given one to show, and returns it. */
    public static Dialog waitForDialogAfter(Dialog previous) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
