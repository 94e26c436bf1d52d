/*
 * Launches the app, records each tab's icon resource name with its slide title, prints them, and
 * checks the title and tabs against the build type.
 */
package com.drariren.pdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drariren.platform.sliders.HorizontalSlider;
import com.drariren.platform.sliders.Slide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher opens the main menu. Runs in both builds, and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheMainMenu() throws Exception {
        RulesApplication app = RulesApplication.app();
        // The "ab" build has three tabs; any other type has two.
        boolean ab = app.getType().equals("ab");
        HorizontalSlider slider = App.launch();

        List<String> tabs = new ArrayList<String>();
        for (int i = 0; i < slider.getSupportActionBar().getTabCount(); i++) {
            Slide slide = slider.getSlide(i);
            // getResourceEntryName turns the icon's resource id back into its name, for example
            // "tickets".
            tabs.add(app.getResources().getResourceEntryName(slide.getIcon()) + " (" + slide.getTitle() + ")");
        }
        String title = slider.getTitleWidget().getText().toString();
        System.out.println("type " + app.getType() + ": title \"" + title + "\", tabs " + tabs);

        assertEquals(app.getString(ab ? R.string.app_name_ab : R.string.app_name_cd), title);
        // The handbook slide's title reads "position n", where n is its tab index: 2 in the ab
        // build and 1 otherwise.
        assertEquals(ab ? Arrays.asList("tickets (" + app.getString(R.string.tickets) + ")", "tasks (" + app.getString(R.string.tickets_categorized) + ")", "ic_action_maps_local_library (position 2)")
                : Arrays.asList("tickets (" + app.getString(R.string.tickets) + ")", "ic_action_maps_local_library (position 1)"), tabs);
        // isShown holds only if the grid and all its ancestors are visible and attached.
        assertTrue(slider.findViewById(R.id.gvMain).isShown());
    }
}
