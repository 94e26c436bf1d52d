package com.drariren.platform.widgets.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.drariren.platform.sliders.SliderApplication;
import com.drariren.platform.utils.ImageLoader;

/**
 * ImageView that loads from the filesystem, assets or a URL, can tint its drawable while pressed,
 * and with auto-scale on sizes itself to the drawable's aspect ratio.
 */
public class ImageWidget extends ImageView {

    // Source
    public enum Source {FileSystem, Assets, Url }

    // fields
    private static ImageLoader imageLoader = new ImageLoader(SliderApplication.instance());
    private boolean enableHover = false;
    private boolean enableAutoScale = false;

    // constructors
    public ImageWidget(Context context) {
        super(context);
        initialize();
    }

    public ImageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ImageWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    // enable color filter on hover
    public void enableHover(boolean value) {
        this.enableHover = value;
    }

    // enable auto-scale
    public void enableAutoScale(boolean value) {
        this.enableAutoScale = value;
    }

    // load image based on source
    public Bitmap load(String url, ImageWidget.Source type) {
        // Every branch leaves bitmap null because the loaders set the image on this view
        // themselves, so the return value is always null.
        Bitmap bitmap = null;

        // load image based on the source
        switch (type) {
            case FileSystem:
                bitmap = loadFile(url);
                break;
            case Assets:
                ImageWidgetAssetsLoaderMulti.loadBitmap(url, this);
                break;
            case Url:
                bitmap = loadUrl(url);
                break;
        }

        return bitmap;
    }

    // load image with width, height based on source
    public Bitmap load(String url, int width, int height, ImageWidget.Source type) {
        Bitmap bitmap = null;

        // load image based on the source
        switch (type) {
            case FileSystem:
                bitmap = loadFile(url, width, height);
                break;
            case Assets:
                ImageWidgetAssetsLoaderMulti.loadBitmap(url, width, height, this);
                break;
            case Url:
                bitmap = loadUrl(url, width, height);
                break;
        }

        return bitmap;
    }

    // loads image from the filesystem through the image loader
    private Bitmap loadFile(String url) {
        Bitmap bitmap = null;
        imageLoader.DisplayImage(url, this);
        return bitmap;
    }

    // loads image from the filesystem through the image loader
    private Bitmap loadFile(String url, int width, int height) {
        Bitmap bitmap = null;
        // width and height are not passed on; the loader gets only the path and this view.
        imageLoader.DisplayImage(url, this);
        return bitmap;
    }

    // loads image based on url
    private Bitmap loadUrl(String url) {
        Bitmap bitmap = null;
        imageLoader.DisplayImage(url, this);
        return bitmap;
    }

    // loads image based on url; width/height are ignored
    private Bitmap loadUrl(String url, int width, int height) {
        return loadUrl(url);
    }

    // initialize
    private void initialize() {
        // Every constructor ends here, so the touch listener is installed however the view is
        // created.
        this.setOnTouchListener(onTouch(this));
    }

    // set listener
    public void setListener(Class<?> classForListener, String methodForListener) {

        // if click listener
        this.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });


    }

    // handle touch event
    private OnTouchListener onTouch(ImageView image) {
        return new OnTouchListener () {
            public boolean onTouch(View v, MotionEvent event) {

                // enable color hover highlight
                if (enableHover == true) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Requires a drawable to be set while hover is on, since getDrawable() is
                        // dereferenced. The filter multiplies each colour channel by the mask and
                        // adds nothing, which dims the image while it is pressed.
                        image.getDrawable().setColorFilter(new LightingColorFilter(0x22c2c0c0, 0));
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Both UP and CANCEL clear the filter, so a press that slides off the view
                        // does not stay tinted.
                        image.getDrawable().setColorFilter(null);
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        image.getDrawable().setColorFilter(null);
                    }
                }
                // Returning false leaves the event unconsumed, so click handling still runs.
                return false;
            }
        };
    }

    // on measure
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first so that a measured size exists when auto-scale is off or there is no
        // drawable.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // if auto-scale
        if (enableAutoScale) {

            int w;
            int h;

            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            // fit: True if the width is fixed/constrained; false if not
            Boolean fit = false;

            // A constrained width drives the height. If width is UNSPECIFIED, height must be
            // constrained, and if both are UNSPECIFIED this throws.
            if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)
                fit = true;
            else {
                if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST)
                    fit = false;
                else
                    throw new IllegalStateException("width or height needs to be set to match_parent or a specific dimension");
            }

            // If no drawable, its intrinsic size is 0
            if (getDrawable() == null || getDrawable().getIntrinsicWidth() == 0) {
                // No drawable, its the padding
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                if (fit) {

                    int iw;
                    int ih;

                    iw = getDrawable().getIntrinsicWidth();
                    ih = getDrawable().getIntrinsicHeight();

                    // Get image height with respect to the fixed width
                    w = widthSize;
                    // For example, widthSize 600 and an image of 400x300 give h = 450. The
                    // division truncates.
                    h = widthSize * ih / iw;

                    // Clamp to the available height, keeping the aspect ratio
                    if (h > heightSize && heightSize > 0) {
                        // heightSize 0 means no height limit. With heightSize 300, h = 300 and w =
                        // 300 * 400 / 300 = 400.
                        h = heightSize;
                        w = h * iw / ih;
                    }

                    // The scale type is changed during measure whenever this branch runs.
                    this.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    setMeasuredDimension(w, h);
                } else {
                    // Width is not fixed. Use fixed height and find best width
                    int marginheight = 0;

                    // The grandparent's top and bottom padding come off the height.
                    if (getParent() != null && getParent().getParent() instanceof View) {
                        marginheight += ((View)getParent().getParent()).getPaddingTop();
                        marginheight += ((View)getParent().getParent()).getPaddingBottom();
                    }

                    int iw;
                    int ih;

                    iw = getDrawable().getIntrinsicWidth();
                    ih = getDrawable().getIntrinsicHeight();
                    // w follows the height left after the padding. For example, heightSize 500
                    // and an image of 400x300 give w = 666.
                    w = (heightSize - marginheight) * iw / ih;
                    h = heightSize - marginheight;

                    setMeasuredDimension(w, h);
                }
            }
        }
    }

    // show
    public void show(int animation) {

        // Set visibility and animate
        Animation a = AnimationUtils.loadAnimation(getContext(), animation);
        this.startAnimation(a);
        this.setVisibility(View.VISIBLE);
    }

    // hide
    public void hide(int animation) {

        // set visibility and animate
        Animation a = AnimationUtils.loadAnimation(getContext(), animation);
        this.startAnimation(a);
        // INVISIBLE keeps the view's layout space, unlike GONE.
        this.setVisibility(View.INVISIBLE);
    }

    // is shown
    public boolean isShown() {
        // Overrides View.isShown and checks only this view's own visibility, not its ancestors.
        return this.getVisibility() == View.VISIBLE;
    }

    // is hidden
    public boolean isHidden() {
        // True for both INVISIBLE and GONE.
        return (this.getVisibility() == View.VISIBLE) == false;
    }

}
