// Stand-in for Facebook Audience Network, an ad service that cannot be had here: it serves no ad.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
