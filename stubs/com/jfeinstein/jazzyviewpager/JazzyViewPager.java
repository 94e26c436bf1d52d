// Stand-in for the JazzyViewPager library, which no registry serves: the support library's
// ViewPager with the pager's settings kept; the transition effects are drawing and are not drawn.
package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

public class JazzyViewPager extends ViewPager {
	public enum TransitionEffect { Stack }

	private TransitionEffect effect = TransitionEffect.Stack;
	private boolean fadeEnabled = false;
	private Map<Integer, Object> objects = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public boolean getFadeEnabled() {
		return fadeEnabled;
	}

	public void setObjectForPosition(Object obj, int position) {
		objects.put(position, obj);
	}
}
