/*
 * Wraps an interstitial ad and relays its events. setupInsertMMU initializes the SDK, builds
 * insert properties for the slot (mask shown, setCanThrough(false), automatic refresh), attaches
 * the SDK listener and keeps the controller. The SDK listener passes each callback on to every
 * InsertListener in the set. showInterstitialAd then displays the ad through the stored
 * controller, so setup must come first. Setup and each callback log the current thread id under
 * the same tag, so you can compare which threads they run on.
 */
package com.rallalix.ad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.telnenor.listener.MMUInterstitialListener;
import com.telnenor.mobile.sdk.MMUSDK;
import com.telnenor.mobile.sdk.config.InsertController;
import com.telnenor.mobile.sdk.config.InsertProperties;
import com.telnenor.mobile.sdk.config.MMUSDKFactory;
import com.telnenor.mobile.sdk.config.system.MMLog;

import java.util.HashSet;
import java.util.Set;

public class AFPInterstitialAd {
	private MMUSDK mmuSDK;  //广告平台
    private InsertProperties insert; 

    /**
     * In a HashSet, adding the same listener twice keeps one entry, and the calling order is
     * unspecified. This class has no way to remove a listener.
     */
    private Set<InsertListener> listeners = new HashSet<>();
    private InsertController<?> mInsertController;

    public interface InsertListener{
        void onInterstitialFailed();
        boolean onInterstitialClickCloseButton();
        void onShowInterstitialScreen();
        void onInterstitialClickAd();
        void onInterstitialCloseAd(boolean autoClose);
        void onInitFinish();
        void onInterstitialReadyed();
        boolean onInterstitialStaleDated();
    }

    /**
     * Adds to the set instead of replacing. Callbacks read the set when they fire, so a listener
     * registered after setup still gets later events.
     */
    public void setListener(InsertListener l){
        listeners.add(l);
    }

    public void setupInsertMMU(ViewGroup nat, String slot,Activity activity) {

        mmuSDK = MMUSDKFactory.getMMUSDK();
        mmuSDK.init(activity.getApplication());
        insert = new InsertProperties(activity,slot);
        insert.setShowMask(true);
        insert.setCanThrough(false);
        insert.setManualRefresh(false);
        insert.setMMUInterstitialListener(adsIntersMogoListener);
        mmuSDK.attach(insert);
        // The controller stays null until this line; showInterstitialAd depends on it.
        mInsertController = insert.getController();
        Log.i("TREHAD",""+Thread.currentThread().getId());
    }

    MMUInterstitialListener adsIntersMogoListener = new MMUInterstitialListener() {

        @Override
        public void onInitFinish() {
            MMLog.i("\u93bb\u6391\u7746\u9a9e\u57ae\u61a1\u9352\u6fc6\ue750\u9356\u6827\u756c\u93b4\ufffd");
            Log.i("TREHAD",""+Thread.currentThread().getId());
            for(InsertListener l : listeners){
                l.onInitFinish();
            }
        }

        @Override
        public void onInterstitialReadyed() {
            MMLog.i("\u93bb\u6391\u7746\u9a9e\u57ae\u61a1\u68f0\u52eb\u59de\u675e\u82a5\u579a\u9354\ufffd");
            Log.i("TREHAD",""+Thread.currentThread().getId());
            for(InsertListener l : listeners){
                l.onInterstitialReadyed();
            }
        }


        @Override
        public void onInterstitialFailed() {
            MMLog.i("\u93bb\u6391\u7746\u9a9e\u57ae\u61a1\u7487\u950b\u7730\u6fb6\u8fab\u89e6");
            Log.i("TREHAD",""+Thread.currentThread().getId());
            for(InsertListener l : listeners){
                l.onInterstitialFailed();
            }
        }

        // Each listener's boolean answer is ignored, and the SDK always gets false.
        @Override
        public boolean onInterstitialClickCloseButton() {
            Log.i("TREHAD",""+Thread.currentThread().getId());
            for(InsertListener l : listeners){
                l.onInterstitialClickCloseButton();
            }
            return false;
        }

        @Override
        public void onShowInterstitialScreen() {
            MMLog.i("\u93bb\u6391\u7746\u9a9e\u57ae\u61a1\u705e\u66e0\u305a\u9366\u3125\u7746\u9a9e\u66da\u7b02");
            Log.i("TREHAD",""+Thread.currentThread().getId());
            for(InsertListener l : listeners){
                l.onShowInterstitialScreen();
            }
        }

        @Override
        public void onInterstitialClickAd() {
            MMLog.i("\u93bb\u6391\u7746\u9a9e\u57ae\u61a1\u741a\ue0a4\u5063\u9351\ufffd");
            Log.i("TREHAD",""+Thread.currentThread().getId());
            for(InsertListener l : listeners){
                l.onInterstitialClickAd();
            }
        }

        @Override
        public void onInterstitialCloseAd(boolean autoClose) {
            Log.i("TREHAD",""+Thread.currentThread().getId());
            MMLog.i("\u93bb\u6391\u7746\u9a9e\u57ae\u61a1\u741a\ue0a2\u53e7\u95c2\ufffd");
            for(InsertListener l : listeners){
                l.onInterstitialCloseAd(autoClose);
            }
        }

        // As with the close button, listener results are ignored and false is returned.
        @Override
        public boolean onInterstitialStaleDated() {
            Log.i("TREHAD",""+Thread.currentThread().getId());
            for(InsertListener l : listeners){
                l.onInterstitialStaleDated();
            }
            return false;
        }
    };


    /**
     * Needs setupInsertMMU first, because mInsertController is null before then.
     */
    public void showInterstitialAd(){
        mInsertController.show(true);
    }
	

}
