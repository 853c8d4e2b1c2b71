/*
 * Checks the rules inside StopActivity and the map screens below the UI: how buses are matched
 * onto stops, where the list scrolls for the station it came from, the distance formula behind the
 * 500 m search, how a stop without a position is placed on the map, and what a Stop passes on as a
 * Station. StopActivity's private state is reached by reflection: field reads a field and call
 * runs a no-argument method. The tests edit the returned lists in place, so the activity sees the
 * changes. Tests that need the activity start from loadedStops, route 100000001 opened from 팔달문
 * and fully loaded.
 */
package com.SyvaLio.GBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.SyvaLio.GBus.Common.Common;
import com.SyvaLio.GBus.Common.DBManager;
import com.SyvaLio.GBus.Map.StopMapActivity;
import com.SyvaLio.GBus.Stop.Bus;
import com.SyvaLio.GBus.Stop.Stop;
import com.SyvaLio.GBus.Stop.StopActivity;
import com.SyvaLio.GBus.Stop.StopAdapter;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/** The rules under the stop list and the maps. */
@RunWith(RobolectricTestRunner.class)
public class StopRulesTest {
    /**
     * Destroys the screens each test launched, so none keeps calling the server.
     */
    @After
    public void tearDown() {
        TestServer.finish();
    }

    /**
     * getDeclaredField looks only at StopActivity itself, so a field inherited from a superclass
     * would throw NoSuchFieldException.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = StopActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * Only no-argument methods can be run this way; an exception thrown inside comes back wrapped
     * in InvocationTargetException.
     */
    private static void call(StopActivity activity, String method) throws Exception {
        Method m = StopActivity.class.getDeclaredMethod(method);
        m.setAccessible(true);
        m.invoke(activity);
    }

    private static Stop stop(String stationId) {
        Stop stop = new Stop();
        stop.setProperty("station_id", stationId);
        return stop;
    }

    private static Bus bus(String stationId, String plate, String seatInfo, String seats, String crowdedInfo, String crowded) {
        Bus bus = new Bus();
        bus.setProperty("station_id", stationId);
        bus.setProperty("car_number", plate);
        bus.setProperty("is_remain_seat_info", seatInfo);
        bus.setProperty("remain_seat_count", seats);
        bus.setProperty("is_crowded_info", crowdedInfo);
        bus.setProperty("crowded", crowded);
        return bus;
    }

    /**
     * The main screen runs first, so the DB is downloaded before the route and station are read
     * from it.
     */
    private static StopActivity loadedStops() throws Exception {
        TestServer.launchMainWithDB();
        StopActivity activity = TestServer.launch(StopActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StopActivity.class).putExtra("route", DBManager.getRoute("100000001"))
                .putExtra("station", DBManager.getStationList("팔달문").get(0)));
        TestServer.waitForLoad(activity);
        return activity;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void busesMarkTheirStopFirstBusWinsAndOldMarksAreCleared() throws Exception {
        StopActivity activity = loadedStops();
        // These are the activity's own list objects, so clearing and refilling them changes what
        // setBus reads and writes.
        ArrayList<Stop> stops = (ArrayList<Stop>) field(activity, "list");
        ArrayList<Bus> buses = (ArrayList<Bus>) field(activity, "busList");
        stops.clear();
        stops.add(stop("a"));
        stops.add(stop("b"));
        stops.add(stop("c"));
        stops.add(stop("d"));
        // Stop a carries an old bus mark, to check that setBus clears marks before it sets new
        // ones.
        stops.get(0).setProperty("is_exist_bus", "1");
        stops.get(0).setProperty("car_number", "left");
        buses.clear();
        // Stop b gets two buses, but only the first, P1, is written; its seat flag of 1 makes it
        // read as 3 seats left.
        buses.add(bus("b", "P1", "1", "3", "0", ""));
        buses.add(bus("b", "P2", "0", "", "1", "1"));
        // P3 has no seat flag but crowding code 3, shown as the crowded label; P4, with code 9,
        // gets no prefix, only its plate.
        buses.add(bus("c", "P3", "0", "", "1", "3"));
        buses.add(bus("d", "P4", "", "", "1", "9"));
        call(activity, "setBus");

        assertEquals("0", stops.get(0).getProperty("is_exist_bus"));
        assertEquals("", stops.get(0).getProperty("car_number"));
        assertEquals("잔여3석 | P1", stops.get(1).getProperty("car_number"));
        assertEquals("혼잡  | P3", stops.get(2).getProperty("car_number"));
        assertEquals("P4", stops.get(3).getProperty("car_number"));
        // Four buses stand on three stops, and the header counts 3.
        assertEquals("수원역 ~ 수원종합운동장 (운행 중 3)",
                TestServer.text(activity.getWindow().getDecorView(), R.id.routeDirectionTextView));
    }

