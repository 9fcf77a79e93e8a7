/*
 * Pages through LearnFruits in Hindi (language 1) from first to last and back. It checks which
 * sound plays for a page, which card the adapter builds, and that previous is hidden on page 0 and
 * next on page 12. Leaving by the home button finishes the activity, and destroying it must
 * release its MediaPlayer.
 */
package com.rallevia.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class LearnFruitsTest {

	@Before
	public void setUp() {
		TestSupport.registerSounds();
	}

	@Test
	public void pagesSpeakTheChosenLanguageAndButtonsFollowTheEnds() {
		ActivityController<LearnFruits> screen =
				Robolectric.buildActivity(LearnFruits.class, new Intent().putExtra("language", 1)).setup();
		LearnFruits learn = screen.get();
		ShadowSoundPool sounds = shadowOf(learn.snd.soundPool);
		assertEquals(View.GONE, learn.previous.getVisibility());

		learn.next.performClick();
		assertEquals(1, learn.viewPager.getCurrentItem());
		// The Hindi banana sound is played and not the English one, so the language extra reaches
		// the sound choice.
		assertTrue(sounds.wasResourcePlayed(R.raw.banana2));
		assertFalse(sounds.wasResourcePlayed(R.raw.banana1));
		assertEquals(View.VISIBLE, learn.previous.getVisibility());

		// Eleven more clicks go from page 1 to page 12, the last of the thirteen.
		for (int page = 2; page <= 12; page++) {
			learn.next.performClick();
		}
		assertTrue(sounds.wasResourcePlayed(R.raw.chiku));
		// Index 9 is sapodilla in ImageAdapter's list; building that page directly checks that
		// language 1 picks the _2 cards.
		ImageView tenth = (ImageView) learn.viewPager.getAdapter().instantiateItem(learn.viewPager, 9);
		assertEquals(R.drawable.sapodilla_2, shadowOf(tenth.getDrawable()).getCreatedFromResId());
		assertTrue(sounds.wasResourcePlayed(R.raw.watermelon2));
		assertEquals(12, learn.viewPager.getCurrentItem());
		assertEquals(View.GONE, learn.next.getVisibility());

		learn.previous.performClick();
		assertEquals(View.VISIBLE, learn.next.getVisibility());
		// One click already went back to page 11; eleven more reach page 0.
		for (int page = 10; page >= 0; page--) {
			learn.previous.performClick();
		}
		assertEquals(0, learn.viewPager.getCurrentItem());
		assertEquals(View.GONE, learn.previous.getVisibility());

		learn.backtohome.performClick();
		assertTrue(learn.isFinishing());
		screen.destroy();
		// END is the MediaPlayer state after release, so destroying the screen must release the
		// player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(learn.mediaPlayer).getState());
	}
}
