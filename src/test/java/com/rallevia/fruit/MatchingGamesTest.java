/*
 * Plays the two grid games through PaintView by touch and checks the level log each one saves.
 * match presses on the left cell of a row and lifts on the right cell of another row. playThrough
 * makes one wrong pick, then seven rounds of three right ones. assertLog expects a wrong answer
 * followed by the right one on the first line, and a question paired with itself on every other
 * line. Further tests cover the green and red images, saving on back, and the log when a question
 * is left for another.
 */
package com.rallevia.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchingGamesTest {

	@Before
	public void setUp() {
		TestSupport.registerSounds();
	}

	/** Draws a line from the left picture of a row to the right picture of another. */
	static void match(PaintView grid, int row, int answerRow) {
		// Idles first so that the grid has laid out its cells and getChildAt finds them.
		TestSupport.idle(0);
		TestSupport.touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(2 * row));
		TestSupport.touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(2 * answerRow + 1));
	}

	/** Plays every round, one wrong pick first, and returns the saved log's lines. */
	static String[] playThrough(PaintView grid, int[] result, String column) {
		// (result[0] + 1) % 3 is always a wrong right-column row for question 0; with result[0] =
		// 2 it gives 0.
		match(grid, 0, (result[0] + 1) % 3);
		// Seven rounds of three pairs make the 21 log lines the tests expect.
		for (int round = 0; round < 7; round++) {
			for (int row = 0; row < 3; row++) {
				match(grid, row, result[row]);
			}
		}
		// Two seconds let the game finish and save before the stored column is read.
		TestSupport.idle(2000);
		return TestSupport.level(grid.getContext(), column).split("\n");
	}

	static void assertLog(String[] lines, int count) {
		assertEquals(count, lines.length);
		// The pattern needs question-answer where the first answer is not the question, then a
		// comma and the question again; Apple-Banana,Apple passes, while a bare Apple-Apple does
		// not.
		assertTrue(lines[0], lines[0].matches("(.+)-(?!\\1$).+,\\1"));
		for (int i = 1; i < count; i++) {
			// (.+)-\1 means the text after the dash equals the question's own text.
			assertTrue(lines[i], lines[i].matches("(.+)-\\1"));
		}
	}

	@Test
	public void fruitToFruitIsPlayedByTouchAndSavedUnderLevel1() {
		FruitActivity menu = TestSupport.savePlayer("Ravi");
		FruitToFruit game = TestSupport.start(FruitToFruit.class, 0);
		String first = game.questions3.get(0).getAnswer();

		String[] lines = playThrough(game.paintView, game.result, "level1");

		assertTrue(lines[0].startsWith(first + "-"));
		assertLog(lines, 21);
		assertEquals(GameOver.class.getName(), TestSupport.startedBy(game).getComponent().getClassName());
	}

	@Test
	public void nameToNameShowsTheLanguagesCardsAndIsSavedUnderLevel2() {
		TestSupport.savePlayer("Ravi");
		NameToName game = TestSupport.start(NameToName.class, 1);
		for (Integer card : game.questionImages) {
			assertTrue(game.getResources().getResourceEntryName(card).endsWith("_2"));
		}

		assertLog(playThrough(game.paintView, game.result, "level2"), 21);
		assertEquals(GameOver.class.getName(), TestSupport.startedBy(game).getComponent().getClassName());
	}

	@Test
	public void fruitToFruitMarksPicksGreenAndRed() {
		FruitToFruit game = TestSupport.start(FruitToFruit.class, 0);
		int wrong = (game.result[0] + 1) % 3;
		match(game.paintView, 0, wrong);
		// After a wrong pick, the chosen answer row's right-column cell, at 2 * row + 1, shows
		// that answer's red image.
		assertEquals(game.answers3.get(wrong).getRed(), (int) game.questionImages[2 * wrong + 1]);
		match(game.paintView, 0, game.result[0]);
		assertEquals(game.questions3.get(0).getGreen(), (int) game.questionImages[0]);
		assertEquals(1, game.paintView.points.size());
		// Row 1 is ended on the answer row already matched to row 0, which is wrong for row 1, yet
		// that cell must stay green.
		match(game.paintView, 1, game.result[0]);
		assertEquals(game.answers3.get(game.result[0]).getGreen(), (int) game.questionImages[2 * game.result[0] + 1]);
	}

	@Test
	public void backSavesTheLogSoFarWithoutItsLastNewline() {
		TestSupport.savePlayer("Ravi");
		FruitToFruit fruits = TestSupport.start(FruitToFruit.class, 0);
		match(fruits.paintView, 0, (fruits.result[0] + 1) % 3);
		match(fruits.paintView, 0, fruits.result[0]);
		fruits.findViewById(R.id.back).performClick();
		// Splitting with limit -1 keeps a trailing empty string, so a count of one proves the
		// saved text ends without a newline.
		assertLog(TestSupport.level(fruits, "level1").split("\n", -1), 1);

		NameToName names = TestSupport.start(NameToName.class, 0);
		match(names.paintView, 1, (names.result[1] + 1) % 3);
		match(names.paintView, 1, names.result[1]);
		// NameToName is left with the back key rather than the back button.
		names.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertLog(TestSupport.level(names, "level2").split("\n", -1), 1);
		assertTrue(names.isFinishing());
	}

	@Test
	public void aMatchedPictureStartsNoLineAndAnAbandonedQuestionEndsItsLine() {
		TestSupport.savePlayer("Ravi");
		NameToName game = TestSupport.start(NameToName.class, 0);
		PaintView grid = game.paintView;
		match(grid, 0, game.result[0]);
		// A second press on a matched left picture starts no line, so the points count stays one.
		match(grid, 0, game.result[0]);
		assertEquals(1, grid.points.size());

		// Row 1 gets the answer row already used by row 0, a wrong pick that leaves its question
		// open; picking row 2 then ends that line with a newline before starting its own.
		match(grid, 1, game.result[0]);
		match(grid, 2, game.result[2]);
		String q1 = game.questions3.get(1).getAnswer(), q2 = game.questions3.get(2).getAnswer();
		String a = game.answers3.get(game.result[0]).getAnswer();
		assertTrue(grid.resultData().endsWith("\n" + q1 + "-" + a + "\n" + q2 + "-" + q2 + "\n"));
	}
}
