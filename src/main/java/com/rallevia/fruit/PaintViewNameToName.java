package com.rallevia.fruit;

import android.content.Context;

import java.util.ArrayList;

/**
 * PaintView for Name to Name: the same matching over name cards, without the green and red images.
 */
public class PaintViewNameToName extends PaintView {

	public PaintViewNameToName(Context context, int width, int height,
			ArrayList<QuestionAnswer> questions, ArrayList<QuestionAnswer> answers, String mode) {
		// Any mode but "f2f" makes pick skip the colours and call NameToName.handleNext.
		super(context, width, height, questions, answers, mode);
	}
}
