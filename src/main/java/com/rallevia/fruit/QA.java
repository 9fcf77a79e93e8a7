package com.rallevia.fruit;

/**
 * Immutable record of a question number, its green and red counts, and its answer; there are no
 * setters.
 */
public class QA {

	private int question;
	private int green,red;
	private String answer;
	public QA(int question,int green,int red,String answer)
	{
		this.question=question;
		this.green=green;
		this.red=red;
		this.answer=answer;
		
	}
	public int getQuestion(){
		return question;
	}
	public String getAnswer(){
		return answer;
	}
	public int getGreen(){
		return green;
		
	}
	public int getRed(){
		return red;
	}
}
