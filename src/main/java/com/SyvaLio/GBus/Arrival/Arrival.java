/*
 * Models one arrival record as a property-backed Obj, built empty or from a JSONObject, and can
 * derive a Route from the route fields that record carries.
 */
package com.SyvaLio.GBus.Arrival;

import com.SyvaLio.GBus.Common.Obj;
import com.SyvaLio.GBus.Route.Route;

import org.json.JSONObject;

public class Arrival extends Obj {

    public Arrival() {
    }

    public Arrival(JSONObject json) {
        super(json);
    }

    /**
     * Builds a new Route on every call by copying eight route-related properties by key, so no
     * other arrival fields are carried over.
     */
    public Route getRoute() {
        Route route = new Route();
        route.setProperty("route_id", getProperty("route_id"));
        route.setProperty("route_type", getProperty("route_type"));
        route.setProperty("type_str", getProperty("type_str"));
        route.setProperty("route_number", getProperty("route_number"));
        route.setProperty("route_district", getProperty("route_district"));
        route.setProperty("route_region", getProperty("route_region"));
        route.setProperty("route_color2", getProperty("route_color2"));
        route.setProperty("route_direction", getProperty("route_direction"));

        return route;
    }
}
