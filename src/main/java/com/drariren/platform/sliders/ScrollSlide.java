package com.drariren.platform.sliders;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.drariren.platform.R;

/**
 * Slide with two containers: views go either into the scrolling area or into the layout outside
 * it.
 */
public class ScrollSlide extends Slide  {
	protected LinearLayout layoutScrollable = null;
	protected LinearLayout layoutFixed = null;
	
	@Override
	public int getLayoutId() { 
		return R.layout.slide_scroll;
	}
	
	@Override
	public void setContent(Bundle content) {
		// Both containers must exist in slide_scroll before any addView call.
		layoutScrollable = getWidget(R.id.content_scrollable);
		layoutFixed = getWidget(R.id.content);
	}
	
	/*
	 * Automatically add a view to the scrollable or fixed layout. Height is auto
	 */
	public void addView(View v, int marginLeft, int marginTop, int marginRight, int marginBottom, boolean isScrollable) {
		LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		layoutParams.gravity = Gravity.LEFT;
		v.setLayoutParams(layoutParams);
		getLayout(isScrollable).addView(v);
	}

	/*
     * Automatically add a view to the scrollable or fixed layout. Size is defined
	 */
	public void addView(View v, int marginLeft, int marginTop, int marginRight, int marginBottom, int height, boolean isScrollable) {
		LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		v.setLayoutParams(layoutParams);
		getLayout(isScrollable).addView(v);
	}
	
	/*
     * Automatically add a view to the scrollable or fixed layout. Width and height match the parent
	 */
	public void addView(View v, int marginTop, int marginBottom, boolean isScrollable) {
		// Left and right margins are fixed at 20 px; only top and bottom come from the caller.
		LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(20, marginTop, 20, marginBottom);
		v.setLayoutParams(layoutParams);
		getLayout(isScrollable).addView(v);
	}
	
	/*
     * Automatically add a view to the scrollable or fixed layout. Size and position use default values
	 */
	public void addView(View v, boolean isScrollable) {
		LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Unlike ListSlide.addHeader, the default here is no margin at all.
		layoutParams.setMargins(0, 0, 0, 0);
		v.setLayoutParams(layoutParams);
		getLayout(isScrollable).addView(v);
	}
	
	/**
	 * true selects R.id.content_scrollable, false selects R.id.content.
	 */
	private LinearLayout getLayout(boolean isScrollable) {
		return ((isScrollable) ? layoutScrollable : layoutFixed);
	}
}
