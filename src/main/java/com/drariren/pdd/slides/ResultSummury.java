/*
 * Shows the exam outcome: a pass or fail headline, counts of right and wrong answers, two action
 * buttons and an expandable recommendation text. setContent computes the pass flag once from
 * ExamProvider and records it for tests of the checked type. The same flag sets the backdrop and
 * headline colors. The retry button reopens the test state and the learn button returns to the
 * main menu; each one then finishes the current slider.
 */
package com.drariren.pdd.slides;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.drariren.pdd.R;
import com.drariren.pdd.RulesApplication;
import com.drariren.platform.sliders.ScrollSlide;
import com.drariren.platform.utils.FontManager.FontSize;
import com.drariren.platform.utils.FontManager.FontStyle;
import com.drariren.platform.widgets.StyleDefinition;
import com.drariren.platform.widgets.text.TextWidget;
import com.drariren.utils.Cache;
import com.drariren.utils.ExamProvider;
import com.drariren.utils.Utils;

import java.util.Locale;

public final class ResultSummury extends ScrollSlide {
	private static final int SHORT_TEXT_COLLAPSED_LINES_COUNT = 6;

	public ImageView backdrop;
	public TextWidget title, titleRecommendation, text;
	public TextWidget rightCount, rightText, wrongCount, wrongText;

	@Override
	public int getLayoutId() {
		return R.layout.slide_result_summary;
	}

	@Override
	public void setContent(Bundle extras) {
		super.setContent(extras);
		title = (TextWidget) getWidget(R.id.title);
		rightCount = (TextWidget) getWidget(R.id.right_count);
		wrongCount = (TextWidget) getWidget(R.id.wrong_count);
		wrongText = (TextWidget) getWidget(R.id.wrong_text);
		rightText = (TextWidget) getWidget(R.id.right_text);
		titleRecommendation = (TextWidget) getWidget(R.id.recommendation_title);
		text = (TextWidget) getWidget(R.id.text);
		backdrop = (ImageView) getWidget(R.id.bg);
		// Same rule as the details slide: at most two incorrect answers and a timer that has not
		// expired.
		final boolean isSuccess = (ExamProvider.getIncorrectAnswersCount() <= 2) && !ExamProvider.isTimeExpired();

		final ExamProvider.Test test = Cache.getTest();
		// tests taken by ticket number record their result per ticket
		if(test.type == 3967){
			// The ticket number is passed less one, so ticket 5 is stored under 4, with 1 for a
			// pass and 0 for a fail.
			Tickets.setTicketAnswered(getActivity(), test.number - 1, isSuccess ? 1 : 0);
		}
		
		backdrop.setBackgroundColor(getResources().getColor(isSuccess ? R.color.green : R.color.red));
		title.stylize(new StyleDefinition(false, FontSize.xx_large, FontStyle.Light));
		// A failed result has more than two errors, an expired timer or both, so one of the three
		// failure texts is always set. For example, three errors within the time gives
		// results_failed_errors.
		if (isSuccess) {
			title.setText(R.string.results_success);
		} else {
			if (ExamProvider.getIncorrectAnswersCount() > 2) {
				if (ExamProvider.isTimeExpired()) {
					title.setText(R.string.results_failed_expired_and_errors);
				} else {
					title.setText(R.string.results_failed_errors);
				}
			} else if (ExamProvider.isTimeExpired()) {
				title.setText(R.string.results_failed_expired);
			}
		}

		title.setMaxLines(Integer.MAX_VALUE);
		title.setTextColor(getResources().getColor(isSuccess ? R.color.green : R.color.red));

		wrongCount.stylize(new StyleDefinition(false, FontSize.xx_huge, FontStyle.Thin));
		// Concatenating with "" turns the count into text. The R.string calls in this method show
		// that an int passed to setText is taken as a resource id.
		wrongCount.setText("" + ExamProvider.getIncorrectAnswersCount());
		wrongCount.setMaxLines(Integer.MAX_VALUE);
		wrongCount.setTextColor(getResources().getColor(R.color.red));

		wrongText.stylize(new StyleDefinition(false, FontSize.xx_small, FontStyle.Bold));
		wrongText.setText(R.string.results_failed_count);
		wrongText.setMaxLines(Integer.MAX_VALUE);
		wrongText.setTextColor(getResources().getColor(R.color.red));

		rightCount.stylize(new StyleDefinition(false, FontSize.xx_huge, FontStyle.Thin));
		// Right answers are the question count minus the incorrect count, so 20 questions with 3
		// wrong shows 17.
		rightCount.setText("" + (test.quastionIds.size() - ExamProvider.getIncorrectAnswersCount()));
		rightCount.setMaxLines(Integer.MAX_VALUE);
		rightCount.setTextColor(getResources().getColor(R.color.green));

		rightText.stylize(new StyleDefinition(false, FontSize.xx_small, FontStyle.Bold));
		rightText.setText(R.string.results_success_count);
		rightText.setMaxLines(Integer.MAX_VALUE);
		rightText.setTextColor(getResources().getColor(R.color.green));

		final TextWidget tryAgain = (TextWidget) getWidget(R.id.try_again);
		tryAgain.setGravity(Gravity.START | Gravity.CENTER);
		// Uppercasing with Locale.ROOT keeps the result independent of the device's locale casing
		// rules.
		tryAgain.setText(getString(R.string.again).toUpperCase(Locale.ROOT));
		tryAgain.stylize(new StyleDefinition(false, FontSize.x_small, FontStyle.Bold));
		tryAgain.setTextColor(getResources().getColor(R.color.red));

		tryAgain.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_av_replay, 0, 0, 0);

		tryAgain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The next state is activated before finish() is called on this slider; the learn
				// button follows the same order.
				RulesApplication.app().activate(RulesApplication.STATE_TEST);
				getSlider().finish();
			}
		});

		final TextWidget learnRules = (TextWidget) getWidget(R.id.rules);

		learnRules.stylize(new StyleDefinition(false, FontSize.x_small, FontStyle.Bold));
		learnRules.setGravity(Gravity.START | Gravity.CENTER);
		learnRules.setText(getString(R.string.learn).toUpperCase(Locale.ROOT));
		learnRules.setTextColor(getResources().getColor(R.color.red));

		learnRules.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_social_school, 0, 0, 0);

		learnRules.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RulesApplication.app().activate(RulesApplication.STATE_MAIN_MENU, 2);
				getSlider().finish();
			}
		});

		Utils.setOnTouch(learnRules);
		Utils.setOnTouch(tryAgain);

		titleRecommendation.stylize(new StyleDefinition(false, FontSize.xx_large, FontStyle.Light));
		titleRecommendation.setText(R.string.results_recommendation_title);
		titleRecommendation.setMaxLines(Integer.MAX_VALUE);

		text.stylize(new StyleDefinition(false, FontSize.small, FontStyle.Light));
		text.setText(R.string.results_recommendation);
		// The recommendation shows six lines until tapped. collapsed starts as true to match, and
		// each tap toggles between six lines and no limit.
		text.setMaxLines(SHORT_TEXT_COLLAPSED_LINES_COUNT);

		text.setOnClickListener(new OnClickListener() {
			boolean collapsed = true;

			@Override
			public void onClick(View v) {
				collapsed = !collapsed;
				text.setMaxLines(collapsed ? SHORT_TEXT_COLLAPSED_LINES_COUNT : Integer.MAX_VALUE);
			}

		});
	}

	@Override
	public String getTitle() {
		return RulesApplication.app().getString(R.string.results_short);
	}
}
