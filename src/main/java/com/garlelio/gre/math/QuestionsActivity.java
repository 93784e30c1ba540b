/*
 * Runs the question screen for one topic. onCreate builds the static AES cipher, counts the
 * topic's questions and loads the requested one. loadQuestion fetches a row by number, decrypts
 * its Question column, fills the four options and resets their state. checkAnswer colours the
 * chosen option against the stored answer letter. Each load advances visitCount, which schedules
 * interstitial ads and a one-time signup check; back press records the last question read in the
 * user database.
 */
package com.garlelio.gre.math;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class QuestionsActivity extends Activity {

	/**
	 * questionNo holds the current number as a string; after each load it holds the Ques_id value
	 * read from the row. selectedOption holds the letter of the last option tapped.
	 */
	private String topic, questionNo, questionText, selectedOption;
	/**
	 * Holds the row's Answer column. checkAnswer compares it with the letters "A" to "D", so that
	 * column must use those letters.
	 */
	String correctAnswer;
	/**
	 * questionCount is set once in onCreate and sizes both the "n/total" label and the GoTo grid.
	 * visitCount counts every loadQuestion call, including the first one from onCreate.
	 */
	private int questionCount, visitCount = 0;
	/**
	 * Helper for the question database, created in onCreate. Each loadQuestion reopens it and
	 * closes it again at the end.
	 */
	private DbHelper dbHelper;
	private String databaseName = "Aptitude_Questions.db";
	private String userDatabaseName = "User_Data.db";
	private static String encryptionKey = "AES_KEY_16_BYTES";
	private static Cipher cipher;
	private static SecretKey secretKey;
	static SecretKeySpec keySpec;
	static String signupUrl = "http://signup.example/gre_register.php";
	static String signupFlagUrl = "http://signup.example/gre_signup_flag.php";
	SharedPreferences.Editor prefsEditor;
	String signupEmail;
	AdRequest adRequest;
	InterstitialAd interstitialAd;
	
	public static boolean isValidEmail(String email) {
	    Pattern p = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$",Pattern.CASE_INSENSITIVE);
	  
	    Matcher m = p.matcher(email);
	    return m.matches();
	}
	
	/**
	 * Same decoding as in Display_Solution, but it uses this class's own static cipher, so it
	 * needs onCreate to have initialised that cipher first.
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
	
	//To bookmark question for further reference
	public void Bookmark(View v) {
		DbHelper dbHelper = new DbHelper(this, userDatabaseName);
		dbHelper.open();
		dbHelper.openDatabase();
		
		// Checking first keeps a question from being bookmarked twice.
		if(dbHelper.isBookmarked(questionNo, topic))
			Toast.makeText(this, "Bookmark exists", Toast.LENGTH_SHORT).show();
		else {
			dbHelper.addBookmark(questionNo, topic);
			Toast.makeText(this, "Bookmark added", Toast.LENGTH_SHORT).show();
		}
		dbHelper.close();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	//To view Grid Display popup for choosing a question
	public void GoTo(View v) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_goto);
		GridView gridview = (GridView) dialog.findViewById(R.id.goto_grid);
		// Labels are 1-based: with questionCount 3 the grid shows "1", "2", "3", and with 0 it is
		// empty.
		String[] questionNumbers = new String[questionCount];
		for (int i = 0; i < questionCount; i++)
			questionNumbers[i] = Integer.toString(i + 1);
		ArrayAdapter adapter = new ArrayAdapter(QuestionsActivity.this, android.R.layout.simple_list_item_1, questionNumbers);
		gridview.setAdapter(adapter);
		dialog.show();
		gridview.setOnItemClickListener(new GoToItemClickListener(QuestionsActivity.this, dialog));
	}

	//To open formula page, question No. remains in the same position
	public void LoadFormulas(View v) {
		Intent i = new Intent(this, Display_Formula.class);
		i.putExtra("topic", topic);
		startActivity(i);
	}

	//To return to main menu
	public void LoadMenu(View v) {
		finish();
	}

	//To return to next question
	public void LoadNextQues(View v) {
		// Relies on questionNo being numeric, so "4" becomes "5". loadQuestion hides Next when
		// hasRowCount is true.
		int temp = Integer.parseInt(questionNo) + 1;
		questionNo = Integer.toString(temp);
		loadQuestion(questionNo);
	}

	//To return to previous question
	public void LoadPrevQues(View v) {
		// Previous is hidden on question "1", so the buttons cannot step down to 0.
		int temp = Integer.parseInt(questionNo) - 1;
		questionNo = Integer.toString(temp);
		loadQuestion(questionNo);
	}
	
	//To return to solution page
	public void Loadsolution(View v) {
		// Display_Solution reads "topic" and "Question_id", not this activity's "Topic" and
		// "Ques_id". Passing "Questions" as the caller keeps its Next and formula buttons. The
		// question text passed is the already decrypted one.
		Intent i = new Intent(this, Display_Solution.class);
		i.putExtra("topic", topic);
		i.putExtra("Question_id", questionNo);
		i.putExtra("Calling Activity", "Questions");
		i.putExtra("Question", questionText);
		startActivity(i);
	}

	//To open Scratch page
	public void Scratchpad(View v) {
		Intent i = new Intent(this, ScratchActivity.class);
		i.putExtra("Question", questionText);
        i.putExtra("topic", topic);
		startActivity(i);
	}

	//Signup prompt for free Mock test
	public void showSignupDialog() {
		ConnectionChecker net = new ConnectionChecker(getApplicationContext());
		boolean status = net.isConnected();
		// Nothing is shown without a connection. The larger layout is used when
		// AppUtils.getScreenDiagonal returns more than 4.0.
		if(status) {
			final Dialog signupDialog = new Dialog(QuestionsActivity.this);
			double width = AppUtils.getScreenDiagonal(QuestionsActivity.this);
			if(width > 4.0) {
				signupDialog.setContentView(R.layout.dialog_signup);
				signupDialog.setTitle("Want a Free GRE Mock Test?");
			}
			else { 
				signupDialog.setContentView(R.layout.dialog_signup_normal);
				signupDialog.setTitle("Free GRE Mock Test?");	
			}
			signupDialog.setCanceledOnTouchOutside(false);
			final EditText userEmail = (EditText) signupDialog.findViewById(R.id.email);
			userEmail.setOnEditorActionListener(new EmailEditorActionListener(QuestionsActivity.this, userEmail, signupDialog));
			signupDialog.findViewById(R.id.ok).setOnClickListener(new EmailSubmitListener(QuestionsActivity.this, userEmail, signupDialog));
			signupDialog.findViewById(R.id.later).setOnClickListener(new DismissClickListener(QuestionsActivity.this, signupDialog));
			signupDialog.show();
		}
	}

	public void loadQuestion(String questionNumber) {

		questionNo = questionNumber;
		visitCount++;

		// Visit 4 starts loading the interstitial, and visit 6 shows it if it is ready. Visit 11
		// runs the signup check. After that, every multiple of 8 (16, 24, 32 and so on) shows a
		// loaded interstitial. Visit 8 falls in the early range, so it shows nothing.
		if (visitCount > 10) {
			if (visitCount == 11) {
				ConnectionChecker net = new ConnectionChecker(getApplicationContext());
				boolean status = net.isConnected();
				if(status) {
					SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
					prefsEditor = prefs.edit();
					// "dialog_shown" is set before CheckStatusTask finishes, so the check runs at
					// most once until MenuActivity clears the flag.
					if(!prefs.getBoolean("dialog_shown", false)) {
						new CheckStatusTask(QuestionsActivity.this).execute();
						prefsEditor.putBoolean("dialog_shown", true);
						prefsEditor.commit();
					}
				}
			} else if (visitCount % 8 == 0 && interstitialAd.isLoaded())
				interstitialAd.show();
		} else if (visitCount == 4) {
			interstitialAd.loadAd(adRequest);
		} else if (visitCount == 6 && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}

		ImageButton btnPrevious = (ImageButton) findViewById(R.id.Previous);
		// Tested on the requested number, before questionNo is replaced by the row's Ques_id
		// below.
		if (questionNo.equals("1")) {
			btnPrevious.setVisibility(View.INVISIBLE);
		} else {
			btnPrevious.setVisibility(View.VISIBLE);
		}

		TextView quesCnt = (TextView) findViewById(R.id.ques_no);
		quesCnt.setText(questionNo + "/" + questionCount);

		dbHelper.openDatabase();

		Cursor quesData = dbHelper.getQuestion(questionNo, topic);
		// From here on, Next, Previous, bookmarks and the last-read record use the id stored in
		// the row.
		questionNo = AppUtils.getStringOrEmpty(quesData, "Ques_id");
		try {
			// If decryption throws, questionText keeps the previous question's text.
			questionText = decrypt(AppUtils.getStringOrEmpty(quesData, "Question"));
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String optionA = AppUtils.getStringOrEmpty(quesData, "Option_1");
		String optionB = AppUtils.getStringOrEmpty(quesData, "Option_2");
		String optionC = AppUtils.getStringOrEmpty(quesData, "Option_3");
		String optionD = AppUtils.getStringOrEmpty(quesData, "Option_4");
		correctAnswer = AppUtils.getStringOrEmpty(quesData, "Answer");
		quesData.close();

		ImageButton btnNext = (ImageButton) findViewById(R.id.Next);
		// Must run before dbHelper.close below, while the database is still open.
		if (dbHelper.hasRowCount(questionNo, topic)) {
			btnNext.setVisibility(View.INVISIBLE);
		} else {
			btnNext.setVisibility(View.VISIBLE);
		}

		dbHelper.close();

		TextView textQuestion = (TextView) findViewById(R.id.Question);
		textQuestion.setText(questionText);

		// Every option is made clickable again, because checkAnswer disables the three not chosen.
		TextView mOption = (TextView) findViewById(R.id.option_1);
		mOption.setText(optionA);
		mOption.setClickable(true);

		mOption = (TextView) findViewById(R.id.option_2);
		mOption.setText(optionB);
		mOption.setClickable(true);

		mOption = (TextView) findViewById(R.id.option_3);
		mOption.setText(optionC);
		mOption.setClickable(true);

		mOption = (TextView) findViewById(R.id.option_4);
		mOption.setText(optionD);
		mOption.setClickable(true);

		// option1 to option4 are the backgrounds checkAnswer colours, separate from the option_1
		// to option_4 text views. Setting them to white clears the last verdict.
		findViewById(R.id.option1).setBackgroundResource(R.drawable.ic_btn_white);
		findViewById(R.id.option2).setBackgroundResource(R.drawable.ic_btn_white);
		findViewById(R.id.option3).setBackgroundResource(R.drawable.ic_btn_white);
		findViewById(R.id.option4).setBackgroundResource(R.drawable.ic_btn_white);

	}

	public void checkAnswer(View v) {

		TextView mOption1 = (TextView) findViewById(R.id.option_1);
		TextView mOption2 = (TextView) findViewById(R.id.option_2);
		TextView mOption3 = (TextView) findViewById(R.id.option_3);
		TextView mOption4 = (TextView) findViewById(R.id.option_4);

		View selected;

		// Maps the tapped text view to its background view and answer letter, and locks the other
		// three options. For any other view, the colour goes on v itself and selectedOption keeps
		// its previous value.
		switch (v.getId()) {

		case R.id.option_1:
			selected = findViewById(R.id.option1);
			selectedOption = "A";
			mOption2.setClickable(false);
			mOption3.setClickable(false);
			mOption4.setClickable(false);
			break;
		case R.id.option_2:
			selected = findViewById(R.id.option2);
			selectedOption = "B";
			mOption1.setClickable(false);
			mOption3.setClickable(false);
			mOption4.setClickable(false);
			break;
		case R.id.option_3:
			selected = findViewById(R.id.option3);
			selectedOption = "C";
			mOption1.setClickable(false);
			mOption2.setClickable(false);
			mOption4.setClickable(false);
			break;
		case R.id.option_4:
			selected = findViewById(R.id.option4);
			selectedOption = "D";
			mOption1.setClickable(false);
			mOption2.setClickable(false);
			mOption3.setClickable(false);
			break;
		default:
			selected = v;
			break;
		}

		if (selectedOption.equals(correctAnswer)) {
			selected.setBackgroundResource(R.drawable.ic_btn_green);
		} else {
			selected.setBackgroundResource(R.drawable.ic_btn_red);
			// Created during the click on the main thread, so WrongAnswerReset runs there 500 ms
			// later.
			Handler handler = new Handler();
			handler.postDelayed(new WrongAnswerReset(QuestionsActivity.this), 500);
		}
	}

	@Override
	public void onBackPressed() {
		DbHelper dbHelper = new DbHelper(this, userDatabaseName);
		dbHelper.openDatabase();
		// Saves the topic and the current number, for example "12" while question 12 is shown, to
		// User_Data.db before the screen closes.
		dbHelper.updateLastRead(topic, questionNo);
		dbHelper.close();
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_questions);
		
		//Google Analytics
		Tracker tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.tracker_config);
		tracker.setScreenName("Questions");
		tracker.enableAdvertisingIdCollection(true);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		//ANDROID ADS
		AdView adview = (AdView) findViewById(R.id.ad);
		adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);
		adview.bringToFront();
		adview.setAdListener(new QuestionsAdListener(QuestionsActivity.this));
		
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit));
		interstitialAd.setAdListener(new QuestionsInterstitialListener(QuestionsActivity.this));
		
		// The key, the cipher instance and init must all be in place before loadQuestion at the
		// end, since decrypt uses the static cipher. If getInstance fails, init throws
		// NullPointerException.
		try {
			secretKey = createKey();
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (InvalidKeySpecException e1) {
			e1.printStackTrace();
		}

		cipher = null;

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

		Intent intent = getIntent();
		// These keys match the extras that Display_Solution.LoadNextQues sends.
		topic = intent.getStringExtra("Topic");
		questionNo = intent.getStringExtra("Ques_id");

		dbHelper = new DbHelper(this, databaseName);
		dbHelper.open();
		dbHelper.openDatabase();
		questionCount = dbHelper.countRows(topic);
		dbHelper.close();
		loadQuestion(questionNo);
	}
}
