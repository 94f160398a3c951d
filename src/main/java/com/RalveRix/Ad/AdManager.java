/*
 * Detects at runtime which ad SDKs are packaged with the app, keeps one static flag per SDK,
 * registers the broadcast receivers some SDKs need, and holds the IDs that the banner and
 * full-screen classes read later. initialize probes each SDK with Class.forName inside its own try
 * block, so one missing SDK leaves the others untouched and its failure is swallowed. setMmadID
 * must run before initialize, because initialize reads mmadUID there. destroy releases the mmad
 * singleton and StateReceiver. All state is static and shared by every caller in the process.
 */
package com.RalveRix.Ad;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import cn.android.vip.feng.ui.DevInstance;

import com.android.mis.MainReceiver;
import com.baidu.appx.app_download.CompleteReceiver;
import com.fw.bn.AdReceiver;

public class AdManager {
	/***
	 * Ad共用
	 */
	private static boolean hasAd = false;
	/**
	 * Registered only in the mogo block, and unregistered by destroy when fHasIsad is true.
	 */
	private static BroadcastReceiver StateReceiver;
	private static String mogoID;

	/*** adwo ***/
	private static boolean hasAdwo = false;

	/*** 智媒 ****/
	private static boolean hasAdZmei = false;


	/*** 百度 ***/
	private static boolean hasAdBD = false;
	/**
	 * Registered in the BDBannerAd block for download-complete, notification-click and
	 * package-added broadcasts.
	 */
	private static BroadcastReceiver bdReceiver;
	private static String BDid;
	private static String BDkey;
	
	//飞天
	private static String mmadUID;
	private static String mmadPID;
	private static boolean hasMmad = false;

    // 广告联盟(安智)	
    private static boolean hasAdAnzhi = false; 
    private static String azID; 
	
    /**
     * fHasAd mirrors hasAd. fHasIsad turns true only once the MainReceiver lookup succeeds, and
     * destroy uses it to decide whether StateReceiver must be unregistered.
     */
    private static boolean fHasAd = false;
    private static boolean fHasIsad = false;
    private static BroadcastReceiver fwReceiver;
	public static void initialize(Context context) {
		// mogo
		try {
			Class.forName("com.adsmogo.adview.AdsMogoLayout");
			// hasAd and fHasAd are set before MainReceiver is looked up, so they stay true even
			// when that lookup throws and no receiver is registered.
			hasAd = true;
			fHasAd = true;
			// 配置广播接收器
			Class.forName("com.android.mis.MainReceiver");
			fHasIsad =true;
			// The onReceive override is empty, so broadcasts reach this receiver but nothing runs
			// for them here.
			StateReceiver = new MainReceiver() {
				public void onReceive(Context context, Intent intent) {
				}
			};
			// Package broadcasts carry a package: data URI and only match a filter with that
			// scheme. USER_PRESENT and CONNECTIVITY_ACTION carry no data and would not match such
			// a filter, so they get a second filter.
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			filter.addDataScheme("package");
			IntentFilter filter2 = new IntentFilter();
			filter2.addAction(Intent.ACTION_USER_PRESENT);
			filter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			// Registering on the application context keeps the receiver alive beyond the calling
			// Activity.
			context.getApplicationContext().registerReceiver(StateReceiver,
					filter);
			context.getApplicationContext().registerReceiver(StateReceiver,
					filter2);
		} catch (Exception ex) {

		}
		
		//智媒
		try {
			Class.forName("com.zmedia.cn.adview.BannerAdView");
			hasAdZmei = true;
		} catch (Exception e) {

		}
		
		//飞天
		try {
			Class.forName("cn.android.vip.feng.ui.DevInstance"); // 飞天
			hasMmad = true;
		} catch (Exception e) {

		}		
				
		//安智
		try {
			Class.forName("com.fw.bn.AdReceiver");
			hasAdAnzhi = true;
			fwReceiver = new AdReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Every broadcast matched by the two filters below only produces this log
					// line.
					Log.e("", "testtest");
				}

			};
			// Same split as the mogo block: the package-scheme filter for installs, and a
			// data-less filter for connectivity changes.
			IntentFilter filter_fw = new IntentFilter();
			filter_fw.addAction(Intent.ACTION_PACKAGE_ADDED);
			filter_fw.addDataScheme("package");

