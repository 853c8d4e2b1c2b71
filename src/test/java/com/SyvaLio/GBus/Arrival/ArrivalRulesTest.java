/*
 * Robolectric tests for the rules behind the arrival screens. serve starts a local HTTP server and
 * points the app at it through the http.proxyPort system property. The tests then open
 * ArrivalActivity or RouteArrivalActivity and read what the list rows show. Other tests call the
 * activity's comparators, Common's helpers and the Arrival and RouteArrival JSON forms directly. A
 * test must start its server before it opens a screen. tearDown stops both TestServer and this
 * server.
 */
package com.SyvaLio.GBus.Arrival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.SyvaLio.GBus.Common.Common;
import com.SyvaLio.GBus.Common.DBManager;
import com.SyvaLio.GBus.R;
import com.SyvaLio.GBus.Route.Route;
import com.SyvaLio.GBus.Station.Station;
import com.SyvaLio.GBus.TestServer;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/** The rules under the arrival screens. */
@RunWith(RobolectricTestRunner.class)
public class ArrivalRulesTest {
    /**
     * The local server of the current test; it stays null when a test never calls serve, hence the
     * null check in tearDown.
     */
    private HttpServer gbis;

    @After
    public void tearDown() {
        TestServer.finish();
        // stop(0) waits no time for open exchanges, so a request still held on a semaphore does
        // not delay teardown.
        if (gbis != null) gbis.stop(0);
    }

    /** One GBIS arrival entry: route, first and second bus time, seats, crowding and low floor of the first. */
    private static String entry(String routeId, String time1, String time2, String seats1, String crowded1,
                                String crowded2, String low1) {
        // Values are pasted in unescaped, so they must not contain quotes or backslashes; the two
        // location numbers are always 1 and 2.
        return "{\"routeId\":\"" + routeId + "\",\"predictTime1\":\"" + time1 + "\",\"predictTime2\":\"" + time2
                + "\",\"remainSeatCnt1\":\"" + seats1 + "\",\"crowded1\":\"" + crowded1 + "\",\"crowded2\":\""
                + crowded2 + "\",\"lowPlate1\":\"" + low1 + "\",\"locationNo1\":\"1\",\"locationNo2\":\"2\"}";
    }

