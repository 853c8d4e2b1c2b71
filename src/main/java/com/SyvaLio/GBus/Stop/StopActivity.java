/*
 * Shows the stops of one route, marks which stops currently have a bus, and links to arrivals, a
 * map, a timetable page and bookmarking. A refresh loads the stop list once, then fetches bus
 * positions from a realtime JSON feed. It falls back to a second service when that feed fails or
 * returns no buses. The chain ends by mapping buses onto stops in setBus and scrolling to the
 * station the user came from. The flags isLoading and isDestroyed are shared by every step: the
 * first stops refreshes from overlapping, and the second makes late timer and network callbacks
 * quit once the screen is gone.
 */
package com.SyvaLio.GBus.Stop;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.SyvaLio.GBus.Arrival.ArrivalActivity;
import com.SyvaLio.GBus.Common.AD;
import com.SyvaLio.GBus.Common.ApiService;
import com.SyvaLio.GBus.Common.InsetsUtil;
import com.SyvaLio.GBus.Common.UseLogManager;
import com.SyvaLio.GBus.Common.WebViewActivity;
import com.SyvaLio.GBus.MainActivity;
import com.SyvaLio.GBus.Map.StopMapActivity;
import com.SyvaLio.GBus.R;
import com.SyvaLio.GBus.Route.Route;
import com.SyvaLio.GBus.Station.Station;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class StopActivity extends AppCompatActivity {
    private TextView homeButton;
    private TextView bookmarkButton;
    private TextView mapButton;
    private TextView routeDirectionTextView;
    private TextView routeTimeButton;
    private ImageView refreshButton;
    private StopAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;

    /**
     * Stops in route order; list positions double as the ListView row positions used by the click
     * listener and the scroll step.
     */
    private ArrayList<Stop> list;
    /**
     * Buses from the latest position request, rebuilt on each response and read by setBus.
     */
    private ArrayList<Bus> busList;

    private Route route;
    /**
     * Station the user arrived from; null when the intent carries none, which turns off the
     * automatic scroll.
     */
    private Station beforeStation;

    private boolean isRemainSeat = false;
    /**
     * Set on the first scroll so later refreshes keep the user's own scroll position.
     */
    private boolean isScrolled = false;
    /**
     * True from the start of refresh until the last callback of the request chain clears it; it
     * blocks new refreshes and the map button meanwhile.
     */
    private boolean isLoading = false;
    /**
     * Checked by the timer and every network callback so nothing touches the views after
     * onDestroy.
     */
    private boolean isDestroyed = false;

    /**
     * Dialog shown by the bookmark button, kept here so its own buttons can dismiss it.
     */
    private DialogInterface dialogInterface;

    /**
     * Wires the views and listeners, then starts the first refresh at the end, so every view the
     * chain touches already exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop);

        // The route extra is required: the title, the requests and the bookmark logic all read it
        // without a null check.
        route = (Route) getIntent().getSerializableExtra("route");
        beforeStation = (Station) getIntent().getSerializableExtra("station");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(route.getProperty("type_str") + " " + route.getProperty("route_number") + " (" + route.getProperty("route_region") + ")");

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        InsetsUtil.applySystemBarInsets(findViewById(R.id.rootLayout));

        list = new ArrayList<>();
        busList = new ArrayList<>();
        // The adapter gets the origin station so it can render that row differently; rows come
        // from setList calls after each load.
        adapter = new StopAdapter(getApplicationContext());
        adapter.setBeforeStation(beforeStation);
        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the click position straight as an index into list, which holds because the
                // adapter is always fed this same list.
                Stop stop = list.get(position);
                Station station = stop.getStation();

                Intent intent = new Intent(StopActivity.this, ArrivalActivity.class);
                intent.putExtra("station", station);
                startActivity(intent);
            }
        });

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        homeButton = findViewById(R.id.homeButton);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StopActivity.this, MainActivity.class);
                // CLEAR_TOP brings an existing main screen to the front and drops the screens
                // stacked on it instead of adding a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        bookmarkButton = findViewById(R.id.bookmarkButton);
        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle: a bookmarked route is removed at once, an unbookmarked one
                // goes through the memo dialog first.
                if (UseLogManager.isBookmarkRoute(getApplicationContext(), route)) {
                    bookmarkButton.setText("관심등록");
                    UseLogManager.deleteBookmarkRoute(getApplicationContext(), route);

                    Toast toast = Toast.makeText(getApplicationContext(), "관심이 해제되었습니다.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }

                LayoutInflater inflater = getLayoutInflater();
                LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.dialog_bookmark, null);

                EditText memoEditText = dialogView.findViewById(R.id.memoEditText);

                TextView cancelButton = dialogView.findViewById(R.id.cancelButton);
                cancelButton.setText("취소");
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogInterface.dismiss();
                    }
                });

                TextView okButton = dialogView.findViewById(R.id.okButton);
                okButton.setText("확인");
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String memo = memoEditText.getText().toString();
                        // An empty memo falls back to the route type plus number, so a bookmark
                        // never gets an empty label.
                        if (memo.length() == 0) {
                            memo = route.getProperty("type_str") + " " + route.getProperty("route_number");
                        }
                        route.setProperty("memo", memo);
                        UseLogManager.addBookmarkRoute(getApplicationContext(), route);

                        bookmarkButton.setText("관심해제");
                        Toast toast = Toast.makeText(getApplicationContext(), "관심에 등록되었습니다.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        dialogInterface.dismiss();
                    }
                });

                AlertDialog.Builder builder = new AlertDialog.Builder(StopActivity.this);
                // Not cancelable, so only the two buttons close the dialog and the bookmark state
                // changes only through okButton.
                builder.setCancelable(false);
                builder.setView(dialogView);
                // show returns the dialog; storing it lets the cancel and ok listeners, created
                // before it existed, dismiss it.
                dialogInterface = builder.show();
            }
        });

        // Sets the starting label to match the stored state; the layout's default covers the
        // unbookmarked case.
        if (UseLogManager.isBookmarkRoute(getApplicationContext(), route)) {
            bookmarkButton.setText("관심해제");
        }

        mapButton = findViewById(R.id.mapButton);
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map needs a finished stop list: blocked while a load runs, and also when the
                // last load ended with no stops.
                if (isLoading) {
                    Toast toast = Toast.makeText(getApplicationContext(), "정보를 가져오는 중입니다.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (list.isEmpty()) {
                    Toast toast = Toast.makeText(getApplicationContext(), "정보를 가져올 수 없습니다.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    Intent intent = new Intent(StopActivity.this, StopMapActivity.class);
                    // The whole stop list is passed as an extra, so each Stop must survive intent
                    // serialization.
                    intent.putExtra("stopList", list);
                    startActivity(intent);
                }
            }
        });

        routeTimeButton = findViewById(R.id.routeTimeButton);
        routeTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same title as the toolbar, so the web page screen names the route the same way.
                String title = route.getProperty("type_str") + " " + route.getProperty("route_number") +
                        " (" + route.getProperty("route_region") + ")";
                String url = "http://transit-api.example/app/api/route_info2.php?route_id=" + route.getProperty("route_id");

                Intent intent = new Intent(StopActivity.this, WebViewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });

        routeDirectionTextView = findViewById(R.id.routeDirectionTextView);
        // Shows the plain direction first; setBus replaces it with the direction plus a running
        // count once buses are loaded.
        routeDirectionTextView.setText(route.getRouteDirection());

        refreshButton = findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        // ad
        LinearLayout adLayout = findViewById(R.id.adLayout);
        AD.getInstance().setAD1(this, adLayout);

        // First load; with list still empty, refresh goes to requestStopList.
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Marks the screen as gone so pending callbacks and the one-second timer return early.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        isDestroyed = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only home does anything (it closes the screen), but true is returned for every item, so all
     * items count as handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Starts one load cycle unless one is running; the cycle is timer, then stop list if needed,
     * then bus positions, and only its final callback clears isLoading.
     */
    private void refresh() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Posted to the layout so the spinner starts after the view is attached; calling
        // setRefreshing too early can leave it hidden.
        swipeRefreshLayout.post(new Runnable() {
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                // Waits one second before the network calls; the TimerTask runs on the Timer's own
                // thread, not the UI thread.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelling inside the task ends the one-shot Timer's thread once it has
                        // fired.
                        timer.cancel();
                        if (isDestroyed) {
                            return;
                        }
                        // The stop list is loaded only while list is empty; later refreshes ask
                        // only for bus positions, and a failed or empty first load is retried next
                        // time.
                        if (list.size() > 0) {
                            requestBusList1();
                        } else {
                            requestStopList();
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * Loads the route's stops, fills list, then always moves on to bus positions; on failure it
     * ends the cycle and leaves list as it was.
     */
    private void requestStopList() {
        System.out.println("====== requestStopList");
        String route_id = route.getProperty("route_id");

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://transit-api.example/app/")
                .client(okHttpClient)
                .build();

        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.getStopList(route_id);
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // After onDestroy nothing is updated, and isLoading stays true, which no longer
                // matters.
                if (isDestroyed) {
                    return;
                }
                // Cleared before parsing, so a malformed reply leaves only the stops parsed before
                // the error, or none.
                list.clear();
                if (response.body() != null) {
                    try {
                        String result = response.body().string();

                        try {
                            JSONArray array = new JSONArray(result);
                            int i, len = array.length();
                            JSONObject obj;
                            for (i = 0; i < len; i++) {
                                obj = array.getJSONObject(i);
                                Stop stop = new Stop(obj);
                                list.add(stop);
                            }
                        } catch (JSONException e) {
                            System.out.println("======" + e);
                        }
                    } catch (IOException ignored) {
                    }
                }

                adapter.setList(list);
                // Called even when no stops were parsed; setBus then has nothing to mark and the
                // count shows 0.
                requestBusList1();
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (isDestroyed) {
                    return;
                }
                // Ends the cycle with no bus request, since there are no stops to place buses on.
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        };

        call.enqueue(callback);
    }

    /**
     * First bus position source: the realtime JSON feed at BIS_URL. Buses found here end the
     * cycle; no buses, a parse error or a failed call all pass on to requestBusList3.
     */
    private void requestBusList1() {
        System.out.println("====== requestBusList1");
        String route_id = route.getProperty("route_id");

        // Shorter connect timeout than the other calls, so an unreachable server reaches the
        // fallback sooner.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(7, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiService.BIS_URL)
                .client(okHttpClient)
                .build();

        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.getBusList1(route_id, "searchRouteJson");
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (isDestroyed) {
                    return;
                }
                // Only the field is reset here; the loop below uses a local of the same name per
                // bus.
                isRemainSeat = false;
                busList.clear();
                if (response.body() != null) {
                    try {
                        String result = response.body().string();

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Reads result.realTime.list; a missing level at any depth leaves
                            // busList empty, which leads to the fallback below.
                            JSONObject resultObject = jsonObject.optJSONObject("result");
                            if (resultObject != null) {
                                JSONObject realTimeObject = resultObject.optJSONObject("realTime");
                                if (realTimeObject != null) {
                                    JSONArray arrList = realTimeObject.optJSONArray("list");
                                    if (arrList != null) {
                                        int len = arrList.length();
                                        for (int i = 0; i < len; i++) {
                                            Bus bus = new Bus();
                                            // Both flags start at "0" so setBus can compare them
                                            // with equals without meeting a missing value.
                                            bus.setProperty("is_remain_seat_info", "0");
                                            bus.setProperty("is_crowded_info", "0");

                                            JSONObject obj = arrList.getJSONObject(i);
                                            String station_id = obj.optString("fromStationId", "");
                                            String lowPlate = obj.optString("lowPlate", "0");

                                            // The low-floor suffix is added only when a plate was
                                            // found, so a bus without busNo never gets a suffix on
                                            // its own.
                                            String plateNo = "";
                                            // A bus without busNo keeps an empty plate.
                                            JSONArray busArray = obj.optJSONArray("busNo");
                                            if (busArray != null && busArray.length() > 0) {
                                                // Only the first entry of busNo is used as the
                                                // plate.
                                                plateNo = busArray.getString(0);
                                                if (lowPlate.equals("1")) {
                                                    plateNo += " (저상버스)";
                                                }
                                            }

                                            boolean isRemainSeat = false;
                                            boolean isCrowded = false;
                                            // Seat data wins when the bus has a busSapceList
                                            // entry; crowding is read only when that list is
                                            // missing or empty.
                                            JSONArray spaceList = obj.optJSONArray("busSapceList");
                                            if (spaceList != null && spaceList.length() > 0) {
                                                JSONObject dict = spaceList.optJSONObject(0);
                                                try {
                                                    // Zero or more counts as seat info, so "0" shows as
                                                    // zero seats left; "-1" or a non-number such as ""
                                                    // gives none.
                                                    int remainSeatCnt = Integer.parseInt(dict.optString("remainSeatCnt1", ""));
                                                    if (remainSeatCnt > -1) {
                                                        isRemainSeat = true;
                                                    }
                                                } catch (NumberFormatException ignored) {
                                                }
                                                if (isRemainSeat) {
                                                    bus.setProperty("is_remain_seat_info", "1");
                                                    bus.setProperty("remain_seat_count", dict.optString("remainSeatCnt1", ""));
                                                }
                                            } else {
                                                // no seat info, fall back to the crowding level
                                                try {
                                                    // Crowding is kept only when density parses above 0;
                                                    // for example "2" sets is_crowded_info "1" and
                                                    // crowded "2", while "0" or "" leaves the flag at
                                                    // "0".
                                                    int density = Integer.parseInt(obj.optString("density", ""));
                                                    if (density > 0) {
                                                        isCrowded = true;
                                                    }
                                                } catch (NumberFormatException ignored) {
                                                }
                                                if (isCrowded) {
                                                    bus.setProperty("is_crowded_info", "1");
                                                    bus.setProperty("crowded", obj.optString("density", ""));
                                                }
                                            }

                                            bus.setProperty("station_id", station_id);
                                            bus.setProperty("car_number", plateNo);
                                            busList.add(bus);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException ignored) {
                        }
                    } catch (IOException ignored) {
                    }
                }

                // A reply with zero buses is treated the same as a failure and retried on the
                // second source.
                if (busList.size() > 0) {
                    // Marks stops, refreshes rows and scrolls on the UI thread, then ends the
                    // cycle by clearing isLoading and the spinner.
                    runOnUiThread(() -> {
                        setBus();
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                        scrollToBeforeStation();

                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                    });
                } else {
                    requestBusList3();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (isDestroyed) {
                    return;
                }
                // A network failure also goes to the second source instead of ending the cycle.
                requestBusList3();
            }
        };

        call.enqueue(callback);
    }

    /**
     * Second bus position source and the last step of the chain: whatever it returns, even
     * nothing, is drawn and ends the cycle.
     */
    private void requestBusList3() {
        System.out.println("====== requestBusList3");
        String route_id = route.getProperty("route_id");

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://transit-api.example/app/")
                .client(okHttpClient)
                .build();

        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.getBusList3(route_id);
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (isDestroyed) {
                    return;
                }
                // Cleared first, so this source fully replaces anything the first source left.
                busList.clear();
                if (response.body() != null) {
                    try {
                        String result = response.body().string();

                        try {
                            JSONArray array = new JSONArray(result);
                            int i, len = array.length();
                            JSONObject obj;
                            for (i = 0; i < len; i++) {
                                obj = array.getJSONObject(i);
                                // Reads a flat array with stationId and plateNo; the seat and
                                // crowding fields arrive already as flags and are copied as text.
                                String station_id = obj.optString("stationId", "");
                                String lowPlate = obj.optString("lowPlate", "0");
                                String plateNo = obj.optString("plateNo", "");
                                if (lowPlate.equals("1")) {
                                    plateNo += " (저상버스)";
                                }

                                Bus bus = new Bus();
                                bus.setProperty("station_id", station_id);
                                bus.setProperty("car_number", plateNo);

                                // Missing fields become "", which setBus treats like "0" since it
                                // only checks for "1".
                                bus.setProperty("is_remain_seat_info", obj.optString("is_remain_seat_info", ""));
                                bus.setProperty("remain_seat_count", obj.optString("remain_seat_count", ""));
                                bus.setProperty("is_crowded_info", obj.optString("is_crowded_info", ""));
                                bus.setProperty("crowded", obj.optString("crowded", ""));

                                busList.add(bus);
                            }
                        } catch (JSONException e) {
                            System.out.println("======" + e);
                        }
                    } catch (IOException ignored) {
                    }
                }

                // Runs even with an empty busList, so every stop loses its old bus marker and the
                // count drops to 0.
                runOnUiThread(() -> {
                    setBus();
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                    scrollToBeforeStation();

                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                });
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (isDestroyed) {
                    return;
                }
                // On failure the stop rows keep the markers from the previous load; only the
                // loading state is cleared.
                runOnUiThread(() -> {
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                });
            }
        };

        call.enqueue(callback);
    }

    /**
     * Writes bus markers onto each stop from busList and updates the header count; must run on the
     * UI thread because it sets the direction text.
     */
    private void setBus() {
        int c = 0;
        for (Stop stop : list) {
            // Reset first so a stop the bus has left loses its marker on every refresh.
            stop.setProperty("is_exist_bus", "0");
            stop.setProperty("car_number", "");
            // The first bus found at a stop wins; others at the same station are not shown on that
            // row.
            for (Bus bus : busList) {
                if (bus.getProperty("station_id").equals(stop.getProperty("station_id"))) {
                    String busLicense = bus.getProperty("car_number");
                    // Seat count is preferred over crowding; a bus with neither shows only its
                    // plate.
                    if (bus.getProperty("is_remain_seat_info").equals("1")) {
                        busLicense = "잔여" + bus.getProperty("remain_seat_count") + "석 | " + busLicense;
                    } else if (bus.getProperty("is_crowded_info").equals("1")) {
                        String crowded = bus.getProperty("crowded");
                        // Crowding levels "1", "2" and "3" each add their own label before the
                        // plate; any other value leaves the plate alone.
                        if (crowded.equals("1")) {
                            busLicense = "여유 | " + busLicense;
                        } else if (crowded.equals("2")) {
                            busLicense = "보통  | " + busLicense;
                        } else if (crowded.equals("3")) {
                            busLicense = "혼잡  | " + busLicense;
                        }
                    }
                    stop.setProperty("is_exist_bus", "1");
                    stop.setProperty("car_number", busLicense);
                    // Counts stops with a bus rather than buses: two buses at one station add 1,
                    // because the inner loop breaks after the first match.
                    c++;
                    break;
                }
            }
        }

        // For example three marked stops give the direction followed by a running count of 3 in
        // parentheses.
        routeDirectionTextView.setText(route.getRouteDirection() + " (운행 중 " + c + ")");
    }

    /**
     * Scrolls once per screen so the origin station sits near the top, with some earlier stops
     * above it for context.
     */
    private void scrollToBeforeStation() {
        if (beforeStation == null) {
            return;
        }

        // Later refreshes return here, so reloading bus data never moves the list under the user.
        if (isScrolled) {
            return;
        }
        isScrolled = true;

        int i, len = list.size();
        Stop stop;

        // c only marks that a first match was seen: n1 keeps the first match and n2 the last later
        // match.
        int c = 0;
        int n1 = 0;
        int n2 = 0;
        for (i = 0; i < len; i++) {
            stop = list.get(i);
            if (!stop.getProperty("station_id").equals(beforeStation.getProperty("station_id"))) {
                continue;
            }
            if (c == 0) {
                c += 1;
                n1 = i;
            } else {
                n2 = i;
            }
        }
        // n2 can only be set from the second match on, so a value above 0 means the station
        // appears more than once in the route.
        if (n2 > 0) {
            Toast toast = Toast.makeText(getApplicationContext(), "동일한 정류소가 1개 더 있습니다.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        // The later occurrence is preferred; with no match both stay 0 and the list shows from the
        // top.
        int s = n2 == 0 ? n1 : n2;

        // Leaves up to seven rows above the target: a match at 20 scrolls to row 13, while a match
        // at 4 gives -3, clamped to 0.
        s -= 7;
        if (s < 0) {
            s = 0;
        }

        listView.setSelectionFromTop(s, 0);
    }
}
