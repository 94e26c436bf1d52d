/*
 * Builds a menu slide of five tappable text entries under three headings, styles them, and sends a
 * tap on an entry to a rules or signs state of the application. setContent fetches the widgets
 * from the layout, restyles them, then renumbers each entry's view id. The shared onClickListener
 * reads that renumbered id to decide which state to activate and which Bundle to pass. The ids set
 * in setContent and the ids tested in onClick must therefore stay in step.
 */
package com.drariren.pdd.slides;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.drariren.pdd.R;
import com.drariren.pdd.RulesApplication;
import com.drariren.platform.sliders.ScrollSlide;
import com.drariren.platform.utils.FontManager.FontSize;
import com.drariren.platform.utils.FontManager.FontStyle;
import com.drariren.platform.widgets.StyleDefinition;
import com.drariren.platform.widgets.text.TextWidget;
import com.drariren.utils.Utils;

public class HandBookContent extends ScrollSlide {
	public TextWidget label1, label2, label4, label5, label6;
	public TextWidget title1, title2, title3;

	@Override
	public int getLayoutId() {
		return R.layout.slide_handbook_content;
	}

	@Override
	public void setContent(Bundle extras) {
		super.setContent(extras);

		label1 = (TextWidget) getWidget(R.id.label1);
		label2 = (TextWidget) getWidget(R.id.label2);
		label4 = (TextWidget) getWidget(R.id.label4);
		label5 = (TextWidget) getWidget(R.id.label5);
		label6 = (TextWidget) getWidget(R.id.label6);

		title1 = (TextWidget) getWidget(R.id.title1);
		title2 = (TextWidget) getWidget(R.id.title2);
		title3 = (TextWidget) getWidget(R.id.title3);

		// The second entry shows two section titles joined by ". ", so titles "A" and "B" become
		// "A. B".
		label2.setText(getResources().getString(R.string.section_2) + ". " + getResources().getString(R.string.section_3));

		label1.stylize(new StyleDefinition(false, FontSize.small, FontStyle.Light));
		label2.stylize(new StyleDefinition(false, FontSize.small, FontStyle.Light));
		label4.stylize(new StyleDefinition(false, FontSize.small, FontStyle.Light));
		label5.stylize(new StyleDefinition(false, FontSize.small, FontStyle.Light));
		label6.stylize(new StyleDefinition(false, FontSize.small, FontStyle.Light));

		title1.stylize(new StyleDefinition(false, FontSize.xx_large, FontStyle.Light));
		title2.stylize(new StyleDefinition(false, FontSize.xx_large, FontStyle.Light));
		title3.stylize(new StyleDefinition(false, FontSize.xx_large, FontStyle.Light));

		// Integer.MAX_VALUE removes the line limit, so long entry text wraps in full instead of
		// being cut.
		label1.setMaxLines(Integer.MAX_VALUE);
		label2.setMaxLines(Integer.MAX_VALUE);
		label4.setMaxLines(Integer.MAX_VALUE);
		label5.setMaxLines(Integer.MAX_VALUE);
		label6.setMaxLines(Integer.MAX_VALUE);

		// The layout ids are replaced by small numbers that onClick switches on. This runs after
		// every getWidget lookup above, because those lookups use the layout ids. These values
		// must match the branches in onClick.
		label1.setId(0);
		label2.setId(1);
		label4.setId(3);
		label5.setId(4);
		label6.setId(5);

		label1.setOnClickListener(onClickListener);
		label2.setOnClickListener(onClickListener);
		label4.setOnClickListener(onClickListener);
		label5.setOnClickListener(onClickListener);
		label6.setOnClickListener(onClickListener);

		Utils.setOnTouch(label1);
		Utils.setOnTouch(label2);
		Utils.setOnTouch(label4);
		Utils.setOnTouch(label5);
		Utils.setOnTouch(label6);
	}

	/**
	 * One listener serves all five entries. It vibrates on every tap, then picks the action from
	 * the view id set in setContent. An id that matches no branch only vibrates.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			final RulesApplication context = RulesApplication.app();
			Utils.vibrate();
			// Each rules branch puts a file prefix, a name prefix, a section count and a display
			// name in the Bundle for STATE_RULES. For example, id 0 asks for 25 sections named
			// with "pdd_section_".
			if (v.getId() == 0) {
				Bundle content = new Bundle();
				content.putString("prefixFile", "r");
				content.putString("prefixName", "pdd_section_");
				content.putInt("count", 25);
				content.putString("name", getResources().getString(R.string.section_1));
				context.activate(RulesApplication.STATE_RULES, content);
			} else if (v.getId() == 1) {
				// This entry opens the signs state without a Bundle, unlike every other branch.
				context.activate(RulesApplication.STATE_SIGNS);
			} else if (v.getId() == 3) {
				Bundle content = new Bundle();
				content.putString("prefixFile", "admit");
				content.putString("prefixName", "marker_section_");
				content.putInt("count", 1);
				content.putString("name", getResources().getString(R.string.section_4));
				context.activate(RulesApplication.STATE_RULES, content);
			} else if (v.getId() == 4) {
				Bundle content = new Bundle();
				content.putString("prefixFile", "disabilities");
				content.putString("prefixName", "marker_section_");
				content.putInt("count", 1);
				content.putString("name", getResources().getString(R.string.section_5));
				context.activate(RulesApplication.STATE_RULES, content);
			} else if (v.getId() == 5) {
				Bundle content = new Bundle();
				content.putString("prefixFile", "med");
				content.putString("prefixName", "med_section_");
				content.putInt("count", 14);
				content.putString("name", getResources().getString(R.string.section_6));
				context.activate(RulesApplication.STATE_RULES, content);
			}
		}
	};

	@Override
	public int getIcon() {
		return R.drawable.ic_action_maps_local_library;
	}
}
