// Stand-in for the Zmedia SDK's banner view: a plain placeholder block with the word AD. Setting
// its listener starts the request (posted on the main looper): it reports the request, then an
// impression when a publish id is set and the view has its id, else a failed impression. A tap
// reports the click.
package com.zmedia.cn.adview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import standin.OldSdkPlaceholder;

public class BannerAdView extends TextView {
	private final String adId;
	private ZmediaListener listener;

	public BannerAdView(Activity activity, String adId) {
		super(activity);
		this.adId = adId;
		OldSdkPlaceholder.style(this, Color.rgb(0, 120, 120));
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (listener != null)
					listener.onClickAd();
			}
		});
	}

	public void setListener(final ZmediaListener zmediaListener) {
		listener = zmediaListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				zmediaListener.onRequestAd();
				String publishID = Manager.getPublishID();
				if (publishID == null || publishID.length() == 0 || adId == null || adId.length() == 0)
					zmediaListener.onImpressionFailed();
				else
					zmediaListener.onImpressionAd();
			}
		});
	}
}
