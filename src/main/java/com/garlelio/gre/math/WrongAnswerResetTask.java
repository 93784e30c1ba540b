package com.garlelio.gre.math;

import android.widget.Button;

/**
 * Paints the correct option green; "A" to "D" map to option1 to option4, and any other value
 * paints nothing.
 */
class WrongAnswerResetTask implements Runnable{

	final BookmarkActivity activity;
	

	WrongAnswerResetTask(BookmarkActivity activity){
		this.activity=activity;
	}
    public void run(){
    	if (activity.correctAnswer.equals("A") )
			((Button) activity.findViewById(R.id.option1)).setBackgroundResource(R.drawable.ic_btn_green);
			if (activity.correctAnswer.equals("B"))
			((Button) activity.findViewById(R.id.option2)).setBackgroundResource(R.drawable.ic_btn_green);
			if (activity.correctAnswer.equals("C"))
			((Button) activity.findViewById(R.id.option3)).setBackgroundResource(R.drawable.ic_btn_green);
			if (activity.correctAnswer.equals("D"))
			((Button) activity.findViewById(R.id.option4)).setBackgroundResource(R.drawable.ic_btn_green);
	} 

}
