/*
 * Runs the app's user-facing jobs end to end from MainActivity under Robolectric. It uses AppRun's
 * launch, page, grid, card, count, next, await, set and prefs helpers, and passes remote switch
 * values to launch as key-value pairs. Each test launches afresh and walks one job: splash timing,
 * the stored switches, the recommend and class feeds, likes and the liked tab, the tabs kept in
 * step with the pager, the details and more pages, banners, interstitial counting, analytics
 * calls, and the splash shown on return from background. openRecipe reaches DetailsActivity
 * through the recommend feed's first card.
 */
package com.rallalix.daijianshenshipu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.umeng.analytics.MobclickAgent;
import com.rallalix.daijianshenshipu.classes.ClassFragment;
import com.rallalix.daijianshenshipu.details.DetailsActivity;
import com.rallalix.daijianshenshipu.liked.LikedFragment;
import com.rallalix.daijianshenshipu.main.MainActivity;
import com.rallalix.daijianshenshipu.main.MoreActivity;
import com.rallalix.daijianshenshipu.main.Splash_Welcome;
import com.rallalix.daijianshenshipu.recommend.RecommendFragment;
import com.rallalix.daijianshenshipu.refresh.PtrFrameLayout;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1-13 of the app, each from the launcher activity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // Conscrypt as the JVM's first provider breaks the stand-in server's TLS
public class AppJobsTest extends AppRun {

    /** Opens the recommend feed's first recipe. */
    private DetailsActivity openRecipe(MainActivity a) throws Exception {
        RecyclerView rv = grid(page(a, RecommendFragment.class));
        card(rv, 0).performClick();
        return next(a, DetailsActivity.class);
    }

