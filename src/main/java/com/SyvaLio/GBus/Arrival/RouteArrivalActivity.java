/*
 * Shows arrival predictions for one route at one station, using a Station and a Route passed as
 * serialized intent extras. onCreate fills a station header and a route header, wires taps to
 * ArrivalActivity, StopActivity and MainActivity, sets up the bookmark toggle dialog, and then
 * calls refresh(). refresh() turns on the spinner and, one second later, calls
 * requestRouteArrivalList1(). That method asks one server for every arrival at the station and
 * keeps the entry whose routeId matches this route. When it yields no rows,
 * requestRouteArrivalList2() asks a second server by station and route. The shared list and
 * adapter, plus the isLoading and isDestroyed flags, tie these asynchronous steps together.
 */
package com.SyvaLio.GBus.Arrival;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.SyvaLio.GBus.Common.AD;
import com.SyvaLio.GBus.Common.ApiService;
import com.SyvaLio.GBus.Common.Common;
import com.SyvaLio.GBus.Common.InsetsUtil;
import com.SyvaLio.GBus.Common.UseLogManager;
import com.SyvaLio.GBus.MainActivity;
import com.SyvaLio.GBus.R;
import com.SyvaLio.GBus.Route.Route;
import com.SyvaLio.GBus.Station.Station;
import com.SyvaLio.GBus.Stop.StopActivity;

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

