/*
 * Shows the 40 exam tickets as numbered cards in a five-column grid, coloured from a static int
 * array in which 1 is green, 0 is red and -1 is untouched. setContent loads that array once from
 * the "answered" setting, and setTicketAnswered saves it back after each change. Tapping a card,
 * or the random button, greys out the chosen card and slides the other visible cards away through
 * deactivate. After 250 ms, on a Timer thread, the ticket's test goes into Cache and the test
 * state is activated. setTicketAnswered and resetTicketAnswered need setContent to have run first,
 * since the array is null until then.
 */
package com.drariren.pdd.slides;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.drariren.pdd.R;
import com.drariren.pdd.RulesApplication;
import com.drariren.platform.sliders.Slide;
import com.drariren.platform.utils.FontManager.FontSize;
import com.drariren.platform.utils.FontManager.FontStyle;
import com.drariren.platform.utils.SettingsManager;
import com.drariren.platform.widgets.StyleDefinition;
import com.drariren.platform.widgets.text.TextWidget;
import com.drariren.utils.Cache;
import com.drariren.utils.ExamProvider;
import com.drariren.utils.Utils;

import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Tickets extends Slide {

	public GridView gridview;
	private ImageAdapter adapter;

	/**
	 * Static, so every Tickets instance shares it and it outlives a recreated slide; null until
	 * the first setContent, indexed by ticket position 0 to 39.
	 */
	private static int[] ticketsAnswered = null;

	public Tickets() {
		// Made once per instance; setContent hands this same adapter to the grid each time it
		// runs.
		adapter = new ImageAdapter();
	}

	@SuppressLint("InflateParams")
	private View getPreview(final int position) {

		// A fresh card is inflated on every call, so each position gets its own view and listener
		// bound to that position.
		LayoutInflater inflator = getActivity().getLayoutInflater();
		RelativeLayout card = (RelativeLayout) inflator.inflate(
				R.layout.card_item, null);

		// 45 dp tall: at density 1.5 the card is 67 px, and at 3.0 it is 135 px.
		float dp = getResources().getDisplayMetrics().density;
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, (int) (45 * dp));
		card.setLayoutParams(layoutParams);

		final TextWidget label = (TextWidget) card.findViewById(R.id.label);
		label.stylize(new StyleDefinition(false, FontSize.x_large,
				FontStyle.Light));
		// Addition runs before concatenation, so position 4 is labelled "5".
		label.setText(position + 1 + "");
		label.setEnabled(true);

		// A value other than 1 or 0, such as -1, leaves the card with the layout's own styling.
		if (ticketsAnswered[position] == 1) {
			label.setBackgroundColor(Utils.COLOR_GREEN);
			label.setTextColor(Color.WHITE);
		} else if (ticketsAnswered[position] == 0) {
			label.setBackgroundColor(Utils.COLOR_RED);
			label.setTextColor(Color.WHITE);
		}

		label.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.vibrate();

				// Without a subscription only the first five tickets are open
				boolean canProceed = RulesApplication.app()
						.isSubscriptionAvailable()
						|| !(position >= 5);
				if (canProceed) {

					// Disabling the label stops a second tap on the same card from scheduling a
					// second test.
					label.setEnabled(false);
					label.setBackgroundColor(Utils.COLOR_DARK_GRAY);
					label.setTextColor(Color.WHITE);

					Tickets.this.deactivate(position);

					final Timer timer = new Timer();
					TimerTask task = new TimerTask() {
						@Override
						public void run() {
							Cache.setTest(ExamProvider.instance()
									.getTicketTest(position));
							RulesApplication.app().activate(
									RulesApplication.STATE_TEST);
							// Cancelling the timer inside its only task ends the Timer's
							// background thread once the test is started.
							timer.cancel();
						}

					};
					timer.schedule(task, 250);

				} else {
					// Positions 5 and up without a subscription start the subscribe flow instead
					// of a test.
					RulesApplication.app().subscribe();
				}
			}
		});

		return card;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restyles the visible cards on return, so colours show answers recorded during the test,
		// and cards blanked by deactivate are enabled again.
		resetGrid();
	}

	/**
	 * i is a position from 0 to 39 and answer is 1 or 0 to colour it; the whole array is stored as
	 * one string after each change.
	 */
	public static void setTicketAnswered(Context context, int i, int answer) {
		ticketsAnswered[i] = answer;
		SettingsManager.set(context, "answered",
				Utils.array2String(ticketsAnswered));
	}

	public static void resetTicketAnswered(Context context) {
		// An empty stored string makes the next first load in setContent build a fresh array of
		// forty -1 entries.
		SettingsManager.set(context, "answered", "");
		for (int i = 0; i < ticketsAnswered.length; i++) {
			ticketsAnswered[i] = -1;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.slide_tickets_grid;
	}

	@Override
	public String getTitle() {
		return RulesApplication.app().getString(R.string.tickets);
	}

	@Override
	public int getIcon() {
		return R.drawable.tickets;
	}

	@Override
	public void setContent(Bundle content) {

		gridview = (GridView) getWidget(R.id.gvMain);

		// Loads only once per process, because the array is static; a missing or empty setting
		// means nothing has been answered yet.
		if (ticketsAnswered == null) {

			String result = SettingsManager.get(getActivity(), "answered", (String) null);
			if (result == null || result.isEmpty()) {
				ticketsAnswered = new int[40];
				for (int i = 0; i < ticketsAnswered.length; i++)
					ticketsAnswered[i] = -1;
			} else {
				// The grid still asks for 40 positions, whatever length the stored string gives
				// this array.
				ticketsAnswered = Utils.string2Array(result);
			}

		}

		gridview.setAdapter(adapter);
		gridview.setNumColumns(5);
		gridview.setVerticalSpacing(6);
		gridview.setHorizontalSpacing(6);
		gridview.setVerticalFadingEdgeEnabled(true);
		gridview.setSmoothScrollbarEnabled(true);

		TextWidget statistics = (TextWidget) getWidget(R.id.clear_statistic);
		statistics.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		statistics.setText(getString(R.string.clear).toUpperCase(Locale.ROOT));
		statistics.stylize(new StyleDefinition(false, FontSize.x_small,
				FontStyle.Bold));
		statistics.setTextColor(getResources().getColor(R.color.red));
		statistics.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.ic_action_content_clear, 0, 0, 0);
		statistics.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Utils.vibrate();

				AlertDialog dialog = new AlertDialog.Builder(getActivity())
						.create();
				dialog.setTitle(getActivity().getResources().getString(
						R.string.statistic));
				dialog.setMessage(getActivity().getResources().getString(
						R.string.statistic_question));
				// Cancelling the dialog, like pressing no, leaves the statistics as they are.
				dialog.setCancelable(true);

				dialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity()
						.getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Clears both the stored string and the in-memory array, then
								// restyles the visible cards so they all show as untouched.
								resetTicketAnswered(getActivity());
								resetGrid();
							}
						});

				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity()
						.getResources().getString(R.string.no),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});

				dialog.show();

				// Runs as soon as the dialog is shown, before either button is pressed.
				resetGrid();
			}
		});

		final TextWidget random = (TextWidget) getWidget(R.id.shuffle);
		random.stylize(new StyleDefinition(false, FontSize.x_small,
				FontStyle.Bold));
		random.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		random.setText(getString(R.string.random_test).toUpperCase(Locale.ROOT));
		random.setTextColor(getResources().getColor(R.color.red));
		random.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.ic_action_av_shuffle, 0, 0, 0);
		random.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Seeded with the current time, so repeated taps pick tickets independently of one
				// another.
				Random random = new Random();
				random.setSeed(System.currentTimeMillis());
				// An index from 0 to 39: any of the 40 tickets.
				final int location = random.nextInt(40);

				// Only the cards on screen are the grid's children; one scrolled away is not marked.
				View card = gridview.getChildAt(location - gridview.getFirstVisiblePosition());
				if (card != null) {
					TextWidget label = (TextWidget) card.findViewById(R.id.label);

					label.setEnabled(false);
					label.setBackgroundColor(Utils.COLOR_DARK_GRAY);
					label.setTextColor(Color.WHITE);
				}

				// Runs even when the picked card is off screen, so every visible card slides away.
				deactivate(location);

				final Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						Cache.setTest(ExamProvider.instance()
								.getTicketTest(location));
						RulesApplication.app().activate(
								RulesApplication.STATE_TEST);
						timer.cancel();
					}

				};
				// Same delay and start sequence as a tapped card, so the slide-off animation can
				// play before the test state takes over.
				timer.schedule(task, 250);

			}
		});

		Utils.setOnTouch(random);
		Utils.setOnTouch(statistics);

		resetGrid();
	}

	/**
	 * Only card views currently attached to the grid are restyled. Each is matched to
	 * ticketsAnswered by its position: the first visible position plus its child index.
	 */
	private void resetGrid() {
		for (int i = 0; i < gridview.getChildCount(); i++) {
			View child = gridview.getChildAt(i);
			TextWidget label = (TextWidget) child.findViewById(R.id.label);
			// Undoes the disabling done by a tap or by deactivate before the colour is set.
			label.setEnabled(true);
			int position = gridview.getFirstVisiblePosition() + i;
			if (ticketsAnswered[position] == 1) {
				label.setBackgroundColor(Utils.COLOR_GREEN);
				label.setTextColor(Color.WHITE);
			} else if (ticketsAnswered[position] == 0) {
				label.setBackgroundColor(Utils.COLOR_RED);
				label.setTextColor(Color.WHITE);
			} else {
				// Untouched tickets get a transparent background and grey text, which also
				// restores labels that deactivate made invisible.
				label.setBackgroundColor(Utils.COLOR_TRANSPARENT);
				label.setTextColor(Color.GRAY);
			}
		}
	}

	/**
	 * Animates every visible card except the one at position selected. For example, with first
	 * visible position 10, the child at index 2 is position 12 and is spared when 12 is selected.
	 */
	private void deactivate(int selected) {
		int numVisibleChidren = gridview.getChildCount();
		int positionOffset = gridview.getFirstVisiblePosition();

		for (int i = 0; i < numVisibleChidren; i++) {

			int positionOfView = positionOffset + i;
			final View view = gridview.getChildAt(i);

			if (positionOfView != selected) {
				Animation animation = AnimationUtils.loadAnimation(
						getActivity(), R.anim.animation_slide_left_off);

				view.startAnimation(animation);

				animation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// When the slide ends, the label is disabled and its text and background
						// are made transparent. The card stays blank until resetGrid restyles it.
						TextWidget label = (TextWidget) view
								.findViewById(R.id.label);
						label.setEnabled(false);
						label.setBackgroundColor(Utils.COLOR_TRANSPARENT);
						label.setTextColor(Utils.COLOR_TRANSPARENT);
					}

				});
			}
		}
	}

	/**
	 * The count is fixed at 40 to match the ticket array; getItem and getItemId return placeholder
	 * values that this class never reads.
	 */
	public class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 40;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			return Tickets.this.getPreview(position);
		}
	}

}
