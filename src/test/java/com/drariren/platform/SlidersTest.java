/*
 * Checks the sliders that Sliders.start builds straight from an intent. Page puts "page N" into
 * each slide and records menu open and close calls. A helper reads that text back to tell which
 * slide is shown. The tests cover tab and position sync with edge and wrap rules for next and
 * back, drawer toggling with its menu callbacks, home finishing a slider that has no drawer, a
 * stack slider showing only its first slide, and menu item 0 opening a share chooser.
 */
package com.drariren.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Gravity;

import com.drariren.pdd.App;
import com.drariren.pdd.R;
import com.drariren.platform.sliders.HorizontalSlider;
import com.drariren.platform.sliders.ScrollSlide;
import com.drariren.platform.sliders.Slide;
import com.drariren.platform.sliders.StackSlider;
import com.drariren.platform.widgets.text.TextWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlidersTest {

    /** A caller's page: a text in the scrolling part, its menu state kept. */
    public static class Page extends ScrollSlide {
        /**
         * Stays null until a menu callback runs, so "never told" differs from "told closed".
         */
        public Boolean menuOpen = null;

        @Override
        public void setContent(Bundle content) {
            super.setContent(content);
            TextWidget text = new TextWidget(getActivity(), null);
            // The text carries the slide's index, so a test can see which page it holds.
            text.setText("page " + index);
            addView(text, true);
        }

        @Override
        public void onOpenMenu() {
            menuOpen = true;
        }

        @Override
        public void onCloseMenu() {
            menuOpen = false;
        }
    }

    /**
     * A distinct type, so the stack test can tell that the first slide class was the one shown.
     */
    public static class Other extends Page {
    }

    private static String text(Slide slide) {
        // Reads the first TextWidget under the slide's view.
        return App.find(slide.getView(), TextWidget.class).get(0).getText().toString();
    }

    @Test
    public void horizontalSliderNavigatesWithTabsInStep() {
        // Three pages, tabs on and drawer off.
        HorizontalSlider slider = Sliders.start(HorizontalSlider.class, "Screen", false, true, new Bundle(), Page.class, Page.class, Page.class).get();
        ActionBar bar = slider.getSupportActionBar();
        assertEquals("Screen", slider.getTitleWidget().getText().toString());
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
        assertEquals(3, bar.getTabCount());
        assertEquals("page 0", text(App.slide(slider, 0)));

        // Moving the slider must move the selected tab once posted work runs.
        slider.navigate(2);
        App.idle();
        assertEquals(2, bar.getSelectedNavigationIndex());
        assertEquals("page 2", text(App.slide(slider, 2)));
        // And selecting a tab moves the slider, so the two stay in step both ways.
        bar.selectTab(bar.getTabAt(1));
        App.idle();
        assertEquals(1, slider.getCurrentPostition());

        // From page 1, next(false) reaches 2; at the last page it fails and stays put.
        assertTrue(slider.next(false));
        assertFalse(slider.next(false));
        assertEquals(2, slider.getCurrentPostition());
        assertTrue(slider.next(true));
        assertEquals(0, slider.getCurrentPostition());
        assertFalse(slider.back(false));
        assertEquals(0, slider.getCurrentPostition());
        assertTrue(slider.back(true));
        assertEquals(2, slider.getCurrentPostition());
        App.idle();
        assertEquals(2, bar.getSelectedNavigationIndex());
    }

    @Test
    public void drawerOpensAndClosesAndTellsTheShownSlide() {
        HorizontalSlider slider = Sliders.start(HorizontalSlider.class, "Screen", true, false, new Bundle(), Page.class, Page.class).get();
        final DrawerLayout drawer = (DrawerLayout) slider.findViewById(R.id.drawer_layout);
        // The drawer moves only when computeScroll runs, so it is called after each frame.
        Runnable settle = new Runnable() {
            public void run() {
                drawer.computeScroll();
            }
        };
        Page shown = App.slide(slider, 0);

        slider.openDrawer(true);
        // 40 frames of 16 ms is 640 ms of clock for the drawer to settle.
        Sliders.frames(40, settle);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals(Boolean.TRUE, shown.menuOpen);

        // With a drawer, a menu item toggles it.
        shadowOf(slider).clickMenuItem(android.R.id.home);
        Sliders.frames(40, settle);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals(Boolean.FALSE, shown.menuOpen);
        assertFalse(slider.isFinishing());
    }

    @Test
    public void withoutDrawerHomeClosesTheSlider() {
        HorizontalSlider slider = Sliders.start(HorizontalSlider.class, "Screen", false, false, new Bundle(), Page.class).get();
        // Without a drawer, the open request leaves it closed, as checked after the frames pass.
        slider.openDrawer(true);
        Sliders.frames(40, new Runnable() {
            public void run() {
            }
        });
        assertFalse(((DrawerLayout) slider.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT));
        shadowOf(slider).clickMenuItem(android.R.id.home);
        // Home with no drawer finishes the slider.
        assertTrue(slider.isFinishing());
    }

    @Test
    public void stackSliderShowsTheFirstSlide() {
        StackSlider slider = Sliders.start(StackSlider.class, "Stack", false, false, new Bundle(), Other.class, Page.class).get();
        Slide slide = (Slide) slider.getSupportFragmentManager().findFragmentById(R.id.slide);
        assertTrue(slide instanceof Other);
        assertEquals("page 0", text(slide));
        // Only one fragment exists, so the second slide class is not created.
        assertEquals(1, slider.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void menuItemZeroOpensTheShareChooser() {
        HorizontalSlider slider = Sliders.start(HorizontalSlider.class, "Screen", false, false, new Bundle(), Page.class).get();
        // Item 0 must be handled, as the true result shows, and it starts a chooser wrapping an
        // ACTION_SEND with the text "Text".
        assertTrue(shadowOf(slider).clickMenuItem(0));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Text", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
