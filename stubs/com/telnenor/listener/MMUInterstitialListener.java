package com.telnenor.listener;

/** Stands in for the ad SDK's interstitial listener (com.telnenor.listener.MMUInterstitialListener). */
public interface MMUInterstitialListener {
    void onInitFinish();

    void onInterstitialReadyed();

    void onInterstitialFailed();

    boolean onInterstitialClickCloseButton();

    void onShowInterstitialScreen();

    void onInterstitialClickAd();

    void onInterstitialCloseAd(boolean autoClose);

    boolean onInterstitialStaleDated();
}
