/*
 * JSON-backed stop record; identity is the station_id string, and the display name appends the
 * stop number when one is present.
 */
package com.SyvaLio.GBus.Station;

import com.SyvaLio.GBus.Common.Obj;

import org.json.JSONObject;

public class Station extends Obj {
    public Station() {

    }

    public Station(JSONObject jo) {
        super(jo);
    }

    public boolean equal(Station station) {
        return getProperty("station_id").equals(station.getProperty("station_id"));
    }

    public String getStationName() {
        String stationName = getProperty("station_name");
        String stationMobileNumber = getProperty("station_number_1");

        // E.g. name "Main St" with number "12345" gives "Main St (12345)"; an empty number leaves
        // the name unchanged.
        if (stationMobileNumber.length() > 0) {
            stationName += " (" + stationMobileNumber + ")";
        }

        return stationName;
    }
}
