/*
 * Builds and caches a per-device identifier, saves strings to SharedPreferences, and parses
 * "key=value&..." text into a map. getDeviceInfo hashes its source with CommonUtil.md5 and keeps
 * the result in a static field, so later calls skip system services.
 */
package com.dalvidex.windyvillage.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

public class AppUtil {

    /**
     * Cached getDeviceInfo result; while null or empty it is recomputed on each call.
     */
    private static String deviceInfo;

    public static String getDeviceInfo(Context context) {
        if (TextUtils.isEmpty(deviceInfo)) {
            try {
                String str = "";
                // From API 23 the hashed ANDROID_ID is used; older devices need READ_PHONE_STATE,
                // and without it str stays empty, so the next call tries again.
                if (Build.VERSION.SDK_INT >= 23) {
                    str = CommonUtil.md5(Settings.Secure.getString(context.getContentResolver(), "android_id"));
                } else {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        str = telephonyManager.getDeviceId();
                        // Fall back to the Wi-Fi MAC address when no device id is available
                        str = TextUtils.isEmpty(str) ? CommonUtil.md5(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress()) : CommonUtil.md5(str);
                    }
                }
                deviceInfo = str;
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception caches this fixed non-empty constant, returned on every later
                // call.
                deviceInfo = "c627c64b8cee8c4bdf4e91cd6e64ee38";
            }
        }
        return deviceInfo;
    }

    /**
     * commit() writes synchronously, so the value is stored when this returns.
     */
    public static void saveData(Context context, String xmlName, String key, String value) {
        context.getSharedPreferences(xmlName, Activity.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .commit();

    }

    /**
     * Parses "a=1&b=2" into {a=1, b=2}; a repeated key keeps the last value. Every pair needs an
     * "=", otherwise b[1] throws.
     */
    public static Map<String, String> createMapData(String data) {
        Map<String, String> map = new HashMap<>();
        String[] strings = data.split("&");
        for (int i = 0; i < strings.length; ++i) {
            // Limit 2 keeps later "=" in the value: "a=b=c" maps a to "b=c".
            String[] b = strings[i].trim().split("=", 2);
            map.put(b[0].trim(), b[1].trim());
        }
        return map;
    }

    /**
     * Absent keys and null values both yield "".
     */
    public static String getData(Map<String, String> map, String key) {
        String str = map.get(key);
        return str == null ? "" : str;
    }
}
