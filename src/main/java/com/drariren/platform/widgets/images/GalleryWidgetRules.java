/*
 * Shows drawable resources in a gallery, all scaled to one common height with a fixed padding, and
 * restyles them on selection. setupUI turns a ", "-separated list of names into resource ids,
 * keeps the drawables it finds, and records the smallest width and height, with the height floored
 * at 100. The adapter and the selection listener both use that height to size each view, and with
 * ENLARGE_WHEN_SELECTED the listener also resizes the selection and its neighbours. Selection also
 * switches the border and alpha between the plain and the highlighted look.
 */
package com.drariren.platform.widgets.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.drariren.platform.R;

import java.util.ArrayList;
import java.util.List;

public final class GalleryWidgetRules extends Gallery
{	
	//Appearance constants -------------------------------------------------------------------------	
	//Smallest image size in the set
	public int w = Integer.MAX_VALUE;
	/**
	 * setupUI lowers both fields to the smallest intrinsic sizes it finds; starting at MAX_VALUE
	 * lets the first drawable set them, and a later call can only lower them further.
	 */
	public int h = Integer.MAX_VALUE;

	//Whether to enlarge the selected image
	public static final boolean ENLARGE_WHEN_SELECTED = true;

	//Appearance stuff
	public static final float ASPECT_DECREASING = 1.0f;
	/**
	 * Pixels between items and inside each border; each view's size adds 2 * PADDING, which is
	 * 50px, to the scaled image.
	 */
	public static final int SPACING = 10;
	public static final int PADDING = 25;

	//Color 
	public static final int COLOR_ACCENT = Color.rgb(239, 83, 80);
	public static final int COLOR_BG_ALPHA = 15;
	/**
	 * The accent colour at alpha 15 out of 255, used as the gallery background.
	 */
	public static final int COLOR_BG = Color.argb(COLOR_BG_ALPHA, Color.red(COLOR_ACCENT), Color.green(COLOR_ACCENT), Color.blue(COLOR_ACCENT));

	//Selected images get full alpha, non-selected ones a lower alpha
	public static final int SELECTED_ALPHA = 255;
	public static final int UNSELECTED_ALPHA = 100;
	//-------------------------------------------------------------------------
	
	private GalleryImageAdapter galImageAdapter = null;
	private List<Drawable> drawables = null;
	
	//LifeCycle ================================================================	
	public GalleryWidgetRules(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.initialize();
		this.setupUI(null, context);
		this.setSpacing(SPACING);
	}

	//==========================================================================
	public GalleryWidgetRules(Context context, String imageFileList)
	{
		super(context);
		this.initialize();
		this.setupUI(imageFileList, context);
		this.setSpacing(SPACING);
	}

