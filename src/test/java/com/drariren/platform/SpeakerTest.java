/*
 * Checks the shared Speaker's TextToSpeech engine, read from its private tts field by reflection.
 * Once the engine reports a successful init, its parameter bundle should hold pitch 95 and rate
 * 100, and spoken text should go out with the queue flushed.
 */
package com.drariren.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.drariren.platform.media.Speaker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SpeakerTest {

    @Test
    public void speaksWithItsPitchAndRate() {
        TextToSpeech tts = ReflectionHelpers.getField(Speaker.instance(), "tts");
        // Success is reported by hand through the shadow's init listener, before the parameters
        // are read.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Bundle settings = ReflectionHelpers.getField(tts, "mParams");
        assertEquals(95, settings.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
        assertEquals(100, settings.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));

        Speaker.instance().speak("Проезд запрещён");
        assertEquals("Проезд запрещён", shadowOf(tts).getLastSpokenText());
        // QUEUE_FLUSH drops any phrase still queued or playing, so each new phrase cuts off the
        // one before.
        assertEquals(TextToSpeech.QUEUE_FLUSH, shadowOf(tts).getQueueMode());
    }
}
