/*
 * Keeps five lists as JSON-array strings in the default SharedPreferences: recently searched
 * stations and routes, and bookmarked stations, routes and route arrivals. Each list has the same
 * set of steps. get parses the stored string into objects, is scans for an entry whose equal()
 * matches, add puts a new item first only when no match exists, delete rebuilds the list without
 * matches, and update serializes the list and commits it. Nothing is cached, so every call reads
 * and parses preferences again. Each entry makes the round trip through its JSONObject constructor
 * and getJSON.
 */
package com.SyvaLio.GBus.Common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.SyvaLio.GBus.Arrival.RouteArrival;
import com.SyvaLio.GBus.Route.Route;
import com.SyvaLio.GBus.Station.Station;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UseLogManager {
    /**
     * These literal key strings are what is on disk; changing the spelling of any of them makes
     * the existing saved lists unreachable.
     */
    private static final String SearchedStaionKey = "SearchedStaion";
    private static final String SearchedRouteKey = "SearchedRoute";
    private static final String BookmarkStaionKey = "BookmarkStaion";
    private static final String BookmarkRouteKey = "BookmarkRoute";
    private static final String BookmarkRouteArrivalKey = "BookmarkRouteArrival";



    /**
     * Returns an empty list when the key is absent or empty. Entries keep their stored order,
     * which is newest first because add puts new items first. If parsing throws partway, the
     * entries built before the error are returned.
     */
    public static ArrayList<Station> getRecentSearchedStationList(Context context) {
        ArrayList<Station> result = new ArrayList<>();

        String stationJSONsString = PreferenceManager.getDefaultSharedPreferences(context).getString(SearchedStaionKey, "");
        if(!stationJSONsString.equals("")) {
            try {
                JSONArray stationJSONs = new JSONArray(stationJSONsString);
                int jsonLength = stationJSONs.length();
                for (int i = 0; i < jsonLength; i++) {
                    JSONObject stationJSON = (JSONObject) stationJSONs.get(i);
                    result.add(new Station(stationJSON));
                }
            }
            catch (JSONException e) { }
        }

        return result;
    }
    /**
     * Matches with Station.equal rather than equals and stops at the first hit; a parse error
     * counts as not found.
     */
    private static boolean isSearchedStation(Context context, Station testStation) {
        boolean findResult = false;

        String stationJSONsString = PreferenceManager.getDefaultSharedPreferences(context).getString(SearchedStaionKey, "");
        if(!stationJSONsString.equals("")) {
            try {
                JSONArray stationJSONs = new JSONArray(stationJSONsString);
                int jsonLength = stationJSONs.length();
                for (int i = 0; i < jsonLength; i++) {
                    JSONObject stationJSON = (JSONObject) stationJSONs.get(i);
                    Station station = new Station(stationJSON);
                    if(testStation.equal(station)) {
                        findResult = true;
                        break;
                    }
                }
            }
            catch (JSONException e) { }
        }

        return findResult;
    }
    /**
     * Example: the stored list is [B, C]. Adding A saves [A, B, C]. Adding B again changes
     * nothing, because existing entries are not moved to the front. No size limit is applied here,
     * and preferences are read twice: once in the check and once here.
     */
    public static void addRecentSearchedStation(Context context, Station newStation) {
        if(!isSearchedStation(context, newStation)) {
            ArrayList<Station> stationList = new ArrayList<>();
            stationList.add(newStation);

            String stationJSONsString = PreferenceManager.getDefaultSharedPreferences(context).getString(SearchedStaionKey, "");
            // The existing entries are appended after the new one, which is why the list stays
            // newest first.
            if (!stationJSONsString.equals("")) {
                try {
                    JSONArray stationJSONs = new JSONArray(stationJSONsString);
                    int jsonLength = stationJSONs.length();
                    for (int i = 0; i < jsonLength; i++) {
                        JSONObject stationJSON = (JSONObject) stationJSONs.get(i);
                        stationList.add(new Station(stationJSON));
                    }
                } catch (JSONException e) { }
            }

            updateRecentSearchedStationList(context, stationList);
        }
    }
    /**
     * Replaces the whole stored list with the given order. An empty list is stored as "[]", which
     * get reads back as an empty list. commit() writes synchronously on the calling thread.
     */
    public static void updateRecentSearchedStationList(Context context, ArrayList<Station> stationList) {
        JSONArray stationJSONs = new JSONArray();
        for(Station station : stationList) {
            stationJSONs.put(station.getJSON());
        }

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(SearchedStaionKey, stationJSONs.toString());
        editor.commit();
    }

    /**
     * Same parsing as the station list, but under SearchedRouteKey with Route objects; a parse
     * failure returns the routes read before it.
     */
    public static ArrayList<Route> getRecentSearchedRouteList(Context context) {
        ArrayList<Route> result = new ArrayList<>();

        String routeJSONsString = PreferenceManager.getDefaultSharedPreferences(context).getString(SearchedRouteKey, "");
        if(!routeJSONsString.equals("")) {
            try {
                JSONArray routeJSONs = new JSONArray(routeJSONsString);
                int jsonLength = routeJSONs.length();
                for (int i = 0; i < jsonLength; i++) {
                    JSONObject routeJSON = (JSONObject) routeJSONs.get(i);
                    result.add(new Route(routeJSON));
                }
            }
            catch (JSONException e) { }
        }

        return result;
    }
    /**
     * Uses Route.equal to compare, so which fields make two routes equal is decided by Route.
     */
    private static boolean isSearchedRoute(Context context, Route testRoute) {
        boolean findResult = false;

        String routeJSONsString = PreferenceManager.getDefaultSharedPreferences(context).getString(SearchedRouteKey, "");
        if(!routeJSONsString.equals("")) {
            try {
                JSONArray routeJSONs = new JSONArray(routeJSONsString);
                int jsonLength = routeJSONs.length();
                for (int i = 0; i < jsonLength; i++) {
                    JSONObject routeJSON = (JSONObject) routeJSONs.get(i);
                    Route route = new Route(routeJSON);
                    if(testRoute.equal(route)) {
                        findResult = true;
                        break;
                    }
                }
            }
            catch (JSONException e) { }
        }

        return findResult;
    }
    /**
     * Prepends the route only when isSearchedRoute finds no match; a repeated search leaves the
     * order unchanged.
     */
    public static void addRecentSearchedRoute(Context context, Route newRoute) {
        if(!isSearchedRoute(context, newRoute)) {
            ArrayList<Route> routeList = new ArrayList<>();
            routeList.add(newRoute);

            String routeJSONsString = PreferenceManager.getDefaultSharedPreferences(context).getString(SearchedRouteKey, "");
            if (!routeJSONsString.equals("")) {
                try {
                    JSONArray routeJSONs = new JSONArray(routeJSONsString);
                    int jsonLength = routeJSONs.length();
                    for (int i = 0; i < jsonLength; i++) {
                        JSONObject routeJSON = (JSONObject) routeJSONs.get(i);
                        routeList.add(new Route(routeJSON));
                    }
                } catch (JSONException e) { }
            }

            updateRecentSearchedRouteList(context, routeList);
        }
    }
    /**
     * Overwrites the searched-route key with exactly the given list, so callers can use it to
     * reorder or clear the history.
     */
    public static void updateRecentSearchedRouteList(Context context, ArrayList<Route> routeList) {
        JSONArray routeJSONs = new JSONArray();
        for(Route route : routeList) {
            routeJSONs.put(route.getJSON());
        }

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(SearchedRouteKey, routeJSONs.toString());
        editor.commit();
    }

    /**
     * Bookmarked stations are kept under their own key and are separate from the search history;
     * an absent key gives an empty list.
     */
    public static ArrayList<Station> getBookmarkStationList(Context context) {
        ArrayList<Station> result = new ArrayList<>();

        String stationJSONsString = PreferenceManager.getDefaultSharedPreferences(context).getString(BookmarkStaionKey, "");
        if(!stationJSONsString.equals("")) {
            try {
                JSONArray stationJSONs = new JSONArray(stationJSONsString);
                int jsonLength = stationJSONs.length();
                for (int i = 0; i < jsonLength; i++) {
                    JSONObject stationJSON = (JSONObject) stationJSONs.get(i);
                    result.add(new Station(stationJSON));
                }
            }
            catch (JSONException e) { }
        }

        return result;
    }

    /**
     * Public, unlike the search-history check, so callers can test whether a station is already
     * bookmarked before toggling it.
     */
    public static boolean isBookmarkStation(Context context, Station testStation) {
        boolean findResult = false;

        String stationJSONsString = PreferenceManager.getDefaultSharedPreferences(context).getString(BookmarkStaionKey, "");
        if(!stationJSONsString.equals("")) {
            try {
                JSONArray stationJSONs = new JSONArray(stationJSONsString);
                int jsonLength = stationJSONs.length();
                for (int i = 0; i < jsonLength; i++) {
                    JSONObject stationJSON = (JSONObject) stationJSONs.get(i);
                    Station station = new Station(stationJSON);
                    if(testStation.equal(station)) {
                        findResult = true;
                        break;
                    }
                }
            }
            catch (JSONException e) { }
        }

        return findResult;
    }
    /**
     * A duplicate bookmark is ignored; a new one goes to the front and the list is saved through
     * updateBookmarkStationList.
     */
    public static void addBookmarkStation(Context context, Station newStation) {
        if(!isBookmarkStation(context, newStation)) {
            ArrayList<Station> stationList = new ArrayList<>();
            stationList.add(newStation);

            String stationJSONsString = PreferenceManager.getDefaultSharedPreferences(context).getString(BookmarkStaionKey, "");
            if (!stationJSONsString.equals("")) {
                try {
                    JSONArray stationJSONs = new JSONArray(stationJSONsString);
                    int jsonLength = stationJSONs.length();
                    for (int i = 0; i < jsonLength; i++) {
                        JSONObject stationJSON = (JSONObject) stationJSONs.get(i);
                        stationList.add(new Station(stationJSON));
                    }
                } catch (JSONException e) { }
            }

            updateBookmarkStationList(context, stationList);
        }
    }
    /**
     * Removes every entry equal to deleteStation, not just the first, e.g. [A, B, A] becomes [B].
     * When the key is absent or empty, nothing is written. If parsing throws partway, the entries
     * read before the error are what gets saved, replacing the stored string.
     */
    public static void deleteBookmarkStation(Context context, Station deleteStation) {
        String stationJSONsString = PreferenceManager.getDefaultSharedPreferences(context).getString(BookmarkStaionKey, "");
        if (!stationJSONsString.equals("")) {
            ArrayList<Station> stationList = new ArrayList<>();
            try {
                JSONArray stationJSONs = new JSONArray(stationJSONsString);
                int jsonLength = stationJSONs.length();
                for (int i = 0; i < jsonLength; i++) {
                    JSONObject stationJSON = (JSONObject) stationJSONs.get(i);
                    Station station = new Station(stationJSON);
                    if(!station.equal(deleteStation)) {
                        stationList.add(station);
                    }
                }
            }
            catch (JSONException e) { }

            updateBookmarkStationList(context, stationList);
        }
    }
    /**
     * Serializes each station with getJSON in list order and commits the result under
     * BookmarkStaionKey.
     */
    public static void updateBookmarkStationList(Context context, ArrayList<Station> stationList) {
        JSONArray stationJSONs = new JSONArray();
        for(Station station : stationList) {
            stationJSONs.put(station.getJSON());
        }

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(BookmarkStaionKey, stationJSONs.toString());
        editor.commit();
    }

    /**
     * Parsed from BookmarkRouteKey in stored order, newest first, as with the other lists.
     */
    public static ArrayList<Route> getBookmarkRouteList(Context context) {
        ArrayList<Route> result = new ArrayList<>();

        String routeJSONsString = PreferenceManager.getDefaultSharedPreferences(context).getString(BookmarkRouteKey, "");
        if(!routeJSONsString.equals("")) {
            try {
                JSONArray routeJSONs = new JSONArray(routeJSONsString);
                int jsonLength = routeJSONs.length();
                for (int i = 0; i < jsonLength; i++) {
                    JSONObject routeJSON = (JSONObject) routeJSONs.get(i);
                    result.add(new Route(routeJSON));
                }
            }
            catch (JSONException e) { }
        }

        return result;
    }
    /**
     * Reads and parses the entire stored list on each call, so each check costs one full read of
     * this key.
     */
    public static boolean isBookmarkRoute(Context context, Route testRoute) {
        boolean findResult = false;

        String routeJSONsString = PreferenceManager.getDefaultSharedPreferences(context).getString(BookmarkRouteKey, "");
        if(!routeJSONsString.equals("")) {
            try {
                JSONArray routeJSONs = new JSONArray(routeJSONsString);
                int jsonLength = routeJSONs.length();
                for (int i = 0; i < jsonLength; i++) {
                    JSONObject routeJSON = (JSONObject) routeJSONs.get(i);
                    Route route = new Route(routeJSON);
                    if(testRoute.equal(route)) {
                        findResult = true;
                        break;
                    }
                }
            }
            catch (JSONException e) { }
        }

        return findResult;
    }
    /**
     * Example: the bookmarks are [R2] and R1 is added, so [R1, R2] is saved. Adding R2 again is a
     * no-op.
     */
    public static void addBookmarkRoute(Context context, Route newRoute) {
        if(!isBookmarkRoute(context, newRoute)) {
            ArrayList<Route> routeList = new ArrayList<>();
            routeList.add(newRoute);

            String routeJSONsString = PreferenceManager.getDefaultSharedPreferences(context).getString(BookmarkRouteKey, "");
            if (!routeJSONsString.equals("")) {
                try {
                    JSONArray routeJSONs = new JSONArray(routeJSONsString);
                    int jsonLength = routeJSONs.length();
                    for (int i = 0; i < jsonLength; i++) {
                        JSONObject routeJSON = (JSONObject) routeJSONs.get(i);
                        routeList.add(new Route(routeJSON));
                    }
                } catch (JSONException e) { }
            }

            updateBookmarkRouteList(context, routeList);
        }
    }
    /**
     * Keeps only the routes that are not equal to deleteRoute and rewrites the key even when no
     * entry matched.
     */
    public static void deleteBookmarkRoute(Context context, Route deleteRoute) {
        String routeJSONsString = PreferenceManager.getDefaultSharedPreferences(context).getString(BookmarkRouteKey, "");
        if (!routeJSONsString.equals("")) {
            ArrayList<Route> routeList = new ArrayList<>();
            try {
                JSONArray routeJSONs = new JSONArray(routeJSONsString);
                int jsonLength = routeJSONs.length();
                for (int i = 0; i < jsonLength; i++) {
                    JSONObject routeJSON = (JSONObject) routeJSONs.get(i);
                    Route route = new Route(routeJSON);
                    if(!route.equal(deleteRoute)) {
                        routeList.add(route);
                    }
                }
            }
            catch (JSONException e) { }

            updateBookmarkRouteList(context, routeList);
        }
    }
    /**
     * Overwrites BookmarkRouteKey with the given list and commits synchronously.
     */
    public static void updateBookmarkRouteList(Context context, ArrayList<Route> routeList) {
        JSONArray routeJSONs = new JSONArray();
        for(Route route : routeList) {
            routeJSONs.put(route.getJSON());
        }

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(BookmarkRouteKey, routeJSONs.toString());
        editor.commit();
    }

    /**
     * Each element is rebuilt with the RouteArrival JSON constructor, so the fields kept are the
     * ones its getJSON wrote when the entry was saved.
     */
    public static ArrayList<RouteArrival> getBookmarkRouteArrivalList(Context context) {
        ArrayList<RouteArrival> result = new ArrayList<>();

        String bookmarkRouteArrivalJSONsString = PreferenceManager.getDefaultSharedPreferences(context).getString(BookmarkRouteArrivalKey, "");
        if(!bookmarkRouteArrivalJSONsString.equals("")) {
            try {
                JSONArray bookmarkRouteArrivalJSONs = new JSONArray(bookmarkRouteArrivalJSONsString);
                int jsonLength = bookmarkRouteArrivalJSONs.length();
                for (int i = 0; i < jsonLength; i++) {
                    JSONObject bookmarkRouteArrivalJSON = (JSONObject) bookmarkRouteArrivalJSONs.get(i);
                    result.add(new RouteArrival(bookmarkRouteArrivalJSON));
                }
            }
            catch (JSONException e) { }
        }

        return result;
    }
    /**
     * Identity is decided by RouteArrival.equal, so which fields make two entries equal is defined
     * in RouteArrival.
     */
    public static boolean isBookmarkRouteArrival(Context context, RouteArrival testRouteArrival) {
        boolean findResult = false;

        String bookmarkRouteArrivalJSONsString = PreferenceManager.getDefaultSharedPreferences(context).getString(BookmarkRouteArrivalKey, "");
        if(!bookmarkRouteArrivalJSONsString.equals("")) {
            try {
                JSONArray bookmarkRouteArrivalJSONs = new JSONArray(bookmarkRouteArrivalJSONsString);
                int jsonLength = bookmarkRouteArrivalJSONs.length();
                for (int i = 0; i < jsonLength; i++) {
                    JSONObject bookmarkRouteArrivalJSON = (JSONObject) bookmarkRouteArrivalJSONs.get(i);
                    RouteArrival routeArrival = new RouteArrival(bookmarkRouteArrivalJSON);
                    if(testRouteArrival.equal(routeArrival)) {
                        findResult = true;
                        break;
                    }
                }
            }
            catch (JSONException e) { }
        }

        return findResult;
    }
    /**
     * Adds the arrival at the front only when isBookmarkRouteArrival finds no equal entry, then
     * saves the whole list.
     */
    public static void addBookmarkRouteArrival(Context context, RouteArrival newRouteArrival) {
        if(!isBookmarkRouteArrival(context, newRouteArrival)) {
            ArrayList<RouteArrival> routeArrivalList = new ArrayList<>();
            routeArrivalList.add(newRouteArrival);

            String bookmarkRouteArrivalJSONsString = PreferenceManager.getDefaultSharedPreferences(context).getString(BookmarkRouteArrivalKey, "");
            if (!bookmarkRouteArrivalJSONsString.equals("")) {
                try {
                    JSONArray bookmarkRouteArrivalJSONs = new JSONArray(bookmarkRouteArrivalJSONsString);
                    int jsonLength = bookmarkRouteArrivalJSONs.length();
                    for (int i = 0; i < jsonLength; i++) {
                        JSONObject bookmarkRouteArrivalJSON = (JSONObject) bookmarkRouteArrivalJSONs.get(i);
                        routeArrivalList.add(new RouteArrival(bookmarkRouteArrivalJSON));
                    }
                } catch (JSONException e) { }
            }

            updateBookmarkRouteArrivalList(context, routeArrivalList);
        }
    }
    /**
     * Removes all equal entries. With no stored string nothing happens; with "[]" an empty array
     * is written back.
     */
    public static void deleteBookmarkRouteArrival(Context context, RouteArrival deleteRouteArrival) {
        String bookmarkRouteArrivalJSONsString = PreferenceManager.getDefaultSharedPreferences(context).getString(BookmarkRouteArrivalKey, "");
        if (!bookmarkRouteArrivalJSONsString.equals("")) {
            ArrayList<RouteArrival> routeArrivalList = new ArrayList<>();
            try {
                JSONArray bookmarkRouteArrivalJSONs = new JSONArray(bookmarkRouteArrivalJSONsString);
                int jsonLength = bookmarkRouteArrivalJSONs.length();
                for (int i = 0; i < jsonLength; i++) {
                    JSONObject bookmarkRouteArrivalJSON = (JSONObject) bookmarkRouteArrivalJSONs.get(i);
                    RouteArrival routeArrival = new RouteArrival(bookmarkRouteArrivalJSON);
                    if(!routeArrival.equal(deleteRouteArrival)) {
                        routeArrivalList.add(routeArrival);
                    }
                }
            }
            catch (JSONException e) { }

            updateBookmarkRouteArrivalList(context, routeArrivalList);
        }
    }
    /**
     * Replaces BookmarkRouteArrivalKey with the given list in order; an empty list stores "[]".
     */
    public static void updateBookmarkRouteArrivalList(Context context, ArrayList<RouteArrival> routeArrivalList) {
        JSONArray bookmarkRouteArrivalJSONs = new JSONArray();
        for(RouteArrival routeArrival : routeArrivalList) {
            bookmarkRouteArrivalJSONs.put(routeArrival.getJSON());
        }

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(BookmarkRouteArrivalKey, bookmarkRouteArrivalJSONs.toString());
        editor.commit();
    }


}
