// Stand-in for Facebook Audience Network, an ad service that cannot be had here: it serves no ad.
// Nothing ever loads and no listener is ever called, so the app's reload-on-error code never runs.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
