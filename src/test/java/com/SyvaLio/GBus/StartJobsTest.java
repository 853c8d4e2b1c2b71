/*
 * Tests what MainActivity does first on launch: the location-permission explanation and its
 * notice, the back press that finishes, and which banner view lands in adLayout. setUp stores
 * matching DB versions so no DB dialog comes between. Permission answers go back through
 * Activity's non-public dispatchRequestPermissionsResult, as the system would deliver them. The ad
 * helper's singleton is cleared by reflection so a launch reads the ad config again. The
 * isLocationPermissionDialog flag in preferences decides whether a launch explains and asks.
 */
package com.SyvaLio.GBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SyvaLio.GBus.Common.AD;
import com.SyvaLio.GBus.Map.ArroundMapActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.kakao.adfit.ads.ba.BannerAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import stubserver.StubServer;

/** What meets the user at the start: the location permission, back to exit, the banner. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Start of the explanation dialog's message; tests match it as a prefix.
     */
    private static final String EXPLANATION = "# 필수적 접근 권한 안내";
    /**
     * Full text of the notice shown whenever the permission ends up not granted.
     */
    private static final String NOTICE = "위치 권한은 [설정] > [애플리케이션] > [경기버스] > [권한] 에서 다시 설정할 수 있습니다.";
    /**
     * Tests set its ad1 and downHosts fields to change the ad config the app reads.
     */
    private StubServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // the DB is in place, so no download dialog comes between
        prefs.edit().putBoolean("sdk35_check", true).putInt("localDBVersion", 3).putInt("serverDBVersion", 3)
                .putInt("skipDBVersion", 3).commit();
    }

    @After
    public void tearDown() {
        TestServer.finish();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.messageTextView)).getText().toString();
    }

    /** Answers the permission request on screen as the user would; the system hands the answer back. */
    private static void answer(Activity activity, boolean grant) throws Exception {
        // The latest request the activity made must be for fine location.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        if (grant) {
            // Granting in the shadow application first lets a later permission check see the
            // grant.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // The result intent carries the names and results extras under the keys the platform
        // itself uses.
        Intent result = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // The method is not public, so reflection calls it with the request's original code, and
        // it passes the answer on to the activity.
        Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
        dispatch.setAccessible(true);
        dispatch.invoke(activity, request.requestCode, result);
    }

    @Test
    public void startExplainsAndAsksForLocationOnce() throws Exception {
        MainActivity activity = TestServer.launch(MainActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(message(dialog).startsWith(EXPLANATION));
        // Okay on the explanation sends the permission request that answer then grants.
        dialog.findViewById(R.id.okButton).performClick();
        answer(activity, true);
        // A granted request ends in a confirmation dialog.
        assertEquals("설정되었습니다.", message(ShadowDialog.getLatestDialog()));

        // granted: a later start asks nothing
        Dialog last = ShadowDialog.getLatestDialog();
        // With the permission granted, a new launch shows no dialog within 500 ms.
        TestServer.launch(MainActivity.class, null);
        TestServer.idleFor(500);
        assertEquals(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void deniedCancelledOrBackShowTheNoticeAndLaterStartsAskNoMore() throws Exception {
        // The three ways of declining: deny at the prompt, cancel the explanation, or cancel it as
        // back does. Each must show the notice and set the flag.
        for (int way = 0; way < 3; way++) {
            // The flag was set by the previous pass, so it is cleared to get the explanation
            // again.
            prefs.edit().remove("isLocationPermissionDialog").commit();
            MainActivity activity = TestServer.launch(MainActivity.class, null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(message(dialog).startsWith(EXPLANATION));
            if (way == 0) {
                dialog.findViewById(R.id.okButton).performClick();
                answer(activity, false);
            } else if (way == 1) {
                dialog.findViewById(R.id.cancelButton).performClick();
            } else {
                dialog.cancel();
                // Dialog.cancel posts its cancel message, so the looper is idled before the notice
                // is read.
                TestServer.idleFor(100);
            }
            assertEquals(NOTICE, message(ShadowDialog.getLatestDialog()));
            assertTrue(prefs.getBoolean("isLocationPermissionDialog", false));
        }
        Dialog last = ShadowDialog.getLatestDialog();
        // With the flag set and the permission denied, a new launch asks nothing.
        TestServer.launch(MainActivity.class, null);
        TestServer.idleFor(500);
        assertEquals(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aroundButtonAsksForLocationAndOpensTheMapWhenGranted() throws Exception {
        // The flag skips the start-up explanation, so only the button's dialogs appear.
        prefs.edit().putBoolean("isLocationPermissionDialog", true).commit();
        MainActivity activity = TestServer.launch(MainActivity.class, null);
        View arroundButton = TestServer.showTab(activity, 1).findViewById(R.id.arroundButton);
        // Ways 0 to 2 decline (cancel, back, deny) and each shows the notice; way 3 grants, which
        // opens the map.
        for (int way = 0; way < 4; way++) {
            arroundButton.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(message(dialog).startsWith(EXPLANATION));
            if (way == 0) {
                dialog.findViewById(R.id.cancelButton).performClick();
            } else if (way == 1) {
                dialog.cancel();
                TestServer.idleFor(100);
            } else {
                dialog.findViewById(R.id.okButton).performClick();
                // Only way 3 grants; way 2 denies at the prompt.
                answer(activity, way == 3);
            }
            if (way < 3) {
                assertEquals(NOTICE, message(ShadowDialog.getLatestDialog()));
            }
        }
        // getNextStartedActivity returns the first activity queued, so this also shows the
        // declined ways started none.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArroundMapActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinThreeSecondsFinishes() throws Exception {
        prefs.edit().putBoolean("isLocationPermissionDialog", true).commit();
        MainActivity activity = TestServer.launch(MainActivity.class, null);
        // The first press only shows the hint toast and leaves the activity running.
        activity.onBackPressed();
        assertEquals("'뒤로가기' 버튼을 한번 더 누르면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A real sleep past 3 s, so the next press must count as a first press again.
        Thread.sleep(3300);
        // Clears toasts so the next check sees a toast shown after the sleep.
        ShadowToast.reset();
        activity.onBackPressed();
        assertFalse("after 3 s the first press counts again", activity.isFinishing());
        assertEquals("'뒤로가기' 버튼을 한번 더 누르면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        // A second press within the window finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** A fresh process: the banner helper has read no config yet. */
    private static void freshAD() throws Exception {
        // Nulls the static instance field so the next launch creates the helper anew and reads the
        // config again.
        Field instance = AD.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static View banner(MainActivity activity) throws InterruptedException {
        LinearLayout adLayout = activity.findViewById(R.id.adLayout);
        // Waits until exactly one banner view is in adLayout.
        TestServer.waitFor(() -> adLayout.getChildCount() == 1);
        return adLayout.getChildAt(0);
    }

    private static Object listener(View banner) throws Exception {
        // Reads the banner's private adListener field so a test can fire its load callbacks
        // directly.
        Field field = banner.getClass().getDeclaredField("adListener");
        field.setAccessible(true);
        return field.get(banner);
    }

    @Test
    public void bannerNetworkFollowsTheConfigAndAFailedLoadTriesTheOtherSlot() throws Exception {
        prefs.edit().putBoolean("isLocationPermissionDialog", true).commit();
        freshAD();
        MainActivity activity = TestServer.launch(MainActivity.class, null);
        // The default config gives an AdView banner.
        View admob = banner(activity);
        assertTrue(admob instanceof AdView);

        ((com.google.android.gms.ads.AdListener) listener(admob)).onAdFailedToLoad(new LoadAdError());
        // A failed AdView load replaces it with a BannerAdView.
        LinearLayout adLayout = activity.findViewById(R.id.adLayout);
        // A failed BannerAdView load switches back to AdView, so the two slots take turns after
        // each failure.
        TestServer.waitFor(() -> adLayout.getChildAt(0) instanceof BannerAdView);
        ((com.kakao.adfit.ads.AdListener) listener(adLayout.getChildAt(0))).onAdFailed(0);
        TestServer.waitFor(() -> adLayout.getChildAt(0) instanceof AdView);

        // With ad1 set to adfit, a fresh helper picks BannerAdView.
        server.ad1 = "adfit";
        freshAD();
        assertTrue(banner(TestServer.launch(MainActivity.class, null)) instanceof BannerAdView);

        server.ad1 = "admob";
        // With the config host unreachable, the fresh helper falls back to BannerAdView.
        server.downHosts.add("busapp.example");
        freshAD();
        MainActivity last = TestServer.launch(MainActivity.class, null);
        View failed = banner(last);
        assertTrue("unreadable config: AdFit", failed instanceof BannerAdView);

        // a load that fails as the screen closes is not retried on it
        ((com.kakao.adfit.ads.AdListener) listener(failed)).onAdFailed(0);
        // The screen closes right after the failure. After 1.5 s of idling the failed banner is
        // still the child, so no retry ran on the closed screen.
        TestServer.finish();
        TestServer.idleFor(1500);
        assertSame(failed, ((LinearLayout) last.findViewById(R.id.adLayout)).getChildAt(0));
    }
}
