-- Schema of GBus.sqlite, the station/route DB that the app downloads (DBdownloader) and reads (DBManager).
CREATE TABLE station (
    station_id TEXT PRIMARY KEY,
    station_name TEXT,
    station_number_1 TEXT,
    next_station_name TEXT,
    latitude TEXT,
    longitude TEXT
);

CREATE TABLE route (
    route_id TEXT PRIMARY KEY,
    route_number TEXT,
    route_district TEXT,
    route_region TEXT,
    route_type TEXT,
    type_str TEXT,
    route_color2 TEXT,
    route_direction TEXT,
    start_station_name TEXT,
    end_station_name TEXT,
    turn_sequence TEXT
);
