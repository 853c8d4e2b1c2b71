/*
 * Shows one station, received as the serialized "station" intent extra, as a marker with its info
 * window already open. A long press switches to a radius search around the pressed point.
 * requestStationList filters every station from DBManager by distance, and setStationMap replaces
 * the map contents with markers and a shaded circle. markers links each marker to its Station, so
 * tapping an info window opens ArrivalActivity for it.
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
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.SyvaLio.GBus.Arrival.ArrivalActivity;
import com.SyvaLio.GBus.Common.AD;
import com.SyvaLio.GBus.Common.Common;
import com.SyvaLio.GBus.Common.DBManager;
import com.SyvaLio.GBus.Common.InsetsUtil;
import com.SyvaLio.GBus.R;
import com.SyvaLio.GBus.Station.Station;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;

public class StationMapActivity extends AppCompatActivity implements OnMapReadyCallback
{
    private RelativeLayout rootLayout;
    private GoogleMap map;
    private RelativeLayout loadingLayout;
    /**
     * Zero until the first long press sets them. They are read only by requestStationList and
     * setStationMap, which run after that.
     */
    private double latitude;
    private double longitude;
    private Station station;

    /**
     * Used both as the filter threshold and as the circle radius, which Google Maps takes in
     * metres.
     */
    private double DISTANCE = 500; //원하는 반경
    private boolean isLoading = false;
    private ArrayList<Station> list;
    private ArrayList<Station> allList;
    private boolean isDestroyed = false;
    private HashMap<Marker, Station> markers;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_map);

        rootLayout = findViewById(R.id.rootLayout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("지도");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        InsetsUtil.applySystemBarInsets(findViewById(R.id.rootLayout));

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // onMapReady reads this field and needs it non-null, with latitude and longitude
        // properties that parse as numbers.
        station = (Station)getIntent().getSerializableExtra("station");

        loadingLayout = (RelativeLayout)getLayoutInflater().inflate(R.layout.view_loading, null);

        list = new ArrayList<>();
        allList = new ArrayList<>();
        markers = new HashMap<>();

        LinearLayout adLayout = findViewById(R.id.adLayout);
        AD.getInstance().setAD1(this, adLayout);
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        map = googleMap;

        // Parsed without a catch, so this screen depends on the passed station carrying numeric
        // coordinates.
        LatLng position = new LatLng(Double.parseDouble(station.getProperty("latitude")), Double.parseDouble(station.getProperty("longitude")));
        Marker marker = map.addMarker(new MarkerOptions().position(position).title(station.getStationName()));
        // Registered so the info window opened next can lead to ArrivalActivity.
        markers.put(marker, station);
        // Opens the title bubble at once, so the user can tap it without first tapping the marker.
        marker.showInfoWindow();

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16));

        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
        {
            @Override
            public void onInfoWindowClick(Marker marker)
            {
                Station station = markers.get(marker);
                Intent intent = new Intent(StationMapActivity.this, ArrivalActivity.class);
                intent.putExtra("station", station);
                startActivity(intent);
            }
        });

        map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener()
        {
            @Override
            public void onMapLongClick(LatLng latLng)
            {
                // The first long press replaces the single-station view. setStationMap clears the
                // map, including the original marker, and shows only stations within DISTANCE of
                // this point. The original station reappears only if it lies within that range.
                latitude = latLng.latitude;
                longitude = latLng.longitude;
                map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                requestStationList();
            }
        });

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
    protected void onDestroy()
    {
        super.onDestroy();

        isDestroyed = true;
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

    private void requestStationList()
    {
        // The full list is loaded once per activity and reused, unless it comes back empty.
        if (allList.isEmpty())
            allList = DBManager.getAllStationList();

        list.clear();
        for (Station station : allList)
        {
            // An unparseable coordinate counts as 0.0 in the distance check.
            double lat1 = 0.0;
            try
            {
                lat1 = Double.parseDouble(station.getProperty("latitude"));
            }
            catch (NumberFormatException e) {}

            double lng1 = 0.0;
            try
            {
                lng1 = Double.parseDouble(station.getProperty("longitude"));
            }
            catch (NumberFormatException e) {}

            double d = Common.calculateDistance(latitude, longitude, lat1, lng1);

            // Example: with DISTANCE 500, d = 499.9 keeps the station and d = 500.1 drops it.
            if (d <= DISTANCE)
                list.add(station);
        }

        setStationMap();
    }

    private void setStationMap()
    {
        // Also removes the circle from the previous search, so only one circle is ever shown.
        map.clear();
        markers.clear();

        for (Station station : list)
        {
            LatLng position = new LatLng(Double.parseDouble(station.getProperty("latitude")), Double.parseDouble(station.getProperty("longitude")));
            Marker marker = map.addMarker(new MarkerOptions().position(position).title(station.getStationName()));
            markers.put(marker, station);
        }

        // Centred on the long-pressed point. Alpha 0x33 gives a light fill, and the transparent
        // stroke draws no outline.
        CircleOptions circle = new CircleOptions().center(new LatLng(latitude, longitude)).fillColor(Color.parseColor("#335AAEFF")).strokeColor(Color.parseColor("#00000000")).radius(DISTANCE);
        map.addCircle(circle);
    }
}
