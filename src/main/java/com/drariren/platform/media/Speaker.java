/*
 * Wraps a single, lazily created text-to-speech engine that speaks text in US English with a
 * slightly lowered pitch. instance builds the engine on its first call using the application
 * context, and the engine reports readiness through onInit, where the language, pitch and rate are
 * set.
 */
package com.drariren.platform.media;

import android.speech.tts.TextToSpeech;

import com.drariren.platform.sliders.SliderApplication;
import com.drariren.platform.utils.Logger;

import java.util.Locale;

public class Speaker implements TextToSpeech.OnInitListener {

	private static Speaker instance = null; 
	
	private TextToSpeech tts = null;
	
	private static final float SPEECH_RATE = 1.0f;
	private static final float SPEECH_PITCH = 0.95f;
	
	private Speaker() {
		tts = new TextToSpeech(SliderApplication.instance().getApplicationContext(), this);
	}
	
	public static Speaker instance() {
		if(instance == null) {
			instance = new Speaker();
		}
		
		return instance;
	}

	@Override
	public void onInit(int status) {
		 // Settings are applied only after a successful init. A missing or unsupported US voice is
		 // logged, but pitch and rate are still set.
		 if (status == TextToSpeech.SUCCESS && tts != null) {
			 
			 int result = tts.setLanguage(Locale.US);
		 
		     tts.setPitch(SPEECH_PITCH); // set pitch level
		     tts.setSpeechRate(SPEECH_RATE); // set speech speed rate
		 
		      if (result == TextToSpeech.LANG_MISSING_DATA
		                 || result == TextToSpeech.LANG_NOT_SUPPORTED) {
		    	 Logger.e("This Language is not supported");
		     }
		}
	}
	
	public void speak(String toSpeak) {	
		if(tts != null) {
			// QUEUE_FLUSH drops any speech still queued or playing, so the newest text replaces
			// it.
			tts.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

}