	//Behaviour ================================================================	
	private void initialize()
	{
		this.setBackgroundColor(GalleryWidgetRules.COLOR_BG);
		this.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int pos, long id)
			{
				// Every child gets the plain border, padding and low alpha first, so only the
				// selected view ends up highlighted.
				final int count = GalleryWidgetRules.this.getChildCount();
				
				for (int i = 0; i < count; i++) {
					final ImageView imageView = (ImageView) GalleryWidgetRules.this.getChildAt(i);     
					imageView.setBackgroundDrawable(GalleryWidgetRules.this.getResources().getDrawable(R.drawable.image_border));
					// Padding is reapplied after the background because a background drawable with
					// its own padding replaces the view's padding.
					imageView.setPadding(PADDING, PADDING, PADDING, PADDING);
					imageView.setAlpha(UNSELECTED_ALPHA);
				}
				
				final ImageView imageView = (ImageView) GalleryWidgetRules.this.getSelectedView();				
				imageView.setBackgroundDrawable(GalleryWidgetRules.this.getResources().getDrawable(R.drawable.selected_image_border));
				imageView.setPadding(PADDING, PADDING, PADDING, PADDING);
				imageView.setAlpha(SELECTED_ALPHA);
				
				if (v != null) 
				{ 
					if (ENLARGE_WHEN_SELECTED)
					{
						//Resize before we add the padding (50)
						if (pos > 0)
				        {
				        	// This block runs only for pos > 0, so at position 0 neither neighbour
				        	// is resized.
				        	int w = 0;
				        	int h = 0;
				        	
				        	// Children are indexed from the first visible position.
				        	final int first = GalleryWidgetRules.this.getFirstVisiblePosition();
				        	// getChildAt returns null for an index outside the children, so an
				        	// off-screen neighbour is skipped: with first 3 and pos 5, children 1
				        	// and 3 are the previous and next views.
				        	final ImageView previousView = (ImageView) GalleryWidgetRules.this.getChildAt(pos - 1 - first);
				        	final ImageView nextView = (ImageView) GalleryWidgetRules.this.getChildAt(pos + 1 - first);
				        	
				        	if (previousView != null)
				        	{
				        		h = GalleryWidgetRules.this.drawables.get(pos - 1).getIntrinsicHeight();
				        		w = GalleryWidgetRules.this.drawables.get(pos - 1).getIntrinsicWidth();
				        		
				        		// Both branches scale the width by h / intrinsic height and set
				        		// the height to h, keeping the aspect ratio: a 300x200 drawable
				        		// with h 150 becomes 225x150, and because w is an int the product
				        		// is truncated.
				        		if (h > GalleryWidgetRules.this.h)
				        		{
				        			final float aspect = (float)GalleryWidgetRules.this.h / (float)h;
				        			w *= aspect;
				        			h = GalleryWidgetRules.this.h;
				        		}
				        		else if (h < GalleryWidgetRules.this.h)
				        		{
				        			final float aspect = (float)GalleryWidgetRules.this.h / (float)h;
				        			w *= aspect;
				        			h = GalleryWidgetRules.this.h;
				        		}
				        		
				        		final float widthRatio = ASPECT_DECREASING;
				        		final float heightRatio = ASPECT_DECREASING;
				        		
				        		// ASPECT_DECREASING is 1.0, so the size is the scaled image plus 2
				        		// * PADDING: 225x150 becomes 275x200, the same size the adapter
				        		// gives it.
				        		previousView.setLayoutParams(new LayoutParams((int)(w * widthRatio) + (2 * PADDING), (int)(h * heightRatio) + (2 * PADDING)));
				        	
				        	}
				        	
				        	if (nextView != null)
				        	{
				        		// Its own picture: don't assume the same shape as the selected one.
				        		h = GalleryWidgetRules.this.drawables.get(pos + 1).getIntrinsicHeight();
				        		w = GalleryWidgetRules.this.drawables.get(pos + 1).getIntrinsicWidth();
				        		
				        		if (h > GalleryWidgetRules.this.h)
				        		{
				        			final float aspect = (float)GalleryWidgetRules.this.h / (float)h;
				        			w *= aspect;
				        			h = GalleryWidgetRules.this.h;
				        		}
				        		else if (h < GalleryWidgetRules.this.h)
				        		{
				        			final float aspect = (float)GalleryWidgetRules.this.h / (float)h;
				        			w *= aspect;
				        			h = GalleryWidgetRules.this.h;
				        		}
				        		
				        		final float widthRatio = ASPECT_DECREASING;
				        		final float heightRatio = ASPECT_DECREASING;
				        		
				        		nextView.setLayoutParams(new LayoutParams((int)(w * widthRatio) + (2 * PADDING), (int)(h * heightRatio) + (2 * PADDING)));
				        	}
						}
						
						// The selected view gets the same common-height sizing; with a ratio of
						// 1.0 this equals the size the adapter gave it.
						int w = 0;
			        	int h = 0;
			        	
				        h = GalleryWidgetRules.this.drawables.get(pos).getIntrinsicHeight();
		        		w = GalleryWidgetRules.this.drawables.get(pos).getIntrinsicWidth();
		        		
		        		if (h > GalleryWidgetRules.this.h)
		        		{
		        			final float aspect = (float)GalleryWidgetRules.this.h / (float)h;
		        			w *= aspect;
		        			h = GalleryWidgetRules.this.h;
		        		}
		        		else if (h < GalleryWidgetRules.this.h)
		        		{
		        			final float aspect = (float)GalleryWidgetRules.this.h / (float)h;
		        			w *= aspect;
		        			h = GalleryWidgetRules.this.h;
		        		}
		        		
		        		final float widthRatio = ASPECT_DECREASING;
		        		final float heightRatio = ASPECT_DECREASING;
		        		
		        		v.setLayoutParams(new LayoutParams((int)(w * widthRatio) + (2 * PADDING), (int)(h * heightRatio) + (2 * PADDING)));
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});						
	}

	
	//Gallery Adapter===========================================================
	//Convenience method to get an ID back out
		public static int getResId(Context context, String name, String type)
		{
			// getIdentifier returns 0 when no resource of that name and type exists in the app's
			// package; that case is logged with the name as both tag and message.
			final int drawableResourceId = context.getResources().getIdentifier(name, type, context.getPackageName());
			
			if (drawableResourceId == 0)
				Log.e(name, name);
			
			return drawableResourceId;
		}
		
		public Bitmap getImage(Context ctx, String sourceImage)
		{
			// Drops ".jpg" so that a file name maps to a drawable resource name.
			final int IDImage = GalleryWidgetRules.getResId(ctx, sourceImage.replace(".jpg", ""), "drawable");
			return BitmapFactory.decodeResource(ctx.getResources(), IDImage);
		}

