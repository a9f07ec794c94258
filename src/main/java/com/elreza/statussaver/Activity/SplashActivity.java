/*
 * Start-up screen: it loads settings, starts crash reporting and both ad SDKs, then asks for
 * storage and network-state permissions and moves on only when all are granted. GotoHome resets
 * the AdvFlag preference and lists the status media folder into the static UtilsFile lists of
 * image, video and combined paths. After one second it opens MainActivity and closes itself. The
 * folder is looked for under primary external storage first, then under a fixed set of
 * removable-card paths.
 */
package com.elreza.statussaver.Activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.elreza.statussaver.R;
import com.elreza.statussaver.Utils.ActivityAnimator;
import com.elreza.statussaver.Utils.SettingValue;
import com.elreza.statussaver.Utils.UtilsFile;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {

    Context con;
    SettingValue settingValue;
   /**
    * Every permission in this array must be granted before GotoHome runs; checkPermission and the
    * result handler both walk it.
    */
   private String[] permission;
    /**
     * This request code matches the permission result to this request.
     */
    private static final int PERMISSION_CODE = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        con = this;
        settingValue = SettingValue.getInstance(con);
        settingValue.loadSettingValue();

        // Crash reporting starts before the ad loaders and the permission steps.
        Fabric.with(con, new Crashlytics());

        UtilsFile.loadFacebookAdvertisment(con);
        UtilsFile.loadGoogleAdvertisment(con);

        // ACCESS_NETWORK_STATE is a normal permission, and on devices that grant permissions at
        // install time all three are granted already. In those cases checkSelfPermission reports
        // granted, so they never block the check.
        permission = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE
        };

        if (checkPermission())
        {
            GotoHome();
        }
        else
        {
            ActivityCompat.requestPermissions(this, permission, PERMISSION_CODE);
        }
    }

    private boolean checkPermission()
    {
        // Returns false at the first permission not granted, and true only if all three are
        // granted.
        for (String per : permission)
        {
            if (ContextCompat.checkSelfPermission(con, per) != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * The request is repeated until every permission is granted, so the splash never moves on with
     * any permission missing. A permission denied for good ("never ask again") would be denied at
     * once on every new request, so then the splash closes instead of asking again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        switch (requestCode)
        {
            case PERMISSION_CODE:
                if (checkPermission())
                {
                    GotoHome();
                }
                else
                {
                    // If any permission is still denied and no rationale may be shown for it, the
                    // splash ends at once.
                    for (String per : permission)
                    {
                        if (ContextCompat.checkSelfPermission(con, per) != PackageManager.PERMISSION_GRANTED
                                && !ActivityCompat.shouldShowRequestPermissionRationale(this, per))
                        {
                            finish();
                            return;
                        }
                    }
                    ActivityCompat.requestPermissions(this, permission, PERMISSION_CODE);
                }
                break;
        }
    }

    private void GotoHome()
    {
        // createPref runs before UtilsFile.editor is used. AdvFlag is reset to 0 at each start,
        // and commit writes it synchronously before the folder is read.
        UtilsFile.createPref(this);
        UtilsFile.editor.putInt("AdvFlag", 0);
        UtilsFile.editor.commit();

        try
        {
            File f = new File(Environment.getExternalStorageDirectory().getPath() + "/WhatsApp/Media/.Statuses");
            if (f.exists())
            {
                String files[] = f.list();

                // The three lists are replaced only when a folder is found, so on the not-found
                // path they keep whatever they held before.
                UtilsFile.strUrlOfImages = new ArrayList<>();
                UtilsFile.strUrlOfVideos = new ArrayList<>();
                UtilsFile.strAll = new ArrayList<>();

                for (String file : files)
                {
                    // A name ending in .png, .jpg or .jpeg in any letter case is an image: "A.JPG"
                    // lowers to "a.jpg" and counts. Every other name, with or without an
                    // extension, goes to the video list. strAll gets every entry, in the order the
                    // folder lists them.
                    if (file.toLowerCase().endsWith(".png") || file.toLowerCase().endsWith(".jpg") || file.toLowerCase().endsWith(".jpeg"))
                    {
                        UtilsFile.strUrlOfImages.add(Environment.getExternalStorageDirectory().getPath() + "/WhatsApp/Media/.Statuses/" + file);
                        UtilsFile.strAll.add(Environment.getExternalStorageDirectory().getPath() + "/WhatsApp/Media/.Statuses/" + file);
                    }
                    else
                    {
                        UtilsFile.strUrlOfVideos.add(Environment.getExternalStorageDirectory().getPath() + "/WhatsApp/Media/.Statuses/" + file);
                        UtilsFile.strAll.add(Environment.getExternalStorageDirectory().getPath() + "/WhatsApp/Media/.Statuses/" + file);
                    }
                }
            }
            else
            {
                String SDCard = "";
                // All four card paths are tested, and each later match overwrites the earlier
                // ones, so the last existing path wins. For example, with sdcard1 and sdcard0 both
                // present, SDCard becomes /storage/sdcard0/. With none present, SDCard stays empty
                // and the path starts at the root.
                boolean sd0 = new File("/storage/extSdCard/").exists();
                boolean sd1 = new File("/storage/sdcard1/").exists();
                boolean sd2 = new File("/storage/usbcard1/").exists();
                boolean sd3 = new File("/storage/sdcard0/").exists();

                if (sd0)
                {
                    SDCard = "/storage/extSdCard/";
                }

                if (sd1)
                {
                    SDCard = "/storage/sdcard1/";
                }

                if (sd2)
                {
                    SDCard = "/storage/usbcard1/";
                }

                if (sd3)
                {
                    SDCard = "/storage/sdcard0/";
                }

                File f1 = new File(SDCard + "/WhatsApp/Media/.Statuses");
                if (f1.exists())
                {
                    String files[] = f1.list();

                    UtilsFile.strUrlOfImages = new ArrayList<>();
                    UtilsFile.strUrlOfVideos = new ArrayList<>();
                    UtilsFile.strAll = new ArrayList<>();

                    for (String file : files)
                    {
                        if (file.toLowerCase().endsWith(".png") || file.toLowerCase().endsWith(".jpg") || file.toLowerCase().endsWith(".jpeg"))
                        {
                            UtilsFile.strUrlOfImages.add(SDCard + "/WhatsApp/Media/.Statuses/" + file);
                            UtilsFile.strAll.add(SDCard + "/WhatsApp/Media/.Statuses/" + file);
                        }
                        else
                        {
                            UtilsFile.strUrlOfVideos.add(SDCard + "/WhatsApp/Media/.Statuses/" + file);
                            UtilsFile.strAll.add(SDCard + "/WhatsApp/Media/.Statuses/" + file);
                        }
                    }
                }
                else
                {
                    // Yes finishes the activity and ends the process; No only dismisses the
                    // dialog.
                    new AlertDialog.Builder(this).setIcon(R.drawable.appicon).setTitle("Error").setMessage("WhatsApp not Found !")
                            .setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            finish();
                            System.exit(0);
                        }
                    }).setNegativeButton("No", null).show();
                }
            }
        }
        catch (Exception e)
        {

        }

        // The delayed start is posted whichever branch ran above, so MainActivity opens about one
        // second later unless the process has ended. The flip animation plays as the splash
        // finishes, and finishing keeps the splash off the back stack.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                new ActivityAnimator().flipHorizontalAnimation(SplashActivity.this);
                finish();
            }
        }, 1000);
    }

    /**
     * Back is ignored while the splash is showing.
     */
    @Override
    public void onBackPressed() {

    }
}
