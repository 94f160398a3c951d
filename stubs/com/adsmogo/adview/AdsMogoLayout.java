// Stand-in for the AdsMogo SDK's banner layout. Once attached to a window it reports init to its
// listener, asks the listener for a custom adapter for AdsMogoCustomEventPlatform_1 and, if one is
// given, builds it with this layout as its config and a ration whose ids are the app key; else it
// requests its own ad: a plain placeholder block, received when there is an app key. Results and
// clicks reach the listener as the SDK reports them. clear() drops every layout's pending work.
package com.adsmogo.adview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adsmogo.adapters.AdsMogoBannerCustomEventPlatformAdapter;
import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;

import java.util.ArrayList;
import java.util.List;

import standin.OldSdkPlaceholder;

public class AdsMogoLayout extends FrameLayout implements AdsMogoConfigInterface {
	private static final String PLACEHOLDER = "placeholder";
	private static final List<AdsMogoLayout> layouts = new ArrayList<AdsMogoLayout>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Activity activity;
	private final String appKey;
	private AdsMogoListener listener;
	private AdsMogoBannerCustomEventPlatformAdapter customAdapter;
	private boolean requested;

	public AdsMogoLayout(Activity activity, String appKey) {
		super(activity);
		this.activity = activity;
		this.appKey = appKey;
		layouts.add(this);
	}

	public void setAdsMogoListener(AdsMogoListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!requested) {
			requested = true;
			handler.post(new Runnable() {
				public void run() {
					request();
				}
			});
		}
	}

	private void request() {
		if (listener != null)
			listener.onInitFinish();
		Class<? extends AdsMogoBannerCustomEventPlatformAdapter> custom = listener == null ? null
				: listener.getCustomEvemtPlatformAdapterClass(
						AdsMogoCustomEventPlatformEnum.AdsMogoCustomEventPlatform_1);
		if (custom != null) {
			Ration ration = new Ration(AdsMogoCustomEventPlatformEnum.AdsMogoCustomEventPlatform_1
					.name(), appKey, appKey);
			listener.onRequestAd(ration.name);
			try {
				customAdapter = custom.getConstructor(AdsMogoConfigInterface.class, Ration.class)
						.newInstance(this, ration);
			} catch (Exception e) {
				Log.e("AdsMogoLayout", "custom adapter " + custom.getName(), e);
				listener.onFailedReceiveAd();
				return;
			}
			customAdapter.startRequestBannerAd();
			return;
		}
		if (listener != null)
			listener.onRequestAd(PLACEHOLDER);
		if (appKey == null || appKey.length() == 0) {
			if (listener != null)
				listener.onFailedReceiveAd();
			return;
		}
		TextView ad = OldSdkPlaceholder.make(activity, Color.rgb(0, 102, 153));
		ad.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickAd(PLACEHOLDER);
					listener.onRealClickAd();
				}
			}
		});
		addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		if (listener != null)
			listener.onReceiveAd(this, PLACEHOLDER);
	}

	public Activity getActivity() {
		return activity;
	}

	public ViewGroup getAdContainer() {
		return this;
	}

	public void onCustomAdResult(Ration ration, boolean success) {
		if (listener == null)
			return;
		if (success)
			listener.onReceiveAd(this, ration.name);
		else
			listener.onFailedReceiveAd();
	}

	public static void clear() {
		for (AdsMogoLayout layout : layouts) {
			layout.handler.removeCallbacksAndMessages(null);
			if (layout.customAdapter != null)
				layout.customAdapter.onFinishClearCache();
		}
		layouts.clear();
	}
}
