// Stand-in for Google Maps' OnMapReadyCallback (Maps needs Google Play services, absent here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
