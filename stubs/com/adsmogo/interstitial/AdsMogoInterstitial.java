// Stand-in for the interstitial the AdsMogo SDK's manager hands out. Setting its first listener
// reports init; interstitialShow posts the show: a full-screen dialog over the current activity
// with a plain placeholder block (a tap reports the click), the listener's own view if it gives
// one, and a close button. Shown, it reports the screen; the close button asks the listener
// (onInterstitialClickCloseButton; false lets the interstitial close itself); a close reports
// onInterstitialCloseAd(false). cancelShow drops a show not yet made.
package com.adsmogo.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import standin.OldSdkPlaceholder;

public class AdsMogoInterstitial {
	private static final String AD_NAME = "placeholder";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String appKey;
	private Activity activity;
	private AdsMogoInterstitialListener listener;
	private boolean initReported;
	private Dialog dialog;

	private final Runnable showTask = new Runnable() {
		public void run() {
			show();
		}
	};

	AdsMogoInterstitial(Activity activity, String appKey) {
		this.activity = activity;
		this.appKey = appKey;
	}

	public void setAdsMogoInterstitialListener(AdsMogoInterstitialListener listener) {
		this.listener = listener;
		if (!initReported && listener != null) {
			initReported = true;
			handler.post(new Runnable() {
				public void run() {
					if (AdsMogoInterstitial.this.listener != null)
						AdsMogoInterstitial.this.listener.onInitFinish();
				}
			});
		}
	}

	/** isPay is taken as given; the stand-in shows the same placeholder either way. */
	public void interstitialShow(boolean isPay) {
		handler.removeCallbacks(showTask);
		handler.post(showTask);
	}

	private void show() {
		if (dialog != null || activity == null || activity.isFinishing())
			return;
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		TextView ad = OldSdkPlaceholder.make(activity, Color.rgb(153, 51, 0));
		ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onInterstitialClickAd(AD_NAME);
					listener.onInterstitialRealClickAd(AD_NAME);
				}
			}
		});
		content.addView(ad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		View own = listener == null ? null : listener.onInterstitialGetView();
		if (own != null && own.getParent() == null)
			content.addView(own);
		Button close = new Button(activity);
		close.setId(android.R.id.closeButton);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener == null || !listener.onInterstitialClickCloseButton())
					closeAdsMogoInterstitial();
			}
		});
		content.addView(close);
		dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.setCancelable(false);
		dialog.setContentView(content);
		dialog.show();
		if (listener != null)
			listener.onShowInterstitialScreen(AD_NAME);
	}

	public void closeAdsMogoInterstitial() {
		if (dialog == null)
			return;
		dialog.dismiss();
		dialog = null;
		if (listener != null)
			listener.onInterstitialCloseAd(false);
	}

	public void changeCurrentActivity(Activity activity) {
		this.activity = activity;
	}

	void cancelShow() {
		handler.removeCallbacks(showTask);
	}

	void destroy() {
		handler.removeCallbacksAndMessages(null);
		if (dialog != null)
			dialog.dismiss();
		dialog = null;
	}
}
