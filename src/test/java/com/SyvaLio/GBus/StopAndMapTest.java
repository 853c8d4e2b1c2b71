/*
 * Drives the stop-list screen, the timetable web page and the stop, station and around-GPS map
 * screens end to end under Robolectric, against the local server that TestServer starts and routes
 * HTTP through. Each test first launches MainActivity with the DB, so that DBManager can hand out
 * routes and stations. Screens are then opened through TestServer.launch, so that tearDown can
 * destroy them. A screen started by a click is reached with follow, which pops the last started
 * intent and launches it. Map state is read from the map's public markers, polylines, circles and
 * listeners once mapOf sees the map configured.
 */
package com.SyvaLio.GBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.SyvaLio.GBus.Arrival.ArrivalActivity;
import com.SyvaLio.GBus.Common.DBManager;
import com.SyvaLio.GBus.Common.UseLogManager;
import com.SyvaLio.GBus.Common.WebViewActivity;
import com.SyvaLio.GBus.Map.ArroundMapActivity;
import com.SyvaLio.GBus.Map.StationMapActivity;
import com.SyvaLio.GBus.Map.StopMapActivity;
import com.SyvaLio.GBus.Route.Route;
import com.SyvaLio.GBus.Station.Station;
import com.SyvaLio.GBus.Stop.StopActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** StopActivity, the timetable page, and the three map screens. */
@RunWith(RobolectricTestRunner.class)
public class StopAndMapTest {
    /**
     * Runs after every test, so that no screen left open keeps calling the server into the next
     * test.
     */
    @After
    public void tearDown() {
        TestServer.finish();
    }

