/*
 * Builds a scrollable rules slide from a raw text resource. setContent calls getContent to load
 * the text, splits it into lines and reads a tag in each line, such as "paragraph=", "definition="
 * or "image=". The tag sets the widget type, font, gravity and margins for that line. Each widget
 * is appended to the slide in file order, and a transparent spacer closes the list. Subclasses can
 * replace getContent to read a different resource while keeping this line parsing.
 */
package com.drariren.pdd.slides;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.drariren.pdd.R;
import com.drariren.pdd.screens.RulesScreen;
import com.drariren.platform.sliders.ScrollSlide;
import com.drariren.platform.utils.FontManager.FontSize;
import com.drariren.platform.utils.FontManager.FontStyle;
import com.drariren.platform.widgets.StyleDefinition;
import com.drariren.platform.widgets.images.GalleryWidgetRules;
import com.drariren.platform.widgets.images.ImageWidget;
import com.drariren.platform.widgets.text.TextWidget;
import com.drariren.utils.Utils;

import java.io.InputStream;

public class Rules extends ScrollSlide {

	/**
	 * Both fields are overwritten from the bundle on every getContent call and are only used to
	 * build the resource name.
	 */
	private String prefixFile = "";
	private int count = 0;

	@Override
	public int getLayoutId() {
		return R.layout.slide_scroll_custom;
	}

