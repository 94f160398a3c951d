/*
 * Shows one recipe page that arrives as a serialized DetailsModel under the "detailsModel" extra.
 * A WebView loads the model's page URL, and a top bar shows its title, a back button and a like
 * toggle that stores or deletes the model through LitePal, matched by img_url. onCreate reads the
 * model first because initNavBar and initWebView both dereference it. The "applistData"
 * SharedPreferences gate the ads: banner_switch controls the banner, and plaque_switch and
 * plaque_count test the interstitial against an open counter held by ADConfig. Lifecycle callbacks
 * forward to AppOnForeground and the Umeng and Flurry analytics agents.
 */
package com.rallalix.daijianshenshipu.details;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.umeng.analytics.MobclickAgent;
import com.rallalix.ad.AFPBannerAd;
import com.rallalix.ad.AFPInterstitialAd;
import com.rallalix.ad.AppOnForeground;
import com.rallalix.daijianshenshipu.ADConfig;
import com.rallalix.daijianshenshipu.R;
import com.rallalix.daijianshenshipu.main.Splash_Welcome;
import com.rallalix.daijianshenshipu.model.DetailsModel;

import java.util.List;

import org.litepal.crud.DataSupport;

public class DetailsActivity extends Activity implements AFPInterstitialAd.InsertListener {

    private DetailsModel detailsModel;
    private Button likeBtn;
    private TextView titleText;
    private ImageButton backButtn;
    private WebView webView;

    public boolean isLiked = false;

    private AFPBannerAd afpBannerAd = new AFPBannerAd();
    private AFPInterstitialAd afpInterstitialAd = new AFPInterstitialAd();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        // The caller must put this extra. initNavBar and initWebView both read the model, so it
        // has to be set before either call.
        detailsModel = (DetailsModel) getIntent().getSerializableExtra("detailsModel");

        initNavBar();

        initWebView();


        //Banner开关判断
        SharedPreferences pref = getSharedPreferences("applistData", Context.MODE_PRIVATE);
        // Missing keys default to "0", so the banner stays off until the stored switch reads 1.
        String banner_switch = pref.getString("banner_switch","0");

        ViewGroup nat = (ViewGroup) findViewById(R.id.bannerParent);
        String slotId = getString(R.string.banner_id);
        // Only the value 1 sets the banner up. Any other number leaves it out, and the
        // interstitial callbacks then check afpBannerAd.mController before touching the banner.
        if(Integer.parseInt(banner_switch) == 1){
            afpBannerAd.setupMMU(nat, slotId, this);
        }


        //插屏开关和次数判断

        String insertid = getString(R.string.insert_id);
        ViewGroup rl = (ViewGroup) findViewById(R.id.nat);
        // The interstitial is prepared on every open and this activity is registered as its
        // listener, whether or not the threshold test below shows it.
        afpInterstitialAd.setupInsertMMU(rl, insertid, this);
        afpInterstitialAd.setListener(this);


        // The counter goes up by one before the threshold test, so the count includes this open.
        ADConfig adConfig = ADConfig.getADConfig();
        int ad_num = adConfig.getAd_count();
        ad_num = ad_num + 1;
        adConfig.setAd_count(ad_num);

