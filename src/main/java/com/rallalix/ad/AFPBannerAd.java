/*
 * Shows a banner ad through the ad SDK: setupMMU gets the SDK from its factory and initializes it
 * with the application. It then builds banner properties bound to the given container and slot,
 * attaches them, keeps the controller and shows the banner at once. showBanner, hideBanner and
 * AFPonBackPressed all forward to that controller, so they only work after setupMMU has run. The
 * listener only logs, and it answers false when the ad closes.
 */
package com.rallalix.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.telnenor.listener.MMUListener;
import com.telnenor.mobile.sdk.MMUSDK;
import com.telnenor.mobile.sdk.config.BannerController;
import com.telnenor.mobile.sdk.config.BannerProperties;
import com.telnenor.mobile.sdk.config.MMUSDKFactory;
import com.telnenor.mobile.sdk.config.system.MMLog;

public class AFPBannerAd {
	private MMUSDK mmuSDK;

    /**
     * Null until setupMMU runs; showBanner and hideBanner use it without a check.
     */
    public BannerController<?> mController;// 最好不要在外边持有引用

    private BannerProperties properties;


    public void showBanner()
    {
        mController.show();
    }

    public void hideBanner()
    {
        mController.close();
    }

    /**
     * 广告平台创建，初始化mmuSDK
     * @param nat 要放banner广告的容器
     */
    public void setupMMU(ViewGroup nat, String slot,Activity parent) {

        mmuSDK = MMUSDKFactory.getMMUSDK();
        mmuSDK.init(parent.getApplication());
        properties = new BannerProperties(parent,slot, nat);
        properties.setStretch(true);
        properties.setManualRefresh(false);
        // The listener is set before attach, and the controller is read only after attach, which
        // showBanner at the end relies on.
        properties.setMMUListener(adsMogoListener);
        mmuSDK.attach(properties);
        mController = properties.getController();
        showBanner();
    }

    public void AFPonBackPressed(){
        // With this check, a back press before setupMMU does nothing.
        if(mController != null){
            mController.onBackPressed();
        }
    }

    MMUListener adsMogoListener = new MMUListener() {

        @Override
        public void onInitFinish() {
            MMLog.i("横幅广告初始化完成");
            
        }

        @Override
        public void onRequestAd() {
            MMLog.i("横幅广告开始请求");
        }

        @Override
        public void onReceiveAd(ViewGroup newAdView) {
            MMLog.i("横幅广告请求成功");
            
        }

        @Override
        public boolean onCloseAd() {
            return false;
        }

        @Override
        public void onFailedReceiveAd() {
            MMLog.i("横幅广告请求失败");
        }

        @Override
        public void onClickAd() {
            MMLog.i("横幅广告被点击");
        }
    
    };
	
	

}
