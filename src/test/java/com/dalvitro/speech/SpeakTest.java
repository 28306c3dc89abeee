/*
 * Checks voice control end to end: speak.txt in a Home24 folder on external storage lists phrases,
 * and each phrase heard must act on the ccu and speak its answer. The test writes three lines,
 * starts Home24 and answers its text-to-speech data check with a pass before any phrase is heard.
 * heard then picks the voice menu item and returns a recogniser result that holds the phrase.
 */
package com.dalvitro.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;

import com.dalvitro.homematic.tablet.AppTest;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Voice control: a phrase from speak.txt switches a datapoint or reads one, and the answer is spoken. */
public class SpeakTest extends AppTest {

	@Test
	public void aKnownPhraseSwitchesOrReadsTheCcuAndTheAnswerIsSpoken() throws Exception {
		configureCcu();
		File dir = new File(Environment.getExternalStorageDirectory(), "Home24");
		dir.mkdirs();
		// Fields are split by |; the first field is the phrase and the third the answer, and the
		// assertions show 1121 switched by the first two lines and 2111 read through state.cgi for
		// the third.
		Files.write(new File(dir, "speak.txt").toPath(), Arrays.asList("Licht an|1121|Das Licht geht an|1111|STATE",
				"Balkon Licht aus|1121|Das Licht geht aus|1111|STATE",
				"Temperatur Flur|2121|Im Flur sind es |2111|TEMPERATURE"), StandardCharsets.ISO_8859_1);
		Home24 home = host.start(Home24.class);
		host.run(200);
		// The first intent in host.outside with the check-TTS-data action gets the pass result.
		Intent check = host.outside.stream().filter(i -> TextToSpeech.Engine.ACTION_CHECK_TTS_DATA.equals(i.getAction())).findFirst().get();
		shadowOf(home).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);

		heard(home, "licht an");
		assertTrue(host.waitFor(() -> ccu.value("1121").equals("true"), 5000));
		assertEquals("Das Licht geht an", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		// "on" inside "balkon" is no command word: the phrase switches off.
		heard(home, "balkon licht aus");
		assertTrue(host.waitFor(() -> ccu.value("1121").equals("false"), 5000));
		heard(home, "temperatur flur");
		assertTrue(ccu.requests().contains("/addons/xmlapi/state.cgi?device_id=2111"));
		// The spoken text is the third field with the value that was read appended.
		assertEquals("Im Flur sind es 21,30Krad", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
	}

	/** The user picks the voice item in Home24's menu; the recogniser that it starts hears the phrase. */
	private void heard(Home24 home, String phrase) {
		shadowOf(home).clickMenuItem(R.id.voiceCommand);
		host.run(100);
		// The newest entry of host.outside must be the speech-recognition request.
		Intent recognise = host.outside.get(host.outside.size() - 1);
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognise.getAction());
		// The phrase is the second of two results; the first, xyz, matches no line, yet the phrase
		// still acts.
		Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("xyz", phrase)));
		shadowOf(home).receiveResult(recognise, Activity.RESULT_OK, data);
	}
}
