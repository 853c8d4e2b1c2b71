/*
 * Fills a list of arrival cells from an Arrival list passed in through setList, and getCount
 * reports zero until a list is set. getView inflates cell_route_arrival only when no recycled view
 * is given. It then switches each cell between an arrival layout and a no-data layout by the
 * "is_arrival" property. getItem gives null and getItemId gives 0 for every position, so neither
 * reads the list.
 */
package com.SyvaLio.GBus.Arrival;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SyvaLio.GBus.R;

import java.util.ArrayList;

public class RouteArrivalAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	private ArrayList<Arrival> list;
	
	public RouteArrivalAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Keeps the caller's list by reference, so the caller must call notifyDataSetChanged after
	 * changing it; null is allowed and makes the adapter empty.
	 */
	public void setList(ArrayList<Arrival> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return this.list!=null? this.list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views come back as they were left, so each branch below resets the visibility
		// and alpha that an earlier row may have changed.
		View view = convertView;
		
		if(convertView==null) {
			view = this.inflater.inflate(R.layout.cell_route_arrival, parent, false);
		}

		// A position past the list end, or no list at all, makes the cell invisible instead of
		// failing, and the cell still keeps its space in the layout.
		if(this.list!=null && position<this.list.size()) {
			view.setVisibility(View.VISIBLE);
			
			final Arrival arrival = this.list.get(position);
			
			// Only the string "1" counts as having an arrival; any other value takes the no-data
			// branch below.
			ImageView busImageView = view.findViewById(R.id.busImageView);
			RelativeLayout dataLayout = view.findViewById(R.id.dataLayout);
			TextView noDataTextView = view.findViewById(R.id.noDataTextView);
			
			// 도착정보가 있는 경우
			if(arrival.getProperty("is_arrival").equals("1")) {
				busImageView.setAlpha(1.0f);
				dataLayout.setVisibility(View.VISIBLE);
				noDataTextView.setVisibility(View.GONE);
				
				TextView remainTimeTextView = view.findViewById(R.id.remainTimeTextView);
				remainTimeTextView.setText(arrival.getProperty("remain_time"));

				TextView remainStationCountTextView = view.findViewById(R.id.remainStationCountTextView);
				remainStationCountTextView.setText(arrival.getProperty("remain_station_count"));

				TextView carNumberTextView = view.findViewById(R.id.carNumberTextView);
				carNumberTextView.setText(arrival.getProperty("car_number"));
			}
			// 도착정보가 없는 경우
			else {
				// Dims the bus icon to 30% and hides dataLayout; the text views inside keep their
				// old text but are not shown.
				busImageView.setAlpha(0.3f);
				dataLayout.setVisibility(View.GONE);
				noDataTextView.setVisibility(View.VISIBLE);
			}
		}
		else {
			view.setVisibility(View.INVISIBLE);
		}

		return view;
	}
}
