package com.rallevia.fruit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * The matching grid of Fruit to Fruit (mode "f2f") and, through PaintViewNameToName, of Name to
 * Name ("n2n"). Two columns, three rows: the player touches a left picture and lifts on a right
 * one. When result[leftRow] is that right row the pair is matched and its line stays drawn; when
 * the round's three pairs are matched the view calls its game's handleNext().
 * Each pick is logged as "Question-Answer" for a question's first pick, ",Answer" for every
 * further one, and a newline after the right one.
 */
public class PaintView extends GridView {
	/** The grid's images, shared with the game's adapter: even cells left, odd cells right. */
	public Integer[] paintThumbIds;
	/** Start and end of each matched pair's line. */
	public ArrayList<Point> points = new ArrayList<Point>();
	/**
	 * Entry i is the end of the line that starts at points entry i. pick adds to both lists
	 * together, so they stay the same length.
	 */
	public ArrayList<Point> points2 = new ArrayList<Point>();
	/** The left column's questions and the right column's answers, in grid order. */
	public ArrayList<? extends QuestionAnswer> questionName, answerName;
	/**
	 * result[leftRow] is the right row that matches. setres must be called before the first touch.
	 */
	int[] result;
	String mode;
	Paint paint = new Paint();
	StringBuilder data = new StringBuilder();
	StringBuilder round = new StringBuilder();
	/**
	 * -1 in startRow means no line is being dragged. -1 in openRow means no question has an
	 * unfinished log line.
	 */
	int startRow = -1, openRow = -1;
	Point start, end;
	MediaPlayer mp;

	public PaintView(Context context, int width, int height,
			ArrayList<? extends QuestionAnswer> questions, ArrayList<? extends QuestionAnswer> answers, String mode) {
		super(context);
		questionName = questions;
		answerName = answers;
		this.mode = mode;
		paint.setColor(Color.BLUE);
		// The stroke scales with the width, e.g. 720 / 60 + 1 = 13 pixels.
		paint.setStrokeWidth(width / 60 + 1);
	}

	public void setres(int[] result) {
		this.result = result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX(), y = (int) event.getY();
		int position = pointToPosition(x, y);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a left picture whose pair is not matched yet starts a line.
			if (position != INVALID_POSITION && position % 2 == 0 && !points.contains(center(position))) {
				// Cells run left, right, left, right, so cell 4 is row 2 of the left column.
				startRow = position / 2;
				start = center(position);
				end = start;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			end = new Point(x, y);
			break;
		case MotionEvent.ACTION_UP:
			// Only an odd (right) cell ends a pick. A lift between cells, or after a refused touch
			// down, logs nothing.
			if (startRow != -1 && position != INVALID_POSITION && position % 2 == 1) {
				pick(startRow, position / 2, center(position));
			}
			// Cleared on every lift, so the dragged line disappears even when no pick was made.
			startRow = -1;
			break;
		}
		invalidate();
		return true;
	}

	void pick(int row, int answerRow, Point target) {
		boolean right = result[row] == answerRow;
		String answer = answerName.get(answerRow).getAnswer();
		// A wrong pick and then the right one on Apple log "Apple-Banana,Apple" and then a
		// newline.
		if (row == openRow) {
			round.append("," + answer);
		} else {
			// A question left after wrong picks ends its line before another one starts.
			if (openRow != -1) {
				round.append("\n");
			}
			round.append(questionName.get(row).getAnswer() + "-" + answer);
			openRow = row;
		}
		if (mode.equals("f2f")) {
			// A matched picture stays green when a wrong line ends on it.
			if (right) {
				paintThumbIds[2 * row] = ((QA) questionName.get(row)).getGreen();
				paintThumbIds[2 * answerRow + 1] = ((QA) answerName.get(answerRow)).getGreen();
			} else if (!points2.contains(target)) {
				paintThumbIds[2 * answerRow + 1] = ((QA) answerName.get(answerRow)).getRed();
			}
			((BaseAdapter) getAdapter()).notifyDataSetChanged();
		}
		// A wrong pick keeps openRow, so the next pick on this question is appended after a comma.
		if (!right) {
			playmusic(R.raw.err);
			return;
		}
		round.append("\n");
		openRow = -1;
		points.add(start);
		points2.add(target);
		playmusic(R.raw.succ1);
		// A round is three pairs; the third match hands over to the game.
		if (points.size() == 3) {
			if (mode.equals("f2f")) {
				((FruitToFruit) getContext()).handleNext();
			} else {
				((NameToName) getContext()).handleNext();
			}
		}
	}

	/** Closes the round's log; the games call it with 1 once the round's pairs are matched. */
	public void done(int status) {
		// Moves the round's text into the saved log and starts an empty round.
		data.append(round);
		round.setLength(0);
		openRow = -1;
	}

	/** The log so far, the unfinished round included. */
	public String resultData() {
		return data.toString() + round;
	}

	Point center(int position) {
		// getChildAt counts from the first visible cell, so the position is shifted by it.
		View cell = getChildAt(position - getFirstVisiblePosition());
		return new Point((cell.getLeft() + cell.getRight()) / 2, (cell.getTop() + cell.getBottom()) / 2);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Lines are drawn after the children so they lie on top of the pictures.
		super.dispatchDraw(canvas);
		for (int i = 0; i < points.size(); i++) {
			canvas.drawLine(points.get(i).x, points.get(i).y, points2.get(i).x, points2.get(i).y, paint);
		}
		if (startRow != -1) {
			canvas.drawLine(start.x, start.y, end.x, end.y, paint);
		}
	}

	private void playmusic(int sound) {
		// Releasing the previous player stops an earlier sound and frees its resources before the
		// next one starts.
		if (mp != null) {
			mp.release();
		}
		mp = MediaPlayer.create(getContext(), sound);
		mp.start();
	}
}
