/*
 * Shows one exam question as a slide with its image, a collapsible hint and tappable answers,
 * stores the chosen answer and then moves to the next unanswered question. Static fields are
 * shared by every slide of the test: one countdown timer, its action bar label and a header row
 * with one status icon per question. The first slide set up on a slider without an initialized
 * footer builds that header and starts the timer. The timer stops in onPause and restarts in
 * onResume from the last ticked value. Answering the last open question switches the app to the
 * result state.
 */
package com.drariren.pdd.slides;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.drariren.pdd.R;
import com.drariren.pdd.RulesApplication;
import com.drariren.platform.sliders.HorizontalSlider;
import com.drariren.platform.sliders.Slide;
import com.drariren.platform.utils.FontManager.FontSize;
import com.drariren.platform.utils.FontManager.FontStyle;
import com.drariren.platform.utils.FontManager.FontType;
import com.drariren.platform.widgets.StyleDefinition;
import com.drariren.platform.widgets.images.ImageWidget;
import com.drariren.platform.widgets.text.TextWidget;
import com.drariren.utils.Cache;
import com.drariren.utils.ExamProvider;
import com.drariren.utils.ExamProvider.Hint;
import com.drariren.utils.ExamProvider.Question;
import com.drariren.utils.ExamProvider.Test;

import static com.drariren.utils.Utils.COLOR_GREEN;
import static com.drariren.utils.Utils.COLOR_RED;
import static com.drariren.utils.Utils.COLOR_TRANSPARENT;
import static com.drariren.utils.Utils.setOnTouch;
import static com.drariren.utils.Utils.vibrate;

import java.util.Timer;
import java.util.TimerTask;

public final class TestQuestion extends Slide {
	private ImageView imageView = null;
	private TextWidget questionView = null;
	private LinearLayout answersLayout = null;
	private int questionNumber = 0;
	/**
	 * Index of the correct answer within question.answers; indexOf gives -1 when the correct
	 * answer is not in the list.
	 */
	private int correctAnswer = -1;
	private Test test = null;
	private Question question = null;
	private Hint hint = null;
	private TextWidget[] answerViews = null;

    public TextWidget text;

	private static final int SECONDS_FOR_QUESTION = 60;
	/**
	 * Static, so one countdown runs for the whole test, whatever slide is shown; startTimer does
	 * nothing while it is non-null.
	 */
	private static CountDownTimer timer = null; 
	private static TextWidget label = null;
	/**
	 * One icon per question position; each icon's id is that position, which its click handler
	 * uses to navigate.
	 */
	private static ImageWidget[] images = null;
	/**
	 * Last ticked value; 0 means the timer has not started or has finished, and in either case
	 * onResume does not restart it.
	 */
	private static long remainingMillis = 0;
	private static ObjectAnimator animator = null;
	
	@Override
	public int getLayoutId() {		
		return R.layout.slide_question;
	}
	
	/**
	 * Repaints every header icon from the stored answers. It picks one drawable when the stored
	 * index equals the correct index, another for -1 (unanswered), and a third otherwise. It
	 * assumes getAnswers, quastionIds and images all have the same length.
	 */
	private void update() {
		int[] answers = ExamProvider.getAnswers();
		
		for (int i = 0; i < answers.length; i++) {
			Question q = ExamProvider.instance().getQuestion(test.quastionIds.get(i));
			
			if (q.answers.indexOf(q.correctAnswer) == answers[i]) {
				images[i].setImageResource(R.drawable.p2);
			} else {
				if (answers[i] == -1) {
					images[i].setImageResource(R.drawable.p4);
				} else {
					images[i].setImageResource(R.drawable.p3);					
				}
			}
		}
	}

