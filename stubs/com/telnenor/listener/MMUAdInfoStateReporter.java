package com.telnenor.listener;

import android.view.ViewGroup;

/**
 * Stands in for the ad SDK's native-ad state reporter (com.telnenor.listener.MMUAdInfoStateReporter):
 * what the app does with a native ad (shows it in a view, clicks it, drops it) goes back to the
 * plug-in that loaded it.
 */
public interface MMUAdInfoStateReporter {
    void onAttachAdView(ViewGroup adView);

    void onClickAd();

    void onDestroy();
}
