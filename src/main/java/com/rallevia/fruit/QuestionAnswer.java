package com.rallevia.fruit;

/**
 * A question image and the fruit name that answers it; there are no setters.
 */
public class QuestionAnswer {

	private int question;
	private String answer;
	public QuestionAnswer(int question,String answer)
	{
		this.question=question;
		this.answer=answer;
	}
	public int getQuestion(){
		return question;
	}
	/**
	 * PaintView writes this name into the log for both the question and the pick.
	 */
	public String getAnswer(){
		return answer;
	}
}
