/*
 * Binds a list of arrivals to list-view rows, one row per arrival. Each row shows the route's
 * bookmark mark, type badge and number, the bus's current location, and up to two upcoming buses.
 * The list is handed in by setList and read again on every getView call, so each row reflects
 * whatever the list holds when it is drawn. For each of the two buses the row shows either the
 * remaining time and station count plus a seat or crowding label, or a no-data label when the
 * remaining time reads "정보없음".
 */
package com.SyvaLio.GBus.Arrival;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.SyvaLio.GBus.Common.Common;
import com.SyvaLio.GBus.Common.UseLogManager;
import com.SyvaLio.GBus.R;
import com.SyvaLio.GBus.Route.Route;

import java.util.ArrayList;

public class ArrivalAdapter extends BaseAdapter
{
	/**
	 * Kept to look up each row's bookmark state through UseLogManager.
	 */
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's list itself, not a copy; while it is null the adapter reports zero rows.
	 */
	private ArrayList<Arrival> list;

	public ArrivalAdapter(Context c)
	{
		super();
		this.context = c;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Only swaps the reference; nothing here asks the view to redraw.
	 */
	public void setList(ArrayList<Arrival> list)
	{
		this.list = list;
	}

	public int getCount()
	{
		if (list != null)
			return list.size();
		return 0;
	}

	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int position)
	{
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A non-null convertView is a recycled row that still holds another position's text, colors
		// and visibility. Every branch below must therefore set each view's state explicitly.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.cell_arrival, parent, false);
		}
		// A position at or beyond the list size skips all binding and hides the row with
		// INVISIBLE, so it keeps its space instead of collapsing.
		if (list != null && position < list.size())
		{
			convertView.setVisibility(View.VISIBLE);
			Arrival arrival = list.get(position);
			Route route = arrival.getRoute();

			// Bookmark
			ImageView bookmarkImageView = convertView
					.findViewById(R.id.bookmarkImageView);
			// Bookmark state is decided from the route object built by the arrival, not from the
			// arrival itself.
			if (UseLogManager.isBookmarkRoute(context, route))
				bookmarkImageView.setVisibility(View.VISIBLE);
			else
				bookmarkImageView.setVisibility(View.GONE);

			// 노선유형
			TextView textView = convertView
					.findViewById(R.id.routeTypeTextView);
			textView.setText(route.getProperty("type_str"));
			// Resetting the background on every bind gives the row the round_corner drawable
			// again; the cast below assumes that resource is a shape drawable, otherwise it throws
			// ClassCastException.
			textView.setBackgroundResource(R.drawable.round_corner);
			GradientDrawable shape = (GradientDrawable) textView
					.getBackground();
			shape.setColor(route.getRouteColor());

			// 노선번호
			textView = convertView
					.findViewById(R.id.routeNumberTextView);
			textView.setText(route.getProperty("route_number"));
			// The number text reuses the route color already used as the badge background.
			textView.setTextColor(route.getRouteColor());

			// 현재위치
			textView = convertView
					.findViewById(R.id.currentLocationTextView);
			textView.setText(arrival.getProperty("current_location"));

			// 남은시간, 남은 정류장 수 -> 도착 데이터가 있을 때와 없을 때 표시
			TextView remainTimeTextView1 = convertView
					.findViewById(R.id.remainTimeTextView1);
			remainTimeTextView1.setText(arrival.getProperty("remain_time_1"));
			textView = convertView
					.findViewById(R.id.remainStationCountTextView1);
			textView.setText(arrival.getProperty("remain_station_count_1"));

			TextView remainTimeTextView2 = convertView
					.findViewById(R.id.remainTimeTextView2);
			remainTimeTextView2.setText(arrival.getProperty("remain_time_2"));
			textView = convertView
					.findViewById(R.id.remainStationCountTextView2);
			textView.setText(arrival.getProperty("remain_station_count_2"));

			TextView remainSeatCountTextView1 = convertView
					.findViewById(R.id.remainSeatCountTextView1);
			TextView remainSeatCountTextView2 = convertView
					.findViewById(R.id.remainSeatCountTextView2);
			
			int greenColor = Common.getTextColor("#388b3c");
			int blueColor = Common.getTextColor("#0066ff");
			int orangeColor = Common.getTextColor("#ff9933");
			int seatColor = Common.getTextColor("#0376B8");
			
			// The route type read from the arrival, not the route's type_str label, decides below
			// whether a seat count or a crowding label is shown.
			String type = arrival.getProperty("route_type");
			String crowded1 = arrival.getProperty("crowded1");
			String crowded2 = arrival.getProperty("crowded2");
			
			TextView noDataTextView1 = convertView
					.findViewById(R.id.noDataTextView1);
			
			// "정보없음" (no information) for the first bus hides its time, station count and seat
			// label and shows the no-data label. Both branches set every one of these visibilities
			// because the row may be a recycled one.
			if (arrival.getProperty("remain_time_1").equals("정보없음")) {
				remainTimeTextView1.setVisibility(View.GONE);
				textView = convertView
						.findViewById(R.id.remainStationCountTextView1);
				textView.setVisibility(View.GONE);
				remainSeatCountTextView1.setVisibility(View.GONE);
				noDataTextView1.setVisibility(View.VISIBLE);
			} else {
				remainTimeTextView1.setVisibility(View.VISIBLE);
				textView = convertView
						.findViewById(R.id.remainStationCountTextView1);
				textView.setVisibility(View.VISIBLE);
				noDataTextView1.setVisibility(View.GONE);

				// Seat info wins: when the type supports it, the crowding value is never
				// consulted. For example, remain_seat_count_1 of "12" shows "잔여12석" in the seat
				// color.
				if (Common.isRemainSeatInfo(type)) {
					remainSeatCountTextView1.setVisibility(View.VISIBLE);
					remainSeatCountTextView1.setText("잔여"
							+ arrival.getProperty("remain_seat_count_1") + "석");
					remainSeatCountTextView1.setTextColor(seatColor);
				} else if (Common.isCrowdedInfo(type, crowded1)) {
					remainSeatCountTextView1.setVisibility(View.VISIBLE);
					if (crowded1.equals("1")) {
						remainSeatCountTextView1.setText("여유");
						remainSeatCountTextView1.setTextColor(greenColor);
					} else if (crowded1.equals("2")) {
						remainSeatCountTextView1.setText("보통");
						remainSeatCountTextView1.setTextColor(blueColor);
					} else if (crowded1.equals("3")) {
						remainSeatCountTextView1.setText("혼잡");
						remainSeatCountTextView1.setTextColor(orangeColor);
					}
				} else {
					remainSeatCountTextView1.setVisibility(View.GONE);
				}
			}
			
			// The second bus repeats the first bus's logic with the _2 properties and crowded2.
			TextView noDataTextView2 = convertView
					.findViewById(R.id.noDataTextView2);
			if (arrival.getProperty("remain_time_2").equals("정보없음")) {
				remainTimeTextView2.setVisibility(View.GONE);
				textView = convertView
						.findViewById(R.id.remainStationCountTextView2);
				textView.setVisibility(View.GONE);
				remainSeatCountTextView2.setVisibility(View.GONE);
				noDataTextView2.setVisibility(View.VISIBLE);
			} else {
				remainTimeTextView2.setVisibility(View.VISIBLE);
				textView = convertView
						.findViewById(R.id.remainStationCountTextView2);
				textView.setVisibility(View.VISIBLE);
				noDataTextView2.setVisibility(View.GONE);

				if (Common.isRemainSeatInfo(type)) {
					remainSeatCountTextView2.setVisibility(View.VISIBLE);
					remainSeatCountTextView2.setText("잔여"
							+ arrival.getProperty("remain_seat_count_2") + "석");
					remainSeatCountTextView2.setTextColor(seatColor);
				} else if (Common.isCrowdedInfo(type, crowded2)) {
					remainSeatCountTextView2.setVisibility(View.VISIBLE);
					if (crowded2.equals("1")) {
						remainSeatCountTextView2.setText("여유");
						remainSeatCountTextView2.setTextColor(greenColor);
					} else if (crowded2.equals("2")) {
						remainSeatCountTextView2.setText("보통");
						remainSeatCountTextView2.setTextColor(blueColor);
					} else if (crowded2.equals("3")) {
						remainSeatCountTextView2.setText("혼잡");
						remainSeatCountTextView2.setTextColor(orangeColor);
					}
				} else {
					remainSeatCountTextView2.setVisibility(View.GONE);
				}
			}
		} else
			convertView.setVisibility(View.INVISIBLE);

		// When a row was recycled, this is the same view that was passed in, now rebound to the
		// new position.
		return convertView;
	}
}
