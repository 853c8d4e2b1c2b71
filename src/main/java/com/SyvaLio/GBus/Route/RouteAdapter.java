/*
 * Feeds route rows into a list view, showing either search results or the recent-search history.
 * The owning screen hands it a list by reference and sets the searching flag. getView binds each
 * Route to a recycled cell. In history mode, a delete button removes the entry from that same
 * list, saves the shortened list as the new history, and refreshes the view.
 */
package com.SyvaLio.GBus.Route;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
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

public class RouteAdapter extends BaseAdapter {
    /**
     * When true the rows are search results and the delete button is hidden; when false they are
     * history entries that can be deleted.
     */
    private boolean isSearching = false;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so removals here also change the caller's list.
     */
    private ArrayList<Route> list;

    public RouteAdapter(Context _context) {
        context = _context;
        inflater = LayoutInflater.from(context);
    }

    public void setList(ArrayList<Route> _list) {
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
        if (list != null && position >= 0 && position < list.size()) {
            return list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        Route route = (Route) getItem(position);
        // Uses the numeric route_id as the row id, e.g. "1234" gives 1234; a non-numeric id, or a
        // null item whose lookup throws, falls back to the position.
        try {
            return Long.parseLong(route.getProperty("route_id"));
        } catch (Exception e) {
            return position;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        // Inflate once per new row and cache its child views in a ViewHolder tag, so recycled rows
        // skip the findViewById lookups.
        if (v == null) {
            v = inflater.inflate(R.layout.cell_search, parent, false);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        final Route route = list.get(position);

        if (UseLogManager.isBookmarkRoute(context, route)) {
            holder.bookmarkImageView.setVisibility(View.VISIBLE);
        } else {
            holder.bookmarkImageView.setVisibility(View.GONE);
        }

        holder.typeTextView.setVisibility(View.VISIBLE);
        holder.typeTextView.setText(route.getProperty("type_str"));
        // The background is reset on each bind before tinting; the cast below assumes this
        // drawable is a GradientDrawable.
        holder.typeTextView.setBackgroundResource(R.drawable.round_corner);

        final GradientDrawable bg = (GradientDrawable) holder.typeTextView.getBackground();
        if (bg != null) {
            bg.setColor(route.getRouteColor());
        }

        holder.titleTextView.setText(route.getProperty("route_number") + " (" + route.getProperty("route_region") + ")");
        // The same route color tints both the type badge and the title.
        holder.titleTextView.setTextColor(route.getRouteColor());
        holder.titleTextView.setTypeface(null, Typeface.BOLD);

        holder.routeDirectionTextView.setText(route.getRouteDirection());

        if (isSearching) {
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            // Reattached on every bind so a recycled row deletes the position it currently shows,
            // not the one it was first created for.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.remove(position);
                    // The shortened list is saved as the recent-search history before the view is
                    // redrawn.
                    UseLogManager.updateRecentSearchedRouteList(context, list);
                    notifyDataSetChanged();
                }
            });
        }

        return v;
    }

    /**
     * Caches a cell's child views; routeDirectionTextView maps to the layout's subtitle view.
     */
    private static class ViewHolder {
        ImageView bookmarkImageView;
        TextView typeTextView;
        TextView titleTextView;
        TextView routeDirectionTextView;
        RelativeLayout deleteButton;

        ViewHolder(View v) {
            bookmarkImageView = v.findViewById(R.id.bookmarkImageView);
            typeTextView = v.findViewById(R.id.typeTextView);
            titleTextView = v.findViewById(R.id.titleTextView);
            routeDirectionTextView = v.findViewById(R.id.subTitleTextView);
            deleteButton = v.findViewById(R.id.deleteButton);
        }
    }
}
