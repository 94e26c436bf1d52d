/*
 * Checks that Utils.phrase picks the right one of three Russian noun forms for a count, for teens
 * and for counts past a hundred.
 */
package com.drariren.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** The Russian plural: the teens take the third form whatever their last digit. */
    @Test
    public void pluralOfTheTeensAndPastAHundred() {
        String[] expected = {"вопросов", "вопросов", "вопросов", "вопрос", "вопроса", "вопросов"};
        // Worked case: 101 ends in 1 but not 11, so it takes the singular form; 112 ends in 12, a
        // teen, so it takes the third form.
        int[] counts = {11, 12, 14, 101, 104, 112};
        for (int i = 0; i < counts.length; i++) {
            assertEquals("" + counts[i], expected[i], Utils.phrase(counts[i], "вопрос", "вопроса", "вопросов"));
        }
    }
}
