/*
 * Shows live bus arrivals for one station, which the launching Intent passes as a Serializable
 * "station" extra, and lets the user bookmark the station, open its map, choose a sort order, or
 * tap a route to see that route's arrivals. Every load goes through refresh(), which uses
 * isLoading to drop overlapping requests, waits one second on a Timer, then calls
 * requestArrivalList1. If that request fails or yields no rows, requestArrivalList3 asks a second
 * server instead. Both requests fill the shared list, which is either sorted here or arrives
 * ordered, according to the "arrivalSort" preference, and hand it to the adapter on the UI thread,
 * where isLoading is cleared. isDestroyed makes callbacks that arrive after onDestroy return
 * without touching the list or views.
 */
package com.SyvaLio.GBus.Arrival;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.SyvaLio.GBus.Common.AD;
import com.SyvaLio.GBus.Common.ApiService;
import com.SyvaLio.GBus.Common.DBManager;
import com.SyvaLio.GBus.Common.InsetsUtil;
import com.SyvaLio.GBus.Common.UseLogManager;
import com.SyvaLio.GBus.MainActivity;
import com.SyvaLio.GBus.Map.StationMapActivity;
import com.SyvaLio.GBus.R;
import com.SyvaLio.GBus.Route.Route;
import com.SyvaLio.GBus.Station.Station;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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

public class ArrivalActivity extends AppCompatActivity
{
    /**
     * Set when refresh() starts a load and cleared only in the runOnUiThread blocks that publish
     * results; while it is true, swipe, refresh button and sort-dialog triggers all return early.
     */
    private boolean isLoading = false;
    /**
     * Set in onDestroy and checked first by the timer task and by every network callback.
     */
    private boolean isDestroyed = false;
    private ListView listView;
    private ArrivalAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView homeButton;
    private TextView bookmarkButton;
    private TextView mapButton;
    private TextView sortButton;
    private ImageView refreshButton;

    /**
     * Holds the bookmark memo dialog returned by builder.show(), so that its own cancel and OK
     * buttons can dismiss it; it is reassigned each time the dialog is opened.
     */
    private DialogInterface dialogInterface;
    /**
     * Its "station_id" property drives both requests, and its "latitude"/"longitude" properties
     * gate the map button; the bookmark flow writes a "memo" property into this same object before
     * saving it.
     */
    private Station station;

