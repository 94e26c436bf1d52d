/*
 * Results screen, rebuilt each time it is entered, based on how many answers in the last test were
 * wrong.
 */
package com.drariren.pdd.screens;

import android.os.Bundle;

import com.drariren.pdd.R;
import com.drariren.pdd.slides.ResultDetails;
import com.drariren.pdd.slides.ResultSummury;
import com.drariren.platform.sliders.Slider;
import com.drariren.platform.statemachine.State;
import com.drariren.utils.ExamProvider;

public class ResultScreen extends State {

    public ResultScreen(int id) {
        super(id);
        titleId = R.string.results;
        theme = R.style.Theme_MyTheme;
    }

    @Override
    public void onEnter(Slider slider, int slideNumber, Bundle data) {
        // The old slides are cleared first because the mistake count changes from one test to the
        // next. With 0 mistakes there is only the summary slide, and otherwise there is a details
        // slide as well.
        slides.clear();
        add(ResultSummury.class);
        if (ExamProvider.getIncorrectAnswersCount() > 0) {
            add(ResultDetails.class);
        }
        super.onEnter(slider, slideNumber, data);
    }

    @Override
    public int getTheme() {
        // Example: 2 wrong answers within the time limit gives green, while 3 wrong, or an expired
        // timer, gives the default theme.
        return ExamProvider.getIncorrectAnswersCount() <= 2 && !ExamProvider.isTimeExpired() ? R.style.Theme_Green : R.style.Theme_MyTheme;
    }

    @Override
    public boolean hasTabs() {
        // Tabs appear only when the details slide exists.
        return ExamProvider.getIncorrectAnswersCount() > 0;
    }
}
