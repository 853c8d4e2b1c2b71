/*
 * Hosts the route search screen: an edit box and a list. The list shows the recent-search history
 * when the box is empty and database matches otherwise. One ArrayList is created here and passed
 * to the adapter, and the text watcher refills that same instance in place, so the adapter only
 * needs a refresh. Tapping a row records it in the history and opens the stop screen for that
 * route.
 */
package com.SyvaLio.GBus.Route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.SyvaLio.GBus.Common.DBManager;
import com.SyvaLio.GBus.Common.UseLogManager;
import com.SyvaLio.GBus.R;
import com.SyvaLio.GBus.Stop.StopActivity;

import java.util.ArrayList;

public class RouteFragment extends Fragment {
    private EditText editText;
    private ListView listView;
    private RouteAdapter adapter;
    private ArrayList<Route> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_route, container, false);

        editText = rootView.findViewById(R.id.editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Clearing first means that a failed lookup, whose exception is swallowed,
                    // leaves an empty list rather than stale rows.
                    list.clear();
                    // Typing e.g. "7" queries the database. Deleting back to an empty box restores
                    // the history and shows the delete buttons again.
                    if (s.length() > 0) {
                        String searchText = s.toString();
                        list.addAll(DBManager.getRouteList(searchText));
                        adapter.setIsSearching(true);
                        adapter.setList(list);
                    } else {
                        list.addAll(UseLogManager.getRecentSearchedRouteList(getContext()));
                        adapter.setIsSearching(false);
                        adapter.setList(list);
                    }
                } catch (Exception e) {

                }

                // Runs even after an exception so the view matches the cleared list.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The watcher above only fires on later edits, so the list exists before it is first used.
        list = new ArrayList<>();
        list.addAll(UseLogManager.getRecentSearchedRouteList(getContext()));
        adapter = new RouteAdapter(getActivity().getApplicationContext());
        adapter.setList(list);

        listView = rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Focus is dropped and the keyboard hidden before the screen is left.
                if (editText != null) {
                    editText.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                }

                // Indexes the fragment's list, which is also the adapter's list, so the position
                // matches the tapped row.
                Route selectedRoute = list.get(position);
                UseLogManager.addRecentSearchedRoute(getContext(), selectedRoute);

                Intent intent = new Intent(getActivity(), StopActivity.class);
                intent.putExtra("route", selectedRoute);
                startActivity(intent);
            }
        });

        adapter.notifyDataSetChanged();

        return rootView;
    }
}