    /**
     * Filled by the request callbacks and read by the row click handler, which looks up the tapped
     * position here, so its order must match what the adapter was last given.
     */
    private ArrayList<Arrival> list;  // 리스트


    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrival);

        Intent intent = getIntent();
        // The caller must put a Station under "station"; the title and every request below read
        // from it.
        station = (Station)intent.getSerializableExtra("station");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(station.getStationName());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        InsetsUtil.applySystemBarInsets(findViewById(R.id.rootLayout));

        list = new ArrayList<>();
        adapter = new ArrivalAdapter(this);
        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // A row tap opens RouteArrivalActivity with this station and the route stored in the
        // tapped Arrival.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
            {
                Arrival arrival = list.get(position);
                Route route = arrival.getRoute();

                Intent intent = new Intent(ArrivalActivity.this, RouteArrivalActivity.class);
                intent.putExtra("station", station);
                intent.putExtra("route", route);
                startActivity(intent);
            }
        });

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh reuses refresh(), so a pull during a running load is ignored by the
        // isLoading check and the spinner stays until that load finishes.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                refresh();
            }
        });

        // 홈버튼
        homeButton = findViewById(R.id.homeButton);
        homeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
                Intent intent = new Intent(ArrivalActivity.this, MainActivity.class);
                // With CLEAR_TOP, if a MainActivity is already in the task, the activities above
                // it, this one included, are closed and it is brought to the front.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // 관심버튼
        bookmarkButton = findViewById(R.id.bookmarkButton);
        // Toggles the bookmark: a station that is already bookmarked is removed at once, otherwise
        // a memo dialog opens and the station is saved only when OK is pressed.
        bookmarkButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
                if(UseLogManager.isBookmarkStation(getApplicationContext(), station))
                {
                    bookmarkButton.setText("관심등록");

                    UseLogManager.deleteBookmarkStation(getApplicationContext(), station);

                    Toast toast = Toast.makeText(getApplicationContext(), "관심이 해제되었습니다.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else
                {
                    LayoutInflater inflater = getLayoutInflater();
                    // Inflated with a null parent because the AlertDialog built below supplies the
                    // container through setView.
                    final LinearLayout dialogLayout = (LinearLayout)inflater.inflate(R.layout.dialog_bookmark, null);
                    final EditText memoEditText = dialogLayout.findViewById(R.id.memoEditText);
                    TextView cancelButton = dialogLayout.findViewById(R.id.cancelButton);
                    cancelButton.setText("취소");
                    cancelButton.setOnClickListener(new View.OnClickListener() 
                    {
                        @Override
                        public void onClick(View v) 
                        {
                            dialogInterface.dismiss();
                        }
                    });

                    TextView okButton = dialogLayout.findViewById(R.id.okButton);
                    okButton.setText("확인");
                    okButton.setOnClickListener(new View.OnClickListener() 
                    {
                        @Override
                        public void onClick(View v) 
                        {
                            // An empty memo field falls back to the station name, so submitting
                            // nothing stores the station name as the memo.
                            String memo = memoEditText.getText().toString();
                            if(memo.length() == 0)
                            {
                                memo = station.getStationName();
                            }

                            // The memo is set on the shared station object itself, so the object
                            // handed to addBookmarkStation carries it.
                            station.setProperty("memo", memo);

                            UseLogManager.addBookmarkStation(getApplicationContext(), station);

                            bookmarkButton.setText("관심해제");

                            Toast toast = Toast.makeText(getApplicationContext(), "관심에 등록되었습니다.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            dialogInterface.dismiss();
                        }
                    });

                    AlertDialog.Builder builder = new AlertDialog.Builder(ArrivalActivity.this);
                    // Not cancelable, so the dialog closes only through its cancel or OK button,
                    // both of which dismiss dialogInterface.
                    builder.setCancelable(false);
                    builder.setView(dialogLayout);
                    dialogInterface = builder.show();
                }
            }
        });

        // Brings the label in line with the stored bookmark state on open; otherwise the button
        // keeps the text from the layout.
        if(UseLogManager.isBookmarkStation(getApplicationContext(), station))
        {
            bookmarkButton.setText("관심해제");
        }

        // 맵버튼
        mapButton = findViewById(R.id.mapButton);
        mapButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
                // A missing or non-numeric coordinate leaves 0 here, which the check below treats
                // as no location.
                double latitude = 0;
                try
                {
                    latitude = Double.parseDouble(station.getProperty("latitude"));
                }
                catch(NumberFormatException e)
                {
                }

                double longitude = 0;
                try
                {
                    longitude = Double.parseDouble(station.getProperty("longitude"));
                }
                catch(NumberFormatException e)
                {
                }


                // Both values must be strictly positive: latitude "37.5" with longitude "" gives
                // 37.5 and 0, so the no-location toast is shown instead of opening the map.
                if(latitude > 0 && longitude > 0)
                {
                    Intent intent = new Intent(ArrivalActivity.this, StationMapActivity.class);
                    intent.putExtra("station", station);
                    startActivity(intent);
                }
                else
                {
                    Toast toast = Toast.makeText(getApplicationContext(), "정류소의 위치정보가 없습니다. (미정차)", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        // 정렬버튼
        sortButton = findViewById(R.id.sortButton);
        sortButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The same "preferences" file and "arrivalSort" key are read again by both request
                // methods, so the choice made here decides the order of the next load.
                final SharedPreferences preferences = getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);

                int selectedIndex = 0;
                // Only "route" preselects the second item; any other stored value, including the
                // default "time", preselects index 0.
                String whichorder = preferences.getString("arrivalSort", "time");
                if(whichorder.equals("route"))
                {
                    selectedIndex = 1;
                }

                final CharSequence[] items = new CharSequence[]{"도착시간순", "노선번호순"};
                AlertDialog.Builder builder = new AlertDialog.Builder(ArrivalActivity.this);
                builder.setTitle("정렬");
                builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int item)
                    {
                        // Item 0 maps to "time" and item 1 to "route", matching the positions in
                        // items above.
                        String sort = "time";
                        if(item == 1)
                        {
                            sort = "route";
                        }

                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("arrivalSort", sort);
                        // commit writes synchronously, so the new value is stored before refresh()
                        // below starts a load that reads it.
                        editor.commit();

                        Toast toast = Toast.makeText(getApplicationContext(), "설정되었습니다.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        // Reloads so the list follows the new order; if a load is already running,
                        // this call returns early without starting another.
                        refresh();

                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        // 새로고침
        refreshButton = findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
                refresh();
            }
        });

        LinearLayout adLayout = findViewById(R.id.adLayout);
        AD.getInstance().setAD1(this, adLayout);

        // Starts the first load as soon as the views and listeners are set up.
        refresh();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        isDestroyed = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        int id = item.getItemId();
        // Only the toolbar up arrow is acted on, by finishing; every item, handled or not, reports
        // true.
        if (id == android.R.id.home) 
        {
            finish();
        }
        return true;
    }

    // 새로고침
    private void refresh()
    {
        if(isLoading)
        {
            return;
        }

        // Set here and cleared only by the publishing blocks in the request callbacks, so a load
        // that never reaches one of them leaves further refresh calls ignored.
        isLoading = true;

        // Posting defers setRefreshing(true) to the view's message queue, so it also takes effect
        // when refresh() is called from onCreate before the layout is shown.
        swipeRefreshLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                swipeRefreshLayout.setRefreshing(true);

                // A single-use Timer is created per refresh; its task cancels it on the first run
                // so the timer thread ends, then starts the request 1000 ms after the spinner
                // appears.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask()
                {
                    public void run()
                    {
                        timer.cancel();
                        if(isDestroyed)
                        {
                            return;
                        }

                        requestArrivalList1();
                    }
                }, 1000);
            }
        });
    }

    // 도착정보 요청
    private void requestArrivalList1()
    {
        System.out.println("===== requestArrivalList1 ");

        // A new client and Retrofit instance are built on every request, with a 7 second connect
        // timeout and 10 second read and write timeouts.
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

        String stationId = station.getProperty("station_id");

        // The station id goes out with the fixed argument "searchBusStationJson"; enqueue runs the
        // call asynchronously and reports back through the callback below.
        Call<ResponseBody> call = apiService.getArrivalList1(stationId, "searchBusStationJson");
        call.enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                if(isDestroyed)
                {
                    return;
                }

                // Cleared before parsing so each response replaces the previous rows instead of
                // adding to them.
                list.clear();

                if(response.body() != null)
                {
                    try
                    {
                        String jsonString = response.body().string();

                        try
                        {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            // Expects an object whose "result" holds a "busArrivalInfo" array; if
                            // either is missing, no rows are added and the fallback request below
                            // runs.
                            JSONObject resultObject = jsonObject.optJSONObject("result");
                            if(resultObject != null)
                            {
                                JSONArray busArrivalInfoArray = resultObject.optJSONArray("busArrivalInfo");
                                if(busArrivalInfoArray != null)
                                {
                                    for(int i=0, size=busArrivalInfoArray.length(); i < size; i++)
                                    {
                                        JSONObject busArrivalInfoObject = (JSONObject)busArrivalInfoArray.get(i);

                                        String routeId = busArrivalInfoObject.optString("routeId", "");

                                        Route route = null;
                                        if(routeId != "")
                                        {
                                            route = DBManager.getRoute(routeId);
                                        }

                                        // Rows whose route id is not found in the local database
                                        // are skipped, so every route field on an Arrival comes
                                        // from the database and the response supplies only the
                                        // live values.
                                        if(route == null)  // DB에 없는 노선
                                        {
                                            continue;
                                        }

                                        Arrival arrival = new Arrival();
                                        arrival.setProperty("route_id", route.getProperty("route_id"));
                                        arrival.setProperty("route_type", route.getProperty("route_type"));
                                        arrival.setProperty("type_str", route.getProperty("type_str"));
                                        arrival.setProperty("route_number", route.getProperty("route_number"));
                                        arrival.setProperty("route_district", route.getProperty("route_district"));
                                        arrival.setProperty("route_region", route.getProperty("route_region"));
                                        arrival.setProperty("route_color2", route.getProperty("route_color2"));
                                        arrival.setProperty("turn_sequence", route.getProperty("turn_sequence"));
                                        // Start and end names are joined with " ~ ", so start A
                                        // and end B give "A ~ B".
                                        arrival.setProperty("route_direction", route.getProperty("start_station_name") + " ~ " + route.getProperty("end_station_name"));
                                        arrival.setProperty("start_station_name", route.getProperty("start_station_name"));
                                        arrival.setProperty("end_station_name", route.getProperty("end_station_name"));
                                        arrival.setProperty("stop_seq", busArrivalInfoObject.optString("staOrder", ""));  // 정류소 순번

                                        // These two values only decide whether the suffix is added
                                        // to the time text below; is_low_bus_1/2 store the same
                                        // fields separately.
                                        String lowPlate1 = busArrivalInfoObject.optString("lowPlate1", "0");  // 첫번째 버스 노선 저상버스 (0:일반, 1:저상)
                                        String lowPlate2 = busArrivalInfoObject.optString("lowPlate2", "0");  // 두번째 버스 노선 저상버스 (0:일반, 1:저상)

                                        arrival.setProperty("is_low_bus_1", busArrivalInfoObject.optString("lowPlate1", "0"));
                                        arrival.setProperty("is_low_bus_2", busArrivalInfoObject.optString("lowPlate2", "0"));

                                        // 첫번째 버스 남은 도착 시간
                                        String strRemainTime1 = "";
                                        String predictTime1 = busArrivalInfoObject.optString("predictTime1", "");  // 첫번째 버스 남은 시간(분)
                                        // A missing prediction becomes 9999, which the range check
                                        // treats the same as text that fails to parse.
                                        if(predictTime1.equals(""))
                                        {
                                            predictTime1 = "9999";
                                        }
                                        int remainTime1 = 0;
                                        try
                                        {
                                            remainTime1 = Integer.parseInt(predictTime1);
                                        }
                                        catch(NumberFormatException e)
                                        {
                                        }

                                        // Only 1 to 9998 minutes count as a prediction: "5" with
                                        // lowPlate1 "1" gives "5분(저상)", while "0", a missing value
                                        // or non-numeric text (remainTime1 stays 0) give "정보없음".
                                        if(remainTime1 >= 1 && remainTime1 < 9999)
                                        {
                                            strRemainTime1 = predictTime1 + "분";
                                            if(lowPlate1.equals("1"))
                                            {
                                                strRemainTime1 += "(저상)";
                                            }
                                        }
                                        else
                                        {
                                            strRemainTime1 = "정보없음";
                                        }

                                        // 두번째 버스 남은 도착 시간
                                        String strRemainTime2 = "";
                                        String predictTime2 = busArrivalInfoObject.optString("predictTime2", "");  // 두번째 버스 남은 시간(분)
                                        // Same rule as the first bus, applied to predictTime2 and
                                        // lowPlate2.
                                        if(predictTime2.equals(""))
                                        {
                                            predictTime2 = "9999";
                                        }
                                        int remainTime2 = 0;
                                        try
                                        {
                                            remainTime2 = Integer.parseInt(predictTime2);
                                        }
                                        catch(NumberFormatException e)
                                        {
                                        }

                                        if(remainTime2 >= 1 && remainTime2 < 9999)
                                        {
                                            strRemainTime2 = predictTime2 + "분";
                                            if(lowPlate2.equals("1"))
                                            {
                                                strRemainTime2 += "(저상)";
                                            }
                                        }
                                        else
                                        {
                                            strRemainTime2 = "정보없음";
                                        }

                                        arrival.setProperty("remain_time_1", strRemainTime1);  // 첫번째 버스 남은 도착 시간
                                        arrival.setProperty("remain_time_2", strRemainTime2);  // 두번째 버스 남은 도착 시간

                                        // 첫번째 버스 남은 정류장수
                                        String strRemainStationCount1 = busArrivalInfoObject.optString("locationNo1", "") + "번째전";

                                        // 두번째 버스 남은 정류장수
                                        String strRemainStationCount2 = busArrivalInfoObject.optString("locationNo2", "") + "번째전";

                                        // The locationNo values are used as received with the
                                        // suffix appended, so a missing value yields the suffix
                                        // alone.
                                        arrival.setProperty("remain_station_count_1", strRemainStationCount1);  // 첫번째 버스 남은 정류장수
                                        arrival.setProperty("remain_station_count_2", strRemainStationCount2);  // 두번째 버스 남은 정류장수

                                        String currentLocation = busArrivalInfoObject.optString("stationNm1", "");  // 첫번째 버스의 현재 정류장
                                        // The prefix is added only to a non-empty name, so an
                                        // absent location is stored as "".
                                        if(currentLocation.length() > 0)
                                        {
                                            currentLocation = "현위치: " + currentLocation;
                                        }

                                        arrival.setProperty("current_location", currentLocation);

                                        // Seat counts and crowding levels are stored as received,
                                        // with "" for absent fields.
                                        String remainSeatCount1 = busArrivalInfoObject.optString("remainSeatCnt1", "");
                                        String remainSeatCount2 = busArrivalInfoObject.optString("remainSeatCnt2", "");

                                        arrival.setProperty("remain_seat_count_1", remainSeatCount1);
                                        arrival.setProperty("remain_seat_count_2", remainSeatCount2);

                                        arrival.setProperty("crowded1", busArrivalInfoObject.optString("crowded1", ""));
                                        arrival.setProperty("crowded2", busArrivalInfoObject.optString("crowded2", ""));

                                        list.add(arrival);
                                    }
                                }
                            }
                        }
                        catch(JSONException e)
                        {
                        }
                    }
                    catch(IOException e)
                    {
                    }
                }

                // The sort preference is read after parsing; "time" uses AscendingTime and any
                // other value uses AscendingRoute.
                if(list.size() > 0)
                {
                    SharedPreferences preferences = getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);

                    String sort = preferences.getString("arrivalSort", "time");
                    if(sort.equals("time"))
                    {
                        Collections.sort(list, new AscendingTime());
                    }
                    else
                    {
                        Collections.sort(list, new AscendingRoute());
                    }

                    // The adapter update and the isLoading reset run together on the UI thread,
                    // after sorting has finished.
                    runOnUiThread(() ->
                    {
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();

                        isLoading = false;

                        swipeRefreshLayout.setRefreshing(false);
                    });
                }
                else  // 도착정보가 없으면 대체 서버에 요청
                {
                    // An empty list covers a missing body, a parse error, no busArrivalInfo array,
                    // or every route being unknown to the local DB. Any of these hands off to the
                    // second source, which then clears isLoading on both success and failure. The
                    // emptied list is shown first, so no stale row is left to tap meanwhile.
                    runOnUiThread(() -> adapter.notifyDataSetChanged());
                    requestArrivalList3();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable)
            {
                if(isDestroyed)
                {
                    return;
                }

                // On a network failure the list is left as it was and the second source is tried;
                // that source clears the list only if it gets a response.
                requestArrivalList3();
            }
        });
    }

    // 도착정보 요청3
    private void requestArrivalList3()
    {
        System.out.println("===== requestArrivalList3");

        // Same setup as the first request but with a 10 second connect timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://server.example/GBus/")
                .client(okHttpClient)
                .build();
        ApiService apiService = retrofit.create(ApiService.class);

        SharedPreferences preferences = getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // The sort preference is sent with the request and nothing is sorted here, so rows stay in
        // the order this server returns them.
        String sort = preferences.getString("arrivalSort", "time");

        Call<ResponseBody> call = apiService.getArrivalList3(station.getProperty("station_id"), sort);
        call.enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                if(isDestroyed)
                {
                    return;
                }

                list.clear();

                if(response.body() != null)
                {
                    try
                    {
                        String jsonString = response.body().string();

                        try
                        {
                            // Expects a top-level JSON array and turns each element into an
                            // Arrival through its JSONObject constructor; a parse error partway
                            // through keeps the rows already added.
                            JSONArray jsonArray = new JSONArray(jsonString);
                            for(int i=0, size=jsonArray.length(); i < size; i++)
                            {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                Arrival arrival = new Arrival(jsonObject);
                                list.add(arrival);
                            }
                        }
                        catch(JSONException e)
                        {
                        }
                    }
                    catch(IOException e)
                    {
                    }
                }

                // Published even when the list is empty, so an empty result from both sources
                // leaves an empty list on screen.
                runOnUiThread(() ->
                {
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();

                    isLoading = false;

                    swipeRefreshLayout.setRefreshing(false);
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable)
            {
                if(isDestroyed)
                {
                    return;
                }

                // On failure the list is published as it stands: empty if the first source got a
                // response and cleared it, or still holding the previous rows if the first request
                // also failed.
                runOnUiThread(() ->
                {
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();

                    isLoading = false;

                    swipeRefreshLayout.setRefreshing(false);
                });
            }
        });
    }

    // 도착시간순
    class AscendingTime implements Comparator<Arrival>
    {
        /**
         * Orders by the first bus's minutes after stripping every non-digit: "5분(저상)" becomes 5,
         * while "정보없음" becomes "", fails to parse and counts as 9999, so rows without a prediction
         * sort last.
         */
        @Override
        public int compare(Arrival arrival1, Arrival arrival2)
        {
            String remain1 = arrival1.getProperty("remain_time_1");
            remain1 = remain1.replaceAll("[^0-9]", "");

            int time1 = 9999;
            try
            {
                time1 = Integer.parseInt(remain1);
            }
            catch(NumberFormatException e)
            {
            }

            String remain2 = arrival2.getProperty("remain_time_1");
            remain2 = remain2.replaceAll("[^0-9]", "");

            int time2 = 9999;
            try
            {
                time2 = Integer.parseInt(remain2);
            }
            catch(NumberFormatException e)
            {
            }

            // Both values are non-negative ints, since only digits remain before parsing and
            // too-long digit strings fall back to 9999, so the difference cannot overflow.
            return time1 - time2;
        }
    }

    // 노선번호순
    class AscendingRoute implements Comparator<Arrival>
    {
        @Override
        public int compare(Arrival arrival1, Arrival arrival2)
        {
            // Only the part before the first hyphen is used, then non-digits are stripped: "720-2"
            // becomes 720, "M4101" becomes 4101, and a number with no digits sorts as 9999.
            // Collections.sort is stable, so rows with equal numbers keep their earlier order.
            String routeNumber1 = arrival1.getProperty("route_number");
            if(routeNumber1.contains("-"))
            {
                String[] splits = routeNumber1.split("-");
                routeNumber1 = splits[0];
            }
            routeNumber1 = routeNumber1.replaceAll("[^0-9]", "");

            int order1 = 9999;
            try
            {
                order1 = Integer.parseInt(routeNumber1);
            }
            catch(NumberFormatException e)
            {
            }

            String routeNumber2 = arrival2.getProperty("route_number");
            if(routeNumber2.contains("-"))
            {
                String[] splits = routeNumber2.split("-");
                routeNumber2 = splits[0];
            }
            routeNumber2 = routeNumber2.replaceAll("[^0-9]", "");

            int order2 = 9999;
            try
            {
                order2 = Integer.parseInt(routeNumber2);
            }
            catch(NumberFormatException e)
            {
            }

            // As in AscendingTime, both operands are non-negative, so the subtraction cannot
            // overflow.
            return order1 - order2;
        }
    }
}
