/*
 * Shows the worked solution for one question. The question text arrives in the launching intent,
 * while the solution is read from the question database and decrypted. onCreate runs every step in
 * order: analytics and banner ad, reading the extras, hiding buttons by caller, building the
 * static AES cipher, then fetching and decrypting the Solution column. decrypt only works after
 * that cipher setup. The button handlers open formulas, the menu or the next question, or share
 * the question and solution as text.
 */
package com.garlelio.gre.math;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Display_Solution extends Activity {

	/**
	 * question, topic and questionId come from the launching intent. solution is filled by
	 * decryption in onCreate; if decryption throws, it stays null and the share text shows "null"
	 * after the Solution heading.
	 */
	private String question, solution, topic, questionId;
	private String databaseName = "Aptitude_Questions.db";
	/**
	 * createKey turns these bytes, in the platform default charset, into the raw AES key. AES
	 * accepts only 16-, 24- or 32-byte keys, so any other length makes cipher.init throw
	 * InvalidKeyException.
	 */
	private static String encryptionKey = "AES_KEY_16_BYTES";
	private static Cipher cipher;
	private static SecretKey secretKey;
	static SecretKeySpec keySpec;

	/**
	 * Reverses the stored encoding: the text becomes UTF-8 bytes, is Base64-decoded, decrypted
	 * with the static cipher and rebuilt with the default charset. A wrong key or altered data
	 * raises BadPaddingException, and a null cipher raises NullPointerException.
	 */
	private static String decrypt(String encrypted) throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
        byte[] encryptedBytes = encrypted.getBytes("UTF-8");
        byte[] encryptByte = Base64.decode(encryptedBytes, Base64.DEFAULT);
        return new String(cipher.doFinal(encryptByte));
	}

	private static SecretKey createKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
		keySpec = new SecretKeySpec(encryptionKey.getBytes(), "AES");
		return keySpec;
	}

	public void LoadFormulas(View v) {
		Intent i = new Intent(this, Display_Formula.class);
		i.putExtra("topic", topic);
		startActivity(i);
	}

	public void LoadMenu(View v) {
		Intent i = new Intent(this, MenuActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	
	/**
	 * Ids are numeric strings, so "7" becomes "8", and a non-numeric id throws
	 * NumberFormatException. The keys "Topic" and "Ques_id" are the ones
	 * QuestionsActivity.onCreate reads. FLAG_ACTIVITY_CLEAR_TOP finishes any QuestionsActivity
	 * already in the task and recreates it with this intent.
	 */
	public void LoadNextQues(View v) {
		int nextQues = Integer.parseInt(questionId) + 1;
		String nextQnum = Integer.toString(nextQues);
		finish();
		Intent i = new Intent(this, QuestionsActivity.class);
		i.putExtra("Topic", topic);
		i.putExtra("Ques_id", nextQnum);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_solutions);
		
		//Google Analytics
		Tracker tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.tracker_config);
		tracker.setScreenName("Solutions");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		//ANDROID ADS
		AdView adview = (AdView) findViewById(R.id.ad);
	    AdRequest adrequest = new AdRequest.Builder().build();
	    adview.loadAd(adrequest);
	    adview.bringToFront();
	    adview.setAdListener(new SolutionAdListener(Display_Solution.this));

		Intent intent = getIntent();
		questionId = intent.getStringExtra("Question_id");
		topic = intent.getStringExtra("topic");
		question = intent.getStringExtra("Question");

		// "Calling Activity" must be present, or equals throws NullPointerException. Test hides
		// Next and the formula button, and Bookmarks hides only Next. Any other caller, such as
		// "Questions", keeps both buttons.
		if (intent.getStringExtra("Calling Activity").equals("Test")) {
			ImageView btnNext = (ImageView) findViewById(R.id.Next);
			btnNext.setVisibility(View.INVISIBLE);
			ImageView btnFormula = (ImageView) findViewById(R.id.formula);
			btnFormula.setVisibility(View.INVISIBLE);
		}
		else if(intent.getStringExtra("Calling Activity").equals("Bookmarks")) {
			ImageView btnNext = (ImageView) findViewById(R.id.Next);
			btnNext.setVisibility(View.INVISIBLE);			
		}
		
		try {
			secretKey = createKey();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}
		
		cipher = null;
		
		// If getInstance fails, cipher stays null and the init below throws NullPointerException.
		try {
			cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
		
		try {
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		
		DbHelper dbHelper = new DbHelper(this, databaseName);
		dbHelper.openDatabase();
		Cursor quesData = dbHelper.getQuestion(questionId, topic);
		try {
			solution = decrypt(AppUtils.getStringOrEmpty(quesData, "Solution"));
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		quesData.close();

		TextView mQuestion = (TextView) findViewById(R.id.Question);
		mQuestion.setText(question);
		TextView txtSolution = (TextView) findViewById(R.id.Solution);
		txtSolution.setText(solution);
		
		ImageButton btnNext = (ImageButton) findViewById(R.id.Next);
		// Runs while the helper is still open, before close below. When it returns true, Next is
		// hidden whatever the branches above did.
		if (dbHelper.hasRowCount(questionId, topic)) {
			btnNext.setVisibility(View.INVISIBLE);
		}
		
		dbHelper.close();
	}

	public void shareIt(View v)
	{
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		
		String body = question + "\n\nSolution:\n\n" + solution;
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Pocket GRE Math");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}
}
