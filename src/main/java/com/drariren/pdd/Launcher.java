package com.drariren.pdd;

import android.os.Bundle;

import com.drariren.platform.sliders.Slider;

/**
 * The manifest's launcher: opens the main menu from this slider, then closes.
 */
public class Launcher extends Slider {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RulesApplication.app().activate(RulesApplication.STATE_MAIN_MENU);
        finish();
    }
}
