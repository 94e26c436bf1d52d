package com.drariren.platform.utils;

import android.graphics.Typeface;

import com.drariren.platform.sliders.SliderApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the assets, one file a style: the type's prefix, "-", the style, ".ttf"
 * (for example "fonts/Roboto-Light.ttf"), and the text sizes, in sp.
 */
public class FontManager {
	public enum FontType { Regualar, Condensed }

	public enum FontSize { micro, xx_small, x_small, small, medium, large, x_large, xx_large, xx_huge }

	public enum FontStyle { Regular, Light, LightItalic, Bold, Thin }

	// One value a FontSize, in its order.
	private static final float[] SIZES = { 10, 11, 12, 14, 16, 18, 22, 26, 60 };

	private static Map<FontType, String> prefixes = new HashMap<FontType, String>();
	private static Map<String, Typeface> fonts = new HashMap<String, Typeface>();

	public static void setFont(FontType type, String prefix) {
		prefixes.put(type, prefix);
	}

	public static Typeface getFont(FontType type, FontStyle style) {
		String path = prefixes.get(type) + "-" + style + ".ttf";
		Typeface font = fonts.get(path);

		if (font == null) {
			font = Typeface.createFromAsset(SliderApplication.instance().getAssets(), path);
			fonts.put(path, font);
		}

		return font;
	}

	public static float getSize(FontSize size) {
		return SIZES[size.ordinal()];
	}
}
