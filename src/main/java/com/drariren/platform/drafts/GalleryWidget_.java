/*
 * Shows a horizontal strip of PNG images loaded from the app's assets, each scaled to one common
 * height, with the selected image opaque and the others translucent. Each constructor runs
 * initialize first, which tints the background and installs the selection listener. It then runs
 * setupUI, which turns a name list into asset paths, decodes each image, stores the smallest
 * height (at least 100) in h and attaches a GalleryImageAdapter. The adapter and the listener both
 * size views from the shared drawables list and h: each image is scaled to height h with its width
 * scaled by the same factor, then PADDING is added on every side. On each selection the listener
 * resets the alpha of all attached children and resizes the selected view and its attached
 * neighbours.
 */
package com.drariren.platform.drafts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.drariren.platform.widgets.Colors;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class GalleryWidget_ extends Gallery {

	/**
	 * Used when inflated from a layout. The null path gives an empty image list, so the gallery
	 * shows no images unless setupUI is called later with names.
	 */
	public GalleryWidget_(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
		setupUI(null, context);
		this.setSpacing(SPACING);
	
	}
	
	/**
	 * Takes comma-space separated image names. initialize runs before setupUI, so the selection
	 * listener is already installed when the adapter is attached.
	 */
	public GalleryWidget_(Context context, String path) {
		super(context);
		initialize();
		setupUI(path, context);
		this.setSpacing(SPACING);
	
	}

	private void initialize() {

		this.setBackgroundColor(COLOR_BG);

		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
	        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				
				// Dim all the images
				int count = getChildCount();
		        // Resets every attached child to padding PADDING and, since ENLARGE_WHEN_SELECTED
		        // is set, to alpha 100 out of 255. The previously selected view loses its
		        // highlight this way.
		        for (int i = 0; i < count; i++) {
		        	ImageView imageView = (ImageView)GalleryWidget_.this.getChildAt(i);
		        	imageView.setPadding(PADDING, PADDING, PADDING, PADDING);

		           	if (ENLARGE_WHEN_SELECTED) {
		           		imageView.setAlpha(UNSELECTED_ALPHA);
		           }
		        }
		       
		        // To show clear view of the selected image
		        ImageView imageView = (ImageView)GalleryWidget_.this.getSelectedView();
		        // The new selection is raised to alpha 255 after the reset above, so it ends up as
		        // the only opaque child.
		        imageView.setPadding(PADDING, PADDING, PADDING, PADDING);
	           	if (ENLARGE_WHEN_SELECTED) {
	           		imageView.setAlpha(SELECTED_ALPHA);
	           	}
		        
		       // The sizing below reads drawables by adapter position, so it relies on drawables
		       // being the same list the adapter shows.
		       if (view != null && ENLARGE_WHEN_SELECTED) {
		        	// Resize the selected image and its neighbours to the common height
		        	
		        	int height = 0;
					int width = 0;
					
					
		        	// Neighbours are resized only when pos is above zero. At the first item this
		        	// block is skipped and only the selected view is resized below.
		        	if(pos > 0) {
			        	// Children are indexed from the first visible position.
			        	int first = getFirstVisiblePosition();
			        	// Example: with first visible position 3 and pos 5, the child indexes are
			        	// 1 and 3. getChildAt returns null for an index outside the attached
			        	// children, so a neighbour that is not laid out is skipped, and
			        	// drawables.get is never reached for it.
			        	ImageView prevImageView = (ImageView)GalleryWidget_.this.getChildAt(pos - 1 - first);
			        	ImageView nextImageView = (ImageView)GalleryWidget_.this.getChildAt(pos + 1 - first);
			        	
			        	if(prevImageView != null) {
			        		// The previous neighbour is sized from its own drawable.
			        		height = drawables.get(pos - 1).getIntrinsicHeight();
			        		width = drawables.get(pos - 1).getIntrinsicWidth();

			        		// Both branches scale by h / height, so any height other than h ends
			        		// at exactly h, with the width scaled by the same factor and
			        		// truncated. Example: 200x300 with h 150 gives factor 0.5 and 100x150.
			        		if(height > h) {
				        		float factor = (float) h / height;
				        		width = (int)( width * factor);
				        		height = h;
				        	}
				        	else if(height < h) {
				        		float factor = (float) h / height;
				        		width = (int)( width * factor);
				        		height = h;
				        	}
				        	
			        		// Padding is added after scaling, so the view is 2 * PADDING larger
			        		// than the scaled image on each axis. ASPECT_DECREASING at 1.0 keeps
			        		// the scaled size, so 100x150 gives 150x200.
			        		prevImageView.setLayoutParams(new Gallery.LayoutParams((int)( width * ASPECT_DECREASING ) + (2 * PADDING),  (int)( height * ASPECT_DECREASING ) + (2 * PADDING)));
			        	}
			        	
			        	if(nextImageView != null) {
			        		// The next neighbour is sized from its own drawable too.
			        		height = drawables.get(pos + 1).getIntrinsicHeight();
			        		width = drawables.get(pos + 1).getIntrinsicWidth();
			        		
			        		
			        		// Same scaling to height h as for the previous neighbour.
			        		if(height > h) {
				        		float factor = (float) h / height;
				        		width = (int)( width * factor);
				        		height = h;
				        	}
				        	else if(height < h) {
				        		float factor = (float) h / height;
				        		width = (int)( width * factor);
				        		height = h;
				        	}
				        	
			        		nextImageView.setLayoutParams(new Gallery.LayoutParams((int)( width * ASPECT_DECREASING ) + (2 * PADDING),  (int)( height * ASPECT_DECREASING ) + (2 * PADDING)));
			        	}
		        	}
		        	
		        	// The selected image goes through the same scaling without ASPECT_DECREASING,
		        	// so it always keeps the full height h.
		        	height = drawables.get(pos).getIntrinsicHeight();
	        		width = drawables.get(pos).getIntrinsicWidth();
	        		
	        		if(height > h) {
		        		float factor = (float) h / height;
		        		width = (int)( width * factor);
		        		height = h;
		        	}
		        	else if(height < h) {
		        		float factor = (float) h / height;
		        		width = (int)( width * factor);
		        		height = h;
		        	}
		        	
		        	// Setting new layout params requests a new layout, so the size change shows on
		        	// the next pass.
		        	view.setLayoutParams(new Gallery.LayoutParams(width + (2 * PADDING), height + (2 * PADDING)));
		        }
	        }
	       
	        // With no selection nothing changes, and the last alpha and sizes stay as they were.
	        public void onNothingSelected(AdapterView<?> parent) {
	        }
	    });	

	}

	/**
	 * Decoded images in adapter order. setupUI fills the list, and both the adapter and the
	 * selection listener read it by position.
	 */
	private List<Drawable> drawables = null;
	private GalleryImageAdapter galImageAdapter = null;
	
	// algorithm constants

	// if displaying the big image
	public static final boolean ENLARGE_WHEN_SELECTED = true;

	// if utilizing space around the image
	public static final int SPACING = 10;
	/**
	 * Inner space on every side of each image view. Each view's size adds 2 * PADDING to the
	 * scaled image.
	 */
	public static final int PADDING = 25;

	// size constants, both selected and the preceding ones
	public static final float ASPECT_DECREASING = 1.0f;
	
	// transparency 
	public static final int SELECTED_ALPHA = 255; // opaque

	/**
	 * Alpha on the 0 to 255 scale that ImageView.setAlpha(int) takes, applied to each non-selected
	 * image.
	 */
	public static final int UNSELECTED_ALPHA = 100; // translucent

	//colors
	public static final int COLOR_ACCENT = Colors.PURPLE;
	public static final int COLOR_BG_ALPHA = 15;
	/**
	 * Keeps the accent colour's red, green and blue with alpha 15 out of 255, which gives a faint
	 * tint of the accent behind the images.
	 */
	public static final int COLOR_BG = Color.argb(COLOR_BG_ALPHA, Color.red(COLOR_ACCENT), Color.green(COLOR_ACCENT), Color.blue(COLOR_ACCENT));

	// dimensions variables 
	public int w = Integer.MAX_VALUE;
	/**
	 * Both start at Integer.MAX_VALUE, so in setupUI the first loaded image's size always becomes
	 * the running minimum. h is the common height all images are scaled to.
	 */
	public int h = Integer.MAX_VALUE;
	
	/**
	 * Serves one ImageView per drawable, scaled to the owning gallery's h and padded.
	 */
	public class GalleryImageAdapter extends BaseAdapter {

		private ImageView imageView = null;
		private List<Drawable> plotsImages = null;
        /**
         * holder and imageView are fields but are overwritten in each getView call before use, so
         * they carry nothing from one position to the next.
         */
        private ViewHolder holder = null;
        
		// field containing the gallery to which the adapter is associated
		private GalleryWidget_ gallery = null;
		
		// creation
		public GalleryImageAdapter(List<Drawable> plotsImages, GalleryWidget_ gallery) {

			this.plotsImages = plotsImages;
			// gallery is read in getView for the common height h.
			this.gallery = gallery;
		}
		public int getCount() {
			return plotsImages.size();
		}

		/**
		 * getItem and getItemId return no real values, so AdapterView callbacks receive id 0 for
		 * every position.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}
		
		private class ViewHolder {
			ImageView imageView;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled view already carries its ViewHolder in its tag. A new ImageView gets
			// padding and a fresh holder stored as its tag.
			if (convertView == null) {

				holder = new ViewHolder();

				imageView = new ImageView(parent.getContext());
	        	imageView.setPadding(PADDING, PADDING, PADDING, PADDING);
				
				convertView = imageView;

				holder.imageView = imageView;

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// FIT_XY stretches the drawable over the view's content area, so the image appears at
			// the scaled size computed below instead of its intrinsic size.
			holder.imageView.setImageDrawable(plotsImages.get(position));
        	holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			int height = plotsImages.get(position).getIntrinsicHeight();
    		int width = plotsImages.get(position).getIntrinsicWidth();
        	
			// Uses the same height scaling as the selection listener, so a newly bound view
			// matches the size the listener gives it.
			if(height > gallery.h) {
        		float factor = (float) gallery.h / height;
        		width = (int)( width * factor);
        		height = gallery.h;
        	}
        	else if(height < gallery.h) {
        		float factor = (float) gallery.h / height;
        		width = (int)( width * factor);
        		height = gallery.h;
        	}

        	// The 2 * PADDING leaves room for PADDING on both sides: 25 + 25 = 50. Example: 50x100 becomes
        	// 100x150.
        	holder.imageView.setLayoutParams(new Gallery.LayoutParams((int) (width * ASPECT_DECREASING) + (2 * PADDING), (int) (height * ASPECT_DECREASING) + (2 * PADDING)));
        	holder.imageView.setPadding(PADDING, PADDING, PADDING, PADDING);
        	
			return convertView;

		}
	}
	
	/**
	 * Returns null if the asset cannot be opened. setupUI leaves that null out of the list.
	 */
	private Drawable getDrawableByName(String name, Context activity) {
		
		Drawable img = null;
		// try-with-resources closes the asset stream whether decoding succeeds or fails. An
		// IOException is printed and leaves img null.
		try (InputStream input = activity.getAssets().open(name)) {
			 img = Drawable.createFromResourceStream(getResources(), new TypedValue(),
			 input, null);

			 
		} catch(IOException ioe) {
			ioe.printStackTrace();
		}

		return img;
	}
	
	/**
	  * Setup the Gallery UI.
	  */
	public void setupUI(String path, Context activity) {
		
		// Each call builds a fresh list, but w and h are not reset. A later call can therefore
		// only keep or lower them before h is raised back to at least 100.
		drawables = new ArrayList<Drawable>();
		
		// Entries are separated by comma-space, and each one is trimmed. A gallery inflated from a
		// layout has no list and starts empty.
		String[] pathArray = path == null ? new String[0] : path.split(", ");
		
		for (int i = 0; i < pathArray.length; i++) {
			pathArray[i] = pathArray[i].trim();
			
			// Entries without a known prefix go under this folder and keep their hyphens. Example:
			// "my-plot" becomes "other/my-plot".
			String folder = "other";
			
			// The prefix is matched at the start only. Example: "s-one-way" becomes
			// "signs/one_way". An "m-" entry maps to marker/ the same way.
			if(pathArray[i].startsWith("s-")){
				pathArray[i] = pathArray[i].replaceFirst("s-", "signs/");
				pathArray[i] = pathArray[i].replace("-", "_");
			}
			else if(pathArray[i].startsWith("m-")){
				pathArray[i] = pathArray[i].replaceFirst("m-", "marker/");
				pathArray[i] = pathArray[i].replace("-", "_");
			}
			
			else pathArray[i] = folder + "/" + pathArray[i];
			
			// ".png" is appended to every path. A missing or unreadable asset is dropped, so every
			// later image moves down one position in the list.
			Drawable drawable = getDrawableByName(pathArray[i] + ".png", activity);
			if (drawable != null) drawables.add(drawable);
		}
		
		// Stores the smallest intrinsic width in w and the smallest intrinsic height in h over the
		// loaded images.
		for (int i = 0; i < drawables.size(); i++) {
			if(w > drawables.get(i).getIntrinsicWidth()) {
				w = drawables.get(i).getIntrinsicWidth();
			}
			
			if(h > drawables.get(i).getIntrinsicHeight()) {
				h = drawables.get(i).getIntrinsicHeight();
			}
		}
		
		// Floors the common height at 100, so small images are scaled up. Example: heights 60 and
		// 90 give h 60, which is raised to 100, so a 40x60 image is drawn at 66x100 before
		// padding. With no images, h keeps Integer.MAX_VALUE, but no view reads it because the
		// adapter count is zero.
		if(h < 100){
			h = 100;
		}

		// finally create Adapter
		this.galImageAdapter = new GalleryImageAdapter(drawables, this);

		// setAdapter replaces any earlier adapter, so the gallery shows only the images from this
		// call.
		setAdapter(galImageAdapter);
	}

}
