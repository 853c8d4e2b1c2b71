/*
 * Robolectric tests of MainActivity's bookmark tab. Bookmarks are added through UseLogManager, and
 * the tab is shown with TestServer.showTab. The tests drive its list buttons, edit button, row
 * buttons and item taps, then check the stored lists and the started intents. Order and deletions
 * are read back from UseLogManager, so the assertions check what is kept, not only what is drawn.
 * The second test launches MainActivity again to see that the chosen list stays selected.
 */
package com.SyvaLio.GBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.SyvaLio.GBus.Arrival.ArrivalActivity;
import com.SyvaLio.GBus.Arrival.RouteArrival;
import com.SyvaLio.GBus.Arrival.RouteArrivalActivity;
import com.SyvaLio.GBus.Common.DBManager;
import com.SyvaLio.GBus.Common.UseLogManager;
import com.SyvaLio.GBus.Route.Route;
import com.SyvaLio.GBus.Station.Station;
import com.SyvaLio.GBus.Stop.StopActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The 관심 tab: its three lists, the kept choice, edit mode (drag, delete, memo), opening a bookmark. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {
    @After
    public void tearDown() {
        TestServer.finish();
    }

    /**
     * Reads the stored station bookmarks in their kept order; the list's toString is then compared
     * as text.
     */
    private static ArrayList<String> stationNames(MainActivity activity) {
        ArrayList<String> names = new ArrayList<>();
        for (Station station : UseLogManager.getBookmarkStationList(activity)) {
            names.add(station.getProperty("station_name"));
        }
        return names;
    }

    /**
     * Sends one touch at a quarter of the list's width and at the vertical middle of the row. A
     * DOWN on one row and an UP on another make a drag, which needs rows that are laid out. Each
     * event is recycled after dispatch.
     */
    private static void touch(ListView listView, int action, View row) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                listView.getWidth() / 4f, row.getTop() + row.getHeight() / 2f, 0);
        listView.dispatchTouchEvent(event);
        event.recycle();
    }

    private static int drawableOf(ImageView imageView) {
        // Gives the drawable resource id the image was created from, to tell the two edit icons
        // apart.
        return shadowOf(imageView.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void editModeReordersDeletesAndWritesMemos() throws Exception {
        MainActivity activity = TestServer.launchMainWithDB();
        // Added in this order, the list keeps the latest first: 매산시장, 수원역, 팔달문.
        for (String name : new String[]{"팔달문", "수원역", "매산시장"}) {
            UseLogManager.addBookmarkStation(activity, DBManager.getStationList(name).get(0));
        }
        View tab = TestServer.showTab(activity, 0);
        tab.findViewById(R.id.stationButton).performClick();
        ListView listView = tab.findViewById(R.id.listView1);
        ImageView editButton = tab.findViewById(R.id.editButton);
        // Waits for at least two laid-out rows, since touch reads row positions.
        TestServer.waitFor(() -> listView.getChildCount() >= 2);
        assertEquals("수원역 (02001)", TestServer.text(listView.getChildAt(1), R.id.titleTextView));
        assertEquals(View.GONE, listView.getChildAt(0).findViewById(R.id.buttonLayout).getVisibility());

        // a drag does nothing until edit mode
        touch(listView, MotionEvent.ACTION_DOWN, listView.getChildAt(0));
        touch(listView, MotionEvent.ACTION_UP, listView.getChildAt(1));
        assertEquals("[매산시장, 수원역, 팔달문]", stationNames(activity).toString());

        editButton.performClick();
        assertEquals(R.drawable.setting_ok, drawableOf(editButton));
        TestServer.waitFor(() -> listView.getChildAt(0).findViewById(R.id.buttonLayout).getVisibility() == View.VISIBLE);
        // In edit mode, dragging the first row onto the second swaps them, and the new order is
        // stored.
        touch(listView, MotionEvent.ACTION_DOWN, listView.getChildAt(0));
        touch(listView, MotionEvent.ACTION_UP, listView.getChildAt(1));
        assertEquals("[수원역, 매산시장, 팔달문]", stationNames(activity).toString());

        // Row 2 is now 팔달문, and its delete button removes it from storage.
        TestServer.row(listView, 2).findViewById(R.id.deleteButton).performClick();
        assertEquals("[수원역, 매산시장]", stationNames(activity).toString());

        // A typed memo is saved as typed. OK on an untouched memo stores the name with its number,
        // "매산시장 (02002)".
        TestServer.row(listView, 0).findViewById(R.id.memoButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.memoEditText)).setText("집 앞");
        dialog.findViewById(R.id.okButton).performClick();
        assertEquals("집 앞", UseLogManager.getBookmarkStationList(activity).get(0).getProperty("memo"));
        TestServer.row(listView, 1).findViewById(R.id.memoButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        assertEquals("매산시장 (02002)", UseLogManager.getBookmarkStationList(activity).get(1).getProperty("memo"));

        // Leaving edit mode brings back the setting icon, and a row tap opens ArrivalActivity with
        // the stored station, memo included.
        editButton.performClick();
        assertEquals(R.drawable.setting, drawableOf(editButton));
        listView.performItemClick(TestServer.row(listView, 0), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArrivalActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("집 앞", ((Station) intent.getSerializableExtra("station")).getProperty("memo"));
    }

    @Test
    public void routeListsOpenTheirScreensAndTheChosenListIsKept() throws Exception {
        MainActivity activity = TestServer.launchMainWithDB();
        Route route = DBManager.getRoute("100000002");
        Station station = DBManager.getStationList("팔달문").get(0);
        UseLogManager.addBookmarkRoute(activity, route);
        UseLogManager.addBookmarkRouteArrival(activity, new RouteArrival(station, route));
        View tab = TestServer.showTab(activity, 0);

        // Choosing the route list shows listView2, hides listView1 and gives the button the active
        // border.
        tab.findViewById(R.id.routeButton).performClick();
        ListView routes = tab.findViewById(R.id.listView2);
        assertEquals(View.VISIBLE, routes.getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.listView1).getVisibility());
        assertEquals(R.drawable.blue_border_2_active, shadowOf(tab.findViewById(R.id.routeButton).getBackground()).getCreatedFromResId());
        TestServer.row(routes, 0).findViewById(R.id.memoButton).performClick();
        // OK on an untouched route memo stores the type and number, "일반 13".
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        assertEquals("일반 13", UseLogManager.getBookmarkRouteList(activity).get(0).getProperty("memo"));
        routes.performItemClick(TestServer.row(routes, 0), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StopActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("100000002", ((Route) intent.getSerializableExtra("route")).getProperty("route_id"));

        tab.findViewById(R.id.routeArrivalButton).performClick();
        ListView pairs = tab.findViewById(R.id.listView3);
        // Pair rows are titled by their station with its number; the untouched memo becomes
        // "station / type number".
        assertEquals("팔달문 (02003)", TestServer.text(TestServer.row(pairs, 0), R.id.titleTextView));
        TestServer.row(pairs, 0).findViewById(R.id.memoButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        assertEquals("팔달문 / 일반 13", UseLogManager.getBookmarkRouteArrivalList(activity).get(0).getProperty("memo"));
        pairs.performItemClick(TestServer.row(pairs, 0), 0, 0);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteArrivalActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("200000003", ((Station) intent.getSerializableExtra("station")).getProperty("station_id"));
        assertEquals("100000002", ((Route) intent.getSerializableExtra("route")).getProperty("route_id"));

        // the choice is kept for the next visit
        View again = TestServer.showTab(TestServer.launch(MainActivity.class, null), 0);
        TestServer.waitFor(() -> again.findViewById(R.id.listView3).getVisibility() == View.VISIBLE);
        assertTrue(again.findViewById(R.id.listView1).getVisibility() == View.GONE);
    }
}
