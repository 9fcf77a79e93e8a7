/*
 * Runs a fruit matching game screen. Fourteen fruit image/name pairs for the chosen language are
 * shuffled, and three at a time are shown in a two-column grid: the left column keeps draw order
 * and the right column is reshuffled. The grid view paintView is told which right-hand row matches
 * each left-hand row. The activity and paintView share the result array, the image array and the
 * two pair lists, which handleNext rewrites in place for each round. Leaving by Back, by the back
 * button or by finishing the game stores the view's result text for the player under level2; after
 * the last round a game-over screen follows after a pause.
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
 * All round state lives in fields, so createQuestionList must run after language is read and
 * before the grid view is built from questions3, answers3, result and questionImages.
 */
public class NameToName extends Activity{
    
     /**
      * Collects result text only when the player leaves or the game ends; it is emptied after the
      * final save.
      */
     StringBuilder sb = new StringBuilder();
     PaintViewNameToName paintView;
     TestAdapter mDbHelper;
     int language;
     /**
      * Index into questions of the first pair the next handleNext loads. It is 1 at the first call
      * and 3, 5, and so on up to 11 at later ones; a call that finds it at 13 ends the game.
      */
     int questionImageCounter = 1;
     /**
      * Must equal the length of questions, since the round limits in handleNext are computed from
      * it.
      */
     int totalQuestionImages = 14;
     Button  previous, back, next;
     int vspace = 50;                               // vertical spacing
     /**
      * For each left-hand row k, the right-hand row holding the same image; this same array object
      * is handed to the grid view through setres.
      */
     int[] result = new int[3];
     ArrayList<QuestionAnswer> questions3 = new ArrayList<QuestionAnswer>(3);                     // list to hold paired fruit names and their respective images (POJO)
     /**
      * Holds the same pairs as questions3 but is shuffled, and its order is the order of the
      * right-hand column.
      */
     ArrayList<QuestionAnswer> answers3 = new ArrayList<QuestionAnswer>(3);
    
