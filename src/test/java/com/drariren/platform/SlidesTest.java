/*
 * Robolectric tests that start a HorizontalSlider holding one slide and check what that slide
 * shows. The first test defines its own list slide, with a header and three rows whose
 * descriptions open and close when their label is tapped. The second test checks a video slide
 * whose caption follows the playback position, and whose completion leaves the slider finishing.
 */
package com.drariren.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.drariren.pdd.App;
import com.drariren.pdd.R;
import com.drariren.platform.sliders.HorizontalSlider;
import com.drariren.platform.sliders.ListSlide;
import com.drariren.platform.sliders.VideoSlide;
import com.drariren.platform.widgets.text.TextWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class SlidesTest {

    /** A caller's list: a header, three rows whose labels open their descriptions. */
    public static class Rows extends ListSlide {
        @Override
        public void setContent(Bundle content) {
            // The base class handles the bundle first. The header then lands in the slide's
            // content layout, where the test finds it as the first child.
            super.setContent(content);
            addHeader(new TextWidget("header"));
        }

        @Override
        public int getItemCount() {
            return 3;
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as handed back; otherwise section_item is inflated. That
            // layout must hold both the label and the description ids, which the two id methods
            // below also return.
            View row = (convertView != null) ? convertView : LayoutInflater.from(getActivity()).inflate(R.layout.section_item, parent, false);
            ((TextWidget) row.findViewById(R.id.label)).setText("row " + position);
            ((TextWidget) row.findViewById(R.id.description)).setText("more " + position);
            return row;
        }

        /**
         * Together with getExpanderId, this pairs each row's label with its own description, so a
         * tap on the label opens or closes that row's description.
         */
        @Override
        public int getExpandableLayoutId() {
            return R.id.description;
        }

        @Override
        public int getExpanderId() {
            return R.id.label;
        }
    }

    @Test
    public void listSlideShowsHeaderAndExpandableRows() {
        HorizontalSlider slider = Sliders.start(HorizontalSlider.class, "List", false, false, new Bundle(), Rows.class).get();
        Rows slide = App.slide(slider, 0);
        LinearLayout header = (LinearLayout) slide.getView().findViewById(R.id.content);
        assertEquals("header", ((TextWidget) header.getChildAt(0)).getText().toString());
        // The header is not counted: the three views are the rows from getItemCount.
        assertEquals(3, slide.getViewCount());

        View row = slide.getView(1);
        View description = row.findViewById(R.id.description);
        assertEquals("row 1", ((TextWidget) row.findViewById(R.id.label)).getText().toString());
        // Descriptions start hidden as GONE, so they take no space until opened.
        assertEquals(View.GONE, description.getVisibility());
        row.findViewById(R.id.label).performClick();
        assertEquals(View.VISIBLE, description.getVisibility());
        // Opening row 1 leaves row 0 closed, because expansion is kept per position.
        assertEquals(View.GONE, slide.getView(0).findViewById(R.id.description).getVisibility());
        row.findViewById(R.id.label).performClick();
        assertEquals(View.GONE, description.getVisibility());
    }

    @Test
    public void videoSlidePlaysWithCaptionsAndClosesWhenDone() throws Exception {
        final HorizontalSlider slider = Sliders.start(HorizontalSlider.class, "Video", false, false, new Bundle(), VideoSlide.class).get();
        View view = App.slide(slider, 0).getView();
        VideoView video = (VideoView) view.findViewById(R.id.video);
        final TextWidget caption = (TextWidget) view.findViewById(R.id.description);
        // The video is already in the START state once the slide's view exists.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        // Captions are numbered by second from #0, so the first caption shown is the one for
        // second 0.
        Sliders.until(() -> caption.getText().length() > 0);
        assertEquals("Close captioning the second for second #0", caption.getText().toString());
        // 2500 ms falls in second 2, so the caption is expected to move on to #2.
        video.seekTo(2500);
        Sliders.until(() -> caption.getText().toString().endsWith("#2"));
        assertEquals("Close captioning the second for second #2", caption.getText().toString());

        // Completion is fired by hand through the shadow's listener; the slide is expected to
        // respond by finishing the slider.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(slider.isFinishing());
    }
}
