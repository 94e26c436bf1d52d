/*
 * An activity that pages through its slides horizontally in a JazzyViewPager, with an action-bar
 * tab per slide and a left drawer. onCreate inflates the layout, wires the drawer listener, builds
 * HorizontalSliderAdapter with a tab for each slide, jumps to index and restyles the tab titles.
 * next and back move the pager with or without wrapping. Page changes and tab selections both end
 * in onPageSelected, which notifies the slide now shown, found in the fragment manager under the
 * tag FragmentPagerAdapter gives each page.
 */
package com.drariren.platform.sliders;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drariren.platform.R;
import com.drariren.platform.utils.FontManager;
import com.drariren.platform.widgets.StyleDefinition;
import com.drariren.platform.widgets.text.TextWidget;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

import java.lang.reflect.Field;

public class HorizontalSlider extends Slider {

	/**
	 * pager, wholeLayout and pagesAdapter are assigned in onCreate, so any method that uses them
	 * must run after it.
	 */
	protected JazzyViewPager pager = null;
	protected RelativeLayout wholeLayout = null;
	protected HorizontalSliderAdapter pagesAdapter = null;
	protected PagerTabStrip pagerStrip = null;
	
	private DrawerLayout drawerLayout = null;
	private ActionBarDrawerToggle drawerToggler = null;
	
	/**
	 * The adapter reports POSITION_NONE for every fragment, so this makes the pager rebuild all of
	 * its pages.
	 */
	public void update() {
		pagesAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Reads a public static field named sliderEffect from the slide class by reflection. A missing
	 * or inaccessible field, or one holding null, falls back to Stack.
	 */
	private JazzyViewPager.TransitionEffect getTransitionEffect(Class<?> slide) {
		
		JazzyViewPager.TransitionEffect sliderEffect = null;

		if (slide != null) {

			try {
				Field f = slide.getField("sliderEffect");

				if (f != null) {
					try {
						sliderEffect = (JazzyViewPager.TransitionEffect) f.get(null);

					} catch (IllegalArgumentException | IllegalAccessException e) {
					}
				}

			} catch (NoSuchFieldException e) {
			}
		}

		// Fall back to the stack effect when the slide defines none
		if (sliderEffect == null) {
			sliderEffect = JazzyViewPager.TransitionEffect.Stack;
		}

		return sliderEffect;
	}
	
	/**
	 * Uses the same reflective lookup for a public static sliderEffectFade field. Without one,
	 * fading stays on.
	 */
	private boolean getTransitionEffectFade(Class<?> slide) {
		
		boolean sliderEffectFade = true;

		if (slide != null) {

			try {
				Field f = slide.getField("sliderEffectFade");

				if (f != null) {
					try {
						sliderEffectFade = (Boolean) f.get(null);

					} catch (IllegalArgumentException | IllegalAccessException e) {
					}
				}

			} catch (NoSuchFieldException e) {
			}
		}
		
		return sliderEffectFade;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// drawer_layout is used in both branches below, so the inflated layout needs it.
		setContentView(R.layout.slider);
		
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);	
		
		if(hasDrawer()) {
			if(drawerLayout != null) {
				// On open and close, the listener refreshes the options menu and tells the shown
				// slide, then forwards each event to drawerToggler when one is set.
				drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

					@Override
					public void onDrawerSlide(View drawerView, float slideOffset) {
						
						if(drawerToggler != null){
							drawerToggler.onDrawerSlide(drawerView, slideOffset);
						}
					}

					@Override
					public void onDrawerClosed(View drawerView) {
						supportInvalidateOptionsMenu(); // creates call to onCreateOptionsMenu()
						getShownSlide().onCloseMenu();
						
						if(drawerToggler != null){
							drawerToggler.onDrawerClosed(drawerView);
						}
					}
					
					@Override
					public void onDrawerOpened(View drawerView) {
						supportInvalidateOptionsMenu(); // creates call to onCreateOptionsMenu()
						getShownSlide().onOpenMenu();
						
						if(drawerToggler != null){
							drawerToggler.onDrawerOpened(drawerView);
						}
					}
					
					@Override
					public void onDrawerStateChanged(int newState) {
						if(drawerToggler != null){
							drawerToggler.onDrawerStateChanged(newState);
						}
					}
				});
			}
			
