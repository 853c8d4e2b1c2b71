/*
 * Lists bookmarked route-at-station pairs with the same cell_bookmark layout and ViewHolder
 * caching as the route bookmarks. Each row is titled with the station name and subtitled with the
 * route's type, number and region in the route color. In edit mode each row shows delete and memo
 * buttons. Both buttons change the shared list and save it whole through
 * UseLogManager.updateBookmarkRouteArrivalList before redrawing. The memo is stored on the
 * RouteArrival itself, not on its Route or Station.
 */
package com.SyvaLio.GBus.Bookmark;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.SyvaLio.GBus.Arrival.RouteArrival;
import com.SyvaLio.GBus.Common.UseLogManager;
import com.SyvaLio.GBus.R;
import com.SyvaLio.GBus.Route.Route;
import com.SyvaLio.GBus.Station.Station;

import java.util.ArrayList;

public class BookmarkRouteArrivalAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Starts empty so getCount and getView work before setList; on null, setList clears the list
	 * currently held rather than replacing it.
	 */
	private ArrayList<RouteArrival> list = new ArrayList<RouteArrival>();
	private boolean isEditing = false;

	public void setList(ArrayList<RouteArrival> list) {
		if(list != null) {
			this.list = list;
		} else {
			this.list.clear();
		}
	}

	public void setIsEditing(boolean isEditing) {
		this.isEditing = isEditing;
	}
	
	static class ViewHolder {
		public TextView memoTextView;
		public TextView typeTextView;
		public TextView titleTextView;
		public TextView subTitleTextView;
		public RelativeLayout deleteButton;
		public RelativeLayout memoButton;
		public LinearLayout buttonLayout;
	}
	
	public BookmarkRouteArrivalAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.list != null? this.list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.list != null? this.list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		View view = convertView;
		
		// Only new cells are inflated and looked up; a recycled cell takes its holder back from
		// the tag.
		if(convertView == null) {
			view = this.inflater.inflate(R.layout.cell_bookmark, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.memoTextView = view.findViewById(R.id.memoTextView);
			viewHolder.typeTextView = view.findViewById(R.id.typeTextView);
			viewHolder.titleTextView = view.findViewById(R.id.titleTextView);
			viewHolder.subTitleTextView = view.findViewById(R.id.subTitleTextView);
			viewHolder.deleteButton = view.findViewById(R.id.deleteButton);
			viewHolder.memoButton = view.findViewById(R.id.memoButton);
			viewHolder.buttonLayout = view.findViewById(R.id.buttonLayout);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		final RouteArrival routeArrival = this.list.get(position);
		final Station station = routeArrival.getStation();
		final Route route = routeArrival.getRoute();
		
		viewHolder.memoTextView.setText(routeArrival.getProperty("memo"));
		
		// The type label is hidden on every bind, because the cell may be recycled from the route
		// list where the label is shown; here the route type appears in the subtitle instead.
		viewHolder.typeTextView.setVisibility(View.GONE);

		viewHolder.titleTextView.setText(station.getStationName());
		
		// The subtitle reads as "<type_str> <route_number> (<route_region>)" in bold with the
		// route color.
		viewHolder.subTitleTextView.setText(route.getProperty("type_str") + " " + route.getProperty("route_number") + " (" + route.getProperty("route_region") + ")");
		viewHolder.subTitleTextView.setTextColor(route.getRouteColor());
		viewHolder.subTitleTextView.setTypeface(null, Typeface.BOLD);
		
		viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Removes the row by position from the shared list, saves the shortened list, then
				// redraws.
				list.remove(position);
				UseLogManager.updateBookmarkRouteArrivalList(context, list);
				notifyDataSetChanged();
			}
		});

		viewHolder.memoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showMemoDialog(routeArrival);
			}
		});

		viewHolder.buttonLayout.setVisibility(this.isEditing? View.VISIBLE : View.GONE);

		return view;
	}
	
	private void showMemoDialog(final RouteArrival routeArrival) {
		final Station station = routeArrival.getStation();
		final Route route = routeArrival.getRoute();

		LinearLayout layout = (LinearLayout) this.inflater.inflate(R.layout.dialog_bookmark, null);
		
		final EditText memoEditText = layout.findViewById(R.id.memoEditText);
		memoEditText.setText(routeArrival.getProperty("memo"));
		
		final TextView cancelButton = layout.findViewById(R.id.cancelButton);
		cancelButton.setText("취소");

		final TextView okButton = layout.findViewById(R.id.okButton);
		okButton.setText("확인");

		// The dialog is built first and shown only at the end, after both buttons have listeners;
		// each listener dismisses this local dialog.
		final AlertDialog dialog = new AlertDialog.Builder(this.context)
			.setCancelable(false)
			.setView(layout)
			.create();

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String memo = memoEditText.getText().toString().trim();
				// A blank memo becomes "<station_name> / <type_str> <route_number>"; e.g. station
				// "City Hall", type "Express" and number "100" give "City Hall / Express 100".
				if(memo.length()==0) memo = station.getProperty("station_name") + " / " + route.getProperty("type_str") + " " + route.getProperty("route_number");
				routeArrival.setProperty("memo", memo);

				// routeArrival is an element of list, so saving the whole list stores the new
				// memo.
				UseLogManager.updateBookmarkRouteArrivalList(context, list);

				notifyDataSetChanged();
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}
