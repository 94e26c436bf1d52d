package com.drariren.pdd.slides;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drariren.pdd.R;
import com.drariren.pdd.RulesApplication;
import com.drariren.platform.sliders.HorizontalSlider;
import com.drariren.platform.sliders.ScrollSlide;
import com.drariren.platform.utils.FontManager.FontSize;
import com.drariren.platform.utils.FontManager.FontStyle;
import com.drariren.platform.widgets.StyleDefinition;
import com.drariren.platform.widgets.images.ImageWidget;
import com.drariren.platform.widgets.text.TextWidget;
import com.drariren.utils.Utils;

/**
 * Builds a two-part contents slide from a custom layout. Eight sign sections fill one scrollable
 * container and two marker sections fill a second, with titles from "sign_section_N" and
 * "marker_section_N". The shared itemId counter gives the rows consecutive view ids across both
 * lists. Each tap navigates the enclosing HorizontalSlider to that id.
 */
public final class SignsContent extends ScrollSlide {

	private int itemId = 0;
	public TextWidget title1;
	public TextWidget title2;

	@Override
	public int getLayoutId() {
		return R.layout.slide_scroll_custom2;
	}

	@Override
	public String getTitle() {
		return RulesApplication.instance().getString(R.string.contents);
	}

	@Override
	public void setContent(Bundle content) {
		super.setContent(content);

		// The reset lets a repeated setContent number the ids from 1 again.
		itemId = 0;

		title1 = (TextWidget) getWidget(R.id.title1);
		title2 = (TextWidget) getWidget(R.id.title2);
		title1.stylize(new StyleDefinition(false, FontSize.xx_large, FontStyle.Light));
		title2.stylize(new StyleDefinition(false, FontSize.xx_large, FontStyle.Light));
		title1.setMaxLines(Integer.MAX_VALUE);
		title2.setMaxLines(Integer.MAX_VALUE);

		LinearLayout signs = (LinearLayout) getWidget(R.id.content_scrollable);
		LinearLayout markers = (LinearLayout) getWidget(R.id.content_scrollable2);

		add("sign_section_", 8, signs);
		add("marker_section_", 2, markers);
	}

	private void add(final String prefix, final int count, final LinearLayout container) {
		for (int i = 0; i < count; i++) {
			// The counter is incremented before use, so signs get ids 1 to 8 and markers get ids 9
			// and 10. The displayed number still restarts at 1 for the markers.
			itemId++;

			LayoutInflater inflator = getActivity().getLayoutInflater();
			RelativeLayout item = (RelativeLayout) inflator.inflate(R.layout.signs_content_item, null);

			TextWidget label = (TextWidget) item.findViewById(R.id.label);
			label.stylize(new StyleDefinition(false, FontSize.small, FontStyle.Light));
			label.setText(Utils.getStringResourceByName(prefix + (i + 1)));
			label.setMaxLines(1);

			TextWidget number = (TextWidget) item.findViewById(R.id.number);
			number.stylize(new StyleDefinition(false, FontSize.large, FontStyle.Light));
			number.setText("" + (i + 1));

			Utils.setOnTouch(item);
			item.setId(itemId);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.vibrate();
					((HorizontalSlider) getSlider()).navigate(v.getId());
				}
			});

			addView(container, item);
		}

		// Density is truncated to an int, so 1.5 becomes 1 and 2.75 becomes 2.
		int density = (int) getResources().getDisplayMetrics().density;
		ImageWidget image = new ImageWidget(getActivity());
		image.setBackgroundColor(0);
		// This inherited addView, not the container overload, adds the spacer. Since add runs
		// twice, two spacers are added.
		addView(image, 0, 0, 0, 0, density * 10, true);
	}

	/**
	 * Places a row in the given container at full width and wrap-content height, with margins in
	 * raw pixels that are not scaled by density.
	 */
	private void addView(LinearLayout layout, View v) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(20, 5, 20, 10);
		v.setLayoutParams(layoutParams);
		layout.addView(v);
	}
}
