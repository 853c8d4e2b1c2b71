/*
 * Shows three bookmark lists (stations, routes, route arrivals) on one screen, with only one
 * visible at a time. Three tab buttons pick the list, and the choice is saved under "bookmarkType"
 * in the "preferences" SharedPreferences so that onResume reopens the last tab. Each load method
 * reads its list from UseLogManager, gives that same ArrayList object to its adapter and shows its
 * DragSortListView. In edit mode the lists can be dragged, and a drop reorders the fragment's list
 * in place and writes it back through UseLogManager. onCreateView must run before onResume,
 * because the load methods use the views and adapters it creates.
 */
package com.SyvaLio.GBus.Bookmark;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.SyvaLio.GBus.Arrival.ArrivalActivity;
import com.SyvaLio.GBus.Arrival.RouteArrival;
import com.SyvaLio.GBus.Arrival.RouteArrivalActivity;
import com.SyvaLio.GBus.Common.UseLogManager;
import com.SyvaLio.GBus.R;
import com.SyvaLio.GBus.Route.Route;
import com.SyvaLio.GBus.Station.Station;
import com.SyvaLio.GBus.Stop.StopActivity;
import com.olekdia.dslv.DragSortListView;

import java.util.ArrayList;

public class BookmarkFragment extends Fragment {
	private DragSortListView listView1;
	private DragSortListView listView2;
	private DragSortListView listView3;
	private BookmarkStationAdapter adapter1;
	private BookmarkRouteAdapter adapter2;
	private BookmarkRouteArrivalAdapter adapter3;
	/**
	 * Each list is null until its tab is first loaded; after that the same object is held by the
	 * matching adapter, so removals made there and reorders made here act on one list.
	 */
	private ArrayList<Station> stationList;
	private ArrayList<Route> routeList;
	private ArrayList<RouteArrival> routeArrivalList;
	
