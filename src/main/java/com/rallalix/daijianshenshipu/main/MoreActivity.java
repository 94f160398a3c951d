package com.rallalix.daijianshenshipu.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.umeng.analytics.MobclickAgent;
import com.rallalix.ad.AFPBannerAd;
import com.rallalix.ad.AppOnForeground;
import com.rallalix.daijianshenshipu.R;

public class MoreActivity extends Activity {
	
	private TextView titleText;
	private ImageButton backButtn;
	private AFPBannerAd afpBannerAd=new AFPBannerAd();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);

		initNavBar();
		
		//-------------------------------
		// 开关参数配置
		String bannerSwitch=getSharedPreferences("applistData", Context.MODE_PRIVATE).getString("banner_switch", "0");
		//获取屏幕Layout对象
		ViewGroup adParentLinearLayout=(ViewGroup)findViewById(R.id.bannerParent);
		//获取Banner ID
		String bannerId=getString(R.string.banner_id);
		if( Integer.parseInt(bannerSwitch)==1){
			//创建广告视图
			afpBannerAd.setupMMU(adParentLinearLayout, bannerId, MoreActivity.this);
		}
	}
	
	private void initNavBar() {
		View sbar = findViewById(R.id.more_bar);
		// The title and back button are looked up inside the bar view, not the whole layout.
		titleText = (TextView) sbar.findViewById(R.id.details_bar_title);
		backButtn = (ImageButton) sbar.findViewById(R.id.details_bar_back);
		
		titleText.setText("版权声明");
		
		backButtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing pops this activity off the back stack.
				finish();
			}
		});
	}
	
	public void onResume(){
		super.onResume();
		// Same foreground hook as MainActivity; Umeng here tracks the activity without a page
		// name.
		AppOnForeground.onResume(this,Splash_Welcome.class);

		// 友盟统计
		MobclickAgent.onResume(this);
	}
	protected void onStop() {
		super.onStop();
		AppOnForeground.onStop(this);
		//flurry
		FlurryAgent.onEndSession(this);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		afpBannerAd.AFPonBackPressed();
	}
	
	public void onPause(){
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}

	public void onStart(){
		super.onStart();
		FlurryAgent.onStartSession(this);
	}
}
