/*
 * Shows a paged fruit viewer that plays a spoken name for each page in one of two languages.
 * onCreate sizes the pager and buttons from the screen, loads one sound per fruit through
 * SoundManager, and schedules a single delayed clip on a MediaPlayer. Page changes, whether from
 * swipes or from the next and previous buttons, go through the page listener, which plays the
 * page's sound and updates button visibility. onDestroy stops the timer before freeing the player.
 */
package com.rallevia.fruit;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

public class LearnFruits extends Activity implements View.OnClickListener {

    ViewPager viewPager;
    private int focusedPage = 0;
    Button next;
    Button previous;
    Button backtohome;
    int language;
    /**
     * Milliseconds between onCreate and the timed MediaPlayer clip.
     */
    int delay = 1000; // delay for 1 sec.
    Timer timer;
    /**
     * Screen size in pixels; width and height below are grid units derived from it, a quarter of
     * the width and a fourteenth of the height.
     */
    int displayHeight, displayWidth;
    int width,height;

    MediaPlayer mediaPlayer;
    SoundManager snd;
    /**
     * Values returned by snd.load, kept so playSounds can pass them to snd.play.
     */
    int apple, banana, chiku, custard, grapes, litchi, muskmelon, papaya, orange, pineapple, pomegranate, strawberry, watermelon, guava;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.display_fruits);

        // Bundle.getInt gives 0 when the key is absent, which selects the else branches below;
        // only the value 1 selects the second set of clips.
        language =getIntent().getExtras().getInt("language");

        //getting display height and width
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        displayHeight = outMetrics.heightPixels;
        displayWidth = outMetrics.widthPixels;
        width= displayWidth / 4;
        // Integer division, e.g. a 1080x1920 screen gives width 270 and height 137, so the pager
        // below is 1370 pixels tall and backtohome is 216 wide.
        height = displayHeight / 14;

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.getLayoutParams().height = height * 10;
        ImageAdapter adapter = new ImageAdapter(this,language);
        viewPager.setAdapter(adapter);
        next = (Button) findViewById(R.id.next);
        previous = (Button) findViewById(R.id.back);
        backtohome = (Button) findViewById(R.id.backtohome);

        //setting layout height width
        backtohome.getLayoutParams().height = height;
        backtohome.getLayoutParams().width = width * 8 / 10;
        next.getLayoutParams().height = height;
        next.getLayoutParams().width = width;
        previous.getLayoutParams().height = height;
        previous.getLayoutParams().width = width;

        next.setOnClickListener(this);
        previous.setOnClickListener(this);
        // The pager starts on page 0, so there is nothing to go back to yet.
        previous.setVisibility(View.GONE);
        viewPager.setOnPageChangeListener(new MyPageChangeListener());

        if(language == 1){
            mediaPlayer = MediaPlayer.create(this, R.raw.apple2);
        }else{
            mediaPlayer = MediaPlayer.create(this, R.raw.apple1);
        }

        // Must follow the MediaPlayer creation above, since the task started here calls start on
        // it.
        timer();

        // Create sound manager
        snd = new SoundManager(getApplicationContext());
        // Lets the hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (language == 1) {
            apple = snd.load(R.raw.apple2);
            banana = snd.load(R.raw.banana2);
            // chiku, litchi and strawberry use the same clip in both languages.
            chiku = snd.load(R.raw.chiku);
            custard = snd.load(R.raw.custardapple2);
            grapes = snd.load(R.raw.grapes2);
            litchi = snd.load(R.raw.litchi);
            muskmelon = snd.load(R.raw.muskmelon2);
            papaya = snd.load(R.raw.papaya2);
            orange = snd.load(R.raw.orange2);
            pineapple = snd.load(R.raw.pineapple2);
            pomegranate = snd.load(R.raw.pomegranate2);
            strawberry = snd.load(R.raw.strawberry);
            watermelon = snd.load(R.raw.watermelon2);
            guava = snd.load(R.raw.guava2);

        } else {
            apple = snd.load(R.raw.apple1);
            banana = snd.load(R.raw.banana1);
            chiku = snd.load(R.raw.chiku);
            custard = snd.load(R.raw.custardapple1);
            grapes = snd.load(R.raw.grapes1);
            litchi = snd.load(R.raw.litchi);
            muskmelon = snd.load(R.raw.muskmelon1);
            papaya = snd.load(R.raw.papaya1);
            orange = snd.load(R.raw.orange1);
            pineapple = snd.load(R.raw.pineapple1);
            pomegranate = snd.load(R.raw.pomegranate1);
            strawberry = snd.load(R.raw.strawberry);
            watermelon = snd.load(R.raw.watermelon1);
            guava = snd.load(R.raw.guava1);
        }

        backtohome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LearnFruits.this.finish();
            }
        });

    }

    @Override
    public void onClick(View v) {

        if (v == next) {
            // getItem adds the offset to the current page, so next asks for current plus one and
            // previous for current minus one.
            viewPager.setCurrentItem(getItem(+1), true);
        } else if (v == previous) {
            viewPager.setCurrentItem(getItem(-1), true);
        }
        // Refreshes the buttons at once, without waiting for the page listener.
        hideAndShowbutton();
    }

    private int getItem(int i) {

        return viewPager.getCurrentItem() + i;
    }

    //private class to handle page selection

    private class MyPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Plays before focusedPage is updated, using the newly selected position.
            playSounds(position);
            focusedPage = position;
            if (focusedPage > 0) {
                previous.setVisibility(View.VISIBLE);
            } else if (focusedPage == 0) {
                previous.setVisibility(View.GONE);
            }
            // Next is hidden on position 12 and shown on every other position.
            if (focusedPage == 12) {
                next.setVisibility(View.GONE);
            } else {
                next.setVisibility(View.VISIBLE);
            }
        }

    }

    public void hideAndShowbutton() {
        // Reads the page just requested by setCurrentItem in onClick and applies the same
        // visibility rules as onPageSelected.
        int currentIndex = viewPager.getCurrentItem();
        if (currentIndex > 0) {
            previous.setVisibility(View.VISIBLE);
        } else if (currentIndex == 0) {
            previous.setVisibility(View.GONE);
        }

        if (currentIndex == 12) {
            next.setVisibility(View.GONE);
        } else {
            next.setVisibility(View.VISIBLE);
        }
    }

    public void playSounds(int position) {

        // Positions map to fruits in a fixed order that differs from the load order in onCreate; a
        // position outside 0 to 13 plays nothing.
        if (position == 0) {
            snd.play(apple);
        } else if (position == 1) {
            snd.play(banana);

        } else if (position == 2) {
            snd.play(grapes);

        } else if (position == 3) {
            snd.play(pomegranate);
        } else if (position == 4) {
            snd.play(litchi);
        } else if (position == 5) {
            snd.play(muskmelon);
        } else if (position == 6) {
            snd.play(orange);
        } else if (position == 7) {
            snd.play(papaya);
        } else if (position == 8) {
            snd.play(pineapple);
        } else if (position == 9) {
            snd.play(chiku);

        } else if (position == 10) {
            snd.play(strawberry);
        } else if (position == 11) {
            snd.play(custard);
        } else if (position == 12) {
            snd.play(watermelon);
        } else if (position == 13) {
            snd.play(guava);
        }

    }
  public  void timer(){
      timer = new Timer();
      // Runs once on the Timer's background thread after delay, playing the apple clip chosen in
      // onCreate.
      timer.schedule(new TimerTask() {
          @Override
          public void run() {
              mediaPlayer.start();
          }
      },delay);
  }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling first keeps a still-pending task from calling start on the player after
        // release.
        timer.cancel();
        mediaPlayer.release();
    }

}