    /** A server answering every host the screens call (through the proxy setting) with the body for the request. */
    private void serve(Function<URI, String> answer) throws Exception {
        // Port 0 lets the system choose a free loopback port, and backlog 0 takes the default.
        gbis = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // One context on "/" takes every path, so the answer function alone picks the body from
        // the request URI.
        gbis.createContext("/", exchange -> {
            byte[] body = answer.apply(exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the string length, because a body may hold
            // Korean text.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        gbis.start();
        // Only the proxy port is set here; this method leaves the proxy host as it is.
        System.setProperty("http.proxyPort", String.valueOf(gbis.getAddress().getPort()));
    }

    /** A GBIS answering these entries for station "A" and those for any other station. */
    private void startGbis(String entriesA, String entriesB) throws Exception {
        // A query containing "stationId=A" gets entriesA; every other query, other station ids
        // included, gets entriesB.
        serve(uri -> "{\"result\":{\"busArrivalInfo\":[" + (uri.getQuery().contains("stationId=A") ? entriesA : entriesB) + "]}}");
    }

    /**
     * Opens ArrivalActivity for a bare station that carries only station_id, and returns its list
     * once TestServer.waitForLoad returns.
     */
    private static ListView arrivals(String stationId) throws InterruptedException {
        Station station = new Station();
        station.setProperty("station_id", stationId);
        ArrivalActivity activity = TestServer.launch(ArrivalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArrivalActivity.class).putExtra("station", station));
        TestServer.waitForLoad(activity);
        return activity.findViewById(R.id.listView);
    }

    private static String shown(View row, int id) {
        TextView textView = row.findViewById(id);
        // A hidden view reads as "-", so one joined string checks text and visibility together;
        // for example, a gone second seat view ends "9998분 -".
        return textView.getVisibility() == View.VISIBLE ? textView.getText().toString() : "-";
    }

    @Test
    public void predictTimeShowsMinutesFrom1To9998AndSeatsBeforeCrowding() throws Exception {
        TestServer.launchMainWithDB();
        // At station A, route 999 should be dropped. Times 1 and 9998 must show as minutes, while
        // 0 and 9999 must not. Seats 5 with crowded 3 and low floor "1" must show the seat count.
        // Station B checks that a non-numeric first time still lets the second time show.
        startGbis(entry("100000001", "3", "", "5", "3", "", "1") + ","
                        + entry("100000002", "1", "9998", "", "1", "0", "0") + ","
                        + entry("100000003", "0", "9999", "", "", "", "0") + ","
                        + entry("999", "2", "2", "", "", "", "0"),
                entry("100000001", "abc", "12", "", "", "", "0"));

        ListView listView = arrivals("A");
        // The three rows come by first bus time: 1 minute, then 3, then the route with no valid
        // time.
        assertEquals("unknown route left out", 3, listView.getCount());
        View row = TestServer.row(listView, 0);
        assertEquals("13", shown(row, R.id.routeNumberTextView));
        // Row 0 is route 100000002: with no seat count, crowded1 "1" puts the crowding text in the
        // first seat view, and crowded2 "0" hides the second.
        assertEquals("1분 여유 9998분 -", shown(row, R.id.remainTimeTextView1) + " " + shown(row, R.id.remainSeatCountTextView1)
                + " " + shown(row, R.id.remainTimeTextView2) + " " + shown(row, R.id.remainSeatCountTextView2));
        row = TestServer.row(listView, 1);
        // Row 1 has both seats 5 and crowded 3, and the seat count wins over crowding; an empty
        // second time shows the no-data view.
        assertEquals("3분(저상) 잔여5석 정보없음", shown(row, R.id.remainTimeTextView1) + " "
                + shown(row, R.id.remainSeatCountTextView1) + " " + shown(row, R.id.noDataTextView2));
        row = TestServer.row(listView, 2);
        // Route 100000003 has times 0 and 9999, both outside 1 to 9998, so both no-data views
        // show.
        assertEquals("720-1 정보없음 정보없음", shown(row, R.id.routeNumberTextView) + " "
                + shown(row, R.id.noDataTextView1) + " " + shown(row, R.id.noDataTextView2));

        // The same route at station B: "abc" is not a number, so only the second bus shows, as
        // "12분".
        row = TestServer.row(arrivals("B"), 0);
        assertEquals("정보없음 12분", shown(row, R.id.noDataTextView1) + " " + shown(row, R.id.remainTimeTextView2));
    }

    /** GBIS answers nothing usable; the second server is still to answer when the rows are checked. */
    private static void assertEmptiedWhileTheSecondServerAnswers(ListView listView, AtomicBoolean gbisEmpty,
            AtomicInteger secondAsked, Semaphore answer) throws InterruptedException {
        // The list must hold rows first, or the empty count checked below would prove nothing.
        assertTrue(listView.getCount() > 0);
        // From here the GBIS host answers an empty array, and the test waits for the screen to ask
        // the other host.
        gbisEmpty.set(true);
        int asked = secondAsked.get();
        listView.getRootView().findViewById(R.id.refreshButton).performClick();
        // The screen's new request to the other host is now held in the server on the semaphore.
        TestServer.waitFor(() -> secondAsked.get() > asked);
        // A short pause lets the screen apply the empty GBIS answer before the count is read.
        TestServer.idleFor(100);
        assertEquals("no stale row to tap", 0, listView.getCount());
        // Frees the held request so it answers "[]", and resets the flag so that the next screen
        // loads rows again.
        answer.release();
        gbisEmpty.set(false);
    }

    @Test
    public void rowsEmptiedForTheSecondServerLeaveTheListWhileItAnswers() throws Exception {
        TestServer.launchMainWithDB();
        AtomicBoolean gbisEmpty = new AtomicBoolean();
        AtomicInteger secondAsked = new AtomicInteger();
        Semaphore answer = new Semaphore(0);
        // The GBIS host gets one arrival for route 100000001, or none while gbisEmpty is set.
        // Every other host is counted and held on the semaphore for up to 5 seconds before
        // answering an empty JSON array.
        serve(uri -> {
            if ("www.gbis.go.kr".equals(uri.getHost())) {
                return "{\"result\":{\"busArrivalInfo\":[" + (gbisEmpty.get() ? "" : entry("100000001", "3", "", "", "", "", "0")) + "]}}";
            }
            secondAsked.incrementAndGet();
            try {
                // The result is ignored: after 5 seconds the request answers anyway, so a permit
                // that never comes cannot hang the server.
                answer.tryAcquire(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            return "[]";
        });

        // The same check runs on ArrivalActivity, then on RouteArrivalActivity. The helper
        // releases one permit and resets gbisEmpty between them, so the second screen starts with
        // GBIS answering again.
        assertEmptiedWhileTheSecondServerAnswers(arrivals("A"), gbisEmpty, secondAsked, answer);

        Station station = new Station();
        station.setProperty("station_id", "A");
        RouteArrivalActivity activity = TestServer.launch(RouteArrivalActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RouteArrivalActivity.class).putExtra("station", station).putExtra("route", DBManager.getRoute("100000001")));
        TestServer.waitForLoad(activity);
        assertEmptiedWhileTheSecondServerAnswers(activity.findViewById(R.id.listView), gbisEmpty, secondAsked, answer);
    }

    private static Arrival arrival(String key, String value) {
        Arrival arrival = new Arrival();
        arrival.setProperty(key, value);
        return arrival;
    }

    /**
     * Builds one Arrival per value under the same key, sorts them with the comparator, and joins
     * the key's values with spaces, so the string shows the order.
     */
    private static String sorted(java.util.Comparator<Arrival> comparator, String key, String... values) {
        ArrayList<Arrival> list = new ArrayList<>();
        for (String value : values) list.add(arrival(key, value));
        list.sort(comparator);
        StringBuilder result = new StringBuilder();
        for (Arrival a : list) result.append(a.getProperty(key)).append(' ');
        return result.toString().trim();
    }

    @Test
    public void arrivalsSortByFirstBusTimeOrByLeadingRouteNumber() {
        // Created with new, not launched, only to reach the inner comparator classes, which need
        // an enclosing instance.
        ArrivalActivity activity = new ArrivalActivity();
        // Minutes compare as numbers, so "5분(저상)" comes before "12分" would by text; the no-info
        // value sorts last.
        assertEquals("5분(저상) 12분 정보없음",
                sorted(activity.new AscendingTime(), "remain_time_1", "정보없음", "12분", "5분(저상)"));
        // Leading numbers order 7, 13, 720; numbers without a leading digit follow, here M5107
        // before 마을.
        assertEquals("7-2 13 720-1 M5107 마을",
                sorted(activity.new AscendingRoute(), "route_number", "마을", "M5107", "720-1", "13", "7-2"));
    }

    @Test
    public void seatAndCrowdingInfoDependOnRouteTypeAndColoursFallBackToGray() {
        // Seat counts apply to types 11, 12, 14, 21 and 22, but not 13. Crowding applies only to
        // type 13, and only with "2" here, not "0" or "many".
        for (String type : Arrays.asList("11", "12", "14", "21", "22")) {
            assertTrue(type, Common.isRemainSeatInfo(type));
        }
        assertFalse(Common.isRemainSeatInfo("13"));
        assertTrue(Common.isCrowdedInfo("13", "2"));
        assertFalse(Common.isCrowdedInfo("13", "0"));
        assertFalse(Common.isCrowdedInfo("13", "many"));
        assertFalse(Common.isCrowdedInfo("11", "2"));
        // getTextColor parses a colour string, and falls back to #666666 for text that does not
        // parse and for null.
        assertEquals(Color.parseColor("#388b3c"), Common.getTextColor("#388b3c"));
        assertEquals(Color.parseColor("#666666"), Common.getTextColor("green-ish"));
        assertEquals(Color.parseColor("#666666"), Common.getTextColor(null));
    }

    @Test
    public void routeArrivalKeepsItsStationAndRouteAndMatchesOnBothIds() throws Exception {
        Station station = new Station();
        station.setProperty("station_id", "200000003");
        station.setProperty("station_name", "팔달문");
        station.setProperty("latitude", "37.2775");
        Route route = new Route();
        route.setProperty("route_id", "100000002");
        route.setProperty("route_number", "13");
        route.setProperty("route_color2", "#33CC99");

        // Round-trips the pair through getJSON, toString and the JSONObject constructor; fields
        // beyond the ids, such as name, latitude and route_color2, must survive.
        RouteArrival pair = new RouteArrival(new JSONObject(new RouteArrival(station, route).getJSON().toString()));
        assertEquals("팔달문", pair.getStation().getProperty("station_name"));
        assertEquals("37.2775", pair.getStation().getProperty("latitude"));
        assertEquals("#33CC99", pair.getRoute().getProperty("route_color2"));
        // A fresh pair of the same station and route matches, while the same station with another
        // route id does not.
        assertTrue(pair.equal(new RouteArrival(station, route)));
        Route other = new Route();
        other.setProperty("route_id", "100000001");
        assertFalse(pair.equal(new RouteArrival(station, other)));

        // An Arrival built from JSON yields a Route with the route fields; an arrival-only key
        // such as remain_time_1 reads back as empty on it.
        Arrival arrival = new Arrival(new JSONObject("{\"route_id\":\"1\",\"route_number\":\"13\",\"type_str\":\"일반\","
                + "\"route_direction\":\"A ~ B\",\"remain_time_1\":\"2분\"}"));
        Route fromArrival = arrival.getRoute();
        assertEquals("13", fromArrival.getProperty("route_number"));
        assertEquals("A ~ B", fromArrival.getRouteDirection());
        assertEquals("", fromArrival.getProperty("remain_time_1"));
    }
}
