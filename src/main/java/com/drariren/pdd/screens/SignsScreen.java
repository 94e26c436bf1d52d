/*
 * Fixed set of 11 slides built once in the constructor: a contents slide, eight Signs slides and
 * two Markups slides.
 */
package com.drariren.pdd.screens;

import com.drariren.annotations.HasTabs;
import com.drariren.pdd.R;
import com.drariren.pdd.slides.Markups;
import com.drariren.pdd.slides.Signs;
import com.drariren.pdd.slides.SignsContent;
import com.drariren.platform.statemachine.State;

@HasTabs
public class SignsScreen extends State {

    public SignsScreen(int id) {
        super(id);

        titleId = R.string.pdd;
        theme = R.style.Theme_MyTheme;

        add(SignsContent.class);
        // Each add call makes a separate slide, even when the same class is added again.
        add(Signs.class);
        add(Signs.class);
        add(Signs.class);
        add(Signs.class);
        add(Signs.class);
        add(Signs.class);
        add(Signs.class);
        add(Signs.class);
        add(Markups.class);
        add(Markups.class);
    }
}
