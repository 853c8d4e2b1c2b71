/*
 * Loads one banner ad into a given LinearLayout, choosing AdMob or AdFit by the "ad1" or "ad2"
 * value in the property map filled by set(JSONObject). setAD1 is the public entry; a failed load
 * in either slot schedules retryAd, which switches to the other slot's choice on the UI thread.
 * Each attempt clears the layout and creates a new ad view, so only the newest banner stays
 * attached. One shared instance comes from getInstance, and MobileAds initialization starts at
 * most once through an atomic flag.
 */
package com.SyvaLio.GBus.Common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AD extends Obj
{
    private static final int RETRY_DELAY = 1000; // AD불러오기 실패시딜레이
    private static AD instance = null;
    private static final String ADFIT_KEY = "YOUR_ADFIT_CLIENT_ID";
    private static final String ADMOB_KEY = "YOUR_ADMOB_AD_UNIT_ID";
    /**
     * Static, so the compareAndSet in initMobileAds lets only the first caller start SDK
     * initialization; later calls return at once.
     */
    private static final AtomicBoolean sdkInitialized = new AtomicBoolean(false);
    /**
     * Hold the most recently created banners; every showAdMob or showAdFit call replaces them with
     * new views.
     */
    private AdView admob;
    private BannerAdView adfit;

    // 생성자
    private AD() {

    }

    // 인스턴스
    public static AD getInstance() {
        // Checked again inside the lock so two threads that both passed the first test still
        // create one instance.
        if (instance == null) {
            synchronized (AD.class) {
                if (instance == null) {
                    instance = new AD();
                }
            }
        }
        return instance;
    }

    /**
     * MobileAds를 백그라운드에서 초기화합니다. 한 번만 호출되도록 보장합니다.
     */
    public void initMobileAds(Context context) {
        // 이미 초기화되었는지 확인
        if (!sdkInitialized.compareAndSet(false, true)) {
            return;
        }

        // Runs on a new single-thread executor so the caller is not blocked; the completion
        // callback is empty, so nothing waits for initialization to finish.
        Executors.newSingleThreadExecutor().execute(() -> {
            MobileAds.initialize(context, initializationStatus -> {
            });
        });
    }

    /**
     * JSONObject를 설정합니다.
     */
    public void set(JSONObject obj) {
        // Replaces the whole property map that setAD1 and setAD2 read through getProperty.
        this.property = Common.JSONToHashMap(obj);
    }

    /**
     * ad1 설정
     */
    public void setAD1(final Activity activity, LinearLayout adLayout) {
        initMobileAds(activity.getApplicationContext());

        // Cleared first so a retry replaces the failed banner instead of adding a second view.
        adLayout.removeAllViews();
        // Only the exact string "admob" selects AdMob; a missing value or any other string selects
        // AdFit.
        if ("admob".equals(this.getProperty("ad1"))) {
            // The true flag marks slot one, so a failure here makes retryAd call setAD2.
            showAdMob(activity, adLayout, true);
        } else {
            showAdFit(activity, adLayout, true);
        }
    }

    /**
     * ad2 설정
     */
    private void setAD2(final Activity activity, LinearLayout adLayout) {
        initMobileAds(activity.getApplicationContext());

        adLayout.removeAllViews();
        if ("admob".equals(this.getProperty("ad2"))) {
            showAdMob(activity, adLayout, false);
        } else {
            showAdFit(activity, adLayout, false);
        }
    }

    /**
     * 카카오 광고 노출
     */
    private void showAdFit(final Activity activity, final LinearLayout adLayout, final boolean type) {
        initMobileAds(activity.getApplicationContext());

        // 객체생성
        adfit = new BannerAdView(activity);
        adfit.setClientId(ADFIT_KEY);    // 여기에 Client ID를 입력한다.
        adfit.setVisibility(View.VISIBLE);
        adfit.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailed(int i) {
                // A failed AdFit load starts the cross-slot retry, passing along which slot this
                // attempt belonged to.
                retryAd(activity, adLayout, type);
            }

            @Override
            public void onAdClicked() {

            }
        });
        adfit.loadAd();
        // Added as soon as loading starts, so the view is in the layout while the load is still
        // pending.
        adLayout.addView(adfit);
    }

    /**
     * ADMOB 노출
     */
    private void showAdMob(final Activity activity, final LinearLayout adLayout, final boolean type) {
        initMobileAds(activity.getApplicationContext());

        // 객체생성
        admob = new AdView(activity);
        admob.setAdSize(AdSize.BANNER);
        admob.setAdUnitId(ADMOB_KEY);    // 여기에 Client ID를 입력한다.
        admob.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed AdMob load starts the same cross-slot retry as AdFit does.
                retryAd(activity, adLayout, type);
            }
        });
        AdRequest req = new AdRequest.Builder().build();
        admob.loadAd(req);
        adLayout.addView(admob);
    }

    /**
     * AD재시도
     */
    private void retryAd(final Activity activity, final LinearLayout adLayout, final boolean type) {
        // After RETRY_DELAY ms the other slot's network is tried. A failure from ad1 loads ad2 and
        // vice versa, alternating with no attempt limit while the screen lives. Each retry creates
        // a new Timer, cancelled once its task has run.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the task stops this Timer's thread after its single run.
                timer.cancel();
                activity.runOnUiThread(() -> {
                    // The delay can outlast the screen; a destroyed activity ends the retry chain
                    // here.
                    if (activity.isDestroyed()) {
                        return;
                    }
                    if (type) {
                        setAD2(activity, adLayout);
                    } else {
                        setAD1(activity, adLayout);
                    }
                });
            }
        }, RETRY_DELAY);
    }
}
