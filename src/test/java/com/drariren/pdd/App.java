package com.drariren.pdd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.drariren.platform.sliders.HorizontalSlider;
import com.drariren.platform.sliders.Slide;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives the app as Android would under Robolectric. */
public final class App {
    /** The activity on top, which the next one covers. */
    private static ActivityController<HorizontalSlider> top = null;

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the manifest's launcher activity, then the slider it opens. */
    @SuppressWarnings("unchecked")
    public static HorizontalSlider launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The launcher finishes in onCreate, so Android never starts it.
        if (top != null) {
            // What an earlier run left open closes (the test's countdown is static).
            top.pause().stop().destroy();
            top = null;
        }
        Robolectric.buildActivity(launcher, intent).create();
        return next();
    }

    /**
     * Starts the slider that the last state change asked for, as Android does: the one it covers
     * is paused, then stopped, and destroyed if it has finished.
     */
    public static HorizontalSlider next() {
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (top != null) {
            top.pause();
        }
        ActivityController<HorizontalSlider> started = Robolectric.buildActivity(HorizontalSlider.class, intent).setup();
        if (top != null) {
            top.stop();
            if (top.get().isFinishing()) {
                top.destroy();
            }
        }
        top = started;
        idle();
        return started.get();
    }

    /** Lets the app's 250 ms java.util.Timer tasks run, then what they posted. */
    public static void waitTimers() throws InterruptedException {
        Thread.sleep(500);
        idle();
    }

    /** The page at a position of the slider, once the pager has made it. */
    public static <T extends Slide> T slide(HorizontalSlider slider, int position) {
        @SuppressWarnings("unchecked")
        T slide = (T) slider.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        return slide;
    }

    /** Every view of a type under a view. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
