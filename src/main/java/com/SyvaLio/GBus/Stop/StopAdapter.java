/*
 * Builds one row per stop for a ListView. The caller hands in the stop list and the station to
 * mark through setters. getView fills a new or recycled cell binding with the station name, a
 * bookmark mark read through UseLogManager, and the car number when a bus is at the stop. It gives
 * the marked station a pale blue background. Neither setter calls notifyDataSetChanged, so the
 * caller must refresh the list after using them.
 */
package com.SyvaLio.GBus.Stop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.SyvaLio.GBus.Common.UseLogManager;
import com.SyvaLio.GBus.Station.Station;
import com.SyvaLio.GBus.databinding.CellStopBinding;

import java.util.ArrayList;

/**
 * One cell_stop row per stop: the station name, the bookmark mark, the bus on it, and the station
 * the screen came from set apart.
 */
public class StopAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private ArrayList<Stop> list;
    private Station beforeStation;

    public StopAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setBeforeStation(Station beforeStation) {
        this.beforeStation = beforeStation;
    }

    public void setList(ArrayList<Stop> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list, before setList is called, counts as zero rows, so the ListView asks for no
        // views.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CellStopBinding binding;
        if (convertView == null) {
            binding = CellStopBinding.inflate(inflater, parent, false);
            // The binding is kept as the row's tag, so a recycled convertView reuses its bound
            // views instead of being inflated again.
            binding.getRoot().setTag(binding);
        } else {
            binding = (CellStopBinding) convertView.getTag();
        }

        Stop stop = list.get(position);
        Station station = stop.getStation();

        binding.stationNameTextView.setText(station.getStationName());
        binding.bookmarkImageView.setVisibility(UseLogManager.isBookmarkStation(context, station) ? View.VISIBLE : View.GONE);

        // 버스가 있는 정류소만 차량번호 표시
        if (stop.getProperty("is_exist_bus").equals("1")) {
            binding.busLayout.setVisibility(View.VISIBLE);
            binding.carNumberTextView.setText(stop.getProperty("car_number"));
        } else {
            binding.busLayout.setVisibility(View.GONE);
        }

        // 이전 화면의 정류소
        boolean isBeforeStation = beforeStation != null && beforeStation.equal(station);
        // Set on every row, transparent included, because a recycled row may still carry the
        // highlight of another position.
        binding.stationLayout.setBackgroundColor(isBeforeStation ? Color.parseColor("#DDEEFF") : Color.TRANSPARENT);

        return binding.getRoot();
    }
}