    /** Where the list scrolls for the station it came from, with it at the given stop orders of 20. */
    @SuppressWarnings("unchecked")
    private static int scrollTarget(StopActivity activity, int... at) throws Exception {
        // Rebuilds the list as 20 stops with the id the activity looks for, 200000003, at each
        // given index, and tells the adapter so the ListView has rows to scroll through.
        ArrayList<Stop> stops = (ArrayList<Stop>) field(activity, "list");
        stops.clear();
        for (int i = 0; i < 20; i++) stops.add(stop("x" + i));
        for (int i : at) stops.set(i, stop("200000003"));
        ((StopAdapter) field(activity, "adapter")).notifyDataSetChanged();
        Field isScrolled = StopActivity.class.getDeclaredField("isScrolled");
        isScrolled.setAccessible(true);
        // isScrolled is set back to false, so scrollToBeforeStation acts again on each call within
        // the same activity.
        isScrolled.set(activity, false);
        call(activity, "scrollToBeforeStation");
        ListView listView = activity.findViewById(R.id.listView);
        // The scroll runs through the main looper, so the looper is idled before the first visible
        // row is read.
        TestServer.idleFor(200);
        return listView.getFirstVisiblePosition();
    }

    @Test
    public void theStationItCameFromIsScrolledToSevenRowsDownClampedAtTheTop() throws Exception {
        StopActivity activity = loadedStops();
        // Index 12 minus 7 rows puts row 5 at the top.
        assertEquals(5, scrollTarget(activity, 12));
        ShadowToast.reset();
        // Index 2 minus 7 would be -5, which is clamped to 0; a single match shows no toast.
        assertEquals(0, scrollTarget(activity, 2));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // With matches at 3 and 15 the later one wins, 15 - 7 = 8, and the extra match is reported
        // by the toast.
        assertEquals("the later of two", 8, scrollTarget(activity, 3, 15));
        assertEquals("동일한 정류소가 1개 더 있습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void distanceIsInMetresAboutOneDegreeOfLatitudeTo111km() {
        // One degree of latitude comes to about 111189 m, within 1 m.
        assertEquals(111189, Common.calculateDistance(37, 127, 38, 127), 1);
        // metre is one metre in degrees of latitude, so 499 and 501 of them sit just inside and
        // just outside the 500 m search radius.
        double metre = 1 / 111189.3;
        assertTrue(Common.calculateDistance(37.2664, 127.0006, 37.2664 + 499 * metre, 127.0006) <= 500);
        assertTrue(Common.calculateDistance(37.2664, 127.0006, 37.2664 + 501 * metre, 127.0006) > 500);
    }

    @Test
    public void aFirstStopWithoutAPositionIsSkippedOnTheMap() throws Exception {
        ArrayList<Stop> stops = new ArrayList<>();
        // Stop 1 has empty latitude and longitude and is left off the map, so only stop 2 gets a
        // marker.
        stops.add(new Stop(new JSONObject("{\"station_name\":\"세류역\",\"latitude\":\"\",\"longitude\":\"\",\"stop_seq\":\"1\","
                + "\"is_exist_bus\":\"0\"}")));
        stops.add(new Stop(new JSONObject("{\"station_name\":\"수원역\",\"latitude\":\"37.2664\",\"longitude\":\"127.0006\","
                + "\"stop_seq\":\"2\",\"is_exist_bus\":\"0\",\"run_direction\":\"\"}")));
        StopMapActivity activity = TestServer.launch(StopMapActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StopMapActivity.class).putExtra("stopList", stops));
        GoogleMap map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).map;
        TestServer.waitFor(() -> map.onInfoWindowClickListener != null);
        assertEquals(1, map.markers.size());
        // With no station_number_1 given, the title carries no number in parentheses.
        assertEquals("2. 수원역", map.markers.get(0).options.title);
    }

    @Test
    public void aStopHandsOnItsStationFieldsOnly() throws Exception {
        Stop stop = new Stop(new JSONObject("{\"station_id\":\"1\",\"station_name\":\"수원역\",\"station_number_1\":\"02001\","
                + "\"next_station_name\":\"매산시장\",\"latitude\":\"37.2\",\"longitude\":\"127.0\",\"stop_seq\":\"3\","
                + "\"run_direction\":\"center\"}"));
        JSONObject station = stop.getStation().getJSON();
        // Of the eight keys given the Station keeps six, and stop_seq is among those dropped; a
        // missing property reads as an empty string.
        assertEquals(6, station.length());
        // getStationName joins the name with station_number_1 in parentheses.
        assertEquals("수원역 (02001)", stop.getStation().getStationName());
        assertEquals("127.0", station.getString("longitude"));
        assertEquals("", stop.getStation().getProperty("stop_seq"));
    }
}
