/*
 * Picks a single banner network and adds its view to the given LinearLayout, using the flags and
 * IDs gathered by AdManager. The priority is fixed: BDBannerAd first, then mmad, then anzhi, then
 * mogo. The first detected network wins even when its ID is missing, and then nothing is added.
 * GlobalDestroy clears the mogo layouts.
 */
package com.RalveRix.Ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.android.vip.feng.ui.DevInstance;

import com.adsmogo.adview.AdsMogoLayout;
import com.baidu.appx.BDBannerAd;
import com.fw.bn.AdBanner;
import com.fw.bn.RecevieAdListener;

public class BannerAd {
	// 初始化banner广告
	public static boolean CreateBanner(final Activity parent,
			final LinearLayout llayout) {
		// bCreate becomes false only when no network flag is set. Example: hasAdBD false, hasMmad
		// true, mmadUID null logs an error, adds nothing and still returns true.
		boolean bCreate = true;
		Log.e("AzAd", AdManager.isHasAdAnzhi() + "(Azad)"
				+ AdManager.getAnzhiID());
		if (AdManager.isHasAdBD()) {
			// This constructor takes the key before the ID.
			BDBannerAd bannerAdView = new BDBannerAd(parent,
					AdManager.getBdKey(), AdManager.getBdID());
			bannerAdView.setAdListener(new BDBannerAd.BannerAdListener() {
				@Override
				public void onAdvertisementDataDidLoadFailure() {
					Log.e("baidu ad", "load failure");

				}

				@Override
				public void onAdvertisementDataDidLoadSuccess() {
					Log.e("baidu ad", "load success");

				}

				@Override
				public void onAdvertisementViewDidClick() {
					Log.e("baidu ad", "load click");
				}

				@Override
				public void onAdvertisementViewDidShow() {
					Log.e("baidu ad", "on show");

				}

				@Override
				public void onAdvertisementViewWillStartNewIntent() {
					Log.e("baidu ad", "leave app");
				}
			});
			llayout.addView(bannerAdView);
		} else if (AdManager.isHasMmad()) {
			if (AdManager.getMmadUID() == null)
				Log.e("BannerAd", "MmadUID is null");
			else {
				DevInstance install = DevInstance.getInstance();
				install.loadInterDev(2, 2, llayout);
			}
		} else if (AdManager.isHasAdAnzhi()) {
			if (AdManager.getAnzhiID() != null) {
				// 初始化banner广告

				AdBanner myAdView = new AdBanner(parent);
				// 设置key，在广告联盟里申请的key
				myAdView.setAppKey(AdManager.getAnzhiID());
				// The view is added before its listener is set. The listener toggles the whole
				// llayout, VISIBLE on success and GONE on failure, so a failed load also hides any
				// other children.
				llayout.addView(myAdView);

				// 给广告条添加监听器
				RecevieAdListener adListener = new RecevieAdListener() {
					@Override
					public void onSucessedRecevieAd(AdBanner adView) {
						Log.e("AzAd", "success");
						// 成功加载了广告的时候触发，在此处让layout显示
						llayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailedToRecevieAd(AdBanner adView) {
						Log.e("AzAd", adView.getAppKey());
						// 广告无法展示时触发，在此处让layout隐藏
						llayout.setVisibility(View.GONE);
					}
				};

				// 设置监听器
				myAdView.setRecevieAdListener(adListener);

			}
		} else if (AdManager.isHasAd()) {
			AdsMogoLayout adsMogoLayoutCode = new AdsMogoLayout(parent,
					AdManager.getMogoID());
			adsMogoLayoutCode.setAdsMogoListener(new AdsMogoCustomListener());

			// Full width and content height; inserting at index 0 makes the mogo layout the first
			// child of llayout.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.bottomMargin = 0;
			llayout.addView(adsMogoLayoutCode, 0, params);
		} else
			bCreate = false;
		return bCreate;
	}

	public static void GlobalDestroy() {
		// Only mogo layouts get a global clear; the other banner types are not touched here.
		if (AdManager.isHasAd()) {
			AdsMogoLayout.clear();
		}
	}
}