			IntentFilter filter2_fw = new IntentFilter();
			filter2_fw.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

			context.getApplicationContext().registerReceiver(fwReceiver,
					filter_fw);
			context.getApplicationContext().registerReceiver(fwReceiver,
					filter2_fw);
		} catch (Exception ex) {

		}
		
		//百度
		try {
			Class.forName("com.baidu.appx.BDBannerAd");
			hasAdBD = true;
			bdReceiver = new CompleteReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
				}

			};
			// Download actions carry no package URI, so they need their own filter apart from the
			// package-added one.
			IntentFilter filter = new IntentFilter();
			filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);

			IntentFilter filter2 = new IntentFilter();
			filter2.addAction(Intent.ACTION_PACKAGE_ADDED);
			filter2.addDataScheme("package");

			context.getApplicationContext().registerReceiver(bdReceiver,
					filter);
			context.getApplicationContext().registerReceiver(bdReceiver,
					filter2);
		} catch (Exception ex) {

		}
		
		// 初始化mmad
		if (isHasMmad()) {
			// If uid was not set first, only an error is logged and the SDK stays uninitialized
			// while hasMmad remains true, so BannerAd may still pick mmad.
			if (mmadUID == null)
				Log.e("AdManager", "initialize mmad before uid has been set!");
			else {
				DevInstance install = DevInstance.getInstance();
				// The uid and pid stored by setMmadID are handed to the singleton, then test mode
				// and score reminders are switched off.
				install.initialize(context, mmadUID, mmadPID);
				install.setDownProgressStyle(0);
				install.setTestMode(false);
				install.setScoreRemind(false);
			}
		}		
		
	}
	
	/**
	 * Any Context works here, since the application context is used to match where StateReceiver
	 * was registered.
	 */
	public static void destroy(Context context) {
		if (isHasMmad()) {
			DevInstance install = DevInstance.getInstance();
			install.finalize(context);
		}
		// The guard avoids unregistering a receiver that was never registered, which makes
		// unregisterReceiver throw IllegalArgumentException.
		if (fHasIsad)
			context.getApplicationContext().unregisterReceiver(StateReceiver); // 必须要调用这句
	}
	
	// 获取mogo ID
	public static String getMogoID() {
		return mogoID;
	}

	// 设置mogoid
	public static void setMogoID(String mogoid) {
		// BannerAd and ScreenAd read this value when they build mogo views, so it must be set
		// before they do. initialize does not use it.
		mogoID = mogoid;
	}
	
	/***
	 * 飞天
	 * @param uid
	 * @param pid
	 */
	// 设置mmad id
	public static void setMmadID(String uid, String pid) {
			// Only stores the IDs. They take effect when initialize runs afterwards.
			mmadUID = uid;
			mmadPID = pid;
	}			
	
	
	/***
	 * 安智
	 * @param az_pid
	 */
	public static void setAnzhiID(String az_pid) {
		// BannerAd skips the anzhi banner while this is null.
		azID = az_pid;
	}		
	
	/***
	 * 百度
	 * @param bd_id
	 */
	public static void setBdID(String bd_id) {
		// BannerAd passes this to BDBannerAd together with the key.
		BDid = bd_id;
	}
	
	public static void setBdKey(String bd_key) {
		BDkey = bd_key;
	}	
		
	public static String getAnzhiID() {
		return azID;
	}
	
	public static String getMmadUID() {
		return mmadUID;
	}
	
	public static String getMmadPID() {
		return mmadPID;
	}
	public static String getBdID() {
		return BDid;
	}
	
	public static String getBdKey() {
		return BDkey;
	}	
	
	// 获取是否已经初始化
	public static boolean isHasAd() {
		// False until initialize has found the mogo layout class.
		return hasAd;
	}
	
	public static boolean isHasAdwo() {
		// hasAdwo is never set to true in this class, so this returns false.
		return hasAdwo;
	}
	
	// 获取是否已经初始化
	public static boolean isHasMmad() {
		return hasMmad;
	}
	
	public static boolean isHasAdZmei() {
		return hasAdZmei;
	}

	public static boolean isHasAdBD() {
		return hasAdBD;
	}
	public static boolean isfHasAd() {
		return fHasAd;
	}
	public static boolean isHasAdAnzhi() {
		return hasAdAnzhi;
	}
}