    /**
     * Passes the route, and the station only when one is given, then blocks until the first load's
     * refresh spinner has shown and hidden, so rows and bus marks are filled before any assertion.
     */
    private static StopActivity openStops(Route route, Station from) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StopActivity.class).putExtra("route", route);
        if (from != null) intent.putExtra("station", from);
        StopActivity activity = TestServer.launch(StopActivity.class, intent);
        TestServer.waitForLoad(activity);
        return activity;
    }

    /** Opens the screen that the activity started last, as the system would. */
    private static <T extends Activity> T follow(Activity activity, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so a later call sees the next
        // one; if nothing was started it returns null and the next line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return TestServer.launch(screen, intent);
    }

    private static GoogleMap mapOf(Activity activity) throws InterruptedException {
        // The cast needs the screen to be a FragmentActivity; the fragment is found by the layout
        // id R.id.map.
        SupportMapFragment fragment = (SupportMapFragment) ((androidx.fragment.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.map);
        // A set info-window listener is taken as the sign that the screen's map setup has run, so
        // markers read after this come from that setup.
        TestServer.waitFor(() -> fragment.map.onInfoWindowClickListener != null);
        return fragment.map;
    }

    private static String titles(GoogleMap map) {
        StringBuilder titles = new StringBuilder();
        // Each title is followed by " / ", so two markers A and B give "A / B / ", and the
        // expected strings keep that trailing separator.
        for (Marker marker : map.markers) titles.append(marker.options.title).append(" / ");
        return titles.toString();
    }

    @Test
    public void stopsShowTheRunningBusesAndTheButtonsOpenMapTimetableAndArrivals() throws Exception {
        MainActivity main = TestServer.launchMainWithDB();
        Route route = DBManager.getRoute("100000001");
        StopActivity activity = openStops(route, DBManager.getStationList("02001").get(0));
        assertEquals("직행 7770 (수원)", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        ListView listView = activity.findViewById(R.id.listView);
        assertEquals(4, listView.getCount());
        // The count in parentheses is the number of buses running, two here, matching the two rows
        // with bus details below.
        assertEquals("수원역 ~ 수원종합운동장 (운행 중 2)", TestServer.text(activity.findViewById(R.id.rootLayout), R.id.routeDirectionTextView));
        View row = TestServer.row(listView, 0);
        assertEquals("수원역 (02001)", TestServer.text(row, R.id.stationNameTextView));
        assertEquals("잔여12석 | 경기70바1001", TestServer.text(row, R.id.carNumberTextView));
        // Row 2 shows zero seats with the low-floor suffix, while row 1 has no bus and hides its
        // bus layout entirely.
        assertEquals("잔여0석 | 경기70바1002 (저상버스)", TestServer.text(TestServer.row(listView, 2), R.id.carNumberTextView));
        assertEquals(View.GONE, TestServer.row(listView, 1).findViewById(R.id.busLayout).getVisibility());

        TextView bookmarkButton = activity.findViewById(R.id.bookmarkButton);
        // Adding a bookmark asks for confirmation in a dialog; the memo saved is the route label
        // without the region in parentheses.
        bookmarkButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        assertEquals("관심해제", bookmarkButton.getText().toString());
        assertEquals("직행 7770", UseLogManager.getBookmarkRouteList(activity).get(0).getProperty("memo"));
        // The bookmark is stored outside the screen, so the main screen's first tab lists it once
        // its route button is pressed.
        View tab = TestServer.showTab(main, 0);
        tab.findViewById(R.id.routeButton).performClick();
        assertEquals(1, ((ListView) tab.findViewById(R.id.listView2)).getCount());
        // Pressing the button again removes the bookmark with no dialog to confirm.
        bookmarkButton.performClick();
        assertFalse(UseLogManager.isBookmarkRoute(activity, route));

        // Tapping a row opens arrivals for that row's station, here the second stop.
        listView.performItemClick(TestServer.row(listView, 1), 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArrivalActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("매산시장", ((Station) intent.getSerializableExtra("station")).getProperty("station_name"));

        activity.findViewById(R.id.routeTimeButton).performClick();
        WebViewActivity page = follow(activity, WebViewActivity.class);
        assertEquals("직행 7770 (수원)", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("http://transit-api.example/app/api/route_info2.php?route_id=100000001", url);
        // The URL goes through the JVM HTTP proxy that TestServer set, so the page text comes from
        // the local server.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("직행 7770"));
        }
        // Robolectric's WebView loads nothing, so the finish callback is called by hand to check
        // that it hides the progress bar.
        shadowOf((WebView) page.findViewById(R.id.webView)).getWebViewClient().onPageFinished(page.findViewById(R.id.webView), url);
        assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());

        // The map button is pressed while the refresh just started is still running, so it only
        // toasts that data is being fetched; the wait below lets that refresh end before the map
        // is opened for real.
        activity.findViewById(R.id.refreshButton).performClick();
        activity.findViewById(R.id.mapButton).performClick();
        assertEquals("정보를 가져오는 중입니다.", ShadowToast.getTextOfLatestToast());
        TestServer.waitFor(() -> !((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        activity.findViewById(R.id.homeButton).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.mapButton).performClick();
        GoogleMap map = mapOf(follow(activity, StopMapActivity.class));
        // Markers follow stop order: the first is tagged as the start and the fourth as the
        // turning point, each titled with order, name and number.
        assertEquals("[기점] 1. 수원역 (02001) / 2. 매산시장 (02002) / 3. 팔달문 (02003) / [회차] 4. 수원종합운동장 (02004) / ",
                titles(map));
        // The third stop, the one with a bus in row 2, gets the bus icon, while a stop without a
        // bus gets the pin.
        assertEquals(R.drawable.bus2, map.markers.get(2).options.icon.resourceId);
        assertEquals(R.drawable.pin, map.markers.get(1).options.icon.resourceId);
        // A single polyline joins all four stop positions.
        assertEquals(4, map.polylines.get(0).points.size());
    }

    @Test
    public void aStationMetTwiceToastsAndBusesComeFromTheSecondServerWhenGbisIsDown() throws Exception {
        TestServer.launchMainWithDB();
        // Marking that host down makes the stop screen take bus positions from the other server,
        // whose rows carry crowding text instead of seat counts.
        TestServer.start().downHosts.add("www.gbis.go.kr");
        StopActivity activity = openStops(DBManager.getRoute("100000002"), DBManager.getStationList("팔달문").get(0));
        // 팔달문 occurs twice on route 100000002, so opening the list from it toasts that one more
        // identical stop exists.
        assertEquals("동일한 정류소가 1개 더 있습니다.", ShadowToast.getTextOfLatestToast());
        ListView listView = activity.findViewById(R.id.listView);
        assertEquals(7, listView.getCount());
        assertEquals("보통  | 경기70사2001 (저상버스)", TestServer.text(TestServer.row(listView, 1), R.id.carNumberTextView));
        assertEquals("혼잡  | 경기70사2002", TestServer.text(TestServer.row(listView, 4), R.id.carNumberTextView));
        assertEquals("수원역 ~ 수원종합운동장 (운행 중 4)", TestServer.text(activity.findViewById(R.id.rootLayout), R.id.routeDirectionTextView));

        // a route without stops has no map; a stop without a position gets no marker
        StopActivity empty = openStops(routeWithId("999"), null);
        // routeWithId gives a route with nothing else set, so pressing the map button toasts that
        // nothing could be fetched instead of opening a map.
        empty.findViewById(R.id.mapButton).performClick();
        assertEquals("정보를 가져올 수 없습니다.", ShadowToast.getTextOfLatestToast());
        StopActivity village = openStops(DBManager.getRoute("100000003"), null);
        village.findViewById(R.id.mapButton).performClick();
        StopMapActivity stopMap = follow(village, StopMapActivity.class);
        GoogleMap map = mapOf(stopMap);
        assertEquals("[기점] 1. 수원시청 (02005) / 2. 수원역 (02001) / ", titles(map));
        // Two points, one for each marker.
        assertEquals(2, map.polylines.get(0).points.size());
        // Clicking a marker's info window opens arrivals for that marker's station, 수원역 being
        // station 200000001.
        map.onInfoWindowClickListener.onInfoWindowClick(map.markers.get(1));
        Intent intent = shadowOf(stopMap).getNextStartedActivity();
        assertEquals("200000001", ((Station) intent.getSerializableExtra("station")).getProperty("station_id"));
    }

    /**
     * Builds a Route holding only route_id.
     */
    private static Route routeWithId(String id) {
        Route route = new Route();
        route.setProperty("route_id", id);
        return route;
    }

    @Test
    public void stationMapShowsTheStationAndALongPressSearchesWithin500m() throws Exception {
        MainActivity main = TestServer.launchMainWithDB();
        View tab = TestServer.showTab(main, 1);
        ((EditText) tab.findViewById(R.id.editText)).setText("02001");
        // After 02001 is typed into the station tab's search box, the first row of its list is
        // 수원역.
        ListView listView = tab.findViewById(R.id.listView);
        listView.performItemClick(TestServer.row(listView, 0), 0, 0);
        // The intent is taken from main, since the station tab's row click starts the arrival
        // screen through the main activity.
        ArrivalActivity arrival = follow(main, ArrivalActivity.class);
        arrival.findViewById(R.id.mapButton).performClick();
        StationMapActivity activity = follow(arrival, StationMapActivity.class);
        GoogleMap map = mapOf(activity);
        assertEquals("수원역 (02001) / ", titles(map));
        // The station's marker opens with its info window already shown.
        assertTrue(map.markers.get(0).infoWindowShown);
        // the exact stored position, not the six digits a REAL column would give
        assertEquals(37.2664, map.markers.get(0).options.position.latitude, 1e-9);
        assertEquals(127.0006, map.markers.get(0).options.position.longitude, 1e-9);
        // The camera is centred on the station's stored position.
        assertEquals(127.0006, map.camera.target.longitude, 1e-9);

        // The press point is about 417 m from 수원역: 0.0026° of latitude is about 289 m and 0.0034°
        // of longitude about 301 m at this latitude, so it lies within the 500 m radius.
        map.onMapLongClickListener.onMapLongClick(new LatLng(37.2690, 127.0040));
        assertEquals("수원역 (02001) / 매산시장 (02002) / ", titles(map));
        assertEquals(500, map.circles.get(0).radius, 0);
        // Marker 1 is 매산시장, station 200000002.
        map.onInfoWindowClickListener.onInfoWindowClick(map.markers.get(1));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArrivalActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("200000002", ((Station) intent.getSerializableExtra("station")).getProperty("station_id"));
    }

    @Test
    public void aroundMapShowsTheStationsNearTheGpsPosition() throws Exception {
        MainActivity main = TestServer.launchMainWithDB();
        LocationManager locationManager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // The location shadow gets an enabled GPS provider and a position near 수원시청, which the
        // around-map screen reads when it opens.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(37.2636);
        location.setLongitude(127.0286);
        shadowOf(locationManager).simulateLocation(location);

        // The around button sits on the station tab and starts the map from the main activity.
        TestServer.showTab(main, 1).findViewById(R.id.arroundButton).performClick();
        ArroundMapActivity activity = follow(main, ArroundMapActivity.class);
        GoogleMap map = mapOf(activity);
        // Waiting for a circle lets the search around the GPS position finish before the titles
        // are read.
        TestServer.waitFor(() -> !map.circles.isEmpty());
        assertEquals("수원시청 (02005) / ", titles(map));

        // A long press on 수원역's exact position moves the search there, so the 수원시청 marker gives
        // way to the two stations near it.
        map.onMapLongClickListener.onMapLongClick(new LatLng(37.2664, 127.0006));
        assertEquals("수원역 (02001) / 매산시장 (02002) / ", titles(map));
        assertEquals(127.0006, map.markers.get(0).options.position.longitude, 1e-9);
        map.onInfoWindowClickListener.onInfoWindowClick(map.markers.get(0));
        assertEquals("200000001", ((Station) shadowOf(activity).getNextStartedActivity()
                .getSerializableExtra("station")).getProperty("station_id"));
        // The queue is now empty, so the click started exactly one screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
