/*
 * Scratchpad screen: shows the question text passed in the intent above a DrawView the user can
 * draw on. Buttons clear the drawing, return to the menu, or open the formulas for the topic
 * carried in the intent.
 */
package com.garlelio.gre.math;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ScratchActivity extends Activity{
	
	DrawView drawView;
	public String topic;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_scratch);
		LinearLayout dv = (LinearLayout)findViewById(R.id.drawview);
		drawView = new DrawView(this);
		// The tag lets ClearAll find this same view again inside the container.
		drawView.setTag("Scratch");
		dv.addView(drawView);
		Intent intent = getIntent();
		String question = intent.getStringExtra("Question");
		topic = intent.getStringExtra("topic");
		TextView ques = (TextView) findViewById(R.id.Question);
		ques.setText(question);
	}
	
	public void ClearAll(View v){
		LinearLayout dv = (LinearLayout)findViewById(R.id.drawview);
		DrawView draw = (DrawView)dv.findViewWithTag("Scratch");
		draw.clear();
	}

	public void LoadMenu(View v)
	{
		Intent i = new Intent(this, MenuActivity.class);
		// CLEAR_TOP goes back to an existing menu instance and closes the screens above it.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
	}
	
	public void LoadFormulas(View v)
	{
		Intent i = new Intent(this, Display_Formula.class);
    	i.putExtra("topic", topic);
    	startActivity(i);
	}
}
