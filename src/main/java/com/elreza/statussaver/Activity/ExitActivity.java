/*
 * A confirmation screen with a three-column grid from AdvListAdapter, a banner ad and handlers for
 * cancel, exit and rate-us. The back key is overridden to do nothing, so the screen is left only
 * through cancelClick or exitClick. The View-taking handlers have the form used by layout onClick
 * attributes. The banner logic matches the other screens: a com.facebook.ads banner when
 * connected, with a Google banner replacing it on error.
 */
package com.elreza.statussaver.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.elreza.statussaver.Adapter.AdvListAdapter;
import com.elreza.statussaver.R;
import com.elreza.statussaver.Utils.SettingValue;
import com.elreza.statussaver.Utils.UtilsFile;

public class ExitActivity extends AppCompatActivity {

    Context con;
    RecyclerView listAdv;
    SettingValue settingValue;
    RelativeLayout layoutAdv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen reuses the activity_welcome layout, so that layout must contain listAdv and
        // layoutAdv.
        setContentView(R.layout.activity_welcome);
        con=this;
        settingValue = SettingValue.getInstance(con);
        settingValue.loadSettingValue();
        UtilsFile.ShowAdvertisment(con);
        listAdv=findViewById(R.id.listAdv);

        // The grid has three columns.
        GridLayoutManager llm = new GridLayoutManager(con, 3);
        listAdv.setLayoutManager(llm);

        listAdv.setItemAnimator(new DefaultItemAnimator());

        AdvListAdapter adapter = new AdvListAdapter(con);
        listAdv.setAdapter(adapter);

        layoutAdv=findViewById(R.id.layoutAdv);
        if (UtilsFile.hasConnection(this)) {
            layoutAdv.setVisibility(View.VISIBLE);
            layoutAdv.removeAllViews();
            // This screen asks for the 90-pixel-high Facebook banner, the taller of the two sizes
            // used in these activities.
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, UtilsFile.FbBanner, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
            layoutAdv.addView(adView);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    // Removes the failed Facebook view so the Google banner takes its place rather
                    // than sitting beside it.
                    layoutAdv.removeAllViews();
                    com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(ExitActivity.this);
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
    }

    /**
     * Left empty so the back key does nothing here, leaving only the cancel and exit handlers to
     * close the screen.
     */
    @Override
    public void onBackPressed() {
    }

    public void cancelClick(View v)
    {
        // Closes only this screen and returns to the one below it.
        finish();
    }

    public void  exitClick(View v)
    {
        // Finishes this activity and every activity below it in the task that shares its affinity,
        // which closes the app's screens.
        finishAffinity();
    }
    public void rateusClick(View v)
    {
        try
        {
            // The package id is written out here, while HomeActivity builds the same link from
            // getPackageName.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.elreza.statussaver")));
        }
        catch (ActivityNotFoundException e)
        {
            // With no app that handles market: links, the store's web page opens.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.elreza.statussaver")));
        }
    }
}
