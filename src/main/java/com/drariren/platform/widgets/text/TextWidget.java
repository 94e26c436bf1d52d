/*
 * Extends the platform text view so its look comes from a StyleDefinition: font type and style are
 * resolved to a typeface, and size and colour are taken from FontManager. Each styling call forces
 * a single line cut off with an ellipsis at the end. Text is set either directly or through
 * connect, which copies a named string out of the slide's content. show and hide start a loaded
 * animation and then switch visibility. Constructors that take no Context use the application
 * object from SliderApplication instead.
 */
package com.drariren.platform.widgets.text;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.drariren.platform.sliders.Slide;
import com.drariren.platform.sliders.SliderApplication;
import com.drariren.platform.utils.FontManager;
import com.drariren.platform.widgets.Style;
import com.drariren.platform.widgets.StyleDefinition;
import com.drariren.platform.widgets.interfaces.Connectable;

public class TextWidget extends TextView implements Connectable {
	private FontManager.FontSize fontSize = FontManager.FontSize.medium;
	private FontManager.FontStyle fontStyle = FontManager.FontStyle.Regular;
	private FontManager.FontType fontType = FontManager.FontType.Regualar;
	private int fontColor = Color.DKGRAY;
	private Slide slide = null;

	private static final int MAX_LINES = 1;
	private static final TextUtils.TruncateAt TRUNCATE_AT = TextUtils.TruncateAt.END;

	public TextWidget() {
		super(SliderApplication.instance().getApplicationContext());
		stylize(Style.instance().RegularText);
	}

	public TextWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		stylize(Style.instance().RegularText);
	}

	public TextWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		stylize(Style.instance().RegularText);
	}

	public TextWidget(Slide _slide, StyleDefinition style) {
		super(SliderApplication.instance());
		slide = _slide;
		stylize(style);
	}

	public TextWidget(Slide _slide, StyleDefinition style, String field) {
		super(SliderApplication.instance());
		slide = _slide;
		stylize(style);
		connect(_slide, field);
	}

	public TextWidget(String text) {
		super(SliderApplication.instance().getApplicationContext());
		stylize(Style.instance().RegularText);
		this.setText(text);
	}

	/**
	 * Copies all four style values into fields before reflect applies them to the view. It then
	 * resets the line limit to 1 with an end ellipsis, so any caller that wants more lines must
	 * call setMaxLines after this.
	 */
	public void stylize(StyleDefinition style) {
		fontSize = style.fontSize;
		fontStyle = style.fontStyle;
		fontColor = style.fontColor;
		fontType = style.fontType;

		reflect();

		this.setMaxLines(MAX_LINES);
		this.setEllipsize(TRUNCATE_AT);
	}

	/**
	 * Applies the stored font fields to the platform view through the super setters.
	 */
	private void reflect() {
		super.setTypeface(FontManager.getFont(fontType, fontStyle));
		super.setTextSize(FontManager.getSize(fontSize));
		super.setTextColor(fontColor);
	}

	/**
	 * Overwrites the slide stored by the constructor and replaces any current text with the
	 * content string for field.
	 */
	@Override
	public void connect(Slide _slide, String field) {
		slide = _slide;
		String text = slide.getContent().getString(field);
		setText(text);
	}

	public void show(int animationId) {
		Animation a = AnimationUtils.loadAnimation(getContext(), animationId);
		startAnimation(a);
		setVisibility(View.VISIBLE);
	}

	/**
	 * INVISIBLE keeps the view's space in the layout, so hiding does not move neighbouring views.
	 */
	public void hide(int animationId) {
		Animation a = AnimationUtils.loadAnimation(getContext(), animationId);
		startAnimation(a);
		setVisibility(View.INVISIBLE);
	}

	/**
	 * Overrides the platform check, which also looks at parent views, with a test of this view's
	 * own visibility only.
	 */
	public boolean isShown() {
		return (getVisibility() == View.VISIBLE);
	}

	public boolean isHidden() {
		return (getVisibility() != View.VISIBLE);
	}
}
