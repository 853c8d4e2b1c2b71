// Stand-in for Google Maps' CircleOptions (Maps needs Google Play services, absent here).
package com.google.android.gms.maps.model;

public class CircleOptions {
    public LatLng center;
    public int fillColor;
    /**
     * Defaults to 0 here; the real default stroke is black.
     */
    public int strokeColor;
    public double radius;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }
}
