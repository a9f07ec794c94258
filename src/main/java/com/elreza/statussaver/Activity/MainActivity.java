/*
 * Home screen of the status saver: it shows the status files collected in UtilsFile.strAll in a
 * two-way grid, places a banner ad, and sends clicks to the saved, recent and how-to screens or to
 * rating and sharing. onCreate loads settings first, because the fallback banner key and the
 * one-time registration flag come from settingValue. It then wires the views and starts two
 * network calls: getadData fills the static adList from the server, and registerdevice posts
 * device details until a reply arrives. onResume rebuilds the two static lists of saved image and
 * video paths each time the screen comes back.
 */
package com.elreza.statussaver.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.jess.ui.TwoWayGridView;
import com.elreza.statussaver.Adapter.AllStatusAdapter;
import com.elreza.statussaver.Model.AdItem;
import com.elreza.statussaver.R;
import com.elreza.statussaver.Utils.Constants;
import com.elreza.statussaver.Utils.CustomRequest;
import com.elreza.statussaver.Utils.SettingValue;
import com.elreza.statussaver.Utils.UtilsFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener
{

    Context con;
    SettingValue settingValue;
    TwoWayGridView listStatus;
    TextView txtSaved, txtRecent, txtHowtouse;
    AllStatusAdapter adapter;
    RelativeLayout layoutAdv, btnRateus, btnShare;

    /**
     * Other classes read this static field. Each getadData call replaces it with a new empty list,
     * which is filled later when Volley delivers the response, so readers may see it still empty.
     */
    public static ArrayList<AdItem> adList;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        con = this;

        // Settings are loaded before anything below reads bannerAdvKey or RegistrationStatus.
        settingValue = SettingValue.getInstance(this);
        settingValue.loadSettingValue();
        UtilsFile.ShowAdvertisment(con);

        listStatus = findViewById(R.id.listStatus);
        txtSaved = findViewById(R.id.txtSaved);
        txtRecent = findViewById(R.id.txtRecent);
        txtHowtouse = findViewById(R.id.txtHowtouse);
        btnRateus = findViewById(R.id.btnRateus);
        btnShare = findViewById(R.id.btnShare);

        txtSaved.setOnClickListener(this);
        txtRecent.setOnClickListener(this);
        txtHowtouse.setOnClickListener(this);
        btnRateus.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        // The grid shows UtilsFile.strAll, the combined list of image and video paths that the
        // splash screen built before it started this activity.
        adapter = new AllStatusAdapter(MainActivity.this, UtilsFile.strAll);
        listStatus.setAdapter(adapter);


        layoutAdv = findViewById(R.id.layoutAdv);
        // The banner is shown only with a connection: a Facebook banner is tried first, and a
        // Google smart banner takes its place if that load fails.
        if (UtilsFile.hasConnection(MainActivity.this))
        {
            layoutAdv.setVisibility(View.VISIBLE);
            // Clearing first leaves the Facebook banner as the container's only child.
            layoutAdv.removeAllViews();

            com.facebook.ads.AdView fadView = new com.facebook.ads.AdView(MainActivity.this, UtilsFile.FbBanner, AdSize.BANNER_HEIGHT_90);
            layoutAdv.addView(fadView);
            fadView.setAdListener(new AdListener()
            {
                @Override
                public void onError(Ad ad, AdError adError)
                {
                    // The failed Facebook banner is removed before the Google Mobile Ads banner is
                    // added, so the container holds one banner at a time. Its unit id comes from
                    // settingValue, which was loaded at the top of onCreate, before this callback
                    // can run.
                    layoutAdv.removeAllViews();
                    com.google.android.gms.ads.AdView google_banner = new com.google.android.gms.ads.AdView(MainActivity.this);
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
            // Offline, the container is hidden so it takes no space.
            layoutAdv.setVisibility(View.GONE);
        }

        // Each call checks for a connection itself and only logs when offline.
        getadData();
        registerdevice();
    }


    @Override
    public void onBackPressed()
    {
        // ExitActivity is started without finishing this one, so leaving that screen returns here.
        Intent intent = new Intent(MainActivity.this, ExitActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy()
    {
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();


        try
        {
            File files;
            // A new list replaces the old one before the folder is read. If the folder is missing,
            // File.list() returns null, the for-each throws, and the catch ends the loop with the
            // list empty rather than stale.
            UtilsFile.strSavedUrlOfImages = new ArrayList<>();
            files = new File(Environment.getExternalStorageDirectory().getPath() + "/StatusSaverPro/Status Images");
            for (String file_name : files.list())
            {
                UtilsFile.strSavedUrlOfImages.add(files.getPath() + "/" + file_name);
            }
        }
        catch (Exception ex)
        {

        }

        try
        {
            File files;
            // Saved videos go through the same steps in their own try, so a failure while reading
            // images does not skip the videos.
            UtilsFile.strSavedUrlOfVideos = new ArrayList<>();
            files = new File(Environment.getExternalStorageDirectory().getPath() + "/StatusSaverPro/Status Videos");
            for (String file_name : files.list())
            {
                UtilsFile.strSavedUrlOfVideos.add(files.getPath() + "/" + file_name);
            }
        }
        catch (Exception ex)
        {

        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.txtSaved:
                Intent savedStatus = new Intent(MainActivity.this, SaveStatusActivity.class);
                startActivity(savedStatus);
                // The saved and recent screens replace this one by finishing it, while the how-to
                // screen is stacked on top so back returns here.
                finish();
                break;

            case R.id.txtRecent:
                Intent recentStatus = new Intent(MainActivity.this, HomeActivity.class);
                startActivity(recentStatus);
                finish();
                break;

            case R.id.txtHowtouse:
                Intent howToUse = new Intent(MainActivity.this, HowtouseActivity.class);
                startActivity(howToUse);
                break;

            // This uses the market: scheme. With no app that handles it, the store's web page opens.
            case R.id.btnRateus:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                try
                {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;

            case R.id.btnShare:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "\nDownload This App For Save Your Friends WhatsApp Status.\n\n";
                // The link uses a fixed package id, while the rate button builds its link from
                // getPackageName().
                shareBody = shareBody + "https://play.google.com/store/apps/details?id=com.elreza.statussaver" + " \n\n";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Status Saver");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "choose one"));
                break;
        }
    }




    private void registerdevice()
    {
        // This runs until a registration succeeds. newdevice sets RegistrationStatus to true on a
        // server reply; a failed or offline attempt leaves it false, so the next onCreate tries
        // again.
        if (!settingValue.RegistrationStatus)
        {
            //fetching the device informations to store
            UtilsFile.deviceName = Build.MODEL;
            // The device details go into UtilsFile static fields, which newdevice reads when it
            // builds the request.
            UtilsFile.deviceVersion = String.valueOf(Build.VERSION.RELEASE);
            UtilsFile.timezone = String.valueOf(TimeZone.getDefault().getID());

            newdevice();
        }
    }

    public void newdevice()
    {
        // ANDROID_ID is sent as the serial number that identifies this device to the server.
        final String android_id = Settings.Secure.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (UtilsFile.hasConnection(con))
        {
            String url = Constants.Url + Constants.NewDevice;

            Map<String, String> params = new HashMap<>();
            params.put("platform", "android");
            params.put("app_name", UtilsFile.AppId);
            params.put("dname", UtilsFile.deviceName);
            params.put("version", UtilsFile.deviceVersion);
            params.put("serialnumber", android_id);
            // The token, location and place fields are sent as empty strings.
            params.put("dtoken", "");
            params.put("lat", "");
            params.put("lon", "");
            params.put("timezone", UtilsFile.timezone);
            params.put("city", "");
            params.put("state", "");
            params.put("country", "");

            // Volley calls both listeners on the main thread, so the setting is saved and errors
            // are logged there.
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>()
            {
                @Override
                public void onResponse(JSONObject response)
                {
                    // Any successful response counts as registered; its body is not read.
                    settingValue.saveSetting(settingValue.str_RegistrationStatus, true);
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    Log.e("ERROR", "==>" + error.toString());
                }
            });

            // With caching off, Volley neither stores nor serves a cached reply for this POST.
            jsObjRequest.setShouldCache(false);
            RequestQueue requestQueue = Volley.newRequestQueue(con);
            requestQueue.add(jsObjRequest);
        }
        else
        {
            Log.e("ERROR", "==> No Internet Connection.");
        }
    }

    public void getadData()
    {
        adList = new ArrayList<>();
        // Each response fills the list made for its own call, so a response to an earlier call
        // cannot add its entries to this list a second time.
        final ArrayList<AdItem> list = adList;
        if (UtilsFile.hasConnection(con))
        {
            String url = Constants.Url + Constants.getadsapp;

            Map<String, String> params = new HashMap<>();
            params.put("application_id", UtilsFile.AppId);

            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response)
                {
                    try
                    {
                        // Each item in data must carry name, store_link and icon. getString throws
                        // on a missing key, which stops the loop and keeps the items added before
                        // it. For example, with three items where the second lacks icon, only the
                        // first is added. A response without data adds nothing.
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i=0; i<jsonArray.length(); i++)
                        {
                            JSONObject c= jsonArray.getJSONObject(i);

                            AdItem link = new AdItem();
                            link.setName(c.getString("name"));
                            link.setLink(c.getString("store_link"));
                            link.setIcon(c.getString("icon"));

                            list.add(link);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    // The response is logged whether or not parsing succeeded.
                    Log.e("RESPONSE", "==> "+response.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("ERROR", "==>" + error.toString());
                }
            });

            jsObjRequest.setShouldCache(false);
            RequestQueue requestQueue = Volley.newRequestQueue(con);
            requestQueue.add(jsObjRequest);
        }
        else
        {
            Log.e("ERROR", "==> No Internet Connection.");
        }
    }
}
