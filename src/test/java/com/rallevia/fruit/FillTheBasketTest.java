/*
 * Plays FillTheBasket through five rounds of six drops each. For every coloured piece it scans the
 * six fruits to find the grey fruit with the same tag and some other fruit. At the very start it
 * drops once on a wrong fruit, then on the right one. After each right drop the piece must hide
 * and the fruit must take the piece's image. One toast per finished round and a GameOver start at
 * the end are expected.
 */
package com.rallevia.fruit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FillTheBasketTest {

	@Before
	public void setUp() {
		TestSupport.registerSounds();
	}

	/** Picks a coloured piece up by touch and drops it on a grey fruit. */
	static void drop(ImageView piece, ImageView fruit) {
		// The touch starts the drag on the piece; the drop is then built with DragEventBuilder and
		// sent straight to the target fruit.
		TestSupport.touch(piece, MotionEvent.ACTION_DOWN, piece);
		fruit.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).build());
	}

	@Test
	public void fiveRoundsOfRightDropsEndTheGame() {
		FillTheBasket game = Robolectric.setupActivity(FillTheBasket.class);
		ImageView[] fruits = { game.question1, game.question2, game.question3, game.question4, game.question5, game.question6 };
		ImageView[] pieces = { game.answer1, game.answer2, game.answer3, game.answer4, game.answer5, game.answer6 };
		for (int round = 1; round <= 5; round++) {
			for (ImageView piece : pieces) {
				ImageView twin = null, other = null;
				for (ImageView fruit : fruits) {
					// A piece's tag is compared below with the drawable resource id the matched
					// fruit shows, so tags hold resource ids; other ends as the last non-matching
					// fruit scanned.
					if (fruit.getTag().equals(piece.getTag())) {
						twin = fruit;
					} else {
						other = fruit;
					}
				}
				if (round == 1 && piece == pieces[0]) {
					drop(piece, other);
					assertEquals(View.VISIBLE, piece.getVisibility());
					// A wrong drop leaves the piece visible and trueCounter at zero.
					assertEquals(0, game.trueCounter);
				}
				drop(piece, twin);
				assertEquals(View.INVISIBLE, piece.getVisibility());
				assertEquals(piece.getTag(), shadowOf(twin.getDrawable()).getCreatedFromResId());
			}
			assertEquals(round, ShadowToast.shownToastCount());
			// Three seconds of idle time let the next round's pieces be shown again before answer1
			// is checked.
			TestSupport.idle(3000);
			if (round < 5) {
				assertEquals(View.VISIBLE, game.answer1.getVisibility());
			}
		}
		assertEquals(GameOver.class.getName(), TestSupport.startedBy(game).getComponent().getClassName());
	}
}
