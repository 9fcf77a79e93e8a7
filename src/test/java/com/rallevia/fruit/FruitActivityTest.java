/*
 * Tests the menu's name dialog and buttons. A saved name must close the dialog, land in the mypref
 * preferences with its row id, and be the only row in the players table. An empty name keeps the
 * dialog open with an error, and cancel closes it, storing an empty name, id 0 and no row. Play
 * and score must start SelectLevel and DisplayRecord.
 */
package com.rallevia.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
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
		FruitActivity menu = TestSupport.savePlayer("Asha");

		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		SharedPreferences pref = menu.getSharedPreferences("mypref", Context.MODE_PRIVATE);
		assertEquals("Asha", pref.getString("playerName", null));
		TestAdapter db = new TestAdapter(menu);
		db.open();
		Cursor players = db.getPlayers();
		assertTrue(players.moveToFirst());
		// The stored playerID must equal the row's _id, column 0 of getPlayers.
		assertEquals(pref.getInt("playerID", 0), players.getInt(0));
		assertEquals("Asha", players.getString(1));
		assertEquals(1, players.getCount());
		players.close();
		db.close();
	}

	@Test
	public void emptyNameKeepsTheDialogOpenAndCancelStoresNoPlayer() {
		FruitActivity menu = Robolectric.setupActivity(FruitActivity.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.name);
		dialog.findViewById(R.id.save).performClick();

		assertTrue(dialog.isShowing());
		assertEquals("Enter Your Name", name.getError().toString());
		SharedPreferences pref = menu.getSharedPreferences("mypref", Context.MODE_PRIVATE);
		// Nothing is written to the preferences while the name is rejected.
		assertNull(pref.getString("playerName", null));

		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancel does write, an empty name and id 0; the fallbacks null and -1 differ from those
		// values, so the asserts prove both were stored.
		assertEquals("", pref.getString("playerName", null));
		assertEquals(0, pref.getInt("playerID", -1));
		TestAdapter db = new TestAdapter(menu);
		db.open();
		assertEquals(0, db.getPlayers().getCount());
		db.close();
	}

	@Test
	public void playOpensTheLevelsAndReportTheRecords() {
		FruitActivity menu = TestSupport.savePlayer("Asha");
		menu.findViewById(R.id.play).performClick();
		assertEquals(SelectLevel.class.getName(), TestSupport.startedBy(menu).getComponent().getClassName());
		menu.findViewById(R.id.score).performClick();
		assertEquals(DisplayRecord.class.getName(), TestSupport.startedBy(menu).getComponent().getClassName());
	}
}
