/*
 * Produces a per-install device identifier. getDeviceId2 reads it from private shared preferences.
 * When the value is missing, empty or "0", it computes one from the Android id, the telephony id
 * or a random long, hashes it to upper-case hex SHA-1 and stores it. A static cache keeps the
 * value between calls, and each call replaces the stored context.
 */
package com.meldedex.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class DeviceIdHelper {
    /**
     * Once it holds a valid value, later calls return it without reading preferences again.
     */
    private static String cachedDeviceId;
    /**
     * Set by getDeviceId2 before computeDeviceId runs, which depends on it.
     */
    static Context appContext;


    public static String getDeviceId2(Context context) {
        appContext = context;
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
        if (cachedDeviceId == null) {
            cachedDeviceId = sharedPreferences.getString("device_id", null);
        }
        if (TextUtils.isEmpty(cachedDeviceId) || cachedDeviceId.equals("0")) {
            cachedDeviceId = computeDeviceId();
            // commit writes synchronously, so the value is on disk before the method returns.
            if (cachedDeviceId != null) sharedPreferences.edit().putString("device_id", cachedDeviceId).commit();
        }
        return cachedDeviceId;
    }

    // Falls back to the telephony id, then to a random value, when the Android id is missing or the placeholder value
    private static String computeDeviceId() {
        String deviceId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if ("9774d56d682e549c".equals(deviceId) || null == deviceId) {
            deviceId = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }
        if (null == deviceId) {
            // A random fallback differs on each run, so storing it is what keeps the id stable
            // afterwards.
            deviceId = String.valueOf(new Random().nextLong());
        }

        return sha1(deviceId);
    }

    /**
     * Hashes the UTF-8 bytes and writes each byte as two upper-case hex digits, so the result is
     * 40 characters; e.g. byte 0x0a becomes "0A".
     */
    public static String sha1(String input) {
        MessageDigest mDigest = null;
        try {
            mDigest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        byte[] result = null;
        try {
            result = mDigest.digest(input.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        StringBuilder sb = new StringBuilder();
        for (byte b : result) {
            sb.append(String.format("%02X", b));
        }

        return sb.toString();
    }

}
