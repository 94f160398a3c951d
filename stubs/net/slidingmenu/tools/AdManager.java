// Stand-in for the Youmi SDK's ad manager (net.slidingmenu.tools.AdManager): one instance that
// keeps the app id and secret init gives it; the video ads load only once it has them.
package net.slidingmenu.tools;

import android.content.Context;

public class AdManager {
	private static AdManager instance;

	private String appId;
	private String appSecret;

	public static synchronized AdManager getInstance(Context context) {
		if (instance == null)
			instance = new AdManager();
		return instance;
	}

	public void init(String appId, String appSecret, boolean isTestModel) {
		this.appId = appId;
		this.appSecret = appSecret;
	}

	public boolean isInitialized() {
		return appId != null && appId.length() > 0 && appSecret != null && appSecret.length() > 0;
	}
}
