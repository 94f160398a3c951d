/*
 * Loads one native ad through the InMobi SDK and hands it to the MMU native framework. handle()
 * reads the account and placement IDs from the ration's netset JSON, starts the timer, initializes
 * the SDK and starts a load. InmobiListener receives the outcome: it maps ad content fields to a
 * content map or reports failure through sendResult. Each loaded ad gets an AdapterListener that
 * binds the ad to the host view on attach, reports clicks, and unbinds on destroy. onAttachAdView
 * must run before onDestroy, because onDestroy unbinds the view that attach stored.
 */
package com.telnenor.natives.adapters.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.telnenor.adapters.MMUNativeAdapter;
import com.telnenor.config.MMUAdInfo;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.listener.MMUAdInfoStateReporter;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.telnenor.mobile.sdk.config.system.bridge.CMPluginBridge;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.sdk.InMobiSdk;
import com.taobao.newxp.network.SDKEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class InmobiAdapter extends MMUNativeAdapter {

    /**
     * Assigned a new instance on each handle() call that gets past JSON parsing and SDK init.
     */
    public InMobiNative nativeAd;

    public InmobiAdapter(MMUConfigInterface config, SDKEntity.Ration ration) {
        super(config, ration);
    }

    @Override
    public void handle() {
        super.handle();

        Activity activity = configData.getActivity();
        // Without an activity the SDK cannot be initialized, so failure is reported at once and no
        // timer is started.
        if (activity == null) {
            MMLog.e("activity is null!");
            sendResult(false, null, "activity is null");
            return;
        }

        try{
            // The timer starts before any parsing, so a request that stalls later is still
            // covered.
            startTimer();
            // netset must be a JSON object with string ACCOUNT_ID, numeric PLACEMENT_ID and string
            // attr. A missing or mistyped key throws JSONException, which the catch below reports
            // as a failed request.
            JSONObject json=new JSONObject(getRation().netset);
            String ACCOUNT_ID= json.getString("ACCOUNT_ID");
            long PLACEMENT_ID=json.getLong("PLACEMENT_ID");
            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
            InMobiSdk.init(activity, ACCOUNT_ID);
            // attr is a JSON object mapping logical fields (icon, screenshots, title, description,
            // url, action, rating) to key names in the ad content. For example, with attr
            // {"title":"name"} the title is read from the content's "name" key.
            nativeAd = new InMobiNative(PLACEMENT_ID, new InmobiListener(json.getString("attr")));
            nativeAd.load();
        }catch (Exception e){
            MMLog.e(MMLog.ALIMM_TAG, "inmobi fail error:" + e.getMessage());
            sendResult(false, null, String.format(
                    "ad request Exception msg is %s", e.getMessage()));
        }
    }

    @Override
    public void requestTimeOut() {
        // Reports failure with a fixed message, whatever stage the load reached.
        MMLog.e(MMLog.ALIMM_TAG, "inmobi requestTimeOut");
        sendResult(false, null, "ad request timeout");
    }

    @Override
    public void finish() {
        MMLog.d(MMLog.ALIMM_TAG, "inmobi finished");
    }

    @Override
    public void clearCache() {
        super.clearCache();
    }

    private class InmobiListener implements InMobiNative.NativeAdListener {
        /**
         * Raw attr JSON string; it is parsed again on each successful load.
         */
        String config;
        public InmobiListener(String config){
            this.config=config;
        }
        @Override
        public void onAdDisplayed(InMobiNative nativeAd) {

        }

        @Override
        public void onAdDismissed(InMobiNative nativeAd) {

        }

        @Override
        public void onAdLoadSucceeded(InMobiNative nativeAd) {
            List<MMUAdInfo> infos = new ArrayList<MMUAdInfo>();
            MMUAdInfo mmuNativeAdInfo = new MMUAdInfo();
            HashMap<String, Object> adInfo = new HashMap<String, Object>();
            try{
                // getAdContent is cast to String. A non-string value throws ClassCastException,
                // which the outer catch turns into a failure result.
                JSONObject mainObject =new JSONObject((String) nativeAd.getAdContent());
                JSONObject configObject=new JSONObject(config);
                // Each field has its own try, so a missing key only leaves that field at its
                // default and the ad is still delivered.
                String icon_url="";
                try{
                    JSONObject iconObject =mainObject.getJSONObject(configObject.getString("icon"));
                    icon_url= iconObject.getString("url");
                    // width and height are read only to be discarded; icon_url is already set, so
                    // a missing width keeps the url.
                    iconObject.getString("width");
                    iconObject.getString("height");
                }catch (Exception e){
                    MMLog.e(MMLog.ALIMM_TAG, "inmobi parse icon error:" + e.getMessage());
                }
                String image_url="";
                try{
                    JSONObject imageObject =mainObject.getJSONObject(configObject.getString("screenshots"));
                    image_url= imageObject.getString("url");
                    imageObject.getString("width");
                    imageObject.getString("height");
                }catch (Exception e){
                    MMLog.e(MMLog.ALIMM_TAG, "inmobi parse screenshots error:" + e.getMessage());
                }
                String title="";
                try{
                    title= mainObject.getString(configObject.getString("title"));
                }catch (Exception e){
                    MMLog.e(MMLog.ALIMM_TAG, "inmobi parse title error:" + e.getMessage());
                }
                String description="";
                try{
                    description= mainObject.getString(configObject.getString("description"));
                }catch (Exception e){
                    MMLog.e(MMLog.ALIMM_TAG, "inmobi parse description error:" + e.getMessage());
                }
                // Unlike the other fields, the landing URL defaults to null, so click_url in the
                // content map can be null.
                String landingURL=null;
                try{
                    landingURL= mainObject.getString(configObject.getString("url"));
                }catch (Exception e){
                    MMLog.e(MMLog.ALIMM_TAG, "inmobi parse url error:" + e.getMessage());
                }
                try{
                    mainObject.getString(configObject.getString("action"));
                }catch (Exception e){
                    MMLog.e(MMLog.ALIMM_TAG, "inmobi parse action error:" + e.getMessage());
                }
                String rating="";
                try{
                    rating= mainObject.getString(configObject.getString("rating"));
                }catch (Exception e){
                    MMLog.e(MMLog.ALIMM_TAG, "inmobi parse rating error:" + e.getMessage());
                }
                adInfo.put("ration_name", "inmobi");
                adInfo.put("title", title);
                adInfo.put("sub_title", description);
                adInfo.put("click_url",landingURL);
                // Click type is always the fixed string "10" for this adapter.
                adInfo.put("click_type", "10");
                adInfo.put("rating", rating);
                adInfo.put("img_url", image_url);
                adInfo.put("icon_url", icon_url);
                adInfo.put("model_type", modelType);
                // The common params are added last, so any key they share with the entries above
                // overwrites those values.
                adInfo.putAll(getCommonParam()) ;
                // Ties later view attach, click and destroy events to this loaded InMobiNative
                // instance.
                mmuNativeAdInfo.setStateReporter(new AdapterListener(nativeAd));
                mmuNativeAdInfo.rtid = modelType;
                mmuNativeAdInfo.setContent(adInfo);
                mmuNativeAdInfo.buildNetsetNode();
                infos.add(mmuNativeAdInfo);
                if (infos != null && infos.size() > 0) {
                    String jsTool_url = CMPluginBridge.getMMUConfigJSToolUrl(configData);
                    // The feed view height path takes the ration_netset value from the first
                    // info's content, which is read after buildNetsetNode has run.
                    sendResultWithFeedViewHeight(configData.getActivity(),infos, infos.get(0).getContentValue("ration_netset") ,jsTool_url);
                } else {
                    sendResult(true, infos, null);
                }

            }catch (Exception e){
                MMLog.e(MMLog.ALIMM_TAG, "inmobi fail error:" + e.getMessage());
                sendResult(false, null, String.format(
                        "ad request Exception msg is %s", e.getMessage()));
            }
        }

        @Override
        public void onAdLoadFailed(InMobiNative nativeAd, InMobiAdRequestStatus status) {
            // status.getMessage() is logged, while the result message formats the status object
            // itself through toString.
            MMLog.e(MMLog.ALIMM_TAG, "inmobi request onAdLoadFailed ,errorCode is" + status.getMessage());
            sendResult(false, null, String.format(
                    "ad request fail code is %s", status));
        }



        @Override
        public void onUserLeftApplication(InMobiNative nativeAd) {

        }





    }
    private class AdapterListener implements MMUAdInfoStateReporter {
        /**
         * Counts clicks on this ad from 0. It is incremented before reporting, so the first click
         * reports 1.
         */
        private int clickNumber;
        /**
         * Stored on attach so onDestroy can unbind the same view, then cleared.
         */
        private ViewGroup viewGroup;
        private InMobiNative adinfo;

        public AdapterListener(InMobiNative mAdinfo) {
            this.adinfo = mAdinfo;
        }

        @Override
        public void onAttachAdView(ViewGroup adView) {
            this.viewGroup=adView;
            // Binding links the InMobi ad to the host view.
            InMobiNative.bind(adView, adinfo);
            sendOnAttachAdView(getRation());
        }


        @Override
        public void onClickAd() {
            // Passes null to the SDK call, then counts the click locally.
            adinfo.reportAdClickAndOpenLandingPage(null);
            clickNumber++;
            sendonClickAd(getRation(), clickNumber);
        }

        @Override
        public void onDestroy() {
            // Uses the view stored by onAttachAdView, so destroy is expected only after an attach.
            InMobiNative.unbind(viewGroup);
            viewGroup=null;
        }



    }

}
