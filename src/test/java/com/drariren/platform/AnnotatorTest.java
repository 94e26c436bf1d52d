/*
 * Checks that class, field and method annotations configure a screen and its slide. The Screen
 * state is added to a StateMachine and entered from a running StackSlider. That records an
 * activity start whose intent carries the state's theme. The HorizontalSlider built from that
 * intent is then checked for the Screen's title, drawer and tab mode. Its first slide is checked
 * for bound views, text style, text connected from an argument, image resource and click routing.
 */
package com.drariren.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.drariren.annotations.Connect;
import com.drariren.annotations.FromView;
import com.drariren.annotations.HandleClick;
import com.drariren.annotations.HasDrawer;
import com.drariren.annotations.HasTabs;
import com.drariren.annotations.ImageResource;
import com.drariren.annotations.Layout;
import com.drariren.annotations.ShowTabs;
import com.drariren.annotations.Theme;
import com.drariren.annotations.Title;
import com.drariren.pdd.App;
import com.drariren.pdd.R;
import com.drariren.platform.sliders.HorizontalSlider;
import com.drariren.platform.sliders.Slide;
import com.drariren.platform.sliders.StackSlider;
import com.drariren.platform.statemachine.State;
import com.drariren.platform.statemachine.StateMachine;
import com.drariren.platform.utils.FontManager;
import com.drariren.platform.utils.FontManager.FontSize;
import com.drariren.platform.utils.FontManager.FontStyle;
import com.drariren.platform.widgets.text.TextWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnnotatorTest {

    /**
     * The slide_question layout must hold the text, image and question ids named by the
     * annotations below, or the bindings have nothing to find.
     */
    @Layout(R.layout.slide_question)
    @ShowTabs
    public static class Annotated extends Slide {
        /**
         * Never assigned in this class; the test expects it true, which it can only be through the
         * ShowTabs annotation on the class.
         */
        public boolean showTabs;

        /**
         * Bound to the view with id text, styled large and bold, and filled from the "text"
         * argument, which the test sets to "connected".
         */
        @FromView(R.id.text)
        @com.drariren.annotations.Style(size = FontSize.large, style = FontStyle.Bold)
        @Connect("text")
        public TextWidget text;

        @FromView(R.id.image)
        @ImageResource(R.drawable.star)
        public ImageView image;

        /**
         * Holds the view passed to the handler, so the test can check that the handler got the
         * question view itself.
         */
        public View clicked;

        @HandleClick(R.id.question)
        public void onQuestion(View view) {
            clicked = view;
        }

        /**
         * Left empty so every value the test checks comes from the annotations alone.
         */
        @Override
        public void setContent(Bundle content) {
        }
    }

    @Theme(R.style.Theme_Green)
    @Title(R.string.results)
    @HasDrawer
    @HasTabs
    public static class Screen extends State {
        /**
         * The id given to super is the one setState names (7 in the test); add makes Annotated the
         * slide at index 0.
         */
        public Screen(int id) {
            super(id);
            add(Annotated.class);
        }
    }

    @Test
    public void annotationsConfigureTheScreenAndTheSlide() {
        StateMachine states = new StateMachine();
        states.addState(new Screen(7));
        Bundle arguments = new Bundle();
        arguments.putString("text", "connected");
        // A running caller is needed because entering the state starts a new activity from it.
        StackSlider caller = Sliders.start(StackSlider.class, "Caller", false, false, new Bundle(), SlidersTest.Page.class).get();
        states.setState(caller, 7, 0, arguments);

        // The state change is only recorded as a started intent, so the test builds the slider
        // from that intent itself.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(R.style.Theme_Green, intent.getIntExtra("theme", 0));
        HorizontalSlider slider = Robolectric.buildActivity(HorizontalSlider.class, intent).setup().get();
        // Posted work runs before the title, drawer and action bar are read.
        App.idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.results), slider.getTitleWidget().getText().toString());
        assertTrue(slider.hasDrawer());
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, slider.getSupportActionBar().getNavigationMode());

        Annotated slide = App.slide(slider, 0);
        assertTrue(slide.showTabs);
        assertEquals("connected", slide.text.getText().toString());
        // Large maps to a size through FontManager.getSize; 0.01 absorbs float rounding.
        assertEquals(FontManager.getSize(FontSize.large), slide.text.getTextSize(), 0.01);
        assertSame(FontManager.getFont(FontManager.FontType.Regualar, FontStyle.Bold), slide.text.getTypeface());
        // One line with an end ellipsis is expected although no annotation on the field names
        // either.
        assertEquals(1, slide.text.getMaxLines());
        assertEquals(TextUtils.TruncateAt.END, slide.text.getEllipsize());
        // The shadow keeps the resource id the drawable was made from, which is how the
        // ImageResource binding is checked.
        assertEquals(R.drawable.star, shadowOf(slide.image.getDrawable()).getCreatedFromResId());
        View question = slide.getView().findViewById(R.id.question);
        // The click has to reach onQuestion through the HandleClick binding for the next assertion
        // to hold.
        question.performClick();
        assertSame(question, slide.clicked);
    }
}
