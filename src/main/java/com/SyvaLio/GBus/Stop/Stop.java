/*
 * Wraps one stop of a route, built from a stop-list JSON object, and can turn itself into a
 * Station for screens that take a station.
 */
package com.SyvaLio.GBus.Stop;

import com.SyvaLio.GBus.Common.Obj;
import com.SyvaLio.GBus.Station.Station;

import org.json.JSONObject;

public class Stop extends Obj {
    public Stop() {
    }

    public Stop(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Builds a new Station from the six listed keys only; other stop properties, such as the bus
     * markers written by the stop screen, are not carried over.
     */
    public Station getStation() {
        Station station = new Station();
        station.setProperty("station_id", getProperty("station_id"));
        station.setProperty("station_number_1", getProperty("station_number_1"));
        station.setProperty("station_name", getProperty("station_name"));
        station.setProperty("next_station_name", getProperty("next_station_name"));
        station.setProperty("latitude", getProperty("latitude"));
        station.setProperty("longitude", getProperty("longitude"));
        return station;
    }
}
