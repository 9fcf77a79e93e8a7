/*
 * Checks the report screen with Robolectric. Two players are saved through the menu, and the first
 * gets a level3 log written straight into the database. The report list must show both players in
 * saved order with their columns. Clicking a row's delete button must then drop that row from the
 * list and its record from the database.
 */
package com.rallevia.fruit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rallevia.database.TestAdapter;
import com.rallevia.report.DisplayRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisplayRecordTest {

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsSavedPlayersWithTheirLogsAndDeletesOne() {
		FruitActivity menu = TestSupport.savePlayer("Asha");
		// The menu stores the new player's id under playerID in the mypref preferences; 0 is only
		// the fallback if it is missing.
		int asha = menu.getSharedPreferences("mypref", Context.MODE_PRIVATE).getInt("playerID", 0);
		TestAdapter db = new TestAdapter(menu);
		db.open();
		db.updateLevel(asha, "Apple-Banana,Apple", "level3");
		db.close();
		TestSupport.savePlayer("Ravi");

		menu.findViewById(R.id.score).performClick();
		DisplayRecord report = Robolectric.buildActivity(DisplayRecord.class, TestSupport.startedBy(menu)).setup().get();
		ListView list = (ListView) report.findViewById(R.id.MessageList);
		// populateItems makes the ListView lay out its rows, so getChildAt returns bound views.
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		View first = list.getChildAt(0);
		assertEquals("Asha", text(first, R.id.name));
		assertEquals("Apple-Banana,Apple", text(first, R.id.level3));
		// A level column that was never set shows as empty text.
		assertEquals("", text(first, R.id.level1));
		// Ten characters is the length of the dd-MM-yyyy date that insertStudent writes.
		assertEquals(10, text(first, R.id.date).length());
		assertEquals("Ravi", text(list.getChildAt(1), R.id.name));

		first.findViewById(R.id.delete).performClick();
		shadowOf(list).populateItems();
		assertEquals(1, list.getChildCount());
		assertEquals("Ravi", text(list.getChildAt(0), R.id.name));
		db.open();
		assertEquals(1, db.getPlayers().getCount());
		db.close();
	}
}
