/*
 * Checks ImageWidget loading, hover tint and auto-scale measuring. Loading from the file system or
 * a URL is asynchronous, so a helper polls until a drawable appears. Hover tinting is off until
 * enableHover is called; then a press sets a color filter, and a release or cancel clears it. With
 * auto-scale, measuring keeps the picture's 4:3 shape, and padding on a grandparent is taken off
 * the height. Measuring with neither side bounded throws.
 */
package com.drariren.platform;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.drariren.platform.widgets.images.ImageWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageWidgetTest {

    /**
     * Returns the loaded bitmap's width, so the caller can tell which file was loaded.
     */
    private static int loadedWidth(String url, ImageWidget.Source source) throws Exception {
        final ImageWidget image = new ImageWidget(RuntimeEnvironment.getApplication());
        image.load(url, source);
        Sliders.until(() -> image.getDrawable() != null);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void loadsFromAFileAndFromAUrl() throws Exception {
        // FileSystem takes a plain path; Url takes a file URI string.
        assertEquals(40, loadedWidth(Sliders.png("file.png", 40, 30).getPath(), ImageWidget.Source.FileSystem));
        assertEquals(20, loadedWidth(Uri.fromFile(Sliders.png("url.png", 20, 30)).toString(), ImageWidget.Source.Url));
    }

    private static void touch(ImageWidget image, int action) {
        long now = SystemClock.uptimeMillis();
        // A single touch at (1, 1), with no meta keys pressed.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void hoverTintsWhilePressed() {
        ImageWidget image = new ImageWidget(RuntimeEnvironment.getApplication());
        image.setImageBitmap(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        touch(image, MotionEvent.ACTION_DOWN);
        // Hover starts off, so a press alone leaves no filter.
        assertNull(image.getDrawable().getColorFilter());

        image.enableHover(true);
        touch(image, MotionEvent.ACTION_DOWN);
        assertNotNull(image.getDrawable().getColorFilter());
        touch(image, MotionEvent.ACTION_UP);
        assertNull(image.getDrawable().getColorFilter());
        touch(image, MotionEvent.ACTION_DOWN);
        // A cancel clears the tint as an up does.
        touch(image, MotionEvent.ACTION_CANCEL);
        assertNull(image.getDrawable().getColorFilter());
    }

    private static String measure(ImageWidget image, int width, int height) {
        image.measure(width, height);
        return image.getMeasuredWidth() + "x" + image.getMeasuredHeight();
    }

    @Test
    public void autoScaleKeepsThePictureShape() {
        ImageWidget image = new ImageWidget(RuntimeEnvironment.getApplication());
        image.setImageBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Without auto-scale, exact specs win over the 400x300 picture.
        assertEquals("600x600", measure(image, MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY)));

        image.enableAutoScale(true);
        // Exact width 600 with free height: 600 × 300 / 400 = 450.
        assertEquals("600x450", measure(image, MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), unspecified));
        // The picture's own 400x300 fits inside the at-most bounds, so it keeps its size.
        assertEquals("400x300", measure(image, MeasureSpec.makeMeasureSpec(600, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST)));
        // Exact height 500 with free width: 500 × 400 / 300 = 666.7, kept as 666.
        assertEquals("666x500", measure(image, unspecified, MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY)));
        // In any padded grandparent, its padding comes off the height and the width follows.
        LinearLayout grandparent = new LinearLayout(RuntimeEnvironment.getApplication());
        grandparent.setPadding(0, 50, 0, 50);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        grandparent.addView(parent);
        parent.addView(image);
        // 500 less the 50 + 50 padding is 400 high, and 400 × 4 / 3 = 533 wide.
        assertEquals("533x400", measure(image, unspecified, MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY)));
        try {
            // With no bound on either side, there is nothing to scale from, and an
            // IllegalStateException is expected.
            measure(image, unspecified, unspecified);
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
