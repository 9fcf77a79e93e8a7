/*
 * Runs a fifteen-round picture quiz: a fruit picture appears on top and the player taps which of
 * three choice images below matches it. onCreate sizes the views, draws a random question order,
 * fills the image and name tables for the chosen language and shows the first screen. Each tap
 * goes through onClick to gameLogic, which compares view tags, records every attempt in a text log
 * and moves on after a right answer. The round counter, the log and the last wrong question are
 * shared fields that gameLogic advances. When the log is saved, on leaving or at the end, it
 * reaches the database only if a player name is stored in preferences.
 */
package com.rallevia.fruit;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.TableLayout;
import android.widget.TableRow;

import com.rallevia.database.TestAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class FruitToName extends Activity implements View.OnClickListener {
	Animation animAlpha,androidAnimation;
	LayoutAnimationController layoutcontroller;
	MediaPlayer mp = new MediaPlayer();
	/**
	 * Drawable ids of the question pictures, by index 0 to 14. Each choice view carries its entry
	 * as its tag, and a tap is right when that tag equals the one on first.
	 */
	public Integer gameBoard[] = new Integer[15];
	/**
	 * Drawable ids shown on the choice views; they differ by language, and their indices match
	 * gameBoard and fruitName.
	 */
	public Integer answerBoard[] = new Integer[15];
	/**
	 * Names written into the score log, indexed like the two boards.
	 */
	public String fruitName[] = new String[15];
	int language;
	int displayHeight,displayWidth,width,height;
	ImageView source;
	Intent intent,gameover;
    TestAdapter mDbHelper;
	MediaPlayer mediaPlayer;
	/**
	 * Name of the question that last drew a wrong tap, or null; it lets later attempts on the same
	 * question join that entry with a comma instead of starting a new one.
	 */
	String wrongQuestion=null;
	/**
	 * Score log, one line per question as Question-Answer with wrong answers first, e.g.
	 * Banana-Apple,Grapes,Banana when two wrong taps come before the right one.
	 */
	StringBuilder sb=new StringBuilder();
	/**
	 * Current screen, 0 to 14; it reaches 15 only after the last right answer.
	 */
	int screenCounter=0;
	int right,wrong;
	/**
	 * Board index of the question on screen, taken from questionOrder.
	 */
	int sequenceNumber=0;
	Integer[] questionOrder;
	ImageView image1,image2,image3,second,first;
	TableLayout tableLayout1;
	TableRow tableRow,tableRow2;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fruit_to_name);
		mDbHelper=new TestAdapter(this);
		// The starting intent needs extras holding language; createQuestionList fills the tables
		// only for 0 and 1.
		language=getIntent().getExtras().getInt("language");
		System.out.println("Language="+language);
		Display display=getWindowManager().getDefaultDisplay();	
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		displayHeight=outMetrics.heightPixels;
		displayWidth=outMetrics.widthPixels;
		// Layout unit of an eighth of the width and a twelfth of the height: on a 1080x1920 screen
		// that is 135 by 160, so each picture, at two and a half units, is 337 by 400.
		width=displayWidth/8;	
		height=displayHeight/12;	
		questionOrder=randomQuestionOrder();
		/* Animation & LayoutAnimationController */ 
		animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
		androidAnimation= AnimationUtils.loadAnimation(this,R.anim.bounce);
		layoutcontroller=new LayoutAnimationController(androidAnimation);
		tableLayout1=(TableLayout)findViewById(R.id.tableLayout1);
		tableRow=(TableRow)findViewById(R.id.tableRow1);
		tableRow.setPadding(width,height*2,width,height*3);
		tableRow2=(TableRow)findViewById(R.id.tableRow2);
		first=(ImageView)findViewById(R.id.first);//Q
		second=(ImageView)findViewById(R.id.second);//A
        //Image1
		image1=(ImageView)findViewById(R.id.imageView1);
		image1.getLayoutParams().width=(width*2)+(width/2);
		image1.getLayoutParams().height=(height*2)+(height/2);
		image1.setOnClickListener(this);
		//Image2
		image2=(ImageView)findViewById(R.id.imageView2);
		image2.getLayoutParams().width=(width*2)+(width/2);
		image2.getLayoutParams().height=(height*2)+(height/2);
		image2.setOnClickListener(this);
		//Image3
		image3=(ImageView)findViewById(R.id.imageView3);
		image3.getLayoutParams().width=(width*2)+(width/2);
		image3.getLayoutParams().height=(height*2)+(height/2);
		image3.setOnClickListener(this);
		// createQuestionList has to run before createNextScreen, which reads all three tables.
		createQuestionList();
		createNextScreen();
		Button back= (Button) findViewById(R.id.back);
		// On the same 1080x1920 screen the back button is 202 by 120.
		back.getLayoutParams().width=(width*3)/2;
		back.getLayoutParams().height=(height*3)/4;
		// Saves the log before leaving. A trailing newline is dropped, and a log of one character
		// or less is not saved; after wrong taps on an unanswered question, that entry has no
		// newline and is saved as it is.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(sb.toString().length()>1) {
					String str=sb.toString();
					if(str.charAt(str.length()-1)=='\n')
						sb.deleteCharAt(sb.toString().lastIndexOf("\n"));
					savescore(sb.toString());
				}
				finish();				
			}
		});
		// Instruction audio plays once per start and is released in onDestroy.
		mediaPlayer=MediaPlayer.create(this, R.raw.instruction_fruit_to_name);
		mediaPlayer.start();
	}
	@Override
	public void onClick(View v) {
		// Only the three choice images use this listener, so the cast holds.
		source = (ImageView) v;
		// A tap counts only while a question is shown: a right answer clears first's tag until the
		// next question appears.
		if(first.getTag()!=null)
			gameLogic();
	}	
	
	/**
	 * Loads the three choices of the block of three that holds screenCounter, each with white
	 * border, question-picture tag and choice image. Each view's id is set to its board index,
	 * which gameLogic reads back through getId() to look up fruitName and answerBoard. One second
	 * later the question picture is shown.
	 */
	public void createNextScreen(){
		// E.g. with questionOrder starting 2,0,1, screen 0 asks for index 2 while showing indices
		// 0, 1 and 2.
		sequenceNumber = questionOrder[screenCounter];
			
		if(screenCounter < 3){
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
		else if(screenCounter >=3 && screenCounter<6) {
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
		else if(screenCounter >=6 && screenCounter<9) {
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
		else if(screenCounter>=9 && screenCounter<12) {
			image1.setId(9);
			image1.setTag(gameBoard[9]);
			image1.setImageResource(answerBoard[9]);
			image1.setBackgroundResource(R.drawable.border_white);
			image2.setId(10);
			// Screen 0 to 2 draw from indices 0-2, 3-5 from 3-5 and so on, so
			// questionOrder[screenCounter] always names one of the three images on the current
			// screen.
			image2.setTag(gameBoard[10]);
			image2.setImageResource(answerBoard[10]);
			image2.setBackgroundResource(R.drawable.border_white);
			image3.setId(11);
			image3.setTag(gameBoard[11]);
			image3.setImageResource(answerBoard[11]);
			image3.setBackgroundResource(R.drawable.border_white);
		}
		else if(screenCounter>=12 && screenCounter<15) {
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
//************************************delay************************************
		int DELAY = 1000;
		Handler handler = new Handler();
		// After a right answer first's tag stays null until this runs, so taps on the new choices
		// are ignored for this second while the green borders still show.
		handler.postDelayed(new Runnable() {
			@SuppressLint("NewApi")
			public void run(){
				first.getLayoutParams().width=(width*2)+(width/2);
				first.getLayoutParams().height=(height*2)+(height/2);
				first.setBackgroundResource(R.drawable.border_white);
				first.setImageResource(gameBoard[sequenceNumber]);
				first.setTag(gameBoard[sequenceNumber]);
				second.getLayoutParams().width=(width*2)+(width/2);
				second.getLayoutParams().height=(height*2)+(height/2);
				second.setBackgroundResource(R.drawable.border_white);
				second.setTag(11);
				// second shows the next drawable again, replacing the image of the last right
				// answer.
				second.setImageResource(R.drawable.next);
			    tableLayout1.setLayoutAnimation(layoutcontroller);
			}
		}, DELAY);
//****************************enddelay************************************
		
	}
	/**
	 * Shuffles each block of three indices on its own and joins them, so position i always holds
	 * an index from block i/3, e.g. 1,2,0, 5,3,4, 6,8,7, 11,9,10, 13,14,12. Each loop takes a
	 * random remaining element and removes it, so no index repeats within a block.
	 */
	public Integer[] randomQuestionOrder() {
		Random generator = new Random();
		ArrayList<Integer> finalScreenGameData = new ArrayList<Integer>();
		Integer[] r1={0,1,2};
		Integer[] r2={3,4,5};
	    Integer[] r3={6,7,8};
	    Integer[] r4={9,10,11};
	    Integer[] r5={12,13,14};
	    List<Integer> intList1 = new ArrayList<Integer>(Arrays.asList(r1));
	    List<Integer> intList2 = new ArrayList<Integer>(Arrays.asList(r2));
	    List<Integer> intList3 = new ArrayList<Integer>(Arrays.asList(r3));
	    List<Integer> intList4 = new ArrayList<Integer>(Arrays.asList(r4));
	    List<Integer> intList5 = new ArrayList<Integer>(Arrays.asList(r5));
	   
		for(int i=0; i<3; i++){
			int position = generator.nextInt(intList1.size());
			finalScreenGameData.add(intList1.get(position));
			intList1.remove(position);		
		}
		for(int i=0; i<3; i++){
			int position = generator.nextInt(intList2.size());
			finalScreenGameData.add(intList2.get(position));
			intList2.remove(position);		
		}
		for(int i=0; i<3; i++){
			int position = generator.nextInt(intList3.size());
			finalScreenGameData.add(intList3.get(position));
			intList3.remove(position);		
		}
		for(int i=0; i<3; i++){
			int position = generator.nextInt(intList4.size());
			finalScreenGameData.add(intList4.get(position));
			intList4.remove(position);		
		}
		for(int i=0; i<3; i++){
			int position = generator.nextInt(intList5.size());
			finalScreenGameData.add(intList5.get(position));
			intList5.remove(position);		
		}
	    return finalScreenGameData.toArray(new Integer[0]);
	}	
	/*
	 * Function for storing score.
	 */
	public void savescore(String data)
	{
		// Reads the current player from private preferences; with no name stored nothing is
		// written, and a missing id reads as 0.
		SharedPreferences sharedPref = getSharedPreferences("mypref",MODE_PRIVATE);
		String playerName=sharedPref.getString("playerName", null);
		int id=sharedPref.getInt("playerID", 0);
		if(playerName!=null && playerName.length()>0)
		{
			// Passes the player id, the log and the label level4 to updateLevel, with the database
			// opened before the call and closed after it.
			mDbHelper.createDatabase();
			mDbHelper.open();
			mDbHelper.updateLevel(id, data, "level4");
			mDbHelper.close();
		}	
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same save as the on-screen back button; the key event then still goes on to the default
		// handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(sb.toString().length()>1) {
				String str=sb.toString();
				if(str.charAt(str.length()-1)=='\n')	
					sb.deleteCharAt(sb.toString().lastIndexOf("\n"));
				savescore(sb.toString());
			}
			finish();		
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void gameLogic(){
		// Both tags are boxed Integer drawable ids, so equals compares values: the tap is right
		// when the tapped choice carries the question picture's id.
		if(source.getTag().equals(first.getTag())){
			// If this question already had wrong taps, only the tapped name is added to its open
			// entry; otherwise a full entry starts, e.g. Banana-Banana for a first-try hit. The
			// newline then closes the entry.
			if(wrongQuestion!=null && wrongQuestion.equalsIgnoreCase(fruitName[sequenceNumber]))
				sb.append(","+fruitName[source.getId()]);
			else
				sb.append(fruitName[sequenceNumber]+"-"+fruitName[source.getId()]);
			
			sb.append("\n");
			// Cleared so that the next question's first wrong tap starts a new entry.
			wrongQuestion=null;
			second.setImageResource(answerBoard[source.getId()]);
			second.setBackgroundResource(R.drawable.border_green);
			first.setBackgroundResource(R.drawable.border_green);
			first.setTag(null);
			// 15 screens in all (0 to 14); after the last correct answer the score is saved without
			// its last newline and the game-over screen opens instead of a new screen.
			screenCounter++;
			if(screenCounter<=14)
				createNextScreen();
			else
			{
				sb.deleteCharAt(sb.toString().lastIndexOf("\n"));
				savescore(sb.toString());
				gameEnd();
			}
			// The success sound plays on every right answer, the last included.
			playmusic(1);
		}
		else{
			// A wrong tap leaves the screen and counter as they are and only extends the log: the
			// first miss on a question writes Question-Picked, and later misses on it add ,Picked.
			playmusic(0);
			second.startAnimation(animAlpha);
					
			if(wrongQuestion==null) 
			{
				wrongQuestion=fruitName[sequenceNumber];		
				sb.append(fruitName[sequenceNumber]+"-"+fruitName[source.getId()]);				
			}
			else
			{
				if(wrongQuestion.equalsIgnoreCase(fruitName[sequenceNumber]))
					sb.append(","+fruitName[source.getId()]);
				else if(!wrongQuestion.equalsIgnoreCase(fruitName[sequenceNumber]))
				{
					wrongQuestion=fruitName[sequenceNumber];
					sb.append(fruitName[sequenceNumber]+"-"+fruitName[source.getId()]);
				}
			}		
			
		}
	}
	/**
	 * Both languages share the question pictures and names and differ only in the choice image
	 * set, _1 or _2. Index 14 repeats index 0, but the two sit on different screens, so no screen
	 * shows two choices with the same tag.
	 */
	public void createQuestionList(){
		if(language==0){
		gameBoard[0] = R.drawable.apple ;
		gameBoard[1] = R.drawable.banana ;
		gameBoard[2] = R.drawable.grapes ;
		gameBoard[3]= R.drawable.guava ;
		gameBoard[4] = R.drawable.pomegranate ;
		gameBoard[5] = R.drawable.lychee ;
		gameBoard[6] = R.drawable.muskmelon ;
		gameBoard[7] = R.drawable.orange ;
		gameBoard[8] = R.drawable.papaya ;
		gameBoard[9] = R.drawable.pineapple ;
		gameBoard[10] = R.drawable.sapodilla ;
		gameBoard[11] = R.drawable.strawberry ;
		gameBoard[12] = R.drawable.custardapple ;
		gameBoard[13] = R.drawable.watermelon ;
		gameBoard[14] = R.drawable.apple ;	
				
		answerBoard[0] = R.drawable.apple_1 ;
		answerBoard[1] = R.drawable.banana_1 ;
		answerBoard[2] = R.drawable.grapes_1 ;
		answerBoard[3]= R.drawable.guava_1 ;
		answerBoard[4] = R.drawable.pomegranate_1 ;
		answerBoard[5] = R.drawable.lychee_1 ;
		answerBoard[6] = R.drawable.muskmelon_1 ;
		answerBoard[7] = R.drawable.orange_1 ;
		answerBoard[8] = R.drawable.papaya_1 ;
		answerBoard[9] = R.drawable.pineapple_1 ;
		answerBoard[10] = R.drawable.sapodilla_1 ;
		answerBoard[11] = R.drawable.strawberry_1 ;
		answerBoard[12] = R.drawable.custardapple_1 ;
		answerBoard[13] = R.drawable.watermelon_1 ;
		answerBoard[14] = R.drawable.apple_1 ;
		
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
		else if(language==1)
		{
			gameBoard[0] = R.drawable.apple ;
			gameBoard[1] = R.drawable.banana ;
			gameBoard[2] = R.drawable.grapes ;
			gameBoard[3]= R.drawable.guava ;
			gameBoard[4] = R.drawable.pomegranate ;
			gameBoard[5] = R.drawable.lychee ;
			gameBoard[6] = R.drawable.muskmelon ;
			gameBoard[7] = R.drawable.orange ;
			gameBoard[8] = R.drawable.papaya ;
			gameBoard[9] = R.drawable.pineapple ;
			gameBoard[10] = R.drawable.sapodilla ;
			gameBoard[11] = R.drawable.strawberry ;
			gameBoard[12] = R.drawable.custardapple ;
			gameBoard[13] = R.drawable.watermelon ;
			gameBoard[14] = R.drawable.apple ;				
			
			answerBoard[0] = R.drawable.apple_2 ;
			answerBoard[1] = R.drawable.banana_2 ;
			answerBoard[2] = R.drawable.grapes_2 ;
			answerBoard[3]= R.drawable.guava_2 ;
			answerBoard[4] = R.drawable.pomegranate_2 ;
			answerBoard[5] = R.drawable.lychee_2 ;
			answerBoard[6] = R.drawable.muskmelon_2 ;
			answerBoard[7] = R.drawable.orange_2 ;
			answerBoard[8] = R.drawable.papaya_2 ;
			answerBoard[9] = R.drawable.pineapple_2 ;
			answerBoard[10] = R.drawable.sapodilla_2 ;
			answerBoard[11] = R.drawable.strawberry_2 ;
			answerBoard[12] = R.drawable.custardapple_2 ;
			answerBoard[13] = R.drawable.watermelon_2 ;
			answerBoard[14] = R.drawable.apple_2 ;
			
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
	/**
	 * After two seconds, opens the game-over screen with a slide transition and closes this one.
	 */
	public void gameEnd(){
		gameover=new Intent(this,GameOver.class);
		int DELAY = 2000;
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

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
	/**
     * Music controller
     */
	private void playmusic(int sound) {
		// release() is run on the old player before it is replaced, so a sound still playing stops
		// and frees its player before the next one starts.
		mp.release();
		// 0 is the error sound, 1 and 2 are success sounds; the new player is kept in mp so that
		// the next call and onDestroy can release it.
		if(sound==0)
			mp = MediaPlayer.create(this, R.raw.err);
		else if(sound==1)
			mp = MediaPlayer.create(this, R.raw.succ1);
		else if(sound==2)
			mp = MediaPlayer.create(this, R.raw.succ2);
		
		mp.start();
	}
	public void playerstop() {
		if(mp!=null)
			mp.release();
	}
	/**
	 * Frees both players: the instruction audio and the last sound played.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mediaPlayer.release();
		playerstop();
	}
	/**
	 * Returns mp to its idle state without freeing it.
	 */
	public void playerreset(){
		if(mp!=null)
			mp.reset();
	}
}
