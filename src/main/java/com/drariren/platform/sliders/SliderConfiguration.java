/*
 * Mode enums that slide classes declare as public static fields, which Slider reads by reflection.
 */
package com.drariren.platform.sliders;

public class SliderConfiguration {
	public static enum ScreenMode {
		Fullscreen,
		Normal
	}
	
	public static enum ActionBarMode {
		None,
		Exists
	}
	
	public static enum RotationMode {
		Rotatable,
		None
	}

	public static enum SliderMode {
		Drawer,
		Back
	}
}
