package com.drariren.platform.statemachine;

import android.os.Bundle;

import com.drariren.platform.sliders.HorizontalSlider;
import com.drariren.platform.sliders.Slider;
import com.drariren.platform.sliders.SliderApplication;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A screen of the application: its slides, theme, title, drawer and tabs, shown in a
 * HorizontalSlider when the state is entered.
 */
public class State {
	final int id;
	protected int titleId = 0;
	protected int theme = 0;
	protected boolean hasDrawer = false;
	protected boolean hasTabs = false;
	// Slider.browseSlider casts the list to CopyOnWriteArrayList to put it into the Intent.
	protected CopyOnWriteArrayList<Class<?>> slides = new CopyOnWriteArrayList<Class<?>>();

	public State(int id) {
		this.id = id;
	}

	public void add(Class<?> slide) {
		slides.add(slide);
	}

	/**
	 * Opens the slides from the given slider, starting at slideNumber, with data as the slides'
	 * bundle.
	 */
	public void onEnter(Slider slider, int slideNumber, Bundle data) {
		slider.browseSlider(HorizontalSlider.class, slides, slideNumber, getTheme(), hasDrawer, hasTabs(), getTitle(), data);
	}

	public int getTheme() {
		return theme;
	}

	public boolean hasTabs() {
		return hasTabs;
	}

	public String getTitle() {
		return SliderApplication.instance().getString(titleId);
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}

	public void setHasDrawer(boolean hasDrawer) {
		this.hasDrawer = hasDrawer;
	}

	public void setTitle(int titleId) {
		this.titleId = titleId;
	}

	public void setHasTabs(boolean hasTabs) {
		this.hasTabs = hasTabs;
	}
}
