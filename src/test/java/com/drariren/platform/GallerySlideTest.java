package com.drariren.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drariren.pdd.App;
import com.drariren.pdd.R;
import com.drariren.platform.sliders.GallerySlide;
import com.drariren.platform.sliders.HorizontalSlider;
import com.drariren.platform.widgets.images.GalleryWidget;
import com.drariren.platform.widgets.images.ImageWidget;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GallerySlideTest {

    @Test
    public void showsTheCollectionInBarAndGallery() throws Exception {
        Sliders.assets(Sliders.png("wide.png", 40, 30), Sliders.png("tall.png", 20, 40));
        Bundle arguments = new Bundle();
        arguments.putString("collection", "wide.png,tall.png");
        HorizontalSlider slider = Sliders.start(HorizontalSlider.class, "Gallery", false, false, arguments, GallerySlide.class).get();
        View view = App.<GallerySlide>slide(slider, 0).getView();
        final LinearLayout bar = (LinearLayout) view.findViewById(R.id.gallery_slider_scroll_layout);
        GalleryWidget gallery = (GalleryWidget) view.findViewById(R.id.image);

        // Thumbnails 100 tall, as wide as their pictures' shapes; each loads its picture.
        assertEquals(2, bar.getChildCount());
        assertEquals(100, bar.getChildAt(0).getLayoutParams().height);
        assertEquals(133, bar.getChildAt(0).getLayoutParams().width);
        assertEquals(50, bar.getChildAt(1).getLayoutParams().width);
        Sliders.until(() -> ((ImageWidget) bar.getChildAt(1)).getDrawable().getIntrinsicWidth() > 0);
        assertEquals(20, ((BitmapDrawable) ((ImageWidget) bar.getChildAt(1)).getDrawable()).getBitmap().getWidth());
        assertEquals(2, gallery.getAdapter().getCount());
        assertEquals(40, ((BitmapDrawable) ((ImageView) gallery.getSelectedView()).getDrawable()).getBitmap().getWidth());

        // A thumbnail's tap selects its picture, shown at full alpha.
        bar.getChildAt(1).performClick();
        App.idle();
        assertEquals(1, gallery.getSelectedItemPosition());
        assertEquals(GalleryWidget.SELECTED_ALPHA, ((ImageView) gallery.getSelectedView()).getImageAlpha());
        assertEquals(GalleryWidget.UNSELECTED_ALPHA, ((ImageView) gallery.getChildAt(0)).getImageAlpha());

        // An item's tap hides the bar and the action bar; the next shows them.
        View scroll = view.findViewById(R.id.gallery_slider_scroll);
        gallery.performItemClick(gallery.getSelectedView(), 1, 0);
        assertEquals(View.GONE, scroll.getVisibility());
        assertFalse(slider.getSupportActionBar().isShowing());
        gallery.performItemClick(gallery.getSelectedView(), 1, 0);
        assertEquals(View.VISIBLE, scroll.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(slider.getSupportActionBar().isShowing());
    }
}