    /**
     * All fourteen pairs for the chosen language, shuffled in place once per game.
     */
    QuestionAnswer[] questions = new QuestionAnswer[14];
    List<Integer> questions1 = new ArrayList<Integer>(3);                   // list to hold question Images
    List<Integer> questions2 = new ArrayList<Integer>(3);                   // list to hold answer Images
    List<Integer> answer = new ArrayList<Integer>(6);
     // pairs of 2 in which first is question image and second is answer image
     Integer[] questionImages = new Integer[6];
     // field for device height
    int displayHeight;
    // field for device width
    int displayWidth;
    /**
     * These are one eighth of the screen width and one fourteenth of its height; every size in the
     * grid is a multiple of them.
     */
    int width;
    int height;
    ImageAdapter imageAdapter;
    Intent gameover;
    LinearLayout linearLayout;
    MediaPlayer mediaPlayer;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The no-title feature is requested before setContentView, since window features cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.name_to_name);
        mDbHelper = new TestAdapter(this); 
        
        // The starting intent must carry extras: a missing language key reads as 0, while a
        // missing extras bundle makes getExtras return null and this line throw.
        language = getIntent().getExtras().getInt("language");
    
        // This runs before the grid view is built, because the view is given the lists and arrays
        // that it fills.
        createQuestionList();
        
        
        // code to get all references together
        
        Display display = getWindowManager().getDefaultDisplay();
        // declaring DisplayMetrics object
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);
        // obtain height and width of screen
        displayHeight = outMetrics.heightPixels;
        displayWidth = outMetrics.widthPixels;
        
        // The grid's padding of width/2 on each side, two columns of 2.5 widths and a 2-width gap
        // add to 0.5+2.5+2+2.5+0.5 = 8 widths, the full screen. On a 1280-pixel-wide screen, width
        // is 160 and each column is 400.
        width = displayWidth/8;
        height = displayHeight/14;
        
        imageAdapter = new ImageAdapter(this);
        paintView = new PaintViewNameToName(this,displayWidth,displayHeight,questions3,answers3,"n2n");
        paintView.setId(999999);
        paintView.setNumColumns(2);
        paintView.setColumnWidth(width*2 + width/2);
        paintView.setVerticalSpacing(height);
        paintView.setHorizontalSpacing(width*2);
        paintView.setStretchMode(GridView.NO_STRETCH);
        paintView.setGravity(Gravity.CENTER);
        // Three rows of 3-height cells, two gaps of one height, and top and bottom padding of one
        // height each add to 9+2+2 = 13 heights, the layout height set here.
        paintView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,height*13));
        paintView.setPadding(width/2,height,width/2,height);
        paintView.setAdapter(imageAdapter);
         
        paintView.requestFocus();
        // setres and paintThumbIds receive the field arrays themselves, so later in-place changes
        // made by handleNext are seen through the same objects.
        paintView.setres(result);
        paintView.paintThumbIds = questionImages;
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.fruit_layout);
        linearLayout.addView(paintView);
        
         
        back = (Button) findViewById(R.id.back);   
    	back.getLayoutParams().width = (width*3)/2 ;
    	back.getLayoutParams().height = height ;
    	back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                	// The text loses one trailing newline, and is saved, only when the buffer
                	// holds more than one character; the activity finishes either way.
                	sb.append(paintView.resultData());
                	if(sb.toString().length() > 1)
				       {
					       	String str = sb.toString();
							if(str.charAt(str.length()-1) == ('\n')){
								sb.deleteCharAt(sb.toString().lastIndexOf("\n"));
							}
				       	savescore(sb.toString());
				       }
                  finish();
            }
    	});
    	
    	
    	// The player created here is released in onDestroy.
    	mediaPlayer = MediaPlayer.create(this, R.raw.instruction1);
        mediaPlayer.start();
    }     
    
    /* Create the question list*/
    public void createQuestionList() {
       
    // Language must be 0 or 1. Any other value leaves every slot of questions null, and the first
    // getQuestion call below throws NullPointerException.
    if(this.language == 0){
        questions[0] = new QuestionAnswer(R.drawable.apple_1,"Apple");
        questions[1] = new QuestionAnswer(R.drawable.banana_1,"Banana");
        questions[2] = new QuestionAnswer(R.drawable.grapes_1,"Grapes");
        questions[3] = new QuestionAnswer(R.drawable.sapodilla_1,"Sapodilla");
        questions[4] = new QuestionAnswer(R.drawable.guava_1,"Guava");
        questions[5] = new QuestionAnswer(R.drawable.lychee_1,"Litchi");
        questions[6] = new QuestionAnswer(R.drawable.muskmelon_1,"Muskmelon");
        questions[7] = new QuestionAnswer(R.drawable.orange_1,"Orange");
        questions[8] = new QuestionAnswer(R.drawable.papaya_1,"Papaya");
        questions[9] = new QuestionAnswer(R.drawable.pineapple_1,"Pineapple");
        questions[10] = new QuestionAnswer(R.drawable.pomegranate_1,"Pomegranate");
        questions[11] = new QuestionAnswer(R.drawable.strawberry_1,"Strawberry");
        questions[12] = new QuestionAnswer(R.drawable.custardapple_1,"Custard apple");
        questions[13] = new QuestionAnswer(R.drawable.watermelon_1,"Watermelon");
    }
    else if(this.language == 1){
        questions[0] = new QuestionAnswer(R.drawable.apple_2,"Apple");
        questions[1] = new QuestionAnswer(R.drawable.banana_2,"Banana");
        questions[2] = new QuestionAnswer(R.drawable.grapes_2,"Grapes");
        questions[3] = new QuestionAnswer(R.drawable.sapodilla_2,"Sapodilla");
        questions[4] = new QuestionAnswer(R.drawable.guava_2,"Guava");
        questions[5] = new QuestionAnswer(R.drawable.lychee_2,"Litchi");
        questions[6] = new QuestionAnswer(R.drawable.muskmelon_2,"Muskmelon");
        questions[7] = new QuestionAnswer(R.drawable.orange_2,"Orange");
        questions[8] = new QuestionAnswer(R.drawable.papaya_2,"Papaya");
        questions[9] = new QuestionAnswer(R.drawable.pineapple_2,"Pineapple");
        questions[10] = new QuestionAnswer(R.drawable.pomegranate_2,"Pomegranate");
        questions[11] = new QuestionAnswer(R.drawable.strawberry_2,"Strawberry");
        questions[12] = new QuestionAnswer(R.drawable.custardapple_2,"Custard apple");
        questions[13] = new QuestionAnswer(R.drawable.watermelon_2,"Watermelon");
    }
  
    // Shuffling the list returned by Arrays.asList reorders the array behind it, so questions
    // keeps the shuffled order that handleNext later reads by index.
    Collections.shuffle (Arrays.asList (questions));
    Collections.shuffle (Arrays.asList (questions));

    int quesid;
    
    //for question list
    for(int i=0 ;i<=2;i++)
    {
        // The first three shuffled pairs form the opening round. questions3 and answers3 get
        // separate copies, so shuffling answers3 leaves questions3 in left-column order.
        questions1.add(questions[i].getQuestion());
        questions3.add(new QuestionAnswer(questions[i].getQuestion(),questions[i].getAnswer()));
        answers3.add(new QuestionAnswer(questions[i].getQuestion(),questions[i].getAnswer()));
    }
    Collections.shuffle (answers3);
    Collections.shuffle(answers3);
    
    //for answer list
    
    for(int i=0 ;i<=2;i++)
    {
        // questions2 lists the right-hand column's images from top to bottom.
        questions2.add(answers3.get(i).getQuestion());
    }
    
    quesid = questions1.get(0);
    // If questions1 is [A, B, C] and questions2 is [C, A, B], result becomes [1, 2, 0]. Because
    // both lists hold the same three ids, indexOf never returns -1 here.
    result[0] = questions2.indexOf(quesid);
    quesid = questions1.get(1);
    result[1] = questions2.indexOf(quesid);
    quesid = questions1.get(2);
    result[2] = questions2.indexOf(quesid);
        
    for(int i=0;i<3;i++)
    {
        // Interleaving puts row k's left image at position 2k and its right image at 2k+1, which
        // the two-column grid lays out as row k.
        questionImages[i*2] = questions1.get(i); 
        questionImages[i*2 +1] = questions2.get(i);
        
    }

    }

    
    // Method to handle the 'Next'button click
   public void handleNext(){
    
        int quesid = 0;
        // The view's point lists are emptied before new pairs are loaded, so nothing from the
        // finished round stays in them.
        paintView.done(1);
         paintView.points.clear();
         paintView.points2.clear();                                                 // clear the arraylists
        
    // While three pairs remain from questionImageCounter, the round takes questions[counter] to
    // questions[counter+2]; with counter 5 that is pairs 5, 6 and 7. Slots are replaced with set,
    // so the list objects given to the grid view stay the same.
    if(questionImageCounter < (totalQuestionImages-2))
     {
         for(int i =questionImageCounter;i < questionImageCounter+3; i++)
         {
        questions1.set(i - questionImageCounter, questions[i].getQuestion());
        questions3.set(i - questionImageCounter,new QuestionAnswer(questions[i].getQuestion(),questions[i].getAnswer()));
        answers3.set(i - questionImageCounter,new QuestionAnswer(questions[i].getQuestion(),questions[i].getAnswer()));
         }
     }
     else if( questionImageCounter == totalQuestionImages-2)
     {
         // When only pairs 12 and 13 remain, they fill slots 0 and 1, and slot 2 wraps round to
         // pair 0.
         for(int i =questionImageCounter;i < questionImageCounter+2; i++)
         {
         questions1.set(i - questionImageCounter, questions[i].getQuestion());
         questions3.set(i - questionImageCounter,new QuestionAnswer(questions[i].getQuestion(),questions[i].getAnswer()));
         answers3.set(i - questionImageCounter,new QuestionAnswer(questions[i].getQuestion(),questions[i].getAnswer()));
         }
            
         questions1.set(2, questions[0].getQuestion());
         questions3.set(2,(new QuestionAnswer(questions[0].getQuestion(),questions[0].getAnswer())));
         answers3.set(2,(new QuestionAnswer(questions[0].getQuestion(),questions[0].getAnswer())));
     }
     
        // when questionImageCounter reaches 13 then game end and calls the game over class
        if(questionImageCounter != totalQuestionImages-1)
        {
            // A step of two means the call at 1 loads pairs 1 to 3 and the call at 3 loads pairs 3
            // to 5.
            questionImageCounter +=2;
            
            // for answer list
            
            Collections.shuffle (answers3);
            Collections.shuffle(answers3);
            // The right-hand column and result are rebuilt as in createQuestionList, from the
            // freshly shuffled answers3.
            for(int i=0 ;i<=2;i++)
            {
            questions2.set(i,answers3.get(i).getQuestion());
            }
            
            quesid = questions1.get(0);
            result[0] = questions2.indexOf(quesid);
            quesid = questions1.get(1);
            result[1] = questions2.indexOf(quesid);
            quesid = questions1.get(2);
            result[2] = questions2.indexOf(quesid);
            paintView.setres(result);
         
            
            // Setting the adapter again and calling notifyDataSetChanged make the grid rebuild its
            // cells from the rewritten questionImages.
            paintView.setAdapter(imageAdapter);
            for(int i=0;i<3;i++)
            {
                questionImages[i*2] = questions1.get(i); 
                questionImages[i*2 +1] = questions2.get(i);
                
            }
            paintView.paintThumbIds = questionImages;
            imageAdapter.notifyDataSetChanged();
        }
        else 
        {
            // At the end of the game, the text from the last round is added and saved without its
            // last newline. sb is then emptied, as the paint view still holds the log that Back
            // in the wait would add again.
            sb.append(paintView.resultData());
            sb.deleteCharAt(sb.toString().lastIndexOf("\n"));
            savescore(sb.toString());
            sb.setLength(0);
            gameEnd(); // game over
        }
        
    }
    
    
    // Adapter class defination
     public class ImageAdapter extends BaseAdapter {
         private Context mContext;

         public ImageAdapter(Context c) {
             mContext = c;
         }//end ImageAdapter constructor

         /**
          * Always six cells, two per row over three rows.
          */
         public int getCount() {
             return questionImages.length;
         }//end method getCount

         /**
          * Nothing looks items up through the adapter; getView reads questionImages directly by
          * position.
          */
         public Object getItem(int position) {
             return null;
         }//end method getItem

         public long getItemId(int position) {
             return 0;
         }//end method getItemId

        /**
         * New cells are sized to the column width and three heights. A recycled cell keeps the
         * size, border and id it was first given, and only its image is replaced.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
       
        if (convertView == null) {  
            
            imageView = new ImageView(mContext);
            
            
            imageView.setLayoutParams(new GridView.LayoutParams(width*2 + width/2,height*3));
           
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(6, 6, 6,6); 
            imageView.setBackgroundResource(R.drawable.border_white);
            imageView.setId(position);
         
        } else {
            imageView = (ImageView) convertView;
        }
      
        imageView.setImageResource(questionImages[position]);
        
        return imageView;
        }
    }//end inner class ImageAdapter
        
     /*
  * calls this function when user saves by leaving the level (back)
  * or finishing it (next)
  * storedata is the respective level formatted string data which is saved
  * to database table column of respective level
 */
	  public void savescore(String storedata)
	     {
	   	  	    int fruitPlayerID;
	   	  	    String fruitPlayerName;
	   	  	    // Nothing is stored unless a non-empty player name is saved under playerName; the
	   	  	    // ID reads as 0 when absent.
	   	  	    SharedPreferences sharedPref = getSharedPreferences("mypref",Context.MODE_PRIVATE);
	   	  	    fruitPlayerName = sharedPref.getString("playerName", null); // get player name
	   	  	    fruitPlayerID = sharedPref.getInt("playerID",0);            //get player Id
	   	  	    
	   	  	    if(fruitPlayerName !=null && fruitPlayerName.length()>0)
	   	  	    {
	   	  	    	// Each save creates, opens, writes and closes the helper on its own, and
	   	  	    	// nothing stays open between saves.
	   	  	    	mDbHelper.createDatabase();
	   	            mDbHelper.open();
	   	            mDbHelper.updateLevel(fruitPlayerID, storedata,"level2");   // store the data in respective level of level 2
	   	      		mDbHelper.close();
	   	  	    }
	     }
	  
	  @Override
      public boolean onKeyDown(int keyCode, KeyEvent event){
          // Back is handled like the back button, after which the key is also passed to the
          // superclass.
          if ((keyCode == KeyEvent.KEYCODE_BACK)) {
        	   sb.append(paintView.resultData());
        	   if(sb.toString().length() > 1)
		       {
			       	String str = sb.toString();
					if(str.charAt(str.length()-1) == ('\n')){
						sb.deleteCharAt(sb.toString().lastIndexOf("\n"));
					}
			 	savescore(sb.toString());
		       }
               finish();
          }
          return super.onKeyDown(keyCode, event);
      }
      
	  
	  //method to provide pause before calling Game Over class
	  public void gameEnd(){
			  // The Handler is bound to the thread calling gameEnd, so the game-over screen starts
			  // on that thread 2000 ms later and this activity then finishes.
			  gameover = new Intent(this,GameOver.class);
			  int DELAY = 2000;
	  		  Handler handler = new Handler();
			  handler.postDelayed(new Runnable() {
	            @Override
			  public void run() {
			    // A player who left during the wait gets no game-over screen.
			    if(isFinishing())
			    	return;
			    startActivity(gameover);
			    // The transition is set right after startActivity so that it applies to that
			    // launch.
			    overridePendingTransition(R.anim.right_in, R.anim.left_out);
			    finish();
			  }
	     }, DELAY);
		  
	  }

	  @Override
	  protected void onDestroy() {
		  super.onDestroy();
		  mediaPlayer.release();
	  }
	     
}
