/*
 * The main tabbed screen, with an Images tab and a Videos tab whose fragments are built once in
 * onCreate and handed to a ViewPagerAdapter. The TabLayout is then linked to that pager. A header
 * of back, share and rate-us buttons is handled in onClick. Back, from the key or the button,
 * always leads to a new MainActivity. A com.facebook.ads banner loads when a connection exists,
 * with a Google banner swapped in on error.
 */
package com.elreza.statussaver.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.elreza.statussaver.Adapter.ViewPagerAdapter;
import com.elreza.statussaver.Fragment.ImagesFragment;
import com.elreza.statussaver.Fragment.VideosFragment;
import com.elreza.statussaver.R;
import com.elreza.statussaver.Utils.SettingValue;
import com.elreza.statussaver.Utils.UtilsFile;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    TabLayout tabs;
    ViewPager viewpager;
    ViewPagerAdapter pageradapter;
    RelativeLayout btnBack,btnShare,btnRateus;
    /**
     * Created once in onCreate and given to the pager adapter, which holds the instance the pager
     * shows.
     */
    private ImagesFragment imagesFrag;
    private VideosFragment videoFrag;

    /**
     * Kept as a FragmentActivity so setupViewPager can reach getSupportFragmentManager through it.
     */
    FragmentActivity con;
    SettingValue settingValue;
    RelativeLayout layoutAdv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        con=this;
        settingValue = SettingValue.getInstance(this);
        settingValue.loadSettingValue();
        UtilsFile.ShowAdvertisment(con);
        btnBack=findViewById(R.id.btnBack);
        btnRateus=findViewById(R.id.btnRateus);
        btnShare=findViewById(R.id.btnShare);
        imagesFrag = new ImagesFragment();
        videoFrag = new VideosFragment();
        viewpager=findViewById(R.id.viewpager);
        // The pager gets its adapter before the tabs are linked, since setupWithViewPager builds
        // the tabs from the adapter already on the pager.
        setupViewPager(viewpager);
        tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewpager);

        btnBack.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnRateus.setOnClickListener(this);

        layoutAdv=findViewById(R.id.layoutAdv);
        if (UtilsFile.hasConnection(this)) {
            layoutAdv.setVisibility(View.VISIBLE);
            layoutAdv.removeAllViews();
            // Unlike the detail and exit screens, this one asks for the 50-pixel-high Facebook
            // banner.
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, UtilsFile.FbBanner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            layoutAdv.addView(adView);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    // The failed Facebook view is removed so only the Google banner stays in the
                    // container.
                    layoutAdv.removeAllViews();
                    com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(HomeActivity.this);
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
    @Override
    public void onBackPressed()
    {
        // Back does not simply return to the previous screen. It starts a new MainActivity and
        // finishes this one, so HomeActivity is not left on the stack.
        startActivity(new Intent(HomeActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.btnBack:
                // The header back button follows the same route to MainActivity as the back key.
                onBackPressed();
                break;
            case R.id.btnShare:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Status Saver");
                // The shared text is a short message followed by the store link, with blank lines
                // around each part.
                String text = "\nDownload This App For Save Your Friends WhatsApp Status.\n\n";
                text = text + "https://play.google.com/store/apps/details?id=com.elreza.statussaver" + " \n\n";
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(sendIntent, "choose one"));
                break;
            case R.id.btnRateus:
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                // The link is built from getPackageName, so it follows the package id the app is
                // installed under.
                rateIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    // With no app that handles market: links, the store's web page opens.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            default:
                break;
        }
    }
    /**
     * The pages follow the order of the addFragment calls: Images at index 0 and Videos at index
     * 1. Each title given here becomes the label of its tab.
     */
    private void setupViewPager(ViewPager viewPager) {
        pageradapter = new ViewPagerAdapter(con.getSupportFragmentManager());
        pageradapter.addFragment(imagesFrag, "Images");
        pageradapter.addFragment(videoFrag, "Videos");
        viewPager.setAdapter(pageradapter);
    }
}
