/*
 * Screen for statuses the user has saved: a ViewPager with an images tab and a videos tab, a bar
 * with back, rate and share buttons, and a banner ad. onCreate builds both fragments before
 * setupViewPager adds them, then binds the tabs to the pager, so the tab titles come from the
 * adapter. Going back opens MainActivity and finishes this screen, because MainActivity finished
 * itself when it opened this one.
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

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.elreza.statussaver.Adapter.ViewPagerAdapter;
import com.elreza.statussaver.Fragment.SaveImageFragment;
import com.elreza.statussaver.Fragment.SaveVideoFragment;
import com.elreza.statussaver.R;
import com.elreza.statussaver.Utils.SettingValue;
import com.elreza.statussaver.Utils.UtilsFile;

public class SaveStatusActivity extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Both fragments are created in onCreate and passed to the pager adapter in setupViewPager,
     * which must run after they exist.
     */
    private SaveImageFragment imagesFrag;
    private SaveVideoFragment videoFrag;
    ViewPagerAdapter pageradapter;
    ViewPager viewpager;
    SettingValue settingValue;

    FragmentActivity con;
    RelativeLayout btnBack, btnRateus, btnShare;
    TabLayout tabs;
    RelativeLayout layoutAdv;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_status);

        con = this;

        settingValue = SettingValue.getInstance(this);
        settingValue.loadSettingValue();
        UtilsFile.ShowAdvertisment(con);

        btnBack = findViewById(R.id.btnBack);
        btnRateus = findViewById(R.id.btnRateus);
        btnShare = findViewById(R.id.btnShare);

        imagesFrag = new SaveImageFragment();
        videoFrag = new SaveVideoFragment();
        viewpager = findViewById(R.id.viewpager);
        // The adapter is set before setupWithViewPager, so the tabs are built from its two page
        // titles.
        setupViewPager(viewpager);

        tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewpager);

        btnBack.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnRateus.setOnClickListener(this);

        layoutAdv = findViewById(R.id.layoutAdv);
        // The banner flow matches the home screen's but uses the 50-high Facebook size: it is
        // shown when connected, swapped for a Google smart banner on error, and hidden when
        // offline.
        if (UtilsFile.hasConnection(SaveStatusActivity.this))
        {
            layoutAdv.setVisibility(View.VISIBLE);
            layoutAdv.removeAllViews();

            com.facebook.ads.AdView fadView = new com.facebook.ads.AdView(SaveStatusActivity.this, UtilsFile.FbBanner, AdSize.BANNER_HEIGHT_50);
            layoutAdv.addView(fadView);
            fadView.setAdListener(new AdListener()
            {
                @Override
                public void onError(Ad ad, AdError adError)
                {
                    layoutAdv.removeAllViews();
                    com.google.android.gms.ads.AdView google_banner = new com.google.android.gms.ads.AdView(SaveStatusActivity.this);
                    google_banner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    google_banner.setAdUnitId(settingValue.bannerAdvKey);
                    layoutAdv.addView(google_banner);
                    google_banner.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdLoaded(Ad ad)
                {

                }

                @Override
                public void onAdClicked(Ad ad)
                {

                }

                @Override
                public void onLoggingImpression(Ad ad)
                {

                }
            });
            fadView.loadAd();
        }
        else
        {
            layoutAdv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed()
    {
        // MainActivity closed itself when it opened this screen, so it is started anew rather than
        // returned to. Finishing this screen keeps it off the back stack.
        Intent start_intent = new Intent(SaveStatusActivity.this, MainActivity.class);
        startActivity(start_intent);
        finish();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnBack:
                // The on-screen back button takes the same path as system back.
                onBackPressed();
                break;

            case R.id.btnRateus:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                try
                {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                    // With no app that handles market: links, the store's web page opens.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;

            case R.id.btnShare:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The share text here is shorter than the home screen's and has its own subject
                // line.
                String shareBody = "\nTry This.\n\n";
                shareBody = shareBody + "https://play.google.com/store/apps/details?id=com.elreza.statussaver" + " \n\n";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Status Saver Pro");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "choose one"));
                break;
        }
    }

    private void setupViewPager(ViewPager viewpager)
    {
        // Pages appear in the order they are added: Images at position 0 and Videos at position 1.
        pageradapter = new ViewPagerAdapter(con.getSupportFragmentManager());
        pageradapter.addFragment(imagesFrag, "Images");
        pageradapter.addFragment(videoFrag, "Videos");
        viewpager.setAdapter(pageradapter);
    }
}
