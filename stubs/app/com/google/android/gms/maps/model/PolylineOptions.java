// Stand-in for Google Maps' PolylineOptions (Maps needs Google Play services, absent here).
package com.google.android.gms.maps.model;

import java.util.ArrayList;

public class PolylineOptions {
    public final ArrayList<LatLng> points = new ArrayList<>();
    public int color;
    public float width;

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }
}
