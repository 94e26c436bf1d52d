/*
 * Drives the cd build's tickets from the main menu's Tickets grid: opening a ticket, answering by
 * tapping, the timer, the results screen, card colours kept in the "answered" setting, clearing
 * the statistics, the shuffle button and locked tickets. Before each test the static results array
 * of Tickets is cleared by reflection, so the menu reloads it from the settings as a fresh process
 * would. Ticket 1 has four questions, and the two arrays give an answer index for each one.
 */
package com.drariren.pdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drariren.billing.Billing;
import com.drariren.pdd.slides.HandBookContent;
import com.drariren.pdd.slides.Tickets;
import com.drariren.pdd.slides.TestQuestion;
import com.drariren.platform.sliders.HorizontalSlider;
import com.drariren.platform.utils.SettingsManager;
import com.drariren.utils.Cache;
import com.drariren.utils.ExamProvider;
import com.drariren.utils.Utils;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The ticket jobs of the cd build, from the main menu's Tickets tab. */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest {
    // Ticket 1 asks questions 1..4 of res/raw/pdd_test_cd.xml; their right answers are at 1, 2, 0, 3.
    private static final int[] RIGHT = {1, 2, 0, 3};
    /**
     * Each entry differs from RIGHT at the same index; for example, question 1 takes 0 instead of
     * 1.
     */
    private static final int[] WRONG = {0, 0, 1, 0};

    private RulesApplication app;
    private HorizontalSlider menu;

    @Before
    public void start() throws Exception {
        // Runs before launch so that Tickets reads the current settings when the menu is built.
        newProcess();
        app = RulesApplication.app();
        menu = App.launch();
    }

    /** The tickets' results live in a static array, loaded from the settings once a process. */
    private static void newProcess() throws Exception {
        Field answered = Tickets.class.getDeclaredField("ticketsAnswered");
        answered.setAccessible(true);
        // A null receiver sets the static field.
        answered.set(null, null);
    }

    private static TextView card(HorizontalSlider menu, int position) {
        Tickets tickets = App.slide(menu, 0);
        // getChildAt counts views on screen, so once the grid scrolls, position 0 is no longer
        // ticket 1.
        return (TextView) tickets.gridview.getChildAt(position).findViewById(R.id.label);
    }

    private static int background(View view) {
        // The cast holds only while the background is a ColorDrawable; a color of 0 is
        // transparent.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int icon(HorizontalSlider test, int question) {
        ImageView image = (ImageView) test.getHeader().getChildAt(question);
        // getCreatedFromResId gives the drawable resource behind the header icon: p4 means
        // unanswered, p2 right and p3 wrong.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private HorizontalSlider openTicket(int position) throws Exception {
        card(menu, position).performClick();
        // waitTimers lets timer tasks and the work they post run before App.next reads the started
        // activity.
        App.waitTimers();
        return App.next();
    }

    /** Taps an answer and waits for the slide to move on. */
    private static View answer(HorizontalSlider test, int question, int answer) throws Exception {
        TestQuestion slide = App.slide(test, question);
        // The answers layout holds one view per answer, followed by the hint text.
        View view = ((LinearLayout) slide.getView().findViewById(R.id.answers)).getChildAt(answer);
        view.performClick();
        // The move to the next slide happens only after the timers have run.
        App.waitTimers();
        return view;
    }

    private HorizontalSlider answerAll(int[] answers) throws Exception {
        HorizontalSlider test = openTicket(0);
        for (int i = 0; i < answers.length; i++) {
            answer(test, i, answers[i]);
        }
        // After the last answer the test slider finishes and the results slider starts, and
        // App.next picks that one up.
        return App.next();
    }

    @Test
    public void ticketTestMarksAnswersAndMovesToTheNextUnanswered() throws Exception {
        HorizontalSlider test = openTicket(0);
        ExamProvider.Test ticket = Cache.getTest();
        assertEquals("Билет 1", ticket.text);
        assertEquals("Билет 1", text(test.getSupportActionBar().getCustomView(), R.id.title));
        assertEquals(4, test.getSlidesCount());
        // Questions are counted from 1, out of 4.
        assertEquals("ВОПРОС 1 ИЗ 4", text(test.getSupportActionBar().getCustomView(), R.id.subtitle));

        TestQuestion first = App.slide(test, 0);
        ExamProvider.Question question = ExamProvider.instance().getQuestion(ticket.quastionIds.get(0));
        assertEquals(question.text, text(first.getView(), R.id.question));
        assertEquals(View.VISIBLE, first.getView().findViewById(R.id.image).getVisibility());
        LinearLayout answers = (LinearLayout) first.getView().findViewById(R.id.answers);
        // One extra child for the hint.
        assertEquals(question.answers.size() + 1, answers.getChildCount());
        assertEquals(question.answers.get(2), ((TextView) answers.getChildAt(2)).getText().toString());
        // The hint stands below the last answer.
        assertSame(first.text, answers.getChildAt(question.answers.size()));
        // The third question has no picture.
        assertEquals(View.INVISIBLE, App.<TestQuestion>slide(test, 2).getView().findViewById(R.id.image).getVisibility());

        // The hint expands on a tap.
        assertEquals(2, first.text.getMaxLines());
        first.text.performClick();
        assertEquals(Integer.MAX_VALUE, first.text.getMaxLines());

        // 60 s a question.
        TextView timer = (TextView) test.getSupportActionBar().getCustomView().findViewById(R.id.timer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        // Four questions at 60 s each make 04:00; idleFor advances the main looper clock by 60 s,
        // so the timer reads 03:00.
        assertEquals("04:00", timer.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("03:00", timer.getText().toString());

        for (int i = 0; i < 4; i++) {
            assertEquals(R.drawable.p4, icon(test, i));
        }
        View right = answer(test, 0, RIGHT[0]);
        assertEquals(Utils.COLOR_GREEN, background(right));
        // The others slide away and stay disabled.
        assertTrue(!answers.getChildAt(0).isEnabled());
        // Background 0 here is the transparent colour of an untouched answer.
        assertEquals(0, background(answers.getChildAt(0)));
        assertEquals(R.drawable.p2, icon(test, 0));
        // The pager moves on to question index 1.
        assertEquals(1, test.getCurrentPostition());

        // From the last question the search wraps to the first unanswered one.
        test.getHeader().getChildAt(3).performClick();
        // Tapping the fourth header icon jumps to question index 3.
        assertEquals(3, test.getCurrentPostition());
        answer(test, 3, RIGHT[3]);
        // Question 0 is answered, so from index 3 the next unanswered question is index 1.
        assertEquals(1, test.getCurrentPostition());

        View wrong = answer(test, 1, WRONG[1]);
        assertEquals(Utils.COLOR_RED, background(wrong));
        assertEquals(R.drawable.p3, icon(test, 1));
        // Question index 2 is still unanswered and keeps p4.
        assertEquals(R.drawable.p4, icon(test, 2));
        assertEquals(2, test.getCurrentPostition());

        answer(test, 2, WRONG[2]);
        // The last unanswered question finishes the test and opens the results screen.
        assertTrue(test.isFinishing());
        HorizontalSlider results = App.next();
        assertEquals(app.getString(R.string.results), text(results.getSupportActionBar().getCustomView(), R.id.title));
    }

    @Test
    public void passedTicketShowsResultsAndTurnsItsCardGreen() throws Exception {
        // Two wrong answers still pass.
        HorizontalSlider results = answerAll(new int[] {RIGHT[0], WRONG[1], RIGHT[2], WRONG[3]});
        // A pass sets the results theme to Theme_Green through the "theme" intent extra.
        assertEquals(R.style.Theme_Green, results.getIntent().getIntExtra("theme", 0));
        // Two slides: the summary, then one card per wrong answer.
        assertEquals(2, results.getSlidesCount());
        View summary = App.slide(results, 0).getView();
        assertEquals(app.getString(R.string.results_success), text(summary, R.id.title));
        assertEquals("2", text(summary, R.id.right_count));
        assertEquals("2", text(summary, R.id.wrong_count));

        // Each wrong answer with the right one and its hint.
        LinearLayout cards = (LinearLayout) App.slide(results, 1).getView().findViewById(R.id.content_scrollable);
        assertEquals(2, cards.getChildCount());
        ExamProvider.Question second = ExamProvider.instance().getQuestion(Cache.getTest().quastionIds.get(1));
        View card = cards.getChildAt(0);
        // The card numbers the question from 1, so index 1 shows as "2. ".
        assertEquals("2. " + second.text, text(card, R.id.question));
        assertEquals(second.correctAnswer, text(card, R.id.right));
        assertEquals(second.answers.get(WRONG[1]), text(card, R.id.wrong));
        assertEquals(ExamProvider.instance().getHint(second.helpId).text, text(card, R.id.hint));

        // The card turns green, kept in the settings for a new process.
        assertEquals(Utils.COLOR_GREEN, background(card(App.launch(), 0)));
        // "answered" holds one comma-separated value per ticket: 1 passed, 0 failed, -1 not taken.
        assertTrue(SettingsManager.get(app, "answered", "").startsWith("1,-1,"));
        newProcess();
        // After the static array is cleared, the green colour must come back from the setting
        // alone.
        assertEquals(Utils.COLOR_GREEN, background(card(App.launch(), 0)));

        // "learn" opens the main menu on tab 2, the handbook (the cd build's last).
        results = answerAll(RIGHT);
        App.slide(results, 0).getView().findViewById(R.id.rules).performClick();
        assertTrue(results.isFinishing());
        HorizontalSlider learn = App.next();
        // The relaunched menu opens on its current position, which must be the handbook page.
        assertTrue(App.slide(learn, learn.getCurrentPostition()) instanceof HandBookContent);
    }

    @Test
    public void failedTicketTurnsItsCardRedAndCanBeTakenAgain() throws Exception {
        HorizontalSlider results = answerAll(WRONG);
        // A failed ticket's results use Theme_MyTheme.
        assertEquals(R.style.Theme_MyTheme, results.getIntent().getIntExtra("theme", 0));
        View summary = App.slide(results, 0).getView();
        assertEquals(app.getString(R.string.results_failed_errors), text(summary, R.id.title));
        assertEquals("0", text(summary, R.id.right_count));
        assertEquals("4", text(summary, R.id.wrong_count));
        // Four wrong answers give four cards.
        assertEquals(4, ((LinearLayout) App.slide(results, 1).getView().findViewById(R.id.content_scrollable)).getChildCount());

        // "again" reruns the same ticket from the start.
        summary.findViewById(R.id.try_again).performClick();
        HorizontalSlider again = App.next();
        assertEquals("Билет 1", Cache.getTest().text);
        // The rerun starts with no answers counted and an unanswered icon on the first question.
        assertEquals(0, ExamProvider.getAnsweredCount());
        assertEquals(R.drawable.p4, icon(again, 0));

        // The failed ticket's card turns red in the menu.
        assertEquals(Utils.COLOR_RED, background(card(App.launch(), 0)));
    }

    @Test
    public void expiredTimeFailsEvenWithRightAnswers() throws Exception {
        HorizontalSlider test = openTicket(0);
        // 241 s is past the 240 s total, so the clock has run out to 00:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(241));
        assertEquals("00:00", text(test.getSupportActionBar().getCustomView(), R.id.timer));
        for (int i = 0; i < 4; i++) {
            answer(test, i, RIGHT[i]);
        }
        View summary = App.slide(App.next(), 0).getView();
        // Running out of time fails the ticket even when every answer is right; with wrong answers
        // as well, the title changes to the combined message.
        assertEquals(app.getString(R.string.results_failed_expired), text(summary, R.id.title));
        assertEquals(Utils.COLOR_RED, background(card(App.launch(), 0)));

        test = openTicket(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(241));
        for (int i = 0; i < 4; i++) {
            answer(test, i, WRONG[i]);
        }
        summary = App.slide(App.next(), 0).getView();
        assertEquals(app.getString(R.string.results_failed_expired_and_errors), text(summary, R.id.title));
    }

    @Test
    public void shuffleOpensARandomTicket() throws Exception {
        App.<Tickets>slide(menu, 0).getView().findViewById(R.id.shuffle).performClick();
        App.waitTimers();
        HorizontalSlider test = App.next();
        ExamProvider.Test ticket = Cache.getTest();
        assertEquals(3967, ticket.type);
        assertEquals(ticket.text, text(test.getSupportActionBar().getCustomView(), R.id.title));
        // One slide per question of the chosen ticket.
        assertEquals(ticket.quastionIds.size(), test.getSlidesCount());
    }

    @Test
    public void clearStatisticsAsksThenClearsColoursAndSetting() throws Exception {
        // "1,0" plus 38 times ",-1" makes 40 values: ticket 1 passed, ticket 2 failed, the rest
        // not taken.
        SettingsManager.set(app, "answered", "1,0" + ",-1".repeat(38));
        newProcess();
        menu = App.launch();
        assertEquals(Utils.COLOR_GREEN, background(card(menu, 0)));
        assertEquals(Utils.COLOR_RED, background(card(menu, 1)));

        View clear = App.slide(menu, 0).getView().findViewById(R.id.clear_statistic);
        clear.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.statistic_question), shadowOf(dialog).getMessage().toString());
        // The negative button cancels, so the colours and the setting stay as they were.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();
        assertEquals(Utils.COLOR_GREEN, background(card(menu, 0)));
        assertTrue(SettingsManager.get(app, "answered", "").startsWith("1,0,"));

        clear.performClick();
        // The positive button clears everything: every card turns transparent and the setting is
        // stored as an empty string, not removed, since a missing key would return the null
        // default.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertEquals(Utils.COLOR_TRANSPARENT, background(card(menu, 0)));
        assertEquals(Utils.COLOR_TRANSPARENT, background(card(menu, 1)));
        assertEquals("", SettingsManager.get(app, "answered", (String) null));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void cardsAre45dpTallAndKeepTheirOwnColourOnAScrolledGrid() throws Exception {
        // 45 dp at hdpi's 1.5 scale is 67.5, held as 67 px.
        assertEquals(67, App.<Tickets>slide(menu, 0).gridview.getChildAt(0).getLayoutParams().height);
        // Ticket 1 passed and the other 39 are not taken, 40 values in all.
        SettingsManager.set(app, "answered", "1" + ",-1".repeat(39));
        newProcess();
        menu = App.launch();
        Tickets tickets = App.slide(menu, 0);
        // Selecting the last ticket scrolls the grid, so child 0 becomes a later ticket's card.
        tickets.gridview.setSelection(39);
        App.idle();
        assertTrue(tickets.gridview.getFirstVisiblePosition() > 0);
        // The dialog's tap restyles the grid at once; the first card on screen is not ticket 1.
        tickets.getView().findViewById(R.id.clear_statistic).performClick();
        assertEquals(Utils.COLOR_TRANSPARENT, background(card(menu, 0)));
        App.idle();
    }

    @Test
    public void ticketsPastTheFifthStayLockedBehindTheUnpaidPurchase() throws Exception {
        // The trial version locks tickets past the fifth: index 5 starts no activity while no
        // subscription is available and the first product is unpaid.
        assertEquals("trial", app.getVersion());
        card(menu, 5).performClick();
        App.waitTimers();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(!app.isSubscriptionAvailable());
        assertTrue(!Billing.instance().isPurchased(app.getProducts().get(0)));

        // Index 4, the fifth ticket, still opens.
        openTicket(4);
        assertEquals("Билет 5", Cache.getTest().text);
    }
}
