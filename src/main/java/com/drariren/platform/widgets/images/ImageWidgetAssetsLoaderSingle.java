/*
 * Loads asset bitmaps in the background and sets each one on an ImageWidget, with no placeholder,
 * ownership check or cancellation. Every loadBitmap call starts an independent task, so when calls
 * overlap on one widget, the last task to finish sets the bitmap.
 */
package com.drariren.platform.widgets.images;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.drariren.platform.R;
import com.drariren.platform.sliders.SliderApplication;
import com.drariren.platform.utils.AssetsManager;

import java.lang.ref.WeakReference;

public class ImageWidgetAssetsLoaderSingle {

    public static void loadBitmap(String path, int width, int height, ImageWidget imageView) {
        final BitmapWorkerTask task = new BitmapWorkerTask(imageView);
        // Width and height are autoboxed to Integer for the varargs call.
        task.execute(path, width, height);
    }

    public static void loadBitmap(String path, ImageWidget imageView) {
        final BitmapWorkerTask task = new BitmapWorkerTask(imageView);
        task.execute(path);
    }

    private static class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {
        private final WeakReference<ImageWidget> imageViewReference;

        public BitmapWorkerTask(ImageWidget imageView) {
            // Use a WeakReference to ensure the ImageView can be garbage collected
            imageViewReference = new WeakReference<ImageWidget>(imageView);
        }

        // decode data in the background
        @Override
        protected Bitmap doInBackground(Object... params) {

            // A one-element array selects the path-only AssetsManager.loadImage, and any longer
            // array is read as path, width and height.
            Bitmap bitmap = null;

            // decode bitmap data
            if (params.length == 1)
                bitmap = AssetsManager.loadImage(SliderApplication.instance(), (String)params[0]);
            else
                bitmap = AssetsManager.loadImage(SliderApplication.instance(), (String)params[0], (Integer)params[1], (Integer)params[2]);

            return bitmap;
        }

        // bitmap is complete
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null decode result leaves the widget's current image untouched, as does a widget
            // already collected through the weak reference.
            if (imageViewReference != null && bitmap != null) {
                final ImageWidget imageView = imageViewReference.get();
                if (imageView != null) {

                    // Set visibility and animate
                    if (imageView.getVisibility() == View.VISIBLE) {
                        // Hidden widgets get the bitmap without the animation and stay hidden.
                        imageView.show(R.anim.alpha_animation_show);
                    }

                    // Set the bitmap to the imageview
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }
}
