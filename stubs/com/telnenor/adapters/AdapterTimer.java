package com.telnenor.adapters;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the ad-SDK stand-in: a plug-in's request timer on the main looper; when it runs out
 * before the plug-in reports, it calls the given timeout.
 */
class AdapterTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    void start(long millis, Runnable onTimeout) {
        cancel();
        pending = onTimeout;
        handler.postDelayed(onTimeout, millis);
    }

    void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
