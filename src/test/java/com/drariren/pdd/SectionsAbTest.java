/*
 * Launches the ab build's main menu, whose slide at position 1 lists the categorized tests with
 * their number, name and question count. Tapping a test with 5 questions starts it at once.
 * Tapping one with 22 questions first shows a dialog: its negative button starts a 20-question
 * test and its positive button starts all 22.
 */
package com.drariren.pdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drariren.pdd.slides.HandBookContent;
import com.drariren.pdd.slides.Sections;
import com.drariren.pdd.slides.TestQuestion;
import com.drariren.pdd.slides.Tickets;
import com.drariren.platform.sliders.HorizontalSlider;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Sections tab of the ab build: categorized tests, with a choice over 20 questions. */
@RunWith(RobolectricTestRunner.class)
public class SectionsAbTest {

    @Test
    public void sectionsListTheTestsWithTheirCountsAndASmallOneStartsAtOnce() throws Exception {
        HorizontalSlider menu = App.launch();
        assertEquals(Arrays.asList(Tickets.class, Sections.class, HandBookContent.class),
                Arrays.asList(App.slide(menu, 0).getClass(), App.slide(menu, 1).getClass(), App.slide(menu, 2).getClass()));
        ViewGroup rows = rows(menu);
        assertEquals(3, rows.getChildCount());
        // The count line changes the Russian noun form with the number, as 22, 5 and 21 show.
        String[][] shown = {{"1", "Общие положения", "22 ВОПРОСА"}, {"2", "Светофоры и знаки", "5 ВОПРОСОВ"}, {"3", "Безопасность", "21 ВОПРОС"}};
        for (int i = 0; i < shown.length; i++) {
            View row = rows.getChildAt(i);
            assertEquals(Arrays.asList(shown[i]), Arrays.asList(text(row, R.id.number), text(row, R.id.label), text(row, R.id.description)));
        }

        rows.getChildAt(1).performClick();
        // A small test opens without a dialog, so no alert has been shown in this run.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        HorizontalSlider test = App.next();
        assertEquals("Светофоры и знаки", text(test.getSupportActionBar().getCustomView(), R.id.title));
        // One TestQuestion slide per question, 5 in all.
        assertEquals(5, test.getSlidesCount());
        assertEquals(TestQuestion.class, App.slide(test, 0).getClass());
    }

    @Test
    public void overTwentyQuestionsTheDialogOffersTwentyOrAll() throws Exception {
        View large = rows(App.launch()).getChildAt(0);
        int[] buttons = {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE};
        // counts[i] goes with buttons[i]: the negative button gives 20 and the positive gives all
        // 22.
        int[] counts = {20, 22};
        // the random 20 first: the test must keep all of its questions for the next choice
        for (int i = 0; i < buttons.length; i++) {
            large.performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(true, dialog.isShowing());
            dialog.getButton(buttons[i]).performClick();
            HorizontalSlider test = App.next();
            assertEquals(counts[i], test.getSlidesCount());
            // Finishing lets the next App.next destroy this slider. Resetting the shadow makes the
            // next getLatestAlertDialog return the new dialog rather than this one.
            test.finish();
            ShadowAlertDialog.reset();
        }
    }

    private static ViewGroup rows(HorizontalSlider menu) {
        // The Sections page is slide 1 of the menu; its rows are the children of
        // content_scrollable.
        return (ViewGroup) App.slide(menu, 1).getView().findViewById(R.id.content_scrollable);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
