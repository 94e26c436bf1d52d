/*
 * Slider that sets the stack layout after base setup, then adds a fragment for the first slide
 * class into the slide container.
 */
package com.drariren.platform.sliders;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.drariren.platform.R;

public class StackSlider extends Slider {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_stack);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.slide, getSlide(0)).commit();
    }
}
