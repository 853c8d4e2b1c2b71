/*
 * Shows the bus stations within a fixed radius of a point on a Google map. onResume starts a
 * GPSTracker, and once the map is ready the camera moves to the tracker's position. A second
 * later, requestStationList filters the full station list from DBManager by distance, and
 * setStationMap redraws the markers and a shaded circle. A long press on the map moves the search
 * point and repeats the search. Each marker is mapped to its Station in markers, so tapping its
 * info window opens ArrivalActivity for that station.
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
import com.SyvaLio.GBus.Common.GPSTracker;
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
import java.util.Timer;
import java.util.TimerTask;

public class ArroundMapActivity extends AppCompatActivity implements OnMapReadyCallback
{
    private RelativeLayout rootLayout;
    private GoogleMap map;
    private GPSTracker gpsTracker;
    private RelativeLayout loadingLayout;
    /**
     * Fallback search point, used until onMapReady replaces it with the GPS position.
     */
    private double latitude = 37.275041;
    private double longitude = 127.009461;

    /**
     * Serves both as the distance-filter threshold and as the drawn circle's radius. Google Maps
     * takes that radius in metres, so the filter must compare in the same unit.
     */
    private double DISTANCE = 500; //원하는 반경
    private boolean isLoading = false;
    private ArrayList<Station> list;
    private ArrayList<Station> allList;
    /**
     * Set in onDestroy and checked by the delayed timer task, so no search runs after the activity
     * is gone.
     */
    private boolean isDestroyed = false;
    /**
     * Lets the info-window listener find the Station behind a tapped marker. It is rebuilt on
     * every redraw.
     */
    private HashMap<Marker, Station> markers;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arround_map);

        rootLayout = findViewById(R.id.rootLayout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("주변정류소");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        InsetsUtil.applySystemBarInsets(findViewById(R.id.rootLayout));

        loadingLayout = (RelativeLayout)getLayoutInflater().inflate(R.layout.view_loading, null);

        list = new ArrayList<>();
        allList = new ArrayList<>();
        markers = new HashMap<>();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        LinearLayout adLayout = findViewById(R.id.adLayout);
        AD.getInstance().setAD1(this, adLayout);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Created only once, so later resumes reuse the same tracker. It is stopped in onDestroy.
        if (gpsTracker == null)
        {
            gpsTracker = new GPSTracker(getApplicationContext());
            gpsTracker.startGPS();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (gpsTracker != null)
            gpsTracker.stopGPS();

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
        // The full list is loaded from DBManager on first use and kept for later searches. If it
        // comes back empty, it is requested again on the next search.
        if (allList.isEmpty())
            allList = DBManager.getAllStationList();

        list.clear();
        for (Station station : allList)
        {
            // A coordinate that does not parse counts as 0.0, so such a station is kept only if
            // that value falls within the radius.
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

            // Example: with DISTANCE 500, a station at d = 480 is kept and one at d = 520 is
            // dropped. Exactly 500 is kept.
            if (d <= DISTANCE)
                list.add(station);
        }

        setStationMap();
    }

    private void setStationMap()
    {
        // map.clear removes the earlier markers and circle, so markers is cleared as well to stay
        // in step with the map.
        map.clear();
        markers.clear();

        for (Station station : list)
        {
            LatLng position = new LatLng(Double.parseDouble(station.getProperty("latitude")), Double.parseDouble(station.getProperty("longitude")));
            Marker marker = map.addMarker(new MarkerOptions().position(position).title(station.getStationName()));
            markers.put(marker, station);
        }

        // The fill is ARGB with alpha 0x33, giving a light shade, and the stroke is fully
        // transparent. The circle is centred on the current search point.
        CircleOptions circle = new CircleOptions().center(new LatLng(latitude, longitude)).fillColor(Color.parseColor("#335AAEFF")).strokeColor(Color.parseColor("#00000000")).radius(DISTANCE);
        map.addCircle(circle);
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        map = googleMap;

        LatLng position = new LatLng(latitude, longitude);
        // Shows the fallback point first. The GPS position below replaces it whenever a tracker
        // exists.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16));

        // The my-location layer is turned on only when fine location permission is already
        // granted.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            map.setMyLocationEnabled(true);
        else
            map.setMyLocationEnabled(false);

        // Without a tracker, no automatic search runs and the camera stays on the fallback point.
        // A long press still starts a search.
        if (gpsTracker != null)
        {
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();

            LatLng current = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(current, 16));

            // The search runs after one second on a Timer thread. It is handed to the UI thread
            // because requestStationList changes the map.
            new Timer().schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    if (isDestroyed)
                        return;

                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            requestStationList();
                        }
                    });
                }
            }, 1000);
        }

        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
        {
            @Override
            public void onInfoWindowClick(Marker marker)
            {
                // The Station found here is passed on under the "station" extra key.
                Station station = markers.get(marker);
                Intent intent = new Intent(ArroundMapActivity.this, ArrivalActivity.class);
                intent.putExtra("station", station);
                startActivity(intent);
            }
        });

        map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener()
        {
            @Override
            public void onMapLongClick(LatLng latLng)
            {
                // The pressed point becomes the new search centre. newLatLng keeps the current
                // zoom.
                latitude = latLng.latitude;
                longitude = latLng.longitude;
                map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                requestStationList();
            }
        });
    }
}