	private ImageView editButton;
	private RelativeLayout stationButton;
	private RelativeLayout routeButton;
	private RelativeLayout routeArrivalButton;
	/**
	 * Only setEditingMode changes this flag, and it keeps the drag flags and adapter flags in step
	 * with it.
	 */
	private boolean isEditing = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmark, container, false);
		
		initAdapters(view);
		initButtons(view);
		initEditButton(view);
		
        return view;
    }
	
	@Override
	public void onResume() {
		super.onResume();

		// Reloads the saved tab on every resume, so the lists are reread after returning from a
		// detail screen; any value other than "route" or "routeArrival", including the default
		// "station", shows stations.
		String bookmarkType = getSavedBookmarkType();

		if("route".equals(bookmarkType)) {
			loadRouteList();
		}
		else if("routeArrival".equals(bookmarkType)) {
			loadRouteArrivalList();
		}
		else {
			loadStationList();
		}
	}
	
	private void initAdapters(View view) {
		this.adapter1 = new BookmarkStationAdapter(getActivity());
		this.listView1 = view.findViewById(R.id.listView1);
		// Dragging starts disabled and is turned on only through setEditingMode.
		this.listView1.setDragEnabled(false);
		this.listView1.setAdapter(this.adapter1);
		this.listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes stationList directly, which holds because adapter1 was given
				// this same list object in loadStationList.
				Station station = stationList.get(position);
				Intent intent = new Intent(getActivity(), ArrivalActivity.class);
				intent.putExtra("station", station);
				startActivity(intent);
			}
		});
		this.listView1.setDropListener(new DragSortListView.DropListener() {
			@Override
			public void drop(int from, int to, View dragView) {
				// from and to are the row's positions before and after the move; e.g. from=0, to=2
				// on [A,B,C] gives [B,C,A], which is then redrawn and saved in its new order.
				reorderList(stationList, from, to);
				adapter1.setList(stationList);
				adapter1.notifyDataSetChanged();

				UseLogManager.updateBookmarkStationList(getActivity().getApplicationContext(), stationList);
			}
		});
			
		this.adapter2 = new BookmarkRouteAdapter(getActivity());
		this.listView2 = view.findViewById(R.id.listView2);
		this.listView2.setDragEnabled(false);
		this.listView2.setAdapter(this.adapter2);
		this.listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Route route = routeList.get(position);
				Intent intent = new Intent(getActivity(), StopActivity.class);
				intent.putExtra("route", route);
				startActivity(intent);
			}
		});
		this.listView2.setDropListener(new DragSortListView.DropListener() {
			@Override
			public void drop(int from, int to, View dragView) {
				reorderList(routeList, from, to);
				adapter2.setList(routeList);
				adapter2.notifyDataSetChanged();

				UseLogManager.updateBookmarkRouteList(getActivity().getApplicationContext(), routeList);
			}
		});

		this.adapter3 = new BookmarkRouteArrivalAdapter(getActivity());
		this.listView3 = view.findViewById(R.id.listView3);
		this.listView3.setDragEnabled(false);
		this.listView3.setAdapter(this.adapter3);
		this.listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RouteArrival routeArrival = routeArrivalList.get(position);
				// RouteArrivalActivity receives the bookmark's station and route as two separate
				// extras.
				Intent intent = new Intent(getActivity().getApplicationContext(), RouteArrivalActivity.class);
				intent.putExtra("station", routeArrival.getStation());
				intent.putExtra("route", routeArrival.getRoute());
				startActivity(intent);
			}
		});
		this.listView3.setDropListener(new DragSortListView.DropListener() {
			@Override
			public void drop(int from, int to, View dragView) {
				reorderList(routeArrivalList, from, to);
				adapter3.setList(routeArrivalList);
				adapter3.notifyDataSetChanged();

				UseLogManager.updateBookmarkRouteArrivalList(getActivity().getApplicationContext(), routeArrivalList);
			}
		});
	}
		
	private void initButtons(View view) {
		this.stationButton = view.findViewById(R.id.stationButton);
		this.routeButton = view.findViewById(R.id.routeButton);
		this.routeArrivalButton = view.findViewById(R.id.routeArrivalButton);

		stationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The tab is saved before the list loads, so the choice persists for the next
				// onResume; apply writes the preference asynchronously.
				saveBookmarkType("station");
				loadStationList();
			}
		});

		routeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveBookmarkType("route");
				loadRouteList();
			}
		});

		routeArrivalButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveBookmarkType("routeArrival");
				loadRouteArrivalList();
			}
		});
	}
	
	private void initEditButton(View view) {
		this.editButton = view.findViewById(R.id.editButton);
		
		this.editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Toggles edit mode for all three lists at once, not only the visible one.
				setEditingMode(!isEditing);
			}
		});
	}
	
	private void setEditingMode(boolean isEditing) {
		this.isEditing = isEditing;
		this.editButton.setImageResource(isEditing ? R.drawable.setting_ok : R.drawable.setting);
		
		this.listView1.setDragEnabled(this.isEditing);
		this.listView2.setDragEnabled(this.isEditing);
		this.listView3.setDragEnabled(this.isEditing);
		this.adapter1.setIsEditing(this.isEditing);
		this.adapter2.setIsEditing(this.isEditing);
		this.adapter3.setIsEditing(this.isEditing);
		// Redraws each adapter so that every cell shows or hides its delete and memo buttons under
		// the new flag.
		this.adapter1.notifyDataSetChanged();
		this.adapter2.notifyDataSetChanged();
		this.adapter3.notifyDataSetChanged();
	}
	
	private void saveBookmarkType(String bookmarkType) {
		SharedPreferences preferences = getContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("bookmarkType", bookmarkType);
		editor.apply();
	}

	private String getSavedBookmarkType() {
		SharedPreferences preferences = getContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
		// Returns "station" when nothing has been saved yet.
		return preferences.getString("bookmarkType", "station");
	}

	/**
	 * Resets all three tab backgrounds before marking the given one, so only that tab looks
	 * active.
	 */
	private void setActiveTab(RelativeLayout button) {
		stationButton.setBackgroundResource(R.drawable.blue_border_2);
		routeButton.setBackgroundResource(R.drawable.blue_border_2);
		routeArrivalButton.setBackgroundResource(R.drawable.blue_border_2);
		button.setBackgroundResource(R.drawable.blue_border_2_active);
	}

	private void loadStationList() {
		setActiveTab(stationButton);
		listView1.setVisibility(View.VISIBLE);
		listView2.setVisibility(View.GONE);
		listView3.setVisibility(View.GONE);

		// 정류소즐겨찾기 목록 가져오기
		this.stationList = UseLogManager.getBookmarkStationList(getActivity().getApplicationContext());
		// The adapter keeps this same list object, so a delete in the adapter and a reorder in
		// this fragment change one list.
		this.adapter1.setList(this.stationList);
		this.adapter1.notifyDataSetChanged();
	}

	private void loadRouteList() {
		setActiveTab(routeButton);
		listView1.setVisibility(View.GONE);
		listView2.setVisibility(View.VISIBLE);
		listView3.setVisibility(View.GONE);

		// 노선즐겨찾기 목록 가져오기
		this.routeList = UseLogManager.getBookmarkRouteList(getActivity().getApplicationContext());
		this.adapter2.setList(this.routeList);
		this.adapter2.notifyDataSetChanged();
	}

	private void loadRouteArrivalList() {
		setActiveTab(routeArrivalButton);
		listView1.setVisibility(View.GONE);
		listView2.setVisibility(View.GONE);
		listView3.setVisibility(View.VISIBLE);

		// 노선도착즐겨찾기 목록 가져오기
		this.routeArrivalList = UseLogManager.getBookmarkRouteArrivalList(getActivity().getApplicationContext());
		this.adapter3.setList(this.routeArrivalList);
		this.adapter3.notifyDataSetChanged();
	}

	/**
	 * Moves one element in place by removing and reinserting it. Equal or out-of-range indexes
	 * return without any change. Example: on [A,B,C,D] with from=3, to=1, removing D gives
	 * [A,B,C], and inserting it at 1 gives [A,D,B,C].
	 */
	private <T> void reorderList(ArrayList<T> list, int from, int to) {
		if (from == to || from < 0 || to < 0
			|| from >= list.size() || to >= list.size()) {
			return;
		}

		T item = list.remove(from);
		list.add(to, item);
	}
}
