/*
 * Drives the mogo default interstitial as ScreenAd does, but reports its state to a caller's
 * Handler. The listener sends SHOW_AD when the ad screen appears, and CLOSE_AD when the ad closes
 * or the user confirms closing. The close button opens a yes/no dialog instead of closing at once.
 * The listener is an inner class, so it reads the current parent and adMessageHandler of its
 * TestAdSecond. Every SDK call is skipped while AdManager.isHasAd is false.
 */
package com.RalveRix.Ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.RalveRix.ZLog;
import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adapters.AdsMogoInterstitialCustomEventPlatformAdapter;
import com.adsmogo.adapters.sdk.AdwoInterstitialAdapter;
import com.adsmogo.interstitial.AdsMogoInterstitialListener;
import com.adsmogo.interstitial.AdsMogoInterstitialManager;

/**
 * 插屏广告，通过Handler通知广告的显示与关闭
 */
public class TestAdSecond {
	private static final String TAG = "TestAdSecond";

	/**
	 * Sent as Message.what through sendEmptyMessage.
	 */
	public static final int CLOSE_AD = 0;
	public static final int SHOW_AD  = 1;

	private Activity parent = null;
	private DefaultInterstitialListener adsmogoFullListener = null;
	/**
	 * Must be non-null whenever an ad is shown or closed, because the listener calls
	 * sendEmptyMessage on it without a check.
	 */
	private Handler adMessageHandler = null;

	/**
	 * @param parent  : parent
	 * @param mHandler: 接收CLOSE_AD和SHOW_AD消息的Handler
	 */
	public TestAdSecond(Activity parent, Handler mHandler) {
		this.parent = parent;
		this.adMessageHandler = mHandler;
		if (AdManager.isHasAd()) {
			adsmogoFullListener = new DefaultInterstitialListener();
			initInterstitial();
		}
	}

	/**
	 * 初始化插屏广告
	 */
	public void initInterstitial() {
		Log.d("AdsMOGO SDK", "ishasad="+AdManager.isHasAd() + "mogoid="+AdManager.getMogoID());
		if (AdManager.isHasAd()) {
			/**安沃广告展示设置**/
			AdwoInterstitialAdapter.setAdwoDisplayerForm(AdwoInterstitialAdapter.ADWODesireAdForm.ADWO_FS_INTERCEPT);//设置全屏广告的展示形式
			AdwoInterstitialAdapter.setAdwoDisplayerType(AdwoInterstitialAdapter.ADWODesireAdTYPE.ADWO_FS_TYPE_APP_FUN);//设置全屏广告的展示类型
			/********************/
			AdsMogoInterstitialManager.setDefaultInitAppKey(AdManager.getMogoID());
			AdsMogoInterstitialManager.setInitActivity(parent);
			AdsMogoInterstitialManager.shareInstance().adsMogoInterstitialByAppKey(AdManager.getMogoID()).setAdsMogoInterstitialListener(adsmogoFullListener);
		} else {
			Log.d("AdsMOGO SDK" ,"全屏广告初始化失败");
		}
	}

	/**
	 * 显示插屏广告
	 */
	public void showInterstitial() {
		if (AdManager.isHasAd()) {
			if (AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia())
				AdsMogoInterstitialManager.shareInstance().defaultInterstitial().interstitialShow(true);
			else
				ZLog.v("AdsMOGO SDK", "全屏广告初始化失败！"); 
		}
	}

	/**
	 * 取消展示广告
	 */
	public void cancelShow() {
		if (AdManager.isHasAd())
			AdsMogoInterstitialManager.shareInstance().defaultInterstitialCancel();
	}

	/**
	 * 修改当前页面对象
	 * 
	 * @param activity
	 */
	public void changeCurrentActivity(Activity activity) {
		// Updated before the SDK check, so it changes even when the mogo SDK is absent.
		parent = activity;
		if (AdManager.isHasAd()) {
			if (AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia()) {
				AdsMogoInterstitialManager.shareInstance().defaultInterstitial().changeCurrentActivity(activity);
				AdsMogoInterstitialManager.shareInstance().defaultInterstitial().setAdsMogoInterstitialListener(adsmogoFullListener);
			}
		}
	}

	/**
	 * 从内存中移除广告控制器
	 */
	public void removeInterstitial() {
		if (AdManager.isHasAd())
			AdsMogoInterstitialManager.shareInstance().removeDefaultInterstitialInstance();
	}

	/***
	 * 默认回调监听器
	 */
	private class DefaultInterstitialListener implements AdsMogoInterstitialListener {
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
			// Returns null, where ScreenAd's listener returns a caller-given view.
			return null;
		}

		public boolean onInterstitialClickCloseButton() {
			ZLog.v("AdsMOGO SDK", "onInterstitialClickCloseButton");
			Log.v("devlog", "=====关闭按钮回调=====  ");
			// The dialog is built on parent, the activity the ad was last moved to.
			AlertDialog alertDialog = new AlertDialog.Builder(parent).create();
			alertDialog.setMessage("是否关闭广告？");
			// 正面按钮
			alertDialog.setButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// CLOSE_AD is sent only if a default interstitial still exists. The negative
					// button only dismisses the dialog.
					if (AdsMogoInterstitialManager.shareInstance().defaultInterstitial() != null) {
						AdsMogoInterstitialManager.shareInstance()
								.defaultInterstitial().closeAdsMogoInterstitial();
						adMessageHandler.sendEmptyMessage(CLOSE_AD);
					}
					dialog.dismiss();
				}
			});
			// 反面按钮
			alertDialog.setButton2("否", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertDialog.show();
			// Returns right after showing the dialog; the ad stays open until the user picks the
			// positive button.
			return true;
		}

		public void onInterstitialCloseAd(boolean isAutomaticClosing) {
			ZLog.v("AdsMOGO SDK", "onInterstitialCloseAd");
			if (isAutomaticClosing)
				Log.d("AdsMOGO SDK", "=====自动关闭=====  ");
			else if (!isAutomaticClosing)
				Log.d("AdsMOGO SDK", "=====手动关闭=====  ");
			// CLOSE_AD is sent for both automatic and manual closes; the flag only changes which
			// log line is written.
			adMessageHandler.sendEmptyMessage(CLOSE_AD); 
		}
		
		 public void onVideoReward(String adName,double count){
			
		}

		public Class<? extends AdsMogoInterstitialCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass( AdsMogoCustomEventPlatformEnum enumIndex) {
			return null;
		}

		public void onShowInterstitialScreen(String adName) {
			ZLog.v("AdsMOGO SDK", "onShowInterstitialScreen:" + adName);
			// The handler gets SHOW_AD each time the interstitial screen is shown.
			adMessageHandler.sendEmptyMessage(SHOW_AD);  
			Log.e("TestAdSecond", "======onShowInterstitialScreen=====");
		}
		
		public boolean onInterstitialStaleDated(String adName){
			ZLog.v("AdsMOGO SDK", "onInterstitialStaleDated:" + adName);
			// Returns false for every ad name.
			return false;
		}
	}
	
}
