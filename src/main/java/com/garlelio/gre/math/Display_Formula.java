/*
 * Shows the formula text for the topic passed in the "topic" intent extra, with the topic name as
 * an upper-case heading. It reads the Formula column of the row returned for that topic from the
 * question database, closing the cursor and database before setting the text. LoadMenu goes back
 * to MenuActivity with FLAG_ACTIVITY_CLEAR_TOP, clearing activities above it.
 */
package com.garlelio.gre.math;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class Display_Formula extends Activity{

    private String questionDbFile= "Aptitude_Questions.db";	
	
	public void LoadMenu(View v){
	    Intent i = new Intent(Display_Formula.this, MenuActivity.class);
	    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(i);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_formula);
		
		//Setup the ad
		AdView mAdView = (AdView) this.findViewById(R.id.ad);
		mAdView.loadAd(new AdRequest.Builder().build());
		mAdView.bringToFront();
		mAdView.setAdListener(new FormulaAdListener(this));
		
		//Load Some Variable
		Cursor cursor;
		String topic = getIntent().getStringExtra("topic");
		// Locale.US keeps the heading independent of the device locale; "Ratio & Proportion" is
		// shortened to "RATIO".
		String topicTitle = topic.toUpperCase(Locale.US);
		
		if(topic.equals("Ratio & Proportion"))
			topicTitle = "RATIO";
		
		TextView textViewtopic = (TextView) findViewById(R.id.topic);
		textViewtopic.setText(topicTitle);
		
		DbHelper db=new DbHelper(this, questionDbFile);
		db.openDatabase();
    		
		cursor=db.getFormulasByTopic(topic);
		
		String formulas=AppUtils.getStringOrEmpty(cursor,"Formula");
		cursor.close();
    	
		db.close();
		
		TextView textViewformulas = (TextView) findViewById(R.id.formulas);
		textViewformulas.setText(formulas);
	}

}
