/*
 * Wraps a video-ad SDK behind a static enabled flag. init sets the flag only on Jelly Bean or
 * later, and only when the SDK's video activity class can be loaded. Every later call does nothing
 * while the flag is false. Playback events are logged and then passed to an optional listener,
 * which can be set or replaced at any time.
 */
package com.RalveRix.youmiVideo;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import net.slidingmenu.tools.AdManager;
import net.slidingmenu.tools.video.VideoAdListener;
import net.slidingmenu.tools.video.VideoAdManager;
import net.slidingmenu.tools.video.VideoAdRequestListener;

public class YoumiVideoHelper {
	/**
	 * Stays false on older platforms or when the class lookup fails, so loadVideoResource,
	 * showVideo, destroyResource and setQuitVideoTip all become no-ops.
	 */
	private static boolean isYoumiVedioEnabled = false;
	private static YoumiVedioListener youmiVedioListener;
	
	public static boolean isEnabled(){
		return isYoumiVedioEnabled;
	}

	public static void init(Context ct, String appid, String appSecret,
			boolean isTestEnable) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			try {
				// Probes for the SDK's activity class. On failure the method returns before
				// AdManager is initialised.
				Class.forName("net.slidingmenu.tools.video.VideoActivity");
				isYoumiVedioEnabled = true;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return;
			}
			AdManager.getInstance(ct).init(appid, appSecret, isTestEnable);	
		}
	}

	public static void setYoumiVedioListener(YoumiVedioListener listener){
		youmiVedioListener = listener;
	}


	/**
	 * The request outcome is only logged and is not forwarded to the listener.
	 */
	public static void loadVideoResource(Context context) {
		if(isYoumiVedioEnabled){
			VideoAdManager.getInstance(context).requestVideoAd(
					new VideoAdRequestListener() {

						@Override
						public void onRequestSucceed() {
							Log.d("videoPlay", "请求成功");
						}

						@Override
						public void onRequestFail(int errorCode) {
							Log.d("videoPlay", "请求失败，错误码为:"
									+ errorCode);
						}
					});
		}
	}
	public static void showVideo(Context context) {
		if(isYoumiVedioEnabled){
			VideoAdManager.getInstance(context).showVideo(context,
					new VideoAdListener() {

						@Override
						public void onVideoPlayFail() {
							Log.d("videoPlay", "failed");
							// The listener is optional, so each callback checks it for null before
							// forwarding.
							if(youmiVedioListener != null){
								youmiVedioListener.onVideoPlayFail();
							}
						}

						@Override
						public void onVideoPlayComplete() {
							Log.d("videoPlay", "complete");
							if(youmiVedioListener != null){
								youmiVedioListener.onVideoPlayComplete();
							}
						}

						@Override
						public void onVideoCallback(boolean completeEffect) {
							Log.d("videoPlay",
									"completeEffect:" + completeEffect);
							if(youmiVedioListener != null){
								youmiVedioListener.onVideoCallback(completeEffect);
							}
						}

						@Override
						public void onVideoPlayInterrupt() {
							Log.d("videoPlay", "interrupt");
							if(youmiVedioListener != null){
								youmiVedioListener.onVideoPlayInterrupt();
							}
						}
					});
		}
	}

	public static void destroyResource(Context context) {
		if(isYoumiVedioEnabled){
			VideoAdManager.getInstance(context).onDestroy();
		}
	}
	
	public static void setQuitVideoTip(Context context,String tip){
		if(isYoumiVedioEnabled){
			// Hands the tip text to the SDK's video settings as its interrupt tip.
			VideoAdManager.getInstance(context).getVideoAdSetting().setInterruptsTips(tip);
		}
	}
	
	
	public interface YoumiVedioListener{
		void onVideoPlayFail();
		void onVideoPlayComplete();
		void onVideoCallback(boolean completeEffect);
		void onVideoPlayInterrupt();
	}
}
