/*
 * Base fragment for one page in a slider activity. It inflates the layout named by getLayoutId,
 * restores its index after recreation, then hands the view to the subclass through setContent. The
 * host calls initialize with the argument bundle and position before the fragment is shown, and
 * getSlider casts the host activity back to Slider. Menu and selection hooks do nothing here.
 */
package com.drariren.platform.sliders;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.drariren.annotations.Annotator;
import com.drariren.platform.utils.Logger;
import com.drariren.platform.widgets.ShareWidget;

public abstract class Slide extends Fragment {
	protected Bundle bundle = null;
	/**
	 * Stays -1 until initialize or a saved state supplies the position.
	 */
	protected int index = -1;
	protected View view = null;
	protected ViewGroup container = null;
	public int resourceLayoutId = -1;
	
	public void initialize(Bundle bundle, int index) {
		this.bundle = bundle;
		this.index = index;
	}
	
	public void onOpenMenu() {
	}
	
	public void onCloseMenu() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Annotator.onBeforeViewCreated(this);
		
		this.container = container;
		// setContent runs after this and getWidget searches this view, so it must be inflated
		// first.
		view = inflater.inflate(getLayoutId(), null);
		
		// After recreation the bundle from initialize is gone, so the position comes from the
		// state saved under "index"; an initialized slide keeps its own.
		if ((bundle == null) && (savedInstanceState != null)) {
			index = savedInstanceState.getInt("index");
		}
		
		Annotator.onAfterViewCreated(this);
		setContent(bundle);

		setHasOptionsMenu(true);
		
		Logger.e(">>>>>>> " + this+ ": " + index);
		return view;
	}
	
	public boolean needToResetContent() {
		return false;
	}
	
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("index", index);
	}

	public abstract void setContent(Bundle content);
	
	@SuppressWarnings("unchecked")
	public <T> T getWidget(int id) {
		// Unchecked cast: the caller's target type decides, and a mismatch fails with
		// ClassCastException at the assignment.
		return (T) view.findViewById(id);
	}
	
	public Bundle getContent() {
		return bundle;
	}
	
	public void setLayoutId(int id) {
		resourceLayoutId = id;
	}
	
	public int getLayoutId() {
		return resourceLayoutId;
	}
	
	public String getTitle() {
		return "position "+index;
	}
	
	/**
	 * Get the icon to correspond a slide
	 */
	public int getIcon() {
		return 0;
	}
	
	/**
	 * Get the slider hosting this slide
	 */
	public Slider getSlider() {
		return ((Slider)getActivity());
	}
	
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Menu item id 0 opens the share dialog; every other id goes to the fragment default.
			case 0:
				ShareWidget.showShareDialog(getActivity(), "Title", "Subject", "Text", null);
				return true;
	
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Called when the slider has been created
	 */
	public void onSliderCreated() {
	}	
	
	/**
	 * Executed when is selected for display
	 */
	public void onSlideSelected() {
	}	

	/**
	 * Executed when is selected as no more longer visible
	 */
	public void onSlideUnselected() {
	}	
}
