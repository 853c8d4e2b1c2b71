// Stand-in for the app's HTTP servers, which can't be reached here: the ad config and DB version
// (busapp.example), the DB file (download.example), GBIS arrivals and bus positions
// (www.gbis.go.kr), the second arrival servers (server.example, bus-server.example), and the stop
// list, bus list and timetable page (transit-api.example). It answers every URL the app calls from
// its own small data set below, computing each answer from that data. Requests arrive in proxy
// form (absolute URI): tests and the start point http.proxyHost/http.proxyPort at it.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers the app's HTTP calls from fixed data on a loopback port. The constructor first turns
 * STATIONS and ROUTES into a SQLite DB file, then starts the server; each request goes to handle,
 * which picks an answer by host plus path and builds it from the static lists through staOrder,
 * nextBuses and buses. Every arrival time follows one rule: stops between bus and station times
 * MINUTES_PER_STOP. The public fields are read on each request, so changing them affects the next
 * call.
 */
public class StubServer {
    /** Route types whose buses report free seats; type 13 reports crowding instead. */
    private static final List<String> SEAT_TYPES = Arrays.asList("11", "12", "14", "21", "22");
    /** The timing rule: a bus n stops before a station arrives in n * MINUTES_PER_STOP minutes. */
    private static final int MINUTES_PER_STOP = 2;

    /**
     * number is empty and latitude and longitude are 0 for a stop without a position, as with
     * 200000006; buildDB stores such a stop's position as empty values, while stopList sends
     * "0.0".
     */
    record Station(String id, String name, String number, double latitude, double longitude) {}

    /** stops: station ids in order; turn: the 1-based order of the turn point (0: none). */
    record Route(String id, String number, String district, String region, String type, String typeStr,
                 String color, int turn, String... stops) {}

    /** seq: the 1-based stop order the bus is at; seats and density: -1 where not reported. */
    record Bus(String routeId, int seq, String plate, boolean low, int seats, int density) {}

    public static final List<Station> STATIONS = List.of(
            new Station("200000001", "수원역", "02001", 37.2664, 127.0006),
            new Station("200000002", "매산시장", "02002", 37.2690, 127.0040),
            new Station("200000003", "팔달문", "02003", 37.2775, 127.0160),
            new Station("200000004", "수원종합운동장", "02004", 37.2990, 127.0100),
            new Station("200000005", "수원시청", "02005", 37.2636, 127.0286),
            new Station("200000006", "세류역", "", 0, 0));

    /**
     * Route 13 runs to its turn at stop 4 and back over 3, 2 and 1, so staOrder only finds those
     * stops' outbound order; 720-1 has no turn, so endName gives its last stop and stopList marks
     * every stop "up".
     */
    public static final List<Route> ROUTES = List.of(
            new Route("100000001", "7770", "1", "수원", "11", "직행", "#E60012", 4,
                    "200000001", "200000002", "200000003", "200000004"),
            new Route("100000002", "13", "1", "수원", "13", "일반", "#33CC99", 4,
                    "200000001", "200000002", "200000003", "200000004", "200000003", "200000002", "200000001"),
            new Route("100000003", "720-1", "1", "수원", "30", "마을", "#F2B70A", 0,
                    "200000005", "200000001", "200000006"));

    /**
     * 7770's buses carry seat counts, 13's crowding values and 720-1's neither, matching what
     * seatsOrEmpty and densityOrEmpty send for each route type.
     */
    public static final List<Bus> BUSES = List.of(
            new Bus("100000001", 1, "경기70바1001", false, 12, -1),
            new Bus("100000001", 3, "경기70바1002", true, 0, -1),
            new Bus("100000002", 2, "경기70사2001", true, -1, 2),
            new Bus("100000002", 5, "경기70사2002", false, -1, 3),
            new Bus("100000003", 1, "경기70아3001", false, -1, -1));

    /**
     * ad.php sends ad1 and ad2 as they stand, and db_version.php sends dbVersion as a string, e.g.
     * "3".
     */
    public String ad1 = "admob";
    public String ad2 = "adfit";
    public int dbVersion = 3;
    /** Hosts out of service: they answer 503 (GBIS down: the app turns to its second servers). */
    public final Set<String> downHosts = new HashSet<>();
    /** When set, the DB file's connection drops after half of the file (a network that fails partway). */
    public boolean cutDownload;

    private final HttpServer server;
    private final byte[] dbFile;

