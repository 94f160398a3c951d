// Stand-in for the AdsMogo SDK's interstitial manager: one shared instance holding an
// AdsMogoInterstitial per app key, built on the activity set by setInitActivity; the "default"
// interstitial is the one of the key set by setDefaultInitAppKey.
package com.adsmogo.interstitial;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AdsMogoInterstitialManager {
	private static String defaultInitAppKey;
	private static Activity initActivity;
	private static AdsMogoInterstitialManager instance;

	private final Map<String, AdsMogoInterstitial> interstitials = new HashMap<String, AdsMogoInterstitial>();

	public static void setDefaultInitAppKey(String appKey) {
		defaultInitAppKey = appKey;
	}

	public static void setInitActivity(Activity activity) {
		initActivity = activity;
	}

	public static synchronized AdsMogoInterstitialManager shareInstance() {
		if (instance == null)
			instance = new AdsMogoInterstitialManager();
		return instance;
	}

	public AdsMogoInterstitial adsMogoInterstitialByAppKey(String appKey) {
		AdsMogoInterstitial interstitial = interstitials.get(appKey);
		if (interstitial == null) {
			interstitial = new AdsMogoInterstitial(initActivity, appKey);
			interstitials.put(appKey, interstitial);
		}
		return interstitial;
	}

	public void initDefaultInterstitial() {
		adsMogoInterstitialByAppKey(defaultInitAppKey);
	}

	public boolean containDefaultInterstitia() {
		return interstitials.containsKey(defaultInitAppKey);
	}

	public AdsMogoInterstitial defaultInterstitial() {
		return interstitials.get(defaultInitAppKey);
	}

	public void defaultInterstitialCancel() {
		AdsMogoInterstitial interstitial = defaultInterstitial();
		if (interstitial != null)
			interstitial.cancelShow();
	}

	public void removeDefaultInterstitialInstance() {
		AdsMogoInterstitial interstitial = interstitials.remove(defaultInitAppKey);
		if (interstitial != null)
			interstitial.destroy();
	}
}
