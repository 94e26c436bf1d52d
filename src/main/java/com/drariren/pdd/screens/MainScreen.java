/*
 * Start screen of the state machine. It shows the Tickets slide, then the Sections slide only for
 * type ab, and then the HandBookContent slide.
 */
package com.drariren.pdd.screens;

import com.drariren.annotations.HasDrawer;
import com.drariren.annotations.HasTabs;
import com.drariren.pdd.R;
import com.drariren.pdd.RulesApplication;
import com.drariren.pdd.slides.HandBookContent;
import com.drariren.pdd.slides.Sections;
import com.drariren.pdd.slides.Tickets;
import com.drariren.platform.statemachine.State;

@HasDrawer
@HasTabs
public class MainScreen extends State {

    public MainScreen(int id) {
        super(id);

        // A type other than ab, ignoring case, gets the cd title.
        titleId = RulesApplication.app().getType().equalsIgnoreCase("ab") ? R.string.app_name_ab : R.string.app_name_cd;

        theme = R.style.Theme_MyTheme;

        add(Tickets.class);

        if (RulesApplication.app().getType().equalsIgnoreCase("ab")) {
            add(Sections.class);
        }

        add(HandBookContent.class);
    }
}
