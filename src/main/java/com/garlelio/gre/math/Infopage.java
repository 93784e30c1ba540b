/*
 * Shows the information screen: a banner ad, then a WebView that renders an HTML page built from
 * the info_text string resource plus a credits section. LoadMenu only finishes this screen,
 * returning to whatever launched it. shareIt sends a fixed promotional message through the system
 * share chooser.
 */
package com.garlelio.gre.math;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Infopage extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_info);
		
		//ANDROID ADS
		AdView adview = (AdView) findViewById(R.id.ad);
	    AdRequest adrequest = new AdRequest.Builder().build();
	    adview.loadAd(adrequest);
	    adview.bringToFront();
	    adview.setAdListener(new InfopageAdListener(Infopage.this));
		    
		WebView infoText = (WebView) findViewById(R.id.info_text);
		// Transparent, so the layout's own background shows behind the text.
		infoText.setBackgroundColor(Color.TRANSPARENT);
		
		// The resource text is inserted without escaping, so any HTML markup it contains is
		// rendered rather than shown literally.
		String text = "<html><body><p align=\"justify\">"+ getString(R.string.info_text) + "</p> <p align=\"center\"><b><u>Compiled By</u></b><br>Jordan Lee</p><p align=\"center\"><b><u>Designed By</u></b><br>Casey Brook</p></body></html>";
		infoText.loadData(text, "text/html", "utf-8");
	}

	public void LoadMenu(View v)
	{
		finish();
	}
	
	public void shareIt(View v)
	{
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String body = "Prepare for GRE Math and improve your score with the latest Android App 'Pocket GRE Math' : https://play.google.com/store/apps/details?id=com.garlelio.gre.math";
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Pocket GRE Math");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}
}
