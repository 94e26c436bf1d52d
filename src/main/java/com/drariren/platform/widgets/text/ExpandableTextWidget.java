/*
 * Builds a vertical block with a thin top border, a text view, a right-aligned arrow image and a
 * thin bottom border. All of these parts, and the layout itself, share one click listener, so a
 * tap anywhere toggles the text. The collapsed flag, textView and expander are fields because the
 * listener reads and changes them after the constructor returns. Expanded text allows up to 100
 * lines and shows an up arrow. Collapsed text goes back to the line limit passed as size and shows
 * a down arrow.
 */
package com.drariren.platform.widgets.text;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drariren.platform.R;
import com.drariren.platform.utils.FontManager;
import com.drariren.platform.widgets.StyleDefinition;

public final class ExpandableTextWidget extends LinearLayout {
	private boolean collapsed = true;
	private TextWidget textView = null;
	private ImageView expander = null;

	public ExpandableTextWidget(Context context, AttributeSet attrs,
			String text, int color, final int size) {
		super(context, attrs);
		this.setOrientation(LinearLayout.VERTICAL);

		// The listener is created before textView and expander are assigned. This works only
		// because clicks arrive after the constructor has finished and both fields are set.
		OnClickListener onClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (collapsed) {
					textView.setMaxLines(100);
					collapsed = false;
					expander.setImageResource(R.drawable.arrow_up);
				} else {
					textView.setMaxLines(size);
					collapsed = true;
					expander.setImageResource(R.drawable.arrow_down);
				}
			}
		};

		// The density is truncated to an int, so 2.75 becomes 2 and the scaled sizes below use 2.
		// It is at least 1, so the border lines never vanish.
		int density = Math.max(1, (int) this.getResources().getDisplayMetrics().density);

		ImageView borderTop = new ImageView(context);
		this.addView(borderTop, new LayoutParams(LayoutParams.MATCH_PARENT,
				1 * density));
		// The border colour is a mid grey with alpha 187 of 255, so it is partly transparent. The
		// border's own margins are raw pixels, not scaled by density.
		borderTop.setBackgroundColor(Color.argb(187, 161, 161, 161));
		((LayoutParams) borderTop.getLayoutParams()).setMargins(10, 20, 10, 20);
		borderTop.setOnClickListener(onClick);

		textView = new TextWidget(text);
		// The text margins are multiplied by density. With a density of 2 they become 20, 30, 20
		// and 20 pixels.
		this.addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		((LayoutParams) textView.getLayoutParams()).setMargins(10 * density,
				15 * density, 10 * density, 10 * density);
		textView.setOnClickListener(onClick);

		textView.stylize(new StyleDefinition(false, FontManager.FontSize.small,
				FontManager.FontStyle.Light));
		// stylize always resets the line limit to 1, so the collapsed limit must be applied after
		// the stylize call. Otherwise the text would start at one line.
		textView.setMaxLines(size);

		expander = new ImageView(context);
		this.addView(expander, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		((LayoutParams) expander.getLayoutParams()).setMargins(0, 0, 25, 25);

		((LayoutParams) expander.getLayoutParams()).gravity = Gravity.RIGHT;

		expander.setImageResource(R.drawable.arrow_down);
		expander.setOnClickListener(onClick);
		this.setOnClickListener(onClick);

		ImageView borderBottom = new ImageView(context);
		this.addView(borderBottom, new LayoutParams(LayoutParams.MATCH_PARENT,
				1 * density));
		borderBottom.setBackgroundColor(Color.argb(187, 161, 161, 161));
		((LayoutParams) borderBottom.getLayoutParams()).setMargins(10, 5, 10,
				40);
		borderBottom.setOnClickListener(onClick);
	}

	/**
	 * Passes null attrs, so nothing comes from XML and the widget is configured only by these
	 * arguments.
	 */
	public ExpandableTextWidget(Context context, String text, int color,
			int size) {
		this(context, null, text, color, size);
	}
}
