/*
 * Steps through the user's bookmarked questions one at a time, showing each question with its four
 * options and letting the user answer it or remove the bookmark. onCreate builds an AES decryption
 * cipher held in static fields, then queries the Bookmarks table of the user data database and
 * keeps that cursor open for the activity's lifetime. Each display goes through loadQuestion,
 * which takes the topic and id from the current bookmark row, fetches the full question from the
 * question database and decrypts its text. The navigation handlers move the cursor and the 1-based
 * questionNumber together, and checkAnswer compares the chosen letter with the answer loaded for
 * the current question.
 */
package com.garlelio.gre.math;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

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

public class BookmarkActivity extends Activity {

	private static final String keyText = "AES_KEY_16_BYTES";
	/**
	 * These static fields are shared by every instance and are only set in onCreate, so decrypt
	 * works only after onCreate has run.
	 */
	static SecretKeySpec aesKeySpec;
	private static SecretKey secretKey;
	private static Cipher cipher;
	
	private Cursor questionCursor;
	private String questionText;
	private String questionId;
	/**
	 * 1-based position of the current bookmark, kept as a string; loadQuestion compares it with
	 * "1" and with totalQuestions to hide the Previous and Next buttons at either end.
	 */
	private String questionNumber = "1";
	private int totalQuestions;
	private String topic;
	private String selectedOption;
	private String questionDbFile= "Aptitude_Questions.db";
	private String userDataDbFile= "User_Data.db";
	String correctAnswer;
	
