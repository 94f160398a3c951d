package com.rallalix.daijianshenshipu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rallalix.ad.AppOnForeground;
import com.rallalix.daijianshenshipu.main.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * Shared steps of the app's tests: the app started from its launcher activity against the
 * stand-in server, the pages it opens followed through the started intents.
 */
public abstract class AppRun {

    protected ActivityController<MainActivity> main;
    /** The splash intent AppOnForeground sent on the launcher's first resume. */
    protected Intent splash;

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    /** Statics outlive a test in Robolectric's sandbox: each test starts as a fresh process. */
    @Before
    public void freshProcess() throws Exception {
        Field active = AppOnForeground.class.getDeclaredField("isActive");
        active.setAccessible(true);
        active.setBoolean(null, false);
        ADConfig.getADConfig().setAd_count(0);
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("applistData", Context.MODE_PRIVATE);
    }

    protected static void set(String... kv) {
        SharedPreferences.Editor e = prefs().edit();
        for (int i = 0; i < kv.length; i += 2) {
            e.putString(kv[i], kv[i + 1]);
        }
        e.commit();
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    protected static void await(String what, Callable<Boolean> c) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!c.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    protected static void idle() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Starts the launcher with the given switches, waits until the config server's switches
     * are stored (its plaque_count is 3), then stores the given ones again for later pages.
     */
    protected MainActivity launch(String... kv) throws Exception {
        set(kv);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        await("stored switches", () -> "3".equals(prefs().getString("plaque_count", null)));
        set(kv);
        splash = shadowOf(main.get()).getNextStartedActivity();
        return main.get();
    }

    /** Builds the next page the given one started, which must be of the given class. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("no page started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // Delivered as on a device: through a Parcel, so each page gets its own copy of the extras.
        Parcel p = Parcel.obtain();
        i.writeToParcel(p, 0);
        p.setDataPosition(0);
        return Robolectric.buildActivity(cls, Intent.CREATOR.createFromParcel(p)).setup().get();
    }

    protected static View page(MainActivity a, Class<? extends Fragment> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    protected static RecyclerView grid(View page) {
        return (RecyclerView) page.findViewById(R.id.grid_recycler);
    }

    protected static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    /** The card at the position, once laid out. */
    protected static View card(RecyclerView rv, int position) throws Exception {
        await("card " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String title(RecyclerView rv, int position) throws Exception {
        return ((TextView) card(rv, position).findViewById(R.id.item_recommend_title)).getText().toString();
    }
}
