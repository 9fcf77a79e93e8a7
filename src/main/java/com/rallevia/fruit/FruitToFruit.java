/*
 * Runs a picture-matching game: three fruit pictures in the left column of a two-column grid must
 * be linked to the same three, shuffled, in the right column, and lines are drawn on a PaintView.
 * createQuestionList shuffles a pool of fourteen entries and fills the shared lists, the result
 * array and questionImages, all of which the PaintView receives. handleNext rewrites those same
 * objects in place for the next round and refreshes the adapter. On the last round it saves the
 * PaintView's log and opens GameOver after a delay. The Back button and the back key save the log
 * and close the activity.
 */
package com.rallevia.fruit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rallevia.database.TestAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Keeps one game's state in fields that the setup, next-round and exit paths share, and that the
 * PaintView and ImageAdapter read by reference.
 */
public class FruitToFruit extends Activity {
	Button back, next, previous;
	/**
	 * Collects the PaintView's result text only on the exit paths; the end-of-game path empties it
	 * after saving.
	 */
	StringBuilder sb = new StringBuilder();
	/**
	 * questionImageCounter is the index in questions where the next round's entries start. width
	 * and height are one eighth of the display width and one fourteenth of its height, and every
	 * size below is built from them.
	 */
	int questionImageCounter=1, totalQuestionImages = 14, vspace = 50, displayHeight, displayWidth, width, height;
	/**
	 * result[k] is the right-column row that holds the match for left row k.
	 */
	int result[] = new int[3];
	int language;
	/**
	 * questions3 keeps the left-column order, while answers3 is shuffled into the right-column
	 * order; both lists go to the PaintView.
	 */
	ArrayList<QA> questions3 = new ArrayList<QA>(3);
	ArrayList<QA> answers3 = new ArrayList<QA>(3);
	QA questions[] = new QA[14];
	List<Integer> questions1 = new ArrayList<Integer>(3);
	List<Integer> questions2 = new ArrayList<Integer>(3);
	List<Integer> answer = new ArrayList<Integer>(6);
	/**
	 * Six grid cells: with two columns, even positions fall in the left column and odd positions
	 * in the right.
	 */
	public Integer[] questionImages = new Integer [6];
	PaintView paintView;
	LinearLayout linearLayout;
	TestAdapter mDbHelper;
	Intent gameover;
	ImageAdapter imageAdapter;
	MediaPlayer myMediaPlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fruit_to_fruit);
		mDbHelper = new TestAdapter(this); 
		language = this.getIntent().getExtras().getInt("language");
		createQuestionList();

		Display display = getWindowManager().getDefaultDisplay(); 
		DisplayMetrics outMetrics = new DisplayMetrics (); 
		display.getMetrics(outMetrics);
		displayHeight = outMetrics.heightPixels; 
		displayWidth = outMetrics.widthPixels;
		width = displayWidth/8; height = displayHeight/14;

		imageAdapter = new ImageAdapter(this);
		paintView = new PaintView(this,displayWidth, displayHeight, questions3, answers3, "f2f");
		paintView.setId(999999);
		paintView.setNumColumns(2);
		// Across the screen, padding of width/2 on each side, two 2.5-width columns and a 2-width
		// gap add up to 8 widths, which is about displayWidth after integer division.
		paintView.setColumnWidth(2*width + width/2);
		paintView.setVerticalSpacing(height);
		paintView.setHorizontalSpacing(2*width);
		paintView.setStretchMode(GridView.NO_STRETCH);
		paintView.setGravity(Gravity.CENTER);
		// The 13-height total is three rows of 3-height cells (9), two vertical spacings of one
		// height each (2), and one height of padding at the top and bottom (2).
		paintView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				height*13));
		paintView.setPadding(width/2, height, width/2, height);
		paintView.setAdapter(imageAdapter);
		paintView.requestFocus();
		// The PaintView gets the same array objects that this activity later changes in
		// handleNext.
		paintView.setres(result);
		paintView.paintThumbIds = questionImages;

		linearLayout = (LinearLayout) findViewById(R.id.fruit_layout);
		linearLayout.addView(paintView);

		back = (Button)findViewById(R.id.back);
		back.getLayoutParams().width = 3*width/2;
		back.getLayoutParams().height = height;
		back.setOnClickListener(new View.OnClickListener(){ 
			public void onClick(View v) {
				// Adds the PaintView's log, drops one trailing newline, and saves only when the
				// text is longer than one character; the activity closes either way.
				sb.append(paintView.resultData());
				if(sb.toString().length()>1){
					String str = sb.toString();
					if(str.charAt(str.length()-1)=='\n'){	
						sb.deleteCharAt(sb.toString().lastIndexOf("\n"));				
					}
					savescore(sb.toString());   
				}
				finish();
			}
		});

		// Plays the instruction audio when the screen opens; onDestroy releases the player.
		myMediaPlayer = MediaPlayer.create(FruitToFruit.this, R.raw.instruction1);
		myMediaPlayer.start(); 
	}
	
	public void createQuestionList(){
		questions[0] = new QA(R.drawable.apple, R.drawable.apple_g, R.drawable.apple_red, "Apple");
		questions[1] = new QA(R.drawable.banana, R.drawable.banana_g, R.drawable.banana_red, "Banana");
		questions[2] = new QA(R.drawable.grapes, R.drawable.grapes_g, R.drawable.grapes_red, "Grapes");
		questions[3] = new QA(R.drawable.pomegranate, R.drawable.pomegranate_g, R.drawable.pomegranate_red, "Pomegranate");
		questions[4] = new QA(R.drawable.guava, R.drawable.guava_g, R.drawable.guava_red, "Guava");
		questions[5] = new QA(R.drawable.lychee, R.drawable.lychee_g, R.drawable.lychee_red, "Litchi");		
		questions[6] = new QA(R.drawable.muskmelon, R.drawable.muskmelon_g, R.drawable.muskmelon_red, "Muskmelon");
		questions[7] = new QA(R.drawable.orange, R.drawable.orange_g, R.drawable.orange_red, "Orange");
		questions[8] = new QA(R.drawable.papaya, R.drawable.papaya_g, R.drawable.papaya_red, "Papaya");
		questions[9] = new QA(R.drawable.pineapple, R.drawable.pineapple_g, R.drawable.pineapple_red, "Pineapple");
		questions[10] = new QA(R.drawable.sapodilla, R.drawable.sapodilla_g, R.drawable.sapodilla_red, "Sapodilla");
		questions[11] = new QA(R.drawable.strawberry, R.drawable.strawberry_g, R.drawable.strawberry_red, "Strawberry");
		questions[12] = new QA(R.drawable.custardapple, R.drawable.custardapple_g, R.drawable.custardapple_red, "Custard apple");
		questions[13] = new QA(R.drawable.watermelon, R.drawable.watermelon_g, R.drawable.watermelon_red, "Watermelon");		
		
		// Arrays.asList writes through to the array it wraps, so shuffling the list reorders
		// questions itself.
		Collections.shuffle(Arrays.asList(questions));
		Collections.shuffle(Arrays.asList(questions));
		// The first round uses pool entries 0 to 2, and the copies keep answers3 independent of
		// questions3.
		for(int i=0;i<=2;i++){
			questions1.add(questions[i].getQuestion());
			questions3.add(new QA(questions[i].getQuestion(), questions[i].getGreen(), questions[i].getRed(), questions[i].getAnswer()));
			answers3.add(new QA(questions[i].getQuestion(), questions[i].getGreen(), questions[i].getRed(), questions[i].getAnswer()));
		}
		
		// Only the right column is shuffled, so the left column keeps pool order.
		Collections.shuffle(answers3);
		Collections.shuffle(answers3);
		for(int i=0;i<=2;i++){
			questions2.add(answers3.get(i).getQuestion());
		}
		int quesid = questions1.get(0);
		// If the left column is A,B,C and the right column is C,A,B, result becomes {1,2,0}.
		result[0] = questions2.indexOf(quesid);
		quesid = questions1.get(1);
		result[1] = questions2.indexOf(quesid);
		quesid = questions1.get(2);
		result[2] = questions2.indexOf(quesid);
		
		// interleave question and answer images for the two grid columns
		for (int i=0; i<3; i++){
			questionImages[2*i]=questions1.get(i);
			questionImages[2*i+1]=questions2.get(i);
		}
	}
	
	public void handleNext(){
		// Clears every drawn line before the next set of pictures appears.
		paintView.done(1);
		paintView.points.clear();//need to clear all lines
		paintView.points2.clear();

			// The counter starts at 1 and rises by 2, so successive calls load entries 1–3, 3–5,
			// up to 11–13. When the call arrives with the counter at 13, neither branch runs.
			if(questionImageCounter < totalQuestionImages-2){
				for(int i=questionImageCounter;i<questionImageCounter+3;i++){			
					questions1.set(i-questionImageCounter,questions[i].getQuestion());
					questions3.set(i-questionImageCounter,new QA(questions[i].getQuestion(), questions[i].getGreen(), questions[i].getRed(), questions[i].getAnswer()));
					answers3.set(i-questionImageCounter,new QA(questions[i].getQuestion(), questions[i].getGreen(), questions[i].getRed(), questions[i].getAnswer()));
				}
			}
			else if (questionImageCounter == totalQuestionImages-2){
				for(int i=questionImageCounter;i<questionImageCounter+2;i++){
					questions1.set(i-questionImageCounter,questions[i].getQuestion());
					questions3.set(i-questionImageCounter,new QA(questions[i].getQuestion(), questions[i].getGreen(), questions[i].getRed(), questions[i].getAnswer()));
					answers3.set(i-questionImageCounter,new QA(questions[i].getQuestion(), questions[i].getGreen(), questions[i].getRed(), questions[i].getAnswer()));
				}
				// When only two entries are left, the third slot wraps round to pool entry 0.
				questions1.set(2,questions[0].getQuestion());
				questions3.set(2,new QA(questions[0].getQuestion(), questions[0].getGreen(), questions[0].getRed(), questions[0].getAnswer()));
				answers3.set(2,new QA(questions[0].getQuestion(), questions[0].getGreen(), questions[0].getRed(), questions[0].getAnswer()));
			}	
		
		// The counter reaching 13 marks the last round, which goes to the save-and-end path.
		if(questionImageCounter != totalQuestionImages-1){
			questionImageCounter+=2;	

			// The right column is reshuffled and result is recomputed exactly as in
			// createQuestionList.
			Collections.shuffle(answers3);
			Collections.shuffle(answers3);
			for(int i=0;i<=2;i++){
				questions2.set(i,answers3.get(i).getQuestion());
			}

			//get index of new questions of questionName1.
			int quesid = questions1.get(0);
			result[0] = questions2.indexOf(quesid);
			quesid = questions1.get(1);
			result[1] = questions2.indexOf(quesid);
			quesid = questions1.get(2);
			result[2] = questions2.indexOf(quesid);

			paintView.setres(result);
			// Setting the adapter again resets the grid before the new images are written and
			// notifyDataSetChanged rebinds the cells.
			paintView.setAdapter(imageAdapter);
			// interleave question and answer images for the two grid columns
			for (int i=0; i<3; i++){
				questionImages[2*i]=questions1.get(i);
				questionImages[2*i+1]=questions2.get(i);
			}
			paintView.questionName = questions3;
			paintView.answerName = answers3;
			paintView.paintThumbIds = questionImages;
			imageAdapter.notifyDataSetChanged();
		}
	    else{
	    	// The last newline is trimmed as the back paths do. sb is then emptied, as the paint
	    	// view still holds the log that Back in the wait would add again.
	    	sb.append(paintView.resultData());
	    	sb.deleteCharAt(sb.toString().lastIndexOf("\n"));
	    	savescore(sb.toString());
	    	sb.setLength(0);
	    	gameEnd();
	    }
	}


	/**
	 * Writes the log as the player's "level1" data, but only when a non-empty player name is
	 * stored in preferences. The database is opened and closed on each call.
	 */
	public void savescore(String data){
		SharedPreferences sharedPref = getSharedPreferences("mypref", MODE_PRIVATE);
		String playerName = sharedPref.getString("playerName", null);
		// Falls back to id 0 when no player id is stored.
		int id = sharedPref.getInt("playerID", 0);
		if( playerName != null && playerName.length() > 0 ) {
			mDbHelper.createDatabase();
			mDbHelper.open();
			mDbHelper.updateLevel(id, data, "level1");				
			mDbHelper.close();
		}  		  	    	  	
	}

	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the hardware back key with the same save-and-finish steps as the Back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			sb.append(paintView.resultData());
			if(sb.toString().length()>1){
				String str = sb.toString();
				if(str.charAt(str.length()-1)=='\n'){	
					sb.deleteCharAt(sb.toString().lastIndexOf("\n"));				
				}
				savescore(sb.toString());   
			}
			finish();
		}
		// The event still goes to the superclass after finish has been requested.
		return super.onKeyDown(keyCode, event); 
	}
	

	
	public void gameEnd(){ 
		gameover = new Intent(FruitToFruit.this, GameOver.class);
		// Waits 2000 ms after the last round before the game-over screen. A Handler built without
		// a looper posts to the calling thread's looper, which here is the UI thread.
		int DELAY = 2000;
		Handler myhandler = new Handler();
		myhandler.postDelayed(new Runnable() {
			public void run() {
				// A player who left during the wait gets no game-over screen.
				if(isFinishing())
					return;
				startActivity(gameover);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				finish();
			}
		}, DELAY);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the MediaPlayer created in onCreate.
		myMediaPlayer.release();
	}

	/**
	 * Supplies the six grid cells from questionImages, which it reads at bind time.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		public ImageAdapter(Context c) {
			mContext = c;    
		}   
		public int getCount() {
			// Always 6, the length of questionImages.
			return questionImages.length;
		}     
		public Object getItem(int position) {
			// The grid is driven only by position, so item and id lookups return placeholders.
			return null;
		}     
		public long getItemId(int position) {
			return 0;
		}     
		/* create a new ImageView for each item referenced by the Adapter */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {  // if it's not recycled, initialize some attributes
				imageView = new ImageView(mContext);
				// The cell size matches the 2.5-width column and 3-height row used in the layout
				// sums.
				imageView.setLayoutParams(new GridView.LayoutParams(2*width + width/2, 3*height));
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				
				// The id is set only when a view is first built; a recycled view keeps the id it
				// already has.
				imageView.setId(position);
			} else {
				imageView = (ImageView) convertView;
			}
			// The image is read from questionImages each time a cell is bound, so a round
			// rewritten in handleNext shows after notifyDataSetChanged.
			imageView.setImageResource(questionImages[position]);
			
			return imageView;  
		}  
	}  



}
