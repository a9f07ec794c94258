/*
 * Plays one status video from the file path given in the launching intent and lets the user go
 * back, share it or copy it to external storage. onCreate reads the "path" and "Is_From" extras,
 * starts playback and wires the three buttons to onClick. When a connection exists, it also shows
 * a Facebook banner that is swapped for an AdMob banner on error. onClick dispatches by view id;
 * the download button leads to download, which hands the copy to DownloadProgresser and gets the
 * result back through a Listener whose work is posted to handler.
 */
package com.elreza.statussaver.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.elreza.statussaver.R;
import com.elreza.statussaver.Utils.DownloadProgresser;
import com.elreza.statussaver.Utils.Listener;
import com.elreza.statussaver.Utils.SettingValue;
import com.elreza.statussaver.Utils.SingleMediaScanner;
import com.elreza.statussaver.Utils.UtilsFile;

import java.io.File;

public class VideoViewActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout btnBack, btnShare, btnDownload;
    VideoView videoView;
    String path, is_from;
    Context context;
    TextView txtTitle;
    RelativeLayout layoutAdv;
    Handler handler;
    SettingValue settingValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        context = this;

        // Settings are loaded here, ahead of the banner code below that reads
        // SettingValue.bannerAdvKey.
        settingValue = SettingValue.getInstance(this);
        settingValue.loadSettingValue();

        UtilsFile.ShowAdvertisment(context);

        txtTitle = findViewById(R.id.txtTitle);
        btnBack = findViewById(R.id.btnBack);
        btnShare = findViewById(R.id.btnShare);
        btnDownload = findViewById(R.id.btnDownload);
        videoView = findViewById(R.id.videoView);

        path = getIntent().getStringExtra("path");
        is_from = getIntent().getStringExtra("Is_From");

        // Only the exact string "true" hides the download button and titles the screen as saved.
        // ImageAdapter sends "true" from its flag 1 mode and "false" for recent videos; any other
        // value falls to the recent branch.
        if (is_from.equals("true")) {
            btnDownload.setVisibility(View.GONE);
            txtTitle.setText("Saved Stories");
        } else {
            btnDownload.setVisibility(View.VISIBLE);
            txtTitle.setText("Recent Stories");

        }

        // Made here on the main thread, so the runnable that download posts touches the dialog and
        // toast on that thread.
        handler = new Handler();
        // The MediaController supplies play, pause and seek controls; focus is requested so the
        // view can take key events, and playback starts at once.
        videoView.setVideoPath(path);
        videoView.setMediaController(new MediaController(this));
        videoView.requestFocus();
        videoView.start();

        btnBack.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnDownload.setOnClickListener(this);
        layoutAdv = findViewById(R.id.layoutAdv);

        // The banner area shows only when there is a connection; removeAllViews clears any earlier
        // banner before the Facebook one is added.
        if (UtilsFile.hasConnection(VideoViewActivity.this)) {
            layoutAdv.setVisibility(View.VISIBLE);
            layoutAdv.removeAllViews();

            AdView adView = new AdView(VideoViewActivity.this, UtilsFile.FbBanner, AdSize.BANNER_HEIGHT_90);
            layoutAdv.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Fall back to an AdMob banner when the Facebook banner fails
                    layoutAdv.removeAllViews();
                    com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(VideoViewActivity.this);
                    mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    mAdView.setAdUnitId(SettingValue.bannerAdvKey);
                    layoutAdv.addView(mAdView);
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();
                    mAdView.loadAd(adRequest);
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

            // Loading starts after the listener is set, so an error from this load reaches
            // onError.
            adView.loadAd();
        } else {
            layoutAdv.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnShare:
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // FileProvider turns the file into a content URI under the authority package name
                // plus ".fileprovider", which must match the provider declared for the app.
                // getUriForFile throws for a file outside that provider's configured paths. The
                // read flag lets the chosen app open the URI.
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path)));
                share.setType("video/*");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Send video via:"));
                break;

            case R.id.btnDownload:
                download();
                break;

            default:
                break;
        }
    }

    /**
     * Copies the shown video into "StatusSaverPro/Status Videos" on external storage through
     * DownloadProgresser. The dialog cannot be cancelled, so it stays up until the listener closes
     * it, or DownloadProgresser does when the copy fails.
     */
    public void download() {

        final ProgressDialog progressDialog = new ProgressDialog(VideoViewActivity.this);
        progressDialog.setTitle("Downloading...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        final String mainStorageDirPath =
                Environment.getExternalStorageDirectory().getPath() +
                        "/StatusSaverPro/Status Videos";
        File file = new File(mainStorageDirPath);
        // mkdirs also creates missing parent folders; its result is not checked, so the copy goes
        // ahead either way.
        if (!file.exists()) file.mkdirs();

        // A maximum of 1 treats the whole copy as a single step on the horizontal bar.
        progressDialog.setMax(1);
        progressDialog.setCancelable(false);
        progressDialog.show();

        final DownloadProgresser downloadProgresser = new DownloadProgresser(path, progressDialog, new Listener() {
            @Override
            public void call(final String path) {
                // The listener's path argument, not the field, is what gets scanned. Posting to
                // handler runs the cancel, scan and toast on the main thread, whichever thread
                // calls the listener.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.cancel();
                        new SingleMediaScanner(context, new File(path));

                        Toast.makeText(context, "Video Downloaded", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        downloadProgresser.execute();
    }
}
