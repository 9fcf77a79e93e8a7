/*
 * Plays the two three-choice games to the end and checks the level log. answer finds the choice
 * whose tag matches the shown question's tag, can tap the next choice first as a wrong one, then
 * taps the right one twice. playThrough answers fifteen questions and makes a wrong tap only while
 * Apple is shown among the first three. The saved log must have fifteen lines, all plain matches
 * except one Apple line, GameOver must be started, and the game's sound player must be released.
 */
package com.rallevia.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TapGamesTest {

	@Before
	public void setUp() {
		TestSupport.registerSounds();
	}

	/** Taps a wrong choice if asked, then the right one twice, as a child may. */
	static void answer(View first, View[] choices, boolean wrongFirst) {
		int right = 0;
		// The loop stops at the first choice whose tag equals the shown one; if none did, it would
		// run past index 2.
		while (!choices[right].getTag().equals(first.getTag())) {
			right++;
		}
		if (wrongFirst) {
			// (right + 1) % 3 is never the right index; with right = 2 it taps choice 0.
			choices[(right + 1) % 3].performClick();
		}
		choices[right].performClick();
		// The second tap on the same right choice must add nothing, since the log must still hold
		// one line per question.
		choices[right].performClick();
	}

	/** Plays all fifteen questions, Apple first asked with a wrong tap, as it is asked again last. */
	static void playThrough(Activity game, View first, View[] choices, int apple, String column) {
		for (int question = 0; question < 15; question++) {
			// A second of idle time lets the next question appear before tapping.
			TestSupport.idle(1000);
			// A wrong tap is made only on the first three questions and only when Apple is shown;
			// the test then expects exactly one such line.
			answer(first, choices, question < 3 && first.getTag().equals(apple));
		}
		TestSupport.idle(2000);
		String[] lines = TestSupport.level(game, column).split("\n");
		assertEquals(15, lines.length);
		int wrong = 0;
		for (String line : lines) {
			if (!line.matches("(.+)-\\1")) {
				assertTrue(line, line.matches("Apple-(?!Apple$).+,Apple"));
				wrong++;
			}
		}
		assertEquals(1, wrong);
		assertEquals(GameOver.class.getName(), TestSupport.startedBy(game).getComponent().getClassName());
		assertNull(TestSupport.startedBy(game));
	}

	@Test
	public void nameToFruitIsPlayedThroughAndSavedUnderLevel3() {
		TestSupport.savePlayer("Meera");
		NameToFruit game = TestSupport.start(NameToFruit.class, 0);
		MediaPlayer sound = game.mp;
		// NameToFruit marks Apple with the apple_1 tag and FruitToName with apple, so each test
		// passes the tag Apple has in that game.
		playThrough(game, game.first, new View[] { game.image1, game.image2, game.image3 }, R.drawable.apple_1, "level3");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
	}

	@Test
	public void fruitToNameIsPlayedThroughAndSavedUnderLevel4() {
		TestSupport.savePlayer("Meera");
		FruitToName game = TestSupport.start(FruitToName.class, 1);
		MediaPlayer sound = game.mp;
		playThrough(game, game.first, new View[] { game.image1, game.image2, game.image3 }, R.drawable.apple, "level4");
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
	}

	@Test
	public void backSavesTheLogSoFarWithoutItsLastNewline() {
		TestSupport.savePlayer("Meera");
		NameToFruit names = TestSupport.start(NameToFruit.class, 1);
		TestSupport.idle(1000);
		answer(names.first, new View[] { names.image1, names.image2, names.image3 }, true);
		names.findViewById(R.id.back).performClick();
		// Back after one wrong-then-right answer saves a single line with no trailing newline,
		// because matches must cover the whole text.
		assertTrue(TestSupport.level(names, "level3").matches("(.+)-(?!\\1$).+,\\1"));

		FruitToName fruits = TestSupport.start(FruitToName.class, 0);
		View[] choices = { fruits.image1, fruits.image2, fruits.image3 };
		for (int question = 0; question < 2; question++) {
			TestSupport.idle(1000);
			answer(fruits.first, choices, false);
		}
		fruits.findViewById(R.id.back).performClick();
		// Two right answers give two plain lines joined by one newline, with no newline after the
		// last.
		assertTrue(TestSupport.level(fruits, "level4").matches("(.+)-\\1\n(.+)-\\2"));
		assertTrue(fruits.isFinishing());
	}
}
