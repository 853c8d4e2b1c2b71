/*
 * Runs lookups against a SQLite file in the app's database directory, turning each row into a
 * Station or Route by copying every column as a string property named after that column. setDBPath
 * must run first, since openDatabase uses the static file it sets. Each query method opens its own
 * connection and closes the cursor and database in finally. On any exception the error is printed
 * and the method returns what it built so far: a partial or empty list, or null from getRoute.
 */
package com.SyvaLio.GBus.Common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.SyvaLio.GBus.Route.Route;
import com.SyvaLio.GBus.Station.Station;

import java.io.File;
import java.util.ArrayList;

public class DBManager {
    public static final String DB_NAME = "GBus.sqlite"; // DB명
    /**
     * Null until setDBPath runs; openDatabase then throws inside each query's try block and the
     * query returns its empty result.
     */
    private static File dbFile; // SQLite 파일

    // DB 경로 설정
    public static void setDBPath(Context context) {
        Context appContext = context.getApplicationContext();
        // Only resolves the path for DB_NAME; the file is neither checked nor created here.
        dbFile = appContext.getDatabasePath(DBManager.DB_NAME);
    }

    // DB 접근
    private static SQLiteDatabase openDatabase() {
        // Opened without a create flag, so a missing file fails to open instead of being created
        // as an empty database.
        return SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    // 1. 정류장 목록 조회
    public static ArrayList<Station> getStationList(String keyword) {
        ArrayList<Station> result = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = openDatabase();
            // The keyword wrapped in % matches anywhere in the name or station_number_1, e.g. "12"
            // matches "1203"; an empty keyword matches every row.
            cursor = db.rawQuery("SELECT * FROM station WHERE station_name LIKE ? OR station_number_1 LIKE ? ORDER BY station_name ASC",
                            new String[]{"%" + keyword + "%", "%" + keyword + "%"});

            while (cursor.moveToNext()) {
                Station station = new Station();

                // Copies every column of the SELECT * row, so a column added to the table shows up
                // as a property with no code change.
                for(String key: cursor.getColumnNames()) {
                    final int columnIndex = cursor.getColumnIndexOrThrow(key);
                    final String value = cursor.getString(columnIndex);
                    station.setProperty(key, value);
                }
                result.add(station);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor and connection even when the query or row
            // copying throws.
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
        return result;
    }

    // 2. 노선 목록 조회
    public static ArrayList<Route> getRouteList(String keyword) {
        ArrayList<Route> result = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = openDatabase();
            // Sorted by number, then district, then region, so routes sharing a number stay next
            // to each other.
            cursor = db.rawQuery("SELECT * FROM route WHERE route_number LIKE ? ORDER BY route_number ASC, route_district ASC, route_region ASC",
                            new String[]{"%" + keyword + "%"});

            while (cursor.moveToNext()) {
                Route route = new Route();
                for(String key: cursor.getColumnNames()) {
                    final int columnIndex = cursor.getColumnIndexOrThrow(key);
                    final String value = cursor.getString(columnIndex);
                    route.setProperty(key, value);
                }
                result.add(route);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }

        return result;
    }

    // 3. 노선 정보 조회
    public static Route getRoute(String routeId) {
        Route route = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = openDatabase();
            cursor = db.rawQuery("SELECT * FROM route WHERE route_id = ?", new String[]{routeId});

            // Only the first matching row is read; no match leaves route null for the caller.
            if (cursor.moveToFirst()) { // 결과가 있을 경우 첫 번째 행만 가져옴
                route = new Route();
                for(String key: cursor.getColumnNames()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(key);
                    String value = cursor.getString(columnIndex);
                    route.setProperty(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
        return route;
    }

    // 4. 정류장 전체 목록 조회
    public static ArrayList<Station> getAllStationList() {
        ArrayList<Station> result = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = openDatabase();
            // Only rows with both coordinates above zero are returned, which leaves out stations
            // stored with 0 or negative positions.
            cursor = db.query("station", null, "latitude > 0 AND longitude > 0", null, null, null, null);

            while (cursor.moveToNext()) {
                Station station = new Station();

                for(String key: cursor.getColumnNames()) {
                    // getColumnIndex returns -1 instead of throwing for an unknown name, and such
                    // columns are skipped.
                    int columnIndex = cursor.getColumnIndex(key);  // 안전한 방식 적용
                    if (columnIndex >= 0) {
                        String value = cursor.getString(columnIndex);
                        station.setProperty(key, value);
                    }
                }
                result.add(station);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
        return result;
    }
}
