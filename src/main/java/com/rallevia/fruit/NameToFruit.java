/*
 * Runs a fifteen-question picture-matching game: each screen shows three answer pictures from one
 * block of three indexes, then, a second later, a question picture, and the player taps the answer
 * whose tag equals the question's tag. onCreate sizes the views from the display, fills three
 * parallel arrays through createQuestionList, draws a random question order and builds the first
 * screen. Each accepted tap goes through gameLogic, which records the attempt in the string
 * builder and either builds the next screen or saves the score and queues the game-over screen.
 * The score text goes to the database under "level3", also when the player leaves early through
 * the back button or back key.
 */
package com.rallevia.fruit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.rallevia.database.TestAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class NameToFruit extends Activity implements View.OnClickListener {
	/**
	 * screenCounter counts right answers, from 0 up to 15, and picks both the question and the
	 * block of answers shown.
	 */
	int wrong, right, displayWidth, displayHeight, height, width, screenCounter;
	MediaPlayer mp = new MediaPlayer();
	StringBuilder sb = new StringBuilder();
	/**
	 * Name of the question that already has a wrong attempt recorded; it is cleared on a right
	 * answer so the next question starts a new score line.
	 */
	String wrongQuestion = null;
	ImageView  source, target,first,second, image1, image2,image3;
	int sequenceNumber=0, language;
	Animation animAlpha, androidAnimation;
	RelativeLayout rl;Intent intent,gameover;
	TableLayout tableLayout1;
	TableRow tableRow,tableRow2;
	LayoutAnimationController layoutcontroller;
	/**
	 * gameBoard, answerBoard and fruitName are parallel: index i holds the question picture,
	 * answer picture and name of the same fruit.
	 */
	public Integer[] gameBoard=new Integer[15];
	public Integer[] answerBoard=new Integer[15];
	public String[] fruitName=new String[15];
	/**
	 * A permutation of 0 to 14 in which each block of three positions holds the same three
	 * numbers, shuffled.
	 */
	Integer[] questionOrder;
	TestAdapter mDbHelper;
	MediaPlayer mediaPlayer;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.name_to_fruit);
		mDbHelper = new TestAdapter(this);
		// Extras must be present or this throws; a missing "language" key gives 0, the first
		// picture set.
		language=this.getIntent().getExtras().getInt("language");
		System.out.println("Language="+language);

		Display display = getWindowManager().getDefaultDisplay();

		DisplayMetrics dm = new DisplayMetrics();

		display.getMetrics(dm);

		displayHeight = dm.heightPixels;

		displayWidth = dm.widthPixels;

		// The screen is split into an 8 by 12 grid of units; on an 800 by 1280 display a unit is
		// 100 by 106 pixels.
		width=displayWidth/8;
		height=displayHeight/12;
		// The order must exist before createNextScreen reads questionOrder below.
		questionOrder=randomQuestionOrder();
		animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
		androidAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
		layoutcontroller = new LayoutAnimationController(androidAnimation);
		tableLayout1=(TableLayout)findViewById(R.id.tableLayout1);
		
		tableRow=(TableRow)findViewById(R.id.tableRow1);
		tableRow.setPadding(width,2*height, width,3*height);
		tableRow2=(TableRow)findViewById(R.id.tableRow2);
		
		first=(ImageView)findViewById(R.id.first);
		second=(ImageView)findViewById(R.id.second);
		
		image1=(ImageView)findViewById(R.id.imageView1);	
		// Each picture is two and a half units, so 250 by 265 pixels on the 800 by 1280 example.
		image1.getLayoutParams().width = 2* width+(width/2);
		image1.getLayoutParams().height = 2* height+(height/2);
		
	    image1.setOnClickListener(this);
	    
	    image2=(ImageView)findViewById(R.id.imageView2);
		image2.getLayoutParams().width = 2* width+(width/2);
		image2.getLayoutParams().height = 2* height+(height/2);
		image2.setOnClickListener(this);
		
		image3=(ImageView)findViewById(R.id.imageView3);
		image3.getLayoutParams().width = 2* width+(width/2);
		image3.getLayoutParams().height = 2* height+(height/2);
		image3.setOnClickListener(this);
		// The arrays must be filled before createNextScreen reads gameBoard and answerBoard.
		createQuestionList();
		createNextScreen();
		Button back=(Button)findViewById(R.id.back);
		// One and a half units wide and three quarters of a unit high, 150 by 79 pixels in the
		// example, since 318/4 truncates.
		back.getLayoutParams().width = 3* width/2;
		back.getLayoutParams().height = 3* height/4;
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a non-trivial score is saved; a trailing newline from the last right answer
				// is removed first.
				if (sb.toString().length() > 1) {
					String str = sb.toString();
					if (str.charAt(str.length() - 1) == '\n') {
						sb.deleteCharAt(sb.toString().lastIndexOf("\n"));
					}
					savescore(sb.toString());
				}
		
				finish();
			}
		});
		// Plays the spoken instruction once; this player is released in onDestroy.
		mediaPlayer=MediaPlayer.create(this, R.raw.instruction_name_to_fruit);
		mediaPlayer.start();
	}
	
	@Override
	public void onClick(View v) {
		source =(ImageView)v;
		// A tap counts only while a question is shown: a right answer clears first's tag until the
		// next question appears.
		if(first.getTag()!=null)
			gameLogic();
	}

	/**
	 * Shows the three answers of the block that holds screenCounter, then after one second the
	 * question picture and placeholder.
	 */
	public void createNextScreen()
	{
			// questionOrder maps the screen counter to the question index shown in first.
			sequenceNumber=questionOrder[screenCounter];
			// The block follows from screenCounter: at counter 7 the answers are indexes 6 to 8,
			// and questionOrder[7] also lies in 6 to 8, so the right answer is always on screen.
			if (screenCounter < 3) {
				// The view id is set to the array index, which gameLogic reads back through getId
				// to find the chosen answer's name and picture.
				image1.setId(0);
				image1.setTag(gameBoard[0]);
				image1.setImageResource(answerBoard[0]);
				image1.setBackgroundResource(R.drawable.border_white);
				image2.setId(1);
				image2.setTag(gameBoard[1]);
				image2.setImageResource(answerBoard[1]);
				image2.setBackgroundResource(R.drawable.border_white);
				image3.setId(2);
				image3.setTag(gameBoard[2]);
				image3.setImageResource(answerBoard[2]);
				image3.setBackgroundResource(R.drawable.border_white);
			}
			else if(screenCounter >= 3 && screenCounter < 6 )
			{
				image1.setId(3);
				image1.setTag(gameBoard[3]);
				image1.setImageResource(answerBoard[3]);
				image1.setBackgroundResource(R.drawable.border_white);
				image2.setId(4);
				image2.setTag(gameBoard[4]);
				image2.setImageResource(answerBoard[4]);
				image2.setBackgroundResource(R.drawable.border_white);
				image3.setId(5);
				image3.setTag(gameBoard[5]);
				image3.setImageResource(answerBoard[5]);
				image3.setBackgroundResource(R.drawable.border_white);
			}
			else if(screenCounter >= 6 && screenCounter < 9 )
			{
				image1.setId(6);
				image1.setTag(gameBoard[6]);
				image1.setImageResource(answerBoard[6]);
				image1.setBackgroundResource(R.drawable.border_white);
				image2.setId(7);
				image2.setTag(gameBoard[7]);
				image2.setImageResource(answerBoard[7]);
				image2.setBackgroundResource(R.drawable.border_white);
				image3.setId(8);
				image3.setTag(gameBoard[8]);
				image3.setImageResource(answerBoard[8]);
				image3.setBackgroundResource(R.drawable.border_white);
							
			}
			else if(screenCounter >= 9 && screenCounter < 12)
			{
				image1.setId(9);
				image1.setTag(gameBoard[9]);
				image1.setImageResource(answerBoard[9]);
				image1.setBackgroundResource(R.drawable.border_white);
				image2.setId(10);
				image2.setTag(gameBoard[10]);
				image2.setImageResource(answerBoard[10]);
				image2.setBackgroundResource(R.drawable.border_white);
				image3.setId(11);
				image3.setTag(gameBoard[11]);
				image3.setImageResource(answerBoard[11]);
				image3.setBackgroundResource(R.drawable.border_white);
				
			}
			else if(screenCounter >= 12 && screenCounter < 15 )
			{

				image1.setId(12);
				image1.setTag(gameBoard[12]);
				image1.setImageResource(answerBoard[12]);
				image1.setBackgroundResource(R.drawable.border_white);
				image2.setId(13);
				image2.setTag(gameBoard[13]);
				image2.setImageResource(answerBoard[13]);
				image2.setBackgroundResource(R.drawable.border_white);
				image3.setId(14);
				image3.setTag(gameBoard[14]);
				image3.setImageResource(answerBoard[14]);
				image3.setBackgroundResource(R.drawable.border_white);
				
			}
			// first's tag is set only inside the delayed task, so taps in this second are ignored
			// while the tag is still null from the last right answer.
			int DELAY = 1000;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				@SuppressLint("NewApi")
				public void run() {
					first.getLayoutParams().width = 2* width+(width/2);
					first.getLayoutParams().height = 2* height+(height/2);
					first.setBackgroundResource(R.drawable.border_white);
					first.setImageResource(gameBoard[sequenceNumber]);
				    first.setTag(gameBoard[sequenceNumber]);
				
					second.getLayoutParams().width = 2* width+(width/2);
					second.getLayoutParams().height = 2* height+(height/2);
					second.setBackgroundResource(R.drawable.border_white);
					// The placeholder picture in second stays until a right answer replaces it
					// with the chosen answer.
					second.setTag(11);
					second.setImageResource(R.drawable.next);
					// The bounce animation is applied to the table's children through the layout
					// controller.
					tableLayout1.setLayoutAnimation(layoutcontroller);
				}	
			},DELAY);
			
	}

	/**
	 * Builds the order by drawing without replacement within each block, for example 2,0,1,4,3,5
	 * and so on, keeping every question in its own block.
	 */
	public Integer[] randomQuestionOrder()
	{
		Random generator = new Random();
		int i;
		ArrayList<Integer> finalScreenGameData = new ArrayList<Integer>();
		Integer[] randomList1 = {0, 1, 2};
		Integer[] randomList2 = {3, 4, 5};
		Integer[] randomList3 = {6, 7, 8};
		Integer[] randomList4 = {9, 10, 11};
		Integer[] randomList5 = {12, 13, 14};
		List<Integer> intList1= new ArrayList<Integer>(Arrays.asList(randomList1));
		List<Integer> intList2= new ArrayList<Integer>(Arrays.asList(randomList2));
		List<Integer> intList3= new ArrayList<Integer>(Arrays.asList(randomList3));
		List<Integer> intList4= new ArrayList<Integer>(Arrays.asList(randomList4));
		List<Integer> intList5= new ArrayList<Integer>(Arrays.asList(randomList5));
		for (i = 0; i < 3; i++) {
			// nextInt on the shrinking list size picks one of the remaining entries, which is then
			// removed so no index repeats.
			int position = generator.nextInt(intList1.size());
			finalScreenGameData.add(intList1.get(position));
			intList1.remove(position);
		}

		for (i = 0; i < 3; i++) {
			int position = generator.nextInt(intList2.size());
			finalScreenGameData.add(intList2.get(position));
			intList2.remove(position);
		}

		for (i = 0; i < 3; i++) {
			int position = generator.nextInt(intList3.size());
			finalScreenGameData.add(intList3.get(position));
			intList3.remove(position);
		}

		for (i = 0; i < 3; i++) {
			int position = generator.nextInt(intList4.size());
			finalScreenGameData.add(intList4.get(position));
			intList4.remove(position);
		}

		for (i = 0; i < 3; i++) {
			int position = generator.nextInt(intList5.size());
			finalScreenGameData.add(intList5.get(position));
			intList5.remove(position);
		}
		return finalScreenGameData.toArray(new Integer[0]);

	}

	public void savescore(String data) {

		// Scores are kept only for a named player; with no name stored nothing is written.
		SharedPreferences sharedPref = this.getSharedPreferences("mypref",
				Context.MODE_PRIVATE);

		String playerName = sharedPref.getString("playerName", null);
		int id = sharedPref.getInt("playerID", 0);

		if (playerName != null && playerName.length() > 0) {
			// The database is created if needed, opened, updated and closed in that order for each
			// save.
			mDbHelper.createDatabase();
			mDbHelper.open();
			mDbHelper.updateLevel(id, data, "level3");
			mDbHelper.close();

		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (sb.toString().length() > 1) {
				String str = sb.toString();
				if(str.charAt(str.length()-1) == '\n') { 
					sb.deleteCharAt(sb.toString().lastIndexOf("\n"));
				}

			

				savescore(sb.toString());
			}
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Tags are Integer picture ids compared with equals. Example: question Guava, tap Litchi gives
	 * "Guava-Litchi", tap Pomegranate adds ",Pomegranate", tap Guava adds ",Guava" and a newline;
	 * a right first try gives "Guava-Guava".
	 */
	public void gameLogic() {
		if (source.getTag().equals(first.getTag())) {
			if (wrongQuestion != null
					&& wrongQuestion.equalsIgnoreCase(fruitName[sequenceNumber])) {
				// A right answer after wrong ones only appends its name to the line already
				// started.
				sb.append("," + fruitName[source.getId()]);
			} else {
				sb.append(fruitName[sequenceNumber] + "-"
						+ fruitName[source.getId()]);
			}
			sb.append("\n");
			wrongQuestion=null;
			// second now shows the picture that was tapped, and both slots turn green.
			second.setImageResource(answerBoard[source.getId()]);
			second.setBackgroundResource(R.drawable.border_green);
			first.setBackgroundResource(R.drawable.border_green);
			// Clearing the tag blocks further taps until the next question appears.
			first.setTag(null);
			screenCounter++;
			// There are fifteen questions, so after counter value 14 the score is saved without its
			// last newline and the game-over screen is queued.
			if(screenCounter<=14)
			{
			createNextScreen();
			}
			else{
				// The newline just appended is always present here, so this removes exactly it.
				sb.deleteCharAt(sb.toString().lastIndexOf("\n"));
				savescore(sb.toString());
			gameEnd();
			}
			
				playmusic(1);
			
		}
		else
		{
			// A wrong tap keeps the same question, plays the error tone and flashes the
			// placeholder.
			playmusic(0);
			second.startAnimation(animAlpha);
			// A first wrong attempt opens a new "Question-Answer" line; later ones on the same
			// question add ",Answer".
			if (wrongQuestion == null) {
				wrongQuestion = fruitName[sequenceNumber];
				sb.append(fruitName[sequenceNumber] + "-"
						+ fruitName[source.getId()]);
			} else if (wrongQuestion.equalsIgnoreCase(fruitName[sequenceNumber])) {
				sb.append("," + fruitName[source.getId()]);
			} 
			
			else if (!wrongQuestion.equalsIgnoreCase(fruitName[sequenceNumber]))
			{
				wrongQuestion=fruitName[sequenceNumber];
				sb.append(fruitName[sequenceNumber] + "-"
						+ fruitName[source.getId()]);
			}
		}
	}
	
	/**
	 * Language 0 and 1 differ only in the question pictures; answers and names are the same. Any
	 * other value leaves the arrays empty.
	 */
	public void createQuestionList()
	{
		if(language == 0)
		{
			gameBoard[0]=R.drawable.apple_1;
			gameBoard[1]=R.drawable.banana_1;
			gameBoard[2]=R.drawable.grapes_1;
			gameBoard[3]=R.drawable.guava_1;
			gameBoard[4]=R.drawable.pomegranate_1;
			gameBoard[5]=R.drawable.lychee_1;
			gameBoard[6]=R.drawable.muskmelon_1;
			gameBoard[7]=R.drawable.orange_1;
			gameBoard[8]=R.drawable.papaya_1;
			gameBoard[9]=R.drawable.pineapple_1;
			gameBoard[10]=R.drawable.sapodilla_1;
			gameBoard[11]=R.drawable.strawberry_1;
			gameBoard[12]=R.drawable.custardapple_1;
			gameBoard[13]=R.drawable.watermelon_1;
			// Index 14 repeats the apple of index 0; they sit in different blocks of three, so
			// they never share a screen.
			gameBoard[14]=R.drawable.apple_1;		
			
			answerBoard[0]=R.drawable.apple;
			answerBoard[1]=R.drawable.banana;
			answerBoard[2]=R.drawable.grapes;
			answerBoard[3]=R.drawable.guava;
			answerBoard[4]=R.drawable.pomegranate;
			answerBoard[5]=R.drawable.lychee;
			answerBoard[6]=R.drawable.muskmelon;
			answerBoard[7]=R.drawable.orange;
			answerBoard[8]=R.drawable.papaya;
			answerBoard[9]=R.drawable.pineapple;
			answerBoard[10]=R.drawable.sapodilla;
			answerBoard[11]=R.drawable.strawberry;
			answerBoard[12]=R.drawable.custardapple;
			answerBoard[13]=R.drawable.watermelon;
			answerBoard[14]=R.drawable.apple;	
			fruitName[0]="Apple";
			fruitName[1]="Banana";
			fruitName[2]="Grapes";
			fruitName[3]="Guava";
			fruitName[4]="Pomegranate";
			fruitName[5]="Litchi";
			fruitName[6]="Muskmelon";
			fruitName[7]="Orange";
			fruitName[8]="Papaya";
			fruitName[9]="Pineapple";
			fruitName[10]="Sapodilla";
			fruitName[11]="Strawberry";
			fruitName[12]="Custard Apple";
			fruitName[13]="Watermelon";
			fruitName[14]="Apple";	
		}

		else if(language ==1)
		{
			gameBoard[0]=R.drawable.apple_2;
			gameBoard[1]=R.drawable.banana_2;
			gameBoard[2]=R.drawable.grapes_2;
			gameBoard[3]=R.drawable.guava_2;
			gameBoard[4]=R.drawable.pomegranate_2;
			gameBoard[5]=R.drawable.lychee_2;
			gameBoard[6]=R.drawable.muskmelon_2;
			gameBoard[7]=R.drawable.orange_2;
			gameBoard[8]=R.drawable.papaya_2;
			gameBoard[9]=R.drawable.pineapple_2;
			gameBoard[10]=R.drawable.sapodilla_2;
			gameBoard[11]=R.drawable.strawberry_2;
			gameBoard[12]=R.drawable.custardapple_2;
			gameBoard[13]=R.drawable.watermelon_2;
			gameBoard[14]=R.drawable.apple_2;		
			
			answerBoard[0]=R.drawable.apple;
			answerBoard[1]=R.drawable.banana;
			answerBoard[2]=R.drawable.grapes;
			answerBoard[3]=R.drawable.guava;
			answerBoard[4]=R.drawable.pomegranate;
			answerBoard[5]=R.drawable.lychee;
			answerBoard[6]=R.drawable.muskmelon;
			answerBoard[7]=R.drawable.orange;
			answerBoard[8]=R.drawable.papaya;
			answerBoard[9]=R.drawable.pineapple;
			answerBoard[10]=R.drawable.sapodilla;
			answerBoard[11]=R.drawable.strawberry;
			answerBoard[12]=R.drawable.custardapple;
			answerBoard[13]=R.drawable.watermelon;
			answerBoard[14]=R.drawable.apple;
			fruitName[0]="Apple";
			fruitName[1]="Banana";
			fruitName[2]="Grapes";
			fruitName[3]="Guava";
			fruitName[4]="Pomegranate";
			fruitName[5]="Litchi";
			fruitName[6]="Muskmelon";
			fruitName[7]="Orange";
			fruitName[8]="Papaya";
			fruitName[9]="Pineapple";
			fruitName[10]="Sapodilla";
			fruitName[11]="Strawberry";
			fruitName[12]="Custard Apple";
			fruitName[13]="Watermelon";
			fruitName[14]="Apple";
		}
	}
	public void gameEnd() {
		// Waits two seconds so the last success sound and green borders are seen before the
		// game-over screen.
		gameover = new Intent(this, GameOver.class);
		int DELAY = 2000;
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A player who left during the wait gets no game-over screen.
				if(isFinishing())
					return;
				startActivity(gameover);
				// The new screen slides in from the right while this one leaves to the left.
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				finish();
			}

		}, DELAY);
	}

	// play sounds
	private void playmusic(int sound) {
		// The old player is released and then replaced by a new one. Sound 0 is the error tone,
		// 1 is success, and 2 is the alternate success tone.
		mp.release();

		if (sound == 0) {
			mp = MediaPlayer.create(this, R.raw.err);
		}

		else if (sound == 1) {
			mp = MediaPlayer.create(this, R.raw.succ1);
		}

		else if (sound == 2) {
			mp = MediaPlayer.create(this, R.raw.succ2);
		}
		mp.start();
	}

	/**
	 * Releases the feedback player.
	 */
	public void playerstop() {
		if (mp != null) {
			mp.release();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both players are released when the activity is destroyed.
		mediaPlayer.release();
		playerstop();
	}

	/**
	 * Resets the feedback player without releasing it.
	 */
	public void playerreset() {
		if (mp != null) {
			mp.reset();
		}
	}

}
