/*
 * A slide whose layout holds a gallery bar. setContent passes the bundle's "collection" string to
 * that bar, gives the action bar a black background at alpha 88 out of 255, and switches the title
 * to light text.
 */
package com.drariren.platform.sliders;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.drariren.platform.R;
import com.drariren.platform.widgets.Style;
import com.drariren.platform.widgets.images.GalleryBarWidget;

public class GallerySlide extends Slide {

	@Override
	public void setContent(Bundle content) {
		
		GalleryBarWidget gallery = (GalleryBarWidget)getWidget(R.id.gallery);
		gallery.initialize(this, content.getString("collection"));
		
		getSlider().getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.argb(88, 0, 0, 0)));
		
		getSlider().getTitleWidget().setTextColor(Style.defaultFontColorLight);
	}

	@Override
	public int getLayoutId() {
		return R.layout.gallery_slide;
	}

}
