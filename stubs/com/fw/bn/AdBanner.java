// Stand-in for the com.fw.bn (Anzhi ad union) SDK's banner view: a plain placeholder block with
// the word AD. Setting its listener starts the load (posted on the main looper): it is received
// when the view has an app key, and fails without one.
package com.fw.bn;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import standin.OldSdkPlaceholder;

public class AdBanner extends TextView {
	private String appKey;

	public AdBanner(Activity activity) {
		super(activity);
		OldSdkPlaceholder.style(this, Color.rgb(204, 102, 0));
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setRecevieAdListener(final RecevieAdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (appKey == null || appKey.length() == 0)
					listener.onFailedToRecevieAd(AdBanner.this);
				else
					listener.onSucessedRecevieAd(AdBanner.this);
			}
		});
	}
}
