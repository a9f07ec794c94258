/*
 * Keeps static state shared across the app: media path lists read by the fragments, device
 * details, and the interstitial ad objects. hasConnection checks network state.
 * loadGoogleAdvertisment and loadFacebookAdvertisment create interstitials whose listeners reload
 * them. ShowAdvertisment shows an ad on every second call, so both loaders must run before it,
 * since it dereferences both ad objects.
 */
package com.elreza.statussaver.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

public class UtilsFile {
    public static final String AdvSettingsName = "ISLAMCALPRO";
    public static SharedPreferences Preference;
    public static SharedPreferences.Editor editor;

    public static ArrayList<String> strUrlOfImages = new ArrayList<>();
    /**
     * Unlike the lists above, this one has no initializer and is null until assigned.
     */
    public static ArrayList<String> strSavedUrlOfImages;
    public static ArrayList<String> strUrlOfVideos = new ArrayList<>();
    public static ArrayList<String> strSavedUrlOfVideos;
    public static ArrayList<String> strAll = new ArrayList<>();

    public static Context con;
    public static String timezone;
    public static String AppId = "105";
    public static String deviceName;
    public static String deviceVersion;

    public static com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    public static AdRequest adRequest;
    //FB Advertisment
    public static InterstitialAd interstitialAd;

    public static String GoogleBanner = "YOUR_ADMOB_BANNER_ID";
    public static String GoogleInterstitial = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static String GoogleReward = "YOUR_ADMOB_REWARD_ID";

    public static String FbInterstitial = "YOUR_FB_INTERSTITIAL_ID";
    public static String FbBanner = "YOUR_FB_BANNER_ID";
    public static String FbLargeBanner = "YOUR_FB_BANNER_ID";

    /**
     * Called on each ShowAdvertisment, so the preference handle and editor are fetched fresh every
     * time.
     */
    public static void createPref(Context con) {
        Preference = con.getSharedPreferences(AdvSettingsName, Context.MODE_PRIVATE);
        editor = Preference.edit();
    }

    /**
     * Checks Wi-Fi first, then mobile, then the active network, and returns true at the first
     * connected one; it returns false only when none is connected.
     */
    public static boolean hasConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            return true;
        }

        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return true;
        }

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }

    public static void loadGoogleAdvertisment(final Context context) {
        con = context;
        // This only ensures the preference file is open; interstitialAdvKey holds whatever
        // loadSettingValue last set, and it is null if that never ran.
        SettingValue.getInstance(con);

        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        mInterstitialAd.setAdUnitId(SettingValue.interstitialAdvKey);

        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            // A failed load rebuilds the whole interstitial through the stored context and tries
            // again.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                //Load Interstitial Ads
                loadGoogleAdvertisment(con);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            // Loading a new ad after one closes means the next show has a fresh ad waiting.
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                loadGoogleAdvertisment(con);
            }
        });
        mInterstitialAd.loadAd(adRequest);
    }

    //FB Advertisment
    public static void loadFacebookAdvertisment(Context _context) {
        // The listeners below reload with con, which only loadGoogleAdvertisment assigns, so the
        // Google loader must run first.
        interstitialAd = new InterstitialAd(_context, FbInterstitial);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            // Display, dismissal and errors all trigger a new Facebook interstitial.
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                //Load Interstitial Ads
                loadFacebookAdvertisment(con);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                //Load Interstitial Ads
                loadFacebookAdvertisment(con);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                //Load Interstitial Ads
                loadFacebookAdvertisment(con);
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    public static void ShowAdvertisment(Context _context) {
        createPref(_context);

        //Show Interstitial Ads
        int advFlag = Preference.getInt("AdvFlag", 1);
        if (advFlag == 2) {
            editor.putInt("AdvFlag", 1);
            editor.commit();

            // The Facebook ad is preferred when one is loaded; otherwise the Google interstitial
            // is shown.
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                mInterstitialAd.show();
            }
        } else {
            editor.putInt("AdvFlag", advFlag + 1);
            editor.commit();
        }
    }
}