        String plaque_switch = pref.getString("plaque_switch","0");
        String plaque_count = pref.getString("plaque_count","1");
        // Example: with plaque_switch 1 and plaque_count 3, the first two opens after a reset give
        // counts 1 and 2 and show nothing. The third gives 3 and shows the interstitial, and
        // onShowInterstitialScreen then sets the count back to 0. A missing plaque_count defaults
        // to 1, so every open qualifies.
        if(Integer.parseInt(plaque_switch) == 1 && ad_num>=Integer.parseInt(plaque_count)){
            afpInterstitialAd.showInterstitialAd();
        }



    }


    @Override
    public void onResume() {
        super.onResume();
        // Passes Splash_Welcome.class along with this activity. onStop makes the matching
        // AppOnForeground call.
        AppOnForeground.onResume(this, Splash_Welcome.class);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppOnForeground.onStop(this);
        // The Flurry session opened in onStart closes here, so each started-to-stopped span of
        // this activity is one session.
        FlurryAgent.onEndSession(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this);
    }

    /**
     * The annotation covers the View.setBackground calls below, which the platform added at API
     * level 16.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initNavBar() {
        View view = findViewById(R.id.details_bar);

        titleText = (TextView) view.findViewById(R.id.details_bar_title);
        backButtn = (ImageButton) view.findViewById(R.id.details_bar_back);
        likeBtn = (Button) view.findViewById(R.id.details_bar_like);

        titleText.setText(detailsModel.getTitle());

        backButtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailsActivity.this.finish();
            }
        });

        DataSupport.findAll(DetailsModel.class);
        // The like state is rebuilt from the database on each open. Any stored row with the same
        // img_url counts as liked, so img_url, not the row id, identifies a liked item.
        List<DetailsModel> newsList = DataSupport.where("img_url = ?",detailsModel.getImg_url()).find(DetailsModel.class);
        if(newsList != null){
            if(newsList.size() == 0){
                isLiked = false;
            }else {
                isLiked = true;

            }
        }
        // Liked shows likeitem_selected and not liked shows likeitem. The click handler keeps the
        // same pairing when it flips the state.
        if (isLiked){

            likeBtn.setBackground(getResources().getDrawable(R.drawable.likeitem_selected));
        }else{
            likeBtn.setBackground(getResources().getDrawable(R.drawable.likeitem));
        }

        likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unliking removes every row with this img_url, duplicates included, and forgets
                // the model's row, so liking again saves it as a new row, which the img_url
                // lookup above then finds.
                if(isLiked){
                    isLiked = false;
                    DataSupport.deleteAll(DetailsModel.class,"img_url = ?",detailsModel.getImg_url());
                    detailsModel.clearSavedState();
                    v.setBackground(DetailsActivity.this.getResources().getDrawable(R.drawable.likeitem));
                } else {
                    isLiked = true;
                    detailsModel.save();
                    v.setBackground(DetailsActivity.this.getResources().getDrawable(R.drawable.likeitem_selected));
                }
            }
        });
    }
    private void initWebView() {
        // The bar appears when a page starts loading and hides when it finishes or reports an
        // error, so a failed load does not leave it spinning.
        final ProgressBar progressBar=(ProgressBar)findViewById(R.id.progressBar);

        webView = (WebView) findViewById(R.id.details_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // js可以弹窗
        //开启DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        //设置Application Cache最大容量
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        // App Cache files go under the app's private cache directory, capped at 1024 * 1024 * 8 =
        // 8,388,608 bytes.
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        //开启Application Cache功能
        webView.getSettings().setAppCacheEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.loadUrl(detailsModel.getPage_url());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                // Defers to the default WebChromeClient handling, so alerts behave as they would
                // with no override.
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // destroy releases the WebView's resources. The null check covers the case where
        // initWebView never assigned the field.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The init, ready and failure callbacks do nothing. Only the show and close events change
     * state in this activity.
     */
    @Override
    public void onInitFinish() {

    }

    @Override
    public void onInterstitialReadyed() {

    }

    @Override
    public void onInterstitialFailed() {

    }

    @Override
    public void onShowInterstitialScreen() {
        // The banner is hidden while the interstitial covers the screen (when banner_switch set
        // one up), and the counter restarts, so the next one needs plaque_count more opens.
        if (afpBannerAd.mController != null) afpBannerAd.hideBanner();
        ADConfig.getADConfig().setAd_count(0);
    }

    @Override
    public boolean onInterstitialStaleDated() {
        return false;
    }

    @Override
    public void onInterstitialCloseAd(boolean autoClose) {
        // Brings back the banner hidden in onShowInterstitialScreen, again only when one was set
        // up.
        if (afpBannerAd.mController != null) afpBannerAd.showBanner();

    }

    @Override
    public boolean onInterstitialClickCloseButton() {
        return false;
    }

    @Override
    public void onInterstitialClickAd() {
    }
}
