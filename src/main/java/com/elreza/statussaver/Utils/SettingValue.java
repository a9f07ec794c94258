/*
 * Wraps one private SharedPreferences file in a lazily created singleton. getInstance must run
 * first, because it fills the static settingsPreferences and settingsEditor that every save and
 * get method uses. loadSettingValue then copies the stored values, or their defaults, into the
 * public static fields that other code reads.
 */
package com.elreza.statussaver.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingValue {

    /**
     * Stays null until the first getInstance call; every later call returns this same object.
     */
    static SettingValue instance;
    // Setting File Name
    public static final String SettingsSharedName = "VIDEOSTATUS";

    // Store Context Data
    static Context userContext;

    // Shared Preference String Variables
    public static String str_RegistrationStatus = "RegistrationStatus";
    public static String str_RateusCount = "RateusCount";
    public static String str_isRateus = "isRateus";
    public static String str_bannerAdvKey = "bannerAdvKey";
    public static String str_interstitialAdvKey = "interstitialAdvKey";
    public static String str_nativeAdvKey = "nativeAdvKey";
    public static String str_videoAdvKey = "videoAdvKey";
    public static String str_fcmToken = "fcmToken";
    public static String str_fontSize = "fontSize";

    // Shared Preference Variable
    public static Boolean RegistrationStatus;
    public static int RateusCount;
    public static int fontSize;
    public static Boolean isRateus;
    public static String bannerAdvKey;
    public static String interstitialAdvKey;
    public static String nativeAdvKey;
    public static String videoAdvKey;
    public static String fcmToken;

    // Shared Preferences
    public static SharedPreferences settingsPreferences;
    public static SharedPreferences.Editor settingsEditor;

    // Save Setting Value
    public void saveSetting(String key, String value) {
        // commit writes synchronously on the calling thread, so each save persists its one key
        // before returning.
        settingsEditor.putString(key, value);
        settingsEditor.commit();
    }

    // Save Setting Value
    public void saveSetting(String key, Boolean value) {
        settingsEditor.putBoolean(key, value);
        settingsEditor.commit();
    }

    // Save Setting Value
    public void saveSetting(String key, int value) {
        settingsEditor.putInt(key, value);
        settingsEditor.commit();
    }

    // Get Setting Value
    public static String getSetting(String key, String value) {
        // This overload is static, but it still needs settingsPreferences set by getInstance, or
        // it throws a NullPointerException.
        return settingsPreferences.getString(key, value);
    }

    // Get Setting Value
    public boolean getSetting(String key, boolean value) {
        return settingsPreferences.getBoolean(key, value);
    }

    // Get Setting Value
    public int getSetting(String key, int value) {
        return settingsPreferences.getInt(key, value);
    }

    // Load Setting Value from Preference
    public void loadSettingValue() {
        // Each field takes the stored value or the given default; for example, fontSize becomes 20
        // when no value has ever been saved.
        RegistrationStatus = getSetting(str_RegistrationStatus, false);
        RateusCount = getSetting(str_RateusCount, 0);
        isRateus = getSetting(str_isRateus, false);
        // The ad keys fall back to the placeholder ids in UtilsFile when nothing is stored.
        bannerAdvKey = getSetting(str_bannerAdvKey, UtilsFile.GoogleBanner);
        interstitialAdvKey = getSetting(str_interstitialAdvKey, UtilsFile.GoogleInterstitial);
        nativeAdvKey = getSetting(str_nativeAdvKey, "");
        videoAdvKey = getSetting(str_videoAdvKey, UtilsFile.GoogleReward);
        fcmToken = getSetting(str_fcmToken, "");
        fontSize = getSetting(str_fontSize, 20);
    }

    // Get Setting Instance
    public static SettingValue getInstance(Context context) {
        // Only the first caller's context is kept; contexts passed later are not used.
        if (instance == null) {
            SettingValue.userContext = context;
            // MODE_PRIVATE limits the file to this app.
            settingsPreferences = SettingValue.userContext.getSharedPreferences(SettingsSharedName, Context.MODE_PRIVATE);
            settingsEditor = settingsPreferences.edit();
            instance = new SettingValue();
        }
        return instance;
    }
}
