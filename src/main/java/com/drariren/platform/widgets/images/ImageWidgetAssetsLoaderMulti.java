/*
 * Loads asset bitmaps off the UI thread into an ImageWidget, letting a newer request for a widget
 * supersede an older one. Each load puts a placeholder AsyncDrawable on the widget, and that
 * drawable weakly refers to its BitmapWorkerTask. The widget's current drawable therefore records
 * which task owns it: cancelPotentialWork reads it before starting, and the finished task reads it
 * again to decide whether to set its bitmap.
 */
package com.drariren.platform.widgets.images;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import com.drariren.platform.R;
import com.drariren.platform.sliders.SliderApplication;
import com.drariren.platform.utils.AssetsManager;
import com.drariren.platform.utils.Logger;

import java.lang.ref.WeakReference;

public class ImageWidgetAssetsLoaderMulti {

    public static void loadBitmap(String path, ImageWidget imageView) {
        if (cancelPotentialWork(path, imageView)) {
            final BitmapWorkerTask task = new BitmapWorkerTask(imageView);
            final AsyncDrawable asyncDrawable =
                    new AsyncDrawable(path, null, task);
            // The placeholder must be on the widget before execute, so a later call and this
            // task's onPostExecute can find the task through the drawable.
            imageView.setImageDrawable(asyncDrawable);
            task.execute(path);
        }
    }

    public static void loadBitmap(String path, int width, int height, ImageWidget imageView) {
        if (cancelPotentialWork(path, imageView)) {
            final BitmapWorkerTask task = new BitmapWorkerTask(imageView);
            final AsyncDrawable asyncDrawable =
                    new AsyncDrawable(path, null, task);
            imageView.setImageDrawable(asyncDrawable);
            // Width and height are autoboxed to Integer in the varargs array, and doInBackground
            // casts them back from indexes 1 and 2.
            task.execute(path, width, height);
        }
    }

    // return false if the same path is already loading, otherwise cancel any running task and return true
    public static boolean cancelPotentialWork(String path, ImageWidget imageView) {
        // Example: while "a.png" is loading, a call with "a.png" returns false and keeps that
        // task, and a call with "b.png" cancels it and returns true. The task's path stays null
        // until doInBackground stores it, so before then any request cancels it.
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            final String bitmapData = bitmapWorkerTask.path;

            // hit
            if (bitmapData != null && bitmapData.equals(path)) {
                return false;
            } else {
                Logger.e("!!!!!!!!!!!!!!!!!!!!!!");
                bitmapWorkerTask.cancel(true);
            }
        }
        return true;
    }

    private static BitmapWorkerTask getBitmapWorkerTask(ImageWidget imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            // Any other drawable, such as the bitmap set by onPostExecute, means no load is
            // pending, so null comes back; it also does once the weakly held task is collected.
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }

        return null;
    }

    static class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

        public AsyncDrawable(String key, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
            // The call sites pass no bitmap, so the placeholder draws nothing while the task runs.
            super(null, bitmap);
            bitmapWorkerTaskReference =  new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
        }

        public BitmapWorkerTask getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }

    private static class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {
        private final WeakReference<ImageWidget> imageViewReference;
        public String path = null;
        public int blurRadius = 0;

        public BitmapWorkerTask(ImageWidget imageView) {
            // Use a WeakReference to ensure the ImageView can be garbage collected
            imageViewReference = new WeakReference<ImageWidget>(imageView);
        }

        // decode data in the background
        @Override
        protected Bitmap doInBackground(Object... params) {

            // store path
            path = (String)params[0];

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
            // A cancelled task's result is dropped so it cannot overwrite a newer image.
            if (isCancelled()) {
                bitmap = null;
            }

            if (imageViewReference != null && bitmap != null) {
                final ImageWidget imageView = imageViewReference.get();
                final BitmapWorkerTask bitmapWorkerTask =
                        getBitmapWorkerTask(imageView);

                // Only the task still referenced by the widget's drawable may set its bitmap, so a
                // task whose placeholder was replaced by a newer load does nothing.
                if (this == bitmapWorkerTask && imageView != null) {

                    // Set visibility and animate
                    if (imageView.getVisibility() == View.VISIBLE) {
                        // Fade-in runs only if the widget is already visible; setImageBitmap then
                        // replaces the placeholder, so no task owns the widget afterwards.
                        imageView.show(R.anim.alpha_animation_show);
                    }

                    // Set the bitmap to the imageview
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }
}
