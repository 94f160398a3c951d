/*
 * Wraps the mogo SDK's default full-screen interstitial for one Activity. The constructor binds
 * the interstitial to the key from AdManager.getMogoID and attaches a listener that hands back a
 * caller-given view. The other methods show, cancel, move or remove that default instance through
 * AdsMogoInterstitialManager.shareInstance(), not through fields of this object. Each method does
 * nothing while AdManager.isHasAd is false, so AdManager.initialize must run first.
 */
package com.RalveRix.Ad;

import android.app.Activity;
import android.view.View;

import com.RalveRix.ZLog;
import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adapters.AdsMogoInterstitialCustomEventPlatformAdapter;
import com.adsmogo.interstitial.AdsMogoInterstitialListener;
import com.adsmogo.interstitial.AdsMogoInterstitialManager;

/**
 * 全屏广告
 */
public class ScreenAd { 
	private Activity parent = null;
	private View anyview = null;
	/**
	 * Created only when the mogo SDK was detected; otherwise it stays null.
	 */
	private DefaultInterstitialListener adsmogoFullListener = null;

	/**
	 * 全屏广告页面
	 * 
	 * @param parent
	 *            当前页面对象 Activity
	 */
	public ScreenAd(Activity parent, View anyview) {
		this.parent = parent;
		this.anyview = anyview;
		if (AdManager.isHasAd()) { 
			adsmogoFullListener = new DefaultInterstitialListener();
			adsmogoFullListener.setAnyview(this.anyview);

			// Called after the listener exists, so this path never binds a null listener.
			initInterstitial();
		}
	}

	/**
	 * 初始化全屏广告
	 */
	public void initInterstitial() {
		if (AdManager.isHasAd()) {
			// The default key and the init activity are set on the manager before the instance is
			// created by key and given the listener.
			AdsMogoInterstitialManager.setDefaultInitAppKey(AdManager
					.getMogoID());
			AdsMogoInterstitialManager.setInitActivity(parent);
			AdsMogoInterstitialManager.shareInstance()
					.adsMogoInterstitialByAppKey(AdManager.getMogoID())
					.setAdsMogoInterstitialListener(adsmogoFullListener);
		}
	}

	/**
	 * 显示全屏广告
	 */
	public void showInterstitial() {
		if (AdManager.isHasAd()) {
			// The ad is shown only when a default interstitial exists; otherwise the init failure
			// is logged.
			if (AdsMogoInterstitialManager.shareInstance()
					.containDefaultInterstitia())
				AdsMogoInterstitialManager.shareInstance()
						.defaultInterstitial().interstitialShow(true);
			else
				ZLog.v("AdsMOGO SDK", "全屏广告初始化失败！");
		}
	}

	/**
	 * 取消展示广告
	 */
	public void cancelShow() {
		if (AdManager.isHasAd()) {
			AdsMogoInterstitialManager.shareInstance()
					.defaultInterstitialCancel();
		}
	}

	/**
	 * 修改当前页面对象
	 * 
	 * @param activity
	 */
	public void changeCurrentActivity(Activity activity) {
		if (AdManager.isHasAd()) {
			// Moves the interstitial to the new Activity and re-attaches the listener. parent is
			// not updated, so a later initInterstitial still uses the first Activity.
			if (AdsMogoInterstitialManager.shareInstance()
					.containDefaultInterstitia()) {
				AdsMogoInterstitialManager.shareInstance()
						.defaultInterstitial().changeCurrentActivity(activity);
				AdsMogoInterstitialManager.shareInstance()
						.defaultInterstitial()
						.setAdsMogoInterstitialListener(adsmogoFullListener);
			}
		}
	}

	/**
	 * 从内存中移除广告控制器
	 */
	public void removeInterstitial() {
		if (AdManager.isHasAd()) {
			AdsMogoInterstitialManager.shareInstance()
					.removeDefaultInterstitialInstance();
		}
	}

	/***
	 * 默认回调监听器
	 */
	private static class DefaultInterstitialListener implements
			AdsMogoInterstitialListener {

		private View anyview = null;

		public void setAnyview(View anyview) {
			this.anyview = anyview;
		}

		public void onInitFinish() {

		}

		public void onInterstitialClickAd(String adName) {
			ZLog.v("AdsMOGO SDK", "onInterstitialClickAd:" + adName);
		};

		public void onInterstitialRealClickAd(String adName) {
			ZLog.v("AdsMOGO SDK", "onInterstitialRealClickAd:" + adName);
		}

		public View onInterstitialGetView() {
			ZLog.v("AdsMOGO SDK", "onInterstitialGetView");
			// Returns the view passed to the ScreenAd constructor, which may be null.
			return anyview;
		}

		public boolean onInterstitialClickCloseButton() {
			// Closes the default interstitial here and returns true. The null check covers an
			// instance that has already been removed.
			if (AdsMogoInterstitialManager.shareInstance()
					.defaultInterstitial() != null) {
				AdsMogoInterstitialManager.shareInstance()
						.defaultInterstitial().closeAdsMogoInterstitial();
			}
			ZLog.v("AdsMOGO SDK", "onInterstitialClickCloseButton");
			return true;
		}

		public void onInterstitialCloseAd(boolean isAutomaticClosing) {
			ZLog.v("AdsMOGO SDK", "onInterstitialCloseAd");
		}
		
		public void onVideoReward(String adName,double count) {
			
		}
		
		public Class<? extends AdsMogoInterstitialCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
				AdsMogoCustomEventPlatformEnum enumIndex) {
			return null;
		}
		
		public void onShowInterstitialScreen(String adName) {
			ZLog.v("AdsMOGO SDK", "onShowInterstitialScreen:" + adName);
		}
		
		public boolean onInterstitialStaleDated(String adName){
			ZLog.v("AdsMOGO SDK", "onInterstitialStaleDated:" + adName);
			return false;
		}
	}
}
