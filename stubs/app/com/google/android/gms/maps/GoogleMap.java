// Stand-in for Google Maps' GoogleMap (Maps needs Google Play services, absent here): draws
// nothing, but keeps what the app gives it, so a run can read what the map would show and fire
// its listeners.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class GoogleMap {
    public final ArrayList<Marker> markers = new ArrayList<>();
    public final ArrayList<CircleOptions> circles = new ArrayList<>();
    public final ArrayList<PolylineOptions> polylines = new ArrayList<>();
    public CameraUpdate camera;
    public boolean myLocationEnabled;
    public OnInfoWindowClickListener onInfoWindowClickListener;
    public OnMapLongClickListener onMapLongClickListener;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /**
     * Returns nothing here; the real addCircle and addPolyline return Circle and Polyline objects.
     */
    public void addCircle(CircleOptions options) {
        circles.add(options);
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    public void clear() {
        markers.clear();
        circles.clear();
        polylines.clear();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    /**
     * No permission check here; the real map throws SecurityException without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }
}
