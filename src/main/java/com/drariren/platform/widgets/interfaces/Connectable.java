/*
 * Declares a single method that binds an implementer to a slide and a field name.
 */
package com.drariren.platform.widgets.interfaces;

import com.drariren.platform.sliders.Slide;

public interface Connectable {
	void connect(Slide slide, String field);
}
