/*
 * On click, closes the fragment's current dialog and saves an isLocationPermissionDialog flag as
 * true in the private "preferences" file. It then opens the nearby-stop map.
 */
package com.SyvaLio.GBus.Station;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class LocationPermissionAgreeListener implements View.OnClickListener {
    final StationFragment fragment;

    LocationPermissionAgreeListener(StationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialogInterface.dismiss();

        SharedPreferences preferences = fragment.getContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isLocationPermissionDialog", true);
        // commit writes synchronously, so the flag is stored before the map activity starts.
        editor.commit();

        fragment.startArroundMap();
    }
}
