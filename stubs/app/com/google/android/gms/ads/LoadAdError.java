// Stand-in for Google AdMob's LoadAdError (an ad service, not rebuilt here).
package com.google.android.gms.ads;

public class LoadAdError {
}
