/*
 * Shows a gallery of drawables, loaded either from assets by name or from bitmaps, and restyles
 * the children on each selection. The listener set in the private initialize gives every visible
 * child the plain border and low alpha, then gives the selected view the highlighted border and
 * full alpha, and resizes the selection and its neighbours. The adapter stamps each view's id with
 * its position, which is how the listener finds the neighbours. Either public initialize replaces
 * the adapter with a new one.
 */
package com.drariren.platform.widgets.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.drariren.platform.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GalleryWidget extends Gallery
{	
	private int widthSelected = -1;
	private int heightSelected = -1;	
	private int widthUnselected = -1;
	private int heightUnselected = -1;	
	private GalleryImageAdapter galImageAdapter = null;

	//LifeCycle ================================================================	
	public GalleryWidget(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.initialize();
	}

	//==========================================================================
	public GalleryWidget(Context context, String imageFileList)
	{
		super(context);
		this.initialize();
		this.initialize(imageFileList, context);
		this.setSpacing(0);
	}

	//Behaviour ================================================================	
	private void initialize()
	{
		this.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int pos, long id)
			{
				// Resets only the children the gallery currently holds, so every visible image
				// starts unselected before the selected one is marked.
				final int count = GalleryWidget.this.getChildCount();
				for (int i = 0; i < count; i++) {
					final ImageView imageView = (ImageView) GalleryWidget.this.getChildAt(i);     

					imageView.setBackgroundDrawable(GalleryWidget.this.getResources()
							.getDrawable(R.drawable.gallery_image_border));
					imageView.setAlpha(GalleryWidget.UNSELECTED_ALPHA);
				}
				
				// Null when nothing is selected, in which case only the reset above applies.
				final ImageView imageView = (ImageView) GalleryWidget.this.getSelectedView();				
				
				if (imageView != null)
				{
					imageView.setBackgroundDrawable(GalleryWidget.this.getResources()
							.getDrawable(R.drawable.gallery_image_border_selected));
					imageView.setAlpha(GalleryWidget.SELECTED_ALPHA);
				}
				
				if (v != null) 
				{ 
					//Neighbours are only shrunk when the selection is not the first item
					if (pos > 0)
			        {
			        	// findViewById matches the ids the adapter set from positions, so pos 4
			        	// looks up the views with ids 3 and 5; a null result means that neighbour
			        	// is not a child right now.
			        	final View previousView = parent.findViewById(pos - 1);
			        	final View nextView = parent.findViewById(pos + 1);
			        	if (previousView != null) previousView.setLayoutParams(new LayoutParams(GalleryWidget.this.widthUnselected, GalleryWidget.this.heightUnselected));
			        	if (nextView != null) nextView.setLayoutParams(new LayoutParams(GalleryWidget.this.widthUnselected, GalleryWidget.this.heightUnselected));
					}				
					v.setLayoutParams(new LayoutParams(GalleryWidget.this.widthSelected, GalleryWidget.this.heightSelected));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
				
			}
		});						
	}

	
	//Gallery Adapter===========================================================
	Drawable getDrawableByName(String name, Context context)
	{	
		// Stays null when the asset cannot be opened; try-with-resources closes the stream either
		// way.
		Drawable image = null;
		
		try (InputStream input = context.getAssets().open(name)) {
			image = Drawable.createFromResourceStream(context.getResources(), new TypedValue(), input, null);
			
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
		return image;
	}

	//==========================================================================
	public void initialize(String imageFileList, Context context)
	{
		final List<Drawable> drawables = new ArrayList<Drawable>();
		final String[] path = imageFileList.split(",");
		
		for (int i = 0; i < path.length; i++) {
			// Each name gets ".jpg" appended, so the list "a,b" opens assets a.jpg and b.jpg; a
			// failed open adds a null entry, which keeps positions aligned with the names.
			drawables.add(this.getDrawableByName(path[i] + ".jpg", context));	
		}

		this.galImageAdapter = new GalleryImageAdapter(drawables);
		this.setAdapter(this.galImageAdapter);
	}

	//==========================================================================
	public void initialize(Bitmap[] bitmaps, Context context)
	{
		final List<Drawable> drawables = new ArrayList<Drawable>();
		
		for (int i = 0; i < bitmaps.length; i++) {
			// Wraps each bitmap in order, so position i shows bitmaps[i].
			drawables.add(new BitmapDrawable(bitmaps[i]));	
		}

		this.galImageAdapter = new GalleryImageAdapter(drawables);
		this.setAdapter(this.galImageAdapter);
	}

	/**
	 * Backs the gallery with a fixed list of drawables; getItem returns null and getItemId returns
	 * 0, so views are located by the id that getView sets.
	 */
	public class GalleryImageAdapter extends BaseAdapter
	{
		private ImageView imageView = null;
		private List<Drawable> plotsImages = null;
		private ViewHolder holder = null;

		public GalleryImageAdapter(List<Drawable> plotsImages)
		{
			this.plotsImages = plotsImages;			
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

			 // A new view gets a holder stored as its tag; a recycled view brings its holder back
			 // through that tag.
			 if (convertView == null)
			 {
				 this.holder = new ViewHolder();
				 this.imageView = new ImageView(parent.getContext());
				 this.holder.imageView = this.imageView;
			     this.imageView.setTag(this.holder);
			 }
			 else {

				 this.holder = (ViewHolder) convertView.getTag();
			 }

			 this.holder.imageView.setImageDrawable(this.plotsImages.get(position));
			 // The id is the position, so the selection listener finds the neighbours by id.
			 this.holder.imageView.setId(position);
			 this.holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			 this.holder.imageView.setLayoutParams(new LayoutParams(GalleryWidget.this.widthUnselected, GalleryWidget.this.heightUnselected));

			 return this.imageView;
		}

		private class ViewHolder
		{
			ImageView imageView;
		}
	}

	//Constants ================================================================
	public static final int SELECTED_ALPHA = 255;

	/**
	 * Alpha on the 0-255 scale for unselected images; the selected image uses 255.
	 */
	public static final int UNSELECTED_ALPHA = 120;
}
