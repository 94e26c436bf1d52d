package com.drariren.platform.sliders;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.drariren.platform.R;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

/**
 * Base for slides that show an expandable list under a header; subclasses supply the rows and the
 * ids of the expander and expandable layout.
 */
public abstract class ListSlide extends Slide  {
	protected ActionSlideExpandableListView list = null;
	protected LinearLayout header = null;
	
	@Override
	public void setContent(Bundle content) {
		// Needs R.id.list and R.id.content in slide_expandable_list; the header methods work only
		// after this has run.
		list = getWidget(R.id.list);
		list.setAdapter(new ListSlideAdapter(this),getExpanderId(),getExpandableLayoutId());
		header = getWidget(R.id.content);
	}
	
	/**
	 * Get a view from the list. Return null if the view is not yet created.
	 */
	public View getView(int position) {
		return ((list == null) ? null : list.getChildAt(position));
	}
	
	public int getViewCount() {
		return ((list == null) ? 0 : list.getChildCount());
	}
	
	/*
	 * Automatically add a view to the header of the list of contents. Height is auto
	 */
	public void addHeader(View v, int marginLeft, int marginTop, int marginRight, int marginBottom) {
		LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		layoutParams.gravity = Gravity.LEFT;
		v.setLayoutParams(layoutParams);
		header.addView(v);
	}

	/*
     * Automatically add a view to the header of the list of contents. Size is defined
	 */
	public void addHeader(View v, int marginLeft, int marginTop, int marginRight, int marginBottom, int height) {
		LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		v.setLayoutParams(layoutParams);
		header.addView(v);
	}
	
	/*
     * Automatically add a view to the header of the list of contents. Width and height match the parent
	 */
	public void addHeader(View v, int marginTop, int marginBottom) {
		// Left and right margins are fixed at 20 px; only top and bottom come from the caller.
		LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(20, marginTop, 20, marginBottom);
		v.setLayoutParams(layoutParams);
		header.addView(v);
	}
	
	/*
     * Automatically add a view to the header of the list of contents. Size and position use default values
	 */
	public void addHeader(View v) {
		LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Default margins are 20 px on every side, unlike ScrollSlide.addView which uses none.
		layoutParams.setMargins(20, 20, 20, 20);
		v.setLayoutParams(layoutParams);
		header.addView(v);
	}

	@Override
	public int getLayoutId() { 
		return R.layout.slide_expandable_list;
	}
	
	public abstract int getItemCount();
	public abstract View getItemView(int position, View convertView, ViewGroup parent);
	public abstract int getExpandableLayoutId();
	public abstract int getExpanderId();
	
	public class ListSlideAdapter extends ArrayAdapter<Object>{
		private ListSlide slide = null;
		
		/**
		 * Resource 0 is never inflated because getView is overridden.
		 */
		public ListSlideAdapter(ListSlide slide) {
			super(slide.getActivity(), 0);
			this.slide = slide;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return slide.getItemView(position, convertView, parent);
		}
		
		@Override
		public int getCount() {
			return slide.getItemCount();
		}
		
		/**
		 * Rows carry no data: the item is always "" and every id is 0.
		 */
		@Override
		public String getItem(int position) {
			return "";
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
	}
}