	protected String getContent(Bundle content, int index) {
		prefixFile = content.getString("prefixFile");
		count = content.getInt("count");

		// The number is shifted by one only when count is at most 1. For example, prefix "r" with
		// count 1 and index 0 gives "r1_src", while count 5 with index 3 gives "r3_src".
		String source = prefixFile +(count<=1 ? index + 1 : index) +"_src";
		String contentText = "";

		int resId = Utils.getResId(getActivity(), source, "raw");
		// Try-with-resources closes the stream. Any failure, including an unresolved name, is
		// printed and leaves contentText empty, which setContent turns into a slide holding only
		// the bottom spacer.
		try (InputStream stream = getActivity().getResources().openRawResource(resId)) {
			byte[] bytes = new byte[stream.available()];
			stream.read(bytes);
			// Bytes are decoded with the platform default charset.
			contentText = new String(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contentText.trim();
	}

	@Override
	public String getTitle() {
		// The title is a string resource named from the static RulesScreen.isRules flag plus the
		// index, for example "pdd_section_3" or "med_section_3".
		return Utils.getStringResourceByName((RulesScreen.isRules ? "pdd_section_" : "med_section_") + index);
	}

	@Override
	public void setContent(Bundle content) {
		super.setContent(content);

		String contentText = getContent(content, index);
		// Lines ending in "\r\n" keep the "\r" here; the trim below removes it.
		String[] lines = contentText.split("\n");

		if (lines == null) {
			lines = new String[1];
			lines[0] = contentText;
		}

		// Margins are given in dp and scaled by the display density.
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < lines.length; i++) {

			String line = lines[i];

			// Blank and whitespace-only lines add no widget.
			if (line.trim().isEmpty())
				continue;
			line = line.trim();
			OnClickListener onClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			};

			// The tag may appear anywhere in the line, and the first matching branch wins. A line
			// holding both "definition=" and "text=" is therefore rendered as a definition.
			// replace also strips every occurrence of the tag, not just the first.
			if (line.contains("paragraph=")) {
				line = line.replace("paragraph=", "");
				// The line must hold a space after its first word, because substring relies on
				// that index. For example, "paragraph=1.2 Drivers must" becomes "<b>1.2</b>
				// Drivers must", the number in bold.
				int index = line.indexOf(" ");
				line = "<b>" + line.substring(0, index).trim() + "</b> " + line.substring(index);

				TextWidget text = new TextWidget();
				text.setText(Html.fromHtml(line));
				text.stylize(new StyleDefinition(false, FontSize.small, FontStyle.Light));
				text.setMaxLines(Integer.MAX_VALUE);
				addView(text, (int) (density * 20), (int) (density * 20), (int) (density * 10), (int) (density * 5), true);
				text.setOnClickListener(onClickListener);
			} else if (line.contains("definition=")) {
				line = line.replace("definition=", "");
				// The line must hold an '&'. The text before the first '&' is the term and the
				// text after it is the description; any text after a second '&' is dropped.
				String[] linesParsed = line.split("&");

				// Double quotes become spaces and are trimmed away, so "\"Road\"" shows as Road.
				TextWidget textDefiniton = new TextWidget(linesParsed[0].replace('"', ' ').trim());
				textDefiniton.stylize(new StyleDefinition(false, FontSize.x_large, FontStyle.Light));
				textDefiniton.setMaxLines(Integer.MAX_VALUE);
				textDefiniton.setOnClickListener(onClickListener);

				TextWidget textDescription = new TextWidget(linesParsed[1].trim());
				textDescription.stylize(new StyleDefinition(false, FontSize.small, FontStyle.Light));
				textDescription.setMaxLines(Integer.MAX_VALUE);
				textDescription.setOnClickListener(onClickListener);

				addView(textDefiniton, (int) (density * 20), (int) (density * 20), (int) (density * 20), 0, true);
				addView(textDescription, (int) (density * 20), 0, (int) (density * 20), 0, true);
			} else if (line.contains("text=")) {
				line = line.replace("text=", "");

				TextWidget text = new TextWidget(line);
				text.stylize(new StyleDefinition(false, FontSize.small, FontStyle.Light));
				text.setMaxLines(Integer.MAX_VALUE);
				text.setOnClickListener(onClickListener);

				addView(text, (int) (density * 20), (int) (density * 20), (int) (density * 20), 0, true);
			} else if (line.contains("image=")) {
				line = line.replace("image=", "");
				// The remaining text is handed to GalleryWidgetRules as is. The height is the
				// gallery's h plus 50, and the margins here are raw pixels, unlike the
				// density-scaled text margins.
				GalleryWidgetRules gallery = new GalleryWidgetRules(getActivity(), line);
				addView(gallery, 0, 20, 0, 20, gallery.h + 50, true);
			} else if (line.contains("img=") || line.contains("imgSpan=")) {
				// Both tag forms are stripped so that either one yields the same bare value. This
				// variant gets a 40-pixel top margin and no bottom margin.
				line = line.replace("img=", "");
				line = line.replace("imgSpan=", "");
				GalleryWidgetRules gallery = new GalleryWidgetRules(getActivity(), line);
				addView(gallery, 0, 40, 0, 0, gallery.h + 50, true);
			} else if (line.contains("marker=")) {
				line = line.replace("marker=", "");

				TextWidget text = new TextWidget();
				// Html.fromHtml renders the <li> wrapper, and the spanned result is read back
				// below through getText.
				text.setText(Html.fromHtml("<li>" + line + "</li>"));
				text.stylize(new StyleDefinition(false, FontSize.x_small, FontStyle.Light));
				text.setMaxLines(Integer.MAX_VALUE);
				text.setOnClickListener(onClickListener);

				// star icon placed in front of the marker text
				Drawable d = getActivity().getResources().getDrawable(R.drawable.star);
				// The icon bounds are fixed pixel sizes and are not scaled by density.
				d.setBounds(0, 0, 45, 30);
				ImageSpan span = new ImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE);
				// The leading space is a placeholder character; the span over index 0 to 1 draws
				// the star in its place, baseline-aligned with the text.
				SpannableString spanString = new SpannableString(" " + text.getText());
				spanString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				text.setText(spanString);
				// The 60dp left margin indents markers past the other text blocks.
				addView(text, (int) (density * 60), (int) (density * 5), (int) (density * 10), (int) (density * 5), true);
			} else if (line.contains("note=")) {
				line = line.replace("note=", "");
				TextWidget text = new TextWidget(line);
				text.stylize(new StyleDefinition(false, FontSize.small, FontStyle.LightItalic));
				text.setGravity(Gravity.CENTER);
				text.setMaxLines(Integer.MAX_VALUE);
				text.setOnClickListener(onClickListener);
				addView(text, (int) (density * 20), (int) (density * 5), (int) (density * 20), 0, true);
			} else if (line.contains("subtitle=")) {
				line = line.replace("subtitle=", "");
				TextWidget text = new TextWidget(line);
				text.stylize(new StyleDefinition(false, FontSize.large, FontStyle.Light));
				text.setGravity(Gravity.LEFT);
				text.setMaxLines(Integer.MAX_VALUE);
				text.setOnClickListener(onClickListener);
				addView(text, (int) (density * 20), (int) (density * 20), (int) (density * 20), (int) (density * 10), true);
			} else if (line.contains("comment=")) {
				line = line.replace("comment=", "");
				TextWidget text = new TextWidget(line);
				text.stylize(new StyleDefinition(false, FontSize.x_small, FontStyle.Light));
				text.setGravity(Gravity.START);
				text.setMaxLines(Integer.MAX_VALUE);
				text.setOnClickListener(onClickListener);
				addView(text, (int) (density * 20), 0, (int) (density * 20), (int) (density * 10), true);
			} else if (line.contains("label=")) {
				line = line.replace("label=", "");
				TextWidget text = new TextWidget(line);
				text.stylize(new StyleDefinition(false, FontSize.small, FontStyle.Light));
				text.setGravity(Gravity.CENTER_HORIZONTAL);
				text.setMaxLines(Integer.MAX_VALUE);
				text.setOnClickListener(onClickListener);
				// These margins are raw pixels, not scaled by density.
				addView(text, 20, 0, 20, 0, true);
			} else {
				// Untagged lines are shown as plain small text.
				TextWidget text = new TextWidget(line);
				text.stylize(new StyleDefinition(false, FontSize.small, FontStyle.Light));
				text.setMaxLines(Integer.MAX_VALUE);
				text.setGravity(Gravity.START);
				text.setOnClickListener(onClickListener);
				addView(text, (int) (density * 20), (int) (density * 10), (int) (density * 20), (int) (density * 0), true);
			}
		}

		// A transparent 20dp-high image is appended as bottom padding after all content.
		ImageWidget image = new ImageWidget(getActivity());
		image.setBackgroundColor(0);
		addView(image, 0, 0, 0, 0, (int) (density * 20), true);
	}
}
