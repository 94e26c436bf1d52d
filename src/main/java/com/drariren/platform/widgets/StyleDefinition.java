/*
 * Holds a text style made of font size, font style, font type and a colour, each with a default so
 * callers set only what differs. The argument constructors choose the colour from a light flag.
 */
package com.drariren.platform.widgets;

import com.drariren.platform.utils.FontManager;

public class StyleDefinition {

	public FontManager.FontSize		fontSize	= FontManager.FontSize.medium;
	public FontManager.FontStyle	fontStyle	= FontManager.FontStyle.Regular;
	public FontManager.FontType		fontType	= FontManager.FontType.Regualar;
	public int						fontColor	= Style.defaultFontColor;

	
	public StyleDefinition() 
	{
		
	}


	public StyleDefinition(boolean isLight, FontManager.FontSize fontSize, FontManager.FontStyle fontStyle) {

		this.fontStyle = fontStyle;
		this.fontSize = fontSize;

		// isLight picks the light default colour instead of the normal one; fontType keeps its
		// default unless the four-argument constructor sets it.
		fontColor = (isLight) ? Style.defaultFontColorLight : Style.defaultFontColor;
	}
	
	
	public StyleDefinition(boolean isLight, FontManager.FontSize fontSize, FontManager.FontStyle fontStyle, FontManager.FontType fontType) {

		this.fontStyle = fontStyle;
		this.fontSize = fontSize;

		fontColor = (isLight) ? Style.defaultFontColorLight : Style.defaultFontColor;
		this.fontType = fontType;
	}

}
