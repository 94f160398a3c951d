package com.rallalix.daijianshenshipu.tools;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.litepal.LitePal;

/**
 * The app's Application: one Volley queue for the whole app and the database's context.
 */
public class MyApplication extends Application {

    private static RequestQueue queues;

    @Override
    public void onCreate() {
        super.onCreate();
        queues = Volley.newRequestQueue(getApplicationContext());
        LitePal.initialize(this);
    }

    public static RequestQueue getHttpQueue() {
        return queues;
    }

    /**
     * The device's id (Settings.Secure.ANDROID_ID), sent as udid with the recipe requests.
     */
    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
