package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.telnenor.adapters.SentResult;
import com.telnenor.adapters.sdk.InmobiInterstitialSdkAdapter;
import com.telnenor.adapters.sdk.InmobiSdkAdapter;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.natives.adapters.sdk.InmobiAdapter;
import com.taobao.newxp.network.SDKEntity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The three InMobi plug-ins, run the way the ad SDK runs them and no more: each gets a ration
 * whose netset carries ACCOUNT_ID and PLACEMENT_ID (and attr for the native one) and the SDK's
 * config (an activity and a container); handle() starts it (showInterstitialAd() then shows the
 * interstitial); the main looper brings the network's answers; the results each plug-in sent are
 * printed.
 * Run: mvn -q test -Dtest=PluginsExample
 */
@RunWith(RobolectricTestRunner.class)
public class PluginsExample {

    @Test
    public void run() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        MMUConfigInterface config = new MMUConfigInterface() {
            public Activity getActivity() {
                return activity;
            }

            public void addMogoView(View adView, RelativeLayout.LayoutParams params) {
                container.addView(adView, params);
            }
        };
        String ids = "\"ACCOUNT_ID\":\"example-account\",\"PLACEMENT_ID\":1001";

        InmobiSdkAdapter banner = new InmobiSdkAdapter(config, ration("{" + ids + "}"));
        banner.handle();
        answers();
        print("InmobiSdkAdapter (banner)", banner.sent);

        InmobiInterstitialSdkAdapter interstitial =
                new InmobiInterstitialSdkAdapter(config, ration("{" + ids + "}"));
        interstitial.handle();
        answers();
        interstitial.showInterstitialAd();
        answers();
        print("InmobiInterstitialSdkAdapter (interstitial)", interstitial.sent);

        InmobiAdapter nativeAd = new InmobiAdapter(config, ration("{" + ids + ",\"attr\":{"
                + "\"icon\":\"icon\",\"screenshots\":\"screenshots\",\"title\":\"title\","
                + "\"description\":\"description\",\"url\":\"landingURL\",\"action\":\"cta\","
                + "\"rating\":\"rating\"}}"));
        nativeAd.handle();
        answers();
        print("InmobiAdapter (native)", nativeAd.sent);
    }

    private static SDKEntity.Ration ration(String netset) {
        SDKEntity.Ration ration = new SDKEntity.Ration();
        ration.netset = netset;
        return ration;
    }

    private static void answers() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(String plugin, List<SentResult> sent) {
        System.out.println(plugin + ":");
        for (SentResult result : sent) {
            System.out.println("  " + result);
        }
    }
}
