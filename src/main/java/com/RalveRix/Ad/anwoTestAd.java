/*
 * Wraps the AdsMogo interstitial SDK for one host activity at a time. init, or the three-argument
 * constructor, stores the activity, a view and a Handler, builds one listener and passes it to
 * AdsMogoInterstitialManager through initInterstitial. Callers then use showInterstitial,
 * cancelShow, changeCurrentActivity and removeInterstitial on the same object. The listener turns
 * SDK callbacks into SHOW_AD and CLOSE_AD messages on the Handler. Every SDK call is skipped when
 * AdManager.isHasAd() is false.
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
import com.adsmogo.interstitial.AdsMogoInterstitialListener;
import com.adsmogo.interstitial.AdsMogoInterstitialManager;

public class anwoTestAd {
	private Activity parent = null;
	private View anyview = null;
	/**
	 * Shared instance from getInstance. It is built with the empty constructor, so init must run
	 * on it to set the activity, view, Handler and listener.
	 */
	public  static anwoTestAd ad=null;
	public static anwoTestAd getInstance(){
		if(ad==null){
			ad=new anwoTestAd();
		}
		return ad;
	}
	private anwoTestAd(){
		
	}
	/**
	 * Always creates a fresh listener, unlike init, which reuses one that already exists.
	 */
	public anwoTestAd(Activity parent, View anyview, Handler adMessageHandler) {
		this.parent = parent;
		this.anyview = anyview;
		this.adMessageHandler = adMessageHandler;

		if (AdManager.isHasAd()) {
			adsmogoFullListener = new DefaultInterstitialListener();
			adsmogoFullListener.setAnyview(this.anyview);
			initInterstitial();
		}
	}
	/**
	 * Can be called again on the shared instance, for example with a new activity. An existing
	 * listener is kept, and only its view is replaced before the interstitial is set up again.
	 */
	public void init(Activity parent, View anyview, Handler adMessageHandler){
		this.parent = parent;
		this.anyview = anyview;
		this.adMessageHandler = adMessageHandler;

		if (AdManager.isHasAd()) {
			if(adsmogoFullListener==null)
				adsmogoFullListener = new DefaultInterstitialListener();
			adsmogoFullListener.setAnyview(this.anyview);
			initInterstitial();
		}
	}
	/**
	 * 初始化插屏广告
	 */
	public void initInterstitial() {
		
		if (AdManager.isHasAd()) {
			
			// Sets the key from AdManager and the parent activity, creates the default
			// interstitial, then attaches adsmogoFullListener, whose view comes from init.
			AdsMogoInterstitialManager.setDefaultInitAppKey(AdManager.getMogoID());
			AdsMogoInterstitialManager.setInitActivity(parent);
			AdsMogoInterstitialManager.shareInstance().initDefaultInterstitial();
			AdsMogoInterstitialManager.shareInstance().defaultInterstitial().setAdsMogoInterstitialListener(adsmogoFullListener);
		}
		
	}
	/**
	 * May be null, in which case the listener posts no messages.
	 */
	private Handler adMessageHandler;
	/**
	 * Message codes sent to adMessageHandler: 0 after the user closes an ad, 1 when an ad is
	 * shown.
	 */
	public static final int CLOSE_AD = 0;
	public static final int SHOW_AD = 1;
	private static final String TAG = "anwoTestAd";
	private DefaultInterstitialListener adsmogoFullListener = null;
	/**
	 * 显示调用AddsMogo
	 */
	public void showInterstitial(final boolean isPay) {
		if (AdManager.isHasAd()) {
			// Shows an ad only when the manager holds a default interstitial, such as one created
			// by initInterstitial; otherwise it only logs. isPay is passed through unchanged.
			if(AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia()){
				AdsMogoInterstitialManager.shareInstance().defaultInterstitial().interstitialShow(isPay);	
				Log.i("Try to Show InterstitialManager","Try to Show InterstitialManager");
			}else {
				ZLog.v("AdsMOGO SDK","全屏广告初始化失败！");
			}
		}
	}
	/**
	 * 取消展示默认插屏
	 */
	public void cancelShow(){
		if(AdManager.isHasAd())
			AdsMogoInterstitialManager.shareInstance().defaultInterstitialCancel();
	}
	/**
	 * Re-attaches the listener after switching activities; the close-confirmation dialog then opens
	 * on the new activity.
	 */
	public void changeCurrentActivity(Activity act){
		// parent is updated even when ads are off, so a later confirmation dialog is built on act.
		parent = act;
		if (AdManager.isHasAd()) {
			if(AdsMogoInterstitialManager.shareInstance().containDefaultInterstitia()){
				AdsMogoInterstitialManager.shareInstance().defaultInterstitial().changeCurrentActivity(act);
				AdsMogoInterstitialManager.shareInstance().defaultInterstitial().setAdsMogoInterstitialListener(adsmogoFullListener);
			}
		}
	}
	/**
	 * 删除默认插屏对象
	 */
	public void removeInterstitial(){
		if(AdManager.isHasAd())
			AdsMogoInterstitialManager.shareInstance().removeDefaultInterstitialInstance();
	}
	/**
	 * Reads the outer parent and adMessageHandler when each callback runs, so values set later by
	 * init or changeCurrentActivity apply to later callbacks.
	 */
	private class DefaultInterstitialListener implements AdsMogoInterstitialListener{
		private View anyview = null;
		public void setAnyview(View aview){
			anyview = aview;
		}
		
		//当connectServer完成后回调
		@Override
		public void onInitFinish() {
			Log.i("interstitial init finish", "interstitial init finish");
		}
		
		//用于激励广告展示虚拟币奖励名称
		@Override
		public void onVideoReward(String rewardName, double amount) {
			
		}

		//用于全屏点击时回调
		@Override
		public void onInterstitialClickAd(String adName) {
			ZLog.v("AdsMOGO SDK","onInterstitialClickAd:" + adName);
		}
		//用于全屏点击真实点击数时回调
		@Override
		public void onInterstitialRealClickAd(String adType) {
			ZLog.v("AdsMOGO SDK","onInterstitialRealClickAd:" + adType);
		}
		//用于全屏返回结果时回调
		@Override
		public View onInterstitialGetView() {
			ZLog.v("AdsMOGO SDK","onInterstitialGetView");
			// Returns the view given to init or the constructor; null if setAnyview was never
			// called.
			return anyview;
		}
		//关闭按钮出现时回调
		@Override
		public boolean onInterstitialClickCloseButton() {	
			ZLog.v("AdsMOGO SDK","onInterstitialClickCloseButton");
			// Answering yes closes the default interstitial and posts CLOSE_AD. Answering no only
			// dismisses the dialog and leaves the ad open.
			AlertDialog dialog = new AlertDialog.Builder(parent).create();
			dialog.setMessage("是否关闭广告？");  
			dialog.setButton("是", new DialogInterface.OnClickListener() {
			         public void onClick(DialogInterface dialog, int which) {
           	            // If the manager has no default interstitial at click time, only the
           	            // dialog is dismissed and no CLOSE_AD is sent.
           	            if(AdsMogoInterstitialManager.shareInstance().defaultInterstitial()!=null)
           	            {
           	            	AdsMogoInterstitialManager.shareInstance().defaultInterstitial().closeAdsMogoInterstitial();
           	            	if(adMessageHandler!=null){
           	            		adMessageHandler.sendEmptyMessage(CLOSE_AD);
           	            	}
           	            }
           	            dialog.dismiss();
           	       }
           	    });
			dialog.setButton2("否", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
			return true;
		}
		//全屏消失后回调
		@Override
		public void onInterstitialCloseAd(boolean isAutomaticClosing) {
			ZLog.v("AdsMOGO SDK","onInterstitialCloseAd");
			// Only a close that is not automatic posts CLOSE_AD; an automatic close is just
			// logged.
			if(isAutomaticClosing){
				Log.d("AdsMOGO SDK", "=====自动关闭=====  ");
			}
			else{
				Log.d("AdsMOGO SDK", "=====手动关闭=====  ");
				if(adMessageHandler!=null){
					adMessageHandler.sendEmptyMessage(CLOSE_AD);
				}
			}
		}
		//展示时回调
		@Override
		public void onShowInterstitialScreen(String adType) {
			ZLog.v("AdsMOGO SDK","onShowInterstitialScreen:" + adType);
			if(adMessageHandler!=null){
				adMessageHandler.sendEmptyMessage(SHOW_AD);
			}
			Log.e(TAG, "======onShowInterstitialScreen=====");
		}
		
		//全屏请求json过期回调
		@Override
		public boolean onInterstitialStaleDated(String flag) {
			ZLog.v("AdsMOGO SDK","onInterstitialStaleDated:" + flag);
			return false;
		}

		@Override
		public Class<? extends AdsMogoInterstitialCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
				AdsMogoCustomEventPlatformEnum arg0) {
			return null;
		}
		
	}
}
