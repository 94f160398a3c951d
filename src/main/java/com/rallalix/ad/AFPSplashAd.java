/*
 * Sets up a splash ad. setupMMU keeps the activity, initializes the SDK, and builds welcome
 * properties with the slot, the two long values 1000L and 3000L, a dialog style and animation, a
 * container inflated from the given layout id and the VIEW account mode, then attaches them. When
 * the ad closes, the listener finishes the stored activity; the other callbacks only log.
 * YYNaccountServiceHandleResult passes activity results to the SDK and needs setupMMU first, since
 * both fields are set there.
 */
package com.rallalix.ad;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.telnenor.config.MMUAdInfo;
import com.telnenor.listener.MMUWelcomeListener;
import com.telnenor.mobile.sdk.MMUSDK;
import com.telnenor.mobile.sdk.config.MMUSDKFactory;
import com.telnenor.mobile.sdk.config.MmuProperties;
import com.telnenor.mobile.sdk.config.WelcomeProperties;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.rallalix.daijianshenshipu.R;

public class AFPSplashAd {
	private MMUSDK mmuSDK;
	/**
	 * Kept so the close callback can finish it and so result handling can pass it to the SDK.
	 */
	private Activity activity;

    public void setupMMU(Activity context, String slotId,int id) {
        activity = context;
        mmuSDK = MMUSDKFactory.getMMUSDK();
        mmuSDK.init(context.getApplication());
            WelcomeProperties properties = new WelcomeProperties(context,slotId,
                    1000L, 3000L, adsMogoWelcomeListener);
            properties.setStyle(R.style.welcome_dialog_style);
            properties.setAnimations(R.style.welcome_dialog_animation);
            // Inflated with no parent, so the layout is not added to any view here; it is handed
            // to the SDK as the welcome container.
            ViewGroup handleContainer = (ViewGroup) context.getLayoutInflater().inflate(id, null);
            properties.setWelcomeContainer(handleContainer);
            properties.setAcct(MmuProperties.ACCT.VIEW);
            mmuSDK.attach(properties);
    }
    
    MMUWelcomeListener adsMogoWelcomeListener = new MMUWelcomeListener() {

        @Override
        public void onWelcomeClose() {
            MMLog.i("开屏广告关闭");
            // Closing the splash ends the host activity.
            activity.finish();
        }

        @Override
        public void onWelcomeError(String error) {
            MMLog.i("开屏广告展示失败，error:"+error);
        }

        @Override
        public void onWelcomeSucceed() {
            MMLog.i("开屏广告展示成功");
        }

        @Override
        public void onRequestAdSuccess(MMUAdInfo adInfo) {
            MMLog.i("开屏广告请求成功，使用数据接口时adInfo数据对象");
        }

        @Override
        public void onWelcomeClickAd() {
            MMLog.i("开屏广告被点击，只记录一次");
        }

        @Override
        public void onWelcomeRealClickAd() {
            MMLog.i("开屏广告被点击");
        }
    };


    public boolean YYNaccountServiceHandleResult(int requestCode, int resultCode,
            Intent data) {
        // Returns the SDK's answer as is; mmuSDK is null until setupMMU has run.
        return mmuSDK.accountServiceHandleResult(requestCode, resultCode, data, activity);
    }
	

}
