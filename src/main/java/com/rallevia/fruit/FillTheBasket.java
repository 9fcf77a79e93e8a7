/*
 * Runs a matching round in which six fruit pictures appear in gray as drop slots and the same six
 * appear in color, in shuffled order, as draggable pieces. onCreate sizes every view from the
 * screen metrics, fills the twelve-fruit pool and deals the first round through
 * createQuestionList. A touch on a colored piece records it in source and starts a drag.
 * MyDragEventListener then compares the source tag with the slot's tag, both drawable ids, and
 * counts correct drops in trueCounter. After six correct drops the round counter advances, and
 * displayNextScreen, after a delay, either deals a new round or opens GameOver once five rounds
 * are done.
 */
package com.rallevia.fruit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

public class FillTheBasket extends Activity {

	/**
	 * width and height are an eighth of the screen width and a twelfth of its height; they set the
	 * table row margins and the back button size. tabletSize holds the screen diagonal in whole
	 * inches.
	 */
	int displayWidth,displayHeight,width,height,tabletSize;
	ImageView question1,question2,question3,question4,question5,question6;
	ImageView answer1,answer2,answer3,answer4,answer5,answer6;
	MediaPlayer mp=new MediaPlayer();
	MediaPlayer mediaPlayer;
	ImageView source,blackImageView;
	ImageView target;
	/**
	 * Pool of question-answer pairs filled once by addImagesInList; createQuestionList shuffles it
	 * in place and deals from its first six entries.
	 */
	ArrayList<QuestionAnswer> questions = new ArrayList<QuestionAnswer>(14);
	/**
	 * The six pairs dealt for the current round, held in two lists so that shuffling answers5
	 * leaves the slot order in questions5 untouched.
	 */
	ArrayList<QuestionAnswer> questions5,answers5;
	Bitmap sample;
	int imageHeight,imageWidth;
	/**
	 * screenCounter counts finished rounds and trueCounter counts correct drops in the current
	 * round; the drop handler resets trueCounter to 0 when it reaches 6.
	 */
	int screenCounter=0;
	int trueCounter=0;
	/**
	 * One listener instance is shared by all twelve image views; it writes the view under each
	 * drag event into the activity's target field.
	 */
	MyDragEventListener myDragEventListener = new MyDragEventListener();
	View toastLayout;
	Toast toast;
	Intent gameover;
	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fill_the_basket);
		System.out.println("Tablet Size"+tabletSize());
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics ();
		display.getMetrics(outMetrics);
		displayHeight = outMetrics.heightPixels;
		displayWidth = outMetrics.widthPixels;
		width=displayWidth/8;
		height=displayHeight/12;

		TableRow.LayoutParams lparams1 =new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// Both rows take 18% of the screen height and 90% of its width, with 5% side margins; only
		// the first row also gets top and bottom margins of one twelfth of the height. With a
		// 1200-pixel-tall screen the rows are 216 pixels tall and the first has 100-pixel margins.
		lparams1.height=(displayHeight*18)/100;
		lparams1.width=(displayWidth*90)/100;
		lparams1.bottomMargin=height;
		lparams1.topMargin=height;
		lparams1.leftMargin=(displayWidth*5)/100;
		lparams1.rightMargin=(displayWidth*5)/100;

		TableRow.LayoutParams lparams2 =new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		lparams2.height=(displayHeight*18)/100;
		lparams2.width=(displayWidth*90)/100;
		lparams2.leftMargin=(displayWidth*5)/100;
		lparams2.rightMargin=(displayWidth*5)/100;

		TableRow tableRow1 = (TableRow) findViewById(R.id.tableRow1);
		TableRow tableRow2 = (TableRow) findViewById(R.id.tableRow2);

		tableRow1.setLayoutParams(lparams1);
		tableRow2.setLayoutParams(lparams2);

		// Default picture size is 10% of screen height by 20% of width; it is narrowed below on
		// large screens.
		imageHeight=(displayHeight*10)/100;
		imageWidth=(displayWidth*20)/100;
		
		 // Physical size in inches is pixels divided by dots per inch on each axis, and the
		 // diagonal follows from Pythagoras. For a 1280 by 800 screen at 160 dpi that is 8 by 5
		 // inches, a diagonal of about 9.43, which rounds to 9 and selects the smaller 6% by 15%
		 // pictures.
		 DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		 float screenWidth  = dm.widthPixels / dm.xdpi;
		 float screenHeight = dm.heightPixels / dm.ydpi;
		 double screenSize = Math.sqrt(Math.pow(screenWidth, 2) +
		                               Math.pow(screenHeight, 2));
		 tabletSize=(int) Math.round(screenSize);
		 if(tabletSize>=9){
				imageHeight=(displayHeight*6)/100;
				imageWidth=(displayWidth*15)/100;
		 }
		
		
		question1=(ImageView) findViewById(R.id.question1);
		// Ids 1 to 6 mark the gray slots; the drop handler scores a drop only when the target
		// carries one of these ids, so they must stay distinct from the 7 to 12 given to the
		// pieces.
		question1.setId(1);
		question1.setOnDragListener(myDragEventListener);
		question1.getLayoutParams().width=imageWidth;
		question1.getLayoutParams().height=imageHeight;
		
		question2=(ImageView) findViewById(R.id.question2);
		question2.setId(2);
		question2.setOnDragListener(myDragEventListener);
		question2.getLayoutParams().width=imageWidth;
		question2.getLayoutParams().height=imageHeight;

		question3=(ImageView) findViewById(R.id.question3);
		question3.setId(3);
		question3.setOnDragListener(myDragEventListener);
		question3.getLayoutParams().width=imageWidth;
		question3.getLayoutParams().height=imageHeight;

		question4=(ImageView) findViewById(R.id.question4);
		question4.setId(4);
		question4.setOnDragListener(myDragEventListener);
		question4.getLayoutParams().width=imageWidth;
		question4.getLayoutParams().height=imageHeight;

		question5=(ImageView) findViewById(R.id.question5);
		question5.setId(5);
		question5.setOnDragListener(myDragEventListener);
		question5.getLayoutParams().width=imageWidth;
		question5.getLayoutParams().height=imageHeight;

		question6=(ImageView) findViewById(R.id.question6);
		question6.setId(6);
		question6.setOnDragListener(myDragEventListener);
		question6.getLayoutParams().width=imageWidth;
		question6.getLayoutParams().height=imageHeight;

		answer1=(ImageView) findViewById(R.id.answer1);
		answer1.setId(7);
		// Pieces get a touch listener to start dragging and also the drag listener, so a drop on
		// another piece is accepted but never scored.
		answer1.setOnTouchListener(new MyTouchListener());
		answer1.setOnDragListener(myDragEventListener);
		answer1.getLayoutParams().width=imageWidth;
		answer1.getLayoutParams().height=imageHeight;
		
		answer2=(ImageView) findViewById(R.id.answer2);
		answer2.setId(8);
		answer2.setOnTouchListener(new MyTouchListener());	
		answer2.setOnDragListener(myDragEventListener);
		answer2.getLayoutParams().width=imageWidth;
		answer2.getLayoutParams().height=imageHeight;

		answer3=(ImageView) findViewById(R.id.answer3);
		answer3.setId(9);
		answer3.setOnTouchListener(new MyTouchListener());
		answer3.setOnDragListener(myDragEventListener);
		answer3.getLayoutParams().width=imageWidth;
		answer3.getLayoutParams().height=imageHeight;

		answer4=(ImageView) findViewById(R.id.answer4);
		answer4.setId(10);
		answer4.setOnTouchListener(new MyTouchListener());
		answer4.setOnDragListener(myDragEventListener);
		answer4.getLayoutParams().width=imageWidth;
		answer4.getLayoutParams().height=imageHeight;

		answer5=(ImageView) findViewById(R.id.answer5);
		answer5.setId(11);
		answer5.setOnTouchListener(new MyTouchListener());
		answer5.setOnDragListener(myDragEventListener);
		answer5.getLayoutParams().width=imageWidth;
		answer5.getLayoutParams().height=imageHeight;

		answer6=(ImageView) findViewById(R.id.answer6);
		answer6.setId(12);
		answer6.setOnTouchListener(new MyTouchListener());
		answer6.setOnDragListener(myDragEventListener);
		answer6.getLayoutParams().width=imageWidth;
		answer6.getLayoutParams().height=imageHeight;

		// The pool must be filled before the first deal, because createQuestionList reads entries
		// 0 to 5 and would throw with fewer than six.
		addImagesInList();
		createQuestionList();

		LayoutInflater inflater = getLayoutInflater();
		toastLayout = inflater.inflate(R.layout.toast,(ViewGroup) findViewById(R.id.toast_layout));

		// The toast fills the screen with the inflated layout and is shown once per finished
		// round.
		toast=new Toast(FillTheBasket.this);
		toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL,0,0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastLayout);

		Button back = (Button)  findViewById(R.id.back);
		back.getLayoutParams().width=3*width/2;
		back.getLayoutParams().height=3*height/4;
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// The instruction clip plays once on entry; its player is kept in a field so onDestroy can
		// release it.
		mediaPlayer=MediaPlayer.create(this, R.raw.instruction1);
		mediaPlayer.start();
	}

	/**
	 * Deals one round. It shuffles the pool, copies its first six pairs into questions5 and
	 * answers5, and gives each slot a grayscale picture tagged with its drawable id. It then
	 * shuffles answers5 and gives each piece the colored picture with the same kind of tag. A slot
	 * and a piece match when their tags, both the int from getQuestion, are equal.
	 */
	public void createQuestionList(){

		questions5 = new ArrayList<QuestionAnswer>(6);
		answers5 = new ArrayList<QuestionAnswer>(6);

		Collections.shuffle(questions);
		Collections.shuffle(questions);

		for(int i=0;i<=5;i++){
			questions5.add(new QuestionAnswer(questions.get(i).getQuestion(),questions.get(i).getAnswer()));
			answers5.add(new QuestionAnswer(questions.get(i).getQuestion(),questions.get(i).getAnswer()));
		}

		question1.setTag(questions5.get(0).getQuestion());
		sample=BitmapFactory.decodeResource(getResources(),questions5.get(0).getQuestion());
		sample=convertColorIntoBlackAndWhiteImage(sample);
		question1.setImageBitmap(sample);

		question2.setTag(questions5.get(1).getQuestion());
		sample=BitmapFactory.decodeResource(getResources(),questions5.get(1).getQuestion());
		sample=convertColorIntoBlackAndWhiteImage(sample);
		question2.setImageBitmap(sample);

		question3.setTag(questions5.get(2).getQuestion());
		sample=BitmapFactory.decodeResource(getResources(),questions5.get(2).getQuestion());
		sample=convertColorIntoBlackAndWhiteImage(sample);
		question3.setImageBitmap(sample);

		question4.setTag(questions5.get(3).getQuestion());
		sample=BitmapFactory.decodeResource(getResources(),questions5.get(3).getQuestion());
		sample=convertColorIntoBlackAndWhiteImage(sample);
		question4.setImageBitmap(sample);

		question5.setTag(questions5.get(4).getQuestion());
		sample=BitmapFactory.decodeResource(getResources(),questions5.get(4).getQuestion());
		sample=convertColorIntoBlackAndWhiteImage(sample);
		question5.setImageBitmap(sample);

		question6.setTag(questions5.get(5).getQuestion());
		sample=BitmapFactory.decodeResource(getResources(),questions5.get(5).getQuestion());
		sample=convertColorIntoBlackAndWhiteImage(sample);
		question6.setImageBitmap(sample);

		// Only the pieces are reshuffled, so piece order no longer follows slot order, while each
		// dealt fruit still appears once among the slots and once among the pieces.
		Collections.shuffle(answers5);

		answer1.setImageResource(answers5.get(0).getQuestion());
		answer1.setTag(answers5.get(0).getQuestion());

		answer2.setImageResource(answers5.get(1).getQuestion());
		answer2.setTag(answers5.get(1).getQuestion());

		answer3.setImageResource(answers5.get(2).getQuestion());
		answer3.setTag(answers5.get(2).getQuestion());

		answer4.setImageResource(answers5.get(3).getQuestion());
		answer4.setTag(answers5.get(3).getQuestion());

		answer5.setImageResource(answers5.get(4).getQuestion());
		answer5.setTag(answers5.get(4).getQuestion());

		answer6.setImageResource(answers5.get(5).getQuestion());
		answer6.setTag(answers5.get(5).getQuestion());

	}

	/**
	 * Copies the bitmap into a mutable ARGB_8888 bitmap and draws that copy onto itself through a
	 * zero-saturation color filter, turning each pixel gray; the input bitmap itself is not drawn
	 * on.
	 */
	private Bitmap convertColorIntoBlackAndWhiteImage(Bitmap orginalBitmap) {

		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(0);

		ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);

		Bitmap blackAndWhiteBitmap = orginalBitmap.copy(
				Bitmap.Config.ARGB_8888, true);

		Paint paint = new Paint();
		paint.setColorFilter(colorMatrixFilter);

		Canvas canvas = new Canvas(blackAndWhiteBitmap);
		canvas.drawBitmap(blackAndWhiteBitmap, 0, 0, paint);

		return blackAndWhiteBitmap;
	}

	/**
	 * Adds twelve fruit pairs. It is called once from onCreate; a second call would append
	 * duplicate entries and let one round deal the same fruit twice.
	 */
	public void addImagesInList(){
		questions.add(new QuestionAnswer(R.drawable.apple_col,"Apple"));
		questions.add(new QuestionAnswer(R.drawable.banana_col,"Banana"));
		questions.add(new QuestionAnswer(R.drawable.pomegranate_col,"Pomegranate"));		
		questions.add(new QuestionAnswer(R.drawable.lychee_col,"Litchi"));
		questions.add(new QuestionAnswer(R.drawable.muskmelon_col,"Muskmelon"));
		questions.add(new QuestionAnswer(R.drawable.orange_col,"Orange"));
		questions.add(new QuestionAnswer(R.drawable.papaya_col,"Papaya"));
		questions.add(new QuestionAnswer(R.drawable.pineapple_col,"Pineapple"));
		questions.add(new QuestionAnswer(R.drawable.sapodilla_col,"Sapodilla"));
		questions.add(new QuestionAnswer(R.drawable.strawberry_col,"Strawberry"));
		questions.add(new QuestionAnswer(R.drawable.custardapple_col,"Custard apple"));
		questions.add(new QuestionAnswer(R.drawable.watermelon_col,"Watermelon"));
	}

	private void displayToast(){
		toast.show();
	}

	/**
	 * Schedules the next step 3000 ms later on a handler bound to the calling thread, here the UI
	 * thread that delivers the drop event. Once screenCounter reaches 5, after the fifth finished
	 * round, it opens GameOver and closes this screen. Otherwise it deals a new round and makes
	 * all six pieces visible again, since correct drops hid them.
	 */
	public void displayNextScreen(){
		gameover=new Intent(FillTheBasket.this,GameOver.class);
		int DELAY=3000;
		Handler handler=new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A player who left during the wait gets no new round and no game-over screen.
				if(isFinishing())
					return;
				if(screenCounter>=5){
					startActivity(gameover);
					overridePendingTransition(R.anim.right_in,R.anim.left_out);
					finish();
				}else{
					createQuestionList();
					answer1.setVisibility(ImageView.VISIBLE);
					answer2.setVisibility(ImageView.VISIBLE);
					answer3.setVisibility(ImageView.VISIBLE);
					answer4.setVisibility(ImageView.VISIBLE);
					answer5.setVisibility(ImageView.VISIBLE);
					answer6.setVisibility(ImageView.VISIBLE);
				}
			}
		}, DELAY);
	}

	private void playmusic(int i) {
		// playmusic releases the old player and swaps mp for a new one. Callers pass only 0, 1
		// or 2.
		mp.release();		
		// The old player is released before a new one is created, so each new sound stops the one
		// before it; the drop handler relies on this when the round-end sound replaces the success
		// sound.
		if(i==0){
			mp = MediaPlayer.create(this,R.raw.err);	
		}else if(i==1){
			mp = MediaPlayer.create(this,R.raw.succ1);
		}else if(i==2){
			mp = MediaPlayer.create(this,R.raw.succ2);
		}			
		mp.start();
	}
	public void playerstop(){
		if(mp!=null)
			mp.release();
	}
	/**
	 * Both players hold native media resources, so each is released when the screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mediaPlayer.release();
		playerstop();
	}
	public void playerreset(){
		if(mp!=null)
			mp.reset();
	}

	/**
	 * Returns the screen diagonal in inches, computed the same way as in onCreate but unrounded,
	 * or 0 if anything throws; onCreate only prints this value.
	 */
	public double tabletSize(){
		double size=0;
		try
		{
		 DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		 float screenWidth  = dm.widthPixels / dm.xdpi;
		 float screenHeight = dm.heightPixels / dm.ydpi;
		 size = Math.sqrt(Math.pow(screenWidth, 2) +
		                               Math.pow(screenHeight, 2));
		}catch(Throwable t)
		{
		                   
		}
		return size;
	}

	/**
	 * Handles drag events for all twelve views; only ACTION_DROP does work, and every listed
	 * action returns true.
	 */
	@SuppressLint("NewApi") protected class MyDragEventListener implements View.OnDragListener
	{
		@SuppressLint("NewApi") @Override
		public boolean onDrag(View v, DragEvent event) {

			// handle the dragged view being dropped over a drop view
			target= (ImageView) v;
			boolean handled=true;

			final int action = event.getAction();
			View view = (View) event.getLocalState();

			switch(action)
			{
			// Returning true for ACTION_DRAG_STARTED is what keeps a view receiving the later
			// events of the drag, including ACTION_DROP.
			case DragEvent.ACTION_DRAG_STARTED:
				break;
			case DragEvent.ACTION_DRAG_LOCATION:
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				break;
			case DragEvent.ACTION_DRAG_ENDED:                  
				break;
			case DragEvent.ACTION_DROP:
				// Only drops on a slot are scored. The piece is taken from the source field set by
				// MyTouchListener rather than from the event's local state, and both tags are
				// parsed back from the Integer values stored by createQuestionList.
				if(target.getId()==1||target.getId()==2||target.getId()==3||target.getId()==4||target.getId()==5||target.getId()==6)
				{
					int src=Integer.parseInt(source.getTag().toString());
					int tar=Integer.parseInt(target.getTag().toString());
					// On a match the slot shows the colored picture, the piece is hidden and one
					// correct drop is counted; a wrong drop plays the error sound and changes
					// nothing else.
					if(src==tar){
						target.setImageResource(Integer.parseInt(source.getTag().toString()));

						source.setVisibility(ImageView.INVISIBLE);
						trueCounter=trueCounter+1;
						playmusic(1);
					}else{
						playmusic(0);
					}
				}

				// The round check runs after every drop, scored or not. At six correct drops the
				// round ends: the counter is reset before displayNextScreen so the next round
				// starts from zero, and playmusic(2) cuts off the success sound that has just
				// started.
				if(trueCounter>=6){
					screenCounter=screenCounter+1;
					trueCounter=0;
					displayToast();
					displayNextScreen();
					playmusic(2);
				}
				break;

			default:
				handled=false;
				break;
			}

			return handled;
		}
	}

	/**
	 * Builds a light-gray rectangle the size of the dragged view, with the touch point at its
	 * center. The Drawable is static, so each new builder replaces the one shared by all
	 * instances.
	 */
	@SuppressLint("NewApi") private static class MyDragShadowBuilder extends View.DragShadowBuilder{

		private static Drawable shadow;
		@SuppressLint("NewApi") public MyDragShadowBuilder(View v) {
			super(v);
			shadow = new ColorDrawable(Color.LTGRAY);
		}

		@SuppressLint("NewApi") @Override
		public void onProvideShadowMetrics (Point size, Point touch){

			int width;
			int height;

			width = getView().getWidth();
			height = getView().getHeight();

			shadow.setBounds(0, 0, width, height);
			size.set(width, height);	
			touch.set(width / 2, height / 2);
		}

		@Override
		public void onDrawShadow(Canvas canvas) {
			shadow.draw(canvas);
		}

	}
	/**
	 * On ACTION_DOWN it records the touched piece in source, which the drop handler reads, and
	 * starts a drag with the default shadow and the piece as local state; other touch actions are
	 * not consumed.
	 */
	private final class MyTouchListener implements View.OnTouchListener {
		@SuppressLint("NewApi")
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				source= (ImageView) view;
				ClipData data = ClipData.newPlainText("", "");
				View.DragShadowBuilder dsb = new View.DragShadowBuilder(view);
				view.startDrag(data, dsb, view, 0);
				return true;
			}else {
				return false;
			}
		}
	}
}
