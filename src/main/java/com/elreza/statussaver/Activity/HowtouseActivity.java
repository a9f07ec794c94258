/*
 * Shows the bundled aboutus.html asset in a WebView, with a banner ad below it and a back button.
 * The WebView background is made transparent before the page loads, so the layout's background
 * shows behind the HTML. As on the other screens, a com.facebook.ads banner is requested only when
 * a connection exists, and on error the container is cleared and a Google banner is loaded in its
 * place. The back button calls onBackPressed, so it behaves like the back key.
 */
package com.elreza.statussaver.Activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.elreza.statussaver.R;
import com.elreza.statussaver.Utils.SettingValue;
import com.elreza.statussaver.Utils.UtilsFile;

public class HowtouseActivity extends AppCompatActivity implements View.OnClickListener {

    Context con;
    RelativeLayout btnBack;
    SettingValue settingValue;
    WebView webview;
    RelativeLayout layoutAdv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_howtouse);
        con=this;
        settingValue = SettingValue.getInstance(this);
        settingValue.loadSettingValue();
        UtilsFile.ShowAdvertisment(con);
        btnBack=findViewById(R.id.btnBack);
        webview=findViewById(R.id.webview);
        // Transparent, so the layout's background shows wherever the HTML paints none.
        webview.setBackgroundColor(Color.TRANSPARENT);
        // Loads from the app's assets folder, so no network is needed for the page itself.
        webview.loadUrl("file:///android_asset/aboutus.html");

        layoutAdv=findViewById(R.id.layoutAdv);
        // With no connection the ad area is hidden and no ad request is made.
        if (UtilsFile.hasConnection(this)) {
            layoutAdv.setVisibility(View.VISIBLE);
            layoutAdv.removeAllViews();
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, UtilsFile.FbBanner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            layoutAdv.addView(adView);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    // Clears the failed Facebook view before the Google banner is added to the
                    // same container.
                    layoutAdv.removeAllViews();
                    com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(HowtouseActivity.this);
                    mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    mAdView.setAdUnitId(SettingValue.bannerAdvKey);
                    layoutAdv.addView(mAdView);
                    com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {

                }
            });
            adView.loadAd();
        }
        else
        {
            layoutAdv.setVisibility(View.GONE);
        }

        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The back button is the only view handled; any other id does nothing.
        switch (v.getId())
        {
            case R.id.btnBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
