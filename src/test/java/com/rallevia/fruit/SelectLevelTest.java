/*
 * Checks that SelectLevel starts each of the five language games with the radio choice as an int
 * extra, 1 for Hindi and 0 for English. FillTheBasket must start with no language extra, and back
 * must finish the screen.
 */
package com.rallevia.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectLevelTest {

	@Test
	public void languageChoiceReachesEveryGameButFillTheBasket() {
		SelectLevel levels = Robolectric.setupActivity(SelectLevel.class);
		((RadioButton) levels.findViewById(R.id.hindi)).setChecked(true);
		// buttons and games are parallel arrays: the button at index i must start the class at
		// index i.
		int[] buttons = { R.id.learn_fruits, R.id.fruit_to_fruit, R.id.name_to_name, R.id.name_to_fruit, R.id.fruit_to_name };
		Class<?>[] games = { LearnFruits.class, FruitToFruit.class, NameToName.class, NameToFruit.class, FruitToName.class };
		for (int i = 0; i < buttons.length; i++) {
			levels.findViewById(buttons[i]).performClick();
			Intent started = TestSupport.startedBy(levels);
			assertEquals(games[i].getName(), started.getComponent().getClassName());
			// -1 as fallback makes a missing extra fail rather than pass as 0.
			assertEquals(1, started.getIntExtra("language", -1));
		}

		((RadioButton) levels.findViewById(R.id.english)).setChecked(true);
		levels.findViewById(R.id.name_to_fruit).performClick();
		// Switching to English must change the extra to 0 on the next launch.
		assertEquals(0, TestSupport.startedBy(levels).getIntExtra("language", -1));

		levels.findViewById(R.id.fillthebasket).performClick();
		Intent basket = TestSupport.startedBy(levels);
		assertEquals(FillTheBasket.class.getName(), basket.getComponent().getClassName());
		assertFalse(basket.hasExtra("language"));

		levels.findViewById(R.id.back).performClick();
		assertTrue(levels.isFinishing());
	}
}
