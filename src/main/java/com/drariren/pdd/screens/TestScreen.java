/*
 * Quiz screen that rebuilds its slides on each entry from the test stored in Cache.
 */
package com.drariren.pdd.screens;

import android.os.Bundle;

import com.drariren.pdd.R;
import com.drariren.pdd.slides.TestQuestion;
import com.drariren.platform.sliders.Slider;
import com.drariren.platform.statemachine.State;
import com.drariren.utils.Cache;
import com.drariren.utils.ExamProvider;

public class TestScreen extends State {

    public TestScreen(int id) {
        super(id);
        theme = R.style.Theme_Green;
    }

    @Override
    public void onEnter(Slider slider, int slideNumber, Bundle data) {
        slides.clear();
        ExamProvider.Test test = Cache.getTest();
        // Adds one TestQuestion slide for each question id in the cached test.
        for (int i=0; i < test.quastionIds.size(); i++) {
            add(TestQuestion.class);
        }
        // Uses the same question count as the slide loop, so the answer record and the slides stay
        // the same size.
        ExamProvider.resetAnswers(Cache.getTest().quastionIds.size());
        super.onEnter(slider, slideNumber, data);
    }

    @Override
    public String getTitle() {
        // The title is the cached test's text, so it changes whenever Cache holds a different
        // test.
        return Cache.getTest().text;
    }
}
