/*
 * Tests GameOver's three buttons: play only finishes GameOver, score starts the report, and exit
 * finishes the menu, the level screen and GameOver and starts the menu again.
 */
package com.rallevia.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rallevia.report.DisplayRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

	@Test
	public void playScoreAndExit() {
		FruitActivity menu = TestSupport.savePlayer("Asha");
		// The menu and level screen are set up first so that exit can be checked to finish them
		// too.
		SelectLevel levels = Robolectric.setupActivity(SelectLevel.class);

		GameOver over = Robolectric.setupActivity(GameOver.class);
		over.findViewById(R.id.play).performClick();
		assertTrue(over.isFinishing());

		over = Robolectric.setupActivity(GameOver.class);
		over.findViewById(R.id.score).performClick();
		assertEquals(DisplayRecord.class.getName(), TestSupport.startedBy(over).getComponent().getClassName());

		over.findViewById(R.id.exit).performClick();
		assertTrue(menu.isFinishing());
		assertTrue(levels.isFinishing());
		assertTrue(over.isFinishing());
		assertEquals(FruitActivity.class.getName(), TestSupport.startedBy(over).getComponent().getClassName());
	}
}
