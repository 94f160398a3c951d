// Stand-in for the AdsMogo SDK's banner listener interface (the callbacks AdsMogoLayout makes).
package com.adsmogo.controller.listener;

import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoBannerCustomEventPlatformAdapter;
import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;

public interface AdsMogoListener {
	void onClickAd(String adName);

	boolean onCloseAd();

	void onFailedReceiveAd();

	void onInitFinish();

	void onReceiveAd(ViewGroup viewGroup, String adType);

	void onRequestAd(String adType);

	void onRealClickAd();

	Class<? extends AdsMogoBannerCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
			AdsMogoCustomEventPlatformEnum enumIndex);

	void onCloseMogoDialog();
}
