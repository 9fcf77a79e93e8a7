package com.rallevia.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.EditText;

import com.rallevia.database.TestAdapter;
import com.rallevia.report.DisplayRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FruitActivityTest {

	@Test
	public void savedNameIsStoredInDatabaseAndPreferences() {
		FruitActivity activity = Robolectric.setupActivity(FruitActivity.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.name)).setText("Asha");
		dialog.findViewById(R.id.save).performClick();

		assertFalse(dialog.isShowing());
		SharedPreferences pref = activity.getSharedPreferences("mypref", 0);
		assertEquals("Asha", pref.getString("playerName", null));
		TestAdapter db = new TestAdapter(activity);
		db.open();
		Cursor players = db.getPlayers();
		assertTrue(players.moveToFirst());
		assertEquals(pref.getInt("playerID", 0), players.getInt(0));
		assertEquals("Asha", players.getString(1));
		players.close();
		db.close();
	}
}
