/*
 * Banner listener for the mogo layout that logs request, receive, failure and init events and does
 * nothing else.
 */
package com.RalveRix.Ad;

import android.util.Log;
import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoBannerCustomEventPlatformAdapter;
import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.controller.listener.AdsMogoListener;

public class AdsMogoCustomListener  implements AdsMogoListener{

	@Override
	public void onClickAd(String adName) {

	}
	@Override
	public boolean onCloseAd() {
		// Every close request gets false back.
		return false;
	}

	@Override
	public void onFailedReceiveAd() {
		Log.i("banner ad failed receive", "banner ad failed receive");
		
	}

	@Override
	public void onInitFinish() {
		Log.i("banner ad init finish", "banner ad init finish");
	}

	@Override
	public void onReceiveAd(ViewGroup viewGroup, String adType) { 
		Log.i("banner ad received", adType);
	}

	@Override
	public void onRequestAd(String adType) {
		Log.i("banner ad request ", adType);
	}
	@Override
	public void onRealClickAd() {
	}

	@Override
	public Class<? extends AdsMogoBannerCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
			AdsMogoCustomEventPlatformEnum enumIndex) {
		// The branch for AdsMogoCustomEventPlatform_1 is empty, so every platform gets null and no
		// custom banner adapter is supplied.
		if(enumIndex.equals(AdsMogoCustomEventPlatformEnum.AdsMogoCustomEventPlatform_1)){
			
		}
		return null;
	}
	@Override
	public void onCloseMogoDialog() {
		
	}
	
}
