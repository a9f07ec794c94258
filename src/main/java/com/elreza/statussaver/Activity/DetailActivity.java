/*
 * Shows one of the shared image path lists in a swipeable pager, opened at a given page, and lets
 * the user share the visible image or copy it into a folder on external storage. The intent extras
 * "Is_From" and "Id" pick the list and the first page in onCreate, and the same adapter's list is
 * read again by onClick when sharing or downloading. A com.facebook.ads banner is loaded into
 * layoutAdv when a connection exists, and a Google banner replaces it if that load fails.
 */
package com.elreza.statussaver.Activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elreza.statussaver.Adapter.DetailImageAdapter;
import com.elreza.statussaver.R;
import com.elreza.statussaver.Utils.SettingValue;
import com.elreza.statussaver.Utils.UtilsFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DetailActivity extends AppCompatActivity  implements View.OnClickListener {

    /**
     * Page the pager opens on, read from the "Id" extra.
     */
    int position;
    /**
     * Raw "Is_From" extra; it picks the image list, the title and whether the download button
     * shows.
     */
    String is_from;
    TextView txtTitle;
    RelativeLayout btnBack, btnShare,btnDownload;
    Context con;
    SettingValue settingValue;
    ViewPager viewpager;
    DetailImageAdapter adapter;
    RelativeLayout layoutAdv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        con=this;
        settingValue = SettingValue.getInstance(con);
        settingValue.loadSettingValue();
        UtilsFile.ShowAdvertisment(con);
        txtTitle=findViewById(R.id.txtTitle);
        btnBack=findViewById(R.id.btnBack);
        btnShare=findViewById(R.id.btnShare);
        btnDownload=findViewById(R.id.btnDownload);
        viewpager=findViewById(R.id.viewpager);

        // A missing "Id" extra gives 0, so the pager opens on its first page.
        position=getIntent().getIntExtra("Id", 0);
        is_from=getIntent().getStringExtra("Is_From");
        // "true" shows the saved list and "recent" the recent list. Any other value falls to the
        // default, which shows strAll under the same "Recent Stories" title as "recent".
        switch(is_from) {
            case "true":
                txtTitle.setText("Saved Stories");
                adapter = new DetailImageAdapter(DetailActivity.this,UtilsFile.strSavedUrlOfImages);
                break;
            case "recent":
                txtTitle.setText("Recent Stories");
                adapter = new DetailImageAdapter(DetailActivity.this,UtilsFile.strUrlOfImages);
                break;
            default:
                txtTitle.setText("Recent Stories");
                adapter = new DetailImageAdapter(DetailActivity.this,UtilsFile.strAll);
                break;
        }

        // Only the "recent" source gets a visible download button, so downloadImage is reachable
        // from the recent list alone.
        if(is_from.equals("recent"))
        {
            btnDownload.setVisibility(View.VISIBLE);
        }else {
            btnDownload.setVisibility(View.GONE);
        }

        viewpager.setAdapter(adapter);
        // The start page is set after the adapter, since the pager has no pages to move to before
        // it has an adapter.
        viewpager.setCurrentItem(position);


        btnBack.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnDownload.setOnClickListener(this);

        layoutAdv=findViewById(R.id.layoutAdv);
        // With no connection the ad area is hidden and no ad is requested.
        if (UtilsFile.hasConnection(this)) {
            layoutAdv.setVisibility(View.VISIBLE);
            // Clears the container so only the banner added next sits in it.
            layoutAdv.removeAllViews();
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, UtilsFile.FbBanner, com.facebook.ads.AdSize.BANNER_HEIGHT_90);
            layoutAdv.addView(adView);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    // The failed Facebook view is removed before the Google banner goes into the
                    // same container, so the two never show together.
                    layoutAdv.removeAllViews();
                    com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(DetailActivity.this);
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
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnShare:
                Intent sharingImage = new Intent();
                sharingImage.setAction(Intent.ACTION_SEND);
                // The page index is turned into a list index counted from the end: with 5 images,
                // page 0 shares entry 4 and page 1 shares entry 3.
                int p = viewpager.getCurrentItem();
                // The file is handed over as a content Uri from FileProvider under the authority
                // "<package>.fileprovider", and the read-permission flag below lets the chosen app
                // open it.
                sharingImage.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(con, getPackageName() + ".fileprovider", new File(adapter.images.get(adapter.images.size()-p-1))));
                sharingImage.setType("image/*");
                sharingImage.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(sharingImage, "Send Image via:"));
                break;

            case R.id.btnDownload:
                int pos = viewpager.getCurrentItem();
                // Uses the same end-counted index as sharing, so page 0 of 5 copies entry 4.
                downloadImage(adapter.images.get(adapter.images.size()-pos-1));
                break;

            default:
                break;
        }
    }
    /**
     * Copies the file at path into StatusSaverPro/Status Images on external storage, keeping its
     * file name. A file with that name is overwritten. A finished copy is then passed to the media
     * scanner.
     */
    public void downloadImage(String path)
    {
        File myDir = new File(Environment.getExternalStorageDirectory().getPath() + "/StatusSaverPro/Status Images");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        // Holds the directory path until the file name is known; after a successful copy it is the
        // full target path that gets scanned.
        String fileurl=Environment.getExternalStorageDirectory().getPath() + "/StatusSaverPro/Status Images" + "/";
        try {
            InputStream in = new FileInputStream(path);
            // The file name is the text after the last "/", so "/x/y/a.jpg" is saved as "a.jpg".
            String files[]=path.split("/");
            String file=files[files.length-1];
            fileurl = Environment.getExternalStorageDirectory().getPath() + "/StatusSaverPro/Status Images" + "/" + file;
            OutputStream out = new FileOutputStream(fileurl);
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            out.close();
            in.close();

        } catch (IOException e) {
            e.printStackTrace();
            // Returning here skips the media scan and the toast, so a failed copy shows no message
            // to the user.
            return;
        }
        // The scan always reports the type "image/jpeg", whatever extension the file has.
        MediaScannerConnection.scanFile(con, new String[]{fileurl}, new String[]{"image/jpeg"}, null);
        Toast.makeText(con, "Image Downloaded", Toast.LENGTH_SHORT).show();

    }
}
