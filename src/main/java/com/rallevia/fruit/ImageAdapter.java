/*
 * Supplies the pages of a ViewPager. The constructor picks one of two fixed lists of thirteen
 * drawable ids by the language code. The pager then asks for the count, builds an ImageView for a
 * position when it needs that page, and removes the view again when the page leaves. The ImageView
 * itself is the key object handed back, so isViewFromObject is a plain identity test.
 */
package com.rallevia.fruit;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The pages of LearnFruits, one fruit each, in the order that LearnFruits.playSounds names them.
 * Language 1 shows the Hindi cards (_2), any other the English ones (_1).
 */
public class ImageAdapter extends PagerAdapter {
	private Context context;
	private int[] images;

	public ImageAdapter(Context context, int language) {
		this.context = context;
		// Only the value 1 takes the _2 list; 0 or any other value falls to the _1 list.
		if (language == 1) {
			images = new int[] { R.drawable.apple_2, R.drawable.banana_2, R.drawable.grapes_2,
					R.drawable.pomegranate_2, R.drawable.lychee_2, R.drawable.muskmelon_2,
					R.drawable.orange_2, R.drawable.papaya_2, R.drawable.pineapple_2,
					R.drawable.sapodilla_2, R.drawable.strawberry_2, R.drawable.custardapple_2,
					R.drawable.watermelon_2 };
		} else {
			images = new int[] { R.drawable.apple_1, R.drawable.banana_1, R.drawable.grapes_1,
					R.drawable.pomegranate_1, R.drawable.lychee_1, R.drawable.muskmelon_1,
					R.drawable.orange_1, R.drawable.papaya_1, R.drawable.pineapple_1,
					R.drawable.sapodilla_1, R.drawable.strawberry_1, R.drawable.custardapple_1,
					R.drawable.watermelon_1 };
		}
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// position indexes images directly, so it must lie in 0..12; the pager keeps it below
		// getCount().
		imageView.setImageResource(images[position]);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
