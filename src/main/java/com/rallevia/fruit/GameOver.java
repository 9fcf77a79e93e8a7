/*
 * Shows the end-of-game menu with a header and three buttons sized from the screen: one closes
 * this screen, one opens the score records, and one closes the screens behind it and starts the
 * main screen anew.
 */
package com.rallevia.fruit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.rallevia.report.DisplayRecord;

public class GameOver extends Activity implements View.OnClickListener {
	int displayHeight;
	int displayWidth;	
	int width,height;
	ImageView fruitheader;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_over);
		Display display= getWindowManager().getDefaultDisplay();	
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		displayHeight=outMetrics.heightPixels;
		displayWidth=outMetrics.widthPixels;
		// Units of an eighth of the width and a ninth of the height: the header is four units
		// tall, and each button is one unit tall and four wide, half the screen.
		width=displayWidth/8;	
		height=displayHeight/9;			
		
		fruitheader=(ImageView)findViewById(R.id.header);
		fruitheader.getLayoutParams().height=height*4;
		
		View play = findViewById(R.id.play);
		play.getLayoutParams().height=height;
		play.getLayoutParams().width=width*4;
		play.setOnClickListener(this);
		
		View score = findViewById(R.id.score);
		score.getLayoutParams().height=height;
		score.getLayoutParams().width=width*4;
		score.setOnClickListener(this);
		
		View exit = findViewById(R.id.exit);		
		exit.getLayoutParams().height=height;
		exit.getLayoutParams().width=width*4;
		exit.setOnClickListener(this);
		
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.play:
			finish();
			break;
		case R.id.score:
			Intent gameScore = new Intent(this, DisplayRecord.class);
			startActivity(gameScore);
			break;
		case R.id.exit:
			// Finishes two earlier screens through their static fields, then this one, and starts
			// the main activity fresh.
			FruitActivity.activityMain.finish();
			SelectLevel.activityLevel.finish();
			finish();
			Intent main = new Intent(this, FruitActivity.class);
			startActivity(main);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {        	
			finish();
			// Back ends the whole process, not just this screen.
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}
}
