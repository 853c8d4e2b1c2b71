/*
 * Tests the rules under the UI directly. These are UseLogManager's recent and bookmark lists, the
 * display fallbacks of Station and Route, BookmarkFragment's private reorderList reached by
 * reflection, and DBManager searches before and after the DB is installed. The station and route
 * helpers build objects carrying only the properties each check needs. TestServer.finish runs
 * after each test.
 */
package com.SyvaLio.GBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import com.SyvaLio.GBus.Arrival.RouteArrival;
import com.SyvaLio.GBus.Bookmark.BookmarkFragment;
import com.SyvaLio.GBus.Common.DBManager;
import com.SyvaLio.GBus.Common.UseLogManager;
import com.SyvaLio.GBus.Route.Route;
import com.SyvaLio.GBus.Station.Station;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

/** The rules under the search tabs and the bookmarks. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {
    /**
     * The application context, passed to every UseLogManager call.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestServer.finish();
    }

    /**
     * An empty number exercises the name-only text in getStationName.
     */
    private static Station station(String id, String name, String number) {
        Station station = new Station();
        station.setProperty("station_id", id);
        station.setProperty("station_name", name);
        station.setProperty("station_number_1", number);
        return station;
    }

    /**
     * Sets only id and number; checks that need a direction or color add those properties
     * themselves.
     */
    private static Route route(String id, String number) {
        Route route = new Route();
        route.setProperty("route_id", id);
        route.setProperty("route_number", number);
        return route;
    }

    @Test
    public void useLogListsKeepOneEntryPerIdNewestFirstAndDeleteById() {
        UseLogManager.addRecentSearchedStation(context, station("1", "A", ""));
        UseLogManager.addRecentSearchedStation(context, station("2", "B", ""));
        // The third add reuses id 1 and does not come to the front. The list holds 2 entries and
        // B, the latest distinct add, is first.
        UseLogManager.addRecentSearchedStation(context, station("1", "A again", ""));
        assertEquals(2, UseLogManager.getRecentSearchedStationList(context).size());
        assertEquals("B", UseLogManager.getRecentSearchedStationList(context).get(0).getProperty("station_name"));

        UseLogManager.addRecentSearchedRoute(context, route("7", "7"));
        UseLogManager.addRecentSearchedRoute(context, route("7", "7"));
        assertEquals(1, UseLogManager.getRecentSearchedRouteList(context).size());

        UseLogManager.addBookmarkStation(context, station("1", "A", ""));
        UseLogManager.addBookmarkStation(context, station("2", "B", ""));
        // Bookmark checks go by station_id alone: id 2 with another name still matches, and
        // deleting with it removes B.
        assertTrue(UseLogManager.isBookmarkStation(context, station("2", "other name", "")));
        UseLogManager.deleteBookmarkStation(context, station("2", "other name", ""));
        assertFalse(UseLogManager.isBookmarkStation(context, station("2", "B", "")));
        assertTrue(UseLogManager.isBookmarkStation(context, station("1", "A", "")));

        UseLogManager.addBookmarkRoute(context, route("7", "7"));
        UseLogManager.addBookmarkRoute(context, route("8", "8"));
        UseLogManager.addBookmarkRoute(context, route("7", "7"));
        ArrayList<Route> routes = UseLogManager.getBookmarkRouteList(context);
        assertEquals(2, routes.size());
        // The list read back was [8, 7], newest first, so passing its entries swapped stores 7
        // first.
        UseLogManager.updateBookmarkRouteList(context, new ArrayList<>(Arrays.asList(routes.get(1), routes.get(0))));
        assertEquals("7", UseLogManager.getBookmarkRouteList(context).get(0).getProperty("route_id"));
        // Deletion needs only route_id; the empty number plays no part.
        UseLogManager.deleteBookmarkRoute(context, route("7", ""));
        assertEquals(1, UseLogManager.getBookmarkRouteList(context).size());

        // a station-route pair is one bookmark: the same station with another route is another
        RouteArrival pair = new RouteArrival(station("1", "A", ""), route("7", "7"));
        UseLogManager.addBookmarkRouteArrival(context, pair);
        UseLogManager.addBookmarkRouteArrival(context, new RouteArrival(station("1", "A", ""), route("8", "8")));
        UseLogManager.addBookmarkRouteArrival(context, pair);
        // Pairs (1,7) and (1,8) are two bookmarks, and adding (1,7) again adds none.
        assertEquals(2, UseLogManager.getBookmarkRouteArrivalList(context).size());
        UseLogManager.deleteBookmarkRouteArrival(context, pair);
        assertFalse(UseLogManager.isBookmarkRouteArrival(context, pair));
        assertEquals(1, UseLogManager.getBookmarkRouteArrivalList(context).size());
    }

    @Test
    public void stationAndRouteTextsFallBack() {
        // The first station number is appended in parentheses and dropped when it is empty.
        assertEquals("수원역 (02001)", station("1", "수원역", "02001").getStationName());
        assertEquals("세류역", station("6", "세류역", "").getStationName());

        Route route = route("7", "7770");
        route.setProperty("start_station_name", "수원역");
        route.setProperty("end_station_name", "강남역");
        // Without route_direction the text is start ~ end; once route_direction is set, it is used
        // instead.
        assertEquals("수원역 ~ 강남역", route.getRouteDirection());
        route.setProperty("route_direction", "강남 방면");
        assertEquals("강남 방면", route.getRouteDirection());

        // #1266FF is the default color. A parseable route_color2 overrides it, and an unparseable
        // one falls back to the default.
        assertEquals(Color.parseColor("#1266FF"), route.getRouteColor());
        route.setProperty("route_color2", "#E60012");
        assertEquals(Color.parseColor("#E60012"), route.getRouteColor());
        route.setProperty("route_color2", "red-ish");
        assertEquals(Color.parseColor("#1266FF"), route.getRouteColor());
    }

    @Test
    public void reorderMovesOneItemAndIgnoresIndexesOutOfRange() throws Exception {
        // reorderList is private, so it is looked up by reflection and made accessible, then
        // invoked on a fresh fragment.
        Method reorderList = BookmarkFragment.class.getDeclaredMethod("reorderList", ArrayList.class, int.class, int.class);
        reorderList.setAccessible(true);
        ArrayList<String> list = new ArrayList<>(Arrays.asList("A", "B", "C", "D"));
        // Moving index 0 to 2 takes A out and puts it at 2: [B, C, A, D].
        reorderList.invoke(new BookmarkFragment(), list, 0, 2);
        assertEquals("[B, C, A, D]", list.toString());
        // Moving index 3 to 0 brings D to the front: [D, B, C, A].
        reorderList.invoke(new BookmarkFragment(), list, 3, 0);
        assertEquals("[D, B, C, A]", list.toString());
        // Equal indexes, negatives and 4 (the size) must all be ignored; the list is checked
        // unchanged after them.
        for (int[] fromTo : new int[][]{{1, 1}, {-1, 2}, {1, -1}, {4, 0}, {0, 4}}) {
            reorderList.invoke(new BookmarkFragment(), list, fromTo[0], fromTo[1]);
        }
        assertEquals("[D, B, C, A]", list.toString());
    }

    @Test
    public void dbSearchMatchesNameOrNumberAndFindsNothingWithoutTheFile() throws Exception {
        // Before any download there is no DB file, so the search returns an empty list rather than
        // failing.
        DBManager.setDBPath(context);
        assertTrue(DBManager.getStationList("수원").isEmpty());

        TestServer.launchMainWithDB();
        // 수원 matches station names containing it, and 2003 below matches a station number.
        assertEquals(3, DBManager.getStationList("수원").size());
        assertEquals("팔달문", DBManager.getStationList("2003").get(0).getProperty("station_name"));
        // An empty query gives 6 rows while getAllStationList gives 5, so the two count rows
        // differently.
        assertEquals(6, DBManager.getStationList("").size());
        assertEquals(5, DBManager.getAllStationList().size());
        // Route search matches inside route numbers: "0-" finds 720-1.
        assertEquals("720-1", DBManager.getRouteList("0-").get(0).getProperty("route_number"));
        assertEquals("turn point", "4", DBManager.getRoute("100000002").getProperty("turn_sequence"));
        // An unknown route id gives null.
        assertEquals(null, DBManager.getRoute("999"));
    }
}
