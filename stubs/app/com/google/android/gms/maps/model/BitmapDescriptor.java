// Stand-in for Google Maps' BitmapDescriptor (Maps needs Google Play services, absent here).
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
