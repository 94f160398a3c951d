package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the Umeng analytics agent (com.umeng.analytics.MobclickAgent): nothing is sent
 * anywhere; each call is kept in CALLS as "name:argument" (a page name, or the calling context's
 * class), e.g. "onResume:MainActivity", for a caller to read.
 */
public class MobclickAgent {
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    public static void onPageStart(String page) {
        CALLS.add("onPageStart:" + page);
    }

    public static void onPageEnd(String page) {
        CALLS.add("onPageEnd:" + page);
    }

    public static void onResume(Context context) {
        CALLS.add("onResume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        CALLS.add("onPause:" + context.getClass().getSimpleName());
    }
}
