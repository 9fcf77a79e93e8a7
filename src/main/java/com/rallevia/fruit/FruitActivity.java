/*
 * Main menu that sizes a header image and three buttons from the screen, then opens a
 * player-details dialog each time it is created. Saving a non-empty name inserts it through
 * TestAdapter and stores the name with the returned id in the "mypref" preferences, while Cancel
 * stores an empty name and id 0. Play opens SelectLevel, the score button opens DisplayRecord, and
 * Exit or Back ends the process.
 */
package com.rallevia.fruit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rallevia.database.TestAdapter;
import com.rallevia.report.DisplayRecord;

public class FruitActivity extends Activity implements View.OnClickListener{

	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	static FruitActivity activityMain;
	int displayWidth,displayHeight,width,height;
	TestAdapter mDbHelper;
	String savename="";
	EditText name;
	ImageView fruitheader;

	int saveroll;
	Dialog dialog;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activityMain= this;
		setContentView(R.layout.main);

		Display display = getWindowManager().getDefaultDisplay();

		DisplayMetrics outMetrics = new DisplayMetrics ();
		display.getMetrics(outMetrics);
		displayHeight = outMetrics.heightPixels;
		displayWidth = outMetrics.widthPixels;
		// Buttons are five halves of a quarter width, 62.5% of the screen, and one ninth of its
		// height; on an 800 by 1280 screen that is 500 by 142 pixels, and the header is 2*142+35 =
		// 319 pixels tall.
		width=displayWidth/4;
		height=displayHeight/9;
		System.out.println("Width*Height:="+width+"*"+height);
		mDbHelper=new TestAdapter(this);

		
		fruitheader=(ImageView)findViewById(R.id.fruitheader);
		RelativeLayout.LayoutParams lparams =new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		lparams.height=2*height+height/4;
		lparams.setMargins(0,height/2, 0, (3*height)/2);
		fruitheader.setLayoutParams(lparams);
		
		View Play = findViewById(R.id.play);
		Play.getLayoutParams().height=height;
		Play.getLayoutParams().width=(5*width)/2;
		Play.setOnClickListener(this);

		View Report = findViewById(R.id.score);
		Report.getLayoutParams().height=height;
		Report.getLayoutParams().width=(5*width)/2;
		Report.setOnClickListener(this);

		View Exit = findViewById(R.id.exit);
		Exit.getLayoutParams().height=height;
		Exit.getLayoutParams().width=(5*width)/2;
		Exit.setOnClickListener(this);

	
		
		userForm();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play:
			Intent play = new Intent(FruitActivity.this,SelectLevel.class);
			startActivity(play);
			break;
		case R.id.score:
			Intent score = new Intent(FruitActivity.this,DisplayRecord.class);
			startActivity(score);
			break;
		case R.id.exit:
			// System.exit ends the whole process after finish, not just this screen.
			finish();
			System.exit(0);
			break;
			
		default:
			break;
		}
	}
	public void userForm(){
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.userdetail);
		dialog.setTitle("Player Details");
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().getAttributes().width =ViewGroup.LayoutParams.FILL_PARENT;

		name = (EditText) dialog.findViewById(R.id.name);
		Button save = (Button) dialog.findViewById(R.id.save);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);

		save.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				savename = name.getText().toString();
				// An empty name keeps the dialog open with an error. The id from savePlayerNameDB
				// is parsed as an int, so a non-numeric result throws NumberFormatException.
				if(name!=null&&name.length()!=0){
					int  userid=Integer.parseInt(savePlayerNameDB(savename)); 
					savePlayerNameApplication(savename,userid);
					dialog.dismiss();
				}else{
					name.setError("Enter Your Name");
					name.requestFocus();
				}

			}
		});
		cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				savePlayerNameApplication("",0);
				dialog.dismiss();
			}});
		dialog.show();

	}	


	/**
	 * commit writes synchronously, so both values are stored before the method returns.
	 */
	public void savePlayerNameApplication(String name, int id){
		SharedPreferences sharedPref = getSharedPreferences("mypref",MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("playerName", name);
		editor.putInt("playerID", id);
		editor.commit();
		System.out.println("PlayerName:="+name+"\t ID:="+id);
	}
	/**
	 * Calls createDatabase and open before the insert and close after it; the id comes back as a
	 * String that the caller parses.
	 */
	public String savePlayerNameDB(String name){
		mDbHelper.createDatabase();
		mDbHelper.open();
		String id=mDbHelper.insertStudent(name);
		mDbHelper.close();
		return id;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back button exits the app
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	    	finish();
			System.exit(0);
	    }
	    // For the back key System.exit ends the process first, so only other keys reach the
	    // default handling.
	    return super.onKeyDown(keyCode, event);
	}
	
}
