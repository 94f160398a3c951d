package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the Flurry analytics agent (com.flurry.android.FlurryAgent): nothing is sent
 * anywhere; each session call is kept in CALLS as "name:context class", e.g.
 * "onStartSession:MainActivity", for a caller to read.
 */
public class FlurryAgent {
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    public static void onStartSession(Context context) {
        CALLS.add("onStartSession:" + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        CALLS.add("onEndSession:" + context.getClass().getSimpleName());
    }
}