public class RouteArrivalActivity extends AppCompatActivity {
    private Station station;
    private Route route;
    private RouteArrival routeArrival; // 관심역노선도착정보 (관심등록용)
    /**
     * Shared by both request methods. Each network response clears and refills it, and then hands
     * it to the adapter on the UI thread.
     */
    private ArrayList<Arrival> list;
    private RouteArrivalAdapter adapter;
    private ListView listView;
    /**
     * Set true in refresh() and cleared only by the UI-thread blocks that end a load.
     * Pull-to-refresh, the refresh button and onCreate therefore cannot start overlapping request
     * chains.
     */
    private boolean isLoading = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set in onDestroy. The delayed timer task and every network callback check it first, so
     * nothing touches views or starts requests after the screen is gone.
     */
    private boolean isDestroyed = false;
    private TextView homeButton, bookmarkButton;
    /**
     * Holds the most recently shown bookmark dialog, so the dialog's own cancel and ok listeners
     * can dismiss it.
     */
    private DialogInterface dialogInterface;
    private RelativeLayout stationLayout, routeLayout;
    private ImageView refreshButton;
    private ImageView bookmarkImageView1, bookmarkImageView2;
    private TextView titleTextView1, subTitleTextView1, titleTextView2, subTitleTextView2;
    private TextView routeArrivalTitleTextView;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_arrival);


        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("노선도착정보");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        InsetsUtil.applySystemBarInsets(findViewById(R.id.rootLayout));


        // Both extras are required. station and route are dereferenced below without null checks,
        // so a launch without them fails in onCreate.
        station = (Station)getIntent().getSerializableExtra("station");
        route = (Route)getIntent().getSerializableExtra("route");
        // Pairs the current station and route. This object is the key passed to every
        // isBookmarkRouteArrival, add and delete call in this class.
        routeArrival = new RouteArrival(station, route);
        list = new ArrayList<>();


        stationLayout = findViewById(R.id.stationLayout);
        stationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RouteArrivalActivity.this, ArrivalActivity.class);
                intent.putExtra("station", station);
                startActivity(intent);
            }
        });

        bookmarkImageView1 = findViewById(R.id.bookmarkImageView1);
        // The marker is decided once here, from the stored station bookmarks. onResume does
        // nothing, so it is not re-checked when the user returns to this screen.
        if (UseLogManager.isBookmarkStation(getApplicationContext(), station)) {
            bookmarkImageView1.setVisibility(View.VISIBLE);
        }
        else {
            bookmarkImageView1.setVisibility(View.GONE);
        }
        titleTextView1 = findViewById(R.id.titleTextView1);
        titleTextView1.setText(station.getStationName());
        subTitleTextView1 = findViewById(R.id.subTitleTextView1);
        subTitleTextView1.setText(station.getProperty("next_station_name")); // 다음역



        routeLayout = findViewById(R.id.routeLayout);
        routeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RouteArrivalActivity.this, StopActivity.class);
                intent.putExtra("route", route);
                intent.putExtra("station", station);
                startActivity(intent);
            }
        });


        bookmarkImageView2 = findViewById(R.id.bookmarkImageView2);
        // Same one-time check as the station marker, but against route bookmarks.
        if (UseLogManager.isBookmarkRoute(getApplicationContext(), route)) {
            bookmarkImageView2.setVisibility(View.VISIBLE);
        }
        else {
            bookmarkImageView2.setVisibility(View.GONE);
        }
        TextView routeTypeTextView = findViewById(R.id.routeTypeTextView);
        routeTypeTextView.setText(route.getProperty("type_str"));
        // Replaces the background with the round_corner drawable so the GradientDrawable cast on
        // the next line works, and then tints it with the route's color.
        routeTypeTextView.setBackgroundResource(R.drawable.round_corner);
        ((GradientDrawable)routeTypeTextView.getBackground()).setColor(route.getRouteColor());

        titleTextView2 = findViewById(R.id.titleTextView2);
        // Builds "route_number (route_region)"; for example, properties A and B give "A (B)".
        titleTextView2.setText(route.getProperty("route_number") + " (" + route.getProperty("route_region") + ")");
        titleTextView2.setTextColor(route.getRouteColor());
        titleTextView2.setTypeface(null, Typeface.BOLD);
        subTitleTextView2 = findViewById(R.id.subTitleTextView2);
        subTitleTextView2.setText(route.getRouteDirection());


        routeArrivalTitleTextView = findViewById(R.id.routeArrivalTitleTextView);
        // Uses the same "station_name / type_str route_number" text that the bookmark dialog falls
        // back to when its memo is left empty.
        routeArrivalTitleTextView.setText(station.getProperty("station_name") + " / " + route.getProperty("type_str") + " " + route.getProperty("route_number"));


        adapter = new RouteArrivalAdapter(getApplicationContext());
        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // Every row opens the route's stop list, just like tapping the route header. position and
        // id are ignored.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RouteArrivalActivity.this, StopActivity.class);
                intent.putExtra("route", route);
                intent.putExtra("station", station);
                startActivity(intent);
            }
        });



        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Goes through refresh(), so a swipe made while a load is running returns at the isLoading
        // guard, and the spinner already showing stays on.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                refresh();
            }
        });



        homeButton = findViewById(R.id.homeButton);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RouteArrivalActivity.this, MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the back stack, the activities
                // above it, including this one, are finished instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


        bookmarkButton = findViewById(R.id.bookmarkButton);
        bookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 관심해제
                if (UseLogManager.isBookmarkRouteArrival(getApplicationContext(), routeArrival)) {
                    // Bookmark state is read from storage at click time, so each tap either
                    // removes the stored entry right away or opens the add dialog.
                    bookmarkButton.setText("관심등록");
                    UseLogManager.deleteBookmarkRouteArrival(getApplicationContext(), routeArrival);
                    Toast toast = Toast.makeText(getApplicationContext(), "관심이 해제되었습니다.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                // 관심등록
                else {
                    LayoutInflater layoutInflater = getLayoutInflater();
                    // Inflated without a parent because the AlertDialog built below supplies the
                    // container via setView.
                    LinearLayout dialogLayout = (LinearLayout)layoutInflater.inflate(R.layout.dialog_bookmark, null);

                    // 메모EditText
                    final EditText memoEditText = dialogLayout.findViewById(R.id.memoEditText);

                    // cancelButton 셋팅해주자
                    TextView cancelButton = dialogLayout.findViewById(R.id.cancelButton);
                        cancelButton.setText("취소");
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // dialogInterface is assigned from dialogBuilder.show() before either
                            // button can be pressed, so it refers to this dialog here.
                            dialogInterface.dismiss();
                        }
                    });

                    // okButton 셋팅해주자
                    TextView okButton = dialogLayout.findViewById(R.id.okButton);
                    okButton.setText("확인");
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String memo = memoEditText.getText().toString();
                            if (memo.length() == 0) {
                                // 메모가 비어있으면 정류장 / 노선유형 노선번호 형식으로 셋팅
                                memo = station.getProperty("station_name") + " / " + route.getProperty("type_str") + " " + route.getProperty("route_number");
                            }

                            // The memo is written to both routeArrival and station, but only
                            // routeArrival is passed to the add call.
                            routeArrival.setProperty("memo", memo);
                            station.setProperty("memo", memo);
                            UseLogManager.addBookmarkRouteArrival(getApplicationContext(), routeArrival);
                            bookmarkButton.setText("관심해제");
                            Toast toast = Toast.makeText(getApplicationContext(), "관심에 등록되었습니다.", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            dialogInterface.dismiss();
                        }
                    });

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(RouteArrivalActivity.this);
                    // Not cancelable, so back presses and outside taps do not close it; only the
                    // cancel and ok buttons dismiss it.
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setView(dialogLayout);
                    dialogInterface = dialogBuilder.show();
                }
            }
        });
        // Sets the initial label from stored state. When the pair is not bookmarked, the layout's
        // own text is left as is.
        if (UseLogManager.isBookmarkRouteArrival(getApplicationContext(), routeArrival)) {
            bookmarkButton.setText("관심해제");
        }



        refreshButton = findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });


        LinearLayout adLayout = findViewById(R.id.adLayout);
        // Places the ad banner into adLayout.
        AD.getInstance().setAD1(this, adLayout);



        // Starts the first load as soon as the screen opens.
        refresh();
    }// onCreate()




    @Override
    protected void onResume() {
        super.onResume();
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The toolbar up arrow just finishes this screen. The method returns true for every item,
        // handled or not.
        if (id == android.R.id.home) {
            finish();
        }


        return true;
    }




    private void refresh() {
        // Re-entrancy guard. It is cleared only when a request chain reaches its final UI-thread
        // block.
        if (isLoading) return;


        isLoading = true;
        // post queues the spinner change on the UI thread's message queue, after the current call
        // returns.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                // Timer runs its task on its own background thread. The task cancels the timer
                // first so that thread ends after this single run, 1000 ms later.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        // If the screen was destroyed during the one-second wait, no request is
                        // started.
                        if (isDestroyed) return;


                        requestRouteArrivalList1();
                    }
                }, 1000L);
            }
        });
    }




    // GBIS 도착정보 조회, 결과가 없거나 실패하면 requestRouteArrivalList2()로 넘어간다
    private void requestRouteArrivalList1() {
        System.out.println("===== requestRouteArrivalList1 ");
        // A new client and Retrofit instance are built on every call, with a 7 s connect timeout
        // and 10 s read and write timeouts.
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
        // Queries by station_id only. The response covers all routes at the station and is
        // filtered below by this route's route_id.
        Call<ResponseBody> call = apiService.getArrivalList1(station.getProperty("station_id"), "searchBusStationJson");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (isDestroyed) return;


                // Cleared before parsing, so any parse problem leaves the list empty, and the
                // empty list is what triggers the second source.
                list.clear();
                if (response.body() != null) {
                    try {
                        String responseString = response.body().string(); // response->response.body()->response.body().string()
                        int predictTime1 = 0; // 첫번째 버스 도착예정소요(분)
                        int predictTime2 = 0; // 두번째 버스 도착예정소요(분)
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            JSONObject result = jsonObject.optJSONObject("result");

                            if (result != null) {
                                JSONArray busArrivalInfo = result.optJSONArray("busArrivalInfo");

                                if (busArrivalInfo != null) {
                                    int busSize = busArrivalInfo.length();

                                    for (int i = 0; i < busSize; i++) {
                                        JSONObject busArrivalInfoObject = (JSONObject)busArrivalInfo.get(i);
                                        String routeId = busArrivalInfoObject.optString("routeId", ""); // 노선ID
                                        String routeType = busArrivalInfoObject.optString("routeTypeCd", ""); // 노선유형 코드.. 
                                        System.out.println("routeType : " + routeType);

                                        // Only the entry whose routeId equals this route's
                                        // route_id is used; the break below ends the loop at the
                                        // first such entry.
                                        if (routeId.equals(route.getProperty("route_id"))) {
                                            String lowPlate1 = busArrivalInfoObject.optString("lowPlate1", "0"); // 첫번째 버스 저상버스여부(0,1)
                                            String lowPlate2 = busArrivalInfoObject.optString("lowPlate2", "0"); // 두번째 버스 저상버스여부(0,1)
                                            String predictTime1Str = busArrivalInfoObject.optString("predictTime1", ""); // 첫번째 버스 도착예정소요(분)
                                                if (predictTime1Str.equals("")) predictTime1Str = "9999"; // 비어있는 경우 9999로 셋팅, 밑에선 predictTime1Str 로 비교하니 Str 형태로 저장해두자, NumberFormatException발생시킬 수 있으니 int형 아님주의
                                            String predictTime2Str = busArrivalInfoObject.optString("predictTime2", ""); // 두번째 버스 도착예정소요(분)
                                                if (predictTime2Str.equals("")) predictTime2Str = "9999"; // 비어있는 경우 9999로 셋팅
                                            try {
                                                // For example, "5" parses to 5 and gives "5분" with
                                                // is_arrival "1". An empty value becomes "9999",
                                                // which fails the < 9999 test and gives "정보없음". A
                                                // non-numeric value parses to 0, fails the >= 1 test
                                                // and also gives "정보없음".
                                                predictTime1 = Integer.parseInt(predictTime1Str);
                                            } catch (NumberFormatException nfe) {
                                                predictTime1 = 0;
                                            }

                                            String isArrival1 = "0";
                                            String remainTime1 = "정보없음";
                                            // Only 1 through 9998 minutes count as a real arrival;
                                            // 0, 9999 and negative values keep the "정보없음"
                                            // defaults.
                                            if (predictTime1 >= 1 && predictTime1 < 9999) { remainTime1 = predictTime1Str + "분"; isArrival1 = "1"; }

                                            try {
                                                // Same parse and fallback as the first bus, applied
                                                // to the second bus's prediction.
                                                predictTime2 = Integer.parseInt(predictTime2Str);
                                            } catch (NumberFormatException nfe) {
                                                predictTime2 = 0;
                                            }
                                            String isArrival2 = "0";
                                            String remainTime2 = "정보없음";
                                            if (predictTime2 >= 1 && predictTime2 < 9999) { remainTime2 = predictTime2Str + "분"; isArrival2 = "1"; }

                                            String remainStation1 = busArrivalInfoObject.optString("stationNm1", ""); // 첫번째 버스 남은 정류소
                                            String remainStation2 = busArrivalInfoObject.optString("stationNm2", "");

                                            // For example, locationNo1 "3" with stationNm1 "X"
                                            // gives "3번째전 (X)". Missing fields still produce "번째전
                                            // ()".
                                            String remainStationCount1 = busArrivalInfoObject.optString("locationNo1", "") + "번째전 (" + remainStation1 + ")"; // 첫번째 버스 남은 정류소 수
                                            String remainStationCount2 = busArrivalInfoObject.optString("locationNo2", "") + "번째전 (" + remainStation2 + ")";

                                            String plateNo1 = busArrivalInfoObject.optString("plateNo1", ""); // 첫번째 버스번호
                                            String plateNo2 = busArrivalInfoObject.optString("plateNo2", "");

                                            // The low-floor label is appended before any seat or
                                            // density prefix is added, so it ends up last in
                                            // car_number.
                                            if (lowPlate1.equals("1")) plateNo1 += " (저상버스)";
                                            if (lowPlate2.equals("1")) plateNo2 += " (저상버스)";

                                            // 잔여좌석정보
                                            String remainSeatCnt1 = busArrivalInfoObject.optString("remainSeatCnt1", "");
                                            String remainSeatCnt2 = busArrivalInfoObject.optString("remainSeatCnt2", "");
                                            // 혼잡도정보
                                            String density1 = busArrivalInfoObject.optString("density1", "");
                                            String density2 = busArrivalInfoObject.optString("density2", "");

                                            // For route types where Common.isRemainSeatInfo is
                                            // true, density is never consulted. "12" gives "잔여12석
                                            // | plate", while an empty, unparseable or negative
                                            // count leaves the plate text unchanged.
                                            if (Common.isRemainSeatInfo(routeType)) { // 잔여좌석 정보를 제공하는 노선유형
                                                if (!remainSeatCnt1.equals("")) {
                                                    int remainSeatCnt = -1;
                                                    try {
                                                        remainSeatCnt = Integer.parseInt(remainSeatCnt1);
                                                    } catch (NumberFormatException nfe) {
                                                        remainSeatCnt = -1;
                                                    }
                                                    if (remainSeatCnt > -1) plateNo1 = "잔여" + remainSeatCnt +"석 | " + plateNo1;
                                                }
                                            }
                                            else if (Common.isCrowdedInfo(routeType, density1)) {
                                                // Only density codes "1", "2" and "3" add a label.
                                                // Any other code leaves the plate unchanged, even
                                                // when isCrowdedInfo returned true.
                                                if (density1.equals("1")) plateNo1 = "여유 | " + plateNo1;
                                                else if (density1.equals("2")) plateNo1 = "보통 | " + plateNo1;
                                                else if (density1.equals("3")) plateNo1 = "혼잡 | " + plateNo1;
                                            }

                                            // Same seat-or-density rule, applied separately to the
                                            // second bus.
                                            if (Common.isRemainSeatInfo(routeType)) {
                                                if (!remainSeatCnt2.equals("")) {
                                                    int remainSeatCnt = -1;
                                                    try {
                                                        remainSeatCnt = Integer.parseInt(remainSeatCnt2);
                                                    } catch (NumberFormatException nfe) {
                                                        remainSeatCnt = -1;
                                                    }
                                                    if (remainSeatCnt > -1) plateNo2 = "잔여" + remainSeatCnt +"석 | " + plateNo2;
                                                }
                                            }
                                            else if (Common.isCrowdedInfo(routeType, density2)) {
                                                if (density2.equals("1")) plateNo2 = "여유 | " + plateNo2;
                                                else if (density2.equals("2")) plateNo2 = "보통 | " + plateNo2;
                                                else if (density2.equals("3")) plateNo2 = "혼잡 | " + plateNo2;
                                            }

                                            // Each match produces two rows, first bus then second
                                            // bus, built from the same four properties.
                                            Arrival arrival = new Arrival();
                                                arrival.setProperty("is_arrival", isArrival1); // 도착여부
                                                arrival.setProperty("remain_time", remainTime1); // 남은시간
                                                arrival.setProperty("remain_station_count", remainStationCount1); // 남은정류장 수, 남은시간과 같이 써야겠다.
                                                arrival.setProperty("car_number", plateNo1); // 차량번호

                                            Arrival arrival2 = new Arrival();
                                                arrival2.setProperty("is_arrival", isArrival2);
                                                arrival2.setProperty("remain_time", remainTime2);
                                                arrival2.setProperty("remain_station_count", remainStationCount2);
                                                arrival2.setProperty("car_number", plateNo2);

                                            // Both rows are added even when the second bus has no
                                            // data; that row then shows "정보없음".
                                            list.add(arrival); // 1차 버스 정보 저장
                                            list.add(arrival2); // 2위 버스 정보 저장
                                            break; // 첫번째로 일치하는 노선만 사용
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {

                        }
                    } catch (IOException io) {
                        
                    }
                }


                // The second source is tried whenever this one yields no rows. That covers a null
                // body, an IOException, a JSONException, a missing "result" or "busArrivalInfo",
                // or no matching routeId. The catch blocks above exist so that every one of these
                // falls through to here. The emptied list is shown first, while that source answers.
                if (list.size() > 0) {
                    // Only this success branch ends the load here. In the other branch, isLoading
                    // and the spinner stay on until requestRouteArrivalList2's callbacks clear
                    // them.
                    runOnUiThread(() -> {
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                    });
                }
                else {
                    // Refreshes the adapter without calling setList. isLoading stays true, so
                    // refresh() remains blocked until the second request completes.
                    runOnUiThread(() -> adapter.notifyDataSetChanged());
                    requestRouteArrivalList2();
                }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (isDestroyed) return;


                // A transport failure on the first source also falls through to the second source.
                requestRouteArrivalList2();
            }
        });
    }




    private void requestRouteArrivalList2() {
        System.out.println("===== requestRouteArrivalList2");
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(7, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        // The second source uses a fixed base URL instead of ApiService.BIS_URL, with the same
        // timeouts as the first.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://bus-server.example/GBus/")
                .client(okHttpClient)
                .build();

        ApiService apiService = retrofit.create(ApiService.class);
        // Queries by both station_id and route_id. The response is expected to be a JSON array
        // with one object per arrival row.
        Call<ResponseBody> call = apiService.getRouteArrivalList2(station.getProperty("station_id"), route.getProperty("route_id"));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (isDestroyed) return;


                // Cleared before parsing, so an unreadable body leads to an empty list being
                // shown.
                list.clear();
                if (response.body() != null) {
                    try {
                        String responseString = response.body().string();

                        try {
                            JSONArray responseJSONArray = new JSONArray(responseString);

                            int arraySize = responseJSONArray.length();
                            for (int i = 0; i < arraySize; i++) {
                                // getJSONObject throws JSONException for a non-object element.
                                // Parsing then stops there, but rows added before that element
                                // stay in the list.
                                JSONObject jsonObject = responseJSONArray.getJSONObject(i);
                                // Each array element becomes one Arrival, built directly from the
                                // JSON object with no per-field handling here.
                                Arrival arrival = new Arrival(jsonObject);
                                list.add(arrival);
                            }
                        } catch (JSONException e) {

                        }
                    } catch (IOException io) {

                    }
                }


                // Reached for every response, including one with a null body, so this block always
                // ends the load and stops the spinner.
                runOnUiThread(() -> {
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                });
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (isDestroyed) return;


                // On transport failure, the list is shown as it stands and isLoading is cleared,
                // so the user can retry with a swipe or the refresh button.
                runOnUiThread(() -> {
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                    isLoading = false;
                    swipeRefreshLayout.setRefreshing(false);
                });
            }
        });
    }
}
