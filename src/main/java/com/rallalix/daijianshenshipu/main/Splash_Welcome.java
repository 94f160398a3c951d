/*
 * Shows the welcome layout and, when the stored "splash_switch" is 1, sets up the splash ad;
 * otherwise it marks itself to close. onCreate then posts a message whose handler starts a
 * two-second timer, and the timer finishes the activity only when isJump is 1.
 */
package com.rallalix.daijianshenshipu.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.RalveRix.ZLog;
import com.rallalix.ad.AFPSplashAd;
import com.rallalix.daijianshenshipu.R;

import java.util.Timer;
import java.util.TimerTask;

public class Splash_Welcome extends Activity {
	
	/**
	 * A value of 1 lets the timer finish the activity; it is set only in onCreate.
	 */
	private int isJump = 0;
	private JumpHandler handler = null;
	private AFPSplashAd afpSplashAd=new AFPSplashAd();
	
	//----------------------------------
	//广告 
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		ZLog.v("WelcomeActivity","onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		handler = new JumpHandler();
		//---------------------------
		//开关控制
		String adHide=getSharedPreferences("applistData", Context.MODE_PRIVATE).getString("splash_switch", "0");
		int splashHide= Integer.parseInt(adHide);
		if (splashHide == 1 ) {
			isJump = 0;

			afpSplashAd.setupMMU(this,this.getString(R.string.splash_id),R.layout.activity_welcome);
		} else {
			isJump = 1;
		}
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The ad object sees each result first; the superclass handles it only when the ad returns
		// false.
		if (!afpSplashAd.YYNaccountServiceHandleResult(requestCode, resultCode, data)) {
			// 当前窗体处理返回操作
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	//----------------------------------
	/**
	 * 延迟2秒后关闭启动页
	 * 
	 */
	class JumpHandler extends Handler {
		private int what;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			this.what = msg.what;

			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer's own thread, two seconds after the message is handled.
					if (isJump == 1)
						Splash_Welcome.this.finish();
				}
			};
			//2秒后关闭启动页
			Timer timer = new Timer();
			timer.schedule(task, 2000);
		}
	}
}
