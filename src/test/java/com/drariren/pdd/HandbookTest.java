/*
 * Launches the app, takes the HandBookContent page at position 1 of the main menu, taps one of its
 * labels and lets App.next start the slider that opens. Each test checks that screen's title,
 * slide count, tabs and contents rows against string resources looked up by name. Tapping a
 * contents row moves the pager to the matching position, and the test compares the widget classes
 * on that page, in order, with the expected layout.
 */
package com.drariren.pdd;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.support.v7.app.ActionBar;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drariren.pdd.slides.HandBookContent;
import com.drariren.platform.sliders.HorizontalSlider;
import com.drariren.platform.sliders.Slide;
import com.drariren.platform.widgets.images.GalleryWidgetRules;
import com.drariren.platform.widgets.images.ImageWidget;
import com.drariren.platform.widgets.text.TextWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The handbook (build cd): each label of the Handbook tab opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HandbookTest {

    @Test
    public void rulesOpenAtTheirContentsAndARowShowsItsSection() throws Exception {
        // Gives 26 slides: contents at position 0 plus 25 sections at 1..25. The row at index n-1
        // therefore leads to slide n.
        HorizontalSlider rules = open(handbook().label1);
        assertEquals(string("section_1"), title(rules));
        assertEquals(26, rules.getSlidesCount());
        ViewGroup rows = rows(App.slide(rules, 0), R.id.content_scrollable);
        assertEquals(25, rows.getChildCount());
        for (int n = 1; n <= 25; n++) {
            assertEquals(string("pdd_section_" + n), label(rows.getChildAt(n - 1)));
        }

        // r9_src: a paragraph, an image gallery and a plain line; Rules adds a spacer last
        rows.getChildAt(8).performClick();
        App.idle();
        // Row index 8 is section 9, and position 0 is the contents, so the pager lands on 9.
        assertEquals(9, rules.getCurrentPostition());
        // Tab indexes match slide positions, so tab 9 carries section 9's title.
        assertEquals(string("pdd_section_9"), rules.getSupportActionBar().getTabAt(9).getText());
        List<View> widgets = children(rows(App.slide(rules, 9), R.id.content_scrollable));
        assertEquals(Arrays.asList(TextWidget.class, GalleryWidgetRules.class, TextWidget.class, ImageWidget.class), classes(widgets));
        Spanned paragraph = (Spanned) ((TextView) widgets.get(0)).getText();
        // The paragraph opens with its number "9.1"; getSpans over 0..3 returns every StyleSpan
        // overlapping those characters, and exactly one bold span is expected there.
        assertEquals("9.1", paragraph.toString().substring(0, 3));
        StyleSpan[] bold = paragraph.getSpans(0, 3, StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
    }

    @Test
    public void signsAndMarkingsOpenAtTheirContentsAndARowShowsItsPage() throws Exception {
        HorizontalSlider signs = open(handbook().label2);
        // 11 slides: contents, 8 sign pages at 1..8 and 2 marking pages at 9..10.
        assertEquals(11, signs.getSlidesCount());
        Slide contents = App.slide(signs, 0);
        // Signs and markings sit in two separate containers, and App.find searches each one
        // recursively for RelativeLayout rows. The first list is copied so the marking rows can be
        // appended to it.
        List<View> all = new ArrayList<View>(App.find(rows(contents, R.id.content_scrollable), RelativeLayout.class));
        List<RelativeLayout> markingRows = App.find(rows(contents, R.id.content_scrollable2), RelativeLayout.class);
        assertEquals(Arrays.asList(8, 2), Arrays.asList(all.size(), markingRows.size()));
        all.addAll(markingRows);
        for (int n = 1; n <= 10; n++) {
            // Pages 1..8 take sign_section_n and pages 9..10 take marker_section_(n-8); for
            // example, n = 9 gives marker_section_1.
            String name = n <= 8 ? "sign_section_" + n : "marker_section_" + (n - 8);
            assertEquals(string(name), label(all.get(n - 1)));
            assertEquals(string(name), signs.getSupportActionBar().getTabAt(n).getText());
        }

        // a marking row opens its page: m2_src, a subtitle, a text and a gallery, then the spacer
        all.get(9).performClick();
        App.idle();
        // all.get(9) is the second marking row, n = 10, so the pager moves to position 10.
        assertEquals(10, signs.getCurrentPostition());
        assertEquals(Arrays.asList(TextWidget.class, TextWidget.class, GalleryWidgetRules.class, ImageWidget.class),
                classes(children(rows(App.slide(signs, 10), R.id.content_scrollable))));
        // all.get(2) is the third sign row, which opens page 3.
        all.get(2).performClick();
        App.idle();
        assertEquals(3, signs.getCurrentPostition());
        assertEquals(Arrays.asList(TextWidget.class, GalleryWidgetRules.class, ImageWidget.class),
                classes(children(rows(App.slide(signs, 3), R.id.content_scrollable))));
    }

    @Test
    public void admissionAndDisabilitiesShowOnePageWithoutTabs() throws Exception {
        HandBookContent handbook = handbook();
        // Each case holds a label, its title resource name and the expected row count. A single
        // page has no tabs, so the action bar stays in standard navigation mode.
        Object[][] cases = {{handbook.label4, "section_4", 4}, {handbook.label5, "section_5", 5}};
        for (Object[] c : cases) {
            HorizontalSlider screen = open((View) c[0]);
            assertEquals(string((String) c[1]), title(screen));
            assertEquals(1, screen.getSlidesCount());
            assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, screen.getSupportActionBar().getNavigationMode());
            // c[2] is a boxed Integer, so assertEquals compares objects; the boxed row count is
            // equal by Integer.equals.
            assertEquals(c[2], rows(App.slide(screen, 0), R.id.content_scrollable).getChildCount());
        }
    }

    @Test
    public void firstAidHasContentsAndFourteenSections() throws Exception {
        HorizontalSlider firstAid = open(handbook().label6);
        assertEquals(string("section_6"), title(firstAid));
        // 15 slides: contents plus 14 first-aid sections.
        assertEquals(15, firstAid.getSlidesCount());
        ViewGroup rows = rows(App.slide(firstAid, 0), R.id.content_scrollable);
        assertEquals(14, rows.getChildCount());
        for (int n = 1; n <= 14; n++) {
            assertEquals(string("med_section_" + n), label(rows.getChildAt(n - 1)));
            assertEquals(string("med_section_" + n), firstAid.getSupportActionBar().getTabAt(n).getText());
        }
        // The last row, index 13, leads to position 14.
        rows.getChildAt(13).performClick();
        App.idle();
        assertEquals(14, firstAid.getCurrentPostition());
        assertEquals(Arrays.asList(TextWidget.class, GalleryWidgetRules.class, TextWidget.class, ImageWidget.class),
                classes(children(rows(App.slide(firstAid, 14), R.id.content_scrollable))));
    }

    private static HandBookContent handbook() throws Exception {
        // Every call relaunches; App.launch first tears down whatever slider an earlier call left
        // on top.
        return App.slide(App.launch(), 1);
    }

    private static HorizontalSlider open(View label) {
        // The tap asks for a new screen, and App.next builds the slider from the intent that was
        // recorded.
        label.performClick();
        return App.next();
    }

    /** The title the action bar shows. */
    private static String title(HorizontalSlider slider) {
        // The title is a TextView in the action bar's custom view, not the action bar's own title.
        return ((TextView) slider.getSupportActionBar().getCustomView().findViewById(R.id.title)).getText().toString();
    }

    private static String string(String name) {
        RulesApplication app = RulesApplication.app();
        // getIdentifier returns 0 for an unknown name, so getString throws instead of returning a
        // wrong text.
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    private static ViewGroup rows(Slide slide, int id) {
        return (ViewGroup) slide.getView().findViewById(id);
    }

    private static String label(View row) {
        return ((TextView) row.findViewById(R.id.label)).getText().toString();
    }

    private static List<View> children(ViewGroup group) {
        List<View> children = new ArrayList<View>();
        for (int i = 0; i < group.getChildCount(); i++) {
            children.add(group.getChildAt(i));
        }
        return children;
    }

    /**
     * Collects the exact runtime classes, so a subclass of an expected widget would not match.
     */
    private static List<Class<?>> classes(List<View> views) {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        for (View v : views) {
            classes.add(v.getClass());
        }
        return classes;
    }
}