			// The drawer is locked closed in both branches, so swipes cannot open it. openDrawer
			// and the action-bar button still open it in code when hasDrawer is true.
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
		else {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
		
		// With tabs, the action bar shows the tabs in place of the title.
		if(hasTabs() && actionBar != null) {
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
		}
		
		wholeLayout = (RelativeLayout)findViewById(R.id.whole_layout);
		
		pagesAdapter = new HorizontalSliderAdapter(this);
		
		pager = (JazzyViewPager)findViewById(R.id.pager);
		pager.setAdapter(pagesAdapter);
		// Keeps two pages on each side of the current one alive, so neighbouring slide fragments
		// are not destroyed while paging.
		pager.setOffscreenPageLimit(2);
		
		pagerStrip = (PagerTabStrip)findViewById(R.id.pagerTabStrip);

		// Adds one tab per slide class, in order. onTabSelected relies on that order, since it
		// takes a tab's place in the list as its page.
		for(int i=0; i<slides.size(); i++) {
			pagesAdapter.addTab(actionBar.newTab(), slides.get(i), i);
		}
		
		// Jumps to index without animation, so no transition is played at start-up.
		pager.setCurrentItem(index, false);
		// Posted, so the starting slide is notified once the pager has attached its fragments, even
		// when no page-change event fires.
		pager.post(new Runnable() {
			@Override
			public void run() {
				onPageSelected(index);
			}
		});
		
		// Replaces each tab that has text with a custom title: uppercase, bold micro font, white,
		// centred and at most two lines. Tabs given an icon have no text and keep their default
		// view.
		for(int i=0; i<actionBar.getTabCount(); i++) {
			CharSequence seq = getSupportActionBar().getTabAt(i).getText();
			
			if(seq != null) {
				String text = seq.toString();
				
				if(text == null || text.isEmpty()){
					continue;
				}
				
				LayoutInflater inflater = LayoutInflater.from(this);
				View v = inflater.inflate(R.layout.slider_custom_titlebar, null);
				
				TextWidget customTitle = (TextWidget)v.findViewById(R.id.title);
				
				customTitle.stylize(new StyleDefinition(false, FontManager.FontSize.micro, FontManager.FontStyle.Bold));
				customTitle.setText(text.toUpperCase());
				customTitle.setGravity(Gravity.CENTER);
				customTitle.setTextColor(Color.WHITE);
				customTitle.setMaxLines(2);
				
				actionBar.getTabAt(i).setCustomView(customTitle);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// In drawer mode every menu item toggles the left drawer, and the item id is not checked.
		// Otherwise home finishes the activity and other items go to the base class.
		boolean result = true;

		if(hasDrawer()) {
			// Handle action buttons
	        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) { 
	        	drawerLayout.closeDrawers();
	        } else {
	        	drawerLayout.openDrawer(Gravity.LEFT);
	        }
		}
		else {
			// Handle action buttons
			switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			
			default:
				result = super.onOptionsItemSelected(item);
				break;
			}
		}
		
		return result;
	}
	
	@Override
	public void openDrawer(boolean value) {
		
		// Does nothing when hasDrawer is false.
		if(hasDrawer()) {
		
			// Handle action buttons
	        if (value) { 
	        	drawerLayout.openDrawer(Gravity.LEFT);
	        } else {
	        	drawerLayout.closeDrawers();
	        }
		}
	}

	@Override
	public LinearLayout getHeader() {
		return (LinearLayout)findViewById(R.id.header);
	}
	
	@Override
	public LinearLayout getFooter() {
		return (LinearLayout)findViewById(R.id.footer);
	}
	
	public HorizontalScrollView getScroll() {
		return (HorizontalScrollView)findViewById(R.id.scroll_header);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Syncs the toggle state after onRestoreInstanceState has occurred.
		if(drawerToggler != null){
			drawerToggler.syncState();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Pass any configuration change to the drawer toggles
		if(drawerToggler != null){
			drawerToggler.onConfigurationChanged(newConfig);
		}
	}
	
	public void setBackgroundColor(int color) {
		wholeLayout.setBackgroundColor(color);
	}
	
	/**
	 * Each setter attaches pagesAdapter again, which makes the pager drop and rebuild its current
	 * pages.
	 */
	public void setTransitionEffect(JazzyViewPager.TransitionEffect effect, boolean fade) {
		pager.setTransitionEffect(effect);
		pager.setFadeEnabled(fade);
		pager.setAdapter(pagesAdapter);
	}
	
	/**
	 * Leaves the fade setting unchanged.
	 */
	public void setTransitionEffect(JazzyViewPager.TransitionEffect effect) {
		pager.setTransitionEffect(effect);
		pager.setAdapter(pagesAdapter);
	}
	
	public boolean isTransitionFadeEnabled() {
		return pager.getFadeEnabled();
	}
	
	public void enableTransitionFade(boolean value) {
		pager.setFadeEnabled(value);
		pager.setAdapter(pagesAdapter);
	}
	
	public int getSlidesCount() {
		return slides.size();
	}

	/**
	 * By default the last page wraps to the first and true is returned. Otherwise the pager stops
	 * at the last page and returns false there, while navigate still re-selects the current page.
	 * Example: with 4 slides on page 3, the default goes to page 0; the other mode stays on 3 and
	 * returns false.
	 */
	@Override
	public boolean next(boolean isDefaultBehavior) {
		
		boolean isClearable = false;
		
		int current = pager.getCurrentItem();
		
		if(isDefaultBehavior) {
			if(current == pagesAdapter.getCount()-1){
				current = 0;
			}
			else {
				current++;
			}
			isClearable = true;
		}
		else {
			if(current < pagesAdapter.getCount()-1){
				current++;
				isClearable = true;
			}
		}
		
		navigate(current);
		
		return isClearable;
	}

	/**
	 * Mirrors next: by default page 0 wraps to the last page. Otherwise page 0 stays where it is
	 * and false is returned.
	 */
	@Override
	public boolean back(boolean isDefaultBehavior) {

		boolean isClearable = false;

		int current = pager.getCurrentItem();
		
		if(isDefaultBehavior) {
			if(current == 0){
				current = pagesAdapter.getCount()-1;
			}
			else {
				current--;
			}
			isClearable = true;
		}
		else {
			if(current > 0) {
				current--;
				isClearable = true;
			}
		}

		navigate(current);
		
		return isClearable;
	}

	public void navigate(int current) {
		// Animated, unlike the jump in onCreate.
		pager.setCurrentItem(current, true);
	}
	
	public int getCurrentPostition() {
		return pager.getCurrentItem();
	}
	
	public void onPageSelected(int index) {
		// This uses the pager's current item, not the argument, and finds nothing before the
		// fragment is attached.
		Slide slide = getShownSlide();
		
		if(slide !=null){
			slide.onSlideSelected();
		}
	}

	/**
	 * The slide on the pager's current page: FragmentPagerAdapter tags its fragments
	 * "android:switcher:<pagerId>:<position>".
	 */
	private Slide getShownSlide() {
		return (Slide)getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem());
	}
}
