/*
 * Holds the default font colours as mutable statics, and two text style definitions on a lazily
 * created single instance, sized and styled through FontManager's enums.
 */
package com.drariren.platform.widgets;

import android.graphics.Color;

import com.drariren.platform.utils.FontManager.FontSize;
import com.drariren.platform.utils.FontManager.FontStyle;

/**
 * The platform's default text styles and colours.
 */
public class Style {
	public static int defaultFontColor = Color.DKGRAY;
	public static int defaultFontColorLight = Color.WHITE;

	private static Style instance = null;

	public StyleDefinition RegularText = new StyleDefinition(false, FontSize.medium, FontStyle.Regular);
	public StyleDefinition SubtitleText = new StyleDefinition(true, FontSize.small, FontStyle.Light);

	/**
	 * Every caller gets the same object, so changes to its public style fields are seen
	 * everywhere.
	 */
	public static Style instance() {
		if (instance == null) {
			instance = new Style();
		}
		return instance;
	}
}
