/*
 * Countdown for TestActivity. Each tick shows the time left as minutes:seconds and saves it in
 * remainingMillis; at the end it shows Time up!, sets remainingMillis to 0 and opens the score
 * dialog.
 */
package com.garlelio.gre.math;

import android.os.CountDownTimer;
import android.widget.TextView;

class TestCountDownTimer extends CountDownTimer {
	final TestActivity activity;
	private final TextView timeView;
	
	TestCountDownTimer(TestActivity a, long millisInFuture, long countDownInterval, TextView t) {
		super(millisInFuture, countDownInterval);
		activity = a;
		timeView = t;
	}
	
	@Override
	public void onFinish()
	{
		timeView.setText("Time up!");
		activity.remainingMillis = 0;
		activity.showScore();
	}
	@Override
	public void onTick(long millisUntilFinished) {
		
		// For 125,400 ms the display is 2:05: that is 125 whole seconds, 2 minutes, and 5 seconds
		// padded with a zero.
		if(((millisUntilFinished/1000) % 60) < 10){
			
			timeView.setText(millisUntilFinished/60000 + ":0" + (millisUntilFinished/1000) % 60);
		}
		else{
			
			timeView.setText(millisUntilFinished/60000 + ":" + (millisUntilFinished/1000) % 60);
		}
		activity.remainingMillis = millisUntilFinished;
	}
}
