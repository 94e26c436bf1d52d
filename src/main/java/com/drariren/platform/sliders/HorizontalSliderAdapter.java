/*
 * Supplies the slider's slides to its pager as fragments and keeps the action-bar tabs and the
 * pager in step. addTab attaches one tab per slide class, tags it with its own TabInfo and
 * registers this adapter as the pager's page-change listener. Choosing a tab finds its TabInfo's
 * place in mTabs and moves the pager there. A page change selects the matching tab when tabs are
 * on, and both paths call the slider's onPageSelected.
 */
package com.drariren.platform.sliders;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.jfeinstein.jazzyviewpager.OutlineContainer;

import java.util.ArrayList;

public class HorizontalSliderAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener, ActionBar.TabListener {

	/**
     * This class is used to get the information of the tabs
     */
    final static class TabInfo {
    	
    	private String tag = null; 
        private Class<?> clss = null;
        
        /**
         * Each instance is set as its tab's tag, and onTabSelected matches a tab to its position
         * by this object's identity.
         */
        TabInfo(Class<?> _class) {
            this.clss = _class;
        }
    }
    
    protected HorizontalSlider slider = null;
    private ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
    
	public HorizontalSliderAdapter(HorizontalSlider slider) {
		super(slider.getSupportFragmentManager());
		this.slider = slider;
	}

	/**
	 * index should follow the order in which tabs are added, because onTabSelected uses the
	 * position in mTabs as the page.
	 */
	public void addTab(ActionBar.Tab tab, Class<?> _class, int index) {
        
    	TabInfo info = new TabInfo(_class);
        tab.setTag(info);
        
        tab.setTabListener(this);
        
        Slide slide = slider.getSlide(index);
        
        int iconId = slide.getIcon();

        // A tab whose icon id is above zero shows only the icon. Any other tab shows the slide's
        // title.
        if(iconId > 0) {
        	tab.setIcon(iconId);
        }
        else {
        	tab.setText(slide.getTitle());
        }
        
        slider.pager.setOnPageChangeListener(this);
        
        mTabs.add(info);
        
        slider.getSupportActionBar().addTab(tab);
        
        // Runs the page-selected path for position 0 after each added tab, which selects the first
        // tab when tabs are on.
        onPageSelected(0);
        
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return slider.getSlidesCount();
    }

    @Override
    public Fragment getItem(int position) {

    	// Returns the slider's own Slide instance for the position instead of a new fragment, and
    	// registers it with the pager under that position.
    	Slide slide = slider.getSlide(position);
    	slider.pager.setObjectForPosition(slide, position);
    	
        return slide;
    }
    
    @Override
    public int getItemPosition(Object object) {
    	// causes adapter to reload all Fragments when
        // notifyDataSetChanged is called
        return POSITION_NONE;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
    	return slider.getSlide(position).getTitle();
    }
    
	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// JazzyViewPager may wrap a page in an OutlineContainer, in which case the slide's view is
		// that container's first child.
		if (view instanceof OutlineContainer) {
			return ((OutlineContainer) view).getChildAt(0) == ((Slide) obj).getView();
		} 
		else {
			return view == ((Slide) obj).getView();
		}
	}
    
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		Object tag = tab.getTag();
		
        // Compares by reference, so the tab's own TabInfo yields its position.
        for (int i=0; i<mTabs.size(); i++) {
            if (mTabs.get(i) == tag) {
                slider.pager.setCurrentItem(i);
                slider.onPageSelected(i);
            }
        }
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		//nothing to do here
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		//nothing to do here
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		//nothing to do here
	}

	@Override
	public void onPageSelected(int position) {
		
		// Keeps the selected tab in step with swipes, but only when the slider uses tabs.
		if (slider.hasTabs()) {
			slider.getSupportActionBar().setSelectedNavigationItem(position);
        }
		
		slider.onPageSelected(position);
	}
}
