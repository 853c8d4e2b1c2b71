/*
 * Robolectric tests that open ArrivalActivity and RouteArrivalActivity with station and route
 * extras. They check titles, rows, the sort choice, each button and the bookmark flow against what
 * TestServer answers. Most tests start with TestServer.launchMainWithDB, so DBManager finds
 * stations by name or number and routes by id. One test starts only TestServer and sets the DB
 * path by hand, so its arrivals must come without local route data. tearDown calls
 * TestServer.finish after each test.
 */
package com.SyvaLio.GBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.SyvaLio.GBus.Arrival.ArrivalActivity;
import com.SyvaLio.GBus.Arrival.RouteArrival;
import com.SyvaLio.GBus.Arrival.RouteArrivalActivity;
import com.SyvaLio.GBus.Common.DBManager;
import com.SyvaLio.GBus.Common.UseLogManager;
import com.SyvaLio.GBus.Map.StationMapActivity;
import com.SyvaLio.GBus.Route.Route;
import com.SyvaLio.GBus.Station.Station;
import com.SyvaLio.GBus.Stop.StopActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** ArrivalActivity (one station) and RouteArrivalActivity (one route at one station). */
@RunWith(RobolectricTestRunner.class)
public class ArrivalScreensTest {
    @After
    public void tearDown() {
        TestServer.finish();
    }