	//==========================================================================
	public void setupUI(String imageFileList, Context context)
	{
		this.drawables = new ArrayList<Drawable>();
		
		// The split is on ", " and each entry is then trimmed. Entries joined by a bare comma stay
		// together. A gallery inflated from a layout has no list and starts empty.
		final String[] path = imageFileList == null ? new String[0] : imageFileList.split(", ");
		
		//Find the ID for each image name
		int i = 0;
		for (i = 0; i < path.length; i++) {
			
			int IDImage = -1;
			
			path[i] = path[i].trim();
			
			// Resource names cannot contain hyphens or brackets, so names with "s-" are
			// underscored: "photos-a(1)" turns into "photos_a_1". Names with neither marker are
			// looked up unchanged.
			if (path[i].contains("s-")) {
				
				path[i] = path[i].replace("s-", "s_");
				path[i] = path[i].replace("-", "_");
				path[i] = path[i].replace("(", "_");
				path[i] = path[i].replace(")", "");
			}
			else if (path[i].contains("m-")) {
				
				// Names with "m-" only get their hyphens replaced, so "item-a-b" becomes
				// "item_a_b"; brackets stay.
				path[i] = path[i].replace("m-", "m_");
				path[i] = path[i].replace("-", "_");
				
			}
			
			//This is the ID of the resource we want
			IDImage = GalleryWidgetRules.getResId(context, path[i], "drawable");
			
			// An unknown name gives id 0, and is skipped.
			if (IDImage == 0) continue;
			final Drawable src = context.getResources().getDrawable(IDImage);
			
			drawables.add(src);
		}				
				
		//Get the smallest w and h in the set
		for (i = 0; i < this.drawables.size(); i++)
		{
			// The width and height minimums are taken independently, so they can come from
			// different drawables: 300x200 and 200x400 give w 200 and h 200.
			if (this.w > this.drawables.get(i).getIntrinsicWidth()) this.w = this.drawables.get(i).getIntrinsicWidth();
			if (this.h > this.drawables.get(i).getIntrinsicHeight()) this.h = this.drawables.get(i).getIntrinsicHeight();
		}		
		
		// Only lifts an h below 100, so a 300x80 set gives h 100 and its images are scaled up;
		// with no drawables h stays at MAX_VALUE.
		if (this.h < 100) this.h = 100; //Safety
		
		//Hand the drawables to the gallery
		this.galImageAdapter = new GalleryImageAdapter(this.drawables, this);
		this.setAdapter(this.galImageAdapter);
	}

	/**
	 * Serves the resource drawables; getItem returns null and getItemId returns 0, so positions
	 * are the only handle on items.
	 */
	public class GalleryImageAdapter extends BaseAdapter
	{
		private ImageView imageView = null;
		private List<Drawable> plotsImages = null;
		private ViewHolder holder = null;
		private GalleryWidgetRules gallery = null;

		public GalleryImageAdapter(List<Drawable> plotsImages, GalleryWidgetRules gallery)
		{
			this.plotsImages = plotsImages;
			this.gallery = gallery;
		}

		@Override
		public int getCount() {

			return this.plotsImages.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			 // New views get the plain border and padding once; recycled views bring their holder
			 // back through the tag.
			 if (convertView == null)
			 {
				 this.holder = new ViewHolder();
				 this.imageView = new ImageView(parent.getContext());
				 this.imageView.setBackgroundDrawable(GalleryWidgetRules.this.getResources().getDrawable(R.drawable.image_border));
				 this.imageView.setPadding(PADDING, PADDING, PADDING, PADDING);
				 this.holder.imageView = this.imageView;
			     this.imageView.setTag(this.holder);
			 }
			 else {

				 this.holder = (ViewHolder) convertView.getTag();
			 }

			 this.holder.imageView.setImageDrawable(this.plotsImages.get(position));
			 this.holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			 
			int h = 0;
			int w = 0;
				
			// Sizes each view the same way the selection listener does: scale to the common
			// height, then add 2 * PADDING on each axis.
			h = this.plotsImages.get(position).getIntrinsicHeight();
			w = this.plotsImages.get(position).getIntrinsicWidth();
				
			//Scale each view to the common height
			if (h > gallery.h)
			{
				final float aspect = (float)gallery.h / (float)h;
				w *= aspect;
				h = gallery.h;
			}
			else if (h < gallery.h)
			{
				final float aspect = (float)gallery.h / (float)h;
				w *= aspect;
				h = gallery.h;
			}
				
			final float widthRatio = ASPECT_DECREASING;
			final float heightRatio = ASPECT_DECREASING;

			holder.imageView.setLayoutParams(new LayoutParams((int)(w * widthRatio) + (2 * PADDING), (int)(h * heightRatio) + (2 * PADDING)));
			 this.imageView.setPadding(PADDING, PADDING, PADDING, PADDING);
			 return this.imageView;
		}

		private class ViewHolder
		{
			ImageView imageView;
		}
	}
}