	@Override
	public void setContent(Bundle content) {
		test = Cache.getTest();
		text = (TextWidget) getWidget(R.id.text);

		// The slide's index in the slider is taken as the question's position in the test.
		questionNumber = index;
		
		// Out-of-range positions and unknown questions return before any widget is wired, so the
		// fields below stay null for such slides.
		if (questionNumber >= test.quastionIds.size()) {
			
			// nothing to display
			return;
		}

		question = ExamProvider.instance().getQuestion(test.quastionIds.get(questionNumber));
		
		if (question == null) {
			
			// nothing to display
			return;
		}
		
		hint = ExamProvider.instance().getHint(question.helpId);		
		imageView = (ImageView)getWidget(R.id.image);
		questionView = (TextWidget)getWidget(R.id.question);
		answersLayout = (LinearLayout)getWidget(R.id.answers);
		
		// Needs question, questionView and answersLayout, which are all assigned just above.
		activate();

		
		questionView.stylize(new StyleDefinition(false, FontSize.x_large, FontStyle.Light, FontType.Regualar));
		questionView.setTextColor(getResources().getColor(R.color.green));
		questionView.setMaxLines(Integer.MAX_VALUE);
		
		text.stylize(new StyleDefinition(false, FontSize.small, FontStyle.Light));
		text.setText(hint.text);
		text.setMaxLines(2);
		
		text.setOnClickListener(new OnClickListener() {
			
			// Per-slide toggle state: it flips between 2 lines and no limit on each tap.
			boolean collapsed = true;
			
			@Override
			public void onClick(View v) {

				collapsed = !collapsed;
				text.setMaxLines(collapsed ? 2 : Integer.MAX_VALUE);
			}
		});
		
		// Builds the header icons and starts the timer once per slider. This must happen before
		// update(), which writes into images.
		if (getSlider().isFooterInitialized() == false) {
			onSliderCreated();
			getSlider().setFooterInitialized();
		}

		update();
		
        int position = ((HorizontalSlider)getSlider()).getCurrentPostition();
        
        
        // From position 5 on, the header scrolls to the icon five places earlier. For example,
        // position 7 scrolls to images[2], keeping the current icon in view.
        if (position >= 5) {
        	autoSmoothScroll(images[position - 5]);
        }
        
        ((HorizontalSlider)getSlider())
			.setSubtitle(getString(R.string.question) + " " 
				+ (position + 1) + " " + getString(R.string.from) + " " + Cache.getTest().quastionIds.size());
	}


	/**
	 * Refreshes the "question N from M" subtitle each time this slide becomes current, using the
	 * slide's own index.
	 */
	@Override
	public void onSlideSelected() {
        ((HorizontalSlider)getSlider())
        	.setSubtitle(getString(R.string.question) + " " 
        		+ (index + 1) + " " + getString(R.string.from) + " " + Cache.getTest().quastionIds.size());
	}
	
