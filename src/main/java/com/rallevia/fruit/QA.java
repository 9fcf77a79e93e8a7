/*
 * Adds two read-only integers, green and red, to a QuestionAnswer built from a question and
 * answer.
 */
package com.rallevia.fruit;

public class QA extends QuestionAnswer {

	private int green,red;
	public QA(int question,int green,int red,String answer)
	{
		super(question,answer);
		this.green=green;
		this.red=red;
		
	}
	public int getGreen(){
		return green;
		
	}
	public int getRed(){
		return red;
	}
}
