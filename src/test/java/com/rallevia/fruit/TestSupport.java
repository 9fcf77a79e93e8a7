package com.rallevia.fruit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.rallevia.database.TestAdapter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Steps that the game tests share: a player saved through the menu's dialog, time, taps. */
class TestSupport {

	/** MediaPlayer.create answers null under Robolectric unless media is registered. */
	static void registerSounds() {
		// Every data source gets a 200 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	/** Saves a player through the start menu's dialog and returns the menu. */
	static FruitActivity savePlayer(String name) {
		FruitActivity menu = Robolectric.setupActivity(FruitActivity.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.name)).setText(name);
		dialog.findViewById(R.id.save).performClick();
		return menu;
	}

	static <T extends Activity> T start(Class<T> game, int language) {
		return Robolectric.buildActivity(game, new Intent().putExtra("language", language)).setup().get();
	}

	static void idle(long millis) {
		// Runs main-looper tasks due within millis, advancing the clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The level column of the player saved last. */
	static String level(Context context, String column) {
		int id = context.getSharedPreferences("mypref", Context.MODE_PRIVATE).getInt("playerID", 0);
		TestAdapter db = new TestAdapter(context);
		db.open();
		Cursor players = db.getPlayers();
		String data = null;
		while (players.moveToNext()) {
			// Column 0 is compared with the saved id, and every row is scanned, so the last
			// matching row wins; with no match the result stays null.
			if (players.getInt(0) == id) {
				data = players.getString(players.getColumnIndex(column));
			}
		}
		players.close();
		db.close();
		return data;
	}

	/** Sends the view one touch action at the centre of at, one of its children or itself. */
	static void touch(View view, int action, View at) {
		// The centre uses at's parent coordinates, which match view's own only when at is a child
		// of view; left 10, right 50 gives x 30.
		MotionEvent event = MotionEvent.obtain(0, 0, action, (at.getLeft() + at.getRight()) / 2f,
				(at.getTop() + at.getBottom()) / 2f, 0);
		view.dispatchTouchEvent(event);
		// The event must not be used after recycling.
		event.recycle();
	}

	static Intent startedBy(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