	/**
	 * Base64-decodes the stored text with the default alphabet, decrypts it with the shared cipher
	 * and builds a String using the platform default charset.
	 */
	private static String decrypt(String input) throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
        return new String(cipher.doFinal(Base64.decode(input.getBytes("UTF-8"), Base64.DEFAULT)));
    }
	
    /**
     * Wraps the bytes of keyText, encoded in the platform default charset, as an AES key, storing
     * it in aesKeySpec and also returning it; AES accepts only 16, 24 or 32 byte keys.
     */
    private static SecretKey buildKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
    	aesKeySpec = new SecretKeySpec(keyText.getBytes(), "AES");
    	return aesKeySpec;
    }
    
	/**
	 * Deletes the row for the current questionId and topic from the user database; the cursor held
	 * here and totalQuestions keep their values, so the question stays reachable until the
	 * activity is created again.
	 */
	public void Bookmark(View v){
		DbHelper db=new DbHelper(this, userDataDbFile);
		db.open();
		db.openDatabase();
		db.removeBookmark(questionId, topic);
		Toast.makeText(this, "Bookmark removed", Toast.LENGTH_SHORT).show();
		db.close();
	}
	  
	public void LoadFormulas(View v){
		Intent i = new Intent(BookmarkActivity.this, Display_Formula.class);
	    i.putExtra("topic", topic);
	    startActivity(i);
	} 
	  
	public void LoadMenu(View v){
		this.finish();    			
	}
	  
	/**
	 * The counter and the cursor advance together so the label matches the row shown; on "2" it
	 * becomes "3" and the cursor moves to the third bookmark.
	 */
	public void LoadNextQues(View v){
		questionNumber = Integer.toString(Integer.parseInt(questionNumber)+1);			
		questionCursor.moveToNext();
		loadQuestion();
	}	
		    	
	public void LoadPrevQues(View v){
		questionNumber = Integer.toString(Integer.parseInt(questionNumber)-1);			
		questionCursor.moveToPrevious();
		loadQuestion();
	}
	
	public void Loadsolution(View v){
		Intent i = new Intent(BookmarkActivity.this, Display_Solution.class);
		i.putExtra("topic", topic);
		i.putExtra("Question_id", questionId);
		i.putExtra("Calling Activity", "Bookmarks");
		i.putExtra("Question", questionText);
		startActivity(i);
	}
		    	
	public void Scratchpad(View v){
	    	
		Intent i = new Intent(BookmarkActivity.this, ScratchActivity.class);
		i.putExtra("Question", questionText);
		i.putExtra("topic", topic);
		startActivity(i);
		    	 
	}

	public void loadQuestion() {
			
		ImageButton previous = (ImageButton) findViewById(R.id.Previous);
		if(questionNumber.equals("1"))
			previous.setVisibility(View.INVISIBLE);
		else
			previous.setVisibility(View.VISIBLE);

		TextView ques = (TextView) findViewById(R.id.ques_no);
		ques.setText(questionNumber + "/" + totalQuestions); 					
			 
		// Only the topic and id come from the bookmark row; the question text, options and answer
		// are looked up in the question database using them.
		topic = AppUtils.getStringOrEmpty(questionCursor, "Topic");
		questionId = AppUtils.getStringOrEmpty(questionCursor, "Ques_id");
	
		DbHelper db = new DbHelper(this, questionDbFile);
		db.open();
		db.openDatabase();
		
			Cursor cursor=db.getQuestion(questionId, topic);
			questionId = AppUtils.getStringOrEmpty(cursor,"Ques_id");
			// If decryption fails, the error is only printed and questionText keeps its earlier
			// value.
			try {
				questionText = decrypt(AppUtils.getStringOrEmpty(cursor, "Question"));
			} catch (IllegalBlockSizeException | BadPaddingException
					| UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String optionA = AppUtils.getStringOrEmpty(cursor, "Option_1");
			String optionB = AppUtils.getStringOrEmpty(cursor, "Option_2");
			String optionC = AppUtils.getStringOrEmpty(cursor, "Option_3");
			String optionD = AppUtils.getStringOrEmpty(cursor, "Option_4");
			correctAnswer = AppUtils.getStringOrEmpty(cursor, "Answer");
			cursor.close();		
			 			
			ImageButton next = (ImageButton) findViewById(R.id.Next);
			// Next is hidden when the position equals the count, e.g. "5" with totalQuestions 5,
			// which keeps LoadNextQues from moving past the last row.
			if(questionNumber.equals(Integer.toString(totalQuestions)))
			    	next.setVisibility(View.INVISIBLE);
			else
			    	next.setVisibility(View.VISIBLE);
					
			db.close();
			    				
			TextView textViewquestion = (TextView) findViewById(R.id.Question);
			textViewquestion.setText(questionText);
			    	    	
			// Options are made clickable again and backgrounds reset to white because checkAnswer
			// disabled the other options and coloured the chosen one on the previous question.
			TextView option1 = (TextView) findViewById(R.id.option_1);
			option1.setText(optionA);
			option1.setClickable(true);
			TextView option2 = (TextView) findViewById(R.id.option_2);
			option2.setText(optionB);
			option2.setClickable(true);
			TextView option3 = (TextView) findViewById(R.id.option_3);
			option3.setText(optionC);
			option3.setClickable(true);
			TextView option4 = (TextView) findViewById(R.id.option_4);
			option4.setText(optionD);
			option4.setClickable(true);
			Button option1Background = (Button) findViewById(R.id.option1);
			option1Background.setBackgroundResource(R.drawable.ic_btn_white); 
			Button option2Background = (Button) findViewById(R.id.option2);
			option2Background.setBackgroundResource(R.drawable.ic_btn_white);
			Button option3Background = (Button) findViewById(R.id.option3);
			option3Background.setBackgroundResource(R.drawable.ic_btn_white);
			Button option4Background = (Button) findViewById(R.id.option4);
			option4Background.setBackgroundResource(R.drawable.ic_btn_white);
	}
		  
	/**
	 * Maps the tapped option text to its letter A to D and its background button, disables the
	 * other three options so only one choice counts, then colours the button green on a match or
	 * red otherwise.
	 */
	public void checkAnswer(View v){
		
		TextView option1 = (TextView) findViewById(R.id.option_1);
		TextView option2 = (TextView) findViewById(R.id.option_2);
		TextView option3 = (TextView) findViewById(R.id.option_3);
		TextView option4 = (TextView) findViewById(R.id.option_4);
		View button = v;
		
		switch(v.getId())
		{
			case R.id.option_1:
				button = findViewById(R.id.option1);
				selectedOption = "A";
				option2.setClickable(false);
				option3.setClickable(false);
				option4.setClickable(false);
				break;

			case R.id.option_2:
				button = findViewById(R.id.option2);
				selectedOption = "B";
				option1.setClickable(false);
				option3.setClickable(false);
				option4.setClickable(false);
				break;

			case R.id.option_3:
				button = findViewById(R.id.option3);
				selectedOption ="C";
				option1.setClickable(false);
				option2.setClickable(false);
				option4.setClickable(false);
				break;
					
			case R.id.option_4:
				button = findViewById(R.id.option4);
				selectedOption = "D";
				option1.setClickable(false);
				option2.setClickable(false);
				option3.setClickable(false);
				break;
		}
		if(selectedOption.equals(correctAnswer)){ 
		    button.setBackgroundResource(R.drawable.ic_btn_green);
		}
		else{
			button.setBackgroundResource(R.drawable.ic_btn_red);
            Handler handler = new Handler();
            // After a wrong answer, WrongAnswerResetTask is posted to run 500 ms later on this
            // thread's looper.
            handler.postDelayed(new WrongAnswerResetTask(this), 500);
     	}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {	
			
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_questions);
			
		// The go_to control is hidden and the bookmark icon swapped for a delete icon, since the
		// bookmark button here removes bookmarks.
		findViewById(R.id.go_to).setVisibility(View.INVISIBLE);
		((ImageButton) findViewById(R.id.bookmark)).setImageResource(R.drawable.ic_sidebar_bm_del);	
			
		//Setup the ad
		AdView mAdView = (AdView) this.findViewById(R.id.ad);
		mAdView.loadAd(new AdRequest.Builder().build());
		mAdView.bringToFront();
		mAdView.setAdListener(new BookmarkAdListener(this));
			
		//Setup the Decryption
		try {
		// The key, the cipher instance and its init in decrypt mode must all be done before
		// loadQuestion first calls decrypt, which is why this setup precedes the bookmark query.
		secretKey = buildKey();
		} catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
		e.printStackTrace();
		}
		 
		cipher = null;

		try {
		cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		} catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
			e.printStackTrace();
		}
		 		
		try {
		cipher.init(Cipher.DECRYPT_MODE, secretKey);

		} catch (InvalidKeyException e) {
		e.printStackTrace();
		}
	 			
		DbHelper db = new DbHelper(this, userDataDbFile);
		db.openDatabase();	
		
		// The Bookmarks row count becomes the denominator of the "n/total" label.
		totalQuestions = db.countRows("Bookmarks");
		
		questionCursor = db.getBookmarks(); 
        // moveToFirst places the cursor on the first bookmark; with no bookmarks only a toast is
        // shown and no question is loaded. The cursor is kept after db.close and closed in
        // onDestroy.
        if(!questionCursor.moveToFirst()){
        	db.close();
        	Toast.makeText(this,"No Bookmarks" , Toast.LENGTH_SHORT).show();
        }
        else{
			db.close();		
			loadQuestion();
        }	
	}	

	@Override
	public void onDestroy() {
		// Releases the bookmark cursor held since onCreate.
		questionCursor.close();
		super.onDestroy();
	}
}
