/*
 * Sets up the main screen (a toolbar, a five-page swipe pager linked to tabs, and an ad
 * container), then starts two server requests and a location-permission prompt. onCreate gives the
 * pager a TabPagerAdapter, which returns the instances in fragments. It applies the ad request
 * configuration before initializing ads and fetching ad info. The first time the "sdk35_check"
 * flag is missing, the stored DB version keys are zeroed; the DB version check then either starts
 * a DBdownloader directly or offers an update dialog. Failed requests retry every two seconds, and
 * isDestroyed keeps callbacks from acting after onDestroy.
 */
package com.SyvaLio.GBus;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.SyvaLio.GBus.Bookmark.BookmarkFragment;
import com.SyvaLio.GBus.Common.AD;
import com.SyvaLio.GBus.Common.ApiService;
import com.SyvaLio.GBus.Common.DBManager;
import com.SyvaLio.GBus.Common.DBdownloader;
import com.SyvaLio.GBus.Common.InsetsUtil;
import com.SyvaLio.GBus.Etc.EtcFragment;
import com.SyvaLio.GBus.Route.RouteFragment;
import com.SyvaLio.GBus.Station.StationFragment;
import com.SyvaLio.GBus.Transfer.TransferFragment;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MainActivity extends AppCompatActivity {
    /**
     * Set by the first back press and cleared by a timer 3000 ms later; a second press while it is
     * true exits.
     */
    private boolean appFinishFlag = false;
    /**
     * Set in onDestroy and checked by both network callbacks, so a response or failure that
     * arrives after destruction neither updates views nor schedules another retry.
     */
    private boolean isDestroyed = false;
    /**
     * Holds the common dialog shown most recently (permission notice, simple message or reset
     * notice); their buttons dismiss through this field, so each new dialog redirects the handlers
     * of earlier ones.
     */
    private DialogInterface dialogInterface;
    private DialogInterface dbDialogInterface;  // its own, so that another dialog's buttons leave it
    private LinearLayout adLayout;

    /**
     * Indexed by pager position; entry i labels the page built from fragments[i], so both arrays
     * must stay in the same order.
     */
    private final String[] tabTitles = {"관심", "정류소", "노선", "경로", "기타"};

    /**
     * Created once with the activity; the adapter returns these exact instances rather than new
     * ones per position.
     */
    private final Fragment[] fragments = {
            new BookmarkFragment(),
            new StationFragment(),
            new RouteFragment(),
            new TransferFragment(),
            new EtcFragment()
    };

    /**
     * Registered in onCreate, before the activity starts, as registerForActivityResult requires;
     * the dialog buttons launch it later.
     */
    private ActivityResultLauncher<String> locationPermissionLauncher; // 위치 권한

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Toolbar 설정
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("경기버스");    // 타이틀

        InsetsUtil.applySystemBarInsets(findViewById(R.id.rootLayout));    // 시스템 바 영역 채우기

        ViewPager2 viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new TabPagerAdapter(this));

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // The tab text is looked up by position, so tabTitles needs at least as many entries as
        // getItemCount returns.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(tabTitles[position])).attach();

        adLayout = findViewById(R.id.adLayout);    // 광고

        /* 광고 */
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED)
                .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED)
                .build();
        // Set before initMobileAds so later ad requests carry the unspecified child-directed and
        // under-age tags.
        MobileAds.setRequestConfiguration(requestConfiguration);

        AD.getInstance().initMobileAds(getApplicationContext());
        // The answer arrives asynchronously; adLayout is filled in the callback, not here.
        requestADInfo();

        DBManager.setDBPath(getApplicationContext());

        /* android 15 */
        SharedPreferences sharedPreferences = getSharedPreferences("preferences", MODE_PRIVATE);
        // The flag persists once written, so the reset happens on one launch only; zeroing
        // localDBVersion makes requestDBVersionCheck download a fresh DB.
        if (!sharedPreferences.getBoolean("sdk35_check", false)) {
            sharedPreferences.edit()
                    .putBoolean("sdk35_check", true)
                    .putInt("skipDBVersion", 0)
                    .putInt("localDBVersion", 0)
                    .putInt("serverDBVersion", 0)
                    .apply();
        }

        /* DB 업데이트 */
        requestDBVersionCheck();

        // A grant shows a confirmation; a refusal leads to permissionReSetDialog, which also
        // stores the flag that stops the first notice.
        locationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            if (isGranted) {
                showSimpleDialog("설정되었습니다.");   // 허용
            } else {
                permissionReSetDialog();  // 미허용
            }
        });

        // Called after the launcher is registered, because the notice's OK button launches it.
        checkLocationPermission();    // 위치 권한
    }

    /**
     * Feeds ViewPager2 one page per entry of fragments, in array order.
     */
    private class TabPagerAdapter extends FragmentStateAdapter {
        public TabPagerAdapter(AppCompatActivity activity) {
            super(activity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments[position];
        }

        @Override
        public int getItemCount() {
            return fragments.length;
        }
    }

    /**
     * The notice appears only while fine location is not granted and "isLocationPermissionDialog"
     * is unset; the cancel button, back-cancel and a denied request all reach
     * permissionReSetDialog, which sets that flag, so after one refusal the notice stops
     * appearing.
     */
    private void checkLocationPermission() {
        // 권한 허용 관련
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (!getSharedPreferences("preferences", Context.MODE_PRIVATE).getBoolean("isLocationPermissionDialog", false)) {

                View view = getLayoutInflater().inflate(R.layout.dialog_common, null);
                ((TextView) view.findViewById(R.id.messageTextView)).setText(
                        "# 필수적 접근 권한 안내\n\n" +
                                "# 위치권한 : 주변 정류소 검색을 위해 위치정보 권한이 필요합니다.\n\n" +
                                "# 취소 : 주변 정류소 검색 기능을 사용할 수 없습니다."
                );
                view.findViewById(R.id.cancelButton).setOnClickListener(v -> {
                    dialogInterface.dismiss();
                    permissionReSetDialog();
                });
                view.findViewById(R.id.okButton).setOnClickListener(v -> {
                    dialogInterface.dismiss();
                    locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
                });

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                // Cancelling with back or an outside tap is treated the same as pressing cancel.
                alertDialog.setView(view).setOnCancelListener(dialog -> permissionReSetDialog());
                dialogInterface = alertDialog.show();
            }
        }
    }

    private void showSimpleDialog(String message) {
        View view = getLayoutInflater().inflate(R.layout.dialog_common, null);
        ((TextView) view.findViewById(R.id.messageTextView)).setText(message);

        // INVISIBLE rather than GONE keeps the button's space, so the shared layout keeps its
        // shape with only OK active.
        view.findViewById(R.id.cancelButton).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.okButton).setOnClickListener(v -> dialogInterface.dismiss());

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(view);
        // Replaces dialogInterface, so OK now closes this dialog.
        dialogInterface = alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        if (appFinishFlag) {
            finish();
            // The process is ended after finish, which also stops pending Timer tasks and network
            // retries.
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            appFinishFlag = true;
            Toast.makeText(this, "'뒤로가기' 버튼을 한번 더 누르면 종료됩니다.", Toast.LENGTH_SHORT).show();

            // The task runs on a timer thread and only clears the flag. Presses at 0 s and 2 s
            // exit; at 0 s and 4 s the second press just starts a new 3-second window.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    appFinishFlag = false;
                }
            }, 3000L);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    // 광고
    private void requestADInfo() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://busapp.example/api/")
                .build();

        ApiService service = retrofit.create(ApiService.class);
        Call<ResponseBody> call = service.getAD();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (isDestroyed) return;
                try {
                    if (response.body() != null) {
                        // string() reads the whole body; an I/O error or malformed JSON skips the
                        // set call.
                        String jsonData = response.body().string();
                        JSONObject object = new JSONObject(jsonData);

                        AD.getInstance().set(object);
                    }
                } catch (IOException | JSONException ignored) {}

                // Runs even when the body was null or parsing failed, so the ad view is set up
                // with whatever AD already holds.
                AD.getInstance().setAD1(MainActivity.this, adLayout);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (isDestroyed) return;
                // Retries after 2000 ms; runOnUiThread moves the new request from the timer thread
                // back to the UI thread. There is no retry limit; only a response or the
                // isDestroyed check ends the loop.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(MainActivity.this::requestADInfo);
                    }
                }, 2000);
            }
        });
    }

    /* DB */
    private void requestDBVersionCheck() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://busapp.example/api/")
                .build();

        ApiService service = retrofit.create(ApiService.class);
        Call<ResponseBody> call = service.getDBVersion();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (isDestroyed) return;
                SharedPreferences sharedPreferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                // 0 means no DB has been recorded yet, including after the one-time reset in
                // onCreate.
                int localDBVersion = sharedPreferences.getInt("localDBVersion", 0);

                // Stays 0 when the body is null, reading fails, "version" is missing, or its text
                // is not an integer.
                int serverDBVersion = 0;
                try {
                    if (response.body() != null) {
                        String jsonData = response.body().string();
                        JSONObject jo = new JSONObject(jsonData);
                        serverDBVersion = Integer.parseInt(jo.getString("version"));
                    }
                } catch (IOException | JSONException | NumberFormatException ignored) {}

                // With no local DB, the download starts without asking, using whatever
                // serverDBVersion holds, including 0 when parsing failed.
                if (localDBVersion == 0) {
                    new DBdownloader(MainActivity.this, serverDBVersion).start();
                } else {
                    // Example: local 3, server 5, skip 4 shows the dialog; with skip 5 nothing is
                    // shown until the server reports 6 or more.
                    if ((serverDBVersion > localDBVersion) && serverDBVersion > sharedPreferences.getInt("skipDBVersion", 0)) {
                        showDBUpdateDialog(serverDBVersion, localDBVersion);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (isDestroyed) return;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(MainActivity.this::requestDBVersionCheck);
                    }
                }, 2000);
            }
        });
    }

    /**
     * The server and local numbers are only displayed; the OK path passes serverDBVersion on to
     * DBdownloader.
     */
    private void showDBUpdateDialog(int serverDBVersion, int localDBVersion) {
        SharedPreferences sharedPreferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);

        View view = getLayoutInflater().inflate(R.layout.dialog_common, null);

        ((TextView) view.findViewById(R.id.messageTextView)).setText("정류소/노선 DB 업데이트 안내\n\n" +
                "최신버전 : " + serverDBVersion + "\n" +
                "현재버전 : " + localDBVersion  + "\n\n" +
                "다운로드 하시겠습니까?"
        );
        view.findViewById(R.id.cancelButton).setOnClickListener(v -> {
            // Records the declined version so the check in requestDBVersionCheck stays silent
            // until a newer one appears.
            sharedPreferences.edit().putInt("skipDBVersion", serverDBVersion).apply();
            dbDialogInterface.dismiss();
        });
        view.findViewById(R.id.okButton).setOnClickListener(v -> {
            dbDialogInterface.dismiss();
            new DBdownloader(MainActivity.this, serverDBVersion).start();
        });

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Not cancelable, so the only way out is one of the two buttons, and declining is always
        // recorded through cancel.
        alertDialog.setView(view).setCancelable(false);
        dbDialogInterface = alertDialog.show();
    }

    /* 위치 권한을 허용하지 않았을 경우 재설정 안내 */
    private void permissionReSetDialog() {
        // Written before the dialog is shown, so the first notice in checkLocationPermission is
        // not shown again on later launches.
        getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putBoolean("isLocationPermissionDialog", true).apply();

        View view = getLayoutInflater().inflate(R.layout.dialog_common, null);
        ((TextView) view.findViewById(R.id.messageTextView)).setText("위치 권한은 [설정] > [애플리케이션] > [경기버스] > [권한] 에서 다시 설정할 수 있습니다.");

        view.findViewById(R.id.cancelButton).setVisibility(View.INVISIBLE);
        // Dismisses through the shared field, which this method has just pointed at the reset
        // dialog.
        view.findViewById(R.id.okButton).setOnClickListener(v -> dialogInterface.dismiss());

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(view);
        dialogInterface = alertDialog.show();
    }
}
