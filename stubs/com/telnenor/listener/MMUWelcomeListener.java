package com.telnenor.listener;

import com.telnenor.config.MMUAdInfo;

/** Stands in for the ad SDK's splash listener (com.telnenor.listener.MMUWelcomeListener). */
public interface MMUWelcomeListener {
    void onWelcomeClose();

    void onWelcomeError(String error);

    void onWelcomeSucceed();

    void onRequestAdSuccess(MMUAdInfo adInfo);

    void onWelcomeClickAd();

    void onWelcomeRealClickAd();
}
