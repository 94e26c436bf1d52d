/*
 * Tests two text widgets. A TextWidget is hidden and shown with animations, and isHidden and
 * isShown always disagree. An ExpandableTextWidget switches its text between a collapsed line
 * limit and an open one, with its arrow image following.
 */
package com.drariren.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.drariren.pdd.App;
import com.drariren.pdd.R;
import com.drariren.platform.widgets.text.ExpandableTextWidget;
import com.drariren.platform.widgets.text.TextWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextWidgetsTest {

    @Test
    public void textWidgetHidesAndShows() {
        TextWidget text = new TextWidget("text");
        text.hide(R.anim.animation_down);
        // Hiding leaves the view INVISIBLE rather than GONE, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, text.getVisibility());
        assertTrue(text.isHidden());
        assertFalse(text.isShown());
        text.show(R.anim.animation_up);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertTrue(text.isShown());
        assertFalse(text.isHidden());
    }

    @Test
    public void expandableTextOpensAndClosesOnTap() {
        // The last argument, 3, is the collapsed line limit, as the maxLines checks below show.
        ExpandableTextWidget widget = new ExpandableTextWidget(RuntimeEnvironment.getApplication(), "a long text", 0, 3);
        TextWidget text = App.find(widget, TextWidget.class).get(0);
        // The arrow is taken as the widget's third child.
        ImageView arrow = (ImageView) widget.getChildAt(2);
        assertEquals("a long text", text.getText().toString());
        assertEquals(3, text.getMaxLines());
        assertEquals(R.drawable.arrow_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        text.performClick();
        // Opening raises the limit to 100 lines and swaps the arrow to point up.
        assertEquals(100, text.getMaxLines());
        assertEquals(R.drawable.arrow_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        // A tap on the arrow toggles just as a tap on the text does, here closing back to 3 lines.
        arrow.performClick();
        assertEquals(3, text.getMaxLines());
        assertEquals(R.drawable.arrow_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }
}