    /**
     * The station extra is always put; the route extra is put only when one is given, as for
     * RouteArrivalActivity.
     */
    private static <T extends Activity> T open(Class<T> screen, Station station, Route route) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("station", station);
        if (route != null) intent.putExtra("route", route);
        return TestServer.launch(screen, intent);
    }

    /**
     * Joins every row's route number, so one string checks both which routes are listed and their
     * order.
     */
    private static String routeNumbers(ListView listView) {
        StringBuilder numbers = new StringBuilder();
        for (int i = 0; i < listView.getCount(); i++) {
            numbers.append(TestServer.text(TestServer.row(listView, i), R.id.routeNumberTextView)).append(' ');
        }
        return numbers.toString().trim();
    }

    @Test
    public void arrivalsFromGbisAreFormattedSortedAndOpenTheRoute() throws Exception {
        TestServer.launchMainWithDB();
        ArrivalActivity activity = open(ArrivalActivity.class, DBManager.getStationList("팔달문").get(0), null);
        // Read before waitForLoad, so the title comes from the station extra: the name, with the
        // station number in parentheses.
        assertEquals("팔달문 (02003)", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        TestServer.waitForLoad(activity);
        ListView listView = activity.findViewById(R.id.listView);
        // The default order is by first bus time: route 13 comes in 2 minutes, route 7770 in 4.
        assertEquals("13 7770", routeNumbers(listView));

        View row = TestServer.row(listView, 0);
        assertEquals("일반", TestServer.text(row, R.id.routeTypeTextView));
        assertEquals("2분(저상)", TestServer.text(row, R.id.remainTimeTextView1));
        assertEquals("1번째전", TestServer.text(row, R.id.remainStationCountTextView1));
        assertEquals("현위치: 매산시장", TestServer.text(row, R.id.currentLocationTextView));
        // Row 0 shows the crowding text in the seat view, and row 1 a seat count. Row 0 has no
        // second bus, so its no-data view replaces the time view.
        assertEquals("보통", TestServer.text(row, R.id.remainSeatCountTextView1));
        assertEquals(View.VISIBLE, row.findViewById(R.id.noDataTextView2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.remainTimeTextView2).getVisibility());
        row = TestServer.row(listView, 1);
        assertEquals("4분", TestServer.text(row, R.id.remainTimeTextView1));
        assertEquals("잔여12석", TestServer.text(row, R.id.remainSeatCountTextView1));

        // Tapping row 1 (7770) opens RouteArrivalActivity with route 100000001 and this screen's
        // station.
        listView.performItemClick(row, 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteArrivalActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("100000001", ((Route) intent.getSerializableExtra("route")).getProperty("route_id"));
        assertEquals("200000003", ((Station) intent.getSerializableExtra("station")).getProperty("station_id"));

        // sort by route number at 수원역, where the time order differs; the choice is kept
        ArrivalActivity suwon = open(ArrivalActivity.class, DBManager.getStationList("02001").get(0), null);
        TestServer.waitForLoad(suwon);
        ListView suwonList = suwon.findViewById(R.id.listView);
        // By time, 720-1 leads at this station; by route number, 13 leads, then 720-1 before 7770.
        assertEquals("720-1 7770 13", routeNumbers(suwonList));
        suwon.findViewById(R.id.sortButton).performClick();
        AlertDialog sortDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the sort dialog is route order. The pick is saved as "route" under arrivalSort
        // in "preferences", and the list loads again, hence the second wait.
        sortDialog.getListView().performItemClick(null, 1, 1);
        assertEquals("route", suwon.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("arrivalSort", ""));
        TestServer.waitForLoad(suwon);
        assertEquals("13 720-1 7770", routeNumbers(suwonList));
    }

    @Test
    public void arrivalsComeFromTheSecondServerWhenNoRouteIsInTheLocalDB() throws Exception {
        // No main screen runs, so the DB path is set by hand, and the station is built by hand
        // rather than read from the DB.
        TestServer.start();
        DBManager.setDBPath(RuntimeEnvironment.getApplication());
        Station station = new Station();
        station.setProperty("station_id", "200000003");
        station.setProperty("station_name", "팔달문");
        ArrivalActivity activity = open(ArrivalActivity.class, station, null);
        TestServer.waitForLoad(activity);
        ListView listView = activity.findViewById(R.id.listView);
        // The same routes and texts as in the GBIS case must appear here.
        assertEquals("13 7770", routeNumbers(listView));
        assertEquals("2분(저상)", TestServer.text(TestServer.row(listView, 0), R.id.remainTimeTextView1));
        assertEquals("잔여12석", TestServer.text(TestServer.row(listView, 1), R.id.remainSeatCountTextView1));
    }

    @Test
    public void arrivalButtonsBookmarkMapRefreshAndHome() throws Exception {
        MainActivity main = TestServer.launchMainWithDB();
        Station station = DBManager.getStationList("02003").get(0);
        ArrivalActivity activity = open(ArrivalActivity.class, station, null);
        TestServer.waitForLoad(activity);

        TextView bookmarkButton = activity.findViewById(R.id.bookmarkButton);
        // Adding opens a memo dialog, and OK with the field untouched stores the title "팔달문
        // (02003)" as the memo; a second tap removes the bookmark without a dialog.
        bookmarkButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        assertEquals("관심해제", bookmarkButton.getText().toString());
        assertEquals("팔달문 (02003)", UseLogManager.getBookmarkStationList(activity).get(0).getProperty("memo"));
        bookmarkButton.performClick();
        assertEquals("관심등록", bookmarkButton.getText().toString());
        assertFalse(UseLogManager.isBookmarkStation(activity, station));

        // A station with a position opens StationMapActivity; 세류역 has none, so a toast shows and
        // no activity starts.
        activity.findViewById(R.id.mapButton).performClick();
        assertEquals(StationMapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ArrivalActivity noPosition = open(ArrivalActivity.class, DBManager.getStationList("세류역").get(0), null);
        noPosition.findViewById(R.id.mapButton).performClick();
        assertEquals("정류소의 위치정보가 없습니다. (미정차)", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(noPosition).getNextStartedActivity());

        activity.findViewById(R.id.refreshButton).performClick();
        TestServer.waitForLoad(activity);
        // a pull on the list runs the same refresh
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        TestServer.waitForLoad(activity);
        // Still two rows after both refreshes, so a refresh does not add to the old rows.
        assertEquals(2, ((ListView) activity.findViewById(R.id.listView)).getCount());

        activity.findViewById(R.id.homeButton).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so the screens above an existing
        // main screen are dropped instead of stacking a new one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // the bookmark shows in the 관심 tab
        bookmarkButton.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.memoEditText)).setText("학원");
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        // Tab 0 of the main screen launched at the start; its station list must show the typed
        // memo "학원".
        View tab = TestServer.showTab(main, 0);
        tab.findViewById(R.id.stationButton).performClick();
        assertEquals("학원", TestServer.text(TestServer.row(tab.findViewById(R.id.listView1), 0), R.id.memoTextView));
    }

    @Test
    public void routeArrivalShowsTheNextTwoBusesAndItsButtonsWork() throws Exception {
        MainActivity main = TestServer.launchMainWithDB();
        Station station = DBManager.getStationList("팔달문").get(0);
        Route route = DBManager.getRoute("100000002");
        RouteArrivalActivity activity = open(RouteArrivalActivity.class, station, route);
        // These titles are read before the load, so they come from the extras: the station with
        // its number, the route type, the route number with a suffix, the route's two ends, and a
        // joined "station / type number" title.
        assertEquals("팔달문 (02003)", TestServer.text(activity.findViewById(R.id.rootLayout), R.id.titleTextView1));
        assertEquals("일반", TestServer.text(activity.findViewById(R.id.rootLayout), R.id.routeTypeTextView));
        assertEquals("13 (수원)", TestServer.text(activity.findViewById(R.id.rootLayout), R.id.titleTextView2));
        assertEquals("수원역 ~ 수원종합운동장", TestServer.text(activity.findViewById(R.id.rootLayout), R.id.subTitleTextView2));
        assertEquals("팔달문 / 일반 13", TestServer.text(activity.findViewById(R.id.rootLayout), R.id.routeArrivalTitleTextView));
        TestServer.waitForLoad(activity);

        ListView listView = activity.findViewById(R.id.listView);
        // Two rows: the next bus and the one after it.
        assertEquals(2, listView.getCount());
        View row = TestServer.row(listView, 0);
        assertEquals("2분", TestServer.text(row, R.id.remainTimeTextView));
        assertEquals("1번째전 (매산시장)", TestServer.text(row, R.id.remainStationCountTextView));
        // The car line joins crowding, plate number and the low-floor note, with " | " after the
        // crowding.
        assertEquals("보통 | 경기70사2001 (저상버스)", TestServer.text(row, R.id.carNumberTextView));
        row = TestServer.row(listView, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.noDataTextView).getVisibility());
        // The second bus has no data, so its no-data view shows and its bus image is faded to
        // alpha 0.3.
        assertEquals(0.3f, row.findViewById(R.id.busImageView).getAlpha(), 0.001);

        TextView bookmarkButton = activity.findViewById(R.id.bookmarkButton);
        bookmarkButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        assertEquals("관심해제", bookmarkButton.getText().toString());
        // The default memo is the joined title, and the pair then appears in the third list of the
        // bookmark tab.
        assertEquals("팔달문 / 일반 13", UseLogManager.getBookmarkRouteArrivalList(activity).get(0).getProperty("memo"));
        View tab = TestServer.showTab(main, 0);
        tab.findViewById(R.id.routeArrivalButton).performClick();
        assertEquals(1, ((ListView) tab.findViewById(R.id.listView3)).getCount());
        bookmarkButton.performClick();
        // A second tap removes the pair bookmark.
        assertFalse(UseLogManager.isBookmarkRouteArrival(activity, new RouteArrival(station, route)));

        // The station header opens ArrivalActivity. The route header and a row tap open
        // StopActivity, and the row tap carries this station.
        activity.findViewById(R.id.stationLayout).performClick();
        assertEquals(ArrivalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.routeLayout).performClick();
        assertEquals(StopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        listView.performItemClick(row, 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StopActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("200000003", ((Station) intent.getSerializableExtra("station")).getProperty("station_id"));
        activity.findViewById(R.id.homeButton).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A refresh keeps two rows.
        activity.findViewById(R.id.refreshButton).performClick();
        TestServer.waitForLoad(activity);
        assertEquals(2, listView.getCount());
    }

    @Test
    public void routeArrivalComesFromTheSecondServerWhenGbisIsDown() throws Exception {
        TestServer.launchMainWithDB();
        // With the GBIS host listed in downHosts, the rows must come from the second server, which
        // answers 4 minutes and 2 stops away for route 100000001.
        TestServer.start().downHosts.add("www.gbis.go.kr");
        RouteArrivalActivity activity = open(RouteArrivalActivity.class,
                DBManager.getStationList("팔달문").get(0), DBManager.getRoute("100000001"));
        TestServer.waitForLoad(activity);
        ListView listView = activity.findViewById(R.id.listView);
        assertEquals(2, listView.getCount());
        assertEquals("4분", TestServer.text(TestServer.row(listView, 0), R.id.remainTimeTextView));
        assertEquals("2번째전 (수원역)", TestServer.text(TestServer.row(listView, 0), R.id.remainStationCountTextView));
        // This answer gives only the plate number, with no crowding or low-floor text.
        assertEquals("경기70바1001", TestServer.text(TestServer.row(listView, 0), R.id.carNumberTextView));
        assertEquals(View.VISIBLE, TestServer.row(listView, 1).findViewById(R.id.noDataTextView).getVisibility());
    }
}
