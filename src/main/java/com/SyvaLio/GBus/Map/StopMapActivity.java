/*
 * Draws a bus route on a Google map from a list of Stop objects passed as the serialized
 * "stopList" extra. onMapReady adds a marker for each stop with usable coordinates, titled with
 * its stop_seq and station name. The title gets a start or turnaround prefix where that applies.
 * The drawn stops are joined, in list order, by a single translucent polyline. Stops whose
 * is_exist_bus is not "0" get the bus2 icon. As on the other map screens, markers maps each marker
 * to its Station, so tapping an info window opens ArrivalActivity.
 */
package com.SyvaLio.GBus.Map;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.SyvaLio.GBus.Arrival.ArrivalActivity;
import com.SyvaLio.GBus.Common.AD;
import com.SyvaLio.GBus.Common.InsetsUtil;
import com.SyvaLio.GBus.R;
import com.SyvaLio.GBus.Station.Station;
import com.SyvaLio.GBus.Stop.Stop;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;

public class StopMapActivity extends AppCompatActivity implements OnMapReadyCallback
{
    private GoogleMap map;
    /**
     * Filled once in onMapReady. It holds each stop's Station, not the Stop itself.
     */
    private HashMap<Marker, Station> markers;

    /**
     * Order matters: index 0 is labelled as the start, and the polyline follows list order.
     */
    private ArrayList<Stop> list;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_map);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("지도");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        InsetsUtil.applySystemBarInsets(findViewById(R.id.rootLayout));

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Stays null if the extra is missing, and onMapReady then draws nothing.
        list = (ArrayList<Stop>)getIntent().getSerializableExtra("stopList");

        markers = new HashMap<>();

        LinearLayout adLayout = findViewById(R.id.adLayout);
        AD.getInstance().setAD1(this, adLayout);
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        map = googleMap;

        // With no stops, the map keeps its default view and gets no markers, no info-window
        // listener and no my-location setting, because the method returns before all of these.
        if (list == null || list.isEmpty())
            return;

        // The camera centres on the first stop at zoom 12, which is wider than the zoom 16 used
        // for a single station. A first stop without parseable coordinates leaves the camera as is.
        Station station = list.get(0).getStation();
        LatLng position;
        try
        {
            position = new LatLng(Double.parseDouble(station.getProperty("latitude")), Double.parseDouble(station.getProperty("longitude")));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 12));
        }
        catch (NumberFormatException e) {}

        // One polyline collects the position of every drawn stop and is added after the loop.
        // Alpha 0x33 makes it translucent, and the width is in screen pixels.
        PolylineOptions polyOptions = new PolylineOptions();
        polyOptions.color(Color.parseColor("#33ff4848"));
        polyOptions.width(10);

        int size = list.size();
        for (int i = 0; i < size; i++)
        {
            Stop stop = list.get(i);
            station = stop.getStation();

            double lat = 0.0;
            try
            {
                lat = Double.parseDouble(station.getProperty("latitude"));
            }
            catch (NumberFormatException e) {}

            double lng = 0.0;
            try
            {
                lng = Double.parseDouble(station.getProperty("longitude"));
            }
            catch (NumberFormatException e) {}

            // Skips stops whose coordinates are missing, unparseable, or zero or below. They get
            // neither a marker nor a line point, so the line runs straight between their
            // neighbours. Example: lat 37.27 with lng 0.0 is skipped.
            if (lat <= 0 || lng <= 0)
                continue;

            // This parse cannot throw: a failed parse above leaves 0.0, and that stop has already
            // been skipped.
            position = new LatLng(Double.parseDouble(station.getProperty("latitude")), Double.parseDouble(station.getProperty("longitude")));
            // When is_exist_bus is "0", the start and turnaround stops get the default marker with
            // a prefixed title, and all others get the pin icon.
            if (stop.getProperty("is_exist_bus").equals("0"))
            {
                // The start label depends on list position 0, not on the stop_seq value.
                if (i == 0) //기점
                {
                    Marker marker = map.addMarker(new MarkerOptions().position(position).title("[기점] " + stop.getProperty("stop_seq") + ". " + station.getStationName()));
                    markers.put(marker, station);
                }
                else if (stop.getProperty("run_direction").equals("center")) //회차지
                {
                    Marker marker = map.addMarker(new MarkerOptions().position(position).title("[회차] " + stop.getProperty("stop_seq") + ". " + station.getStationName()));
                    markers.put(marker, station);
                }
                else
                {
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.pin);
                    Marker marker = map.addMarker(new MarkerOptions().position(position).title(stop.getProperty("stop_seq") + ". " + station.getStationName()).icon(icon));
                    markers.put(marker, station);
                }
            }
            else
            {
                // Here every stop uses the bus2 icon and only the title prefix varies. Example:
                // index 0 with stop_seq "1" and station name X gives "[기점] 1. X".
                String title = stop.getProperty("stop_seq") + ". " + station.getStationName();
                if (i == 0) //기점
                    title = "[기점] " + stop.getProperty("stop_seq") + ". " + station.getStationName();
                else if (stop.getProperty("run_direction").equals("center")) //회차지
                    title = "[회차] " + stop.getProperty("stop_seq") + ". " + station.getStationName();

                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.bus2);
                Marker marker = map.addMarker(new MarkerOptions().position(position).title(title).icon(icon));
                markers.put(marker, station);
            }

            // Only stops that passed the coordinate check reach this line, so the line points
            // match the markers one to one.
            polyOptions.add(position);
        }

        // Added even when every stop was skipped, in which case the line has no points.
        map.addPolyline(polyOptions);

        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
        {
            @Override
            public void onInfoWindowClick(Marker marker)
            {
                Station station = markers.get(marker);
                Intent intent = new Intent(StopMapActivity.this, ArrivalActivity.class);
                intent.putExtra("station", station);
                startActivity(intent);
            }
        });

        // Reached only when the list is non-empty, because of the early return above.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            map.setMyLocationEnabled(true);
        else
            map.setMyLocationEnabled(false);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        if (menuItem.getItemId() == android.R.id.home)
            finish();
        return true;
    }
}
