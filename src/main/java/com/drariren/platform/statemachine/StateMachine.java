package com.drariren.platform.statemachine;

import android.os.Bundle;

import com.drariren.annotations.Annotator;
import com.drariren.platform.sliders.Slider;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the application's states by id and enters one on request.
 */
public class StateMachine {
	public static final int INITIAL_STATE = 0;

	private Map<Integer, State> states = new HashMap<Integer, State>();

	/**
	 * The screen's annotations (@Theme, @Title, @HasDrawer, @HasTabs) are applied here, after its
	 * constructor has set its own values.
	 */
	public void addState(State state) {
		Annotator.onScreenAnnotations(state);
		states.put(state.id, state);
	}

	public void setState(Slider slider, int stateId, int index, Bundle bundle) {
		states.get(stateId).onEnter(slider, index, bundle);
	}
}
