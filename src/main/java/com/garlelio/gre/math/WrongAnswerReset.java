/*
 * Runnable that marks QuestionsActivity's correct option green when run. correctAnswer values "A"
 * to "D" map to option1 to option4, and any other value changes nothing. It only sets that one
 * button's background.
 */
package com.garlelio.gre.math;

class WrongAnswerReset implements Runnable {
	final QuestionsActivity activity;

	WrongAnswerReset(QuestionsActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.correctAnswer.equals("A"))
			activity.findViewById(R.id.option1)
					.setBackgroundResource(R.drawable.ic_btn_green);
		if (activity.correctAnswer.equals("B"))
			activity.findViewById(R.id.option2)
					.setBackgroundResource(R.drawable.ic_btn_green);
		if (activity.correctAnswer.equals("C"))
			activity.findViewById(R.id.option3)
					.setBackgroundResource(R.drawable.ic_btn_green);
		if (activity.correctAnswer.equals("D"))
			activity.findViewById(R.id.option4)
					.setBackgroundResource(R.drawable.ic_btn_green);
	}
}
