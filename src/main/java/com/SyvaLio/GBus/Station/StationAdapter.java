/*
 * Feeds stop rows into a list view for either search results or the recent-search history. It
 * holds the caller's list by reference. getView looks up each cell's child views on every bind and
 * marks bookmarked stops. In history mode, a delete button removes the entry, saves the shortened
 * list as the new history, and refreshes the view.
 */
package com.SyvaLio.GBus.Station;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SyvaLio.GBus.Common.UseLogManager;
import com.SyvaLio.GBus.R;

import java.util.ArrayList;

public class StationAdapter extends BaseAdapter {
    private boolean isSearching;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The same instance the fragment owns, so removals here show up in the fragment's click
     * handling too.
     */
    private ArrayList<Station> list;

    public StationAdapter(Context _context) {
        context = _context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(ArrayList<Station> _list) {
        list = _list;
    }

    public void setIsSearching(boolean is) {
        isSearching = is;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns no item; the fragment reads rows from its own list instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // With no view holder, each bind repeats the findViewById lookups below.
        if (v == null) {
            v = inflater.inflate(R.layout.cell_search, parent, false);
        }

        final Station station = list.get(position);

        ImageView bookmarkImageView = v.findViewById(R.id.bookmarkImageView);
        if (UseLogManager.isBookmarkStation(context, station)) {
            bookmarkImageView.setVisibility(View.VISIBLE);
        } else {
            bookmarkImageView.setVisibility(View.GONE);
        }

        TextView titleTextView = v.findViewById(R.id.titleTextView);
        titleTextView.setText(station.getStationName());

        TextView subTitleTextView = v.findViewById(R.id.subTitleTextView);
        // The subtitle shows the name of the next stop.
        subTitleTextView.setText(station.getProperty("next_station_name"));

        RelativeLayout deleteLayout = v.findViewById(R.id.deleteButton);
        // Attached on every bind so a recycled row deletes the position it currently shows; it
        // stays attached even while hidden during search.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                list.remove(position);
                UseLogManager.updateRecentSearchedStationList(context, list);
                notifyDataSetChanged();
            }
        });
        // Hidden during search so only history entries can be deleted.
        if (isSearching) {
            deleteLayout.setVisibility(View.GONE);
        } else {
            deleteLayout.setVisibility(View.VISIBLE);
        }

        return v;
    }
}
