/*
 * Shows a document passed in through the entry bundle, which must hold "count", "prefixFile" and
 * "name".
 */
package com.drariren.pdd.screens;

import android.os.Bundle;

import com.drariren.annotations.HasTabs;
import com.drariren.pdd.R;
import com.drariren.pdd.slides.Rules;
import com.drariren.pdd.slides.RulesContent;
import com.drariren.platform.sliders.Slider;
import com.drariren.platform.statemachine.State;

@HasTabs
public class RulesScreen extends State {

    public RulesScreen(int id) {
        super(id);
        titleId = R.string.pdd;
        theme = R.style.Theme_MyTheme;
    }

    @Override
    public void onEnter(Slider slider, int slideNumber, Bundle data) {
        bundle = data;
        slides.clear();
        // Example: count 3 gives a RulesContent slide plus 3 Rules slides with tabs, count 1 gives
        // one Rules slide with no tabs, and count 0 gives no slides.
        count = data.getInt("count");
        // Static flag shared across instances: it is false only when prefixFile is "med", ignoring
        // case, and it is overwritten on every entry.
        isRules = !data.getString("prefixFile").equalsIgnoreCase("med");
        if (count > 1) {
            add(RulesContent.class);
        }
        for (int i = 0; i < count; i++) {
            add(Rules.class);
        }
        super.onEnter(slider, slideNumber, data);
    }

    @Override
    public boolean hasTabs() {
        return count > 1;
    }

    @Override
    public String getTitle() {
        // Reads the bundle saved by onEnter, so it depends on onEnter having run first.
        return bundle.getString("name");
    }

    private Bundle bundle = null;
    private int count = 0;
    public static boolean isRules = false;
}