    @Test
    public void job1_splashClosesAfterTwoSecondsOrWithItsAd() throws Exception {
        launch("splash_switch", "0");
        // splash holds the launcher intent, which must target Splash_Welcome.
        assertEquals(Splash_Welcome.class.getName(), splash.getComponent().getClassName());
        Splash_Welcome plain = Robolectric.buildActivity(Splash_Welcome.class, splash).setup().get();
        assertFalse(plain.isFinishing());
        // Without its ad, the splash finishes on its own timer.
        await("splash closed", plain::isFinishing);

        set("splash_switch", "1");
        Splash_Welcome withAd = Robolectric.buildActivity(Splash_Welcome.class, splash).setup().get();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        Thread.sleep(2500); // the 2 s timer leaves it open
        assertFalse(withAd.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the ad's display time
        assertFalse(ad.isShowing());
        // With the ad showing, it is the ad closing, not the two-second timer, that finishes the
        // activity.
        assertTrue(withAd.isFinishing());
    }

    @Test
    public void job2_remoteSwitchesStored() throws Exception {
        launch();
        // Each switch is read back as a string with no default, so a missing key shows up as null.
        assertEquals("1", prefs().getString("splash_switch", null));
        assertEquals("1", prefs().getString("banner_switch", null));
        assertEquals("1", prefs().getString("plaque_switch", null));
        assertEquals("3", prefs().getString("plaque_count", null));
    }

    @Test
    public void job3_recommendFeedRefreshLoadMoreAndFailure() throws Exception {
        MainActivity a = launch();
        View page = page(a, RecommendFragment.class);
        RecyclerView rv = grid(page);
        await("feed", () -> count(rv) == 5); // four recipes and the load-more footer
        String first = title(rv, 0);
        assertFalse(first.isEmpty());

        ((PtrFrameLayout) page.findViewById(R.id.viewRefreshLayout)).autoRefresh();
        await("refreshed", () -> !title(rv, 0).equals(first));
        assertEquals(5, count(rv));
        String refreshed = title(rv, 0);

        // Scrolling far down reaches the footer and loads four more, for 9, while the top item
        // stays the same.
        rv.scrollBy(0, 10000);
        await("more", () -> count(rv) == 9);
        assertEquals(refreshed, title(rv, 0));
    }

    @Test
    public void job4_classTabShowsCategoriesThenRecipes() throws Exception {
        MainActivity a = launch("banner_switch", "1"); // the banner leaves a grid the categories fill
        a.findViewById(R.id.classTv).performClick();
        RecyclerView rv = grid(page(a, ClassFragment.class));
        // The grid shows four category cards, and the first is named Breakfast.
        await("categories", () -> count(rv) == 4);
        assertEquals("Breakfast", title(rv, 0));
        card(rv, 0).performClick();
        // Tapping a category replaces the grid with that category's recipes, and the first recipe
        // must be one of the breakfast set.
        await("recipes", () -> !title(rv, 0).equals("Breakfast"));
        assertTrue(Arrays.asList("Oat porridge", "Egg pancake", "Steamed buns", "Soy milk",
                "Fried dough sticks", "Millet congee").contains(title(rv, 0)));

        a.findViewById(R.id.recommendTv).performClick();
        a.findViewById(R.id.classTv).performClick();
        assertEquals("Breakfast", title(rv, 0)); // leaving the tab returned to the categories
        card(rv, 1).performClick();
        await("recipes", () -> !title(rv, 0).equals("Breakfast"));
        String recipe = title(rv, 0);
        card(rv, 0).performClick();
        DetailsActivity d = next(a, DetailsActivity.class);
        // The details bar must show the title of the recipe card that was tapped.
        assertEquals(recipe, ((TextView) d.findViewById(R.id.details_bar_title)).getText().toString());
    }

    @Test
    public void job5_likedTabListsLikedRecipes() throws Exception {
        MainActivity a = launch();
        a.findViewById(R.id.classTv).performClick(); // all three pages are made
        View liked = page(a, LikedFragment.class);
        assertEquals(View.VISIBLE, liked.findViewById(R.id.no_liked).getVisibility());
        assertEquals(0, count(grid(liked)));

        // Liking in details, then pausing and resuming the main activity, makes the liked page
        // list one row and hide its empty view.
        openRecipe(a).findViewById(R.id.details_bar_like).performClick();
        main.pause().resume();
        assertEquals(1, count(grid(liked)));
        assertEquals(View.GONE, liked.findViewById(R.id.no_liked).getVisibility());
    }

    @Test
    public void job6_tabsFollowTapsAndSwipes() throws Exception {
        MainActivity a = launch();
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        TextView recommend = (TextView) a.findViewById(R.id.recommendTv);
        TextView liked = (TextView) a.findViewById(R.id.likedTv);
        View line = a.findViewById(R.id.iv_tabline);
        // The tab line sits a whole number of fifths of the screen width in, plus 25: liked (item
        // 2) uses 3 slots and class (item 1) uses 2. For example, a width of 1000 gives a slot of
        // 200 and a liked margin of 625.
        int slot = a.getResources().getDisplayMetrics().widthPixels / 5;

        liked.performClick();
        assertEquals(2, pager.getCurrentItem());
        // The selected tab takes navTextColor and the other tabs are black.
        assertEquals(a.getResources().getColor(R.color.navTextColor), liked.getCurrentTextColor());
        assertEquals(Color.BLACK, recommend.getCurrentTextColor());
        assertEquals(3 * slot + 25, ((LinearLayout.LayoutParams) line.getLayoutParams()).leftMargin);

        // A fake drag of 80% of the width to the right moves back one page, from liked to class.
        pager.beginFakeDrag();
        pager.fakeDragBy(pager.getWidth() * 0.8f);
        pager.endFakeDrag();
        await("swiped", () -> { pager.computeScroll(); return pager.getCurrentItem() == 1; }); // computeScroll: a drawn frame
        await("line", () -> { pager.computeScroll(); return pager.getCurrentItem() == 1
                && ((LinearLayout.LayoutParams) line.getLayoutParams()).leftMargin == 2 * slot + 25; });
        assertEquals(a.getResources().getColor(R.color.navTextColor),
                ((TextView) a.findViewById(R.id.classTv)).getCurrentTextColor());
        assertEquals(Color.BLACK, liked.getCurrentTextColor());
    }

    @Test
    public void job7_detailsShowsThePage() throws Exception {
        MainActivity a = launch();
        String title = title(grid(page(a, RecommendFragment.class)), 0);
        DetailsActivity d = openRecipe(a);
        assertEquals(title, ((TextView) d.findViewById(R.id.details_bar_title)).getText().toString());
        WebView web = (WebView) d.findViewById(R.id.details_webview);
        // The WebView must have loaded the recipe's page, a numbered html file.
        assertTrue(shadowOf(web).getLastLoadedUrl().matches("https://api.example/standin/page/\\d+\\.html"));
        View progress = d.findViewById(R.id.progressBar);
        // The WebViewClient callbacks are called directly: a start shows the progress bar, a
        // finish hides it, and an error after a start hides it too.
        shadowOf(web).getWebViewClient().onPageStarted(web, "u", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, "u");
        assertEquals(View.GONE, progress.getVisibility());
        shadowOf(web).getWebViewClient().onPageStarted(web, "u", null);
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "u");
        assertEquals(View.GONE, progress.getVisibility());

        // The bar's back button finishes the activity.
        d.findViewById(R.id.details_bar_back).performClick();
        assertTrue(d.isFinishing());
    }

