/*
 * Wraps a JSON-backed route record and derives display values from its properties: identity by
 * route_id, a direction label, and a parsed color.
 */
package com.SyvaLio.GBus.Route;

import android.graphics.Color;

import com.SyvaLio.GBus.Common.Obj;

import org.json.JSONObject;

public class Route extends Obj {
    public Route() {

    }

    public Route(JSONObject jo) {
        super(jo);
    }

    /**
     * True when both route_id strings match; other properties are not compared.
     */
    public boolean equal(Route route) {
        return getProperty("route_id").equals(route.getProperty("route_id"));
    }

    public String getRouteDirection() {
        // An explicit route_direction wins; the start and end station names are used only when it
        // is empty.
        if (!getProperty("route_direction").equals("")) {
            return getProperty("route_direction");
        }
        // E.g. start "A" and end "B" give "A ~ B".
        return getProperty("start_station_name") + " ~ " + getProperty("end_station_name");
    }

    public int getRouteColor() {
        int routeColor = Color.parseColor("#1266FF");

        // Any value Color.parseColor rejects leaves the default blue in place.
        try {
            routeColor = Color.parseColor(getProperty("route_color2"));
        } catch (Exception e) {

        }

        return routeColor;
    }
}
