/*
 * Holds shared colour constants; Color.rgb builds a fully opaque value from 0–255 components.
 */
package com.drariren.platform.widgets;

import android.graphics.Color;

public class Colors {
	public static final int PURPLE = Color.rgb(155, 79, 151);
}
