// Stand-in for the Baidu appx SDK's banner view: a plain placeholder block with the word AD.
// Setting its listener starts the load (posted on the main looper): with an api key and ad place
// id it reports load success and show, else load failure. A tap reports the click and the new
// intent the SDK would start.
package com.baidu.appx;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import standin.OldSdkPlaceholder;

public class BDBannerAd extends TextView {
	public interface BannerAdListener {
		void onAdvertisementDataDidLoadFailure();

		void onAdvertisementDataDidLoadSuccess();

		void onAdvertisementViewDidClick();

		void onAdvertisementViewDidShow();

		void onAdvertisementViewWillStartNewIntent();
	}

	private final String apiKey;
	private final String adPlaceId;
	private BannerAdListener listener;

	public BDBannerAd(Activity activity, String apiKey, String adPlaceId) {
		super(activity);
		this.apiKey = apiKey;
		this.adPlaceId = adPlaceId;
		OldSdkPlaceholder.style(this, Color.rgb(36, 87, 200));
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onAdvertisementViewDidClick();
					listener.onAdvertisementViewWillStartNewIntent();
				}
			}
		});
	}

	public void setAdListener(final BannerAdListener adListener) {
		listener = adListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (apiKey == null || apiKey.length() == 0 || adPlaceId == null || adPlaceId.length() == 0) {
					setVisibility(GONE);
					adListener.onAdvertisementDataDidLoadFailure();
				} else {
					adListener.onAdvertisementDataDidLoadSuccess();
					adListener.onAdvertisementViewDidShow();
				}
			}
		});
	}
}
