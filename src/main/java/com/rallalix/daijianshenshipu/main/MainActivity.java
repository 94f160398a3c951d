/*
 * Hosts a three-page ViewPager with tab labels, a sliding underline, a button that opens
 * MoreActivity, a banner ad that is switched on or off, and analytics hooks. onCreate first looks
 * up the views, then builds the fragments and the adapter, sizes the underline from the screen
 * width, and attaches the click handlers. After that, the page listener moves the underline and
 * recolors the labels as pages change. Remote switch values are saved in the "applistData"
 * preferences, which this activity and the other two activities read with a default of "0" to
 * decide whether ads appear.
 */
package com.rallalix.daijianshenshipu.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalveRix.XiaoNiMei.StartupMgr;
import com.RalveRix.server.ReadServerConfig;
import com.flurry.android.FlurryAgent;
import com.umeng.analytics.MobclickAgent;
import com.rallalix.ad.AFPBannerAd;
import com.rallalix.ad.AppOnForeground;
import com.rallalix.daijianshenshipu.R;
import com.rallalix.daijianshenshipu.classes.ClassFragment;
import com.rallalix.daijianshenshipu.liked.LikedFragment;
import com.rallalix.daijianshenshipu.recommend.RecommendFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity extends FragmentActivity {
	private TextView recommendTv, classTv, likedTv;
	private ImageView tablineIv;
	private ImageView tool_more;
	
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	private FragmentAdapter mFragmentAdapter;

	private ViewPager viewPager;

	/**
	 * Index of the last selected page, updated in onPageSelected; onPageScrolled uses it as the
	 * base slot when placing the underline.
	 */
	private int currentIndex;
	/**
	 * Screen width in pixels, set by initTabLineWidth; each tab slot is one fifth of it.
	 */
	private int screenWidth;

	private RecommendFragment recommendFg;
	private ClassFragment classFg;
	private LikedFragment likedFg;

	private AFPBannerAd afpBannerAd=new AFPBannerAd();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Views must be looked up before init, initTabLineWidth and initTopAction, which use
		// viewPager, tablineIv and the labels.
		findById();
		init();
		initTabLineWidth();
		initTopAction();
		
		//-------------------------------
		// 开关参数配置
		// 上下文, 应用名称(英文), 应用渠道(可选项:yyb /gg/ all), UG地址, 版本号
		ReadServerConfig rcfg =new ReadServerConfig(MainActivity.this, getResources().getString(R.string.app_name_en),"all","config.server.example",getResources().getString(R.string.version));
		
		// The listener copies four switch values into the "applistData" preferences that the
		// banner check below and the other activities read; commit writes them synchronously.
		rcfg.init(new ReadServerConfig.ReadServerListener() {
			@Override
			public void success(StartupMgr mgr,Map<String, String> ListData) {
	    		SharedPreferences sharedPreferences = MainActivity.this.getSharedPreferences("applistData", Context.MODE_PRIVATE);
	    		SharedPreferences.Editor editor = sharedPreferences.edit();
	    		editor.putString("splash_switch", ListData.get("splash_switch"));
	    		editor.putString("banner_switch", ListData.get("banner_switch"));
	    		editor.putString("plaque_switch", ListData.get("plaque_switch"));
	    		editor.putString("plaque_count", ListData.get("plaque_count"));
				editor.commit();
			}
		});
		
		//-------------------------------
		// 广告
		String bannerSwitch=getSharedPreferences("applistData", Context.MODE_PRIVATE).getString("banner_switch", "0");
		//获取屏幕Layout对象
		ViewGroup adParentLinearLayout=(ViewGroup)findViewById(R.id.bannerParent);
		//获取Banner ID
		String bannerId=getString(R.string.banner_id);
		if( Integer.parseInt(bannerSwitch)==1){
			//创建广告视图
			afpBannerAd.setupMMU(adParentLinearLayout, bannerId, MainActivity.this);
		}
	}
	public void onResume(){
		super.onResume();
		// Paired with AppOnForeground.onStop in onStop and given the splash activity class.
		AppOnForeground.onResume(this,Splash_Welcome.class);

		// 友盟统计
		MobclickAgent.onPageStart("Main"); // 统计页面，"Main"为页面名称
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
		MobclickAgent.onPageEnd("Main");
		MobclickAgent.onPause(this);
	}

	public void onStart(){
		super.onStart();
		// The Flurry session opened here is closed in onStop, so each start/stop pair brackets one
		// session.
		FlurryAgent.onStartSession(this);
	}

	private void findById() {
		recommendTv = (TextView) findViewById(R.id.recommendTv);
		classTv = (TextView) findViewById(R.id.classTv);
		likedTv = (TextView) findViewById(R.id.likedTv);
		tool_more = (ImageView) findViewById(R.id.four);
		
		tablineIv = (ImageView) findViewById(R.id.iv_tabline);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	private void init() {
		recommendFg = new RecommendFragment();
		classFg = new ClassFragment();
		likedFg = new LikedFragment();

		mFragmentList.add(recommendFg);
		mFragmentList.add(classFg);
		mFragmentList.add(likedFg);

		// The adapter serves the fragments in list order: page 0 is recommend, 1 is class and 2 is
		// liked. This matches the tab click handlers and the switch in onPageSelected.
		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),mFragmentList);
		viewPager.setAdapter(mFragmentAdapter);

		viewPager.setCurrentItem(0);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				Log.i("PageScroll：", "onPageScrollStateChanged:" + state);
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				// Places the underline in slot (currentIndex + 1) of five, moved forward by offset
				// of a slot, or back by (1 - offset) of a slot when position is below
				// currentIndex, plus 25 for the inset. With screenWidth 1080 a slot is 216, so the
				// margin is 241 at rest on page 0, and 108 + 216 + 25 = 349 halfway between pages
				// 0 and 1 from either direction.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tablineIv
						.getLayoutParams();
				Log.i("mOffset", "offset:" + offset + ",position:" + position);
				if (currentIndex == 0 && position == 0) {
					lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 5) + (currentIndex + 1)
							* (screenWidth / 5)) + 25;
				} else if (currentIndex == 1 && position == 0) {
					lp.leftMargin = (int) (-(1 - offset)
							* (screenWidth * 1.0 / 5) + (currentIndex + 1)
							* (screenWidth / 5)) + 25;
				} else if (currentIndex == 1 && position == 1) {
					lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 5) + (currentIndex + 1)
							* (screenWidth / 5)) + 25;
				} else if (currentIndex == 2 && position == 1) {
					lp.leftMargin = (int) (-(1 - offset)
							* (screenWidth * 1.0 / 5) + (currentIndex + 1)
							* (screenWidth / 5)) + 25;
				} else if (currentIndex == 2 && position == 2) {
					lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 5)) + (currentIndex + 1)
							* (screenWidth / 5) + 25;
				}
				tablineIv.setLayoutParams(lp);
			}

			@Override
			public void onPageSelected(int position) {
				Log.i("PageScroll：", "onPageSelected:" + position);
				// All labels go back to black before the selected one is colored, so only the
				// selected label keeps the highlight.
				resetTextView();
				switch (position) {
				case 0:
					recommendTv.setTextColor(getResources().getColor(R.color.navTextColor));
					break;
				case 1:
					classTv.setTextColor(getResources().getColor(R.color.navTextColor));
					break;
				case 2:
					likedTv.setTextColor(getResources().getColor(R.color.navTextColor));
					break;
				}
				// Stored after recoloring so that later scroll callbacks measure from the new
				// page.
				currentIndex = position;
			}
		});
	}

	private void initTopAction() {
		recommendTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing false jumps to the page without the smooth scroll animation.
				viewPager.setCurrentItem(0, false);
			}
		});
		classTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1, false);
			}
		});
		likedTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(2, false);
			}
		});
		

		tool_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, MoreActivity.class);
				startActivity(intent);
			}
		});
		
		
	}

	private void initTabLineWidth() {
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tablineIv
				.getLayoutParams();
		// The underline is one fifth of the screen minus 50 pixels, which leaves the 25-pixel
		// inset added in onPageScrolled on each side; a width of 1080 gives 166.
		lp.width = screenWidth / 5 - 50;
		tablineIv.setLayoutParams(lp);
	}

	private void resetTextView() {
		recommendTv.setTextColor(Color.BLACK);
		classTv.setTextColor(Color.BLACK);
		likedTv.setTextColor(Color.BLACK);
	}
	
}
