/*
 * Static helpers: MD5 to lowercase hex (used by AppUtil.getDeviceInfo), Base64 behind a random
 * five-character prefix, and HTML parsing through the API matching the running SDK.
 */
package com.dalvidex.windyvillage.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class CommonUtil {
    private static final String FILE_SCREENSHOT = "screenshot.png";
    public static final int REQUEST_CODE_OVERLAY_PERMISSION = 111;
    public static final int REQUEST_CODE_FACEBOOK_SMS = 222;

    /**
     * Returns null for null input or when MD5 is unavailable.
     */
    public static String md5(String s) {
        if (s != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                // No charset given, so the platform default (UTF-8 on Android) decides the hashed
                // bytes.
                digest.update(s.getBytes());
                byte[] messageDigest = digest.digest();
                // Create Hex String
                StringBuilder hexString = new StringBuilder();
                for (byte aMessageDigest : messageDigest) {
                    // Masking with 0xFF stops sign extension: byte -1 gives "ff", not "ffffffff";
                    // padding single digits keeps the result at 32 characters.
                    String h = Integer.toHexString(0xFF & aMessageDigest);
                    if (h.length() == 1) {
                        hexString.append('0');
                    }
                    hexString.append(h);
                }
                return hexString.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String encodeString(String code) {
        byte[] data = null;
        try {
            data = code.getBytes("UTF-8");
            String dataString = Base64.encodeToString(data, Base64.DEFAULT);
            // A reader must drop the five random characters before decoding: "hi" may become
            // "K3Z9QaGk=" plus the newline Base64.DEFAULT appends.
            return generateRandomString() + dataString;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String generateRandomString() {
        Random r = new Random();
        StringBuilder result = new StringBuilder(5);
        String SOURCE = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        for (int i = 0; i < 5; ++i) {
            int index = r.nextInt(SOURCE.length());
            char s = SOURCE.charAt(index);
            result.append(s);
        }
        return result.toString();
    }

    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= 24) {
            // Flag 0 is legacy mode, matching the pre-24 single-argument call.
            return Html.fromHtml(html, 0);
        } else {
            return Html.fromHtml(html);
        }
    }

}
