/*
 * Runs the main menu: a grid of topics and practice tests, plus buttons for bookmarks, info, the
 * store and sharing. onCreate sets up analytics, the startup task, a banner and an interstitial
 * ad, then counts launches in the "MyPref" preferences. That count and the stored "rated" flag
 * decide on back press whether a rate prompt or a plain exit question appears. onCreate also
 * clears the "dialog_shown" flag that QuestionsActivity uses to gate its signup check.
 */
package com.garlelio.gre.math;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MenuActivity extends Activity {

	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * launchCount is the stored launch total after this launch's increment. Once it reaches
	 * ratePromptThreshold (the third launch, with 3), back press shows the rate prompt instead of
	 * the exit question, until "rated" is true.
	 */
	private int launchCount, ratePromptThreshold = 3;
	/**
	 * Read here only in onBackPressed. While it is 0, 0 % 3 is 0, so no interstitial shows on
	 * back.
	 */
	int topicClickCount = 0;

	/**
	 * Index-aligned with itemIcons: both hold 22 entries, and entry i of one matches entry i of
	 * the other. The last three names are the practice tests. A new item must go into both arrays
	 * at the same position.
	 */
	String itemNames[] = { "Fractions", "Ratio & Proportion", "Inequalities",
			"HCF & LCM", "Ages", "Average", "Percentage", "Interest",
			"Time & Distance", "Progressions", "Mixtures", "Trains",
			"Number Theory", "Probability", "Permutations", "Coordinate Geometry",
			"Algebra", "Area & Volume", "Time & Work", "Practice Test - Easy", "Practice Test - Medium", "Practice Test - Hard" };
	
	Integer itemIcons[] = { R.drawable.ic_grid_fraction,
			R.drawable.ic_grid_ratio, R.drawable.ic_grid_inequal,
			R.drawable.ic_grid_hcf, R.drawable.ic_grid_age,
			R.drawable.ic_grid_avg, R.drawable.ic_grid_percentage,
			R.drawable.ic_grid_interest, R.drawable.ic_grid_time_distance,
			R.drawable.ic_grid_progressions, R.drawable.ic_grid_mixtures,
			R.drawable.ic_grid_trains, R.drawable.ic_grid_numbers,
			R.drawable.ic_grid_probability, R.drawable.ic_grid_permutations,
			R.drawable.ic_grid_coordinate, R.drawable.ic_grid_algebra,
			R.drawable.ic_grid_area, R.drawable.ic_grid_time_work,
			R.drawable.ic_grid_easy, R.drawable.ic_grid_medium, R.drawable.ic_grid_hard };

	GridView gridView;
	int testPosition;
	AdRequest adRequest;
	boolean rated;
	InterstitialAd interstitialAd;

	/**
	 * open runs before openDatabase so the user database exists on first use. The
	 * bookmarks screen opens only when at least one bookmark row exists.
	 */
	public void Bookmark(View v) {
		// Bookmarks live in the separate User_Data.db, not in the question database.
		DbHelper dbHelper = new DbHelper(this, "User_Data.db");
		dbHelper.open();
		dbHelper.openDatabase();
		Cursor bookmarkData = dbHelper.getBookmarks();
		dbHelper.close();
		if (!bookmarkData.moveToFirst()) {
			bookmarkData.close();
			Toast.makeText(this, "No Bookmarks", Toast.LENGTH_SHORT).show();
		} else {
			bookmarkData.close();	
			Intent i = new Intent(this, BookmarkActivity.class);
			startActivity(i);
		}
	}

	public void LoadInfo(View v) {
		Intent i = new Intent(this, Infopage.class);
		startActivity(i);
	}
	
	public void MoreApps(View v) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// market: URIs need a store app to handle them; without one, startActivity throws
		// ActivityNotFoundException.
		intent.setData(Uri.parse("market://search?q=pub:Sample Publisher"));
		startActivity(intent);
	}

	/**
	 * The dialog cannot be cancelled, so it closes only through Rate Now or Later, and both
	 * receive the shared preferences editor.
	 */
	public void showRatingDialog(final SharedPreferences.Editor editor) {
		AlertDialog.Builder alert = new AlertDialog.Builder(MenuActivity.this);
		alert.setMessage("Share your feedback by rating us in the Play Store. Thank you for your support.")
		.setTitle("Pocket GRE Math").setIcon(getApplicationInfo().icon)
		.setCancelable(false)
		.setPositiveButton("    Rate Now    ", new RatePromptRateListener(MenuActivity.this, editor))
		.setNegativeButton("Later", new RatePromptLaterListener(MenuActivity.this, editor));
		alert.create().show();
	}

	@Override
	public void onBackPressed() {

		// An interstitial shows only while the count of topic clicks is not a multiple of 3, and
		// only if one has already loaded.
		if (topicClickCount % 3 != 0 && interstitialAd.isLoaded())
			interstitialAd.show();

		// Neither branch calls super.onBackPressed, so back never closes the menu by itself;
		// leaving depends on the dialog listeners.
		if (!rated && launchCount >= ratePromptThreshold) {
			AlertDialog.Builder alert = new AlertDialog.Builder(MenuActivity.this);
			alert.setMessage("If you enjoy using Pocket GRE Math, please spare a moment to rate the app. Thank you for your support!")
			.setTitle("Rate Us").setIcon(getApplicationInfo().icon)
			.setCancelable(true)
			.setPositiveButton("    Rate Now    ", new RateNowListener(MenuActivity.this))
			.setNegativeButton("Exit", new ExitRateListener(MenuActivity.this));
			alert.create().show();
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage("Do you want to exit?")
			.setPositiveButton("Yes", new ExitConfirmListener(MenuActivity.this))
			.setNegativeButton("No", new ExitCancelListener(MenuActivity.this)).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_menu);
		
		//Google Analytics
		Tracker tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.tracker_config);
		tracker.setScreenName("Menu");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

		new StartupTask(MenuActivity.this, this).showEula();
		
		//ANDROID ADS
		AdView adview = (AdView) findViewById(R.id.ad);
		adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);
		adview.bringToFront();
		adview.setAdListener(new MenuAdListener(MenuActivity.this));
		
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit));
		interstitialAd.setAdListener(new MenuInterstitialListener(MenuActivity.this));
		
		prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// onCreate also runs when the activity is recreated, for example after rotation, so each
		// recreation counts as a launch. commit writes synchronously, before onBackPressed can use
		// the value.
		launchCount = prefs.getInt("Launch Count", 0);
		launchCount++;
		prefsEditor.putInt("Launch Count", launchCount);
		prefsEditor.commit();
		
		// While "user_reg" is false, every launch clears "dialog_shown", which lets
		// QuestionsActivity run its one-time signup check again.
		if(!prefs.getBoolean("user_reg", false)) {
			prefsEditor.putBoolean("dialog_shown", false);
			prefsEditor.commit();
		}

		rated = prefs.getBoolean("rated", false);
		gridView = (GridView) findViewById(R.id.grid);
		GridAdapter adapter = new GridAdapter(this, MenuActivity.this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new MenuItemClickListener(MenuActivity.this));
	}
	
	public void rateus(View v)
	{
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=com.garlelio.gre.math"));
		startActivity(intent);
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
