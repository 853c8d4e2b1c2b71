// Stand-in for Kakao AdFit's BannerAdView (an ad service, not served here): a plain banner view
// that loads nothing from anywhere and reports a loaded ad to its listener.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.widget.TextView;

import com.kakao.adfit.ads.AdListener;

public class BannerAdView extends TextView {
    private String clientId;
    private AdListener adListener;

    public BannerAdView(Context context) {
        super(context);
        setText("AdFit");
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}
