/*
 * Pairs one station with one route as a flat property set. It is built empty, from a JSON object,
 * or by copying selected keys out of a Station and a Route. getStation and getRoute rebuild fresh
 * Station and Route objects from those keys, and equal compares two instances through them, so
 * only the copied keys take part in matching.
 */
package com.SyvaLio.GBus.Arrival;

import com.SyvaLio.GBus.Common.Obj;
import com.SyvaLio.GBus.Route.Route;
import com.SyvaLio.GBus.Station.Station;

import org.json.JSONObject;

public class RouteArrival extends Obj {
	public RouteArrival() {

	}

	public RouteArrival(JSONObject js) {
		// Property loading is left to Obj; nothing here checks that the station and route keys are
		// present.
		super(js);
	}

	// Station, Route 객체를 읽어서 RouteArrival 객체 생성
	public RouteArrival(Station st, Route route) {
		// Station, Route 에서 필요한 데이타만 모아서 Arrival객체 만들기
		setProperty("station_id", st.getProperty("station_id"));
		setProperty("station_number_1", st.getProperty("station_number_1"));
		setProperty("station_name", st.getProperty("station_name"));
		setProperty("next_station_name", st.getProperty("next_station_name"));
		setProperty("latitude", st.getProperty("latitude"));
		setProperty("longitude", st.getProperty("longitude"));

		setProperty("route_id", route.getProperty("route_id"));
		setProperty("route_number", route.getProperty("route_number"));
		setProperty("route_type", route.getProperty("route_type"));
		setProperty("type_str", route.getProperty("type_str"));
		setProperty("route_district", route.getProperty("route_district"));
		setProperty("route_region", route.getProperty("route_region"));
		setProperty("route_color2", route.getProperty("route_color2"));
		setProperty("route_direction", route.getProperty("route_direction"));
		
	}

	/**
	 * Builds a new Station on every call, so setting properties on the returned object does not
	 * change this instance.
	 */
	public Station getStation() {
		Station st = new Station();
		// 저장된 정류장 데이타로 Station 객체 만들기
		st.setProperty("station_id", getProperty("station_id"));
		st.setProperty("station_number_1", getProperty("station_number_1"));
		st.setProperty("station_name", getProperty("station_name"));
		st.setProperty("next_station_name", getProperty("next_station_name"));
		st.setProperty("latitude", getProperty("latitude"));
		st.setProperty("longitude", getProperty("longitude"));
		return st;
	}

	public Route getRoute() {
		Route route = new Route();
		route.setProperty("route_id", getProperty("route_id"));
		route.setProperty("route_number", getProperty("route_number"));
		route.setProperty("route_type", getProperty("route_type"));
		route.setProperty("type_str", getProperty("type_str"));
		route.setProperty("route_district", getProperty("route_district"));
		route.setProperty("route_region", getProperty("route_region"));
		route.setProperty("route_color2", getProperty("route_color2"));
		route.setProperty("route_direction", getProperty("route_direction"));

		return route;
	}

	/**
	 * Two arrivals match only when both their routes and their stations compare equal under
	 * Route.equal and Station.equal, which see only the keys copied here. A null argument throws
	 * NullPointerException at getRoute.
	 */
	public boolean equal(RouteArrival arrival) {
		Route route1 = getRoute();
		Station st1 = getStation();
		Route route2 = arrival.getRoute();
		Station st2 = arrival.getStation();

		if (route1.equal(route2) && st1.equal(st2))
			return true;
		return false;
	}
}