	/**
	 * View coordinates are read when the posted runnable runs, 50 ms later, not at call time.
	 */
	public void autoSmoothScroll(final View view) {
        if (view != null) {
            final HorizontalScrollView scroll = ((HorizontalSlider)getSlider()).getScroll();
            scroll.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    scroll.smoothScrollTo(view.getLeft(), view.getTop());
                }
            }, 50);            
        }
    }

    /**
     * true scrolls to the left edge; false scrolls to the width of the scroll view's first child,
     * the far end of its content.
     */
    public void autoSmoothScrollEnd(final boolean start) {
        final HorizontalScrollView scroll = ((HorizontalSlider)getSlider()).getScroll();
        
        scroll.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                scroll.scrollTo(start ? 0 : scroll.getChildAt(0).getWidth(), 0);
            }
        }, 50);        
    }
    
	public void onDeactivated() {
	}	
	
	/**
	 * On animation end the button is disabled and made fully transparent, so it is hidden but
	 * still takes up its space.
	 */
	public class MyAnimationListener implements AnimationListener {
		private Button view = null; 

		public MyAnimationListener(Button view) {
			this.view = view;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			view.setEnabled(false);
			view.setBackgroundColor(COLOR_TRANSPARENT);
			view.setTextColor(COLOR_TRANSPARENT);
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) { }
		
		@Override
		public void onAnimationStart(Animation animation) { }
	}
	
	/**
	 * Answer ids equal their positions. Every answer except the selected one slides off and is
	 * then hidden and disabled when its animation ends.
	 */
	private void deactivate(int selected) {
		for (int i = 0; i < answerViews.length; i++) {
			if (answerViews[i].getId() != selected) {
				Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_slide_left_off);
				answerViews[i].startAnimation(animation);
				// Final copy so the anonymous listener can capture this particular widget.
				final TextWidget button = answerViews[i];
				animation.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {}					
					@Override
					public void onAnimationRepeat(Animation animation) {}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						button.setEnabled(false);
						button.setBackgroundColor(COLOR_TRANSPARENT);
						button.setTextColor(COLOR_TRANSPARENT);
					}
				});
			}
		}
	}
	
	private void activate() {		
		questionView.setText(question.text);
		
		// One widget per answer text, rebuilt each time content is set.
		answerViews = new TextWidget[question.answers.size()];
		// -1 when this question has not been answered yet.
		int answered = ExamProvider.getAnswer(questionNumber);
		correctAnswer = question.answers.indexOf(question.correctAnswer);
		
		for (int i = 0; i < question.answers.size(); i++) {
			answerViews[i] = new TextWidget(question.answers.get(i));
			// The id is the answer's position, so click handlers can use getId() as the answer
			// index.
			answerViews[i].setId(i);
			answerViews[i].stylize(new StyleDefinition(false, FontSize.medium, FontStyle.Light));
			answerViews[i].setGravity(Gravity.CENTER);
			answerViews[i].setMaxLines(Integer.MAX_VALUE);
			answerViews[i].setPadding(10, 20, 10, 20);
						
			// When revisiting an answered question, the end state is shown at once: the chosen
			// answer is colored and disabled, and the others take the same hidden, disabled look
			// that deactivate gives after its animation.
			if (answered != -1) {
				if (answered == i) {
					answerViews[i].setBackgroundColor(
						(answered == correctAnswer) ? COLOR_GREEN : COLOR_RED);
					answerViews[i].setTextColor(Color.WHITE);
					answerViews[i].setEnabled(false);
				} else {
					answerViews[i].setEnabled(false);
					answerViews[i].setBackgroundColor(COLOR_TRANSPARENT);
					answerViews[i].setTextColor(COLOR_TRANSPARENT);
				}
			}
			
			answerViews[i].setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					vibrate();
					TextWidget button = (TextWidget)v;
					// Disabling at once blocks a second tap on the same answer.
					button.setEnabled(false);
					
					button.setBackgroundColor(
						(v.getId() == correctAnswer) ? COLOR_GREEN : COLOR_RED);
					
					button.setTextColor(Color.WHITE);
					// Stored before update() and goNext() run, because both read answers from
					// ExamProvider.
					ExamProvider.setAnswer(questionNumber, v.getId());
					deactivate(v.getId());
					
					// One-shot java.util.Timer; cancelling it inside the task lets its thread end
					// after the single run.
					final Timer timer = new Timer();
					TimerTask task = new TimerTask() {
						
						@Override
						public void run() {
							// TimerTask runs on the Timer's background thread, so view changes and
							// navigation are posted to the UI thread.
							getActivity().runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									update();
									goNext();
								}
							});
							timer.cancel();
						}
					};
					
					// The 250 ms delay leaves the colored answer visible briefly before
					// navigation.
					timer.schedule(task, 250);
				}
			});
			
			setOnTouch(answerViews[i]);

			
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 
					LayoutParams.WRAP_CONTENT);
			
			params.setMargins(10, 0, 10, 0);
			answerViews[i].setLayoutParams(params);			
			
			// Inserts before the layout's last child, so that child stays last. With an empty
			// layout the index is -1, which addView treats as append.
			answersLayout.addView(answerViews[i], answersLayout.getChildCount() - 1);
		}
		
		scaleImage();
	}
		
	@Override
	public void onResume() {
		
		super.onResume();		
		scaleImage();
		
		// onPause nulled the timer, so startTimer builds a new countdown from the remaining time.
		if (remainingMillis != 0) {

			startTimer(remainingMillis);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		scaleImage();
	}
	
	@Override
	public void onPause() {	
		super.onPause();	
		
		stopTimer();
	}
	
	private void scaleImage() {
		// Density is truncated to an int, e.g. 1.5 becomes 1 and 0.75 becomes 0.
		int density = (int)getResources().getDisplayMetrics().density;
		
		if (question != null) {
			Bitmap bitmap = ExamProvider.instance().getImage(getActivity(), question.image);		
	
			imageView.setImageBitmap(bitmap);		
			imageView.setVisibility((bitmap == null) ? View.INVISIBLE : View.VISIBLE);
			
			Display display = ((WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Screen width minus 20 density units; e.g. 1080 px at density 3 gives 1020.
			int width = display.getWidth() - density * 20;
			
			if (width != 0) {
				
				int newWidth = 0;
				int newHeight = 0;
				
				if (bitmap != null) {
					int imageWidth = bitmap.getWidth();
					int imageHeight = bitmap.getHeight();
					// Scales the bitmap to the full target width while keeping its aspect ratio.
					// For example, 400x300 at width 1020 gives a ratio of 2.55 and a height of
					// 765.
					float ratio = (float)width / (float)imageWidth;
					
					
					newWidth = width;
					newHeight = Math.round(imageHeight * ratio);
					
			        imageView.setLayoutParams(new LinearLayout.LayoutParams(
			        		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					imageView.getLayoutParams().width = newWidth;
					imageView.getLayoutParams().height = newHeight;		
					
					((LinearLayout.LayoutParams)imageView.getLayoutParams()).setMargins(density * 2, 0, density * 2, 0);
				} else {
					// With no bitmap the height is set to 0, so the image area takes no vertical
					// space.
					imageView.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					imageView.getLayoutParams().width = width;
					imageView.getLayoutParams().height = 0;		
					
				}
				
				imageView.invalidate();
			}
		}
	}
	
	@Override
	public String getTitle() {
		return RulesApplication.app().getString(R.string.question) + " " + (index + 1);
	}
	
	@Override
	public void onSliderCreated() {
		// Stored in a static field so the shared timer's callbacks can write into this action bar
		// label.
		label = (TextWidget) getSlider()
			.getSupportActionBar().getCustomView().findViewById(R.id.timer);
		
		label.stylize(new StyleDefinition(false, FontSize.medium, FontStyle.Light));
		label.setTextColor(Color.WHITE);
		label.setVisibility(View.VISIBLE);
		
		ImageView delemiter = (ImageView) getSlider()
			.getSupportActionBar().getCustomView().findViewById(R.id.delemiter);
		delemiter.setVisibility(View.VISIBLE);
		
		images = new ImageWidget[Cache.getTest().quastionIds.size()];
		LinearLayout layout = getSlider().getHeader();
		
		int density = (int)getResources().getDisplayMetrics().density;
		
		Display display = getActivity().getWindowManager().getDefaultDisplay();	
		Point size = new Point();

		display.getSize(size);

		layout.setBackgroundResource(R.color.green);
		((HorizontalSlider)getSlider()).getScroll().setBackgroundResource(R.color.green);
		
		for (int i = 0; i < Cache.getTest().quastionIds.size(); i++) {
			images[i] = new ImageWidget(getActivity());
			// Square icons of 15 density units with 2-unit side margins.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(density * 15, density * 15);
			
			params.setMargins(density * 2, 0, density * 2, 0);
			
			images[i].setLayoutParams(params);
			images[i].setId(i);
			images[i].setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((HorizontalSlider)getSlider()).navigate(v.getId());
				}
			});
		
			layout.addView(images[i]);
		}		
		
		// Total time is 60 seconds per question; e.g. 20 questions give 1,200,000 ms, shown as
		// 20:00.
		startTimer(Cache.getTest().quastionIds.size() * SECONDS_FOR_QUESTION * 1000);
	}
	
	private void startTimer(long time) {
		if (timer == null) {

			// Ticks every 200 ms, so the label updates several times per displayed second.
			timer = new CountDownTimer(time, 200) {
	
				public void onTick(long millisUntilFinished) {

					remainingMillis = millisUntilFinished; 
					
					// Example: 125,400 ms gives 125 s, which is 2 minutes and 5 seconds, shown as
					// "02:05".
					int seconds = (int)(millisUntilFinished / 1000);
					int minutes = seconds / 60;
					
					seconds = seconds - minutes * 60;
					label.setText(String.format("%02d:%02d", minutes, seconds));
				}
	
				public void onFinish() {
					// Reset to 0 so a later onResume does not start a new countdown after the time
					// has run out.
					remainingMillis = 0;
					label.setText(String.format("%02d:%02d", 0, 0));
					if (animator != null) {
						animator.end();
						animator = null;
					}
					
					ExamProvider.setTimeExpired();
				}
			}.start();
		}
	}
	
	/**
	 * Nulling the timer lets the next startTimer create a new one; remainingMillis is kept for
	 * resuming.
	 */
	private void stopTimer() {
		
		if (timer != null) {			
			timer.cancel();
			timer = null;
		}
		
		if (animator != null) {
			animator.end();
			animator = null;
		}
	}
	
	/**
	 * Finishes the test when every question has an answer. Otherwise it navigates to the next
	 * unanswered question after the current one, wrapping to the start. For example, with 10
	 * questions, current 3 and 0–5 answered, it goes to 6.
	 */
	public void goNext() {
		if (ExamProvider.getAnsweredCount() == test.quastionIds.size()) {
			
			RulesApplication.app().activate(RulesApplication.STATE_RESULT);
			getSlider().finish();
		} else {

			int currentItem = index;
			int next = -1;
			
			// The last question has nothing after it, so the search starts from position 0.
			if (currentItem == test.quastionIds.size() - 1) {
				
				// start looking from very beginning
				for (int i = 0; i < test.quastionIds.size() && next == -1; i++) { 
					if (ExamProvider.getAnswer(i) == -1) {
						
						// found not answered question
						next = i;
					}
				}
			} else {
				
				// start looking after current item
				for (int i = currentItem + 1; i < test.quastionIds.size() && next == -1; i++) { 
					if (ExamProvider.getAnswer(i) == -1) {
						
						// found not answered question
						next = i;
					}
				}
				
				// Nothing unanswered after the current position, so the positions before it are
				// scanned.
				if (next == -1) {
					
					// start looking from very beginning till current item
					for (int i = 0; i < currentItem && next == -1; i++) {
						if (ExamProvider.getAnswer(i) == -1) {

							// found not answered question
							next = i;
						}
					}
				}
			}
			
			((HorizontalSlider)getSlider()).navigate(next);
		}
	}
}
