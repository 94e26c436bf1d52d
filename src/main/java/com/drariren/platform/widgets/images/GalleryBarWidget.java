/*
 * Builds a strip of thumbnails under a large gallery image. initialize splits a comma list of
 * asset names, adds one 100dp-tall thumbnail per name and hands the same bitmaps to the gallery.
 * Clicking a thumbnail selects that index in the gallery, because each thumbnail's id is its
 * index. Clicking the gallery image toggles the strip with an animation and shows or hides the
 * slide's action bar. initialize must run before any gallery click, since it sets the scroll view
 * that the toggle uses.
 */
package com.drariren.platform.widgets.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drariren.platform.R;
import com.drariren.platform.sliders.Slide;
import com.drariren.platform.utils.AssetsManager;

public final class GalleryBarWidget extends RelativeLayout
{
	private Bitmap[]				bitmaps			= null;
	private GalleryWidget			image			= null;
	private Slide					slide			= null;
	private Animation				animationUp		= null;
	private Animation				animationDown	= null;	
	private HorizontalScrollView	hsView			= null;		
	
	//LifeCycle ================================================================
	public GalleryBarWidget(Context context) 
	{
		super(context);

		// Both constructors inflate the same layout into this view before looking up the gallery,
		// so the lookup finds the child only when the inflater was available.
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater != null) 
			inflater.inflate(R.layout.gallery_bar, this, true);

		this.image = (GalleryWidget) this.findViewById(R.id.image);
		this.animationUp = AnimationUtils.loadAnimation(this.getContext(), R.anim.animation_up); 
		this.animationDown = AnimationUtils.loadAnimation(this.getContext(), R.anim.animation_down);     
	}

	//==========================================================================
	public GalleryBarWidget(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater != null) 
			inflater.inflate(R.layout.gallery_bar, this, true);

		this.image = (GalleryWidget) this.findViewById(R.id.image);
    	this.animationUp = AnimationUtils.loadAnimation(this.getContext(), R.anim.animation_up); 
		this.animationDown = AnimationUtils.loadAnimation(this.getContext(), R.anim.animation_down);
	}

	
	//public Methods ===========================================================
	public void initialize(Slide slide, String imageFileList)
	{
		this.hsView = (HorizontalScrollView) this.findViewById(R.id.gallery_slider_scroll);
		final LinearLayout layout = (LinearLayout) this.findViewById(R.id.gallery_slider_scroll_layout);
		
		// Clears thumbnails from an earlier call, so calling initialize again replaces the strip
		// rather than adding to it.
		layout.removeAllViews();
		
		final String[] images = imageFileList.split(",");
		final ImageWidget[] imageViews = new ImageWidget[images.length];
		// One bitmap per name, in list order, so thumbnail i and gallery item i show the same
		// image.
		this.bitmaps = new Bitmap[images.length];
		
		for (int i = 0; i < images.length; i++)
		{			
			imageViews[i] = new ImageWidget(this.getContext());
			imageViews[i].load(images[i], ImageWidget.Source.Assets);
			// load shows the thumbnail but returns no bitmap: the gallery's bitmap, and the size,
			// come from the assets here.
			final Bitmap bitmap = AssetsManager.loadImage(this.getContext(), images[i]);
			this.bitmaps[i] = bitmap;
			imageViews[i].setId(i);
			imageViews[i].setAlpha(220);

			final float bitmapWidth = bitmap.getWidth();
			final float bitmapHeight = bitmap.getHeight();
			final float density = this.getResources().getDisplayMetrics().density;
			
			//Standardize to 100dp tall
			final float newHeight = density * 100;
			// Keeps the aspect ratio at a fixed height: with density 2 and a 400x300 bitmap,
			// newHeight is 200px and newWidth 266.67, cut to 266 by the int cast.
			final float newWidth = (bitmapWidth / bitmapHeight ) * newHeight;
			
			final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)newWidth, (int)newHeight);
			// A 5dp margin on every side, which is 10px at density 2.
			layoutParams.setMargins((int) (5 * density), (int) (5 * density), (int) (5 * density), (int) (5 * density));			
			imageViews[i].setLayoutParams(layoutParams);
			imageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
		    
			imageViews[i].setLayoutParams(layoutParams);
			
			layout.addView(imageViews[i]);
			
			imageViews[i].setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) {
					
					// The id set above is the thumbnail's index, which is also its position in the
					// gallery.
					GalleryBarWidget.this.image.setSelection(v.getId());
				}
			});
						
			this.slide = slide;            
		}
		
		this.image.setSelection(0);
		this.image.initialize(this.bitmaps, this.getContext());
		this.image.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    @Override
		    public void onItemClick(AdapterView<?> parent, 
		        View view, int position, long id) {          
		    	
		    	toggleSlide();
		    }    
		});
	}

	
	private void toggleSlide()
	{
		// A visible strip slides down and is removed from layout with the action bar hidden;
		// otherwise it is made visible first, so the up animation has something to draw.
		if (this.hsView.getVisibility() == View.VISIBLE)
		{
			this.hsView.startAnimation(this.animationDown);
			// hidden:
			this.hsView.setVisibility(View.INVISIBLE);
			this.hsView.setVisibility(View.GONE);
			if (this.slide != null) this.slide.getSlider().hideActionBar();
		}
		else
		{
			this.hsView.setVisibility(View.VISIBLE);
			this.hsView.startAnimation(this.animationUp);
			if (this.slide != null) this.slide.getSlider().showActionBar();
		}        
	}        
}
