/*
 * Lists every row of the players table through a SimpleCursorAdapter that maps name, date and the
 * four level columns onto a row layout. Each row's delete button removes that player and swaps in
 * a fresh cursor. The database helper is opened in onCreate and closed in onDestroy, after the
 * adapter drops its cursor.
 */
package com.rallevia.report;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.rallevia.database.TestAdapter;
import com.rallevia.fruit.R;

/**
 * Report: every saved player with the date and the four level logs, each with a delete button.
 */
public class DisplayRecord extends Activity {
	TestAdapter mDbHelper;
	SimpleCursorAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recordlist);
		mDbHelper = new TestAdapter(this);
		// createDatabase makes sure the table exists before open and the first query.
		mDbHelper.createDatabase();
		mDbHelper.open();
		adapter = new SimpleCursorAdapter(this, R.layout.list_item_message, mDbHelper.getPlayers(),
				new String[] { "name", "date", "level1", "level2", "level3", "level4" },
				new int[] { R.id.name, R.id.date, R.id.level1, R.id.level2, R.id.level3, R.id.level4 }, 0) {
			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				super.bindView(view, context, cursor);
				// Column 0 is id, aliased as _id by getPlayers. It is read now into a final local
				// because the same cursor moves on to bind other rows before any click happens.
				final long id = cursor.getLong(0);
				view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDbHelper.deletePlayer(id);
						// changeCursor closes the old cursor and rebinds the list from a new
						// query, so the deleted row disappears.
						adapter.changeCursor(mDbHelper.getPlayers());
					}
				});
			}
		};
		ListView list = (ListView) findViewById(R.id.MessageList);
		list.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		// Passing null closes the current cursor before the database itself is closed.
		adapter.changeCursor(null);
		mDbHelper.close();
		super.onDestroy();
	}
}
