package com.telnenor.listener;

import android.view.ViewGroup;

/** Stands in for the ad SDK's banner listener (com.telnenor.listener.MMUListener). */
public interface MMUListener {
    void onInitFinish();

    void onRequestAd();

    void onReceiveAd(ViewGroup newAdView);

    boolean onCloseAd();

    void onFailedReceiveAd();

    void onClickAd();
}