    /**
     * The DB is built before the server exists, so a failing sqlite3 run throws here with nothing
     * listening; port 0 lets the OS pick a free port, read back by getPort, and with no executor
     * set, requests run one at a time on the server's own thread.
     */
    public StubServer() throws IOException, InterruptedException {
        dbFile = buildDB();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The DB file: the app's schema (src/main/sql/GBus.sql) filled with this data set by Debian's sqlite3. */
    private static byte[] buildDB() throws IOException, InterruptedException {
        File dir = Files.createTempDirectory("gbus-db").toFile();
        StringBuilder stations = new StringBuilder();
        // next is the stop after the station's first appearance on the first route, in ROUTES
        // order, that continues past it: 200000004 ends 7770, so it takes 팔달문 from route 13, and
        // 200000006, last on 720-1, gets "".
        for (Station s : STATIONS) {
            String next = "";
            for (Route r : ROUTES) {
                int i = Arrays.asList(r.stops()).indexOf(s.id());
                if (next.isEmpty() && i >= 0 && i + 1 < r.stops().length) next = station(r.stops()[i + 1]).name();
            }
            // a station without a position is stored with empty values, which the app's "> 0" location query leaves out
            boolean located = s.latitude() > 0 && s.longitude() > 0;
            stations.append(csv(s.id(), s.name(), s.number(), next, located ? String.valueOf(s.latitude()) : "",
                    located ? String.valueOf(s.longitude()) : ""));
        }
        StringBuilder routes = new StringBuilder();
        for (Route r : ROUTES) {
            routes.append(csv(r.id(), r.number(), r.district(), r.region(), r.type(), r.typeStr(), r.color(), "",
                    startName(r), endName(r), String.valueOf(r.turn())));
        }
        Files.writeString(new File(dir, "station.csv").toPath(), stations);
        Files.writeString(new File(dir, "route.csv").toPath(), routes);
        File db = new File(dir, "GBus.sqlite");
        // The schema is read first so both tables exist; .import into an existing table takes
        // every CSV line, the first included, as data and fills columns by position, so the CSV
        // files carry no header and each line must list values in the table's column order.
        Process process = new ProcessBuilder("sqlite3", db.getPath(),
                ".read " + new File("src/main/sql/GBus.sql").getAbsolutePath(),
                ".import --csv " + new File(dir, "station.csv").getPath() + " station",
                ".import --csv " + new File(dir, "route.csv").getPath() + " route")
                .inheritIO().start();
        if (process.waitFor() != 0) throw new IOException("sqlite3 failed");
        return Files.readAllBytes(db.toPath());
    }

    /**
     * Quotes every value and doubles any quote inside it, so a"b becomes "a""b"; values are joined
     * by commas and the line ends in a newline.
     */
    private static String csv(String... values) {
        StringBuilder line = new StringBuilder();
        for (String v : values) {
            if (line.length() > 0) line.append(',');
            line.append('"').append(v.replace("\"", "\"\"")).append('"');
        }
        return line.append('\n').toString();
    }

    static Station station(String id) {
        for (Station s : STATIONS) if (s.id().equals(id)) return s;
        throw new IllegalArgumentException(id);
    }

    /**
     * Gives null for an unknown or null id; each endpoint turns that into an empty list or the
     * no-route page.
     */
    static Route route(String id) {
        for (Route r : ROUTES) if (r.id().equals(id)) return r;
        return null;
    }

    static String startName(Route r) {
        return station(r.stops()[0]).name();
    }

    /** The turn point's name, or the last stop's on a route without one. */
    static String endName(Route r) {
        // Route 13 has turn 4, so its end is stops[3], 수원종합운동장, not its last stop 수원역.
        return station(r.stops()[r.turn() > 0 ? r.turn() - 1 : r.stops().length - 1]).name();
    }

    /** The buses of a route, in stop order. */
    static List<Bus> buses(Route r) {
        List<Bus> list = new ArrayList<>();
        for (Bus b : BUSES) if (b.routeId().equals(r.id())) list.add(b);
        list.sort(Comparator.comparingInt(Bus::seq));
        return list;
    }

    /** The station's first order on the route (1-based), 0 when the route doesn't pass it. */
    static int staOrder(Route r, String stationId) {
        // On route 13, 200000003 is at orders 3 and 5, and this gives 3; a null or unknown id
        // makes indexOf return -1, hence 0.
        return Arrays.asList(r.stops()).indexOf(stationId) + 1;
    }

    /** The two nearest buses before the station's order, nearest first; null where no bus comes. */
    static Bus[] nextBuses(Route r, int staOrder) {
        // Walks from the highest seq down, keeping buses strictly before staOrder, so a bus
        // standing at the station is not counted. Route 7770 at order 4 gives the buses at seq 3
        // and 1; at order 3 it gives only seq 1 and a null; route 13 at order 2 gives two nulls.
        Bus[] next = new Bus[2];
        int n = 0;
        List<Bus> buses = buses(r);
        for (int i = buses.size() - 1; i >= 0 && n < 2; i--) {
            if (buses.get(i).seq() < staOrder) next[n++] = buses.get(i);
        }
        return next;
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        // Proxied requests carry an absolute URI, so the host comes from it; otherwise it comes
        // from the Host header.
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        Map<String, String> query = query(uri.getRawQuery());
        // Checked before the path, so every URL of a down host, known or not, gets 503 with no
        // body.
        if (downHosts.contains(host)) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        String contentType = "application/json; charset=utf-8";
        byte[] body;
        boolean cut;
        try {
            String answer;
            switch (host + uri.getPath()) {
                case "busapp.example/api/api/ad.php":
                    answer = new JSONObject().put("ad1", ad1).put("ad2", ad2).toString();
                    break;
                case "busapp.example/api/api/db_version.php":
                    answer = new JSONObject().put("version", String.valueOf(dbVersion)).toString();
                    break;
                case "download.example/GBus/GBus.sqlite":
                    // null marks the DB file: after the switch it becomes the prebuilt bytes, sent
                    // as octet-stream, and it is the only body cutDownload can cut.
                    answer = null;
                    break;
                case "www.gbis.go.kr/gbis2014/schBusAPI.action":
                    // cmd "searchRouteJson" selects the bus list; any other cmd, or none, selects
                    // the arrivals.
                    answer = "searchRouteJson".equals(query.get("cmd"))
                            ? gbisBusList(query.get("routeId")) : gbisArrivalList(query.get("stationId"));
                    break;
                case "server.example/GBus/api/arrival_list5.php":
                    answer = arrivalList(query.get("station_id"), query.get("sort"));
                    break;
                case "bus-server.example/GBus/api/route_arrival6.php":
                    answer = routeArrivalList(query.get("station_id"), query.get("route_id"));
                    break;
                case "transit-api.example/app/api/pass_station_list.php":
                    answer = stopList(query.get("route_id"));
                    break;
                case "transit-api.example/app/api/bus_list.php":
                    answer = busList(query.get("route_id"));
                    break;
                case "transit-api.example/app/api/route_info2.php":
                    answer = routeInfo(query.get("route_id"));
                    contentType = "text/html; charset=utf-8";
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
            body = answer == null ? dbFile : answer.getBytes(StandardCharsets.UTF_8);
            if (answer == null) contentType = "application/octet-stream";
            cut = answer == null && cutDownload;
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // A length of 0 selects chunked transfer, so the cut body reaches the client as a stream
        // that ends early.
        exchange.sendResponseHeaders(200, cut ? 0 : body.length);
        if (cut) {  // half the file, then the connection drops without the closing chunk
            OutputStream out = exchange.getResponseBody();
            out.write(body, 0, body.length / 2);
            out.flush();
            throw new IOException("connection dropped");
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Splits pairs on & and each pair on its first = only, so values may contain =; a key without
     * = maps to "", both sides are URL-decoded, a repeated key keeps its last value, and a null
     * query gives an empty map.
     */
    private static Map<String, String> query(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery == null) return map;
        for (String pair : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    /**
     * Only seat-type routes send seats and only type 13 sends crowding; any other type, such as
     * 720-1's 30, or an empty slot gives "".
     */
    private static String seatsOrEmpty(Route r, Bus b) {
        return b != null && SEAT_TYPES.contains(r.type()) ? String.valueOf(b.seats()) : "";
    }

    private static String densityOrEmpty(Route r, Bus b) {
        return b != null && r.type().equals("13") ? String.valueOf(b.density()) : "";
    }

    /** GBIS searchBusStationJson: each route passing the station with its two next buses. */
    private static String gbisArrivalList(String stationId) throws JSONException {
        // Routes come in ROUTES order, and those not passing the station are skipped, so an
        // unknown station gives an empty busArrivalInfo.
        JSONArray list = new JSONArray();
        for (Route r : ROUTES) {
            int staOrder = staOrder(r, stationId);
            if (staOrder == 0) continue;
            Bus[] next = nextBuses(r, staOrder);
            JSONObject o = new JSONObject().put("routeId", r.id()).put("routeTypeCd", r.type()).put("staOrder", staOrder);
            for (int k = 1; k <= 2; k++) {
                Bus b = next[k - 1];
                // At 200000004, route 7770 has its buses at seq 3 and 1: slot 1 is 1 stop away,
                // with predictTime "2", stationNm 팔달문 (the stop the bus is at), lowPlate "1" and
                // seats "0"; slot 2 is 3 stops away, with "6", 수원역 and "12" seats. Route 13 there
                // fills slot 1 from seq 2 (2 stops, "4", 매산시장, density "2") and leaves slot 2
                // empty.
                int stops = b == null ? 0 : staOrder - b.seq();
                o.put("predictTime" + k, b == null ? "" : String.valueOf(stops * MINUTES_PER_STOP))
                        .put("locationNo" + k, b == null ? "" : String.valueOf(stops))
                        .put("stationNm" + k, b == null ? "" : station(r.stops()[b.seq() - 1]).name())
                        .put("plateNo" + k, b == null ? "" : b.plate())
                        .put("lowPlate" + k, b == null ? "" : b.low() ? "1" : "0")
                        .put("remainSeatCnt" + k, seatsOrEmpty(r, b))
                        .put("crowded" + k, densityOrEmpty(r, b))
                        .put("density" + k, densityOrEmpty(r, b));
            }
            list.put(o);
        }
        return new JSONObject().put("result", new JSONObject().put("busArrivalInfo", list)).toString();
    }

    /** GBIS searchRouteJson: the buses on the route. */
    private static String gbisBusList(String routeId) throws JSONException {
        JSONArray list = new JSONArray();
        Route r = route(routeId);
        // fromStationId is the stop the bus is at; seat-type routes add busSapceList with the seat
        // count, type 13 adds density, and 720-1's bus gets neither.
        for (Bus b : r == null ? List.<Bus>of() : buses(r)) {
            JSONObject o = new JSONObject().put("fromStationId", r.stops()[b.seq() - 1])
                    .put("lowPlate", b.low() ? "1" : "0").put("busNo", new JSONArray().put(b.plate()));
            if (SEAT_TYPES.contains(r.type())) {
                o.put("busSapceList", new JSONArray().put(new JSONObject().put("remainSeatCnt1", String.valueOf(b.seats()))));
            } else if (r.type().equals("13")) {
                o.put("density", String.valueOf(b.density()));
            }
            list.put(o);
        }
        return new JSONObject().put("result", new JSONObject().put("realTime", new JSONObject().put("list", list))).toString();
    }

    private static String remainTime(Bus b, int staOrder, String lowMark) {
        // The bus at seq 3 on 7770, asked at order 4, gives "2분" plus lowMark, since it is
        // low-floor; an empty slot gives the fixed no-information text.
        return b == null ? "정보없음" : (staOrder - b.seq()) * MINUTES_PER_STOP + "분" + (b.low() ? lowMark : "");
    }

    /** arrival_list5.php: the same arrivals in the app's own keys, ordered by "time" or "route". */
    private static String arrivalList(String stationId, String sort) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        // Holds each row's stop count to its nearest bus, keyed by the row itself; a route with no
        // bus coming gets Integer.MAX_VALUE and sorts last.
        Map<JSONObject, Integer> firstTime = new HashMap<>();
        for (Route r : ROUTES) {
            int staOrder = staOrder(r, stationId);
            if (staOrder == 0) continue;
            Bus[] next = nextBuses(r, staOrder);
            JSONObject o = new JSONObject().put("route_id", r.id()).put("route_type", r.type()).put("type_str", r.typeStr())
                    .put("route_number", r.number()).put("route_district", r.district()).put("route_region", r.region())
                    .put("route_color2", r.color()).put("route_direction", startName(r) + " ~ " + endName(r))
                    .put("current_location", next[0] == null ? "" : "현위치: " + station(r.stops()[next[0].seq() - 1]).name());
            for (int k = 1; k <= 2; k++) {
                Bus b = next[k - 1];
                o.put("remain_time_" + k, remainTime(b, staOrder, "(저상)"))
                        .put("remain_station_count_" + k, b == null ? "" : (staOrder - b.seq()) + "번째전")
                        .put("remain_seat_count_" + k, seatsOrEmpty(r, b))
                        .put("crowded" + k, densityOrEmpty(r, b));
            }
            rows.add(o);
            firstTime.put(o, next[0] == null ? Integer.MAX_VALUE : staOrder - next[0].seq());
        }
        // Any other sort value, or none, orders by time; the sort is stable, so ties keep ROUTES
        // order: at 200000001 only 720-1 has a bus coming, so it leads, followed by 7770 and 13.
        if ("route".equals(sort)) {
            rows.sort(Comparator.comparingInt(o -> leadingNumber(o.optString("route_number"))));
        } else {
            rows.sort(Comparator.comparingInt(firstTime::get));
        }
        return new JSONArray(rows).toString();
    }

    /**
     * Keeps the digits before the first '-': "720-1" gives 720, so the route order is 13, 720-1,
     * 7770; a number with no digits there sorts last.
     */
    private static int leadingNumber(String routeNumber) {
        String digits = routeNumber.split("-")[0].replaceAll("[^0-9]", "");
        return digits.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(digits);
    }

    /** route_arrival6.php: the route's two next buses at the station. */
    private static String routeArrivalList(String stationId, String routeId) throws JSONException {
        JSONArray rows = new JSONArray();
        Route r = route(routeId);
        // An unknown route or a station off the route gives "[]"; otherwise there are always two
        // rows, one per nextBuses slot, with is_arrival "0" for an empty one.
        int staOrder = r == null ? 0 : staOrder(r, stationId);
        if (staOrder == 0) return rows.toString();
        for (Bus b : nextBuses(r, staOrder)) {
            // Route 7770 at 200000004 gives "2분", "1번째전 (팔달문)" and the plate with the low-bus
            // mark; remainTime gets an empty lowMark here, since car_number carries that mark.
            rows.put(new JSONObject().put("is_arrival", b == null ? "0" : "1")
                    .put("remain_time", remainTime(b, staOrder, ""))
                    .put("remain_station_count", b == null ? "" : (staOrder - b.seq()) + "번째전 (" + station(r.stops()[b.seq() - 1]).name() + ")")
                    .put("car_number", b == null ? "" : b.plate() + (b.low() ? " (저상버스)" : "")));
        }
        return rows.toString();
    }

    /** pass_station_list.php: the route's stops in order; run_direction "center" at the turn point. */
    private static String stopList(String routeId) throws JSONException {
        JSONArray rows = new JSONArray();
        Route r = route(routeId);
        // One row per stop, repeats included, so route 13 gives seven; next_station_name is the
        // next stop on this route, or "" on the last. With turn 4 on route 13, orders 1 to 3 are
        // "up", 4 is "center" and 5 to 7 are "down".
        for (int i = 0; r != null && i < r.stops().length; i++) {
            Station s = station(r.stops()[i]);
            int seq = i + 1;
            rows.put(new JSONObject().put("station_id", s.id()).put("station_name", s.name())
                    .put("station_number_1", s.number())
                    .put("next_station_name", i + 1 < r.stops().length ? station(r.stops()[i + 1]).name() : "")
                    .put("latitude", String.valueOf(s.latitude())).put("longitude", String.valueOf(s.longitude()))
                    .put("stop_seq", String.valueOf(seq))
                    .put("run_direction", seq == r.turn() ? "center" : (r.turn() == 0 || seq < r.turn()) ? "up" : "down"));
        }
        return rows.toString();
    }

    /** bus_list.php: the buses on the route with their seat or crowding flags. */
    private static String busList(String routeId) throws JSONException {
        JSONArray rows = new JSONArray();
        Route r = route(routeId);
        // The same buses as gbisBusList, in flat rows; the is_ flags say which of
        // remain_seat_count and crowded holds a value.
        for (Bus b : r == null ? List.<Bus>of() : buses(r)) {
            boolean seats = SEAT_TYPES.contains(r.type());
            boolean crowded = r.type().equals("13");
            rows.put(new JSONObject().put("stationId", r.stops()[b.seq() - 1]).put("plateNo", b.plate())
                    .put("lowPlate", b.low() ? "1" : "0")
                    .put("is_remain_seat_info", seats ? "1" : "0").put("remain_seat_count", seats ? String.valueOf(b.seats()) : "")
                    .put("is_crowded_info", crowded ? "1" : "0").put("crowded", crowded ? String.valueOf(b.density()) : ""));
        }
        return rows.toString();
    }

    /** route_info2.php: a small page about the route. */
    private static String routeInfo(String routeId) {
        // An unknown route still gets a 200 page with a fixed no-information text; the stop count
        // includes repeats, 7 for route 13.
        Route r = route(routeId);
        if (r == null) return "<html><body><p>노선 정보가 없습니다.</p></body></html>";
        return "<html><body><h1>" + r.typeStr() + " " + r.number() + "</h1><p>" + startName(r) + " ~ " + endName(r)
                + "</p><p>정류소 " + r.stops().length + "개</p></body></html>";
    }
}
