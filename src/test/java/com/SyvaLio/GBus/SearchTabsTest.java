/*
 * Drives the 정류소 and 노선 tabs of MainActivity with an installed DB. Typing in the tab's EditText
 * filters its ListView from DBManager. A tapped result is recorded in UseLogManager's recent list
 * and opened in its detail activity. An empty query shows the recent list, whose rows carry delete
 * buttons.
 */
package com.SyvaLio.GBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.SyvaLio.GBus.Arrival.ArrivalActivity;
import com.SyvaLio.GBus.Common.UseLogManager;
import com.SyvaLio.GBus.Route.Route;
import com.SyvaLio.GBus.Station.Station;
import com.SyvaLio.GBus.Stop.StopActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 정류소 and 노선 tabs: search the downloaded DB, recents, opening a result. */
@RunWith(RobolectricTestRunner.class)
public class SearchTabsTest {
    @After
    public void tearDown() {
        TestServer.finish();
    }

    @Test
    public void stationTabSearchesRecordsRecentsAndOpensArrivals() throws Exception {
        MainActivity activity = TestServer.launchMainWithDB();
        View tab = TestServer.showTab(activity, 1);
        EditText editText = tab.findViewById(R.id.editText);
        ListView listView = tab.findViewById(R.id.listView);

        editText.setText("수원");
        // Setting the text re-queries at once; 수원 matches 3 stations.
        assertEquals(3, listView.getCount());
        View row = TestServer.row(listView, 1);
        assertEquals("수원역 (02001)", TestServer.text(row, R.id.titleTextView));
        assertEquals("매산시장", TestServer.text(row, R.id.subTitleTextView));
        // Search results hide the delete button; only recent rows show it.
        assertEquals(View.GONE, row.findViewById(R.id.deleteButton).getVisibility());

        // The number query matches the station number shown in parentheses after the name.
        editText.setText("02003");
        assertEquals(1, listView.getCount());
        assertEquals("팔달문 (02003)", TestServer.text(TestServer.row(listView, 0), R.id.titleTextView));

        // tapping records the station as recent (once) and opens its arrivals
        editText.setText("수원");
        // Row 1 is 수원역; the tap starts ArrivalActivity with the Station as a serializable extra.
        listView.performItemClick(TestServer.row(listView, 1), 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArrivalActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("200000001", ((Station) intent.getSerializableExtra("station")).getProperty("station_id"));
        // Tapping 수원역 again adds no second entry, and row 0 adds another, so two recents remain.
        listView.performItemClick(TestServer.row(listView, 1), 1, 0);
        listView.performItemClick(TestServer.row(listView, 0), 0, 0);

        editText.setText("");
        // The empty query lists the recents newest first, so 수원시청, tapped last, is on top.
        assertEquals(2, listView.getCount());
        assertEquals("수원시청 (02005)", TestServer.text(TestServer.row(listView, 0), R.id.titleTextView));
        View deleteButton = TestServer.row(listView, 0).findViewById(R.id.deleteButton);
        assertEquals(View.VISIBLE, deleteButton.getVisibility());
        // Delete removes the row from the list and from the stored recents, leaving only 수원역.
        deleteButton.performClick();
        assertEquals(1, listView.getCount());
        assertEquals("수원역", UseLogManager.getRecentSearchedStationList(activity).get(0).getProperty("station_name"));
        assertEquals(1, UseLogManager.getRecentSearchedStationList(activity).size());
    }

    @Test
    public void routeTabSearchesRecordsRecentsAndOpensStops() throws Exception {
        MainActivity activity = TestServer.launchMainWithDB();
        View tab = TestServer.showTab(activity, 2);
        EditText editText = tab.findViewById(R.id.editText);
        ListView listView = tab.findViewById(R.id.listView);

        // 77 matches only route 7770.
        editText.setText("77");
        assertEquals(1, listView.getCount());
        View row = TestServer.row(listView, 0);
        assertEquals("7770 (수원)", TestServer.text(row, R.id.titleTextView));
        // The title is drawn in the route's own color, #E60012 for this route.
        assertEquals(Color.parseColor("#E60012"), ((TextView) row.findViewById(R.id.titleTextView)).getCurrentTextColor());
        assertEquals("직행", TestServer.text(row, R.id.typeTextView));
        assertEquals("수원역 ~ 수원종합운동장", TestServer.text(row, R.id.subTitleTextView));

        // The tap starts StopActivity with the Route as extra and records 7770 as recent.
        listView.performItemClick(row, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StopActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("100000001", ((Route) intent.getSerializableExtra("route")).getProperty("route_id"));
        editText.setText("13");
        // Route 13 is tapped after 7770, so it heads the recent list.
        listView.performItemClick(TestServer.row(listView, 0), 0, 0);

        editText.setText("");
        assertEquals(2, listView.getCount());
        assertEquals("13 (수원)", TestServer.text(TestServer.row(listView, 0), R.id.titleTextView));
        // Deleting 13 leaves 7770 as the only stored recent.
        TestServer.row(listView, 0).findViewById(R.id.deleteButton).performClick();
        assertEquals(1, UseLogManager.getRecentSearchedRouteList(activity).size());
        assertEquals("7770", UseLogManager.getRecentSearchedRouteList(activity).get(0).getProperty("route_number"));
    }
}
