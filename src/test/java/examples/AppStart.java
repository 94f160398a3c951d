/*
 * start() plays the system's part in a loop. It keeps a stack of activity controllers, takes each
 * intent the top activity started, and pushes or pops activities with lifecycle calls in the
 * system's order, while run() advances the looper in step with wall time. arrived and recorded
 * decide when a screen other than the launcher has settled, after 500 ms with no change on top,
 * and make sure it is shot only once. screen() gathers the activity's decor view and the dialogs
 * shown over that activity, collects their visible texts through texts(), and draws them into one
 * bitmap.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import standin.StandInServer;

/**
 * Starts the app against the stand-in server, doing the host's part only: creates the launcher
 * activity, starts each activity the app starts, runs the main looper so answers and timers
 * arrive, and returns to the activity below when one finishes. Runs until the main page shows the
 * recipes; prints each screen's texts and writes its screenshot to target/screens/N-Activity.png.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {

    /**
     * The wall-clock limit for the whole run; reaching it shoots the top screen and fails the
     * test.
     */
    private static final long LIMIT_MS = 90000;
    /**
     * The front of the deque is the visible activity; push and pop both work on the front.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final File screens = new File("target/screens");
    private int shots;
    /**
     * The wall time at which the top activity last changed, used for the 500 ms settle rule.
     */
    private long arrived;

    @Test
    public void start() throws Exception {
        StandInServer.start();
        screens.mkdirs();
        // Deletes earlier shots so the numbering from 1 belongs to this run only.
        for (File old : screens.listFiles()) {
            old.delete();
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launch);
        Activity launcher = stack.peek().get();
        Activity recorded = null;
        long end = System.currentTimeMillis() + LIMIT_MS;
        while (System.currentTimeMillis() < end) {
            Activity top = stack.peek().get();
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // opened once.
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null) {
                open(next);
            } else if (top.isFinishing() && stack.size() > 1) {
                // A finishing activity is torn down and the one below it is restarted and resumed,
                // as on going back; the size check keeps the launcher from ever being popped.
                stack.pop().pause().stop().destroy();
                stack.peek().restart().resume();
                arrived = System.currentTimeMillis();
                System.out.println("[start] back to " + name(stack.peek().get()));
            } else if (top == launcher && recipesShown(top)) {
                run(1500); // the recipes' images arrive
                screen(top);
                return;
            } else {
                // Each other screen is shot once, after staying on top for 500 ms; recorded stops
                // repeat shots of the same activity.
                if (top != launcher && top != recorded && System.currentTimeMillis() - arrived > 500) {
                    screen(top);
                    recorded = top;
                }
                run(50);
            }
        }
        screen(stack.peek().get());
        throw new AssertionError("the main page showed no recipes within " + LIMIT_MS + " ms");
    }

    /** Starts the activity of the intent above the current one, as the system would. */
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // The activity below is paused before the new one is set up and stopped after it, in the
        // system's order.
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) {
            below.pause();
        }
        System.out.println("[start] starting " + cls.getSimpleName());
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        if (below != null) {
            below.stop();
        }
        arrived = System.currentTimeMillis();
    }

    /** Runs the main looper for ms of real time, its clock keeping pace. */
    private static void run(long ms) throws InterruptedException {
        // Each 50 ms step moves the looper clock 50 ms and sleeps 50 ms, so looper timers and
        // answers from other threads keep the same pace; ms rounds up to a multiple of 50.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static boolean recipesShown(Activity main) {
        // The id is looked up by name; 0 means no such id exists, and the page then counts as not
        // showing recipes.
        int id = main.getResources().getIdentifier("grid_recycler", "id", main.getPackageName());
        View grid = id == 0 ? null : main.findViewById(id);
        return grid instanceof ViewGroup && grid.isShown() && ((ViewGroup) grid).getChildCount() > 0
                && !texts(grid).isEmpty();
    }

    /** Prints the screen's texts (its dialogs' too) and writes its screenshot. */
    private void screen(Activity a) throws Exception {
        List<View> windows = new ArrayList<>();
        windows.add(a.getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            // Unwraps the dialog's context until it reaches this activity, so only dialogs shown
            // over it are captured.
            while (c != a && c instanceof ContextWrapper) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (d.isShowing() && c == a) {
                windows.add(d.getWindow().getDecorView());
            }
        }
        List<String> texts = new ArrayList<>();
        for (View w : windows) {
            texts.addAll(texts(w));
        }
        View decor = windows.get(0);
        String file = ++shots + "-" + name(a) + ".png";
        System.out.println("[start] screen " + file + ": " + texts);
        // A decor view that is not laid out yields no image, but its texts are still printed and
        // its shot number is still used.
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        for (View w : windows) {
            int save = canvas.save();
            // Each window is drawn centred on the decor, which puts a smaller dialog window in the
            // middle of the screen.
            canvas.translate((decor.getWidth() - w.getWidth()) / 2f, (decor.getHeight() - w.getHeight()) / 2f);
            w.draw(canvas);
            canvas.restoreToCount(save);
        }
        try (OutputStream out = new FileOutputStream(new File(screens, file))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (!v.isShown()) {
            return out;
        }
        // Only non-empty TextViews with some part on screen count; a view that is not shown skips
        // its whole subtree.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0
                && v.getGlobalVisibleRect(new Rect())) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    private static String name(Activity a) {
        return a.getClass().getSimpleName();
    }
}