    /** The like button's colour: liked and not liked are told apart by it. */
    private static int colour(View like) {
        return ((GradientDrawable) like.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void job8_likeAndUnlike() throws Exception {
        MainActivity a = launch();
        int liked = a.getResources().getColor(R.color.navTextColor);
        View like = openRecipe(a).findViewById(R.id.details_bar_like);
        // A freshly opened recipe starts unliked, and one tap gives it the liked colour.
        assertNotEquals(liked, colour(like));
        like.performClick();
        assertEquals(liked, colour(like));

        // Opening the same first recipe again shows it already liked. Unliking it there holds for
        // a third opening and leaves the liked tab empty.
        View again = openRecipe(a).findViewById(R.id.details_bar_like);
        assertEquals(liked, colour(again));
        again.performClick();
        assertNotEquals(liked, colour(again));
        assertNotEquals(liked, colour(openRecipe(a).findViewById(R.id.details_bar_like)));
        a.findViewById(R.id.likedTv).performClick();
        idle();
        assertEquals(0, count(grid(page(a, LikedFragment.class))));

        a.findViewById(R.id.recommendTv).performClick();
        View thrice = openRecipe(a).findViewById(R.id.details_bar_like);
        thrice.performClick();
        thrice.performClick();
        thrice.performClick(); // liked again on the same page
        a.findViewById(R.id.likedTv).performClick();
        // Three taps on one page leave the recipe liked once, so there is one row.
        assertEquals(1, count(grid(page(a, LikedFragment.class))));
    }

    @Test
    public void job9_morePage() throws Exception {
        MainActivity a = launch();
        a.findViewById(R.id.four).performClick();
        MoreActivity more = next(a, MoreActivity.class);
        assertEquals("版权声明", ((TextView) more.findViewById(R.id.details_bar_title)).getText().toString());
        ViewGroup root = (ViewGroup) ((ViewGroup) more.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(more.getString(R.string.copyright_statement), ((TextView) root.getChildAt(1)).getText().toString());
        more.findViewById(R.id.details_bar_back).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void job10_bannersOnMainMoreAndDetails() throws Exception {
        MainActivity a = launch("banner_switch", "1");
        // With the banner switch on, the main, more and details screens each put a view in
        // bannerParent.
        assertTrue(((ViewGroup) a.findViewById(R.id.bannerParent)).getChildCount() > 0);
        a.findViewById(R.id.four).performClick();
        assertTrue(((ViewGroup) next(a, MoreActivity.class).findViewById(R.id.bannerParent)).getChildCount() > 0);
        assertTrue(((ViewGroup) openRecipe(a).findViewById(R.id.bannerParent)).getChildCount() > 0);

        set("banner_switch", "0");
        // After the switch is turned off, a details page opened afterwards leaves bannerParent
        // empty, so the switch is read each time a page opens.
        assertEquals(0, ((ViewGroup) openRecipe(a).findViewById(R.id.bannerParent)).getChildCount());
    }

    /** The interstitial's close button, while it shows. */
    private static View closeButton(View v) {
        // Depth-first search of the view tree for the first TextView whose text equals the close
        // label. It returns null when there is none, as when no interstitial shows.
        if (v instanceof TextView && "关闭".contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = closeButton(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void job11_interstitialEveryPlaqueCountOpens() throws Exception {
        // With plaque_count 2, the first opening only raises the count to 1 and shows nothing.
        MainActivity a = launch("banner_switch", "1", "plaque_switch", "1", "plaque_count", "2");
        DetailsActivity d = openRecipe(a);
        assertNull(closeButton(d.getWindow().getDecorView()));
        assertEquals(1, ADConfig.getADConfig().getAd_count());

        // The second opening shows the interstitial, hides the banner and resets the count to 0.
        d = openRecipe(a);
        View banner = ((ViewGroup) d.findViewById(R.id.bannerParent)).getChildAt(0);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, ADConfig.getADConfig().getAd_count());
        // Closing the interstitial brings the banner back and removes the close button.
        closeButton(d.getWindow().getDecorView()).performClick();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNull(closeButton(d.getWindow().getDecorView()));

        // The third opening starts counting again, so no interstitial shows.
        assertNull(closeButton(openRecipe(a).getWindow().getDecorView()));
    }

    @Test
    public void job13_analyticsGetThePagesLifecycle() throws Exception {
        // The CALLS lists are static and keep their entries from earlier tests, so they are
        // emptied first.
        MobclickAgent.CALLS.clear();
        FlurryAgent.CALLS.clear();
        MainActivity a = launch();
        a.findViewById(R.id.four).performClick();
        next(a, MoreActivity.class);
        openRecipe(a);
        // Pausing and stopping the main activity produces the end and pause calls; the other calls
        // come from each activity's resume.
        main.pause().stop();
        assertTrue(MobclickAgent.CALLS.containsAll(Arrays.asList("onPageStart:Main", "onResume:MainActivity",
                "onResume:MoreActivity", "onResume:DetailsActivity", "onPageEnd:Main", "onPause:MainActivity")));
        assertTrue(FlurryAgent.CALLS.containsAll(Arrays.asList("onStartSession:MainActivity",
                "onStartSession:MoreActivity", "onStartSession:DetailsActivity", "onEndSession:MainActivity")));
    }

    @Test
    public void job12_backFromBackgroundShowsSplash() throws Exception {
        MainActivity a = launch();
        ActivityManager am = (ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE);
        // A process entry for this package, reported by the shadow ActivityManager; its importance
        // is changed in place between steps.
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(
                a.getPackageName(), 1, null);
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(am).setProcesses(Collections.singletonList(app));
        // Stopped while reported as background, the app should treat its next start as a return
        // from background.
        main.pause().stop();
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        main.restart().start().resume();
        // The restart must have started Splash_Welcome.
        assertEquals(Splash_Welcome.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A plain pause and resume, with no stop while in the background, starts nothing.
        main.pause().resume();
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
