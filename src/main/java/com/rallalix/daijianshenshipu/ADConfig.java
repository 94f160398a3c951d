package com.rallalix.daijianshenshipu;

/**
 * Process-wide ad state: ad_count counts the details pages opened since the last interstitial.
 */
public class ADConfig {
    private static ADConfig adConfig;
    private int ad_count;

    public static synchronized ADConfig getADConfig() {
        if (adConfig == null) {
            adConfig = new ADConfig();
        }
        return adConfig;
    }

    public int getAd_count() {
        return ad_count;
    }

    public void setAd_count(int ad_count) {
        this.ad_count = ad_count;
    }
}
