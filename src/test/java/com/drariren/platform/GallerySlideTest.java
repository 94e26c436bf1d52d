/*
 * Checks GallerySlide and GalleryWidgetRules against pictures of known sizes. The slide reads a
 * comma-separated collection of asset names and fills both a bar of thumbnails and a gallery.
 * Tapping a thumbnail selects the matching gallery item, and tapping a gallery item toggles the
 * bar and action bar. Thumbnail height is checked at two densities. The rules gallery is built
 * from a list of layout names, and after a selection it sizes each laid-out child by its own
 * layout's shape.
 */
package com.drariren.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drariren.pdd.App;
import com.drariren.pdd.R;
import com.drariren.platform.sliders.GallerySlide;
import com.drariren.platform.sliders.HorizontalSlider;
import com.drariren.platform.widgets.images.GalleryWidget;
import com.drariren.platform.widgets.images.GalleryWidgetRules;
import com.drariren.platform.widgets.images.ImageWidget;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GallerySlideTest {

    @Test
    public void showsTheCollectionInBarAndGallery() throws Exception {
        // A wide 40x30 picture and a tall 20x40 one, so that each thumbnail width differs.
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
        // Width follows the picture's shape at height 100: 100 × 40 / 30 = 133.3, kept as 133.
        assertEquals(133, bar.getChildAt(0).getLayoutParams().width);
        // The tall picture gives 100 × 20 / 40 = 50.
        assertEquals(50, bar.getChildAt(1).getLayoutParams().width);
        // Thumbnails load in the background, so the test polls until the drawable has a width.
        Sliders.until(() -> ((ImageWidget) bar.getChildAt(1)).getDrawable().getIntrinsicWidth() > 0);
        assertEquals(20, ((BitmapDrawable) ((ImageWidget) bar.getChildAt(1)).getDrawable()).getBitmap().getWidth());
        assertEquals(2, gallery.getAdapter().getCount());
        // The gallery starts on item 0, the 40-wide picture.
        assertEquals(40, ((BitmapDrawable) ((ImageView) gallery.getSelectedView()).getDrawable()).getBitmap().getWidth());

        // A thumbnail's tap selects its picture, shown at full alpha.
        bar.getChildAt(1).performClick();
        App.idle();
        assertEquals(1, gallery.getSelectedItemPosition());
        // The selected item and the others differ only in alpha.
        assertEquals(GalleryWidget.SELECTED_ALPHA, ((ImageView) gallery.getSelectedView()).getImageAlpha());
        assertEquals(GalleryWidget.UNSELECTED_ALPHA, ((ImageView) gallery.getChildAt(0)).getImageAlpha());

        // An item's tap hides the bar and the action bar; the next shows them.
        View scroll = view.findViewById(R.id.gallery_slider_scroll);
        gallery.performItemClick(gallery.getSelectedView(), 1, 0);
        assertEquals(View.GONE, scroll.getVisibility());
        assertFalse(slider.getSupportActionBar().isShowing());
        gallery.performItemClick(gallery.getSelectedView(), 1, 0);
        assertEquals(View.VISIBLE, scroll.getVisibility());
        // The action bar is back only after the clock moves on, so a second passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(slider.getSupportActionBar().isShowing());
    }

    @Test
    @Config(qualifiers = "ldpi")
    public void thumbnailsAre100dpTall() throws Exception {
        Sliders.assets(Sliders.png("wide.png", 40, 30));
        Bundle arguments = new Bundle();
        arguments.putString("collection", "wide.png");
        HorizontalSlider slider = Sliders.start(HorizontalSlider.class, "Gallery", false, false, arguments, GallerySlide.class).get();
        LinearLayout bar = (LinearLayout) App.<GallerySlide>slide(slider, 0).getView().findViewById(R.id.gallery_slider_scroll_layout);
        assertEquals(75, bar.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void rulesGallerySizesEachPictureByItsOwnShape() {
        Context context = RuntimeEnvironment.getApplication();
        // One from a layout starts empty; an unknown name is left out.
        assertEquals(0, new GalleryWidgetRules(context, Robolectric.buildAttributeSet().build()).getAdapter().getCount());
        // Nine names with none not known: 8 items, positions 0–3 m-1-1 and 4–7 m-2-1.
        GalleryWidgetRules gallery = new GalleryWidgetRules(context, "m-1-1, m-1-1, m-1-1, m-1-1, none, m-2-1, m-2-1, m-2-1, m-2-1");
        assertEquals(8, gallery.getAdapter().getCount());
        int width = MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY);
        // A first measure and layout gives the gallery children before the selection moves.
        gallery.measure(width, MeasureSpec.makeMeasureSpec(150, MeasureSpec.EXACTLY));
        gallery.layout(0, 0, 600, 150);
        App.idle();
        gallery.setSelection(4);
        gallery.measure(width, MeasureSpec.makeMeasureSpec(150, MeasureSpec.EXACTLY));
        gallery.layout(0, 0, 600, 150);
        // As Android tells the listener once the new selection is laid out.
        gallery.getOnItemSelectedListener().onItemSelected(gallery, gallery.getSelectedView(), 4, 0);
        // At the common height 100, m_1_1 (160x80) is 250 wide with padding and m_2_1 (120x120) 150:
        // the selection leaves each of positions 3..6 at its own width.
        assertEquals(3, gallery.getFirstVisiblePosition());
        String widths = "";
        for (int i = 0; i < gallery.getChildCount(); i++) {
            widths += gallery.getChildAt(i).getLayoutParams().width + " ";
        }
        // Position 3 is m-1-1 at 250, and positions 4 to 6 are m-2-1 at 150 each.
        assertEquals("250 150 150 150 ", widths);
    }
}
