/*
 * Builds a table of contents from two bundle values: a string-resource name prefix and an item
 * count. Each row is inflated from a layout, numbered from 1 and labeled with the string resource
 * named prefix plus that number. Tapping a row vibrates and asks the enclosing HorizontalSlider to
 * navigate to the row's view id.
 */
package com.drariren.pdd.slides;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.drariren.pdd.R;
import com.drariren.pdd.RulesApplication;
import com.drariren.platform.sliders.HorizontalSlider;
import com.drariren.platform.sliders.ScrollSlide;
import com.drariren.platform.utils.FontManager.FontSize;
import com.drariren.platform.utils.FontManager.FontStyle;
import com.drariren.platform.widgets.StyleDefinition;
import com.drariren.platform.widgets.text.TextWidget;
import com.drariren.utils.Utils;

public final class RulesContent extends ScrollSlide {

	@Override
	public int getLayoutId() {
		return R.layout.slide_scroll_custom;
	}

	@Override
	public String getTitle() {
		return RulesApplication.instance().getString(R.string.contents);
	}

	@Override
	public void setContent(Bundle content) {
		super.setContent(content);

		String prefix = content.getString("prefixName");
		int count = content.getInt("count");
		for (int i = 0; i < count; i++) {
			LayoutInflater inflator = getActivity().getLayoutInflater();
			// Rows are inflated without a parent and attached later by addView.
			RelativeLayout item = (RelativeLayout) inflator.inflate(R.layout.rules_content_item, null);

			TextWidget label = (TextWidget) item.findViewById(R.id.label);
			label.stylize(new StyleDefinition(false, FontSize.small, FontStyle.Light));
			// For example, prefix "pdd_section_" gives labels from "pdd_section_1" through
			// "pdd_section_" plus count.
			label.setText(Utils.getStringResourceByName(prefix + (i + 1)));
			label.setMaxLines(2);

			TextWidget number = (TextWidget) item.findViewById(R.id.number);
			number.stylize(new StyleDefinition(false, FontSize.large, FontStyle.Light));
			number.setText("" + (i + 1));

			Utils.setOnTouch(item);
			// The id is 1-based and matches the displayed number. The click listener reads it back
			// as the navigate target, so the third row navigates to 3.
			item.setId(i + 1);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.vibrate();
					((HorizontalSlider) getSlider()).navigate(v.getId());
				}
			});

			addView(item, true);
		}
	}
}
