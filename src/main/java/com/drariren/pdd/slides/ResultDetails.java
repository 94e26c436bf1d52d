/*
 * Shows a review slide after an exam, with one card for each question answered wrongly. setContent
 * colors the backdrop green or red by the pass rule. It then walks the recorded answers alongside
 * the cached test's question ids and calls addTicket for each wrong answer that was given.
 * addTicket inflates a card, fills in the question, an optional scaled image, the correct and
 * chosen answers and a collapsible hint, then appends the card to the scroll slide.
 */
package com.drariren.pdd.slides;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.drariren.pdd.R;
import com.drariren.pdd.RulesApplication;
import com.drariren.platform.sliders.ScrollSlide;
import com.drariren.platform.utils.FontManager.FontSize;
import com.drariren.platform.utils.FontManager.FontStyle;
import com.drariren.platform.widgets.StyleDefinition;
import com.drariren.platform.widgets.text.TextWidget;
import com.drariren.utils.Cache;
import com.drariren.utils.ExamProvider;

public final class ResultDetails extends ScrollSlide {
	private static final int HINT_COLLAPSED_LINES_COUNT = 2;

	public ImageView backdrop;

	@Override
	public int getLayoutId() {
		return R.layout.slide_cards_scroll;
	}

	@Override
	public void setContent(Bundle extras) {
		super.setContent(extras);
		final ExamProvider.Test test = Cache.getTest();
		backdrop = (ImageView) getWidget(R.id.bg);
		// A pass needs at most two incorrect answers and an unexpired timer. Two errors within the
		// time gives green; three errors, or running out of time, gives red.
		final boolean isSuccess = (ExamProvider.getIncorrectAnswersCount() <= 2) && !ExamProvider.isTimeExpired();
		backdrop.setBackgroundColor(getResources().getColor(isSuccess ? R.color.green : R.color.red));
		final int[] answers = ExamProvider.getAnswers();
		// answers[index] and quastionIds.get(index) refer to the same question, so the answers
		// array must not be longer than the id list.
		for (int index = 0; index < answers.length; index++) {
			final ExamProvider.Question q = ExamProvider.instance().getQuestion(test.quastionIds.get(index));
			// An answer of -1 is skipped. Any other index that differs from the position of
			// correctAnswer in q.answers produces a card; for example, correct at index 1 and
			// chosen 2 adds a card.
			if ((q.answers.indexOf(q.correctAnswer) != answers[index]) && (answers[index] != -1)) {
				addTicket(q, answers[index], index);
			}
		}
	}

	private void addTicket(final ExamProvider.Question q, final int answer, final int index) {

		LayoutInflater inflator = getActivity().getLayoutInflater();
		LinearLayout item = (LinearLayout) inflator.inflate(R.layout.ticket_item, null);

		final TextWidget question = (TextWidget) item.findViewById(R.id.question);
		// Cards are numbered from 1, so index 0 shows "1. ".
		question.setText((index + 1) + ". " + q.text);
		question.stylize(new StyleDefinition(false, FontSize.large, FontStyle.Light));
		question.setTextColor(getResources().getColor(R.color.red));
		question.setMaxLines(Integer.MAX_VALUE);

		Bitmap bitmap = ExamProvider.instance().getImage(getActivity(), q.image);
		if (bitmap != null) {
			ImageView image = (ImageView) item.findViewById(R.id.image);
			image.setImageBitmap(bitmap);

			final WindowManager w = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			@SuppressWarnings("deprecation")
			final Display d = w.getDefaultDisplay();

			// The image fills the display width less 40 pixels and keeps its aspect ratio. On a
			// 720-pixel display with a 340x200 bitmap, the width is 680, the scale is 2.0 and the
			// height is 400.
			final int intendedWidth = d.getWidth() - 40;
			final int intendedHeight;
			if (intendedWidth != 0) {
				final int originalWidth = bitmap.getWidth();
				final int originalHeight = bitmap.getHeight();
				{
					final float scale = (float) intendedWidth / originalWidth;
					intendedHeight = Math.round(originalHeight * scale);
				}
				// The cast applies to density before the multiplication, so density 1.5 gives 3
				// pixels and density 2 gives 6.
				final int PADDING_LEFT = (int) getResources().getDisplayMetrics().density * 3;
				final int PADDING_RIGHT = (int) getResources().getDisplayMetrics().density * 3;
				final int PADDING_TOP = 0;
				final int PADDING_BOTTOM = 0;

				final LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				image.setLayoutParams(p);
				image.getLayoutParams().width = intendedWidth;
				image.getLayoutParams().height = intendedHeight;
				image.setScaleType(ScaleType.FIT_XY);
				image.setPadding(PADDING_LEFT, PADDING_TOP, PADDING_RIGHT, PADDING_BOTTOM);
				image.setAdjustViewBounds(true);
				((LinearLayout.LayoutParams) image.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
				image.invalidate();
			}
		}

		final TextWidget right = (TextWidget) item.findViewById(R.id.right);
		right.setText(q.correctAnswer);
		right.stylize(new StyleDefinition(false, FontSize.large, FontStyle.Light));
		right.setGravity(Gravity.CENTER);
		right.setTextColor(getResources().getColor(R.color.green));
		right.setMaxLines(Integer.MAX_VALUE);

		final TextWidget wrong = (TextWidget) item.findViewById(R.id.wrong);
		// answer is an index into q.answers, as compared in setContent, so this shows the option
		// the user picked.
		wrong.setText(q.answers.get(answer));
		wrong.stylize(new StyleDefinition(false, FontSize.small, FontStyle.Light));
		wrong.setTextColor(getResources().getColor(R.color.red));
		wrong.setGravity(Gravity.CENTER);
		wrong.setMaxLines(Integer.MAX_VALUE);

		final TextWidget hint = (TextWidget) item.findViewById(R.id.hint);
		hint.setText(ExamProvider.instance().getHint(q.helpId).text);
		hint.stylize(new StyleDefinition(false, FontSize.small, FontStyle.Light));
		// The hint starts at two lines, and the listener's collapsed flag starts as true to match.
		// Each tap toggles between two lines and no limit.
		hint.setMaxLines(HINT_COLLAPSED_LINES_COUNT);

		hint.setOnClickListener(new OnClickListener() {
			boolean collapsed = true;

			@Override
			public void onClick(View v) {
				collapsed = !collapsed;
				hint.setMaxLines(collapsed ? HINT_COLLAPSED_LINES_COUNT : Integer.MAX_VALUE);
			}

		});

		addView(item, true);
	}

	@Override
	public String getTitle() {
		return RulesApplication.app().getString(R.string.results_long);
	}
}
