// Stand-in for Google Mobile Ads, an ad service that cannot be had here: it serves no ad.
// Nothing ever loads and no listener is ever called, so the app's reload-on-error code never runs.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void show() {
    }
}
