/*
 * Tests the app's failure and edge paths on top of AppRun's launch, page, grid, card, count, next
 * and await helpers. Network failure is simulated by swapping the default HttpsURLConnection
 * socket factory for Offline, whose createSocket overloads all throw. Each such test restores the
 * saved factory in a finally block, so a failed assertion cannot leave later requests offline.
 * Other tests check that unliking removes every row for one image, that the interstitial counts
 * with the banner off, and that recreated pages start no new Volley dispatcher threads. The last
 * test checks that the adapters size a card from its own position.
 */
package com.rallalix.daijianshenshipu;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import com.rallalix.daijianshenshipu.classes.ClassFragment;
import com.rallalix.daijianshenshipu.details.DetailsActivity;
import com.rallalix.daijianshenshipu.liked.LikedAdapter;
import com.rallalix.daijianshenshipu.liked.LikedFragment;
import com.rallalix.daijianshenshipu.main.MainActivity;
import com.rallalix.daijianshenshipu.model.DetailsModel;
import com.rallalix.daijianshenshipu.recommend.RecommendAdapter;
import com.rallalix.daijianshenshipu.recommend.RecommendFragment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** The branches the app's jobs rest on: failed requests, likes by img_url, the ad switches. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // Conscrypt as the JVM's first provider breaks the stand-in server's TLS
public class AppFaultsTest extends AppRun {

    /** Every https connection fails, as with no network. */
    private static class Offline extends SSLSocketFactory {
        /**
         * No suites are offered; the createSocket overloads below throw before any suite would be
         * used.
         */
        public String[] getDefaultCipherSuites() { return new String[0]; }
        public String[] getSupportedCipherSuites() { return new String[0]; }
        public Socket createSocket(Socket s, String h, int p, boolean c) throws IOException { throw new IOException("offline"); }
        public Socket createSocket(String h, int p) throws IOException { throw new IOException("offline"); }
        public Socket createSocket(String h, int p, InetAddress a, int q) throws IOException { throw new IOException("offline"); }
        public Socket createSocket(InetAddress h, int p) throws IOException { throw new IOException("offline"); }
        public Socket createSocket(InetAddress h, int p, InetAddress a, int q) throws IOException { throw new IOException("offline"); }
    }

    @Test
    public void failedRequestsShowTheFailureImageAndItsTapRetries() throws Exception {
        // The factory in use is kept so the finally block can put it back.
        SSLSocketFactory online = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(new Offline());
        MainActivity a;
        View recommend, classes;
        try {
            a = launch();
            recommend = page(a, RecommendFragment.class);
            classes = page(a, ClassFragment.class);
            // Both pages are taken before waiting, so both of their requests start and fail while
            // offline.
            View r = recommend.findViewById(R.id.failed_view), c = classes.findViewById(R.id.failed_view);
            await("failures", () -> r.getVisibility() == View.VISIBLE && c.getVisibility() == View.VISIBLE);
            assertEquals(0, count(grid(recommend)));
            assertEquals(0, count(grid(classes)));
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(online);
        }
        // After going back online, tapping each failure view must hide it and refill that grid
        // with at least four items.
        for (View page : new View[] {recommend, classes}) {
            View failed = page.findViewById(R.id.failed_view);
            failed.performClick();
            await("retried", () -> failed.getVisibility() == View.GONE && count(grid(page)) >= 4);
        }
    }

    @Test
    public void unlikeRemovesEveryRowOfThatImage() throws Exception {
        MainActivity a = launch();
        RecyclerView rv = grid(page(a, RecommendFragment.class));
        card(rv, 0).performClick();
        DetailsActivity first = next(a, DetailsActivity.class);
        card(rv, 0).performClick();
        DetailsActivity second = next(a, DetailsActivity.class);
        first.findViewById(R.id.details_bar_like).performClick();
        second.findViewById(R.id.details_bar_like).performClick(); // opened before the like: a second row
        a.findViewById(R.id.classTv).performClick();
        View liked = page(a, LikedFragment.class);
        // Both likes are listed as separate rows.
        assertEquals(2, count(grid(liked)));

        // Unliking from the first page must drop both rows, since they share one image.
        first.findViewById(R.id.details_bar_like).performClick();
        // Pausing and resuming the main activity gets the liked page to reload its list.
        main.pause().resume();
        assertEquals(0, count(grid(liked)));
        assertEquals(View.VISIBLE, liked.findViewById(R.id.no_liked).getVisibility());
    }

    @Test
    public void interstitialWithTheBannerOff() throws Exception {
        // launch takes key-value overrides for the remote switches: banner off, interstitial on,
        // count 1.
        MainActivity a = launch("banner_switch", "0", "plaque_switch", "1", "plaque_count", "1");
        card(grid(page(a, RecommendFragment.class)), 0).performClick();
        next(a, DetailsActivity.class);
        assertEquals(0, ADConfig.getADConfig().getAd_count()); // shown, and the count reset
    }

    @Test
    public void failedLoadMoreCanBeTriedAgain() throws Exception {
        MainActivity a = launch();
        RecyclerView rv = grid(page(a, RecommendFragment.class));
        // Five items are the four recipes and the load-more footer.
        await("feed", () -> count(rv) == 5);
        String normal = a.getString(R.string.loadmore_normal);
        SSLSocketFactory online = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(new Offline());
        TextView footer;
        try {
            // Scrolling far past the end starts load-more while offline. The footer shows the
            // loading text first and returns to the normal text once the request fails.
            rv.scrollBy(0, 10000);
            footer = (TextView) rv.findViewById(R.id.loadmore_default_footer_text);
            assertEquals(a.getString(R.string.loadmore_loading), footer.getText().toString());
            await("load-more ended", () -> normal.equals(footer.getText().toString()));
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(online);
        }
        ((View) footer.getParent()).performClick();
        await("more", () -> count(rv) == 9);
    }

    /**
     * Counts live Volley NetworkDispatcher threads in the JVM; starting a RequestQueue adds
     * dispatchers, so this count shows whether new queues were started.
     */
    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    @Test
    public void pagesMadeAgainStartNoRequestThreads() throws Exception {
        MainActivity a = launch();
        a.findViewById(R.id.likedTv).performClick();
        // Baseline count, taken while the liked page shows.
        long running = dispatchers();
        a.findViewById(R.id.recommendTv).performClick(); // the liked page's view goes
        a.findViewById(R.id.likedTv).performClick(); // and both edge pages are made again
        // Lets any work posted by the recreated pages run before counting again.
        idle();
        assertEquals(running, dispatchers());
    }

    @Test
    public void aCardBoundAheadOfThoseBeforeItGetsItsOwnHeight() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Four copies of one empty DetailsModel, so positions differ while the content does not.
        ArrayList<DetailsModel> items = new ArrayList<>(Collections.nCopies(4, new DetailsModel()));
        RecyclerView.Adapter<?>[] adapters = {new RecommendAdapter(parent.getContext(), items, 1080),
                new LikedAdapter(parent.getContext(), items, 1080)};
        for (RecyclerView.Adapter adapter : adapters) {
            // Position 3 is bound before any holder for positions 0 to 2 exists, and position 1 is
            // bound afterwards. The two expected heights differ, so each height must come from the
            // holder's own position and not from the order of binding.
            RecyclerView.ViewHolder far = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(far, 3);
            RecyclerView.ViewHolder square = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(square, 1);
            assertEquals(617, far.itemView.findViewById(R.id.item_recommend_image).getLayoutParams().height);
            assertEquals(525, square.itemView.findViewById(R.id.item_recommend_image).getLayoutParams().height);
        }
    }
}
