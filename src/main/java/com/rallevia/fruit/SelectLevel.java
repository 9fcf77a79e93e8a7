/*
 * Shows the level menu, sizes its header, level buttons and back button to fractions of the
 * screen, and starts the chosen level's activity. onCreate must run first: it builds the layout,
 * measures the display, wires every listener and creates the intents that onClick later reuses.
 * The language radio group writes the shared language field, and onClick copies its current value
 * into the intent as the "language" extra. Because the extra is added at click time, a level
 * always receives the selection made most recently before it was tapped.
 */
package com.rallevia.fruit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

public class SelectLevel extends Activity implements OnClickListener,
		OnCheckedChangeListener {
	Intent intentlevel1, intentlevel2, intentlevel3, intentlevel4,
			intentlevel5, intentlevel6,intentlevel7;
	/**
	 * Static reference to the most recently created instance, reassigned in each onCreate.
	 */
	static SelectLevel activityLevel;
	int displayHeight, displayWidth;
	int width, height;
	/**
	 * 0 for English and 1 for Hindi, per onCheckedChanged; it stays 0 until another radio button
	 * is checked.
	 */
	int language=0;
	RadioGroup radioGroup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activityLevel = this;
		setContentView(R.layout.select_level);
	
		
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		displayHeight = outMetrics.heightPixels;
		displayWidth = outMetrics.widthPixels;
		// The screen is treated as a grid of eighths across and tenths down; on a 1080x1920
		// display, width is 135 and height is 192.
		width = displayWidth / 8;
		height = displayHeight / 10;

		

		ImageView welcomeheader = (ImageView) findViewById(R.id.welcomeheader);
		welcomeheader.getLayoutParams().height = height;
		// Just under six grid columns: with width 135, this gives 810 - 45 = 765 pixels.
		welcomeheader.getLayoutParams().width = width * 6 - width / 3;
		View leveli = findViewById(R.id.learn_fruits);
		// Each level button is nine tenths of a row high and five columns wide, about 172 by 675
		// pixels on 1080x1920.
		leveli.getLayoutParams().height = height * 9 / 10;
		leveli.getLayoutParams().width = width * 5;
		leveli.setOnClickListener(this);

		View levelj = findViewById(R.id.fruit_to_fruit);
		levelj.getLayoutParams().height = height * 9 / 10;
		levelj.getLayoutParams().width = width * 5;
		levelj.setOnClickListener(this);

		View levela = findViewById(R.id.name_to_name);
		levela.getLayoutParams().height = height * 9 / 10;
		levela.getLayoutParams().width = width * 5;
		levela.setOnClickListener(this);

		View levelb = findViewById(R.id.name_to_fruit);
		levelb.getLayoutParams().height = height * 9 / 10;
		levelb.getLayoutParams().width = width * 5;
		levelb.setOnClickListener(this);

		View levelc = findViewById(R.id.fruit_to_name);
		levelc.getLayoutParams().height = height * 9 / 10;
		levelc.getLayoutParams().width = width * 5;
		levelc.setOnClickListener(this);

		View leveld = findViewById(R.id.fillthebasket);
		leveld.getLayoutParams().height = height * 9 / 10;
		leveld.getLayoutParams().width = width * 5;
		leveld.setOnClickListener(this);

		// These intents are created once and reused; putExtra replaces any earlier "language"
		// value on each tap.
		intentlevel1 = new Intent(this, LearnFruits.class);
		intentlevel2 = new Intent(this, FruitToFruit.class);
		intentlevel3 = new Intent(this, NameToName.class);
		intentlevel4 = new Intent(this, NameToFruit.class);
		intentlevel5 = new Intent(this, FruitToName.class);
		intentlevel6 = new Intent(this, FillTheBasket.class);

		// The back button is six tenths of a row high and two columns wide, and finishing this
		// activity returns to the previous screen.
		Button backbtn = (Button) findViewById(R.id.back);
		backbtn.getLayoutParams().height = height * 6 / 10;
		backbtn.getLayoutParams().width = width * 2;
		backbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		radioGroup = (RadioGroup) findViewById(R.id.language);
		 radioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views whose ids match no case are ignored.
		switch (v.getId()) {
		case R.id.learn_fruits:
			intentlevel1.putExtra("language", language);
			startActivity(intentlevel1);
			break;
		case R.id.fruit_to_fruit:
			intentlevel2.putExtra("language", language);
			startActivity(intentlevel2);
			break;
		case R.id.name_to_name:
			intentlevel3.putExtra("language", language);
			startActivity(intentlevel3);
			break;
		case R.id.name_to_fruit:
			intentlevel4.putExtra("language", language);
			startActivity(intentlevel4);
			break;
		case R.id.fruit_to_name:
			intentlevel5.putExtra("language", language);
			startActivity(intentlevel5);
			break;
		case R.id.fillthebasket:
			
			// This level is started without a language extra.
			startActivity(intentlevel6);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// find which radio button is selected
		switch (checkedId) {
		// English is checked.
		case R.id.english:
			language = 0;
			
			System.out.println("English");
			break;
		case R.id.hindi:
			language = 1;
			System.out.println("Hindi");
			break;
		

		// Any other checked id leaves language at its previous value.
		default:
			break;
		}
	}
}
