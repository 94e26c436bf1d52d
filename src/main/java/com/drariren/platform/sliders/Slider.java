/*
 * Activity that hosts a list of slide classes passed through its launch intent. onCreate reads the
 * class list, start index, theme, drawer and tab flags, title and argument bundle, applies the
 * theme, and installs a custom action bar with styled title and subtitle widgets. getSlide builds
 * a Slide from a class by reflection and gives it the shared bundle and its position. The activity
 * registers itself as the application's current slider on create, start and resume, attaches
 * billing on start and detaches it on stop. browseSlider launches another slider with the same
 * extras that onCreate reads.
 */
package com.drariren.platform.sliders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.drariren.billing.Billing;
import com.drariren.platform.R;
import com.drariren.platform.sliders.SliderConfiguration.ActionBarMode;
import com.drariren.platform.sliders.SliderConfiguration.RotationMode;
import com.drariren.platform.sliders.SliderConfiguration.ScreenMode;
import com.drariren.platform.sliders.SliderConfiguration.SliderMode;
import com.drariren.platform.utils.FontManager.FontSize;
import com.drariren.platform.utils.FontManager.FontStyle;
import com.drariren.platform.widgets.StyleDefinition;
import com.drariren.platform.widgets.text.TextWidget;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Slider extends ActionBarActivity {
    /**
     * Static, so a style set through setCustomTitle applies to every slider created afterwards,
     * not only the current one.
     */
    protected static StyleDefinition titleStyle = null;
	protected TextWidget customTitle = null;
	protected TextWidget customSubTitle = null;
	protected List<Class<?>> slides = null;
	protected int index = 0;
	protected int theme = 0;
	/**
	 * These true defaults are replaced in onCreate, where a missing intent extra yields false.
	 */
	protected boolean hasDrawer = true;
	protected boolean hasTabs = true;
	protected String title = "";
	protected ActionBar actionBar = null;
	protected Bundle bundle = null;
	/**
	 * Set only by setFooterInitialized; nothing here resets it.
	 */
	boolean isFooterINitialized = false;
	
	/**
	 * Reads a public static field named "screenMode" from the slide class, for example public
	 * static ScreenMode screenMode = ScreenMode.Fullscreen; a missing field, an inaccessible field
	 * or a null value falls back to Normal.
	 */
	private ScreenMode getScreenMode(Class<?> slide) {
		ScreenMode mode = null;
		
		if (slide != null) {
			try {
				Field f = slide.getField("screenMode");
				
				if (f != null) {
					try {
						mode = (ScreenMode) f.get(null);
					} catch (IllegalArgumentException e) {
					} catch (IllegalAccessException e) {
					}
				}
			} catch (NoSuchFieldException e) {
			} 
		}
		
		if (mode == null) mode = ScreenMode.Normal; 
		
		return mode; 
	}
	
	/**
	 * Same lookup on the field "actionBarMode", with Exists as the fallback.
	 */
	private ActionBarMode getActionbarMode(Class<?> slide) {
		ActionBarMode mode = null;
		
		if (slide != null) {
			try {
				Field f = slide.getField("actionBarMode");
				
				if (f != null) {
					try {
						mode = (ActionBarMode) f.get(null);
					} catch (IllegalArgumentException e) {
					} catch (IllegalAccessException e) {
					}
				}
			} catch (NoSuchFieldException e) {
			} 
		}
		
		if (mode == null) mode = ActionBarMode.Exists;
		
		return mode; 
	}
	
	/**
	 * Same lookup on the field "rotationMode", with None as the fallback.
	 */
	private RotationMode getRotationMode(Class<?> slide) {
		RotationMode mode = null;
		
		if (slide != null) {
			try {
				Field f = slide.getField("rotationMode");
				
				if (f != null) {
					try {
						mode = (RotationMode) f.get(null);
					} catch (IllegalArgumentException e) {
					} catch (IllegalAccessException e) {
					}
				}
			} catch (NoSuchFieldException e) {
			} 
		}
		
		if (mode == null) mode = RotationMode.None;
		
		return mode; 
	}

	/**
	 * Same lookup on the field "sliderMode", with Back as the fallback; protected so subclasses
	 * can call it.
	 */
	protected SliderMode getSliderMode(Class<?> slide) {
		SliderMode mode = null;
		
		if (slide != null) {
			try {
				Field f = slide.getField("sliderMode");
				
				if (f != null) {
					try {
						mode = (SliderMode) f.get(null);
					} catch (IllegalArgumentException e) {
					} catch (IllegalAccessException e) {
					}
				}
			} catch (NoSuchFieldException e) {
			} 
		}
		
		if (mode == null) mode = SliderMode.Back;
		
		return mode; 
	}
	
	
	private void configureScreenMode() {
	}
	
	private void configureActionBar() {
		// With no drawer the home icon acts as an Up button, which onOptionsItemSelected answers
		// by finishing the activity.
		if ((actionBar != null) && (hasDrawer == false)) {
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}
	
	private void configureRotation() {
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered first so SliderApplication.activate, which passes the current slider to the
		// state machine, already targets this activity.
		SliderApplication.instance().setCurrentSlider(this);
		
		slides = (List<Class<?>>) getIntent().getSerializableExtra("slide");
		index = getIntent().getIntExtra("index", 0);
		theme = getIntent().getIntExtra("theme", 0);
		hasDrawer = getIntent().getBooleanExtra("hasDrawer", false);
		hasTabs = getIntent().getBooleanExtra("hasTabs", false);
		// Null when the extra is absent; setTitle then receives null.
		title = getIntent().getStringExtra("title");
		bundle = getIntent().getBundleExtra("arguments");
		configureScreenMode();
		// The theme is applied before super.onCreate, since Android builds the window decor from
		// the theme during creation.
		setTheme(theme);
		super.onCreate(savedInstanceState);
		actionBar = getSupportActionBar();
		
		if (actionBar != null) {
			// Elevation 0 removes the action bar shadow.
			actionBar.setElevation(0);
		}
		
		configureActionBar();
		configureRotation();
		
		if (actionBar != null) {
			actionBar.setDisplayShowCustomEnabled(true);
			// The built-in title is hidden; the custom view's title and subtitle widgets show the
			// text instead.
			actionBar.setDisplayShowTitleEnabled(false);
			LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View actionBarView = inflator.inflate(R.layout.slider_custom_actionbar, null);
			actionBar.setCustomView(actionBarView);
			customTitle = (TextWidget) actionBarView.findViewById(R.id.title);
			
			if (customTitle != null) {
				// A style set by setCustomTitle wins; otherwise the title uses an extra-large
				// light font.
				customTitle.stylize(titleStyle != null ? titleStyle : new StyleDefinition(false, FontSize.x_large, FontStyle.Light));
				customTitle.setTextColor(Color.WHITE);
			}
			
			customSubTitle = (TextWidget) actionBarView.findViewById(R.id.subtitle);
			
			if (customSubTitle != null) {
				customSubTitle.stylize(new StyleDefinition(false, FontSize.micro, FontStyle.Bold));
				customSubTitle.setTextColor(Color.WHITE);
			}
		}
		
		// With a custom title this sets its text and hides an empty subtitle.
		setTitle(title);
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Billing sees the result first; the framework gets it only when billing does not handle
    	// it.
    	if (!Billing.instance().handleBilling(requestCode, resultCode, data)) {
    		super.onActivityResult(requestCode, resultCode, data);
    	}
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        
        return super.onOptionsItemSelected(item);
    }
    
    public static void setCustomTitle(StyleDefinition style) {
    	titleStyle = style;
    }

    public TextWidget getTitleWidget() {
    	return customTitle;
    }
    
	public void setTitle(String title) {
		if (customTitle != null) {
			customTitle.setText(title);
			customTitle.invalidate();
			
			if (customSubTitle != null) {
				String subtitle = (String) customSubTitle.getText();
				
				// The subtitle widget stays hidden until setSubtitle gives it text and makes it
				// visible.
				if ((subtitle == null ) || (subtitle.isEmpty())) {
					customSubTitle.setVisibility(View.GONE);
				}
			}
		} else if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(title);
		}
	}

	public void setSubtitle(String subtitle) {
		if (customSubTitle != null) {
			// Text is shown upper-cased, for example "details" becomes "DETAILS".
			customSubTitle.setText(subtitle.toUpperCase());
			customSubTitle.setVisibility(View.VISIBLE);
			customSubTitle.invalidate();
		} else if (getSupportActionBar() != null) {
			getSupportActionBar().setSubtitle(subtitle);
		}
	}
    
    public void browseSlider(Class<?> sliderClass, List<Class<?>> slides, int index, int theme, boolean hasDrawer, boolean hasTabs, String title, android.os.Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(this, sliderClass);
		// The extra keys match those read in onCreate. The list must be a CopyOnWriteArrayList at
		// runtime, or this cast throws ClassCastException; the cast also selects the Serializable
		// overload of putExtra.
		intent.putExtra("slide", (CopyOnWriteArrayList<Class<?>>) slides);
		intent.putExtra("index", index);
		intent.putExtra("theme", theme);
		intent.putExtra("hasDrawer", hasDrawer);
		intent.putExtra("hasTabs", hasTabs);
		intent.putExtra("arguments", bundle);
		intent.putExtra("title", title);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
    }
    
    public void showActionBar() {
			if (actionBar != null) actionBar.show();
    }

    public void hideActionBar() {
			if (actionBar != null) actionBar.hide();
    }

    public void openDrawer(boolean value) {
    }

    public boolean hasDrawer() {
    	return hasDrawer;	
    }

    public boolean hasTabs() {
    	return hasTabs;	
    }

	/**
	 * In this class next and back move nowhere and report false, and goFirst and goLast do
	 * nothing.
	 */
	public boolean next(boolean hideIntermediateSlides) {
		return false;
	}

	public boolean back(boolean hideIntermediateSlides) {
		return false;
	}
  
	public void goFirst() {
	}
	
	public void goLast() {
	}

	/**
	 * Instantiates the class at position through its public no-argument constructor and
	 * initializes it with this activity's argument bundle and that position; a null entry gives
	 * null. The position must lie within the list, or get throws IndexOutOfBoundsException.
	 */
	public Slide getSlide(int position) {
		Slide slide = null;
		Class<?> slideClass = slides.get(position); 
		
		if (slideClass != null) {
	    Constructor<?> constructor = null;
			
      try {
  			constructor = slideClass.getConstructor();
      } catch (NoSuchMethodException e) {
  			e.printStackTrace();
      }
			
      Object instance = null;
			
			try {
				instance = constructor.newInstance();
      } catch (IllegalArgumentException e) {
  			e.printStackTrace();
      } catch (InstantiationException e) {
  			e.printStackTrace();
      } catch (IllegalAccessException e) {
  			e.printStackTrace();
		  } catch (InvocationTargetException e) {
  			e.printStackTrace();
      }
			
			slide = (Slide) instance;
			slide.initialize(bundle, position);
		}
		
		return slide;
	}
	
	public void onResume() {
		// Registering again on resume and start keeps the application's current slider on the
		// foreground activity after returning from another slider.
		SliderApplication.instance().setCurrentSlider(this);
		super.onResume();
	}
	
    public void onStart() {
    	SliderApplication.instance().setCurrentSlider(this);
    	super.onStart();
	    // Billing is attached with the application's key and product list, both null unless the
	    // application overrides them; onStop detaches it.
	    Billing.instance().attach(this, SliderApplication.instance().getKey(), SliderApplication.instance().getProducts());	
    }

    /**
     * This class has no header or footer; both getters return null.
     */
    public LinearLayout getHeader() {
    	return null;
    }
    
    public LinearLayout getFooter() {
    	return null;
    }
    
    public boolean isFooterInitialized() {
    	return isFooterINitialized;
    }
    
    public void setFooterInitialized() {
    	isFooterINitialized = true;
    }
    
    public void onStop() {
    	super.onStop();
	    Billing.instance().detach();	
    }
}
