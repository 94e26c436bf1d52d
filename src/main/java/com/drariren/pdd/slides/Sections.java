/*
 * Lists the categorized tests from ExamProvider as tappable rows, each showing a 1-based number,
 * the test text and its question count in red. One shared listener maps a row's view id back to
 * its test, stores the test in Cache and switches the application to STATE_TEST. Tests with more
 * than 20 questions first show a dialog whose two buttons call Cache.setTest with false or true
 * before switching. The row ids are the zero-based indexes used by getCategorizedTest, which ties
 * setContent and the listener together.
 */
package com.drariren.pdd.slides;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.drariren.pdd.R;
import com.drariren.pdd.RulesApplication;
import com.drariren.platform.sliders.ScrollSlide;
import com.drariren.platform.utils.FontManager.FontSize;
import com.drariren.platform.utils.FontManager.FontStyle;
import com.drariren.platform.widgets.StyleDefinition;
import com.drariren.platform.widgets.text.TextWidget;
import com.drariren.utils.Cache;
import com.drariren.utils.ExamProvider;
import com.drariren.utils.ExamProvider.Test;
import com.drariren.utils.Utils;

/**
 * The DefaultLocale lint check is silenced for the String.format and toUpperCase calls below,
 * which use the default locale.
 */
@SuppressLint("DefaultLocale")
public class Sections extends ScrollSlide {

	/**
	 * A single listener is shared by every row; it relies on each row's id being its test index.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Utils.vibrate();
			// The test is final so that both dialog button callbacks can capture it.
			final Test test = ExamProvider.instance().getCategorizedTest(v.getId());
			// Only counts strictly above 20 show the dialog; a test with exactly 20 questions
			// starts directly.
			if (test.quastionIds.size() > 20) {
				AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
				dialog.setTitle(getActivity().getResources().getString(R.string.picker_question_title));
				dialog.setMessage(getActivity().getResources().getString(R.string.picker_question));
				// Cancelling the dialog closes it without storing a test or changing state.
				dialog.setCancelable(true);

				// The "yes" button stores the test with false and the "random" button with true,
				// each then activating the test state.
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity().getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								Cache.setTest(test, false);
								RulesApplication.instance().activate(RulesApplication.STATE_TEST);
							}
						});

				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity().getResources().getString(R.string.random),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								Cache.setTest(test, true);
								RulesApplication.instance().activate(RulesApplication.STATE_TEST);
							}
						});

				dialog.show();
			} else {
				// Small tests use the single-argument setTest overload.
				Cache.setTest(test);
				RulesApplication.instance().activate(RulesApplication.STATE_TEST);
			}
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.slide_scroll_custom;
	}

	@Override
	public void setContent(Bundle content) {
		super.setContent(content);

		// The count is re-queried on every iteration and must stay in step with the indexes
		// getCategorizedTest accepts.
		for (int i = 0; i < ExamProvider.instance().getCategorizedTestsCount(); i++) {
			Test test = ExamProvider.instance().getCategorizedTest(i);

			LayoutInflater inflator = getActivity().getLayoutInflater();
			RelativeLayout item = (RelativeLayout) inflator.inflate(R.layout.section_item, null);

			TextWidget label = (TextWidget) item.findViewById(R.id.label);
			label.stylize(new StyleDefinition(false, FontSize.small, FontStyle.Light));
			label.setText(test.text);
			label.setMaxLines(2);

			TextWidget number = (TextWidget) item.findViewById(R.id.number);
			number.stylize(new StyleDefinition(false, FontSize.xx_large, FontStyle.Light));
			number.setText("" + (i + 1));

			TextWidget descritpion = (TextWidget) item.findViewById(R.id.description);
			descritpion.stylize(new StyleDefinition(false, FontSize.xx_small, FontStyle.Bold));

			int count = test.quastionIds.size();
			// Utils.phrase receives the count and three resource word forms and returns the one to
			// show.
			String word = Utils.phrase(count, getString(R.string.question_1), getString(R.string.question_2), getString(R.string.question_3));
			// For a count of 25 the text is "25 " followed by the chosen word in upper case.
			descritpion.setText(String.format("%d %s", count, word.toUpperCase()));

			// This second stylize call, after the text is set, applies micro size to the
			// description.
			descritpion.stylize(new StyleDefinition(false, FontSize.micro, FontStyle.Bold));
			descritpion.setTextColor(getResources().getColor(R.color.red));

			Utils.setOnTouch(item);
			// The zero-based id is what the shared listener passes to getCategorizedTest.
			item.setId(i);
			item.setOnClickListener(onClickListener);

			addView(item, true);
		}
	}

	@Override
	public String getTitle() {
		return RulesApplication.instance().getString(R.string.tickets_categorized);
	}

	@Override
	public int getIcon() {
		return R.drawable.tasks;
	}

}
